package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GIF library's animated drawable (whose native decoder can't load on the JVM).
 * It shows the resource's image as one still frame (a plain colour when the resource doesn't
 * decode) and "plays" for {@link #PLAY_MILLIS} once started by its {@link GifImageView}; when a
 * play ends, each listener hears onAnimationCompleted(0) on the main thread.
 */
public class GifDrawable extends Drawable {
    private static final long PLAY_MILLIS = 3000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<AnimationListener>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap bitmap;
    private boolean playing;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playing = false;
            for (AnimationListener listener : new ArrayList<AnimationListener>(listeners)) {
                listener.onAnimationCompleted(0);
            }
        }
    };

    GifDrawable(Resources res, int id) {
        bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            paint.setColor(Color.LTGRAY);
        }
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Starts a play, unless one is under way. */
    void start() {
        if (!playing) {
            playing = true;
            mainHandler.postDelayed(end, PLAY_MILLIS);
        }
    }

    /** Ends the play under way without reporting it. */
    void stop() {
        playing = false;
        mainHandler.removeCallbacks(end);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        } else {
            canvas.drawRect(getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
