package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import adapter.UserListAdapter;
import api.ApiResult;
import com.soldevan.dalnolia.app.AddProjectActivity;
import com.soldevan.dalnolia.app.AddReportActivity;
import com.soldevan.dalnolia.app.CreateAccountActivity;
import com.soldevan.dalnolia.app.DownloadPdfDrawingActivity;
import com.soldevan.dalnolia.app.DownloadReportActivity;
import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.ImageTakerActivity;
import com.soldevan.dalnolia.app.ImageViewActivity;
import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.ReportDetailsActivity;
import com.soldevan.dalnolia.app.SendReportActivity;
import com.soldevan.dalnolia.app.SignInActivity;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.dalnolia.android.actionsheets.IssueAssignActionSheet;
import com.dalnolia.android.actionsheets.IssueMoveActionSheet;
import com.dalnolia.android.actionsheets.IssueReassignActionSheet;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.network.response.result.RequestDrawingResult;
import com.dalnolia.android.network.response.result.RequestReportResult;
import repository.HistoryStore;
import repository.ProjectStore;
import repository.UserStore;
import store.MediaStore;
import store.ReportStore;
import util.DialogButtonListener;
import util.UiUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * One class serves many callback interfaces, and mode picks the branch in each. target must have
 * the type the chosen mode casts it to, otherwise a ClassCastException is thrown at the first use.
 */
public final class ActionDispatcher implements androidx.lifecycle.Observer, b2.b_2, a2.i_2, k5.a_2, d3.a_2, l4.f_2 {
    public final int mode;
    public final Object target;

