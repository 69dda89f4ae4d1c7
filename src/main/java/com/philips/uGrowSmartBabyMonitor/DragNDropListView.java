/*
 * A ListView where a long press on a row lets the user drag a snapshot of that row vertically and
 * drop it on another row. onTouchEvent drives it: DOWN records the row and arms a 600 ms Timer
 * whose LongPressTask clears scrollMode. The first MOVE after that adds the snapshot as a
 * WindowManager overlay, and later MOVEs reposition it through moveFloatingView. A release, or any
 * action without its own case, removes the overlay and calls onDrop. Before the long press fires,
 * leaving the row hands events to ListView so the list scrolls, and releasing on the same row
 * clicks it.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DragNDropListView extends ListView {

    boolean hasMoved = false;
    /**
     * Static, so every instance shares them; both get the visible child index, not the adapter
     * position, when a drag starts, and nothing here changes them afterwards.
     */
    public static int dragPosition = 0;
    public static int dropPosition = 0;
    DragListener dragListener;
    DropListener dropListener;
    RemoveListener removeListener;
    /**
     * Set on DOWN to (y - row top) - (rawY - y), so y - dragOffset puts the overlay's top at the
     * row's raw screen top and keeps the grab point under the finger. Example: row top 100, y 130,
     * rawY 330 gives 30 - 200 = -170, so the window y is 300; moving to y 180 gives 350.
     */
    int dragOffset;
    ImageView floatingView;
    Date touchStartTime = new Date();
    Date touchEndTime = new Date();
    long tapStart=0,tapEnd=0;
    Timer tilesTimer;

    Boolean active=false;

    //To track whether we are moving the tiles or scrolling the view
    Boolean scrollMode=true;

    public void setDragListener(DragListener l) {
        dragListener = l;
    }

    public void setDropListener(DropListener l) {
        dropListener = l;
    }

    public void setRemoveListener(RemoveListener l) {
        removeListener = l;
    }

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Indicates if the floating drag image still has to be created.
     * Set to true on touch DOWN and cleared once the drag starts during touch MOVE
     */
    Boolean canStartDrag=false;


    /**
     * Leaves the scroll mode, allowing tile movement.
     * This timer gets invoked 600ms after touch down on the tile
     */
    final class LongPressTask extends TimerTask
    {
        @Override
        public final void run()
        {
            // Runs on the Timer's own thread, not the UI thread, so it hands the flag that the
            // next touch event reads to the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    scrollMode=false;
                }
            });
        }
    }



    /**
     * Only the vertical position follows the finger, since x stays 0; it does nothing until a drag
     * has created floatingView, and passes the list-relative y to onDrag.
     */
    private void moveFloatingView(int y) {
        if (floatingView != null) {
            WindowManager.LayoutParams windowLayoutParams = (WindowManager.LayoutParams) floatingView.getLayoutParams();
            windowLayoutParams.x = 0;
            windowLayoutParams.y = y - dragOffset;
            WindowManager w = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            w.updateViewLayout(floatingView, windowLayoutParams);
            if (dragListener != null) {
                dragListener.onDrag(y, this);
            }
        }
    }

    /**
     * idx is a visible child index; nulling floatingView at the end makes repeated calls do
     * nothing.
     */
    private void removeFloatingView(int idx) {
        if (floatingView != null) {
            if (dragListener != null) {
                dragListener.onStopDrag(getChildAt(idx));
            }
            floatingView.setVisibility(View.GONE);
            WindowManager w = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            w.removeView(floatingView);
            floatingView.setImageDrawable(null);
            floatingView = null;
        }
    }


    /**
     * Adapter position under the finger at DOWN, or -1 (INVALID_POSITION); it is both the tap
     * check and the drop source.
     */
    int touchedPosition;
    int targetPosition;
    boolean dragging;
    int childIndex = 0;

    View downView;
    View upView;



    /**
     * On touch down on a tile, the timer for 600ms gets started and tracks whether the tiles can be moved.
     * The touchedPosition will be updated with the position of the tile that you touched to move it later during touch move
     */

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        int itemnum = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                scrollMode=true;
                canStartDrag=true;


                // Cancelling the previous touch's timer keeps a stale long press from ending
                // scroll mode in this touch.
                if(tilesTimer != null){
                    tilesTimer.cancel();
                }

                //long press time
                tilesTimer = new Timer();
                tilesTimer.schedule(new LongPressTask(),600);

                 itemnum = pointToPosition(x, y);
                 touchedPosition = itemnum;

                downView = getChildAt(itemnum - getFirstVisiblePosition());
                if (itemnum == AdapterView.INVALID_POSITION) {
                     // No row under the finger: no long press, so no drag.
                     tilesTimer.cancel();
                     break;
                }else {

                    childIndex = itemnum - getFirstVisiblePosition();
                    dragOffset = y - getChildAt(childIndex).getTop();
                    dragOffset -= ((int) ev.getRawY()) - y;

                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_ENTER: {
                tapStart=0;
                tapEnd=0;
                if(tilesTimer != null){
                    tilesTimer.cancel();
                }
                int upposition = pointToPosition(x, y);
                upView = getChildAt(upposition - getFirstVisiblePosition());

                // A tap needs the finger lifted on the row it went down on, never having left it,
                // before the long press fired; the click goes to the list held in
                // AppContext.listState.
                if (upposition != AdapterView.INVALID_POSITION && touchedPosition==upposition && !hasMoved&& scrollMode) {
                    AppContext.listState.listView.performItemClick(AppContext.listState.listView.getChildAt(upposition - AppContext.listState.listView.getFirstVisiblePosition()),upposition, AppContext.listState.listView.getItemIdAtPosition(upposition));
                    AppContext.listState.listAdapter.notifyDataSetChanged();
                }
            }
            // The block above has no break, so a release also falls in here and finishes any drag
            // the long press started.
            default:

                if (!scrollMode) {


                    dragging = false;
                    targetPosition = pointToPosition(x, y);


                    removeFloatingView(touchedPosition - getFirstVisiblePosition());

                    // A drop is reported only when both start and end are real rows.
                    if (dropListener != null && touchedPosition != -1 && targetPosition != -1) {
                        dropListener.onDrop(touchedPosition, targetPosition);
                    }
                }

                // Needed because ACTION_MOVE follows default in the switch.
                break;

            case MotionEvent.ACTION_MOVE:


                int moveposition = pointToPosition(x, y);

                // First MOVE after the long press: the snapshot is built once, and clearing
                // canStartDrag leaves later moves to only reposition it.
                if (!scrollMode && canStartDrag) {


                    canStartDrag=false;

                    removeFloatingView(childIndex);
                    dragPosition = childIndex;
                    dropPosition = childIndex;

                    View v = getChildAt(childIndex);


                    if (v != null) {
                        TileListAdapter.ItemViewHolder itemViewHolder = (TileListAdapter.ItemViewHolder)v.getTag();

                        // The label refresh and onStartDrag both run before the drawing cache is
                        // copied into the bitmap.
                        itemViewHolder.label.setText(AppContext.listState.items.get(touchedPosition).Label);
                        v.setDrawingCacheEnabled(true);
                        if (dragListener != null) {
                            dragListener.onStartDrag(v);
                        }
                        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());

                        WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
                        windowLayoutParams.gravity = Gravity.TOP;
                        windowLayoutParams.x = 0;
                        windowLayoutParams.y = y - dragOffset;
                        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        // Not focusable or touchable, so the overlay does not take the gesture's
                        // touches and they keep reaching this list.
                        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                        windowLayoutParams.format = PixelFormat.TRANSLUCENT;
                        windowLayoutParams.windowAnimations = 0;


                        Context context = getContext();
                        ImageView view = new ImageView(context);
                        view.setImageBitmap(bitmap);

                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.addView(view, windowLayoutParams);
                        floatingView = view;
                    }
                    moveFloatingView(y);
                    dragging = true;


                } else if (!scrollMode) {


                    moveFloatingView(y);
                }



                // Leaving the touched row marks the gesture as moved, so the release won't count
                // as a tap; in scroll mode it also cancels the pending long press and lets
                // ListView scroll.
                if (moveposition != touchedPosition) {
                    hasMoved = true;
                    if (scrollMode) {
                        if(tilesTimer != null){
                            tilesTimer.cancel();
                        }
                        return super.onTouchEvent(ev);
                    }
                }


                break;


        }
        return true;
    }
}
