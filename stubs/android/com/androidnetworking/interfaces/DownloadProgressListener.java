// Stand-in for the Fast Android Networking library (not served by any registry here): only the
// members this app calls, written from its callers; HTTP is handed to the platform's HttpURLConnection.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
