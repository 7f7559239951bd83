/*
 * A single Lambda subclass serves as many no-argument providers: each static KIND_n instance fixes
 * an int kind, and invoke() switches on it to build or look up one dependency, ranging from
 * repositories and sync helpers to date formats and the current user. Nothing is cached, so every
 * invoke of a database-backed kind reads the DatabaseHelper singleton's database and returns a new
 * object. The helpers getUserData, getUserId and createDateFormat switch on the same kind, but
 * only createDateFormat gives different results for different kinds.
 */
package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.account.ProfileRepository;
import app.account.SyncRepository;
import kotlin.jvm.internal.Lambda;
import app.binding.SingleLayoutAdapter;
import app.common.AppContext;
import app.data.TemplateDao;
import app.database.DatabaseHelper;
import app.database.RoleHolder;
import app.dialog.WarningDialogBuilder;
import app.form.sync.FormCopier;
import app.form.sync.FormDeleter;
import app.form.sync.FormOwnerBasicSync;
import app.form.sync.FormOwnerSync;
import app.form.sync.FormOwnerUserSync;
import app.form.sync.FormPusher;
import app.form.sync.FormSaver;
import app.form.sync.FormSyncHelper;
import app.form.sync.FormSyncer;
import app.form.sync.FormTableHelper;
import app.form.sync.SourceHolder;
import app.functions.NoArgFunction;
import app.issue2.IssueLiveStore;
import app.issue2.IssueRepository;
import app.issue2.IssueRepository2;
import app.report.MediaTypes;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.network.RetrofitApiClient;
import com.dalnolia.android.synchronizer.SyncCalculator;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * super(0) declares an arity of zero, matching the no-argument invoke() required by NoArgFunction.
 */
public final class DependencyFactory extends Lambda implements NoArgFunction {
    /**
     * There are twenty-nine shared instances, KIND_0 through KIND_28; invoke has cases for 0 to 27
     * only, so KIND_28 falls through to the current UserData.
     */
    public static final DependencyFactory KIND_0 = new DependencyFactory(0);
    public static final DependencyFactory KIND_1 = new DependencyFactory(1);
    public static final DependencyFactory KIND_2 = new DependencyFactory(2);
    public static final DependencyFactory KIND_3 = new DependencyFactory(3);
    public static final DependencyFactory KIND_4 = new DependencyFactory(4);
    public static final DependencyFactory KIND_5 = new DependencyFactory(5);
    public static final DependencyFactory KIND_6 = new DependencyFactory(6);
    public static final DependencyFactory KIND_7 = new DependencyFactory(7);
    public static final DependencyFactory KIND_8 = new DependencyFactory(8);
    public static final DependencyFactory KIND_9 = new DependencyFactory(9);
    public static final DependencyFactory KIND_10 = new DependencyFactory(10);
    public static final DependencyFactory KIND_11 = new DependencyFactory(11);
    public static final DependencyFactory KIND_12 = new DependencyFactory(12);
    public static final DependencyFactory KIND_13 = new DependencyFactory(13);
    public static final DependencyFactory KIND_14 = new DependencyFactory(14);
    public static final DependencyFactory KIND_15 = new DependencyFactory(15);
    public static final DependencyFactory KIND_16 = new DependencyFactory(16);
    public static final DependencyFactory KIND_17 = new DependencyFactory(17);
    public static final DependencyFactory KIND_18 = new DependencyFactory(18);
    public static final DependencyFactory KIND_19 = new DependencyFactory(19);
    public static final DependencyFactory KIND_20 = new DependencyFactory(20);
    public static final DependencyFactory KIND_21 = new DependencyFactory(21);
    public static final DependencyFactory KIND_22 = new DependencyFactory(22);
    public static final DependencyFactory KIND_23 = new DependencyFactory(23);
    public static final DependencyFactory KIND_24 = new DependencyFactory(24);
    public static final DependencyFactory KIND_25 = new DependencyFactory(25);
    public static final DependencyFactory KIND_26 = new DependencyFactory(26);
    public static final DependencyFactory KIND_27 = new DependencyFactory(27);
    public static final DependencyFactory KIND_28 = new DependencyFactory(28);
    /** Named entries for callers that pick a kind by what it yields. */
    public static final DependencyFactory userIdProvider = KIND_2;
    /**
     * These aliases are the same objects as KIND_2, KIND_10 and KIND_11, so comparing either name
     * with == gives true.
     */
    public static final DependencyFactory userDataThird = KIND_10;
    /**
     * Because invoke does not cache, each call through syncCalculator builds a new SyncCalculator
     * over the current database.
     */
    public static final DependencyFactory syncCalculator = KIND_11;
    /**
     * Set once in the constructor; it decides which branch invoke and the helpers take.
     */
    public final int kind;

