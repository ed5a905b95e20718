// Stand-in for the old support library's FragmentManager: wraps the platform FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }
}
