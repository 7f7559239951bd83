package app.viewmodel;

import a8.d_2;

import androidx.lifecycle.b0_2;

import app.cache.MediaCache;
import app.model.Result;

import c8.g_2;

import app.functions.p_2;

import java.util.List;

import p8.v_2;

import x7.j_2;

/**
 * Deletes the given media ids from the MediaCache and passes a Result for success or failure to
 * result.
 */
public final class SaveMediaCoroutine extends g_2 implements p_2 {
    public final MediaViewModel viewModel;
    public final List mediaIds;
    public final b0_2 result;

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh copy bound to the new continuation and runs it at once.
        SaveMediaCoroutine submit = (SaveMediaCoroutine) this.create((v_2) p1, (d_2) p2);
        final j_2 done = j_2.a;
        submit.invokeSuspend(done);
        return done;
    }

    @Override
    public final Object invokeSuspend(Object result2) {
        b0_2 ct = result;
        final Object suspended = b8.a_2.COROUTINE_SUSPENDED;
        e7.b_2.N(result2);
        // Any Exception from getting the cache or deleting is caught and passed on as a Result
        // holding the error, so it is not thrown to the caller.
        try {
            MediaCache cache = (MediaCache) viewModel.cacheLazy.a();
            List ids = mediaIds;
            cache.deleteForms((List<String>) ids);
            final Result k = new Result(Boolean.TRUE, null);
            ct.j((Object) k);
        } catch (final Exception e) {
            final Result m = new Result(null, e);
            ct.j((Object) m);
        }
        return j_2.a;
    }

    public SaveMediaCoroutine(final MediaViewModel viewmodel, List media, b0_2 result, d_2 continuation) {
        super(2, continuation);
        viewModel = viewmodel;
        mediaIds = media;
        this.result = result;
    }

    @Override
    public final d_2 create(final Object obj, final d_2 continuation) {
        // The copy shares the same view model, id list and result target as this one.
        return (d_2) new SaveMediaCoroutine(viewModel, mediaIds, result, continuation);
    }
}
