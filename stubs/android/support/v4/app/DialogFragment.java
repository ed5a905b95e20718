// Stand-in for the old support library's DialogFragment, on the platform DialogFragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class DialogFragment extends android.app.DialogFragment {
    public final Activity m() {
        return getActivity();
    }

    public final Context k() {
        return getContext();
    }

    public final FragmentManager o() {
        return new FragmentManager(getFragmentManager());
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }

    public final void b() {
        dismiss();
    }

    public final void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.platform, tag);
    }
}
