package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Stand-in for the upload SDK's completion handler, as the app implements it. The
 * {@link UploadManager} stand-in calls it once per upload, on the main thread.
 */
public interface UpCompletionHandler {

    void complete(String key, ResponseInfo info, JSONObject response);
}
