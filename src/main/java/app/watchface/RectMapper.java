/*
 * Converts fractions of a pixel rectangle into rounded pixel coordinates. With rect left 10 and
 * width 300, an x fraction of 0.5 maps to 160, and mapRect applies this to each edge of a
 * fractional frame.
 */
package app.watchface;

import android.graphics.Rect;
import android.graphics.RectF;

public class RectMapper {
  public final Rect rect = new Rect();

  public void setRect(Rect rect) {
    this.rect.set(rect);
  }

  public void setRect(int left, int top, int right, int bottom) {
    this.rect.set(left, top, right, bottom);
  }

  public int toPixelX(float f) {
    return Math.round(rect.left + rect.width() * f);
  }

  public int toPixelY(float f) {
    return Math.round(rect.top + rect.height() * f);
  }

  public void mapRect(RectF complicationFrame, Rect outRect) {
    outRect.set(toPixelX(complicationFrame.left), toPixelY(complicationFrame.top),
        toPixelX(complicationFrame.right), toPixelY(complicationFrame.bottom));
  }
}
