package vn.tungdx.mediapicker;

/**
 * Stand-in for the MediaPicker library's picker options, written from the app's calls. The
 * stand-in picker has one behaviour (pick one image from the Pictures folder), so the options
 * carry nothing.
 */
public class MediaOptions {

    private MediaOptions() {
    }

    public static MediaOptions createDefault() {
        return new MediaOptions();
    }

    /** The app creates a builder but never builds from it. */
    public static class Builder {
        public Builder() {
        }
    }
}
