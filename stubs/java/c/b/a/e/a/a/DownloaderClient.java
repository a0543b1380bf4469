// A stand-in for the APK-expansion downloader library (the client interface the download screen
// implements). Its service's licence check always refuses, so it never downloads anything.
package c.b.a.e.a.a;

public interface DownloaderClient {

    int STATE_PAUSED_BY_REQUEST = 7;
    // Paused until the user allows mobile data (never reached here: the licence check comes first).
    int STATE_PAUSED_NEED_CELLULAR_PERMISSION = 8;
    int STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION = 9;
    int STATE_FAILED_UNLICENSED = 15;

    // The service is up; service is how the client reaches it.
    void onServiceConnected(DownloaderProxy service);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(long overallProgress, long overallTotal);
}
