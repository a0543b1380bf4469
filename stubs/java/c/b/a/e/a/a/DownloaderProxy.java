// A stand-in for the APK-expansion downloader library (the client's handle on the download
// service). Its service's licence check always refuses, so it never downloads anything.
package c.b.a.e.a.a;

public class DownloaderProxy {

    private final DownloaderService service;

    DownloaderProxy(DownloaderService service) {
        this.service = service;
    }

    // Download flags; 1 allows downloading over cellular data.
    public void a(int flags) {
        service.flags = flags;
    }

    // Pause the download.
    public void c() {
        service.report(DownloaderClient.STATE_PAUSED_BY_REQUEST);
    }

    // Continue the download: the licence is checked again.
    public void d() {
        service.checkLicence();
    }
}
