/*
 * A one-argument function whose behaviour is picked by a mode number, with one captured object
 * whose type depends on the mode. Modes 0 and 1 act on UI objects and return Unit. Modes 2, 3 and
 * above are string helpers that return the value they build.
 */
package app.report.ui;

import com.dalnolia.android.data.QuestionOption;
import com.dalnolia.android.data.UserData;

import app.question.options.SelectOptionsFragment;
import filloutform.listeners.SpinnerState;
import refs.QuestionOptionRef;

public final class ListItemLambda extends kotlin.jvm.internal.Lambda implements app.functions.OneArgFunction {
    public final int mode;
    public final Object captured;

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i = this.mode;
        Object obj2 = this.captured;
        switch (i) {
            case 0:
                String it = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                AbstractListFragment abstractListFragment = (AbstractListFragment) obj2;
                // The search text is stored first, because loadCursor reads it back through
                // getSearchText; the reload then uses the new query together with the current
                // project id, user email, sort and filter.
                abstractListFragment.setSearchText(it);
                abstractListFragment.loadCursor(abstractListFragment.getProjectId(), ((UserData) abstractListFragment.getUserData().getValue()).email, abstractListFragment.getSortBy(), abstractListFragment.getSearchText(), abstractListFragment.getFilterBy());
                return unit;
            case 1:
                QuestionOption it2 = (QuestionOption) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it2, "it");
                SelectOptionsFragment selectOptionsFragment = (SelectOptionsFragment) obj2;
                SpinnerState spinnerState = selectOptionsFragment.callbacks;
                // With no callbacks attached the pick updates nothing, but the sheet still closes.
                if (spinnerState != null) {
                    // The picked option's text is shown in the spinner label, and its pkId is
                    // written into the shared selected-option reference and passed to the
                    // question's addResponse.
                    spinnerState.label.setText(it2.option);
                    QuestionOptionRef selectedOption = spinnerState.selectedOption;
                    String pkId = it2.pkId;
                    selectedOption.pkId = pkId;
                    spinnerState.question.addResponse(pkId, true);
                }
                selectOptionsFragment.dismiss();
                return unit;
            case 2:
                // Renders one element for a collection's text form; an element that is the
                // collection itself prints as "(this Collection)" instead of recursing forever.
                return obj == ((kotlin.collections.AbstractCollection) obj2) ? "(this Collection)" : String.valueOf(obj);
            case 3:
                String line = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(line, "line");
                StringBuilder sb = new StringBuilder();
                // Puts the captured string in front of each line, e.g. prefix "> " and line "ok"
                // give "> ok".
                sb.append((String) obj2);
                sb.append(line);
                return sb.toString();
            default:
                kotlin.ranges.IntRange it3 = (kotlin.ranges.IntRange) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it3, "it");
                // Cuts the captured text by an inclusive range: "report" with 1..3 gives "epo".
                return kotlin.text.StringsKt.substring((CharSequence) obj2, it3);
        }
    }

    public ListItemLambda(int i, Object obj) {
        super(1);
        this.mode = i;
        this.captured = obj;
    }
}
