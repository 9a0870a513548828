/*
 * Interpolates a PointF along a cubic Bézier curve whose ends are the animator's start and end
 * values and whose two inner control points are fixed at construction.
 */
package cn.prilavia.sharetv.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class GraphEvaluator implements TypeEvaluator<PointF> {

    private PointF one;
    private PointF two;

    public GraphEvaluator(PointF one, PointF two) {
        this.one = one;
        this.two = two;
    }

    /**
     * The Bernstein weights (1-t)^3, 3(1-t)^2 t, 3(1-t)t^2 and t^3 sum to 1; at t = 0.5 they are
     * 1/8, 3/8, 3/8 and 1/8.
     */
    @Override public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float gap = 1 - fraction;
        PointF point =new PointF();
        point.x = gap * gap * gap * startValue.x //p0
                + 3 * gap * gap * fraction *one.x  //p1
                + 3 * gap * fraction * fraction *two.x //p2
                + fraction * fraction * fraction * endValue.x; //p3
        point.y = gap * gap * gap * startValue.y
                + 3 * gap * gap * fraction *one.y
                + 3 * gap * fraction * fraction *two.y
                + fraction * fraction * fraction * endValue.y;
        return point;
    }
}
