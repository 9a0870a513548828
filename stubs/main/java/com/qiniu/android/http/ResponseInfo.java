package com.qiniu.android.http;

/**
 * Stand-in for the upload SDK's response status, as the upload stand-in
 * ({@link com.qiniu.android.storage.UploadManager}) reports it: the upload store's HTTP status,
 * or -1 when the file couldn't be read or the store couldn't be reached.
 */
public final class ResponseInfo {
    public final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }
}
