// Stand-in for the old support library's ViewPager: shows the adapter's fragment for the current
// page below its title strip, and moves one page on a horizontal swipe.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ViewPager extends LinearLayout {
    private FragmentPagerAdapter adapter;
    private int current;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(current);
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * Calling this before setAdapter throws here, where ViewPager returns unchanged; with zero
     * pages it still asks for page 0, which ViewPager skips.
     */
    public void setCurrentItem(int item) {
        current = Math.max(0, Math.min(item, adapter.getCount() - 1));
        adapter.instantiateItem(this, current);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PagerTitleStrip) {
                ((PagerTitleStrip) getChildAt(i)).setText(adapter.getPageTitle(current));
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && adapter != null
                && Math.abs(event.getX() - downX) > getWidth() / 4f) {
            setCurrentItem(current + (event.getX() < downX ? 1 : -1));
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
