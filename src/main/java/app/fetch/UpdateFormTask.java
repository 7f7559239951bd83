/*
 * Validates the dashboard view model's filters, saves them through the FormSaver from
 * formSaverProvider, and posts a success Result to $result.
 */
package app.fetch;

import androidx.lifecycle.MutableLiveData;

import app.form.sync.FormSaver;
import app.model.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UpdateFormTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DashboardViewModel $formHolder;
    public final MutableLiveData<Result> $result;

    public UpdateFormTask(final MutableLiveData<Result> $result, final DashboardViewModel $formHolder, final Continuation $completion) {
        super(2, $completion);
        this.$result = $result;
        this.$formHolder = $formHolder;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final DashboardViewModel formHolder = this.$formHolder;
        formHolder.filters.validate();
        ((FormSaver) formHolder.formSaverProvider.getValue()).saveForm(formHolder.filters, false);
        // Reached only if validate and saveForm return normally; if either throws, the body stops
        // and nothing is posted.
        this.$result.postValue(new Result(Boolean.TRUE, null));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        final DashboardViewModel $formHolder = this.$formHolder;
        return new UpdateFormTask(this.$result, $formHolder, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((UpdateFormTask) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
