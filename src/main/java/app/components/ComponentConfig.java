package app.components;

import libraries.RadioCheckListener;

/**
 * Says which platform value a library-version component reports: 11 target SDK, 12 minimum SDK,
 * 13 device type, anything else the installing store.
 */
public final class ComponentConfig implements RadioCheckListener {
    public final int kind;

    public ComponentConfig(int kind) {
        this.kind = kind;
    }
}
