/*
 * Binds form rows from a cursor and supports a selection mode with a check state per row. bindView
 * caches views in a FormRowHolder tag, fills names and dates from named columns, and switches the
 * row between a submitted and a draft look based on is_submitted. User ids are turned into names
 * through RoleHolder. Assign clicks go to listener through AssignClickListener, and the saved-info
 * areas open FormDetailsActivity with the form's pk_id. checkedStates is indexed by cursor
 * position; bindView grows it as needed and swapCursor resets it.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import com.soldevan.dalnolia.app.R;
import app.database.RoleHolder;
import com.dalnolia.formfeature.form.ui.formdetails.FormDetailsActivity;
import app.util.AppUtils;
import issues.navigation.FormsActionListener;
import com.dalnolia.android.data.UserData;

public final class FormCursorAdapter extends CursorAdapter {
    /**
     * Passed to each AssignClickListener created in bindView; a null listener makes those clicks
     * do nothing.
     */
    public FormsActionListener listener;
    /**
     * One flag per cursor position, read in selection mode to pick the checked or unchecked image.
     */
    public boolean[] checkedStates;
    /**
     * Copied into each holder at bind time, so a change takes effect only when rows are bound
     * again.
     */
    public boolean selectionMode;

    public FormCursorAdapter(Context context, Cursor c) {
        // The true argument turns on the CursorAdapter auto-requery behaviour.
        super(context, c, true);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.form_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int position = cursor.getPosition();
        FormRowHolder holder;
        if (view.getTag() == null) {
            holder = new FormRowHolder();
            holder.rowView = view;
            holder.formNameView = (TextView) view.findViewById(R.id.form_name);
            holder.reportNameView = (TextView) view.findViewById(R.id.report_name);
            holder.createdByView = (TextView) view.findViewById(R.id.created_by);

            holder.createDateView = (TextView) view.findViewById(R.id.create_date);

            holder.deadLineView = (TextView) view.findViewById(R.id.dead_line);
            holder.assignToView = (TextView) view.findViewById(R.id.assign_to);
            holder.assignToTitleView = (TextView) view.findViewById(R.id.assign_to_title);
            holder.selectAssignToView = (TextView) view.findViewById(R.id.select_assign_to);
            holder.statusView = (TextView) view.findViewById(R.id.form_status);
            holder.lastModifiedByView = (TextView) view.findViewById(R.id.last_modified_by);

            holder.continueLayout = view.findViewById(R.id.continue_layout);
            holder.submittedLayout = view.findViewById(R.id.submitted_layout);

            holder.submittedByView = (TextView) view.findViewById(R.id.submitted_by);

            holder.selectImageView = (ImageView) view.findViewById(R.id.select_iv);

            view.setTag(holder);
        } else {
            holder = (FormRowHolder) view.getTag();
        }

        //save the current selection mode for later use
        holder.selectionMode = selectionMode;
        // Grows the array to the cursor's size and never shrinks it; for example a length of 5
        // with 8 rows copies to length 8, keeping the first five flags and adding false for the
        // rest.
        if (checkedStates == null || checkedStates.length < cursor.getCount()) {
            checkedStates = checkedStates == null ? new boolean[cursor.getCount()]
                    : Arrays.copyOf(checkedStates, cursor.getCount());
        }
        boolean[] checkStates = checkedStates;
        final FormsActionListener actionListener = listener;

        //read data from the cursor
        final String id = cursor.getString(cursor.getColumnIndex("pk_id"));
        holder.formNameView.setText(cursor.getString(cursor.getColumnIndex("name")));
        String createdBy = cursor.getString(cursor.getColumnIndex("uname"));
        String distributedBy = cursor.getString(cursor.getColumnIndex("lastname"));
        // First and last name joined with a space; a null column shows as the text "null".
        holder.createdByView.setText(createdBy + " " + distributedBy);

        holder.reportNameView.setText(cursor.getString(cursor.getColumnIndex("rname")));
        holder.createDateView.setText(AppUtils.formatDate(cursor.getString(cursor.getColumnIndex("create_date_time"))));

        final String assignToUUID = cursor.getString(cursor.getColumnIndex("assigned_to"));
        String submittedBy = cursor.getString(cursor.getColumnIndex("submitted_by"));


        String savedBy;
        String saveDateTime;

        // Only the value 1 counts as submitted; any other value takes the draft look.
        boolean isSubmitted = cursor.getInt(cursor.getColumnIndex("is_submitted")) == 1;

        // Submitted rows show the green status and the submitted area with submitter and submit
        // time, and hide the continue area.
        if (isSubmitted) {
            holder.statusView.setText(holder.statusView.getContext().getString(R.string.submitted));
            holder.statusView.setBackgroundResource(R.drawable.rounde_shape_green);

            holder.continueLayout.setVisibility(View.GONE);
            holder.submittedLayout.setVisibility(View.VISIBLE);

            savedBy = cursor.getString(cursor.getColumnIndex("submitted_by"));
            // A submitter with no local user shows an empty name.
            savedBy = fullNameOf(savedBy);
            saveDateTime = cursor.getString(cursor.getColumnIndex("submit_date_time"));

            String savedInfo = AppUtils.formatDate(saveDateTime);

            holder.submittedByView.setText(holder.submittedByView.getContext().getString(R.string.last_modified_user_time
                    , savedBy, savedInfo));
        } else {
            // Drafts show the orange status and the continue area with the last updater and update
            // time, and hide the submitted area.
            holder.statusView.setText(holder.statusView.getContext().getString(R.string.draft));
            holder.statusView.setBackgroundResource(R.drawable.rounde_shape_orange);

            holder.continueLayout.setVisibility(View.VISIBLE);
            holder.submittedLayout.setVisibility(View.GONE);

            savedBy = cursor.getString(cursor.getColumnIndex("updated_by"));
            savedBy = fullNameOf(savedBy);
            saveDateTime = cursor.getString(cursor.getColumnIndex("update_date_time"));

            String savedInfo = AppUtils.formatDate(saveDateTime);

            holder.lastModifiedByView.setText(holder.lastModifiedByView.getContext().getString(R.string.last_modified_user_time
                    , savedBy, savedInfo));
        }

        String dueDate = cursor.getString(cursor.getColumnIndex("due_date"));
        // An empty or literal "null" due date hides the deadline view.
        if (TextUtils.isEmpty(dueDate) || dueDate.equalsIgnoreCase("null")) {
            holder.deadLineView.setVisibility(View.GONE);
        } else {
            holder.deadLineView.setText(AppUtils.formatDate(dueDate));
            holder.deadLineView.setVisibility(View.VISIBLE);
        }

        // The assignee name shows only when assigned_to is set and RoleHolder finds that user;
        // otherwise the "select" prompt shows instead.
        if (!TextUtils.isEmpty(assignToUUID) && !assignToUUID.equalsIgnoreCase("null")) {
            UserData user = RoleHolder.INSTANCE.findUser(assignToUUID);
            if (user == null) {//Check whether its there in the local database
                holder.assignToView.setVisibility(View.GONE);
                holder.selectAssignToView.setVisibility(View.VISIBLE);
            } else {
                holder.assignToView.setText(user.getFullName());
                holder.assignToView.setVisibility(View.VISIBLE);
                holder.selectAssignToView.setVisibility(View.GONE);
            }
        } else {
            holder.assignToView.setVisibility(View.GONE);
            holder.selectAssignToView.setVisibility(View.VISIBLE);
        }

        // Assign clicks are wired only for unsubmitted forms outside selection mode; in every
        // other case both listeners are cleared so a recycled row does not keep an earlier row's
        // handler.
        if (TextUtils.isEmpty(submittedBy) || submittedBy.equalsIgnoreCase("null")) {
            if (!holder.selectionMode) {
                holder.selectAssignToView.setOnClickListener(new AssignClickListener(actionListener, id, 0));
                holder.assignToTitleView.setOnClickListener(new AssignClickListener(actionListener, id, 1));
            } else {
                holder.selectAssignToView.setOnClickListener(null);
                holder.assignToTitleView.setOnClickListener(null);
            }
        } else {
            holder.selectAssignToView.setOnClickListener(null);
            holder.assignToTitleView.setOnClickListener(null);
        }

        // The row's last-saved and submitted lines open the form's details.
        View.OnClickListener details = holder.selectionMode ? null : v -> v.getContext().startActivity(
                new Intent(v.getContext(), FormDetailsActivity.class).putExtra("FORM_ID", id));
        // The same listener, or null in selection mode, goes on both areas, so only the visible
        // one reacts.
        holder.continueLayout.setOnClickListener(details);
        holder.submittedLayout.setOnClickListener(details);

        // In selection mode the selector is visible. Rows with no selector and checked rows stay
        // fully opaque, and unchecked rows are dimmed to half opacity.
        if (holder.selectionMode) {
            holder.selectImageView.setVisibility(View.VISIBLE);
            //roles 3 and above, except 9, get no selector
            int role = cursor.getInt(cursor.getColumnIndex("role"));

            if (role >= 3 && role != 9) {
                holder.selectImageView.setImageResource(R.color.transparent);
                holder.rowView.setAlpha(1f);
            } else if (checkStates[position]) {
                holder.selectImageView.setImageResource(R.drawable.ic_checked);
                holder.rowView.setAlpha(1f);
            } else {
                holder.selectImageView.setImageResource(R.drawable.ic_unchecked);
                holder.rowView.setAlpha(0.5f);
            }
        } else {
            // INVISIBLE rather than GONE keeps the selector's space, so the row layout does not
            // shift between modes.
            holder.selectImageView.setVisibility(View.INVISIBLE);
            holder.rowView.setAlpha(1f);
        }
    }

    /**
     * Looks the id up through RoleHolder and returns the full name, or "" when there is no such
     * user.
     */
    private static String fullNameOf(String uuid) {
        UserData user = RoleHolder.INSTANCE.findUser(uuid);
        return user == null ? "" : user.getFullName();
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // A new cursor clears all checks, sizing the array to its row count; a null cursor gives
        // an empty array.
        checkedStates = new boolean[newCursor == null ? 0 : newCursor.getCount()];
        return super.swapCursor(newCursor);
    }
}
