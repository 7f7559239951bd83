package options;

import api.ApiOptions;

/**
 * The options of an API that takes none: one shared instance.
 */
public final class DefaultOptions implements ApiOptions {
    public static final DefaultOptions INSTANCE = new DefaultOptions();

    private DefaultOptions() {
    }
}
