// Stand-in for the Fast Android Networking library (not served by any registry here): only the
// members this app calls, written from its callers; HTTP is handed to the platform's HttpURLConnection.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();
    void onError(ANError error);
}
