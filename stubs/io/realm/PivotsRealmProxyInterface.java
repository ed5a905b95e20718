// Stand-in for Realm's generated proxy interface of Pivots.
package io.realm;

/**
 * Unlike Realm's generated interface, has no realmSet$kind.
 */
public interface PivotsRealmProxyInterface {
    void realmSet$startTime(long startTime);
    void realmSet$endTime(long endTime);
    void realmSet$nextTime(long nextTime);
    void realmSet$firstTime(long firstTime);
    void realmSet$lastTime(long lastTime);
    void realmSet$timeout(long timeout);
    int realmGet$kind();
    long realmGet$startTime();
    long realmGet$endTime();
    long realmGet$nextTime();
    long realmGet$firstTime();
    long realmGet$lastTime();
    long realmGet$timeout();
}
