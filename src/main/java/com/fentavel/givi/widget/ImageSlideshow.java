/*
 * A ViewFlipper that enters pages from the right and leaves them to the left, and turns horizontal
 * swipes into next or previous pages. Any touch stops automatic flipping.
 */
package com.fentavel.givi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.fentavel.givi.R;

public class ImageSlideshow extends ViewFlipper {
    private float initialX;

    public ImageSlideshow(Context context) {
        super(context);
        setInAnimation(context,R.anim.right_enter);
        setOutAnimation(context,R.anim.left_out);
    }

    public ImageSlideshow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(context,R.anim.right_enter);
        setOutAnimation(context,R.anim.left_out);
    }

    /**
     * Returning true on ACTION_DOWN keeps the gesture so the matching ACTION_UP arrives here.
     * Example: down at x 300 and up at x 100 is a leftward swipe and shows the next page; an up at
     * the same x as the down shows the previous page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        stopFlipping();
        switch (touchevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = touchevent.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float finalX = touchevent.getX();
                if (initialX > finalX) {
                    showNext();
                } else {
                    showPrevious();
                }
                break;
        }
        return false;
    }

    public void renderNavigation(){
        getChildCount();
    }
}
