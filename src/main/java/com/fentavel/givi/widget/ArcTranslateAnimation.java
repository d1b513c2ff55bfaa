/*
 * Animation that computes a quadratic Bézier point each frame and sets it as the transformation's
 * translation. The constructor takes its arguments in the order from-x, to-x, from-y, to-y.
 */
package com.fentavel.givi.widget;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view from (fromXDelta, fromYDelta) to (toXDelta, toYDelta) along a quadratic arc whose
 * control point lies at the end x and the start y, so the path bows out before it turns to the
 * target.
 */
public class ArcTranslateAnimation extends Animation {

    private final PointF start;
    private final PointF control;
    private final PointF end;

    public ArcTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        start = new PointF(fromXDelta, fromYDelta);
        end = new PointF(toXDelta, toYDelta);
        control = new PointF(toXDelta, fromYDelta);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float inverse = 1 - interpolatedTime;
        // Each axis blends start, control and end with the Bézier weights. For example, from (0,0)
        // to (100,100) the control point is (100,0), so halfway dx is 75 and dy is 25: the view
        // covers most of its x distance first.
        float dx = inverse * inverse * start.x + 2 * inverse * interpolatedTime * control.x
                + interpolatedTime * interpolatedTime * end.x;
        float dy = inverse * inverse * start.y + 2 * inverse * interpolatedTime * control.y
                + interpolatedTime * interpolatedTime * end.y;
        t.getMatrix().setTranslate(dx, dy);
    }
}
