package app.spinner;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.LinearInterpolator;

/**
 * Draws a spinning arc whose length grows and shrinks while the whole arc turns. One animator loop
 * runs levels 0 to 10000 in 6000 ms, which is five 1200 ms cycles.
 */
public class SpinnerDrawable extends Drawable {
  public final RectF arcBounds = new RectF();
  public final Paint paint = new Paint();

  public final ObjectAnimator animator;

  public int color;
  public float strokeWidth;

  public static final Property<SpinnerDrawable, Integer> LEVEL =
      new Property<SpinnerDrawable, Integer>(Integer.class, "level") {

        @Override
        public void set(SpinnerDrawable spinnerDrawable, Integer value) {
          // Drawable.setLevel does not redraw by itself, so invalidateSelf is needed for each
          // animated level to appear.
          spinnerDrawable.setLevel(value);
          spinnerDrawable.invalidateSelf();
        }

        @Override
        public Integer get(SpinnerDrawable spinnerDrawable) {
          return spinnerDrawable.getLevel();
        }
      };

  public SpinnerDrawable() {
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);

    animator = ObjectAnimator.ofInt(this, LEVEL, 0, 10000);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setRepeatMode(ValueAnimator.RESTART);
    animator.setDuration(6000L);
    animator.setInterpolator(new LinearInterpolator());
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  public void start() {
    // ObjectAnimator.start restarts from level 0, so the guard keeps a running spinner from
    // jumping back.
    if (!animator.isStarted()) {
      animator.start();
    }
  }

  public void stop() {
    // Cancel leaves the level at its current value, so a redraw after stop shows the arc frozen
    // where it was.
    animator.cancel();
  }

  @Override
  public boolean onLevelChange(int level) {
    return true;
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();

    arcBounds.set(getBounds());
    // Insetting by half the stroke keeps the whole stroke inside the drawable's bounds.
    arcBounds.inset(strokeWidth / 2f, strokeWidth / 2f);

    paint.setStrokeWidth(strokeWidth);
    paint.setColor(color);

    // Each cycle of 2000 levels first expands and then contracts the arc.
    final int cycleLength = 2000;

    // Progress within the current cycle, from 0 to 1
    int currentLevel = getLevel();
    int currentCycle = currentLevel / cycleLength;
    // For example, level 4500 is cycle 2 with progress 0.25.
    float progress = (currentLevel - (currentCycle * cycleLength)) / (float) cycleLength;
    boolean expanding = progress < 0.5f;

    // Base rotation: two full rounds over the whole level range
    float fullRound = 360f;
    float rotationSpeedScale = 2f;
    float rotationIncrement = currentLevel * (1 / 10000f) * rotationSpeedScale * fullRound;

    // The arc starts at the top and turns a further 54 degrees during each cycle
    float oneCycleAngle = 54f;
    float initialRotation = -90;
    // The arc's end stays put when a cycle ends. With 306 + 54 = 360, the 1 degree arc at rotation
    // + 54 + 305 matches the next cycle's arc at the same base rotation plus 0. At the loop
    // restart the base rotation drops by 720 degrees, which is the same angle.
    float rotation = rotationIncrement + initialRotation + (progress * oneCycleAngle);

    // The arc grows up to 306 degrees in the first half of a cycle and shrinks in the second half
    float lineExpansion = 306;
    float lineSweepAngle = (expanding
        ? INTERPOLATOR.getInterpolation(inverseLerp(0f, 0.5f, progress))
        : 1f - INTERPOLATOR.getInterpolation(inverseLerp(0.5f, 1f, progress))
    ) * lineExpansion;

    // The line length and its offset from the initial rotational angle:
    float minimumLineSweep = 1f;
    // drawArc with a zero sweep draws nothing, so the arc keeps at least one degree.
    lineSweepAngle = Math.max(minimumLineSweep, lineSweepAngle);
    // While shrinking, the leading end stays at 306 degrees and the trailing end catches up.
    float lineRotationOffset = expanding ? 0 : lineExpansion - lineSweepAngle;

    // The rotation is undone by the restore below, so the canvas state is not left rotated.
    canvas.rotate(rotation, arcBounds.centerX(), arcBounds.centerY());
    canvas.drawArc(arcBounds, lineRotationOffset, lineSweepAngle, false, paint);
    canvas.restore();
  }

  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override
  public int getOpacity() {
    // Only the arc is painted, so what lies under the drawable shows through.
    return PixelFormat.TRANSLUCENT;
  }

  public static float inverseLerp(float a, float b, float f) {
    // Returns 0 when a equals b, which avoids a division by zero. For example, inverseLerp(0.5, 1,
    // 0.75) is 0.5.
    return a == b ? 0f : (f - a) / (b - a);
  }

  public static final TimeInterpolator INTERPOLATOR = Interpolators.DEFAULT;
}
