// Stand-in for Realm's generated proxy interface of TwinMatch.
package io.realm;

public interface as {
    void a(int hours);
    long b();
    void b(int matchType);
    void b(long firstDate);
    long c();
    void c(long secondDate);
    long d();
    int e();
    int f();
}
