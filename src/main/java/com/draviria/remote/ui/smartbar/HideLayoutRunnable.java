package com.draviria.remote.ui.smartbar;

class HideLayoutRunnable implements Runnable {
    final SmartBarService bar;

    HideLayoutRunnable( SmartBarService bar ) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.actionBarLayout.open();
    }
}
