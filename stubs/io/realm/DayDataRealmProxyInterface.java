// Stand-in for Realm's generated proxy interface of DayData.
package io.realm;

/**
 * Unlike Realm's, has no realmSet$timeMillis.
 */
public interface DayDataRealmProxyInterface {
    void realmSet$dayOfYear(int dayOfYear);
    void realmSet$offset(int offset);
    void realmSet$startMillis(long startMillis);
    void realmSet$endMillis(long endMillis);
    int realmGet$dayOfYear();
    long realmGet$timeMillis();
    long realmGet$startMillis();
    long realmGet$endMillis();
    int realmGet$offset();
}
