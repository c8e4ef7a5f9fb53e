package android.support.wearable.complications.rendering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.support.wearable.complications.ComplicationData;

/**
 * Stand-in for the Wear OS support library's complication renderer (not served; a renderer is not
 * rebuilt here): a Drawable that keeps what its setters get and draws nothing.
 */
public class ComplicationDrawable extends android.graphics.drawable.Drawable {

    public Context context;
    public boolean lowBitAmbient;
    public boolean burnInProtection;
    public boolean inAmbientMode;
    public long currentTimeMillis;
    public ComplicationData complicationData;
    public int borderStyleActive;
    public int borderColorActive;
    public int borderDashWidthActive;
    public int borderDashGapActive;

    public ComplicationDrawable() {
    }

    public ComplicationDrawable(Context context) {
        this.context = context;
    }

    public ComplicationDrawable(ComplicationDrawable drawable) {
        context = drawable.context;
        complicationData = drawable.complicationData;
        borderStyleActive = drawable.borderStyleActive;
        borderColorActive = drawable.borderColorActive;
        borderDashWidthActive = drawable.borderDashWidthActive;
        borderDashGapActive = drawable.borderDashGapActive;
        setBounds(drawable.getBounds());
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLowBitAmbient(boolean lowBitAmbient) {
        this.lowBitAmbient = lowBitAmbient;
    }

    public void setBurnInProtection(boolean burnInProtection) {
        this.burnInProtection = burnInProtection;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public void setInAmbientMode(boolean inAmbientMode) {
        this.inAmbientMode = inAmbientMode;
    }

    public void setComplicationData(ComplicationData complicationData) {
        this.complicationData = complicationData;
        invalidateSelf();
    }

    public void setBorderStyleActive(int borderStyle) {
        this.borderStyleActive = borderStyle;
    }

    public void setBorderColorActive(int borderColor) {
        this.borderColorActive = borderColor;
    }

    public void setBorderDashWidthActive(int borderDashWidth) {
        this.borderDashWidthActive = borderDashWidth;
    }

    public void setBorderDashGapActive(int borderDashGap) {
        this.borderDashGapActive = borderDashGap;
    }

    /**
     * Draws nothing, whereas the real drawable paints the complication's background, border, icon
     * and text within its bounds.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
