package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the GIF library's image view. A resource set with setImageResource or
 * android:src becomes a {@link GifDrawable}, which plays while the view is visible: it starts
 * when set on a visible view and each time the view is made visible, and stops when the view is
 * hidden or the drawable is replaced.
 */
public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (src != 0) {
            setImageResource(src);
        }
    }

    @Override
    public void setImageResource(int resId) {
        Drawable old = getDrawable();
        if (old instanceof GifDrawable) {
            ((GifDrawable) old).stop();
        }
        GifDrawable gif = new GifDrawable(getResources(), resId);
        setImageDrawable(gif);
        if (getVisibility() == VISIBLE) {
            gif.start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            if (visibility == VISIBLE) {
                ((GifDrawable) drawable).start();
            } else {
                ((GifDrawable) drawable).stop();
            }
        }
    }
}
