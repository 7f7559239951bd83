/*
 * Feeds an ExpandableListView with template groups. Each group is a Draft whose `notes` label the
 * header and whose `items` are the Template children. A child's `archived` flag serves as the
 * selection mark and drives both its checkbox and its background colour.
 * TemplateChildClickListener sets that flag and then asks the adapter to redraw. The listener
 * field is how a chosen template reaches ChooseTemplateFragment.
 */
package formtemplate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import app.model.Draft;
import app.model.Template;

public final class ReportTemplateAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public TemplateSelectionListener listener;
    /**
     * A copy of the list passed in, so later changes to the caller's list do not alter the groups;
     * the Draft and Template objects themselves are shared.
     */
    public final ArrayList templates;

    public ReportTemplateAdapter(Context context, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "templateList");
        this.context = context;
        this.templates = new ArrayList(arrayList);
    }

    @Override
    public final Object getChild(int i, int i2) {
        Object obj = ((Draft) this.templates.get(i)).items.get(i2);
        Intrinsics.checkNotNullExpressionValue(obj, "reportTemplateList[group…mplateList[childPosition]");
        return obj;
    }

    @Override
    public final long getChildId(int i, int i2) {
        // Ids are positions and change when the data changes, which matches hasStableIds returning
        // false.
        return i2;
    }

    @Override
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        Context context = this.context;
        // A recycled row is reused; otherwise the child layout is inflated without a parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.template_child_layout, (ViewGroup) null);
        }
        Intrinsics.checkNotNull(view);
        View findViewById = view.findViewById(R.id.template_tv);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view!!.findViewById(R.id.template_tv)");
        TextView textView = (TextView) findViewById;
        view.findViewById(R.id.child_row_holder);
        View findViewById2 = view.findViewById(R.id.checkbox);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.checkbox)");
        CheckBox checkBox = (CheckBox) findViewById2;
        ArrayList arrayList = this.templates;
        // The checkbox and the background both follow archived, so the selected template shows
        // checked and highlighted after notifyDataSetChanged.
        checkBox.setChecked(((Template) ((Draft) arrayList.get(i)).items.get(i2)).archived);
        textView.setText(((Template) ((Draft) arrayList.get(i)).items.get(i2)).templateName);
        Object obj = ((Draft) arrayList.get(i)).items.get(i2);
        Intrinsics.checkNotNullExpressionValue(obj, "reportTemplateList[group…mplateList[childPosition]");
        if (((Template) obj).archived) {
            view.setBackgroundColor(context.getColor(R.color.selected_color));
        } else {
            view.setBackgroundColor(context.getColor(R.color.list_item_bg_color));
        }
        return view;
    }

    @Override
    public final int getChildrenCount(int i) {
        return ((Draft) this.templates.get(i)).items.size();
    }

    @Override
    public final Object getGroup(int i) {
        Object obj = this.templates.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "reportTemplateList[groupPosition]");
        return obj;
    }

    @Override
    public final int getGroupCount() {
        return this.templates.size();
    }

    @Override
    public final long getGroupId(int i) {
        return i;
    }

    @Override
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.report_group_row, (ViewGroup) null);
        }
        Intrinsics.checkNotNull(view);
        View findViewById = view.findViewById(R.id.group_name_tv);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view!!.findViewById(R.id.group_name_tv)");
        ((TextView) findViewById).setText(((Draft) this.templates.get(i)).notes);
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int i, int i2) {
        // Every child is clickable, which lets TemplateChildClickListener receive the taps.
        return true;
    }
}
