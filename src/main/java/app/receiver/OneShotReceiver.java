package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

// Agenda a tarefa uma única vez, assim que ela estiver pronta, e então cancela o próprio registro.
public final class OneShotReceiver extends BroadcastReceiver {
    /**
     * Cleared after the first successful run; a receiver constructed with null never schedules
     * anything.
     */
    public CalendarFragment task;

    @Override // broadcast receiver
    public final synchronized void onReceive(Context context, Intent intent) {
        if (task == null)
            return;

        if (!task.isReady())
            return;

        Object lock = CalendarFragment.lock;
        task.scheduler.executor.schedule(task, 0, TimeUnit.SECONDS);
        context.unregisterReceiver(this);
        // Clearing task makes any later broadcast return early, so the task is scheduled at most
        // once.
        task = null;
    }

    public OneShotReceiver(CalendarFragment owner, CalendarFragment task) {
        this.task = task;
    }
}
