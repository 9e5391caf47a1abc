/*
 * Posted by IrSetupFragment.onDownloadCount to update the download counter on the UI thread. A
 * positive count is shown as text; zero or a negative count hides the label but keeps its space.
 */
package com.draviria.remote.ui.fragments;

import android.view.View;

class SetCountRunnable implements Runnable {
    final IrSetupFragment fragment;
    final Integer count;

    SetCountRunnable(IrSetupFragment irSetupFragment, Integer count) {
        this.fragment = irSetupFragment;
        this.count = count;
    }

    @Override
    public void run() {
        if (count > 0) {
            fragment.downloadCounter.setVisibility(View.VISIBLE);
            fragment.downloadCounter.setText("" + count);

        } else {
            fragment.downloadCounter.setVisibility(View.INVISIBLE);
        }
    }
}
