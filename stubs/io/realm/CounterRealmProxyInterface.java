// Stand-in for Realm's generated proxy interface of Counter.
package io.realm;

public interface CounterRealmProxyInterface {
    int realmGet$count();
}
