/*
 * Holds five untyped slots and a kind number and turns them into an EventRecord, an
 * ExceptionRecord, a StackFrame or an AccountSession. The same object can also act as the tab
 * listener of the add/edit project and report screens, or as a drawing upload presenter. Each
 * constructor fills the slots for one use, or callers set the public slots directly and then call
 * the matching build method. build, buildFrameRecord and buildSymbolFrame check their required
 * slots and throw IllegalStateException listing the missing ones, while buildSession checks none.
 */
package app.ui;

import android.accounts.Account;
import android.app.Activity;

import com.dalnolia.android.network.DrawingApi;

import app.util.SqlStrings;
import config.ConfigHolder;
import app.inject.ColorBlender;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import com.soldevan.dalnolia.app.AddProjectActivity;
import com.soldevan.dalnolia.app.AddReportActivity;
import issues.navigation.AttachmentSource;
import issues.navigation.DrawingSource;
import issues.navigation.IssueDataSource;
import issues.navigation.PermissionListener;
import session.AccountSession;
import collection.AccountType;
import dispatchers.DispatcherHolder;
import crash.AppInfo;
import crash.DeviceInfo;
import crash.EventExtras;
import crash.EventRecord;
import crash.ExceptionMeta;
import crash.ExceptionRecord;
import crash.FrameList;
import crash.StackFrame;

// Shared builder: the meaning of the generic slots depends on kind and on the build method used.
public final class ModelBuilder implements ActionBar.TabListener {
    public Object third;
    public Object fourth;
    public Object fifth;

    public Object first;
    public int kind;
    public Object second;

    /**
     * Kind 6 also preloads fifth with ConfigHolder.config, which buildSession passes on as its
     * last argument; any other kind leaves all slots null.
     */
    public ModelBuilder(int kindValue) {
        this.kind = kindValue;
        if (kindValue != 6) {
            return;
        }
        this.fifth = ConfigHolder.config;
    }

    /**
     * Needs first (timestamp), third (type), second (app) and fourth (device), while fifth, the
     * extras, may be null. Missing names are appended in that order, so with first and third null
     * the message is "Missing required properties: timestamp type".
     */
    public final EventRecord build() {
        String s = "";
        if (this.first == null) {
            s = " timestamp";
        }
        if (this.third == null) {
            s = s.concat(" type");
        }
        if (this.second == null) {
            s = SqlStrings.concatText(s, " app");
        }
        if (this.fourth == null) {
            s = SqlStrings.concatText(s, " device");
        }
        if (s.isEmpty()) {
            Long l = (Long) this.first;
            String str = (String) this.third;
            AppInfo appInfo = (AppInfo) this.second;
            DeviceInfo deviceInfo = (DeviceInfo) this.fourth;
            EventExtras eventExtras = (EventExtras) this.fifth;
            return new EventRecord(l, str, appInfo, deviceInfo, eventExtras);
        }
        throw new IllegalStateException("Missing required properties:".concat(s));
    }

    /**
     * Needs third (type), second (frames) and fifth (overflowCount); first and fourth may stay
     * null. The record takes third before first, so slot order differs from argument order.
     */
    public final ExceptionRecord buildFrameRecord() {
        String s = "";
        if (this.third == null) {
            s = " type";
        }
        if (this.second == null) {
            s = s.concat(" frames");
        }
        if (this.fifth == null) {
            s = SqlStrings.concatText(s, " overflowCount");
        }
        if (s.isEmpty()) {
            return new ExceptionRecord((String) this.third, (String) this.first, (FrameList) this.second, (ExceptionMeta) this.fourth, (Integer) this.fifth);
        }
        throw new IllegalStateException("Missing required properties:".concat(s));
    }

    /**
     * Needs first (pc), third (symbol), fourth (offset) and fifth (importance). Only second may be
     * null, and it is passed as the third argument.
     */
    public final StackFrame buildSymbolFrame() {
        String s = "";
        if (this.first == null) {
            s = " pc";
        }
        if (this.third == null) {
            s = s.concat(" symbol");
        }
        if (this.fourth == null) {
            s = SqlStrings.concatText(s, " offset");
        }
        if (this.fifth == null) {
            s = SqlStrings.concatText(s, " importance");
        }
        if (s.isEmpty()) {
            return new StackFrame((Long) this.first, (String) this.third, (String) this.second, (Long) this.fourth, (Integer) this.fifth);
        }
        throw new IllegalStateException("Missing required properties:".concat(s));
    }

