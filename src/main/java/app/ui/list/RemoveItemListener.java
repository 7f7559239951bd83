/*
 * Removes one recipient at a fixed position from a RecipientAdapter's list and redraws.
 */
package app.ui.list;

import android.view.View;

import java.util.ArrayList;

import app.adapter.RecipientAdapter;

public final class RemoveItemListener implements View.OnClickListener {
    public final RecipientAdapter adapter;
    /**
     * Captured at creation, so it points at the intended row only while the list is unchanged.
     */
    public final int position;

    @Override
    public void onClick(View v) {
        ((ArrayList) adapter.recipients).remove(position);
        adapter.notifyDataSetChanged();
    }

    public RemoveItemListener(RecipientAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
