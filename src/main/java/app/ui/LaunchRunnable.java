package app.ui;

import com.soldevan.dalnolia.app.LauncherActivity;

/**
 * Posted after the update check: kind 0 routes the launcher (projects list for a signed-in user,
 * the sign-in choices otherwise).
 */
public final class LaunchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public LaunchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            default: {
                LauncherActivity activity = (LauncherActivity) this.target;
                // The activity may have been closed while the update check ran.
                if (!activity.isFinishing()) {
                    activity.handleIncomingIntent();
                }
            }
        }
    }
}
