package app.account;

import androidx.lifecycle.b0_2;

import sql.SqlStrings;

import coroutines.Continuation;

import app.functions.TwoArgFunction;

import app.listing.Intrinsics;

import lambdas.SuspendLambda;

import crash.CrashLogger;

import crashlog.CrashController;
import crashlog.CrashCore;
import crashlog.LogWriteTask;

import dispatchers.CoroutineScope;

import placeholders.PlaceholderImage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Coroutine body that writes a resized copy of filePath and hands the new path, or null on
 * failure, to result.
 */
public final class SaveImageContinuation extends SuspendLambda implements TwoArgFunction {
    public final ImageResizer resizer;
    public final String filePath;
    public final int quality;
    public final boolean compact;
    public final b0_2 result;

    public SaveImageContinuation(ImageResizer resizer, String filePath, int quality, boolean compact, b0_2 result, Continuation completion) {
        super(2, completion);
        this.resizer = resizer;
        this.filePath = filePath;
        this.quality = quality;
        this.compact = compact;
        this.result = result;
    }

    @NotNull
    @Override
    public final Continuation create(@Nullable Object value, @NotNull Continuation completion) {
        return new SaveImageContinuation(this.resizer, this.filePath, this.quality, this.compact, this.result, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs on a fresh copy from create, so this instance's fields are never changed. The
        // returned unit does not reflect success.
        SaveImageContinuation create = (SaveImageContinuation) this.create((CoroutineScope) scope, (Continuation) continuation);
        PlaceholderImage unit = PlaceholderImage.instance;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object resultValue) {
        final b0_2 result = this.result;
        final String filePath = this.filePath;
        Intrinsics.throwOnFailure(resultValue);
        try {
            final ImageResizer resizer = this.resizer;
            final int quality = this.quality;
            final boolean compact = this.compact;
            // resizeSquare is always false here, so the aspect ratio is kept and no grey padding
            // is added.
            result.j(ImageResizer.resizeImage(filePath, quality, compact, false));
        } catch (Exception e) {
            final CrashLogger crashLogger = CrashLogger.getInstance();
            final String message = SqlStrings.concat("Error while saving bitmap in file ", filePath);
            // writes the message to the crash log, stamped with the time since start
            final CrashCore core = crashLogger.core;
            // Elapsed time is measured from the crash core's start time, not from the epoch.
            final long elapsed = System.currentTimeMillis() - core.startTime;
            final CrashController controller = core.controller;
            final LogWriteTask task = new LogWriteTask(controller, elapsed, message);
            controller.worker.submit(task);
            CrashLogger.getInstance().record(e);
            // Observers see null as the failure signal.
            result.j(null);
        }
        return PlaceholderImage.instance;
    }
}
