package version;

import android.content.Context;

/** Picks the version of a module to use. */
public interface VersionSelector {
    VersionResult compareResources(Context context, String versionName, VersionSource provider);
}
