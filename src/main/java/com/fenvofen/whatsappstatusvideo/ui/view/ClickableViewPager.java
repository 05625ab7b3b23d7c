/*
 * Adds tap detection to a ViewPager without changing its swiping. Every touch event first goes
 * through a GestureDetector, then on to the pager as usual. A single tap reports the current page
 * index to the listener set with setOnItemClickListener.
 */
package com.fenvofen.whatsappstatusvideo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that reports a tap on a page, with the page's position, to its OnItemClickListener.
 */
public class ClickableViewPager extends ViewPager {

    private OnItemClickListener onItemClickListener;
    /**
     * Built in the constructor, so it exists before the first touch reaches dispatchTouchEvent.
     */
    private GestureDetector tapDetector;

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null) {
                    // The position is the page current at the moment of the tap; without a
                    // listener the tap is ignored.
                    onItemClickListener.onItemClick(getCurrentItem());
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and every event still reaches the pager, so swipes keep
        // working.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
