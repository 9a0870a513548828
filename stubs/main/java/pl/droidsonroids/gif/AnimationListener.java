package pl.droidsonroids.gif;

/**
 * Stand-in for the GIF library's animation listener, as the app implements it. The
 * {@link GifDrawable} stand-in calls it on the main thread when a play ends.
 */
public interface AnimationListener {

    void onAnimationCompleted(int loopNumber);
}
