package app.spinner;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows a vertical drag on the RecyclerView it is attached to: the offset is the dragged
 * distance, kept within 0 and the distance set, and the velocity is measured when the drag ends.
 */
public class ScrollController {
  public float distance;
  public float offset;
  public float velocity;
  public float startY;
  public boolean dragging;
  public VelocityTracker velocityTracker;

  public void attachTo(RecyclerView recyclerView) {
    // An item touch listener sees every touch on the list, also one that starts on a row that
    // takes clicks, and leaves any touch listener of the caller in place.
    recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
      @Override
      public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        return handleTouch(event);
      }

      @Override
      public void onTouchEvent(RecyclerView view, MotionEvent event) {
        handleTouch(event);
      }
    });
  }

  public boolean handleTouch(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.clear();
        velocityTracker.addMovement(ev);
        startY = ev.getY();
        dragging = true;
        return false;
      case MotionEvent.ACTION_MOVE:
        if (!dragging) {
          return false;
        }
        velocityTracker.addMovement(ev);
        setOffset(Math.max(0f, Math.min(distance, ev.getY() - startY)));
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          velocityTracker.addMovement(ev);
          // Pixels per second.
          velocityTracker.computeCurrentVelocity(1000);
          velocity = velocityTracker.getYVelocity();
          dragging = false;
        }
        return false;
      default:
        return dragging;
    }
  }

  public void setDistance(float distance) {
    this.distance = distance;
  }

  public float getVelocity() {
    return velocity;
  }

  public float getOffset() {
    return offset;
  }

  public void setOffset(float offset) {
    this.offset = offset;
  }

  public void reset() {
    offset = 0f;
    velocity = 0f;
  }
}
