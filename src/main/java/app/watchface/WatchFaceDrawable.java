/*
 * Renders a watch face described by a WatchFaceDecomposition. setDecomposition collects its
 * components into one list sorted by draw order, then loadDrawables starts asynchronous icon loads
 * on the main looper and builds one ComplicationDrawable per complication. draw maps each
 * component's fractional frame to pixels through rectMapper. It rotates images by the local time,
 * draws numbers digit by digit from ScaledDrawable strips, and draws complications.
 * setDecomposition has to run before setComplicationData, which reads the map it builds, and
 * setTimeMillis feeds the time every draw uses.
 */
package app.watchface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.RotateDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.rendering.ComplicationDrawable;
import android.support.wearable.watchface.decomposition.ComplicationComponent;
import android.support.wearable.watchface.decomposition.FontComponent;
import android.support.wearable.watchface.decomposition.ImageComponent;
import android.support.wearable.watchface.decomposition.NumberComponent;
import android.support.wearable.watchface.decomposition.WatchFaceDecomposition;
import android.support.wearable.watchface.decomposition.WatchFaceDecomposition.DrawnComponent;
import android.util.ArrayMap;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.R;

public class WatchFaceDrawable extends Drawable {
  /**
   * Images, the f() list and complications, in the order set by setDecomposition.
   */
  public ArrayList<DrawnComponent> drawnComponents;
  public SparseArray<ComplicationDrawable> complicationDrawables;
  /**
   * Keyed by FontComponent.f(); drawNumberComponent looks entries up by NumberComponent.h().
   */
  public SparseArray<ScaledDrawable> textDrawables;
  /**
   * Keyed by the Icon object and filled only as loads finish, so drawImageComponent skips icons
   * that are still loading.
   */
  public Map<Icon, RotateDrawable> iconDrawables;
  public ComplicationData fallbackData;
  public boolean inAmbientMode;
  public boolean lowBitAmbient;
  public boolean burnInProtection;
  /**
   * Epoch milliseconds; getLocalTimeMillis adds the zone offset before hands and digits use it.
   */
  public long timeMillis;

