/*
 * Stand-in for DragSortListView (com.mobeta.android.dslv), an outside library. The release that
 * a registry serves hears a single drop(from, to) when the finger lifts; the app instead reorders
 * its list at every step and refreshes once at the end, so this stand-in keeps that protocol. A
 * ListView whose rows, while dragging is enabled, can be dragged up and down by their view with
 * id drag_handle once it has been held for a long press; a quick move scrolls the list as usual.
 * The listener hears drag(from, to) each time the row passes a neighbour and onDataChanged() when
 * the finger lifts; positions count the adapter's rows, headers left out.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;

public class DragSortListView extends ListView {

    public interface DragSortListener {

        /** The dragged row has passed a neighbour: it moves from one position to the next. */
        void drag(int from, int to);

        /** The finger has lifted: the drag is over. */
        void onDataChanged();
    }

    private final int touchSlop;
    private boolean dragEnabled;
    private DragSortListener listener;
    /** Where the row held by its handle is now, or -1. */
    private int dragPosition = -1;
    private boolean dragging;
    private float downY;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Turns dragging on or off. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDragSortListener(DragSortListener dragListener) {
        listener = dragListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            dragging = false;
            downY = ev.getY();
            dragPosition = dragEnabled && listener != null ? handleRowAt(ev.getX(), ev.getY()) : -1;
            break;
        case MotionEvent.ACTION_MOVE:
            boolean held = ev.getEventTime() - ev.getDownTime() >= ViewConfiguration.getLongPressTimeout();
            if (!dragging && dragPosition >= 0 && !held && Math.abs(ev.getY() - downY) > touchSlop)
                dragPosition = -1;
            if (!dragging && dragPosition >= 0 && held) {
                dragging = true;
                // The list drops its own press or scroll.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragging) {
                dragTo(ev.getY());
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragPosition = -1;
            if (dragging) {
                dragging = false;
                listener.onDataChanged();
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int itemCount() {
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    /** The row whose shown drag handle is under (x, y), or -1. */
    private int handleRowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        int item = position - getHeaderViewsCount();
        if (position == INVALID_POSITION || item < 0 || item >= itemCount())
            return -1;
        View handle = getChildAt(position - getFirstVisiblePosition()).findViewById(R.id.drag_handle);
        if (handle == null || !handle.isShown())
            return -1;
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(handle, rect);
        return rect.contains((int) x, (int) y) ? item : -1;
    }

    /** Moves the held row one neighbour at a time to the row under y. */
    private void dragTo(float y) {
        int count = getChildCount();
        if (count == 0)
            return;
        int target = pointToPosition(getWidth() / 2, (int) y);
        if (target == INVALID_POSITION) {
            if (y < getChildAt(0).getTop())
                target = getFirstVisiblePosition();
            else if (y >= getChildAt(count - 1).getBottom())
                target = getLastVisiblePosition();
            else
                return;
        }
        target = Math.max(0, Math.min(itemCount() - 1, target - getHeaderViewsCount()));
        if (target == dragPosition)
            return;
        while (dragPosition != target) {
            int next = dragPosition + (target > dragPosition ? 1 : -1);
            listener.drag(dragPosition, next);
            dragPosition = next;
        }
        invalidateViews();
    }
}