    public ActionDispatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Action 0 opens the viewer with the whole id list and current index. Action 7 edits only the
     * current image, and the result comes back under editImageRequestCode. Action 14 runs after
     * pending UI messages. Other values are ignored.
     */
    public void onMediaAction(int action) {
        HostActivity hostActivity = (HostActivity) target;
        ArrayList images = hostActivity.mediaIds;
        switch (action) {
            case 0: {
                Intent intent = new Intent(hostActivity, ImageViewActivity.class);
                intent.putExtra("MEDIA_ID_STRING", images);
                intent.putExtra("CurrentImageIndex", hostActivity.currentImageIndex);
                hostActivity.startActivity(intent);
                break;
            }
            case 7: {
                Intent intent = new Intent(hostActivity, EditImageActivity.class);
                // currentImageIndex must be inside mediaIds here, or get throws
                // IndexOutOfBoundsException.
                intent.putExtra("MEDIA_ID_STRING", (String) images.get(hostActivity.currentImageIndex));
                hostActivity.startActivityForResult(intent, hostActivity.editImageRequestCode);
                break;
            }
            case 14: {
                hostActivity.getBinding().rootView.post(new AppModule(hostActivity, 1));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Mode 16 sends one request and returns its status; any other mode folds cursor rows into a
     * map and returns null.
     */
    @Override
    public Object b(Object o) {
        try {
            switch (mode) {
                case 16: {
                    s1.d_2 backend = (s1.d_2) target;
                    s1.b_2 request = (s1.b_2) o;
                    URL url = request.a;
                    if (Log.isLoggable(z8.m_2.w("CctTransportBackend"), 4)) {
                        String.format("Making request to: %s", url);
                    }
                    HttpURLConnection connection = (HttpURLConnection) request.a.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.g);
                    connection.setDoOutput(true);
                    // Redirects are not followed automatically. A 301, 302 or 307 is handed back
                    // to the caller with its Location, so the caller decides whether to resend the
                    // POST there.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
                    // This header must stay in step with the GZIPOutputStream wrapping below.
                    // Removing one without the other sends a body the server cannot decode.
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.c;
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Try-with-resources closes in reverse order, so the GZIPOutputStream is
                    // closed first and writes its trailer before the connection stream closes. The
                    // request body is complete only once this block exits.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream stream = new GZIPOutputStream(outputStream)) {
                        backend.a.n(request.b, new BufferedWriter(new OutputStreamWriter(stream)));
                    } catch (ConnectException | UnknownHostException e) {
                        z8.m_2.w("CctTransportBackend");
                        return new s1.c_2(500, null, 0L);
                    } catch (c5.b_2 | IOException e) {
                        z8.m_2.w("CctTransportBackend");
                        return new s1.c_2(400, null, 0L);
                    }
                    int responseCode = connection.getResponseCode();
                    Integer boxedCode = responseCode;
                    if (Log.isLoggable(z8.m_2.w("CctTransportBackend"), 4)) {
                        String.format("Status Code: %d", boxedCode);
                    }
                    z8.m_2.r(connection.getHeaderField("Content-Type"), "CctTransportBackend",
                            "Content-Type: %s");
                    z8.m_2.r(connection.getHeaderField("Content-Encoding"), "CctTransportBackend",
                            "Content-Encoding: %s");
                    // Only these three codes carry a redirect URL; any other 3xx falls through to
                    // the non-200 branch. A missing or malformed Location header makes new URL
                    // throw MalformedURLException, which sneakyThrow passes up.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = connection.getHeaderField("Location");
                        return new s1.c_2(responseCode, new URL(location), 0L);
                    }
                    // Any status other than 200, including other 2xx codes, returns without
                    // reading the body, so the third field stays 0.
                    if (responseCode != 200) {
                        return new s1.c_2(responseCode, null, 0L);
                    }
                    // The response is unzipped only when the server says it is gzip. A plain body
                    // is read as is, so the parser sees text in both cases.
                    try (InputStream inputStream = connection.getInputStream();
                         InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                 ? new GZIPInputStream(inputStream) : inputStream) {
                        long nextRequestWait = t1.n_2.a(new BufferedReader(new InputStreamReader(stream))).a;
                        return new s1.c_2(responseCode, null, nextRequestWait);
                    }
                }
                default: {
                    // Every mode other than 16 takes this path, so target must be a Map and o a
                    // Cursor.
                    Map map = (Map) target;
                    Cursor cursor = (Cursor) o;
                    r1.b_2 defaultEncoding = a2.k_2.v;
                    // Rows are grouped by column 0. The key is boxed as Long, so a map filled with
                    // Integer keys would never match. Pairs from columns 1 and 2 collapse in a set
                    // only if a2.j_2 defines equality.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        Set set = (Set) map.get(id);
                        if (set == null) {
                            set = new HashSet<>();
                            map.put(id, set);
                        }
                        set.add(new a2.j_2(cursor.getString(1), cursor.getString(2)));
                    }
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Anything thrown in either mode, including checked IOException or
            // MalformedURLException, leaves this method unwrapped, even though b declares no
            // checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object c() {
        switch (mode) {
            case 17: {
                a2.k_2 eventStore = (a2.k_2) target;
                // The cutoff is eventStore.r's value minus eventStore.t.d; e.g. 1,000,000 − 86,400
                // = 913,600. The callback's result is unboxed, so it must never be null.
                long cutoff = ((c2.b_2) eventStore.r).a() - eventStore.t.d;
                return ((Integer) eventStore.q(new a2.e_2(eventStore, cutoff))).intValue();
            }
            case 18: {
                a2.k_2 eventStore = (a2.k_2) ((z1.j_2) target).i;
                eventStore.q(new a2.g_2(eventStore, 0));
                return null;
            }
            case 19: {
                a2.k_2 eventStore = (a2.k_2) target;
                int metricsDefault = x1.a_2.e;
                i5.i_2 metricsBuilder = new i5.i_2(10);
                HashMap droppedCounts = new HashMap<>();
                // setTransactionSuccessful is reached only if B returns. If it throws,
                // endTransaction rolls back and the exception propagates after the finally block.
                SQLiteDatabase database = eventStore.a();
                database.beginTransaction();
                x1.a_2 metrics;
                try {
                    metrics = (x1.a_2) a2.k_2.B(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new QueryCallback(5, eventStore, droppedCounts, metricsBuilder));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return metrics;
            }
            default: {
                z1.l_2 scheduler = (z1.l_2) target;
                a2.k_2 eventStore = (a2.k_2) scheduler.b;
                for (u1.i_2 context : (Iterable<u1.i_2>) eventStore.q(new m4.i_2(2))) {
                    ((z1.d_2) scheduler.c).a(context, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Mode 0 builds the crash-reporting component; any other mode builds h5.c_2 from the
     * container's dependencies.
     */
    @Override
    public Object d(androidx.appcompat.widget.f3_2 container) {
        switch (mode) {
            case 0: {
                CrashlyticsRegistrar crashlyticsRegistrar = (CrashlyticsRegistrar) target;
                g4.g_2 firebaseApp = (g4.g_2) container.a(g4.g_2.class);
                k5.b_2 nativeComponentDeferred = container.w(o4.a_2.class);
                k5.b_2 analyticsDeferred = container.w(i4.a_2.class);
                l5.e_2 remoteConfigInteropDeferred = (l5.e_2) container.a(l5.e_2.class);
                firebaseApp.a();
                Context context = firebaseApp.a;
                String packageName = context.getPackageName();
                w4.b_2 fileStore = new w4.b_2(context);
                r4.s_2 sVar = new r4.s_2(firebaseApp);
                r4.w_2 wVar = new r4.w_2(context, packageName, remoteConfigInteropDeferred, sVar);

                o4.b_2 nativeComponent = new o4.b_2(nativeComponentDeferred);
                n4.b_2 analyticsProxy = new n4.b_2(analyticsDeferred);
                ExecutorService crashHandlerExecutor = r4.f_2.c("Crashlytics Exception Handler");
                n4.a_2 breadcrumbSource = new n4.a_2(analyticsProxy);
                n4.a_2 eventLogger = new n4.a_2(analyticsProxy);
                r4.p_2 core = new r4.p_2(firebaseApp, wVar, nativeComponent, sVar, breadcrumbSource, eventLogger, fileStore, crashHandlerExecutor);

                firebaseApp.a();
                String googleAppId = firebaseApp.c.b;
                String appBuildId = r4.f_2.I(context);

                ArrayList buildIdsList = new ArrayList<>();
                int libsResId = r4.f_2.J(context, "com.google.firebase.crashlytics.build_ids_lib", "array");
                int archResId = r4.f_2.J(context, "com.google.firebase.crashlytics.build_ids_arch", "array");
                int buildIdResId = r4.f_2.J(context, "com.google.firebase.crashlytics.build_ids_build_id", "array");
                // A zero id for any of the three arrays leaves buildIdsList empty instead of
                // partly filled.
                if (libsResId == 0 || archResId == 0 || buildIdResId == 0) {
                    Object[] objArr = new Object[3];
                    objArr[0] = Integer.valueOf(libsResId);
                    objArr[1] = Integer.valueOf(archResId);
                    objArr[2] = Integer.valueOf(buildIdResId);
                    String.format("Could not find resources: %d %d %d", objArr);
                }
                else {
                    String[] libs = context.getResources().getStringArray(libsResId);
                    String[] arch = context.getResources().getStringArray(archResId);
                    String[] buildId = context.getResources().getStringArray(buildIdResId);
                    // The three arrays are parallel. If any length differs, nothing is added; for
                    // example 3 libs, 3 archs and 2 build ids give an empty list.
                    if (libs.length != buildId.length || arch.length != buildId.length) {
                        Object[] objArr2 = new Object[3];
                        objArr2[0] = Integer.valueOf(libs.length);
                        objArr2[1] = Integer.valueOf(arch.length);
                        objArr2[2] = Integer.valueOf(buildId.length);
                        String.format("Lengths did not match: %d %d %d", objArr2);
                    }
                    else {
                        // Entry i pairs libs[i], arch[i] and buildId[i], so all three arrays must
                        // keep the same order.
                        for (int index = 0; index < buildId.length; index++) {
                            String lib = libs[index];
                            String arch1 = arch[index];
                            String build = buildId[index];
                            buildIdsList.add(new r4.c_2(lib, arch1, build));
                        }
                    }
                }

                for (r4.c_2 buildIdInfo : (ArrayList<r4.c_2>) buildIdsList) {
                    String.format("Build id for %s on %s: %s", buildIdInfo.a, buildIdInfo.b, buildIdInfo.c);
                }

                z2.d5_2 unityVersionProvider = new z2.d5_2((Object) context, 9);
                String packageName1;
                String installerPackageName;
                String versionCodeStr;
                String version;
                try {
                    packageName1 = context.getPackageName();
                    installerPackageName = wVar.d();
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName1, 0);
                    versionCodeStr = Integer.toString(packageInfo.versionCode);
                    String versionName = packageInfo.versionName;
                    // A null versionName is reported as "0.0". versionCode is the int form, turned
                    // into a decimal string.
                    version = versionName == null ? "0.0" : versionName;
                } catch (PackageManager.NameNotFoundException exception) {
                    return null;
                }
                com.google.android.material.datepicker.c_2 appData = new com.google.android.material.datepicker.c_2(googleAppId,
                        appBuildId, buildIdsList, installerPackageName, packageName1, versionCodeStr, version,
                        unityVersionProvider);
                ExecutorService startupExecutor = r4.f_2.c("com.google.firebase.crashlytics.startup");
                x3.e_2 requestFactory = new x3.e_2(0);
                String installerPackageName1 = wVar.d();
                h5.d_2 timeProvider = new h5.d_2(29, 0);
                y4.d_2 settingsParser = new y4.d_2(timeProvider);
                y4.d_2 cachedSettingsIo = new y4.d_2(fileStore);
                Locale locale = Locale.US;
                String settingsUrl = String.format(locale, "https://firebase-settings.crashlytics.com/spi/v2/platforms/android/gmp/%s/settings", googleAppId);
                e.d_2 settingsCall = new e.d_2(settingsUrl, requestFactory);
                String deviceFilter = r4.w_2.h;
                // Manufacturer and model are stripped with the pattern in r4.w_2.h and joined with
                // "/", for example "Maker/Model1".
                String deviceModel = String.format(locale, "%s/%s", Build.MANUFACTURER.replaceAll(deviceFilter, ""), Build.MODEL.replaceAll(deviceFilter, ""));
                String osBuildVersion = Build.VERSION.INCREMENTAL.replaceAll(deviceFilter, "");
                String osDisplayVersion = Build.VERSION.RELEASE.replaceAll(deviceFilter, "");
                // Nulls are dropped, hyphens removed and parts lower-cased, then sorted so the
                // hash does not depend on part order. Example: "1-A" and "b" become "1a" and "b",
                // which are joined as "1ab" and SHA-1 hashed.
                String[] idParts = new String[]{r4.f_2.I(context), googleAppId, version, versionCodeStr};
                ArrayList idPartsList = new ArrayList<>();
                for (int index = 0; index < 4; ++index) {
                    String part = idParts[index];
                    if (part != null) {
                        idPartsList.add(part.replace("-", "").toLowerCase(Locale.US));
                    }
                }
                Collections.sort(idPartsList);
                StringBuilder builder = new StringBuilder();
                for (String part : (ArrayList<String>) idPartsList) {
                    builder.append(part);
                }

                String joinedParts = builder.toString();
                String instanceId;
                // An empty join gives a null id, while a missing SHA-1 provider gives "". Code
                // comparing the id sees these as two different values.
                if (joinedParts.length() > 0) {
                    byte[] bytes = joinedParts.getBytes();
                    instanceId = "";
                    try {
                        MessageDigest digest = MessageDigest.getInstance("SHA-1");
                        digest.update(bytes);
                        instanceId = r4.f_2.M(digest.digest());
                    } catch (NoSuchAlgorithmException e) {
                        // instance id stays empty
                    }
                } else {
                    instanceId = null;
                }

                int installerId = r4.t_2.determineFrom(installerPackageName1).getId();
                y4.f_2 settingsRequest = new y4.f_2(googleAppId, deviceModel, osBuildVersion, osDisplayVersion, wVar,
                        instanceId, version, versionCodeStr, installerId);
                z1.k_2 settingsController = new z1.k_2(context, settingsRequest, timeProvider, settingsParser,
                        cachedSettingsIo, settingsCall, sVar);
                y4.c_2 useCache = y4.c_2.USE_CACHE;
                y4.b_2 cachedSettings;
                d3.r_2 settingsTask;
                // The cache is used directly only when the stored "existing_instance_identifier"
                // equals settingsRequest.f and a cached read succeeds. Then the settings task is
                // already complete. Otherwise even expired settings are applied as a stopgap
                // before a fetch is chained.
                if (((Context) settingsController.q).getSharedPreferences("com.google.firebase.crashlytics", 0)
                        .getString("existing_instance_identifier", "").equals(((y4.f_2) settingsController.r).f)
                        && (cachedSettings = settingsController.d(useCache)) != null) {
                    ((AtomicReference) settingsController.x).set(cachedSettings);
                    ((d3.j_2) ((AtomicReference) settingsController.y).get()).c(cachedSettings);
                    settingsTask = d4.b_2.H(null);
                } else {
                    y4.b_2 expiredSettings = settingsController.d(y4.c_2.IGNORE_CACHE_EXPIRATION);
                    if (expiredSettings != null) {
                        ((AtomicReference) settingsController.x).set(expiredSettings);
                        ((d3.j_2) ((AtomicReference) settingsController.y).get()).c(expiredSettings);
                    }
                    r4.s_2 dataCollection = (r4.s_2) settingsController.w;
                    d3.r_2 collectionTask = dataCollection.f.a;
                    d3.r_2 automaticTask;
                    // dataCollection.c is read under dataCollection.b so it is not seen
                    // half-replaced by another holder of that lock.
                    synchronized (dataCollection.b) {
                        automaticTask = dataCollection.c.a;
                    }
                    ExecutorService utilsExecutor = r4.b0_2.a;
                    d3.j_2 completion = new d3.j_2();
                    r4.z_2 completer = new r4.z_2(0, completion);
                    // Both data-collection tasks report to the same completer. The fetch
                    // continuation hangs off completion.a and runs on startupExecutor, never on
                    // the calling thread.
                    collectionTask.c(startupExecutor, completer);
                    automaticTask.c(startupExecutor, completer);
                    y4.d_2 fetchContinuation = new y4.d_2(settingsController);
                    settingsTask = completion.a.h(startupExecutor, fetchContinuation);
                }
                settingsTask.c(startupExecutor, new x3.e_2(28));

                i5.i_2 backgroundWorker = core.m;
                w4.b_2 coreFileStore = core.i;
                Context context2 = core.a;
                // RequireBuildId defaults to true. A bool resource takes precedence over a string
                // one, and the string is parsed with Boolean.parseBoolean, so any text but "true"
                // in any case gives false.
                boolean zHasRequiredBuildId = true;
                if (context2 != null) {
                    Resources resources = context2.getResources();
                    if (resources != null) {
                        int boolResId = r4.f_2.J(context2, "com.crashlytics.RequireBuildId", "bool");
                        if (boolResId > 0) {
                            zHasRequiredBuildId = resources.getBoolean(boolResId);
                        } else {
                            int stringResId = r4.f_2.J(context2, "com.crashlytics.RequireBuildId", "string");
                            if (stringResId > 0) {
                                zHasRequiredBuildId = Boolean.parseBoolean(context2.getString(stringResId));
                            }
                        }
                    }
                }
                String fingerprint = (String) appData.b;
                // If the build id is required and empty, this throws and no component is built. It
                // can pass only when the resource sets the requirement to false.
                if (zHasRequiredBuildId && TextUtils.isEmpty(fingerprint)) {
                    throw new IllegalStateException("The Crashlytics build ID is missing. This occurs when the Crashlytics Gradle plugin is missing from your app's build configuration. Please review the Firebase Crashlytics onboarding instructions at https://firebase.google.com/docs/crashlytics/get-started?platform=android#add-plugin");
                }
                new r4.d_2(core.h);
                String sessionId = r4.d_2.b;
                boolean initializeAsync = false;
                try {
                    core.f = new z2.d5_2("crash_marker", coreFileStore, 13);
                    core.e = new z2.d5_2("initialization_marker", coreFileStore, 13);
                    w4.b_2 metadataStore = new w4.b_2(sessionId, coreFileStore, backgroundWorker);
                    s4.c_2 logFileManager = new s4.c_2(coreFileStore);
                    z4.a_2[] trimStrategies = {new r2.l_2(10, 2)};
                    a0.b_2 stackTraceTrimmer = new a0.b_2(trimStrategies);
                    r4.y_2 reportingCoordinator = r4.y_2.b(core.a, core.h, core.i, appData, logFileManager, metadataStore,
                            stackTraceTrimmer, settingsController, core.c);
                    core.g = new r4.m_2(core.a, core.m, core.h, core.b, core.i, core.f, appData, metadataStore,
                            logFileManager, reportingCoordinator, core.n, core.k);
                    z2.d5_2 initializationMarker = core.e;
                    w4.b_2 markerStore = (w4.b_2) initializationMarker.s;
                    String markerName = (String) initializationMarker.r;
                    File markerDir = (File) markerStore.c;
                    // Whether the initialization marker file exists is read once, before any setup
                    // below can change it, and it picks the sync or async path at the end.
                    boolean exists = new File(markerDir, markerName).exists();
                    d3.r_2 crashCheckTask = backgroundWorker.B(new r4.o_2(core, 1));
                    try {
                        // The result is not used, and any failure is swallowed, so this check
                        // cannot stop startup.
                        Boolean didCrash = (Boolean) r4.b0_2.a(crashCheckTask);
                        Boolean.TRUE.equals(didCrash);
                    } catch (Exception e) {
                        // the previous-crash check is best effort
                    }

                    r4.m_2 controller = core.g;
                    // The current default handler is read before it is replaced and is passed into
                    // the new r4.r_2.
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    controller.e.B(new u0.e_2(5, controller, sessionId));
                    r4.h_2 crashListener = new r4.h_2(controller);
                    o4.a_2 nativeComponentRef = controller.j;
                    Thread.setDefaultUncaughtExceptionHandler(controller.m = new r4.r_2(crashListener, settingsController,
                            uncaughtExceptionHandler, nativeComponentRef));
                    // With no marker, init runs async. With a marker, init waits briefly only when
                    // the device looks connected. Without ACCESS_NETWORK_STATE permission the
                    // device counts as connected.
                    if (!exists) {
                        initializeAsync = true;
                    } else {
                        boolean connected = true;
                        if (context2.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context2.getSystemService("connectivity")).getActiveNetworkInfo();
                            connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                        }
                        if (!connected) {
                            initializeAsync = true;
                        } else {
                            Future<?> future = core.l.submit(new a4.j_2(2, core, settingsController));
                            try {
                                // Waits at most 3 seconds. A timeout or failure does not cancel
                                // the future, so that work may still finish on core.l after
                                // startup has moved on.
                                future.get(3L, TimeUnit.SECONDS);
                            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                                // initialization continues without waiting
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Any setup failure clears core.g, but the component is still returned and
                    // initializeAsync keeps whatever it was set to before the failure.
                    core.g = null;
                }
                // This is scheduled on every path, including after a setup failure.
                d4.b_2.i(startupExecutor, new h2.j_2(initializeAsync, core, settingsController, 1));
                return new n4.c_2(core);
            }
            default: {
                l4.u_2 qualified = (l4.u_2) target;
                Context context = (Context) container.a(Context.class);
                String persistenceKey = ((g4.g_2) container.a(g4.g_2.class)).d();
                Set set = container.x(h5.d_2.class);
                k5.c_2 provider = container.k(q5.b_2.class);
                Executor executor = (Executor) container.i(qualified);
                return new h5.c_2(context, persistenceKey, set, provider, executor);
            }
        }
    }

    @Override
    public void e(k5.c_2 provider) {
        ((o4.b_2) target).b.set((o4.a_2) provider.get());
    }

    @Override
    public Object f(d3.i_2 task) {
        switch (mode) {
            // The result is true whenever the task succeeded, whatever the delete returned. On
            // failure task.e() is called and false is returned.
            case 25:
                boolean result = false;
                if (task.g()) {
                    r4.a_2 report = (r4.a_2) task.f();
                    String sessionId = report.b;
                    File reportFile = report.c;
                    boolean deleted = reportFile.delete();
                    String filePath = reportFile.getPath();
                    result = true;
                } else {
                    task.e();
                }

                return Boolean.valueOf(result);
            default:
                // Every mode but 25 only releases one waiter on the latch.
                CountDownLatch latch = (CountDownLatch) target;
                ExecutorService utilsExecutor = r4.b0_2.a;
                latch.countDown();
                return null;
        }
    }

    @Override
    public void onChanged(Object obj) {
        // Modes not listed here, such as 12, fall to the default branch and treat target as
        // IssueReassignActionSheet.
        switch (mode) {
            case 1:
                ArrayAdapter adapter = (e.i_2) target;
                adapter.clear();
                adapter.addAll((List) obj);
                break;
            case 2:
                ((AddProjectActivity) target).hideProgress();
                // obj is unboxed, so it must be a non-null Boolean. Progress is hidden first, so
                // it goes away on failure too, while the screen stays open.
                if ((Boolean) obj) {
                    Toast.makeText((Context) target, ((AddProjectActivity) target).getResources().getString(R.string.Project_edited_successfully), Toast.LENGTH_SHORT).show();
                    ((AddProjectActivity) target).finish();
                }
                break;
            case 3:
                ((AddReportActivity) target).hideProgress();
                if ((Boolean) obj) {
                    Toast.makeText((Context) target, ((AddReportActivity) target).getResources().getString(R.string.Report_edited_succesfully), Toast.LENGTH_SHORT).show();
                    ((AddReportActivity) target).finish();
                }
                break;
            case 4:
                ((CreateAccountActivity) target).progressDialog.dismiss();
                // The progress dialog is dismissed on both outcomes. When data and error are both
                // null, nothing is shown at all.
                if (((ApiResult) obj).data != null) {
                    String createAccountTxt = ((CreateAccountActivity) target).getString(R.string.Create_Account);
                    String createAccountResultMsg = ((CreateAccountActivity) target).getString(R.string.Account_created_successfully);
                    Intent intent = new Intent((Context) target, SignInActivity.class);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder((Context) target);
                    AlertDialog createAccountDialog = alertDialogBuilder.create();
                    createAccountDialog.setTitle(createAccountTxt);
                    createAccountDialog.setMessage(createAccountResultMsg);
                    createAccountDialog.setButton("OK", new DialogButtonListener(((CreateAccountActivity) target), intent, 0));
                    createAccountDialog.show();
                }
                else {
                    Exception e = ((ApiResult) obj).error;
                    if (e != null) {
                        UiUtils.showAlert((Context) target, ((CreateAccountActivity) target).getString(R.string.Create_Account), ErrorMessages.describe(e), false);
                    }
                }
                break;
            case 5:
                Object object = ((ApiResult) obj).data;
                if (object != null) {
                    // Only the meta object id is checked. The name is built from projectName and
                    // drawingName, and an existing file gets " (2)", " (3)" and so on. Example: if
                    // "PDFDrawing_P_D.pdf" exists, the next try is "PDFDrawing_P_D (2).pdf".
                    if (!TextUtils.isEmpty(((RequestDrawingResult) object).getExportDrawing().getMetaObjectId())) {
                        ((DownloadPdfDrawingActivity) target).outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDFDrawing_" + ((DownloadPdfDrawingActivity) target).projectName + "_" + ((DownloadPdfDrawingActivity) target).drawingName + '.' + "pdf");
                        if (((DownloadPdfDrawingActivity) target).outputFile.exists()) {
                            int index = 2;
                            while (true) {
                                ((DownloadPdfDrawingActivity) target).outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDFDrawing_" + ((DownloadPdfDrawingActivity) target).projectName + "_" + ((DownloadPdfDrawingActivity) target).drawingName + " (" + index + ')' + '.' + "pdf");
                                if (!((DownloadPdfDrawingActivity) target).outputFile.exists()) {
                                    break;
                                }
                                ++index;
                            }
                        }
                        ((DownloadPdfDrawingActivity) target).downloadUrl = "https://files.example:8443/service/v2" + "/downloadReport?reportFileName=" + ((DownloadPdfDrawingActivity) target).exportFileName + '.' + "pdf" + "&export_type=drawing" + "&report_name=" + ((DownloadPdfDrawingActivity) target).drawingName.replace(" ", "%20");
                        ((DownloadPdfDrawingActivity) target).statusText.setTextColor(((DownloadPdfDrawingActivity) target).getResources().getColor(R.color.white));
                        ((DownloadPdfDrawingActivity) target).statusText.setText(R.string.ready);
                        ((DownloadPdfDrawingActivity) target).readyIcon.setVisibility(View.VISIBLE);
                        ((DownloadPdfDrawingActivity) target).downloadButton.setBackgroundColor(((DownloadPdfDrawingActivity) target).getResources().getColor(R.color.green_button));
                        ((DownloadPdfDrawingActivity) target).downloadButton.setEnabled(true);
                    }
                    else {
                        ((DownloadPdfDrawingActivity) target).statusText.setTextColor(((DownloadPdfDrawingActivity) target).getResources().getColor(R.color.red));
                        ((DownloadPdfDrawingActivity) target).statusText.setText(R.string.Error);
                    }
                } else {
                    ((DownloadPdfDrawingActivity) target).statusText.setTextColor(((DownloadPdfDrawingActivity) target).getResources().getColor(R.color.red));
                    ((DownloadPdfDrawingActivity) target).statusText.setText(R.string.Error);
                }
                break;
            case 6:
                Object object2 = ((ApiResult) obj).data;
                if (object2 != null) {
                    List<String> list = ((RequestReportResult) object2).getExportDynamicReport().getExportReport();
                    // The first export name is taken only when the list is non-empty; otherwise
                    // any earlier exportFileName is kept. If it is still empty, nothing changes on
                    // screen and no error is shown.
                    if (list.size() > 0) {
                        ((DownloadReportActivity) target).exportFileName = list.get(0);
                    }
                    if (!TextUtils.isEmpty(((DownloadReportActivity) target).exportFileName)) {
                        ((DownloadReportActivity) target).outputFile = new File(((DownloadReportActivity) target).getExternalFilesDir(
                                Environment.DIRECTORY_DOWNLOADS) + File.separator + "Report_" + ((DownloadReportActivity) target).projectName + "_" + ((DownloadReportActivity) target).reportName + '.' + ((DownloadReportActivity) target).fileExtension);
                        // Same numbering rule as the drawing download, but in the app's own
                        // external downloads folder with the activity's fileExtension.
                        if (((DownloadReportActivity) target).outputFile.exists()) {
                            int index2 = 2;
                            while (true) {
                                ((DownloadReportActivity) target).outputFile = new File(((DownloadReportActivity) target).getExternalFilesDir(
                                        Environment.DIRECTORY_DOWNLOADS) + File.separator + "Report_" + ((DownloadReportActivity) target).projectName + "_" + ((DownloadReportActivity) target).reportName + " (" + index2 + ')' + '.' + ((DownloadReportActivity) target).fileExtension);
                                if (!((DownloadReportActivity) target).outputFile.exists()) {
                                    break;
                                }
                                ++index2;
                            }
                        }
                        ((DownloadReportActivity) target).downloadUrl = "https://files.example:8443/service/v2" + "/downloadReport?reportFileName=" + ((DownloadReportActivity) target).exportFileName + "&project_name=" + ((DownloadReportActivity) target).projectName.replace(" ", "%20") + "&report_name=" + ((DownloadReportActivity) target).reportName.replace(" ", "%20");
                        // The report is marked updated as soon as a download URL exists, before
                        // the user downloads anything.
                        ReportStore.INSTANCE.markUpdated(((DownloadReportActivity) target).reportId);
                        ((DownloadReportActivity) target).statusText.setTextColor(((DownloadReportActivity) target).getResources().getColor(R.color.white));
                        ((DownloadReportActivity) target).statusText.setText(R.string.ready);
                        ((DownloadReportActivity) target).readyIcon.setVisibility(View.VISIBLE);
                        ((DownloadReportActivity) target).downloadButton.setBackgroundColor(((DownloadReportActivity) target).getResources().getColor(
                                R.color.green_button));
                        ((DownloadReportActivity) target).downloadButton.setEnabled(true);
                    }
                } else {
                    ((DownloadReportActivity) target).statusText.setTextColor(((DownloadReportActivity) target).getResources().getColor(R.color.red));
                    ((DownloadReportActivity) target).statusText.setText(R.string.Error);
                }
                break;
            case 7:
                ((ImageTakerActivity) target).hideProgress();
                // A null path, an undecodable file or a recycled bitmap all lead to the same toast
                // and a retake.
                if ((String) obj != null) {
                    ((ImageTakerActivity) target).capturedBitmap = BitmapFactory.decodeFile((String) obj);

                    if (((ImageTakerActivity) target).capturedBitmap == null || ((ImageTakerActivity) target).capturedBitmap.isRecycled()) {
                        Toast.makeText((Context) target, "Could not process captured image", Toast.LENGTH_LONG).show();
                        ((ImageTakerActivity) target).retakeImage();
                    } else {
                        ((ImageTakerActivity) target).imageEditor.setBitmap(((ImageTakerActivity) target).capturedBitmap);
                    }

                } else {
                    Toast.makeText((Context) target, "Could not process captured image", Toast.LENGTH_LONG).show();
                    ((ImageTakerActivity) target).retakeImage();
                }
                break;
            case 8:
                ((IssueDetailFragment) target).issue = ((Issue) obj);
                // A null issue leaves every view as it was.
                if (((IssueDetailFragment) target).issue != null) {
                    // Thumbnails are 8.75% of screen height plus 3 px; e.g. 1920 px gives 168,
                    // laid out as 171 by 171 with 3 px padding.
                    int imageButtonWidth = (int) (((IssueDetailFragment) target).k().getResources().getDisplayMetrics().heightPixels * 0.0875);
                    ArrayList allMedia = MediaStore.INSTANCE.getMediaForIssue(((IssueDetailFragment) target).issue.guid);
                    if (((IssueDetailFragment) target).mediaIds == null) {
                        ((IssueDetailFragment) target).mediaIds = new ArrayList();
                    }
                    ((IssueDetailFragment) target).mediaIds.clear();
                    ((IssueDetailFragment) target).imagesLayout.removeAllViews();

                    for (int cnt = 0; cnt < allMedia.size(); ++cnt) {
                        Media singleMedia = (Media) allMedia.get(cnt);
                        ((IssueDetailFragment) target).mediaIds.add(singleMedia.guid);

                        ImageView issueImage = new ImageView(((IssueDetailFragment) target).k());
                        if (singleMedia.thumbnail == null) {
                            issueImage.setImageResource(R.drawable.issue_image_placeholder_small);
                        } else {
                            issueImage.setImageBitmap(singleMedia.thumbnail);
                        }

                        issueImage.setAdjustViewBounds(true);
                        LinearLayout.LayoutParams layoutParamsImageButton = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParamsImageButton.width = imageButtonWidth + 3;
                        layoutParamsImageButton.height = imageButtonWidth + 3;
                        layoutParamsImageButton.setMargins(5, 5, 5, 5);
                        issueImage.setLayoutParams(layoutParamsImageButton);
                        issueImage.setOnClickListener((IssueDetailFragment) target);
                        issueImage.setPadding(3, 3, 3, 3);
                        issueImage.setBackgroundColor(Color.DKGRAY);
                        // The view id equals its index in mediaIds and its insert position, so the
                        // three must stay in step.
                        issueImage.setId(cnt);
                        ((IssueDetailFragment) target).imagesLayout.addView(issueImage, cnt);
                    }

                    String currentUserGuid = UserStore.INSTANCE.getCurrentUser().guid;
                    // Below level 3 editing is shown. Level 4 shows it only to the issue's
                    // creator. Any other level from 3 up hides it.
                    if (((IssueDetailFragment) target).issue.accessLevel >= 3) {
                        if (((IssueDetailFragment) target).issue.accessLevel == 4) {
                            if (((IssueDetailFragment) target).issue.creatorGuid.equals(currentUserGuid)) {
                                ((IssueDetailFragment) target).editButton.setVisibility(View.VISIBLE);
                            } else {
                                ((IssueDetailFragment) target).editButton.setVisibility(View.GONE);
                            }
                        } else {
                            ((IssueDetailFragment) target).editButton.setVisibility(View.GONE);
                        }
                    } else {
                        ((IssueDetailFragment) target).editButton.setVisibility(View.VISIBLE);
                    }

                    // The header icon uses the first media's thumbnail from MediaStore, and
                    // MediaStore must return that media.
                    if (((IssueDetailFragment) target).mediaIds.size() == 0) {
                        ((IssueDetailFragment) target).issueIcon.setImageDrawable(((IssueDetailFragment) target).k().getResources().getDrawable(R.drawable.issue_icon_listview));
                    } else {
                        ((IssueDetailFragment) target).issueIcon.setImageBitmap(MediaStore.INSTANCE.getMedia((String) ((IssueDetailFragment) target).mediaIds.get(0)).thumbnail);
                    }

                    ((IssueDetailFragment) target).titleText.setText(((IssueDetailFragment) target).issue.title);
                    ((IssueDetailFragment) target).titleDetailText.setText(((IssueDetailFragment) target).issue.title);

                    Project project = ProjectStore.INSTANCE.getProject(((IssueDetailFragment) target).issue.projectGuid);
                    Report report = ReportStore.INSTANCE.getReport(((IssueDetailFragment) target).issue.reportGuid);

                    // ProjectStore and ReportStore must both return a value for the issue's guids,
                    // or this throws NullPointerException.
                    String thisTitle = project.name + "/" + report.name;
                    ((IssueDetailFragment) target).pathText.setText(thisTitle);
                    ((IssueDetailFragment) target).descriptionText.setText(((IssueDetailFragment) target).issue.description);

                    int windowWidth = UiUtils.getScreenWidth(((IssueDetailFragment) target).k());
                    // The title gets the width left after the fixed left part, the icon and the
                    // status. Example: 1080 − (213 + 216 + 200) = 451 px for a 1920 px-high
                    // screen.
                    int imageWidth = (int) (0.1125 * UiUtils.getScreenHeight(((IssueDetailFragment) target).k()));
                    View rightView = ((IssueDetailFragment) target).statusContainer;
                    // measure(0, 0) asks for the unconstrained width, so statusSize is the
                    // status's natural width before layout.
                    rightView.measure(0, 0);
                    int statusSize = rightView.getMeasuredWidth();
                    int leftSize = UiUtils.dpToPx(((IssueDetailFragment) target).k(), 71);
                    int available = windowWidth - (leftSize + imageWidth + statusSize);
                    ((IssueDetailFragment) target).titleText.setWidth(available);

                    boolean checkValueEmpty = true;
                    // An empty status shows the fallback text from display text index 2. A
                    // non-empty but unknown status keeps the previous icon and text yet still
                    // makes them visible.
                    if (((IssueDetailFragment) target).issue.status == null || ((IssueDetailFragment) target).issue.status.isEmpty()) {
                        ((IssueDetailFragment) target).statusIcon.setVisibility(View.INVISIBLE);
                        ((IssueDetailFragment) target).statusText.setVisibility(View.INVISIBLE);
                        ((IssueDetailFragment) target).statusFallbackText.setVisibility(View.VISIBLE);
                        ((IssueDetailFragment) target).statusFallbackText.setText((CharSequence) ((IssueDetailFragment) target).issue.getDisplayTexts(((IssueDetailFragment) target).hostContext, true).get(2));
                    }
                    else {
                        if (((IssueDetailFragment) target).issue.status.equals("New")) {
                            ((IssueDetailFragment) target).statusIcon.setImageDrawable(((IssueDetailFragment) target).s().getDrawable(R.drawable.status_new));
                            ((IssueDetailFragment) target).statusText.setText(((IssueDetailFragment) target).hostContext.getResources().getString(R.string.statusNewUpperCase));
                        } else if (((IssueDetailFragment) target).issue.status.equals("In Progress")) {
                            ((IssueDetailFragment) target).statusIcon.setImageDrawable(((IssueDetailFragment) target).s().getDrawable(R.drawable.status_in_progress));
                            ((IssueDetailFragment) target).statusText.setText(((IssueDetailFragment) target).hostContext.getResources().getString(R.string.statusInProgressUpperCase));
                        } else if (((IssueDetailFragment) target).issue.status.equals("Waiting")) {
                            ((IssueDetailFragment) target).statusIcon.setImageDrawable(((IssueDetailFragment) target).s().getDrawable(R.drawable.status_waiting));
                            ((IssueDetailFragment) target).statusText.setText(((IssueDetailFragment) target).hostContext.getResources().getString(R.string.statusWaitingUpperCase));
                        } else if (((IssueDetailFragment) target).issue.status.equals("Done")) {
                            ((IssueDetailFragment) target).statusIcon.setImageDrawable(((IssueDetailFragment) target).s().getDrawable(R.drawable.status_done));
                            ((IssueDetailFragment) target).statusText.setText(((IssueDetailFragment) target).hostContext.getResources().getString(R.string.statusDoneUpperCase));
                        } else if (((IssueDetailFragment) target).issue.status.equals("Closed")) {
                            ((IssueDetailFragment) target).statusIcon.setImageDrawable(((IssueDetailFragment) target).s().getDrawable(R.drawable.status_closed));
                            ((IssueDetailFragment) target).statusText.setText(((IssueDetailFragment) target).hostContext.getResources().getString(R.string.statusClosedUpperCase));
                        }

                        checkValueEmpty = false;
                    }

                    if (!checkValueEmpty) {
                        ((IssueDetailFragment) target).statusFallbackText.setVisibility(View.INVISIBLE);
                        ((IssueDetailFragment) target).statusText.setVisibility(View.VISIBLE);
                        ((IssueDetailFragment) target).statusIcon.setVisibility(View.VISIBLE);
                    }

                    UiUtils.applyTextStyle(((IssueDetailFragment) target).k(), ((IssueDetailFragment) target).titleDetailText);
                    UiUtils.applyTextStyle(((IssueDetailFragment) target).k(), ((IssueDetailFragment) target).descriptionText);
                    UiUtils.applyTextStyle(((IssueDetailFragment) target).k(), ((IssueDetailFragment) target).notesText);

                    ((IssueDetailFragment) target).notesText.setText(((IssueDetailFragment) target).issue.notes);

                    // sequenceNumber must not be null. The text reads as label, report prefix, dot
                    // and number, e.g. "…: AB.12".
                    Integer temp2 = ((IssueDetailFragment) target).issue.sequenceNumber;
                    ((IssueDetailFragment) target).idNumberText.setText(((IssueDetailFragment) target).s().getString(R.string.idNumber) + ": " + report.idPrefix + "." + temp2.toString());

                    if (((IssueDetailFragment) target).issue.status == null || ((IssueDetailFragment) target).issue.status.isEmpty()) {
                        ((IssueDetailFragment) target).statusLabelText.setText("STATUS: " + (String) ((IssueDetailFragment) target).issue.getDisplayTexts(((IssueDetailFragment) target).hostContext, true).get(2));
                        ((IssueDetailFragment) target).statusValueText.setText((CharSequence) ((IssueDetailFragment) target).issue.getDisplayTexts(((IssueDetailFragment) target).hostContext, false).get(2));
                    }
                    else {
                        ((IssueDetailFragment) target).statusLabelText.setText("STATUS: " + ((IssueDetailFragment) target).getStatusLabel(((IssueDetailFragment) target).issue.status));
                        ((IssueDetailFragment) target).statusValueText.setText(((IssueDetailFragment) target).getStatusLabel(((IssueDetailFragment) target).issue.status));
                    }

                    String stringPriority = "";
                    // The label needs an exact case match, but the bar below ignores case. So
                    // "critical" gets a red bar with an empty label. priority must not be null.
                    if (((IssueDetailFragment) target).issue.priority.equals("Critical")) {
                        stringPriority = ((IssueDetailFragment) target).hostContext.getResources().getString(R.string.critical);
                    } else if (((IssueDetailFragment) target).issue.priority.equals("High")) {
                        stringPriority = ((IssueDetailFragment) target).hostContext.getResources().getString(R.string.high);
                    } else if (((IssueDetailFragment) target).issue.priority.equals("Medium")) {
                        stringPriority = ((IssueDetailFragment) target).hostContext.getResources().getString(R.string.medium);
                    } else if (((IssueDetailFragment) target).issue.priority.equals("Low")) {
                        stringPriority = ((IssueDetailFragment) target).hostContext.getResources().getString(R.string.low);
                    } else if (((IssueDetailFragment) target).issue.priority.equals("None")) {
                        stringPriority = ((IssueDetailFragment) target).hostContext.getResources().getString(R.string.none);
                    }
                    ((IssueDetailFragment) target).priorityText.setText(((IssueDetailFragment) target).s().getString(R.string.priority) + ": " + stringPriority);

                    String temp = ((IssueDetailFragment) target).issue.priority;
                    if (temp.equalsIgnoreCase("critical")) {
                        ((IssueDetailFragment) target).priorityBar.setImageResource(R.drawable.priority_bar_red);
                    } else if (temp.equalsIgnoreCase("high")) {
                        ((IssueDetailFragment) target).priorityBar.setImageResource(R.drawable.priority_bar_yellow);
                    } else if (temp.equalsIgnoreCase("medium")) {
                        ((IssueDetailFragment) target).priorityBar.setImageResource(R.drawable.priority_bar_blue);
                    } else if (temp.equalsIgnoreCase("low")) {
                        ((IssueDetailFragment) target).priorityBar.setImageResource(R.drawable.priority_bar_green);
                    } else {
                        ((IssueDetailFragment) target).priorityBar.setImageResource(R.drawable.priority_bar_none);
                    }

                    ((IssueDetailFragment) target).idText.setText("ID: " + ((IssueDetailFragment) target).issue.id);
                    ((IssueDetailFragment) target).tagsText.setText(((IssueDetailFragment) target).s().getString(R.string.tags) + ": " + ((IssueDetailFragment) target).issue.tags);
                    ((IssueDetailFragment) target).referenceText.setText("REFERENCE: " + ((IssueDetailFragment) target).issue.reference);
                    ((IssueDetailFragment) target).contractText.setText(((IssueDetailFragment) target).s().getString(R.string.contract) + ": " + ((IssueDetailFragment) target).issue.contract);

                    double locationLat = 0.0;
                    double locationLong;
                    try {
                        Issue currentIssue = ((IssueDetailFragment) target).issue;
                        locationLat = currentIssue.latitude;
                        locationLong = currentIssue.longitude;
                    } catch (NumberFormatException e) {
                        r2.h_2.g(e);
                        locationLong = 0.0;
                    }

                    // Coordinates are shown only when both are non-zero; 55.6,0.0 shows nothing.
                    String location = locationLat != 0.0 && locationLong != 0.0
                            ? String.valueOf(locationLat) + "," + String.valueOf(locationLong) : "";
                    ((IssueDetailFragment) target).gpsText.setText("GPS COORDINATE: " + location);

                    ((IssueDetailFragment) target).omniclassText.setText(((IssueDetailFragment) target).s().getString(R.string.omniclass) + ": " + ((IssueDetailFragment) target).issue.omniclass);
                    ((IssueDetailFragment) target).cunecoText.setText(((IssueDetailFragment) target).s().getString(R.string.cuneco_short) + ": " + ((IssueDetailFragment) target).issue.cuneco);

                    String estimatedCost = "";
                    try {
                        double tempEstimatedCost = ((IssueDetailFragment) target).issue.estimatedCost;
                        // Zero or negative costs show an empty value.
                        if (tempEstimatedCost > 0) {
                            estimatedCost = Double.toString(tempEstimatedCost);
                        }
                    } catch (NumberFormatException e3) {
                        r2.h_2.g(e3);
                    }
                    ((IssueDetailFragment) target).estimatedCostText.setText(((IssueDetailFragment) target).s().getString(R.string.estimatedCost) + ": " + estimatedCost);

                    ((IssueDetailFragment) target).warrantyText.setText(((IssueDetailFragment) target).s().getString(
                            R.string.warrentyInfo_short) + ": " + ((IssueDetailFragment) target).issue.warrantyInfo);

                    String assignedToName = "";
                    // The name stays empty when the guid is empty or the user is unknown.
                    if (TextUtils.isEmpty(((IssueDetailFragment) target).issue.assigneeGuid) == false) {
                        UserData assignedTo = UserStore.INSTANCE.getUser(((IssueDetailFragment) target).issue.assigneeGuid);
                        if (assignedTo != null) {
                            assignedToName = assignedTo.getFullName();
                        }
                    }
                    ((IssueDetailFragment) target).assignedToText.setText(((IssueDetailFragment) target).s().getString(R.string.assigned_to) + ": " + assignedToName);

                    ((IssueDetailFragment) target).decisionText.setText(((IssueDetailFragment) target).s().getString(R.string.descision) + ": " + ((IssueDetailFragment) target).issue.decision);

                    // deadline must be non-null; an empty one shows only the label.
                    if (((IssueDetailFragment) target).issue.deadline.isEmpty() == false) {
                        ((IssueDetailFragment) target).deadlineText.setText("DEADLINE: " + UiUtils.formatDate(((IssueDetailFragment) target).issue.deadline));
                    } else {
                        ((IssueDetailFragment) target).deadlineText.setText("DEADLINE: ");
                    }

                    // Moves the state from 0 to 1 only once; other states are left as they are.
                    if (((IssueDetailFragment) target).loadState == 0) {
                        ((IssueDetailFragment) target).loadState = 1;
                    }

                    ((IssueDetailFragment) target).notesText.setText(((IssueDetailFragment) target).issue.notes);
                    // The creator must exist in UserStore, or getFullName throws
                    // NullPointerException.
                    UserData loadedByUser = UserStore.INSTANCE.getUser(((IssueDetailFragment) target).issue.creatorGuid);
                    String loadedBy = loadedByUser.getFullName();
                    ((IssueDetailFragment) target).creatorText.setText(loadedBy);

                    String temp4 = ((IssueDetailFragment) target).issue.creationDate;
                    String creationDate = UiUtils.formatDate(temp4);
                    ((IssueDetailFragment) target).creationDateText.setText(creationDate);

                    ((IssueDetailFragment) target).historyItems = HistoryStore.INSTANCE.getHistory(((IssueDetailFragment) target).issue.guid);
                    // The indicator tracks whether the history list is empty, on every delivery.
                    if (((IssueDetailFragment) target).historyItems.isEmpty()) {
                        ((IssueDetailFragment) target).historyIndicator.setVisibility(View.GONE);
                    } else {
                        ((IssueDetailFragment) target).historyIndicator.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(((IssueDetailFragment) target).issue.assigneeGuid)) {
                        ((IssueDetailFragment) target).assigneeSection.setVisibility(View.GONE);
                    }
                }
                break;
            case 9:
                ReportDetailsActivity reportDetailsActivity = (ReportDetailsActivity) target;
                Boolean bool = (Boolean) obj;
                // The screen closes whatever the Boolean says.
                reportDetailsActivity.hideProgress();
                reportDetailsActivity.finish();
                break;
            case 10:
                ((TextInputFragment) target).selectedText = (String) obj;
                break;
            case 11:
                ((SendReportActivity) target).hideProgress();
                // No error means success. The report is marked updated before the dialog, and a
                // failure shows only the error's message.
                Throwable error = ((ApiResult) obj).error;

                if (error == null) {
                    ReportStore.INSTANCE.markUpdated(((SendReportActivity) target).reportId);
                    ((SendReportActivity) target).showResultDialog(((SendReportActivity) target), ((SendReportActivity) target).getResources().getString(R.string.success), ((SendReportActivity) target).getResources().getString(R.string.Report_sent_successfully), true);
                } else {
                    UiUtils.showAlert((Context) target, "Error", error.getMessage(), false);
                }
                break;
            case 13:
                // The adapter's own list is refilled in place and then redrawn, so users must not
                // be that same list, or clear would empty it first.
                List users = (List) obj;
                ((UserListAdapter) target).users.clear();
                ((UserListAdapter) target).users.addAll(users);
                ((UserListAdapter) target).notifyDataSetChanged();
                break;
            case 15:
                SignInActivity signInActivity = (SignInActivity) target;
                ApiResult signInResult = (ApiResult) obj;
                signInActivity.hideProgress();
                if (signInResult.data != null) {
                    SharedPreferences sharedPreferences = signInActivity.getSharedPreferences(signInActivity.prefsName, 0);
                    // The old flag is read before true is written, so "isloginbefore" reflects the
                    // state before this sign-in. apply updates memory at once and writes to disk
                    // later.
                    Boolean isLoginBefore = sharedPreferences.getBoolean("logindone", false);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("logindone", true);
                    editor.apply();
                    Intent intent = new Intent(signInActivity, ProjectsTabActivity.class);
                    intent.addFlags(268468224);
                    intent.putExtra("isloginbefore", isLoginBefore);
                    intent.putExtra("isfromsignin", true);
                    signInActivity.startActivity(intent);
                } else {
                    // A result with no data is always shown as an error, even if error is null.
                    UiUtils.showAlert(signInActivity, "Error", ErrorMessages.describe(signInResult.error), false);
                }
                break;
            case 27:
                // The sheet returns 102 whether or not the assignment succeeded.
                Boolean assigned = (Boolean) obj;
                ((IssueAssignActionSheet) target).setResult(102);
                ((IssueAssignActionSheet) target).finish();
                break;
            case 28:
                // Only the loading indicator is hidden; the sheet stays open whatever the result.
                Boolean moved = (Boolean) obj;
                ((IssueMoveActionSheet) target).loadingIndicator.hide();
                break;
            default:
                // The sheet returns RESULT_OK whatever the Boolean says.
                Boolean reassigned = (Boolean) obj;
                ((IssueReassignActionSheet) target).setResult(Activity.RESULT_OK);
                ((IssueReassignActionSheet) target).finish();
        }

    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter is erased, so this cast is never checked and the original throwable,
        // checked or not, propagates unchanged. The method never returns normally. Its
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)" so the
        // compiler sees the branch end.
        throw (T) thrown;
    }

}
