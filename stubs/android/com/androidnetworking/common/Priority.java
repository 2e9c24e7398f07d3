// Stand-in for the Fast Android Networking library (not served by any registry here): only the
// members this app calls, written from its callers; HTTP is handed to the platform's HttpURLConnection.
package com.androidnetworking.common;

/** Request priority; accepted and ignored by this stand-in. */
public enum Priority { MEDIUM, HIGH }
