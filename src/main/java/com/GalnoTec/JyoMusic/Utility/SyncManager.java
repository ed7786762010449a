package com.GalnoTec.JyoMusic.Utility;

/**
 * Holds the one flag that asks the home movie list for a full reload when it resumes; the
 * settings screen sets it.
 */
public class SyncManager {
    private static SyncManager instance;
    private boolean pending = false;

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
