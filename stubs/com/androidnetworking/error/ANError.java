/* Replacement for Fast Android Networking (not served): a small downloader with the calls the app makes. */
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause);
    }

    /**
     * This gives the wrapped exception's text, not one of the library's fixed error kinds such as
     * connectionError.
     */
    public String getErrorDetail() {
        return String.valueOf(getMessage());
    }
}
