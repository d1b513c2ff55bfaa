/*
 * ViewPager whose touch handling is off by default, leaving paging to code. pagingEnabled gates
 * both touch hooks, and smoothScrollEnabled chooses the animation for every single-argument
 * setCurrentItem call.
 */
package com.fentavel.givi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that does not page on a swipe unless paging is enabled; pages change through
 * setCurrentItem, smoothly only when smooth scrolling is enabled.
 */
public class NoSwipeViewPager extends ViewPager {

    private boolean pagingEnabled = false;
    private boolean smoothScrollEnabled = false;

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public void setSmoothScrollEnabled(boolean enabled) {
        this.smoothScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so while paging is disabled the ViewPager never sees the events
        // and no drag can begin.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument overload still lets a caller choose smooth scrolling directly.
        super.setCurrentItem(item, smoothScrollEnabled);
    }
}
