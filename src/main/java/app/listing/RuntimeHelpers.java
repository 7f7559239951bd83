package app.listing;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import app.common.AppContext;
import app.database.DatabaseHelper;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import lazy.LazyValue;

/**
 * Helpers the report coroutines and the notification screen share: Kotlin runtime checks, lazy
 * values, the analytics record of each add / copy / move / delete, and the project update after
 * reports land in a project.
 */
public final class RuntimeHelpers {
    /** Marks a project as changed locally, so the next sync pushes it with its new reports. */
    public static final ProjectUpdater projectUpdater = new ProjectUpdater();

    private RuntimeHelpers() {
    }

    /** Rethrows the failure a resumed coroutine was handed, if any. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static <T> LazyValue<T> lazy(Function0<? extends T> initializer) {
        return new LazyValue<>(initializer);
    }

    /**
     * Logs one user action on an entity (e.g. report / copy) as an analytics event named
     * "{entity}_{action}". Nothing is logged before the application context is known, or when
     * analytics are not available.
     */
    public static void recordAction(EntityType entity, ItemAction action) {
        if (AppContext.context == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("entity", entity.name().toLowerCase(Locale.US));
        params.putString("action", action.name().toLowerCase(Locale.US));
        try {
            FirebaseAnalytics.getInstance(AppContext.context).logEvent(
                    entity.name().toLowerCase(Locale.US) + "_" + action.name().toLowerCase(Locale.US), params);
        } catch (RuntimeException e) {
            // Callers record the action inside their database transaction: analytics that are not
            // set up must not undo the change.
            e.printStackTrace();
        }
    }

    /** Flags a project row as a local edit (is_dirty = 1) so the sync uploads it. */
    public static final class ProjectUpdater {
        public void update(String projectId) {
            SQLiteDatabase db = DatabaseHelper.instance.getWritableDatabase();
            db.execSQL("UPDATE project SET is_dirty = 1 WHERE pk_id = ?", new Object[]{projectId});
        }
    }
}
