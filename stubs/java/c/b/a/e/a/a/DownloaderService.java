// A stand-in for the APK-expansion downloader library (the download service an app subclasses).
// It checks the licence first and that check always refuses: it reports the failed-unlicensed
// state and never downloads. Clients connect in-process through connect/disconnect, and every
// callback reaches them posted on the main thread.
package c.b.a.e.a.a;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public abstract class DownloaderService extends Service {

    private static DownloaderService running;
    private static final ArrayList<DownloaderClient> clients = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state;
    int flags;

    // The app's key for the licence check.
    protected abstract String getPublicKey();

    public static void connect(DownloaderClient client) {
        clients.add(client);
        if (running != null) {
            running.attach(client);
        }
    }

    public static void disconnect(DownloaderClient client) {
        clients.remove(client);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        for (DownloaderClient client : clients) {
            attach(client);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkLicence();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is given here, so clients reach this service only through connect; the
        // library's service returns its messenger's binder.
        return null;
    }

    // Hands the client its proxy, the current state (once there is one) and the bytes done so far,
    // which stay 0 of 0 since nothing is ever downloaded.
    private void attach(final DownloaderClient client) {
        final DownloaderProxy proxy = new DownloaderProxy(this);
        final int current = state;
        handler.post(() -> {
            client.onServiceConnected(proxy);
            if (current != 0) {
                client.onDownloadStateChanged(current);
            }
            client.onDownloadProgress(0, 0);
        });
    }

    // The licence check always refuses, so no download follows.
    void checkLicence() {
        Log.i("DownloaderService", "licence check with key " + getPublicKey() + ": refused");
        report(DownloaderClient.STATE_FAILED_UNLICENSED);
    }

    void report(final int newState) {
        state = newState;
        for (final DownloaderClient client : new ArrayList<>(clients)) {
            handler.post(() -> client.onDownloadStateChanged(newState));
        }
    }
}
