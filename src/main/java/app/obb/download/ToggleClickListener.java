/*
 * Pause and resume button for ObbDownloadActivity: it calls d() on remoteService when paused and
 * c() otherwise, then flips the activity's paused state through setPausedState.
 */
package app.obb.download;

import android.view.View;

// ToggleButton监听器 用来暂停和重启下载。
class ToggleClickListener implements View.OnClickListener {

    final ObbDownloadActivity owner;

    // “暂停”和“继续”按钮的事件处理。
   ToggleClickListener(ObbDownloadActivity obb) {
      owner = obb;
   }

   public void onClick(View v) {

      // 暂停/重启下载。
      if (owner.statePaused) {
         owner.remoteService.d();
      } else {
         owner.remoteService.c();
      }
      // 翻转标记的值。
      owner.setPausedState(!owner.statePaused);
   }
}
