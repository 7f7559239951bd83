/*
 * Caches one list row's child views and its running thumbnail task. bindCount asks the form table
 * how many forms sit under the row's project_pk_id and pk_id for the given user, and shows that
 * count as text. It runs this query on every bind.
 */
package app.listing;

import android.database.Cursor;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.forms.ProjectReportTemplateFormUserTable;

public final class ViewHolder {
    public TextView dateView;
    public TextView formNumberView;
    public ImageView imageView;
    public ThumbnailLoadTask loadTask;
    public TextView nameView;
    public TextView ownerView;
    public TextView projectNameView;
    public ImageView selectorView;

    public final void bindCount(Cursor cursor, String userId) {
        this.formNumberView.setText(String.valueOf(ProjectReportTemplateFormUserTable.getInstance().countFormsInTemplate(cursor.getString(cursor.getColumnIndex("project_pk_id")), cursor.getString(cursor.getColumnIndex("pk_id")), userId)));
    }
}
