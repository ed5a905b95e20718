// Stand-in for the old support library's FragmentPagerAdapter: one fragment per page index.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Shows the fragment of the given page in the container, in place of the one shown before. */
    public Object instantiateItem(ViewGroup container, int position) {
        // Calls getItem on every show; the library reuses a fragment already added.
        Fragment fragment = getItem(position);
        manager.platform.beginTransaction().replace(container.getId(), fragment).commitNow();
        return fragment;
    }
}
