// Stand-in for the old support library's PagerTitleStrip: shows the title of the ViewPager's
// current page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PagerTitleStrip extends TextView {
    public PagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
