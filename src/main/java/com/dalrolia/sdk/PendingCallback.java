/*
 * Implements SdkCallbacks with no methods of its own, keeping only the owning LoginDialog.
 */
package com.dalrolia.sdk;

class PendingCallback implements SdkCallbacks {
    PendingCallback(LoginDialog parent) {
        this.owner = parent;
    }

    final LoginDialog owner;
}
