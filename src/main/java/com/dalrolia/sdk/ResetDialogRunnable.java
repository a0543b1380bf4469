package com.dalrolia.sdk;

/**
 * Runnable that wraps a reportAppOpen call with three empty strings.
 */
class ResetDialogRunnable implements Runnable {
    final GosuSdk controller;

    ResetDialogRunnable(GosuSdk controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.reportAppOpen("", "", "");
    }
}
