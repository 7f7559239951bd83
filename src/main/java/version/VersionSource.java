package version;

import android.content.Context;

/** Where module versions come from: the local build and the remote provider. */
public interface VersionSource {
    int getSortOrder(Context context, String versionName);

    int compareVersion(Context context, String versionName, boolean isCurrentVersion);
}
