package app.menu;

import android.view.View;

/**
 * Click listener a binding attaches to one of its views. The click is reported to the binding (or
 * any other host) that implements {@link Listener}, together with the id the binding gave this
 * source, so one binding can serve several clickable views.
 */
public final class ClickHandler implements View.OnClickListener {
    /** Receives the clicks of every ClickHandler created for it. */
    public interface Listener {
        void onBoundClick(int sourceId, View view);
    }

    public final int sourceId;
    public final Object host;

    public ClickHandler(int sourceId, Object host) {
        this.sourceId = sourceId;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host instanceof Listener) {
            ((Listener) host).onBoundClick(sourceId, view);
        }
    }
}
