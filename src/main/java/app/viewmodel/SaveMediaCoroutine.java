package app.viewmodel;

import kotlin.coroutines.Continuation;

import androidx.lifecycle.MutableLiveData;

import app.form.sync.FormDeleter;
import app.model.Result;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Deletes the given form ids through the FormDeleter and passes a Result for success or failure to
 * result.
 */
public final class SaveMediaCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaViewModel viewModel;
    public final List mediaIds;
    public final MutableLiveData result;

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh copy bound to the new continuation and runs it at once.
        SaveMediaCoroutine submit = (SaveMediaCoroutine) this.create((CoroutineScope) p1, (Continuation) p2);
        final Unit done = Unit.INSTANCE;
        submit.invokeSuspend(done);
        return done;
    }

    @Override
    public final Object invokeSuspend(Object result2) {
        MutableLiveData ct = result;
        final Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result2);
        // Any Exception from getting the deleter or deleting is caught and passed on as a Result
        // holding the error, so it is not thrown to the caller.
        try {
            FormDeleter cache = (FormDeleter) viewModel.cacheLazy.getValue();
            List ids = mediaIds;
            cache.deleteForms((List<String>) ids);
            final Result k = new Result(Boolean.TRUE, null);
            ct.postValue((Object) k);
        } catch (final Exception e) {
            final Result m = new Result(null, e);
            ct.postValue((Object) m);
        }
        return Unit.INSTANCE;
    }

    public SaveMediaCoroutine(final MediaViewModel viewmodel, List media, MutableLiveData result, Continuation continuation) {
        super(2, continuation);
        viewModel = viewmodel;
        mediaIds = media;
        this.result = result;
    }

    @Override
    public final Continuation create(final Object obj, final Continuation continuation) {
        // The copy shares the same view model, id list and result target as this one.
        return (Continuation) new SaveMediaCoroutine(viewModel, mediaIds, result, continuation);
    }
}
