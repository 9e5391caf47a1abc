/*
 * Probes the manager's connecting lock. If acquireConnecting succeeds, the lock is released at
 * once, so the probe leaves the manager as it found it.
 */
package com.draviria.remote.service;

/** Test helper: whether the manager takes the next command (no key is being sent). */
public final class SendGate {

    private SendGate() {
    }

    public static boolean isFree(RemoteController controller) {
        TvRemoteManager manager = (TvRemoteManager) controller;
        boolean free = manager.acquireConnecting();
        if (free) {
            manager.releaseConnecting();
        }
        return free;
    }
}
