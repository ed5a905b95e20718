// Stand-in for the old support library's FragmentActivity, on the platform Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // A new wrapper per call; the library returns the same manager.
        return new FragmentManager(getFragmentManager());
    }
}
