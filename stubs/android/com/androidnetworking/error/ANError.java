// Stand-in for the Fast Android Networking library (not served by any registry here): only the
// members this app calls, written from its callers; HTTP is handed to the platform's HttpURLConnection.
package com.androidnetworking.error;

/** A failed request: HTTP status (0 when no response came) and the body text (or the failure message). */
public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;

    public ANError(int errorCode, String errorBody, Throwable cause) {
        super(errorCode == 0 ? errorBody : "HTTP " + errorCode + ": " + errorBody, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorBody() { return errorBody; }
}
