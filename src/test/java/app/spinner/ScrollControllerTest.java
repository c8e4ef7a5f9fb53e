/*
 * Robolectric tests of ScrollController attached to a RecyclerView in a bare activity, with its
 * distance set to 300. Touch events are dispatched to the list, and the test reads back the
 * controller's offset and its velocity in pixels per second. The offset follows the finger's
 * downward travel from the down point, clamped to 0..distance, and reset zeroes both. A cancel
 * ends the drag, after which handleTouch refuses moves, and a drag that starts on a clickable row
 * still moves the offset.
 */
package app.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollControllerTest {
    private final ScrollController controller = new ScrollController();
    private RecyclerView list;

    private void attach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // 300 is the upper bound the second test expects the offset to stop at.
        controller.setDistance(300);
        controller.attachTo(list);
    }

    private boolean touch(int action, long time, float y) {
        // The down time is fixed at zero and only the event time varies; that time is what the
        // velocity is measured against.
        MotionEvent event = MotionEvent.obtain(0, time, action, 50, y, 0);
        boolean handled = list.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    @Test
    public void dragOnTheListMovesTheOffsetAndGivesAVelocity() {
        attach();
        touch(MotionEvent.ACTION_DOWN, 0, 100);
        // The move is consumed, and 50 px down from the down point gives an offset of 50.
        assertTrue(touch(MotionEvent.ACTION_MOVE, 50, 150));
        assertEquals(50f, controller.getOffset(), 0f);
        touch(MotionEvent.ACTION_MOVE, 100, 200);
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertEquals(100f, controller.getOffset(), 0f);
        // 100 px over 100 ms is 1000 px per second; the tolerance allows for the tracker's
        // estimate.
        assertEquals(1000f, controller.getVelocity(), 50f); // px per second
        controller.reset();
        assertEquals(0f, controller.getOffset(), 0f);
        assertEquals(0f, controller.getVelocity(), 0f);
    }

    @Test
    public void offsetStaysWithinTheDistanceAndOnlyWhileDragging() {
        attach();
        touch(MotionEvent.ACTION_DOWN, 0, 100);
        touch(MotionEvent.ACTION_MOVE, 20, 40);
        // Moving 60 px up would give −60, so the offset is clamped to 0.
        assertEquals(0f, controller.getOffset(), 0f);
        touch(MotionEvent.ACTION_MOVE, 40, 900);
        // 800 px down is past the 300 distance, so the offset stops at 300.
        assertEquals(300f, controller.getOffset(), 0f);
        touch(MotionEvent.ACTION_CANCEL, 60, 900);
        // After ACTION_CANCEL the drag is over, so a direct move is not handled and the offset
        // keeps its last value.
        assertFalse(controller.handleTouch(MotionEvent.obtain(0, 80, MotionEvent.ACTION_MOVE, 50, 150, 0)));
        assertEquals(300f, controller.getOffset(), 0f);
    }

    @Test
    public void dragStartingOnAClickableRowMovesTheOffset() {
        attach();
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                row.setOnClickListener(view -> { });
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the touch point lands on a clickable 200 px row, which could otherwise take the
        // gesture.
        assertTrue(list.findChildViewUnder(50, 100).isClickable());

        touch(MotionEvent.ACTION_DOWN, 0, 100);
        touch(MotionEvent.ACTION_MOVE, 50, 180);
        touch(MotionEvent.ACTION_UP, 100, 180);
        // 180 − 100 = 80, even though the drag started on a row with a click listener.
        assertEquals(80f, controller.getOffset(), 0f);
    }
}
