/*
 * Receives events and passes selected ones on to a builder held by the target, whose type is fixed
 * by the kind. Kind 0 expects a CameraCaptureHolder and forwards only names in its event set,
 * possibly renamed. Any other kind expects an IncludedLayouts and forwards an event whose origin
 * is present, not "crash", and whose name isn't in ReportFileStore.blockedEvents. A target of the
 * wrong type throws ClassCastException.
 */
package app.tracking;

import android.os.Bundle;

import app.inject.ColorBlender;

import listeners.IncludedLayouts;

import camera.CameraCaptureHolder;

import java.util.HashSet;
import java.util.Set;

import fragments.AnimatedFragment;

import dialogs.ShareFragment;
import dialogs.WarningDialogBuilder;

public final class EventForwarder implements ShareFragment {
    public final int kind;
    public final Object target;

    public EventForwarder(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onEvent(final long timestampInMillis, final Bundle bundle, final String origin, final String name) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            default: {
                // The event is dropped when the origin is null or "crash", or when the name is
                // blocked.
                if (origin != null && !origin.equals("crash") && !ReportFileStore.blockedEvents.contains(name)) {
                    final Bundle bundle2 = new Bundle();
                    bundle2.putString("name", name);
                    bundle2.putLong("timestampInMillis", timestampInMillis);
                    // The incoming bundle is nested whole under "params" instead of being copied
                    // key by key.
                    bundle2.putBundle("params", bundle);
                    ((WarningDialogBuilder) ((IncludedLayouts) target).builder).send(3, bundle2);
                    return;
                }
                return;
            }
            case 0: {
                final CameraCaptureHolder cameraCaptureHolder = (CameraCaptureHolder) target;
                if (((Set) cameraCaptureHolder.events).contains(name)) {
                    final Bundle bundle3 = new Bundle();
                    final HashSet blockedEvents = ReportFileStore.blockedEvents;
                    final String mapped = ColorBlender.mapEventName(name, AnimatedFragment.prefix, AnimatedFragment.suffix);
                    String string = name;
                    // A null result from mapEventName means no mapping, so the original name is
                    // kept.
                    if (mapped != null) {
                        string = mapped;
                    }
                    // The chosen name goes under the key "events" and is sent with code 2, where
                    // the other branch sends code 3.
                    bundle3.putString("events", string);
                    ((WarningDialogBuilder) cameraCaptureHolder.builder).send(2, bundle3);
                    return;
                }
                return;
            }
        }
    }
}
