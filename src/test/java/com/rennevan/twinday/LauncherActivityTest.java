/*
 * Checks that a granted permission and one GPS fix end on today's page, which shows sunrise and a
 * matched date.
 */
package com.rennevan.twinday;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void grantedPermissionAndGpsFixEndOnTodaysPage() throws Exception {
        String text = new AppHost().startAt(59.9, 10.7).pageText();

        assertTrue(text, text.startsWith("Sun rises at "));
        // (?s) lets .* cross the page's newlines; the date is three letters, three letters, two
        // digits.
        assertTrue(text, text.matches("(?s).*The same time as on \\w{3} \\w{3} \\d\\d.*"));
    }
}
