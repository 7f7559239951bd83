package app.report.ui;

import com.dalnolia.android.data.QuestionOption;
import com.dalnolia.android.data.UserData;

import app.question.options.SelectOptionsFragment;
import filloutform.listeners.SpinnerState;

/**
 * One-argument callback whose behaviour is chosen by mode. captured is cast to a different type in
 * each mode, so mode and captured object must be paired correctly at construction.
 */
public final class ListItemLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final Object captured;

    @Override
    public final Object c(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i = this.mode;
        Object obj2 = this.captured;
        switch (i) {
            case 0:
                String it = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                AbstractListFragment abstractListFragment = (AbstractListFragment) obj2;
                // Stored before the reload because loadCursor is passed the fragment's current
                // searchText, together with its project, user email, sort and filter.
                abstractListFragment.searchText = it;
                abstractListFragment.loadCursor(abstractListFragment.projectId, ((UserData) abstractListFragment.userData.a()).email, abstractListFragment.sortBy, abstractListFragment.searchText, abstractListFragment.filterBy);
                return unit;
            case 1:
                QuestionOption it2 = (QuestionOption) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it2, "it");
                SelectOptionsFragment selectOptionsFragment = (SelectOptionsFragment) obj2;
                SpinnerState spinnerState = selectOptionsFragment.callbacks;
                // With no callbacks attached the pick updates nothing, but l0 still runs.
                if (spinnerState != null) {
                    spinnerState.label.setText(it2.option);
                    h8.h_2 selectedOption = spinnerState.selectedOption;
                    String pkId = it2.pkId;
                    selectedOption.q = pkId;
                    spinnerState.question.c(pkId, true);
                }
                selectOptionsFragment.l0();
                return unit;
            case 2:
                // An element that is the captured object itself prints as a marker instead of
                // recursing into its own string form.
                return obj == ((y7.a_2) obj2) ? "(this Collection)" : String.valueOf(obj);
            case 3:
                String line = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(line, "line");
                StringBuilder sb = new StringBuilder();
                // Prefixes captured to each line, e.g. "> " and "abc" give "> abc".
                sb.append((String) obj2);
                sb.append(line);
                return sb.toString();
            default:
                l8.c_2 it3 = (l8.c_2) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it3, "it");
                return o8.i_2.c1((CharSequence) obj2, it3);
        }
    }

    public ListItemLambda(int i, Object obj) {
        super(1);
        this.mode = i;
        this.captured = obj;
    }
}
