// Stand-in for Realm's generated proxy interface of TwinMatch.
package io.realm;

/**
 * Has no realmSet$sortKey, unlike Realm's.
 */
public interface TwinMatchRealmProxyInterface {
    void realmSet$hours(int hours);
    long realmGet$sortKey();
    void realmSet$matchType(int matchType);
    void realmSet$firstDate(long firstDate);
    long realmGet$firstDate();
    void realmSet$secondDate(long secondDate);
    long realmGet$secondDate();
    int realmGet$hours();
    int realmGet$matchType();
}
