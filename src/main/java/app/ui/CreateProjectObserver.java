package app.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.dalnolia.android.data.Project;
import com.soldevan.dalnolia.app.R;

/**
 * Receives the result (Boolean) of AddProject for the new-project screen: closes the progress
 * dialog, and on success tells the user and leaves the screen through its host's reload; on
 * failure the form stays open.
 */
public final class CreateProjectObserver implements Observer<Object> {
    public final int kind;
    public final ProjectEditFragment fragment;
    public final ProgressDialog progressDialog;
    public final Project project;

    public CreateProjectObserver(int kind, ProjectEditFragment fragment, ProgressDialog progressDialog, Project project) {
        this.kind = kind;
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.project = project;
    }

    @Override
    public final void onChanged(Object value) {
        progressDialog.dismiss();
        if (Boolean.TRUE.equals(value)) {
            Toast.makeText(fragment.requireContext(), R.string.project_added_successfully, Toast.LENGTH_SHORT).show();
            fragment.mDawingActionListener.reload();
        } else {
            Toast.makeText(fragment.requireContext(), R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
