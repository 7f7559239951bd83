/*
 * Lists user suggestions as rows showing the full name with group above the user's id, reading
 * from its own users list rather than ArrayAdapter's internal storage.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.UserData;

import java.util.ArrayList;

public final class UserSuggestionAdapter extends ArrayAdapter {
    /**
     * getCount and getItem both read this list, so it alone decides which rows exist; changes show
     * after notifyDataSetChanged.
     */
    public final ArrayList users = new ArrayList();

    public UserSuggestionAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserData user = (UserData) getItem(position);
        SuggestionViewHolder holder;

        if (view == null) {
            // The resource id 0 passed to the super constructor is never used, because rows come
            // from this layout.
            view = LayoutInflater.from(getContext()).inflate(R.layout.user_suggestion_row, parent, false);

            holder = new SuggestionViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.emailView = (TextView) view.findViewById(R.id.email);

            view.setTag(holder);
        } else {
            holder = (SuggestionViewHolder) view.getTag();
        }

        holder.nameView.setText(user.getFullNameWithGroup());
        holder.emailView.setText(user.userId);

        return view;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return (UserData) users.get(position);
    }
}
