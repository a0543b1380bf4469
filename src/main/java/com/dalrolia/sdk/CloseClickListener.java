package com.dalrolia.sdk;

import android.view.View;

/**
 * Forwards every click to the owning AccountMenuDialog's close().
 */
class CloseClickListener implements View.OnClickListener {
    final AccountMenuDialog parent;

    CloseClickListener(AccountMenuDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.close();
    }
}
