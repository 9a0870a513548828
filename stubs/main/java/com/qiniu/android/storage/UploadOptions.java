package com.qiniu.android.storage;

/**
 * Stand-in for the upload SDK's per-upload options. The app passes none (null) to
 * {@link UploadManager#put}, so it has no settings.
 */
public final class UploadOptions {
}
