/*
 * Caches a suggestion row's name and email text views.
 */
package app.ui.list;

import android.widget.TextView;

public final class SuggestionViewHolder {
    public TextView nameView;
    public TextView emailView;
}