    /**
     * Copies an existing record back into the slots that build reads, so build can recreate it
     * after changes. The int argument is not read.
     */
    public ModelBuilder(EventRecord eventRecord, int i) {
        this.kind = 7;
        this.first = eventRecord.timestamp;
        this.third = eventRecord.type;
        this.second = eventRecord.app;
        this.fourth = eventRecord.device;
        this.fifth = eventRecord.extras;
    }

    public ModelBuilder(EventRecord eventRecord) {
        this(eventRecord, 0);
        this.kind = 7;
    }

    /**
     * Fills the slots that onTabSelected reads, with the kind given by the caller. The activity
     * must be a FragmentActivity, because onTabSelected casts it to one.
     */
    public ModelBuilder(Object obj, Activity activity, String str, Class cls, int i) {
        this.kind = i;
        this.fifth = obj;
        this.second = activity;
        this.third = str;
        this.fourth = cls;
    }

    /**
     * No slot is checked here: a null slot is passed on as null, and a slot of the wrong type
     * throws ClassCastException.
     */
    public final AccountSession buildSession() {
        return new AccountSession((Account) this.first, (AccountType) this.second, (String) this.third, (String) this.fourth, (ConfigHolder) this.fifth);
    }

    /**
     * Kind 13: first holds the API, second the shared dispatcher and third a coroutine scope made
     * on that dispatcher. fourth and fifth are the same MutableLiveData, so observers of fourth
     * receive the ids that uploadDrawing posts to fifth.
     */
    public ModelBuilder(DrawingApi drawingApi) {
        this.kind = 13;
        Intrinsics.checkNotNullParameter(drawingApi, "drawingApi");
        this.first = drawingApi;
        kotlinx.coroutines.CoroutineDispatcher dispatcher = DispatcherHolder.dispatcher;
        this.second = dispatcher;
        this.third = ColorBlender.createScope(dispatcher);
        this.fourth = new androidx.lifecycle.MutableLiveData();
        this.fifth = this.fourth;
    }

    /**
     * Drawing presenter (kind 13): stores the picked PDF where the file storage takes it, under a new
     * upper-case UUID as pdf id (key "<id>.pdf" in PDF_ORIGINAL_DIR), on the dispatcher in second, and
     * posts that id to fifth, or null when the file can't be read or stored.
     */
    public final void uploadDrawing(String drawingPath) {
        ((kotlinx.coroutines.CoroutineDispatcher) this.second).dispatch(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, () -> {
            // Upper-casing with Locale.US keeps the id independent of the device's default locale.
            String pdfId = java.util.UUID.randomUUID().toString().toUpperCase(java.util.Locale.US);
            Boolean stored = null;
            try {
                // The whole file is read into memory before it is uploaded.
                byte[] data = java.nio.file.Files.readAllBytes(new java.io.File(drawingPath).toPath());
                stored = com.dalnolia.android.synchronizer.RackspaceUtils.getInstance().uploadFile(data, pdfId, ".pdf",
                        com.dalnolia.android.synchronizer.RackspaceUtils.PDF_DIR, com.dalnolia.android.synchronizer.RackspaceUtils.PDF_DIR);
            } catch (java.io.IOException e) {
                // An IOException leaves stored null, so null is posted below.
                e.printStackTrace();
            }
            ((androidx.lifecycle.MutableLiveData) this.fifth).postValue(stored != null ? pdfId : null);
        });
    }


