/* Replacement for Fast Android Networking (not served): a small downloader with the calls the app makes. */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError error);
}
