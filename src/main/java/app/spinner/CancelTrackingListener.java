/*
 * Calls handleEnd only when an animation ends without being cancelled. The flag is cleared at
 * every start, so a later run that ends normally reports its end again.
 */
package app.spinner;

import android.animation.Animator;

public class CancelTrackingListener implements Animator.AnimatorListener {
  public boolean cancelled;

  @Override
  public void onAnimationStart(Animator animation) {
    cancelled = false;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (!cancelled) {
      handleEnd(animation);
    }
  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }

  @Override
  public void onAnimationCancel(Animator animation) {
    cancelled = true;
  }

  public void handleEnd(Animator animation) {
  }
}
