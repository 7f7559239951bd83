/*
 * Handles a tap on a template row. The tapped template becomes the only selected one, the group's
 * and template's details are copied into ChooseTemplateFragment's view model form, submitting is
 * enabled, and the list is redrawn. Selection state lives in each Template's archived flag inside
 * the adapter's groups, so the whole list is walked to clear earlier choices.
 */
package formtemplate;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import app.data.TemplateDao;
import app.model.Draft;
import app.model.ReportForm;
import app.model.Template;

public final class TemplateChildClickListener implements ExpandableListView.OnChildClickListener {
    public final ChooseTemplateFragment fragment;

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long j) {
        int i3 = ChooseTemplateFragment.placeholder;
        ChooseTemplateFragment chooseTemplateFragment = this.fragment;
        Intrinsics.checkNotNullParameter(chooseTemplateFragment, "this$0");
        // The adapter must already be set by ChooseTemplateObserver; otherwise the
        // uninitialized-property exception is thrown below.
        ReportTemplateAdapter reportTemplateAdapter = chooseTemplateFragment.templateAdapter;
        if (reportTemplateAdapter != null) {
            ArrayList arrayList = reportTemplateAdapter.templates;
            Object obj = ((Draft) arrayList.get(i)).items.get(i2);
            Intrinsics.checkNotNullExpressionValue(obj, "reportTemplateList[group…mplateList[childPosition]");
            Template template = (Template) obj;
            // archived is the selection mark the adapter draws.
            template.archived = true;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Iterator it2 = ((Draft) it.next()).items.iterator();
                while (it2.hasNext()) {
                    Template template2 = (Template) it2.next();
                    // The comparison uses equals, so any other template equal to the chosen one
                    // keeps archived true as well.
                    if (!Intrinsics.areEqual(template, template2)) {
                        template2.archived = false;
                    }
                }
            }
            TemplateSelectionListener templateSelectionListener = reportTemplateAdapter.listener;
            if (templateSelectionListener != null) {
                String str = ((Draft) arrayList.get(i)).name;
                String str2 = ((Draft) arrayList.get(i)).notes;
                // The cast requires the listener to be a ChooseTemplateFragment, as
                // ChooseTemplateObserver sets it.
                ChooseTemplateFragment chooseTemplateFragment2 = (ChooseTemplateFragment) templateSelectionListener;
                // The group's name and notes must be non-null, or these checks throw.
                Intrinsics.checkNotNullParameter(str, "reportId");
                Intrinsics.checkNotNullParameter(str2, "reportName");
                ReportForm reportForm = chooseTemplateFragment2.getViewModel().filters;
                // The group's name becomes reportId and its notes the form title.
                reportForm.reportId = str;
                chooseTemplateFragment2.getViewModel().filters.title = str2;
                chooseTemplateFragment2.getViewModel().filters.templateId = template.templateId;
                // The form asks for a signature when its template does.
                chooseTemplateFragment2.getViewModel().filters.enabled = Integer.valueOf(1).equals(TemplateDao.getInstance().findTemplateById(template.templateId).signatureRequired);
                ReportForm reportForm2 = chooseTemplateFragment2.getViewModel().filters;
                String str3 = template.templateName;
                // The template name fills both category and formName.
                reportForm2.category = str3;
                ReportForm reportForm3 = chooseTemplateFragment2.getViewModel().filters;
                reportForm3.formName = str3;
                // A single change notification follows all the field writes.
                reportForm3.notifyPropertyChanged(9);
                // Submit becomes available only once a template has been chosen.
                chooseTemplateFragment2.getBinding().formBottomLayout.submitButton.setEnabled(true);
            }
            ReportTemplateAdapter reportTemplateAdapter2 = chooseTemplateFragment.templateAdapter;
            if (reportTemplateAdapter2 != null) {
                // Redraws the checkboxes and backgrounds from the updated archived flags;
                // returning false leaves the click unconsumed.
                reportTemplateAdapter2.notifyDataSetChanged();
                return false;
            }
            Intrinsics.throwUninitializedPropertyAccessException("selectTemplateExpandableAdapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("selectTemplateExpandableAdapter");
        throw null;
    }

    public TemplateChildClickListener(ChooseTemplateFragment chooseTemplateFragment) {
        this.fragment = chooseTemplateFragment;
    }
}