    public DependencyFactory(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // The return type is Object, so callers must cast to the type their kind produces, for
        // example String for kinds 2, 4 and 7 and UserData for kinds 0, 8 and 10.
        switch (this.kind) {
            case 0: {
                return this.getUserData();
            }
            case 1: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                // If getDatabase() returns null, this throws a NullPointerException naming the
                // expression rather than passing null into the repository; every database-backed
                // case repeats this check.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new IssueRepository(sQLiteDatabase);
            }
            case 2: {
                return this.getUserId();
            }
            case 3: {
                // Builds a fresh list adapter bound to the comment_row layout on every call.
                return new SingleLayoutAdapter(R.layout.comment_row, new ParamHolder(0), ValueMapper.IGNORE_RESULT);
            }
            case 4: {
                return this.getUserId();
            }
            case 5: {
                // Both API-backed repositories take the same api object from the RetrofitApiClient
                // singleton.
                return new SyncRepository(RetrofitApiClient.INSTANCE.getDalnoliaApi());
            }
            case 6: {
                return new ProfileRepository(RetrofitApiClient.INSTANCE.getDalnoliaApi());
            }
            case 7: {
                return this.getUserId();
            }
            case 8: {
                return this.getUserData();
            }
            case 9: {
                // Reads the static field at call time, so unlike most kinds this can hand every
                // caller the same object.
                return MediaTypes.dataTypes;
            }
            case 10: {
                return this.getUserData();
            }
            case 11: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new SyncCalculator(sQLiteDatabase);
            }
            case 12: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new IssueLiveStore(sQLiteDatabase);
            }
            case 13: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new IssueRepository2(sQLiteDatabase);
            }
            case 14: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new FormPusher(sQLiteDatabase);
            }
            case 15: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new FormSaver(sQLiteDatabase);
            }
            case 16: {
                Context context = AppContext.context;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext()");
                // Uses the application context held in AppContext rather than an activity, and
                // fails fast if that field is null.
                return new WarningDialogBuilder(context, 22);
            }
            case 17: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new FormTableHelper(sQLiteDatabase);
            }
            case 18: {
                // SourceHolder is built over the TemplateDao singleton, not over the raw database.
                TemplateDao templateDao = TemplateDao.getInstance();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(templateDao, "getInstance()");
                return new SourceHolder(templateDao);
            }
            case 19: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new FormOwnerUserSync(sQLiteDatabase);
            }
            case 20: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new FormCopier(sQLiteDatabase);
            }
            case 21: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new FormDeleter(sQLiteDatabase);
            }
            case 22: {
                // Kinds 22 and 23 share this call; createDateFormat picks the pattern from the
                // kind, year first for 22 and day first for 23.
                return this.createDateFormat();
            }
            case 23: {
                return this.createDateFormat();
            }
            case 24: {
                return new FormSyncHelper();
            }
            case 25: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new FormSyncer(sQLiteDatabase);
            }
            case 26: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new FormOwnerSync(sQLiteDatabase);
            }
            case 27: {
                SQLiteDatabase sQLiteDatabase = DatabaseHelper.getInstance().getDatabase();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getInstance().dataBase");
                return new FormOwnerBasicSync(sQLiteDatabase);
            }
        }
        // Any kind without a case here, which among the statics is only KIND_28, yields the
        // current UserData.
        return this.getUserData();
    }

    /**
     * Every branch reads the same value, so the result does not depend on kind; the current user
     * is looked up again on each call rather than remembered.
     */
    public final UserData getUserData() {
        switch (this.kind) {
            case 0: {
                return RoleHolder.dao.getCurrentUser();
            }
            case 8: {
                return RoleHolder.dao.getCurrentUser();
            }
            case 10: {
                return RoleHolder.dao.getCurrentUser();
            }
        }
        return RoleHolder.dao.getCurrentUser();
    }

    /**
     * Each branch dereferences getCurrentUser() directly, so if that returns null this throws a
     * NullPointerException instead of returning null.
     */
    public final String getUserId() {
        switch (this.kind) {
            case 2: {
                return RoleHolder.dao.getCurrentUser().userId;
            }
            case 4: {
                return RoleHolder.dao.getCurrentUser().userId;
            }
        }
        return RoleHolder.dao.getCurrentUser().userId;
    }

    /**
     * A new formatter per call matters because SimpleDateFormat keeps mutable state and is not
     * safe to share between threads; Locale.US keeps the output independent of the device locale.
     */
    public final SimpleDateFormat createDateFormat() {
        switch (this.kind) {
            case 22: {
                // Kind 22 gets a year-month-day pattern; any other kind, which from invoke means
                // 23, gets day-month-year.
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            }
        }
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    }
}
