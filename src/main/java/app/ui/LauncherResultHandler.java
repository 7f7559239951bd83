/*
 * Handles the launcher screen's asynchronous results in one object: the outcome of an app update
 * check, an activity result, and a LiveData result that carries a drawing path. A failed check, or
 * a check that finds no installable update, posts a LaunchRunnable with id 0 after 500 ms. An
 * available update instead shows a dialog that cannot be cancelled and whose only button is an
 * update action. An activity result hands control back through continueLaunch. The observed result
 * decides which screen opens, and then the launcher finishes.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.model.Result;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import com.soldevan.dalnolia.app.DrawingsTabHostFragmentActivity;
import com.soldevan.dalnolia.app.LauncherActivity;
import com.soldevan.dalnolia.app.R;

public final class LauncherResultHandler implements ActivityResultCallback, OnSuccessListener, OnFailureListener, Observer {
    public final LauncherActivity activity;

    public LauncherResultHandler(LauncherActivity launcherActivity) {
        this.activity = launcherActivity;
    }

    @Override
    public final void onFailure(Exception exc) {
        LauncherActivity activity = this.activity;
        LaunchRunnable launchRunnable = new LaunchRunnable(0, activity);
        // The no-argument Handler binds to the calling thread's Looper, so this callback must
        // arrive on a thread that has one, such as the main thread.
        new Handler().postDelayed(launchRunnable, 500);
    }

    @Override
    public final void onSuccess(Object obj) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
        Context context = this.activity;
        // availability 2: a newer version can be installed
        if (updateInfo.updateAvailability() == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.update)).setMessage(context.getString(R.string.new_version_available))
                    .setPositiveButton(context.getString(R.string.update), new DialogActionListener(1, context));
            Dialog dialog = builder.create();
            // Back presses and outside taps cannot dismiss it, so the positive update button is
            // the only way out of the dialog.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            LaunchRunnable launchRunnable = new LaunchRunnable(0, context);
            new Handler().postDelayed(launchRunnable, 500);
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        this.activity.continueLaunch();
    }

    @Override
    public final void onChanged(Object obj) {
        Result result = (Result) obj;
        LauncherActivity activity = this.activity;
        Throwable error = result.error;
        // An error shows its message as a long toast and falls back to the default screen instead
        // of opening a drawing.
        if (error != null) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            activity.openDefaultScreen();
        } else {
            String drawingPath = (String) result.value;
            // A null or empty path opens the default screen; TextUtils.isEmpty covers both cases.
            // Otherwise the drawings host receives the launcher intent's data URI plus the path
            // under DRAWING_PATH.
            if (!TextUtils.isEmpty(drawingPath)) {
                Intent intent = new Intent(activity, DrawingsTabHostFragmentActivity.class);
                intent.setData(activity.getIntent().getData());
                intent.putExtra("DRAWING_PATH", drawingPath);
                activity.startActivity(intent);
            } else {
                activity.openDefaultScreen();
            }
        }
        // Runs on every branch, so the launcher closes once a destination has been started.
        activity.finish();
    }
}
