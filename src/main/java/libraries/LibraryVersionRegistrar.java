/*
 * Component factory with two modes chosen by type. Type 0 returns a LibraryVersion that pairs the
 * stored library name with a value read from the device or app at creation time, picked by the
 * payload's kind. Any other type delegates to the payload's registrar inside a named Trace
 * section. For type 0 the container must supply a Context.
 */
package libraries;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Trace;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import app.components.ComponentConfig;
import app.components.LazyComponent;

public final class LibraryVersionRegistrar implements ComponentFactory {
    public final Object payload;
    public final String name;
    public final int type;

    @Override
    public final Object create(ComponentContainer container) {
        switch (this.type) {
            case 0:
                RadioCheckListener listener = (RadioCheckListener) this.payload;
                Context context1 = (Context) container.get(Context.class);
                String version1 = "";
                // Kind 11 gives the target SDK, 12 the minimum SDK, 13 the device form factor, and
                // any other kind the installer package name. Each leaves the version empty when
                // the value is unavailable. The payload must be both a RadioCheckListener and a
                // ComponentConfig, or the casts throw.
                switch (((ComponentConfig) listener).kind) {
                    case 11:
                        ApplicationInfo app1 = context1.getApplicationInfo();
                        if (app1 != null) {
                            version1 = Integer.toString(app1.targetSdkVersion);
                        }
                        break;
                    case 12:
                        ApplicationInfo applicationInfo = context1.getApplicationInfo();
                        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices
                        // report an empty version.
                        if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
                            version1 = Integer.toString(applicationInfo.minSdkVersion);
                        }
                        break;
                    case 13:
                        // Checks television, then watch, then automotive, and takes the first
                        // match. The embedded check runs only on API 26 and above, and a device
                        // with none of these features gets an empty string.
                        int sdk = Build.VERSION.SDK_INT;
                        PackageManager packageManager1 = context1.getPackageManager();
                        if (packageManager1.hasSystemFeature("android.hardware.type.television")) {
                            version1 = "tv";
                        } else {
                            packageManager1 = context1.getPackageManager();
                            if (packageManager1.hasSystemFeature("android.hardware.type.watch")) {
                                version1 = "watch";
                            } else {
                                packageManager1 = context1.getPackageManager();
                                if (packageManager1.hasSystemFeature("android.hardware.type.automotive")) {
                                    version1 = "auto";
                                } else if (sdk >= 26) {
                                    packageManager1 = context1.getPackageManager();
                                    if (packageManager1.hasSystemFeature("android.hardware.type.embedded")) {
                                        version1 = "embedded";
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        String installerPackageName = context1.getPackageManager().getInstallerPackageName(context1.getPackageName());
                        if (installerPackageName != null) {
                            // Spaces and slashes would break the space-separated name/version list.
                            String installingPackage = installerPackageName.replace(' ', '_').replace('/', '_');
                            version1 = installingPackage;
                        }
                }

                return new LibraryVersion(this.name, version1);

            default:
                LazyComponent component = (LazyComponent) this.payload;
                try {
                    // endSection runs in finally, so the trace section is closed even when the
                    // delegated create throws.
                    Trace.beginSection(this.name);
                    return component.registrar.create(container);
                } finally {
                    Trace.endSection();
                }
        }
    }

    public LibraryVersionRegistrar(String libraryName, int type, Object payload) {
        this.type = type;
        this.name = libraryName;
        this.payload = payload;
    }
}
