/*
 * Handles the OK button of ObbManager's no-storage dialog; it holds the manager but takes no
 * action on click.
 */
package app.obb;

import android.content.DialogInterface;

// 监听器 用于无外部存储时显示的对话框
class ObbDialogListener implements DialogInterface.OnClickListener{
    final ObbManager owner;

    ObbDialogListener(ObbManager manager) {
        owner = manager;
    }

    // 按下“确定”按钮时不做任何处理。
    public void onClick(DialogInterface dialog, int whichButton) {
    }

}
