/*
 * Runs under Robolectric. A scroll view tagged "bottom" has a null first sync view, and the test
 * checks that scrolling it to x 30 leaves its second sync view at x 0.
 */
package in.dribble.custoview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SSHorizontalScrollViewTest {

    @Test
    public void withNoFirstViewAnUntaggedScrollMirrorsNothing() {
        SSHorizontalScrollView names = new SSHorizontalScrollView(RuntimeEnvironment.getApplication());
        SSHorizontalScrollView numbers = new SSHorizontalScrollView(RuntimeEnvironment.getApplication());
        names.setTag("bottom");
        names.setSyncViews(null, numbers);
        names.onScrollChanged(30, 0, 0, 0);
        assertEquals(0, numbers.getScrollX());
    }
}
