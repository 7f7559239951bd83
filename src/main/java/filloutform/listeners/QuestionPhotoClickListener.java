/*
 * Handles two buttons on a question card, chosen by the action code: code 0 starts issue creation
 * for the form's report, and any other code opens the photo picker. Each path first stores the
 * question and a view from the card on the section fragment, then starts an activity for a result
 * under request code 789 or 4.
 */
package filloutform.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtil;

import com.soldevan.dalnolia.app.CreateIssueFromFormActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.actionsheets.PhotosActionSheet;
import com.dalnolia.android.data.Question;

public final class QuestionPhotoClickListener implements View.OnClickListener {
    public final int action;
    public final SectionFragment fragment;
    public final Question question;
    public final View questionView;

    public QuestionPhotoClickListener(SectionFragment sectionFragment, Question question, View view, int n) {
        this.action = n;
        this.fragment = sectionFragment;
        this.question = question;
        this.questionView = view;
    }

    @Override
    public final void onClick(View view) {
        SectionFragment fragment = this.fragment;
        Question question = this.question;
        View questionView = this.questionView;
        switch (this.action) {
            case 0: {
                int n = SectionFragment.DEFAULT_INDEX;
                // bl starts true and becomes false only when reportId is non-null and not blank,
                // so a missing or blank id makes the tap do nothing.
                boolean bl = true;
                String reportId = fragment.getSectionData().filters.reportId;
                if (reportId != null && !StringUtil.isBlank(reportId)) {
                    bl = false;
                }
                if (bl) return;
                fragment.targetQuestion = question;
                View issueView = questionView.findViewById(R.id.issue_id_component);
                fragment.issueIdComponent = (TextView) issueView;
                // The tapped view itself is kept as createIssue, next to the card's issue id text
                // view.
                fragment.createIssue = view;
                Intent intent = new Intent(fragment.requireContext(), CreateIssueFromFormActivity.class);
                intent.putExtra("extra.report.id", fragment.getSectionData().filters.reportId);
                fragment.startActivityForResult(intent, 789);
                return;
            }
            default: {
                int n = SectionFragment.DEFAULT_INDEX;
                fragment.targetQuestion = question;
                View holder = questionView.findViewById(R.id.lnImageHolder);
                // The card's image holder is stored as the fragment's lnPhotoHolder before the
                // picker opens.
                fragment.lnPhotoHolder = (LinearLayout) holder;
                Intent intent = new Intent(fragment.requireContext(), PhotosActionSheet.class);
                intent.putExtra("select_multiple", true);
                fragment.startActivityForResult(intent, 4);
                // overridePendingTransition must come right after the start call to apply to that
                // launch.
                fragment.requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                return;
            }
        }
    }
}
