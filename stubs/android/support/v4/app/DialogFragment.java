// Stand-in for the old support library's DialogFragment: the platform DialogFragment.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}
