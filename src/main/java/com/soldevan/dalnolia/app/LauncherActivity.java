/*
 * Entry screen that decides where the app goes at launch: it either shows the sign-in,
 * create-account and later buttons or routes a signed-in user onward. onCreate sets up the views
 * with the body hidden. On API 33 and above it asks for the notification permission; otherwise it
 * goes straight to the Play update check. The permission answer and the update outcome both come
 * back through LauncherResultHandler. handleIncomingIntent slides in the body when no real user is
 * signed in, copies a shared file when one is attached, and otherwise opens a push target or the
 * projects list and finishes.
 */
package com.soldevan.dalnolia.app;

import android.animation.ObjectAnimator;
import android.app.TaskStackBuilder;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import contracts.PermissionContract;

import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;
import com.dalnolia.notification.PushNotificationActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import app.inject.ColorBlender;

import app.ui.LauncherResultHandler;
import app.ui.BaseActivity;

import java.util.Objects;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import app.fetch.FileCopyViewModel;
import app.fetch.PickImageTask;

import app.database.RoleHolder;

import app.location.LocationTracker;

import app.util.AppUtils;

import app.binding.BindingAdapters;

@SuppressWarnings("ALL")
public class LauncherActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that ties the sign-in screen's result back to onActivityResult.
	 */
	public final int signInRequestCode = 101;

    public LinearLayout bodyLayout;
    public TextView signInButton;
    public TextView laterButton;
    public TextView createAccountButton;
    public final ActivityResultLauncher permissionLauncher;

    public FileCopyViewModel viewModel;

    public static final int DEFAULT_VALUE;

    public LauncherActivity() {
        super();
        // Registered in the constructor because an activity result launcher has to be registered
        // before the activity reaches the started state.
        this.permissionLauncher = registerForActivityResult(new PermissionContract(1), new LauncherResultHandler(this));
    }

    public final boolean isLoginDone() {
        // True once the "logindone" flag in the "dalnolia" preferences is set; it defaults to
        // false.
        return this.getSharedPreferences("dalnolia", 0).getBoolean("logindone", false);
    }

    public final void openProjects() {
        Intent intent = new Intent(this, ProjectsTabActivity.class);
        // Tells the projects screen whether a login has ever completed.
        intent.putExtra("isloginbefore", this.isLoginDone());
        this.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView below.
        this.requestWindowFeature(1);

        this.viewModel = (FileCopyViewModel) new ViewModelProvider(this).get(FileCopyViewModel.class);
        // Tracking starts only when AppUtils reports the location permissions as already granted;
        // nothing is requested here.
        if(AppUtils.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            LocationTracker.getInstance().startTracking();
        }

        this.setContentView(R.layout.activity_launcher);

        this.bodyLayout = (LinearLayout) this.findViewById(R.id.lnBody);
        this.signInButton = (TextView) this.findViewById(R.id.txtSignIn);
        this.createAccountButton = (TextView) this.findViewById(R.id.txtCreateAccount);
        this.laterButton = (TextView) this.findViewById(R.id.txtLater);
        if(this.isLoginDone()) {
            this.hideLaterOption();
        }

            this.createAccountButton.setOnClickListener(this);
        this.signInButton.setOnClickListener(this);
        this.laterButton.setOnClickListener(this);
        // The body stays hidden until handleIncomingIntent or a sign-in result reveals it and
        // calls animateBodyIn.
        this.bodyLayout.setVisibility(View.INVISIBLE);
        NTPTimeUpdater.getInstance().gatherTimeServerData();
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices go
        // straight to the update check.
        if(Build.VERSION.SDK_INT >= 33) {
            this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        } else {
            this.checkForAppUpdate();
        }
    }

    public final void checkForAppUpdate() {
        // The application context is preferred so the update manager does not hold this activity.
        Context applicationContext = this.getApplicationContext();
        AppUpdateManager updateManager = AppUpdateManagerFactory.create(applicationContext == null ? this : applicationContext);
        // Fails (and so continues the launch) when the Play Store is missing or unreachable.
        Task<AppUpdateInfo> task = updateManager.getAppUpdateInfo();
        LauncherResultHandler resultHandler = new LauncherResultHandler(this);
        Executor executor = TaskExecutors.MAIN_THREAD;
        // Success and failure each get their own LauncherResultHandler on the main-thread
        // executor, so the handler code runs on the UI thread.
        task.addOnSuccessListener(executor, resultHandler);
        task.addOnFailureListener(executor, new LauncherResultHandler(this));
    }

    /**
     * Called once the notification permission request has an answer, granted or not: the launch
     * goes on with the update check.
     */
    public final void continueLaunch() {
        this.checkForAppUpdate();
    }

    /**
     * The screen opened when a shared file cannot be opened as a drawing: the projects list.
     */
    public final void openDefaultScreen() {
        this.openProjects();
    }

    @Override
    public final void onNewIntent(Intent startIntent) {
        super.onNewIntent(startIntent);
        // Replacing the stored intent first makes handleIncomingIntent read the new extras and
        // clip data instead of the ones the activity was created with.
        this.setIntent(startIntent);
        this.handleIncomingIntent();
    }

    public final void handleIncomingIntent() {
        Uri uri = null;
        UserData userData = RoleHolder.userDao.getCurrentUser();
        // A null user and the anonymous placeholder id both count as signed out.
        int loggedIn = userData != null && !userData.userId.equals("anonymous@vendor.example") ? 1 : 0;
        if(loggedIn == 0) {
            if(this.isLoginDone()) {
                this.hideLaterOption();
            }

            this.bodyLayout.setVisibility(View.VISIBLE);
            this.animateBodyIn();
        } else {
            Intent intent = null;
            ClipData clipData = this.getIntent().getClipData();
            // Only the first clip item is used. A clip item without a uri falls through to the
            // payload branch.
            if (clipData != null && this.getIntent().getClipData().getItemAt(0) != null) {
                uri = this.getIntent().getClipData().getItemAt(0).getUri();
            }

            if(uri != null) {
                FileCopyViewModel filePickViewModel = this.viewModel;
                MutableLiveData liveData = new MutableLiveData();
                // The copy runs as a PickImageTask in the view model's scope and reports through
                // liveData to LauncherResultHandler. This branch does not finish the activity
                // itself.
                ColorBlender.launch(BindingAdapters.getViewModelScope(filePickViewModel), null, new PickImageTask(this, uri, filePickViewModel, liveData, null), 3);
                liveData.observe(this, new LauncherResultHandler(this));
            } else {
                Bundle extras = this.getIntent().getExtras();
                if(extras != null) {
                    for (String key : extras.keySet()) {
                        Objects.toString(extras.get(key) != null ? extras.get(key) : "NULL");
                        // Keys match ignoring case. The loop stops at the first payload whose
                        // "map" object parses; a malformed payload is logged and the remaining
                        // keys are still scanned.
                        if(key.equalsIgnoreCase("payload")) {
                            String payload = (String) extras.get(key);
                            if(payload != null) {
                                try {
                                    JSONObject map = new JSONObject(payload).getJSONObject("map");
                                    intent = this.buildPushIntent(map);
                                    break;
                                } catch(JSONException exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // A null intent covers a missing payload, bad JSON and unknown event types alike,
                // and all of them fall back to the projects list.
                if(intent == null) {
                    this.openProjects();
                } else {
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                    // Stacking the projects screen under the notification target means Back from
                    // that target lands on the projects list instead of leaving the app.
                    taskStackBuilder.addParentStack(ProjectsTabActivity.class);
                    taskStackBuilder.addNextIntent(new Intent(this, ProjectsTabActivity.class));
                    taskStackBuilder.addNextIntent(intent);
                    taskStackBuilder.startActivities();
                }

                // Finishing keeps the launcher out of the back stack once the user has been
                // routed.
                this.finish();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-checked on resume because a login finished on another screen may have set the flag
        // while this one was paused.
        if(this.isLoginDone()) {
            this.hideLaterOption();
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        if(this.isLoginDone()) {
            this.hideLaterOption();
        }

        UserData userData = RoleHolder.userDao.getCurrentUser();
        // Coming back with a real user signed in closes the launcher instead of showing the
        // buttons again.
        if(userData != null && !userData.userId.equals("anonymous@vendor.example") ? true : false) {
            this.finish();
        }
    }

    public final void hideLaterOption() {
        // Fresh layout params with zero margins replace the create-account button's own params,
        // and a zero height collapses the later button.
        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        marginLayoutParams.setMargins(0, 0, 0, 0);
        this.createAccountButton.setLayoutParams(marginLayoutParams);
        this.laterButton.setHeight(0);
    }


    public final Intent buildPushIntent(JSONObject jsonObject) {
        Intent intent = new Intent();
        intent.setClass(this, PushNotificationActivity.class);
        intent.setFlags(805306368);

        try {
            // Maps the event type to a screen kind and the matching id field. For example,
            // {"event_type":8,"issue_id":"42"} gives type "issue" and id "42". Any other type
            // returns null.
            switch (jsonObject.getInt("event_type")) {
                case 2: {
                    intent.putExtra("type", "project");
                    intent.putExtra("id", jsonObject.getString("project_id"));
                    break;
                }
                case 5: {
                    intent.putExtra("type", "report");
                    intent.putExtra("id", jsonObject.getString("report_id"));
                    break;
                }
                case 8: {
                    intent.putExtra("type", "issue");
                    intent.putExtra("id", jsonObject.getString("issue_id"));
                    break;
                }
                case 46: {
                    intent.putExtra("type", "form");
                    intent.putExtra("id", jsonObject.getString("form_id"));
                    break;
                }
                default: {
                    intent = null;
                }
            }
        } catch (JSONException exception) {
            // A missing event_type or id field also yields null, so the caller opens the projects
            // list.
            intent = null;
            exception.printStackTrace();
        }

        return intent;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The body is revealed whatever the result code, so a cancelled sign-in returns to the
        // buttons.
        if(requestCode == this.signInRequestCode) {
            if(this.isLoginDone()) {
                this.hideLaterOption();
            }

            this.bodyLayout.setVisibility(View.VISIBLE);
            this.animateBodyIn();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == this.createAccountButton) {
            this.startActivity(new Intent(this, CreateAccountActivity.class));
        } else if(v == this.signInButton) {
            this.startActivityForResult(new Intent(this, SignInActivity.class), this.signInRequestCode);
        }
    }

    public final void animateBodyIn() {
        int bodyLayoutHeight = this.bodyLayout.getHeight();
        // Slides the body up from one full height below its place to its resting position over 500
        // ms; a 600 px body starts 600 px lower. Before layout the height is 0, so nothing moves
        // visibly.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bodyLayout, "translationY", bodyLayoutHeight, 0.0f);
        objectAnimator.setDuration(500L);
        objectAnimator.start();
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
