package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Stand-in for the FancyCoverFlow widget (a Gallery whose side covers are faded and shrunk),
 * written from the app's calls.
 *
 * <p>Each cover gets an effect from 0 (centred) to 1 (at the action distance from the centre or
 * further); its alpha and scale go from 1 towards the unselected alpha and scale with that effect,
 * the shrinking held at the scale-down gravity (0 top, 1 bottom). An action distance of
 * {@code Integer.MAX_VALUE} means half the cover flow's width. The unselected saturation and the
 * maximum rotation are not drawn.
 */
public class FancyCoverFlow extends Gallery {

    private static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    private float unselectedAlpha = 1.0f;
    private float unselectedScale = 1.0f;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = ACTION_DISTANCE_AUTO;

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
        invalidate();
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
        invalidate();
    }

    public void setMaxRotation(int maxRotation) {
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
        invalidate();
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
        invalidate();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float childCenter = child.getLeft() + child.getWidth() / 2f;
        float distance = actionDistance == ACTION_DISTANCE_AUTO ? getWidth() / 2f : actionDistance;
        float effect = distance > 0 ? Math.min(1f, Math.abs(childCenter - center) / distance) : 0f;

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - effect * (1f - unselectedAlpha));
        float scale = 1f - effect * (1f - unselectedScale);
        t.getMatrix().setScale(scale, scale, child.getWidth() / 2f, child.getHeight() * scaleDownGravity);
        return true;
    }

    /** Layout parameters for covers in a {@link FancyCoverFlow}. */
    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
