// Stand-in for the Fast Android Networking library (not served by any registry here): only the
// members this app calls, written from its callers; HTTP is handed to the platform's HttpURLConnection.
package com.androidnetworking;

import android.content.Context;
import com.androidnetworking.common.ANRequest;

/** Entry point: builders for GET, form POST, multipart upload and file download requests. */
public final class AndroidNetworking {

    public static void initialize(Context ctx) {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
