/*
 * Shows one slot of a wrapped drawable that stacks count equal slots vertically. The wrapped
 * drawable is stretched so that the slot chosen by index lines up with this drawable's bounds, and
 * clipping hides the rest. The intrinsic height is one slot.
 */
package app.watchface;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ScaledDrawable extends Drawable {
  public final Rect bounds = new Rect();
  public Drawable wrapped;
  public int verticalScale;
  public int index;

  public void setWrapped(Drawable wrapped) {
    this.wrapped = wrapped;
    this.wrapped.setAlpha(getAlpha());
    this.wrapped.setColorFilter(getColorFilter());
  }

  public void setCount(int count) {
    this.verticalScale = count;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  @Override
  public void draw(Canvas canvas) {
    if (wrapped == null) {
      return;
    }
    updateBounds();

    canvas.save();
    // Clipping to this drawable's own bounds hides the slots above and below the chosen one.
    canvas.clipRect(getBounds());
    wrapped.draw(canvas);
    canvas.restore();
  }

  @Override
  public int getIntrinsicHeight() {
    return (wrapped != null && verticalScale != 0) ? (wrapped.getIntrinsicHeight() / verticalScale) : 0;
  }

  @Override
  public int getIntrinsicWidth() {
    return (wrapped == null) ? 0 : wrapped.getIntrinsicWidth();
  }

  @Override
  public void setAlpha(int alpha) {
    if (wrapped != null) {
      wrapped.setAlpha(alpha);
    }
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    if (wrapped != null) {
      wrapped.setColorFilter(colorFilter);
    }
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  public final void updateBounds() {
    if (wrapped == null) {
      return;
    }
    // With bounds top 100, height 20, count 10 and index 3, the wrapped drawable spans 40 to 240,
    // which is 200 pixels for ten slots, so slot 3 covers 100 to 120.
    bounds.set(getBounds().left, getBounds().top - (index * getBounds().height()),
        getBounds().right, getBounds().bottom + ((verticalScale - index - 1) * getBounds().height()));

    wrapped.setBounds(bounds);
  }
}
