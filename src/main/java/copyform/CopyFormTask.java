/*
 * Coroutine body for a launch: invoke builds a fresh instance through create, bound to the given
 * continuation, and runs invokeSuspend with Unit. No step suspends, so copying and posting finish
 * within that one call, on whatever dispatcher the launch uses.
 */
package copyform;

import androidx.lifecycle.MutableLiveData;

import app.form.sync.FormCopier;
import app.model.Result;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Copies the given forms through the FormCopier and posts a Result (true, or the failure) to
 * result.
 */
public final class CopyFormTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CopyFormViewModel viewModel;
    public final List formIds;
    public final MutableLiveData result;

    public CopyFormTask(CopyFormViewModel viewModel, List formIds, MutableLiveData result, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.formIds = formIds;
        this.result = result;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CopyFormTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        // Rethrows a failure carried by the resume value before any copying starts.
        ResultKt.throwOnFailure(outcome);
        try {
            // The lazy builds the copier on first access; since that happens inside the try, a
            // failing build also reaches result.
            FormCopier copier = (FormCopier) viewModel.copierLazy.getValue();
            copier.copyForms((List<String>) formIds);
            result.postValue(new Result(Boolean.TRUE, null));
        } catch (Exception e) {
            // Errors become a Result with a null value and the exception; nothing is rethrown, so
            // the coroutine itself completes normally.
            result.postValue(new Result(null, e));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CopyFormTask(viewModel, formIds, result, continuation);
    }
}