    /**
     * Tab listener of the add/edit project and report screens (kinds 0 to 3): fifth is the host
     * (AddProjectActivity, ProjectEditFragment, AddReportActivity or AddReportFragment), second
     * the activity, third the fragment tag and fourth the fragment class of the tab. The tab's
     * fragment is made once, shown in the activity's content view while its tab is selected, and
     * handed to the host, which reads the shared users and the setup from it when saving.
     */
    @Override
    public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        FragmentActivity activity = (FragmentActivity) this.second;
        String tag = (String) this.third;
        // Looking the fragment up by tag lets a tab reuse its fragment, and that fragment's state,
        // after it has been detached.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = activity.getSupportFragmentManager().getFragmentFactory()
                    .instantiate(activity.getClassLoader(), ((Class) this.fourth).getName());
            // The extras are copied so that the ids added below don't change the activity's
            // intent. If the intent has no extras, the fragment starts from an empty bundle.
            Bundle arguments = activity.getIntent().getExtras() != null
                    ? new Bundle(activity.getIntent().getExtras()) : new Bundle();
            if (this.fifth instanceof AddProjectActivity) {
                arguments.putString("PROJECT_ID", ((AddProjectActivity) this.fifth).projectId);
                // The info tab (ProjectMediaFragment) reads the same id under PROJECT_PK_ID.
                arguments.putString("PROJECT_PK_ID", ((AddProjectActivity) this.fifth).projectId);
            }
            if (this.fifth instanceof AddReportActivity) {
                // The share and setup tabs read the edited report's ids under these names.
                arguments.putString("REPORT_ID", arguments.getString("SEND_REPORT_ID"));
                arguments.putString("PROJECT_ID", arguments.getString("SEND_PROJECT_ID"));
            }
            fragment.setArguments(arguments);
            // android.R.id.content is the activity's root content view.
            ft.add(android.R.id.content, fragment, tag);
        } else {
            // Reattaching rebuilds the view of the fragment that onTabUnselected detached.
            ft.attach(fragment);
        }
        // Runs on every selection, whether the fragment is new or reused, so the host always
        // points at the fragment currently in the manager.
        registerWithHost(fragment);
    }

    @Override
    public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Detaching destroys the view but keeps the fragment in the manager under its tag, so the
        // next onTabSelected finds it.
        Fragment fragment = ((FragmentActivity) this.second).getSupportFragmentManager().findFragmentByTag((String) this.third);
        if (fragment != null) {
            ft.detach(fragment);
        }
    }

    /**
     * Reselecting needs no work, because the fragment is already shown.
     */
    @Override
    public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Hands the fragment to the host through each interface it implements, so one fragment can
     * fill several host fields. The host's type picks the field, and a host of any other type gets
     * nothing. PermissionListener goes only to AddReportFragment, and DrawingSource only to the
     * two report hosts.
     */
    private void registerWithHost(Fragment fragment) {
        Object host = this.fifth;
        if (fragment instanceof AttachmentSource) {
            AttachmentSource source = (AttachmentSource) fragment;
            if (host instanceof AddProjectActivity) ((AddProjectActivity) host).assignFragment = source;
            else if (host instanceof ProjectEditFragment) ((ProjectEditFragment) host).coAdminsProvider = source;
            else if (host instanceof AddReportActivity) ((AddReportActivity) host).assignFragment = source;
            else if (host instanceof AddReportFragment) ((AddReportFragment) host).parentFragment = source;
        }
        if (fragment instanceof IssueDataSource) {
            IssueDataSource info = (IssueDataSource) fragment;
            if (host instanceof AddProjectActivity) ((AddProjectActivity) host).addProjectInfoFragmentCommunicator = info;
            else if (host instanceof ProjectEditFragment) ((ProjectEditFragment) host).projectInfoCommunicator = info;
            else if (host instanceof AddReportActivity) ((AddReportActivity) host).addReportInfoFragmentCommunicator = info;
            else if (host instanceof AddReportFragment) ((AddReportFragment) host).tabContent = info;
        }
        if (fragment instanceof PermissionListener && host instanceof AddReportFragment) {
            ((AddReportFragment) host).sessionHolder = (PermissionListener) fragment;
        }
        if (fragment instanceof DrawingSource) {
            DrawingSource source = (DrawingSource) fragment;
            if (host instanceof AddReportActivity) ((AddReportActivity) host).setupFragment = source;
            else if (host instanceof AddReportFragment) ((AddReportFragment) host).uploadFragment = source;
        }
    }
}
