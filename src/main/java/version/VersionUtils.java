package version;

import android.content.Context;

/**
 * Looks up the versions of an optional module. The local version is the MODULE_VERSION field of
 * the module's descriptor class when the app bundles it; the remote version comes from a provider
 * app, which this app does not use. 0 means the version is not available.
 */
public final class VersionUtils {
    private VersionUtils() {
    }

    public static int sortOrder(Context context, String moduleName) {
        try {
            Class<?> descriptor = Class.forName("com.google.android.gms.dynamite.descriptors." + moduleName + ".ModuleDescriptor", false, context.getClassLoader());
            return descriptor.getDeclaredField("MODULE_VERSION").getInt(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

    public static int versionCompare(Context context, String moduleName, boolean isCurrentVersion) {
        return 0;
    }
}
