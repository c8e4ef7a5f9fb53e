/*
 * Holds one shared easing interpolator for the spinner's animations; the private constructor keeps
 * the class from being instantiated.
 */
package app.spinner;

import android.animation.TimeInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Interpolators shared by the spinner's drawing.
 */
public final class Interpolators {
  /** Eases the arc in and out. */
  public static final TimeInterpolator DEFAULT = new FastOutSlowInInterpolator();

  private Interpolators() {
  }
}
