package app.binding;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.dalnolia.android.data.Issue;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

/**
 * Static helpers the binding classes and screens call: text setters and getters for bound views,
 * text watchers, end icons, the view model coroutine scope and a few small utilities.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    // ---- coroutine scope of a view model ----

    /** The scope that is cancelled when the view model is cleared. */
    public static CoroutineScope getViewModelScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static CoroutineScope viewModelScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static CoroutineScope scopeOf(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    // ---- text ----

    /** Sets the text only when it differs, so a bound EditText keeps its cursor. */
    public static void setText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    public static void setTextValue(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    public static void bindText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    public static void bindLabel(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    public static void setCommentText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    public static void setDateText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    /** Shows the text, or hides the view when there is nothing to show. */
    public static void bindOptionalText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** The issue's location; the view hides when there is none. */
    public static void bindDescription(TextView view, com.dalnolia.android.data.Issue issue) {
        bindOptionalText(view, issue != null ? issue.location : null);
    }

    /** The issue's priority as a label. */
    public static void bindLinks(TextView view, com.dalnolia.android.data.Issue issue) {
        String priority = issue != null && issue.priority != null ? issue.priority : "";
        TextViewBindingAdapter.setText(view, app.util2.AppHelper.getPriorityText(view.getContext(), priority));
    }

    /**
     * The user the issue is assigned to (fixedBy holds the user id): the full name, or the id when
     * the user has no name; null when nobody is assigned.
     */
    public static String assigneeName(com.dalnolia.android.data.Issue issue) {
        if (issue == null || issue.fixedBy == null || issue.fixedBy.isEmpty()) {
            return null;
        }
        com.dalnolia.android.data.UserData user = app.database.RoleHolder.dao.getUserById(issue.fixedBy);
        String name = user != null ? user.getFullName() : null;
        return name != null && !name.trim().isEmpty() ? name : issue.fixedBy;
    }

    public static void setHint(TextView view, CharSequence hint) {
        view.setHint(hint);
    }

    /** The current text of the view as a String (null when the view has none). */
    public static String getTextValue(TextView view) {
        return TextViewBindingAdapter.getTextString(view);
    }

    public static String readText(TextView view) {
        return TextViewBindingAdapter.getTextString(view);
    }

    /** Reports every text change of the view to the two-way binding listener. */
    public static void setTextWatcher(TextView view, InverseBindingListener listener) {
        TextViewBindingAdapter.setTextWatcher(view, null, null, null, listener);
    }

    public static void setTextChangedListener(TextView view, InverseBindingListener listener) {
        TextViewBindingAdapter.setTextWatcher(view, null, null, null, listener);
    }

    // ---- issue ----

    /** Shows the issue title. */
    public static void bindIssue(TextView view, Issue issue) {
        TextViewBindingAdapter.setText(view, issue == null ? null : issue.title);
    }

    /** Shows the latest stage of the issue (identified, assigned, fixed, accepted ...). */
    public static void setIssueStatus(TextView view, Issue issue) {
        if (issue == null) {
            view.setText("");
            return;
        }
        ArrayList<String> texts = issue.getStatusTexts(view.getContext(), true);
        view.setText(texts.get(texts.size() - 1));
    }

    // ---- icons and clicks ----

    /** Puts the drawable at the end of the text view. */
    public static void setDrawable(TextView view, int drawableRes) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public static void setDrawableEnd(TextView view, int drawableRes) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public static void setIconResource(TextView view, int drawableRes) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    /** VISIBLE when visible is true, GONE otherwise. */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    // ---- misc ----

    /** A log tag for the given component, cut to the 23 characters Log accepts. */
    public static String loggingTag(String name) {
        String tag = "TRuntime." + name;
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    /** Copies the content behind the uri into the file at path (created or overwritten). */
    public static void copyUriToPath(Context context, Uri uri, String path) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
