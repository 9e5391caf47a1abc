/*
 * Keeps one SmartBarService and, each time it runs, opens that service's actionBarLayout.
 */
package com.draviria.remote.ui.smartbar;

class OpenBarLayoutRunnable implements Runnable {
    final SmartBarService bar;

    OpenBarLayoutRunnable( SmartBarService bar ) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.actionBarLayout.open();
    }
}
