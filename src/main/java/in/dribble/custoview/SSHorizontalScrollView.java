/*
 * A horizontal scroll view that copies its horizontal scroll offset onto one of two linked views,
 * so that separate panes scroll side by side. Call setSyncViews to link the views; until a second
 * view is set, scrolling is handled as in a plain scroll view. Once linked, the view's string tag
 * decides which linked view follows it. Only the horizontal offset is copied, and the vertical
 * offset is set to zero.
 */
package in.dribble.custoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.annotation.RequiresApi;

public class SSHorizontalScrollView extends HorizontalScrollView {
    public SSHorizontalScrollView firstSyncView;
    public SSHorizontalScrollView secondSyncView;

    @RequiresApi(api = 21)
    public SSHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SSHorizontalScrollView(Context context) {
        super(context);
    }

    public SSHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Either argument may be null; a non-null second view is what turns on syncing in
     * onScrollChanged.
     */
    public void setSyncViews(SSHorizontalScrollView firstSyncView, SSHorizontalScrollView secondSyncView) {
        this.firstSyncView = firstSyncView;
        this.secondSyncView = secondSyncView;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // With no second view there is nothing to mirror, so the base handling runs and the method
        // ends.
        if (secondSyncView == null) {
            super.onScrollChanged(l, t, oldl, oldt);
            return;
        }
        // The "top_right" view drives the second view; every other view drives the first
        String tag = (String) getTag();
        // The tag is compared ignoring case, so "TOP_RIGHT" also selects the second view; any
        // other tag copies to the first view, and does nothing if that view is null.
        if (tag.equalsIgnoreCase("top_right"))
            secondSyncView.scrollTo(l, 0);
        else if (firstSyncView != null)
            firstSyncView.scrollTo(l, 0);
    }
}
