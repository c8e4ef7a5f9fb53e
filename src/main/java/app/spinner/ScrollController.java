package app.spinner;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollController {

  public void attachTo(RecyclerView recyclerView) {
    throw null;
  }

  public boolean handleTouch(MotionEvent ev) {
    throw null;
  }

  public void setDistance(float distance) {
    throw null;
  }

  public float getVelocity() {
    throw null;
  }

  public float getOffset() {
    throw null;
  }

  public void setOffset(float offset) {
    throw null;
  }

  public void reset() {
    throw null;
  }
}
