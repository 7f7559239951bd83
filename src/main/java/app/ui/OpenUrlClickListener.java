/*
 * A dialog button handler that marks an event accepted, saves that status through
 * SharedHolder3.helper, and then opens the given URL in a viewing activity.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.soldevan.dalnolia.app.ProjectsTabActivity;
import app.database.SharedHolder3;
import com.dalnolia.android.data.Event;

public final class OpenUrlClickListener implements android.content.DialogInterface.OnClickListener {
    public final Event event;
    public final String url;
    public final ProjectsTabActivity tabActivity;

    public OpenUrlClickListener(Event event, String url, ProjectsTabActivity tabActivity) {
        this.event = event;
        this.url = url;
        this.tabActivity = tabActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Event event = this.event;
        String url = this.url;
        Context context = this.tabActivity;
        // The status is set in memory before the update, so it stays changed even if the update
        // throws.
        event.recStatus = "accepted";
        // Both steps share one try block. If the update throws, the URL is not opened and the
        // exception is only printed. A failure to open the URL is handled the same way.
        try {
            SharedHolder3.helper.updateEventStatus(event);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
