// Stand-in for Realm's generated proxy interface of Location2.
package io.realm;

public interface Location2RealmProxyInterface {
    void realmSet$latitude(double latitude);
    void realmSet$longitude(double longitude);
    double realmGet$latitude();
    double realmGet$longitude();
    int realmGet$timeZoneOffset();
}
