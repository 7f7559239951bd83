/*
 * Shows and edits the templates set up for a report. onCreate fills templates with the current
 * user's active template rows for the REPORT_ID argument and keeps PROJECT_ID. onViewCreated
 * builds the list adapter over templates. onActivityResult adds templates chosen on another
 * screen, moving each from availableTemplates to selectedTemplates and refreshing the adapter. The
 * adapter field is set only in onViewCreated, so a result handled before the view exists throws.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.adapter.RecipientAdapter;
import app.data.TemplateDao;
import app.database.DatabaseAccess;
import app.db.forms.ProjectReportTemplateFormUserTable;
import app.freeform.model.FfTemplate;
import app.database.RoleHolder;
import kotlin.jvm.internal.Intrinsics;
import issues.navigation.DrawingSource;

import com.dalnolia.android.viewmodels.SelectTemplateViewModel.SelectTemplateData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class SetupTemplateFragment extends Fragment implements DrawingSource {
    public static final int DEFAULT_CODE = 0;
    public RecipientAdapter adapter;
    /**
     * Templates not yet added. A template chosen in a result is taken out of this list.
     */
    public final ArrayList availableTemplates;
    public final LinkedHashMap sections;
    /**
     * Templates added through results during this fragment's life, in the order chosen.
     */
    public final ArrayList selectedTemplates;
    /**
     * Templates shown in the list: those loaded in onCreate plus any added from results.
     */
    public final ArrayList templates;
    public String projectId;

    public SetupTemplateFragment() {
        this.templates = new ArrayList();
        this.availableTemplates = new ArrayList();
        this.selectedTemplates = new ArrayList();
        this.sections = new LinkedHashMap();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 999 with RESULT_OK and a non-null intent is handled. Any other result
        // goes only to the superclass.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK && data != null) {
            // The templateList extra holds SelectTemplateData items, and each templateId is looked
            // up in TemplateDao. A missing extra, or an id with no template, is skipped.
            ArrayList<SelectTemplateData> parcelableArrayListExtra = data.getParcelableArrayListExtra("templateList");
            if (parcelableArrayListExtra != null) {
                for (SelectTemplateData selectTemplateData : parcelableArrayListExtra) {
                    FfTemplate findTemplateById = TemplateDao.getInstance().findTemplateById(selectTemplateData.templateId);
                    if (findTemplateById != null) {
                        // contains uses the template's equals, so a template already listed is not
                        // added twice. Each such duplicate shows its own toast, so a result with
                        // two repeats shows two.
                        if (!this.templates.contains(findTemplateById)) {
                            this.availableTemplates.remove(findTemplateById);
                            this.selectedTemplates.add(findTemplateById);
                            this.templates.add(findTemplateById);
                            RecipientAdapter recipientAdapter = this.adapter;
                            if (recipientAdapter != null) {
                                // Refreshing inside the loop redraws the list once for each added
                                // template.
                                recipientAdapter.notifyDataSetChanged();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                        } else {
                            Toast.makeText(requireContext(), "Template already exist", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String string = bundle.getString("REPORT_ID");
            if (string != null) {
                ArrayList arrayList = this.templates;
                ArrayList arrayList2 = new ArrayList();
                String str = RoleHolder.dao.getCurrentUser().userId;
                DatabaseAccess instance = ProjectReportTemplateFormUserTable.getInstance();
                instance.getClass();
                // A row must match the report id, the group value template, the current user's id
                // and status active. group is backquoted because it is an SQL keyword.
                Cursor query = instance.query("ff_rel_project_report_template_form_user", ProjectReportTemplateFormUserTable.columns, "report_pk_id=? and `group`=? and user_pk_id=? and status=?", new String[]{string, "template", str, "active"});
                try {
                while (query.moveToNext()) {
                    FfTemplate findTemplateById = TemplateDao.getInstance().findTemplateById(query.getString(query.getColumnIndex("template_pk_id")));
                    // A template id with no stored template throws here, and none of the rows read
                    // so far are added.
                    Intrinsics.checkNotNullExpressionValue(findTemplateById, "ffTemplate");
                    arrayList2.add(findTemplateById);
                }
                } finally {
                    // The finally block closes the cursor even when the check above throws.
                    query.close();
                }
                // Rows are collected in a separate list and appended only after the whole cursor
                // is read.
                arrayList.addAll(arrayList2);
            }
            // PROJECT_ID is read even when REPORT_ID is absent.
            this.projectId = bundle.getString("PROJECT_ID");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment's container attaches the returned view.
        return inflater.inflate(com.soldevan.dalnolia.app.R.layout.fragment_setup, container, false);
    }

    @Override
    public final void onDestroyView() {
        // runs the base lifecycle call
        super.onDestroyView();
        this.sections.clear();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((ImageView) view.findViewById(com.soldevan.dalnolia.app.R.id.setup_template)).setOnClickListener(new MultiClickListener(2, this));
        ListView listView = (ListView) view.findViewById(com.soldevan.dalnolia.app.R.id.listTemplate);
        RecipientAdapter recipientAdapter = new RecipientAdapter(requireContext(), this.templates, 2);
        // The field must be set here, because onActivityResult refreshes it and throws while it is
        // unset.
        this.adapter = recipientAdapter;
        recipientAdapter.actionDispatcher = new ActionDispatcher(12, this);
        listView.setAdapter(recipientAdapter);
    }
}
