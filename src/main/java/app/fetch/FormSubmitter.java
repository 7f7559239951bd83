/*
 * Checks the dashboard's current form before submitting it. If the checks pass, it saves the form
 * through the form saver held in the groups LiveData and posts a success Result. Every required
 * question other than static text must have at least one response, and a form with enabled set
 * must also be locked. Otherwise a ValidationException is thrown, and nothing is saved or posted.
 */
package app.fetch;

import app.model.Drawing;
import app.model.FieldType;
import app.model.ReportForm;
import app.model.Result;
import app.validation.ValidationException;

import androidx.lifecycle.MutableLiveData;

import com.dalnolia.android.data.Question;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FormSubmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DashboardViewModel viewModel;

    public final MutableLiveData submitResult;

    public FormSubmitter(MutableLiveData mutableLiveData, DashboardViewModel dashboardViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = dashboardViewModel;
        this.submitResult = mutableLiveData;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FormSubmitter(this.submitResult, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FormSubmitter formSubmitter = (FormSubmitter) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        formSubmitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            DashboardViewModel dashboardViewModel = this.viewModel;
            ReportForm reportForm = dashboardViewModel.filters;

            // All sections are checked before the signature rule, so when both problems exist the
            // required-field message is the one raised.
            Iterator it = reportForm.items.iterator();
            while (it.hasNext()) {
                for (Question question : (List<Question>) ((Drawing) it.next()).pages) {
                    // Example: a required TEXT question with an empty responses list stops the
                    // submit, while a required STATIC_TEXT question never does.
                    if (question.questionType != FieldType.STATIC_TEXT && question.required && question.questionResponse.responses.isEmpty()) {
                        throw new ValidationException("Required field missing");
                    }
                }
            }

            if (reportForm.enabled && !reportForm.locked) {
                throw new ValidationException("Signature required");
            }

            ((app.form.sync.FormSaver) dashboardViewModel.groups.getValue()).saveForm(dashboardViewModel.filters, true);

            this.submitResult.postValue(new Result(Boolean.TRUE, null));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Rethrown unchanged, so the caller sees the ValidationException itself rather than a
            // wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
