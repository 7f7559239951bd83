/*
 * Identifies an Api together with a string tag so it can serve as a map or set key. equals
 * compares the Api, the options and the tag, and hashCode returns a hash of those same three
 * values. Options are always DefaultOptions.INSTANCE, so two keys can differ only by Api or tag.
 */
package app.support;

import java.util.Arrays;

import api.ApiOptions;
import app.callbacks.Preconditions;
import com.google.android.gms.common.api.Api;
import options.DefaultOptions;

public final class ApiKey {
    public final Api apiKey;
    public final ApiOptions options;
    public final int hashValue;
    public final String tag;

    public ApiKey(Api layout, String tag) {
        DefaultOptions defaultOptions = DefaultOptions.INSTANCE;
        this.apiKey = layout;
        this.options = defaultOptions;
        this.tag = tag;
        // Computed once here; Arrays.hashCode accepts a null Api or tag.
        this.hashValue = Arrays.hashCode(new Object[]{layout, defaultOptions, tag});
    }

    @Override
    public final boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that == this) {
            return true;
        }
        if (!(that instanceof ApiKey)) {
            return false;
        }
        ApiKey thatApiKey = (ApiKey) that;
        return Preconditions.equal(this.apiKey, thatApiKey.apiKey)
                && Preconditions.equal(this.options, thatApiKey.options)
                && Preconditions.equal(this.tag, thatApiKey.tag);
    }

    @Override
    public final int hashCode() {
        return this.hashValue;
    }
}
