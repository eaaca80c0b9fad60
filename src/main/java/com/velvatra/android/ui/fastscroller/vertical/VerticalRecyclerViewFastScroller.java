/*
 * Draws a thumb one eighth of the view's height that follows the attached list's scroll position,
 * and scrolls the list when touched. setRecyclerView must come before the first draw or touch. The
 * caller must add getOnScrollListener to the list, so that each scroll shows and redraws the
 * thumb.
 */
package com.velvatra.android.ui.fastscroller.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A thumb beside a list: shows where the list is scrolled to and, dragged, scrolls it there. */
public class VerticalRecyclerViewFastScroller extends View {
    private final Paint paint = new Paint();
    private RecyclerView list;
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            setVisibility(VISIBLE);
            invalidate();
        }
    };

    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E88E5);
    }

    public void setRecyclerView(RecyclerView list) {
        this.list = list;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
        // For example, a range of 1000, an offset of 500 and a height of 800 give a top of 350,
        // halfway through the 700 pixels the thumb can travel.
        float top = range > 0 ? getHeight() * 7 / 8f * list.computeVerticalScrollOffset() / range : 0;
        canvas.drawRect(0, top, getWidth(), top + getHeight() / 8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = list.getAdapter().getItemCount();
        // Maps the touch height to an item: with 50 items, a touch at 30% scrolls to item 15, and
        // the result is clamped to 0..49.
        list.scrollToPosition(Math.max(0, Math.min(count - 1, (int) (count * event.getY() / getHeight()))));
        return true;
    }
}
