/*
 * Handles a button on ObbDownloadActivity: it calls a(1) and then d() on the activity's
 * remoteService, and finally hides the cellMessage view.
 */
package app.obb.download;

import android.view.View;

// 按钮监听器 用于设置下载标志、继续下载并隐藏提示视图。
class DismissClickListener implements View.OnClickListener {

    final ObbDownloadActivity owner;

    DismissClickListener(ObbDownloadActivity obb) {
        owner = obb;
    }

    public void onClick(View view) {

        // 设置下载标志。
        owner.remoteService.a(1);

        // 继续下载并隐藏提示视图。
        owner.remoteService.d();
        owner.cellMessage.setVisibility(View.GONE);
    }
}
