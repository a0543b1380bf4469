/*
 * Entry screen for the download: when d_2.a returns 0, it opens the activity named by the intent's
 * unityplayer.Activity extra and finishes. Otherwise it builds the status layout, wires three
 * click listeners and connects to DownloaderService. The service then calls onServiceConnected,
 * onDownloadStateChanged and onDownloadProgress, which update the status text, pause label,
 * cellular prompt and progress bar. onDestroy disconnects.
 */
package app.obb.download;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import c.b.a.e.a.a.DownloaderClient;
import c.b.a.e.a.a.DownloaderProxy;
import c.b.a.e.a.a.DownloaderService;
import c.b.a.e.a.a.d_2;

import com.soldaren.gosu.R;

// 下载界面 下载OBB文件并显示下载状态。
public class ObbDownloadActivity extends Activity implements DownloaderClient {

    /**
     * Null until onServiceConnected hands in the proxy.
     */
    DownloaderProxy remoteService;
    View cellMessage;
    /**
     * Holds the last value given to setPausedState; it is true only after a
     * STATE_PAUSED_BY_REQUEST update.
     */
    boolean statePaused;

    private TextView statusText;
    private ProgressBar progressBar;
    private Button pauseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // 不需要下载时回到游戏的Activity。
            if (d_2.a(this, getIntent(), PublicKeyStore.class) == 0) {
                Intent intent = new Intent();
                // The class to launch is read from the launching intent's unityplayer.Activity
                // extra.
                intent.setClassName(this, getIntent().getStringExtra("unityplayer.Activity"));
                startActivity(intent);
                finish();
                // Returning here skips the layout and the service connection entirely.
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only printed, so execution falls through to the download screen as
            // if d_2.a had returned non-zero.
            e.printStackTrace();
        }

        setContentView(R.layout.obb_download);
        statusText = findViewById(R.id.obb_status);
        progressBar = findViewById(R.id.obb_progress);
        pauseButton = findViewById(R.id.obb_pause);
        cellMessage = findViewById(R.id.obb_cell_message);
        pauseButton.setOnClickListener(new ToggleClickListener(this));
        findViewById(R.id.obb_wifi_settings).setOnClickListener(new WifiSettingsClickListener(this));
        findViewById(R.id.obb_resume_cellular).setOnClickListener(new DismissClickListener(this));

        // connect runs only after every view field is assigned, because the state and progress
        // callbacks write to those views.
        DownloaderService.connect(this);
    }

    @Override
    protected void onDestroy() {
        DownloaderService.disconnect(this);
        super.onDestroy();
    }

    // 暂停时按钮显示“继续”，否则显示“暂停”。
    void setPausedState(boolean paused) {
        statePaused = paused;
        pauseButton.setText(paused ? "Resume" : "Pause");
    }

    @Override
    public void onServiceConnected(DownloaderProxy service) {
        remoteService = service;
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // Only two states get fixed text; any other code is shown as its number, e.g. "Download
        // state 7".
        switch (newState) {
            case STATE_PAUSED_BY_REQUEST:
                statusText.setText("Paused");
                break;
            case STATE_FAILED_UNLICENSED:
                statusText.setText("Download failed because you may not have purchased this app");
                break;
            default:
                statusText.setText("Download state " + newState);
                break;
        }
        // Every state except STATE_PAUSED_BY_REQUEST, including the cellular pauses, leaves the
        // button reading Pause.
        setPausedState(newState == STATE_PAUSED_BY_REQUEST);
        // 需要移动数据许可时显示提示视图。
        cellMessage.setVisibility(newState == STATE_PAUSED_NEED_CELLULAR_PERMISSION
                || newState == STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDownloadProgress(long overallProgress, long overallTotal) {
        // Max is set before progress, so the new progress is measured against the new total.
        progressBar.setMax((int) overallTotal);
        progressBar.setProgress((int) overallProgress);
    }
}
