package jobs;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs scheduled work after a delay on the main thread. DEFAULT is the shared scheduler.
 */
public final class JobScheduler {
    public static final JobScheduler DEFAULT = new JobScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public final void schedule(Runnable job, long delayMillis) {
        handler.postDelayed(job, delayMillis);
    }

    public final void cancel(Runnable job) {
        handler.removeCallbacks(job);
    }
}
