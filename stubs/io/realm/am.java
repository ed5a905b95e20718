// Stand-in for Realm's generated proxy interface of Location2.
package io.realm;

public interface am {
    void a(double latitude);
    void b(double longitude);
    double c();
    double d();
    int e();
}
