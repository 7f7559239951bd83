package filloutform.listeners;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalnolia.android.data.Question;
import com.soldevan.dalnolia.app.NewIssueDetailsActivity;

import java.util.ArrayList;

/**
 * Taps in a form section. Mode 0: a photo of a question was tapped; it becomes the target of the
 * view / edit / delete popup, which slides in. Mode 1: the linked issue of a question was tapped;
 * its details open.
 */
public final class AnimationEndListener implements View.OnClickListener {
    public final SectionFragment fragment;
    public final Question question;
    public final int mode;

    public AnimationEndListener(SectionFragment fragment, Question question, int mode) {
        this.fragment = fragment;
        this.question = question;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                fragment.setTargetImageView((ImageView) view);
                if (question != null) {
                    fragment.setTargetQuestion(question);
                }
                View popup = fragment.getLnConfirmationContents();
                ObjectAnimator animator = ObjectAnimator.ofFloat(popup, "translationY", popup.getTranslationY(), 0f);
                animator.setDuration(500);
                animator.start();
                return;
            }
            default: {
                if (question == null || question.questionResponse.responseType == null) {
                    return;
                }
                ArrayList<String> issueIds = new ArrayList<>();
                issueIds.add(question.questionResponse.responseType.issuePkId);
                Intent intent = new Intent(fragment.requireContext(), NewIssueDetailsActivity.class);
                intent.putExtra("CURRENT_POSITION", 0);
                intent.putStringArrayListExtra("IssueIDList", issueIds);
                fragment.startActivity(intent);
            }
        }
    }
}
