/*
 * Runs one image resize as a coroutine body and posts the outcome to a LiveData: the path of the
 * new JPEG on success, or null on any exception. create builds a copy that carries the same inputs
 * with a new completion. invoke makes that copy and runs it straight through, with Unit as the
 * resume value.
 */
package app.account;

import androidx.lifecycle.MutableLiveData;

import app.util.SqlStrings;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SaveImageContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageResizer resizer;
    public final String filePath;
    public final int quality;
    public final boolean compact;
    public final MutableLiveData result;

    /**
     * The arity 2 matches the two arguments that invoke takes, the scope and the continuation.
     */
    public SaveImageContinuation(ImageResizer resizer, String filePath, int quality, boolean compact, MutableLiveData result, Continuation completion) {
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
        // Copies every field, so the copy resizes the same file with the same settings.
        return new SaveImageContinuation(this.resizer, this.filePath, this.quality, this.compact, this.result, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The copy, not this instance, does the work.
        SaveImageContinuation create = (SaveImageContinuation) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object resultValue) {
        final MutableLiveData result = this.result;
        final String filePath = this.filePath;
        // Rethrows if the value it was resumed with carries a failure.
        kotlin.ResultKt.throwOnFailure(resultValue);
        try {
            final ImageResizer resizer = this.resizer;
            final int quality = this.quality;
            final boolean compact = this.compact;
            // resizeSquare is false, so the image is only rotated and scaled, not padded;
            // postValue may be called from a background thread.
            result.postValue(ImageResizer.resizeImage(filePath, quality, compact, false));
        } catch (Exception e) {
            final FirebaseCrashlytics crashLogger = FirebaseCrashlytics.getInstance();
            final String message = SqlStrings.concat("Error while saving bitmap in file ", filePath);
            // writes the message to the crash log (stamped by the crash reporter)
            crashLogger.log(message);
            // The exception is recorded after the message, so the log line accompanies it.
            FirebaseCrashlytics.getInstance().recordException(e);
            // Null tells observers that the resize failed.
            result.postValue(null);
        }
        return Unit.INSTANCE;
    }
}
