/*
 * A scroll view that passes each scroll position change to one optional listener after the view
 * has handled it.
 */
package com.dormevo.kds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener where it scrolled.
 */
public class ObservableScrollView extends ScrollView {
    /**
     * Holds at most one listener. Setting another replaces it, and null stops the callbacks.
     */
    private ScrollViewListener listener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Super runs first so the view's own scroll handling is done before the listener sees the
        // new and old positions.
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            listener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
