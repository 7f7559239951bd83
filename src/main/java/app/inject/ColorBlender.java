package app.inject;

import androidx.core.graphics.ColorUtils;

import app.database.LocalDataAccessor;
import app.issue.IssueHelper;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.internal.ContextScope;

/**
 * Shared static helpers: starting and cancelling coroutines from Java, colour blending, the report
 * export fonts and the process-wide helper instances.
 */
public final class ColorBlender {

    /** Stored values of the report export fonts; the font_names array lists their labels in the same order. */
    public static final String[] fontValues = {"Courier", "Helvetica", "Times-Roman", "Symbol", "ZapfDingbats"};
    /** Same order as fontValues; index 1 is the default font. */
    public static final String[] fontNames = fontValues;

    public static final IssueHelper issueHelper = new IssueHelper();

    /** Accessor on the issue table (LocalDataAccessor kind 1). */
    public static final LocalDataAccessor instance = new LocalDataAccessor(1);

    private ColorBlender() {
    }

    /**
     * Starts block in scope. Bit 1 of defaults means "no context given" (the scope's own context
     * is used), bit 2 means the default start; the block runs at once on the scope's dispatcher.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int defaults) {
        if ((defaults & 1) != 0 || context == null) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, block);
    }

    /** Same as launch. */
    @SuppressWarnings("rawtypes")
    public static Job launch$default(CoroutineScope scope, CoroutineContext context, Function2 block, int defaults) {
        return launch(scope, context, block, defaults);
    }

    /** A scope on the given dispatcher with its own job; cancel it with cancelScope. */
    public static ContextScope createScope(CoroutineContext context) {
        CoroutineContext ctx = context;
        if (ctx.get(Job.Key) == null) {
            ctx = ctx.plus(kotlinx.coroutines.JobKt.Job(null));
        }
        return new ContextScope(ctx);
    }

    /** A scope on the given dispatcher whose children fail independently of each other. */
    public static ContextScope newScope(CoroutineContext context) {
        return new ContextScope(context.plus(SupervisorKt.SupervisorJob(null)));
    }

    /** Cancels the scope's job and with it every coroutine started in the scope. */
    public static void cancelScope(CoroutineScope scope) {
        CoroutineScopeKt.cancel(scope, null);
    }

    public static void cancel(Job job) {
        job.cancel(null);
    }

    /** Lays overlay over base at the given opacity (0 = base only, 1 = overlay only). */
    public static int blend(float fraction, int base, int overlay) {
        return ColorUtils.blendARGB(base, overlay, fraction);
    }
}
