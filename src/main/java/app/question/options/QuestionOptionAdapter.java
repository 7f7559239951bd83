/*
 * Binds question options to list rows. Options with the selected flag set use the highlighted row
 * layout and the rest use the plain row, while construction is handed to BindingListAdapter.
 */
package app.question.options;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.QuestionOption;

import app.binding.BindingListAdapter;
import app.report.ui.ListItemLambda;
import app.ui.ParamHolder;

public final class QuestionOptionAdapter extends BindingListAdapter {
    @Override // app.binding.BindingListAdapter
    public final int getLayoutIdForPosition(int i) {
        // The row is read from the differ's current list, so the position must fall within the
        // last submitted list.
        return ((QuestionOption) differ.getCurrentList().get(i)).selected ? R.layout.select_option_row_selected : R.layout.select_option_row;
    }

    public QuestionOptionAdapter(ParamHolder paramHolder, ListItemLambda listItemLambda) {
        super(paramHolder, listItemLambda);
    }
}