  /**
   * Load callbacks are posted here, so the maps are written on the main thread.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());
  public final Context context;

  /**
   * Set with the decomposition. When true, complications become blank dashed placeholders drawn
   * above a scrim; inAmbientMode instead filters components on each frame.
   */
  public boolean ambient;
  public WatchFaceDecomposition decomposition;
  public final RectMapper rectMapper = new RectMapper();
  public final Rect tmpRect = new Rect();
  public boolean clipToCircle;
  public final Path clipPath = new Path();
  /**
   * Lets a complication's invalidation redraw the whole face; scheduling requests are dropped.
   */
  public final Callback callback = new Drawable.Callback() {
    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
      invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
    }
  };

  public WatchFaceDrawable(Context context) {
    this.context = context;
  }

  public final long getLocalTimeMillis() {
    // The offset is taken at that instant, so daylight saving is included; a zone at one hour
    // ahead adds 3,600,000 ms.
    return timeMillis + TimeZone.getDefault().getOffset(timeMillis);
  }

  public final void loadDrawables() {
    // Each call replaces all three maps, so drawables from an earlier decomposition are dropped.
    iconDrawables = new ArrayMap<>();
    for (final ImageComponent component : decomposition.e()) {
      final Icon icon = component.k();
      icon.loadDrawableAsync(context, new Icon.OnDrawableLoadedListener() {
        @Override
        public void onDrawableLoaded(Drawable drawable) {
          RotateDrawable rotateDrawable = new RotateDrawable();
          rotateDrawable.setDrawable(drawable);
          // Absolute pivots let drawImageComponent place the pivot in pixels from the bounds' top
          // left.
          rotateDrawable.setPivotXRelative(false);
          rotateDrawable.setPivotYRelative(false);
          iconDrawables.put(icon, rotateDrawable);
          // Redraws so an image shows as soon as its icon arrives.
          invalidateSelf();
        }
      }, handler);
    }

    textDrawables = new SparseArray<>();
    for (final FontComponent component : decomposition.d()) {
      Icon icon = component.i();
      icon.loadDrawableAsync(context, new Icon.OnDrawableLoadedListener() {
        @Override
        public void onDrawableLoaded(Drawable drawable) {
          ScaledDrawable scaledDrawable = new ScaledDrawable();
          scaledDrawable.setWrapped(drawable);
          // The count makes ScaledDrawable report one slot's height and lay out the strip.
          scaledDrawable.setCount(component.h());
          textDrawables.put(component.f(), scaledDrawable);
          invalidateSelf();
        }
      }, handler);
    }

    complicationDrawables = new SparseArray<>();
    for (ComplicationComponent complicationComponent : decomposition.c()) {
      // The component's drawable is copied, or in ambient mode only its bounds are reused, so the
      // map holds separate drawables.
      ComplicationDrawable oldDrawable = complicationComponent.i();
      ComplicationDrawable drawable;
      if (ambient) {
        drawable = createBlankComplicationDrawable();
        if (oldDrawable != null) {
          drawable.setBounds(oldDrawable.getBounds());
        }
      } else if (oldDrawable == null) {
        // Create defaults if the complications were not set in the watch-face specification, or
        // if the complications have been disabled from edit mode
        drawable = new ComplicationDrawable();
      } else {
        drawable = new ComplicationDrawable(oldDrawable);
      }
      drawable.setContext(context);
      drawable.setCallback(callback);
      // drawComplication replaces these two flags with the current values before each draw.
      drawable.setLowBitAmbient(true);
      drawable.setBurnInProtection(true);
      complicationDrawables.put(complicationComponent.k(), drawable);
      // Installs fallback data and a border style at once, so each slot shows a placeholder before
      // any data arrives.
      if (ambient) {
        setComplicationData(complicationComponent.k(), null);
      }
    }
  }

  @Override
  public void draw(Canvas canvas) {
    // Nothing can be drawn before setDecomposition.
    if (decomposition == null) {
      return;
    }
    Rect bounds = getBounds();

    // clipPath is built in onBoundsChange; the matching restore is at the end of draw.
    if (clipToCircle) {
      canvas.save();
      canvas.clipPath(clipPath);
    }

    rectMapper.setRect(bounds);

    for (DrawnComponent drawnComponent : drawnComponents) {
      // && binds tighter than ||, so this reads as one test for ambient mode and one for
      // interactive mode.
      if (inAmbientMode && !drawnComponent.d() || !inAmbientMode && !drawnComponent.e()) {
        continue;
      }
      if (drawnComponent instanceof ImageComponent) {
        drawImageComponent((ImageComponent) drawnComponent, canvas, rectMapper);
      } else if (drawnComponent instanceof NumberComponent) {
        drawNumberComponent((NumberComponent) drawnComponent, canvas, rectMapper);
      } else if (!ambient && drawnComponent instanceof ComplicationComponent) {
        drawComplication((ComplicationComponent) drawnComponent, canvas, rectMapper);
      }
    }

    if (ambient) {
      // The scrim covers everything drawn so far.
      canvas.drawColor(context.getColor(R.color.config_scrim_color));
      for (DrawnComponent drawnComponent : drawnComponents) {
        if (drawnComponent instanceof ComplicationComponent) {
          drawComplication((ComplicationComponent) drawnComponent, canvas, rectMapper);
        }
      }
    }

    if (clipToCircle) {
      canvas.restore();
    }
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    // Rebuild the circular path used when clipping to a circle.
    clipPath.reset();
    // For square bounds the oval is a circle filling them.
    clipPath.addOval(bounds.left, bounds.top, bounds.right, bounds.bottom, Path.Direction.CW);
  }

  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  public void setDecomposition(WatchFaceDecomposition decomposition, boolean ambient) {
    this.decomposition = decomposition;
    this.ambient = ambient;
    drawnComponents = new ArrayList<>();
    drawnComponents.addAll(decomposition.e());
    drawnComponents.addAll(decomposition.f());
    drawnComponents.addAll(decomposition.c());

    // Sorts by c() ascending. Collections.sort is stable, so components with equal c() keep the
    // image, f(), complication order they were added in.
    Collections.sort(drawnComponents, new Comparator<DrawnComponent>() {
      @Override
      public int compare(DrawnComponent o1, DrawnComponent o2) {
        return o1.c() - o2.c();
      }
    });

    // Must follow the list, since the maps it builds are what draw and setComplicationData read.
    loadDrawables();
  }

  public final ComplicationData createFallbackData() {
    // Built once and shared by every slot that has no data.
    if (fallbackData == null) {
      ComplicationData.Builder builder = new ComplicationData.Builder(6);
      builder.a(Icon.createWithResource(context, R.drawable.ic_add_white_24dp));
      fallbackData = builder.a();
    }
    return fallbackData;
  }

  public final void drawImageComponent(ImageComponent component, Canvas canvas, RectMapper rectMapper) {
    RotateDrawable d = iconDrawables.get(component.k());
    if (d == null) {
      return;
    }

    // computeAngle applies the rate per day, so 720 × 720 = 518,400 degrees a day is 360 degrees a
    // minute over 1,440 minutes.
    if (inAmbientMode && component.i() >= (720f * 720f)) {
      return; // Rotates once a minute or faster, don't render in ambient mode
    }

    rectMapper.mapRect(component.h(), tmpRect);
    d.setBounds(tmpRect);
    // The angle snaps down to a multiple of j(), so a hand can tick instead of sweeping.
    float rotation = quantize(computeAngle(component.l(), component.i()), component.j());
    d.setFromDegrees(rotation);
    d.setToDegrees(rotation); // Do not animate, just sets the rotation.

    // Only has to have different pivot if rotating.
    if (rotation > 0f) {
      // RotateDrawable adds the bounds' left and top to an absolute pivot, so the pixel point is
      // made relative to tmpRect.
      d.setPivotX(rectMapper.toPixelX(component.m().x) - tmpRect.left);
      d.setPivotY(rectMapper.toPixelY(component.m().y) - tmpRect.top);
    }
    // RotateDrawable applies a new angle only when the level changes, so bumping it forces the
    // angle just set to take effect.
    d.setLevel(d.getLevel() + 1);
    d.draw(canvas);
  }

  @VisibleForTesting
  public float computeAngle(float initialAngle, float angularSpeed) {
    // Adds the fraction of the local day times the rate. With an initial angle of 0 and a rate of
    // 720, the angle at 06:00 is 720 × 0.25 = 180.
    return (initialAngle + (angularSpeed * (getLocalTimeMillis() % TimeUnit.DAYS.toMillis(1L)) / TimeUnit.DAYS.toMillis(1L))) % 360;
  }

  public final void drawNumberComponent(NumberComponent component, Canvas canvas, RectMapper rectMapper) {
    if (inAmbientMode && component.l() < TimeUnit.MINUTES.toMillis(1L)) {
      return;
    }

    ScaledDrawable drawable = textDrawables.get(component.h());
    if (drawable == null) {
      return;
    }

    // Local time, as the hands use, so the digits agree with them in any zone.
    String text = component.a(getLocalTimeMillis());
    // Number of decimal digits in i(), for example 59 gives (int) 1.77 + 1 = 2.
    int length = (int) Math.log10(component.i()) + 1;
    PointF origin = component.m();
    int drawableWidth = drawable.getIntrinsicWidth();
    int drawableHeight = drawable.getIntrinsicHeight();
    // Starts at the rightmost digit slot. With 2 slots, width 30 and origin x 100, the first digit
    // goes at 130 and the next at 100; a longer text spills left of the origin.
    int left = rectMapper.toPixelX(origin.x) + (length - 1) * drawableWidth;
    int top = rectMapper.toPixelY(origin.y);
    tmpRect.set(left, top, left + drawableWidth, top + drawableHeight);

    for (int i = text.length() - 1; i >= 0; i--) {
      drawable.setBounds(tmpRect);
      // The digit value picks the slot in the strip, so the strip is expected to hold ten slots,
      // one per digit.
      drawable.setIndex(Character.digit(text.charAt(i), 10));
      drawable.draw(canvas);
      tmpRect.offset(-drawableWidth, 0);
    }
  }

  public final void drawComplication(ComplicationComponent component, Canvas canvas, RectMapper rectMapper) {
    ComplicationDrawable drawable = complicationDrawables.get(component.k());
    drawable.setCurrentTimeMillis(timeMillis);
    drawable.setInAmbientMode(inAmbientMode);
    drawable.setBurnInProtection(burnInProtection);
    drawable.setLowBitAmbient(lowBitAmbient);
    RectF bounds = component.h();
    // Without a frame the drawable keeps the bounds it got in loadDrawables.
    if (bounds != null) {
      rectMapper.mapRect(bounds, tmpRect);
      drawable.setBounds(tmpRect);
    }
    drawable.draw(canvas);
  }

  public void setTimeMillis(long timeMillis) {
    this.timeMillis = timeMillis;
  }

  /**
   * In ambient mode a null value is replaced by the shared fallback with border style 2, while
   * real data gets style 1. The face is invalidated even when the id has no drawable.
   */
  public void setComplicationData(int componentId, ComplicationData data) {
    ComplicationDrawable drawable = complicationDrawables.get(componentId);
    if (drawable != null) {
      if (ambient) {
        if (data == null) {
          data = createFallbackData();
          drawable.setBorderStyleActive(2);
        } else {
          drawable.setBorderStyleActive(1);
        }
      }
      drawable.setComplicationData(data);
    }
    invalidateSelf();
  }

  public void setClipToCircle(boolean clip) {
    clipToCircle = clip;
  }

  /**
   * A white dashed active border whose dash width and gap come from dimension resources.
   */
  public final ComplicationDrawable createBlankComplicationDrawable() {
    ComplicationDrawable drawable = new ComplicationDrawable(context);
    drawable.setBorderColorActive(Color.WHITE);
    drawable.setBorderDashWidthActive(
        context.getResources().getDimensionPixelSize(R.dimen.blank_config_dash_width));
    drawable.setBorderDashGapActive(
        context.getResources().getDimensionPixelSize(R.dimen.blank_config_dash_gap));
    return drawable;
  }

  @VisibleForTesting
  public float quantize(float angle, float step) {
    // Truncates toward zero: angle 37 with step 6 gives 36, and -37 gives -36. A step of 0 or less
    // leaves the angle unchanged.
    return step <= 0 ? angle : (int) (angle / step) * step;
  }
}
