/*
 * Coroutine body that looks up company names among active issues that match a search text, and
 * posts them to the view model's result LiveData. invoke builds a fresh copy through create and
 * runs invokeSuspend on it with Unit. The body does its database work without suspending and
 * always posts a list, which may be empty.
 */
package app.fetch;

import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import app.database.ConstantsHolderOne;
import app.database.IssueTable;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.util.SqlStrings;

import java.util.ArrayList;

public final class CompanySearchQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IntentViewModel viewModel;
    public final String query;

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        final CompanySearchQuery companySearchQuery = (CompanySearchQuery)this.create(p0, (Continuation)p1);
        final Unit placeholderLiteral = Unit.INSTANCE;
        companySearchQuery.invokeSuspend(placeholderLiteral);
        return placeholderLiteral;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure instead of a value, so no query
        // runs after a failed resume.
        kotlin.ResultKt.throwOnFailure(o);
        final MutableLiveData result = this.viewModel.mutableResult;
        final IssueTable table = (IssueTable) ConstantsHolderOne.EMPTY.target;
        final ArrayList<String> value = new ArrayList<String>(1);
        // The selection compares company_name with LIKE against a pattern built from %, the query
        // text and %, and requires the status to be active.
        final Cursor cursor = table.query("issue", new String[] { "company_name" }, "company_name LIKE ? and status = ?", new String[] { SqlStrings.concat(new StringBuilder("%"), this.query, "%"), "active" }, "company_name", "10");
        // A null cursor, or one with no rows, leaves the list empty. The empty list is still
        // posted, so observers see a cleared result instead of the previous names.
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    value.add(cursor.getString(cursor.getColumnIndex("company_name")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // postValue hands the list to the main thread, which is what allows this background body
        // to publish it.
        result.postValue(value);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object p0, Continuation continuation) {
        return new CompanySearchQuery(this.viewModel, this.query, continuation);
    }

    public CompanySearchQuery(final IntentViewModel viewModel, final String query, final Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.query = query;
    }
}
