// Stand-in for Realm's generated proxy interface of DayData.
package io.realm;

public interface ak {
    void b(int dayOfYear);
    void c(int offset);
    void b(long startMillis);
    void c(long endMillis);
    int i();
    long j();
    long k();
    long l();
    int m();
}
