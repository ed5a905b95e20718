// Stand-in for Realm's generated proxy interface of Pivots.
package io.realm;

public interface aq {
    void a(long startTime);
    void b(long endTime);
    void c(long nextTime);
    void d(long firstTime);
    void e(long lastTime);
    void f(long timeout);
    int g();
    long h();
    long i();
    long j();
    long k();
    long l();
    long m();
}
