/*
 * Launches report coroutine jobs on its own IO-dispatcher scope and picks the job class from the
 * kind fixed at construction. request starts one job per call and hands it a fresh MutableLiveData
 * to post into, so separate calls yield independent results. cancel passes that shared scope to
 * ColorBlender.cancelScope whatever the kind.
 */
package app.account;

import androidx.lifecycle.MutableLiveData;

import app.data.reports.ReportExportPoller;

import app.data.reports.SendReportSubmitter;

import app.inject.ColorBlender;

import kotlin.jvm.internal.Intrinsics;

import app.network.jobs.ReportStatusPoller;

import com.dalnolia.android.network.DalnoliaApi;

import dispatchers.DispatcherHolder;

import java.util.Hashtable;

import kotlinx.coroutines.internal.ContextScope;

import org.jetbrains.annotations.NotNull;

public final class ReportRepository {
    /**
     * Selects the job class in request; it makes no difference to cancel.
     */
    public final int kind;

    @NotNull
    public final DalnoliaApi api;

    @NotNull
    public final ContextScope scope;

    public ReportRepository(@NotNull final DalnoliaApi api, final int kind) {
        this.kind = kind;
        Intrinsics.checkNotNullParameter(api, "dalnoliaApi");
        this.api = api;
        // One scope per repository, shared by every job that request launches.
        this.scope = ColorBlender.createScope(DispatcherHolder.io);
    }

    /**
     * All three branches make the same call, so the kind has no effect here.
     */
    public final void cancel() {
        final int kind = this.kind;
        final ContextScope scope = this.scope;
        switch (kind) {
            default: {
                ColorBlender.cancelScope(scope);
                return;
            }
            case 2: {
                ColorBlender.cancelScope(scope);
                return;
            }
            case 1: {
                ColorBlender.cancelScope(scope);
                return;
            }
        }
    }

    /**
     * Launches the request for this repository kind and returns LiveData
     * to observe its result.
     *
     * @param requestMap key-value pairs to be included in the request.
     */
    @NotNull
    public final MutableLiveData request(@NotNull Hashtable requestMap) {
        final int kind = this.kind;
        final ContextScope scope = this.scope;
        // Kind 1 runs ReportStatusPoller, kinds 2 and 3 run two different ReportExportPoller
        // classes, and any other kind, including 0, runs SendReportSubmitter. Each call returns a
        // new MutableLiveData that only its own job receives.
        switch (kind) {
            default: {
                // Only the parameter name in the failure message differs from the other branches.
                Intrinsics.checkNotNullParameter(requestMap, "params");
                final MutableLiveData liveData = new MutableLiveData();
                // The job receives the new LiveData, this repository and the map; the caller gets
                // results only through the returned LiveData.
                ColorBlender.launch(scope, null, new SendReportSubmitter(liveData, this, requestMap, null), 3);
                return liveData;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(requestMap, "requestMap");
                final MutableLiveData liveData = new MutableLiveData();
                ColorBlender.launch(scope, null, new ReportExportPoller(liveData, this, requestMap, null), 3);
                return liveData;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(requestMap, "requestMap");
                final MutableLiveData liveData = new MutableLiveData();
                // Fully qualified because a different ReportExportPoller, from app.data.reports,
                // is imported for kind 3.
                ColorBlender.launch(scope, null, new app.form.sync.ReportExportPoller(liveData, this, requestMap, null), 3);
                return liveData;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(requestMap, "requestMap");
                final MutableLiveData liveData = new MutableLiveData();
                ColorBlender.launch(scope, null, new ReportStatusPoller(liveData, this, requestMap, null), 3);
                return liveData;
            }
        }
    }
}
