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
import androidx.appcompat.widget.f3_2;
import androidx.lifecycle.b0_2;

import contracts.PermissionContract;

import com.google.android.gms.internal.measurement.g3_2;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;
import com.dalnolia.notification.PushNotificationActivity;

import tasks.MainThreadExecutor;
import tasks.TaskResult;
import tasks.TaskSource;
import tasks.TaskThreads;

import inject.AppModule;
import app.inject.ColorBlender;
import app.inject.Dependencies;

import update.InstanceProvider;
import update.ServiceBinder;
import update.ServiceTask;

import notifications.AnimationEndListener;
import app.notify.PushMessageHandler;

import app.ui.LauncherResultHandler;
import app.ui.BaseActivity;

import modules.ContextModule;

import errors.UpdateException;

import java.util.Objects;

import session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.fetch.FileCopyViewModel;
import app.fetch.PickImageTask;

import app.database.RoleHolder;

import app.location.LocationTracker;

import app.util.AppUtils;

import binding.BindingAdapters;

@SuppressWarnings("ALL")
public class LauncherActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Must match the check in onActivityResult.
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
        // The launcher has to be registered during construction, before the activity is started.
        this.permissionLauncher = registerForActivityResult(new PermissionContract(1), new LauncherResultHandler(this));
    }

    public final boolean isLoginDone() {
        return this.getSharedPreferences("dalnolia", 0).getBoolean("logindone", false);
    }

    public final void openProjects() {
        Intent intent = new Intent(this, ProjectsTabActivity.class);
        intent.putExtra("isloginbefore", this.isLoginDone());
        this.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);

        this.viewModel = (FileCopyViewModel) new g3_2(this).e(FileCopyViewModel.class);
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
        // Stays hidden until handleIncomingIntent or a sign-in result reveals it with the slide-in
        // animation.
        this.bodyLayout.setVisibility(View.INVISIBLE);
        NTPTimeUpdater.getInstance().gatherTimeServerData();
        // From API 33, notification permission must be requested at runtime; older versions go
        // straight to the update check.
        if(Build.VERSION.SDK_INT >= 33) {
            this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        } else {
            this.checkForAppUpdate();
        }
    }

    /**
     * Requests app update info and reports the outcome to LauncherResultHandler on the main
     * thread.
     */
    public final void checkForAppUpdate() {
        f3_2 updateComponent;
        // The update component is created once per process, under this lock, so concurrent callers
        // share one instance.
        synchronized (ColorBlender.class) {
            if (ColorBlender.updateComponent == null) {
                PushMessageHandler messageHandler = new PushMessageHandler((AnimationEndListener) null);
                Context applicationContext = this.getApplicationContext();
                // The application context is preferred so the shared component does not hold this
                // activity.
                ContextModule contextModule = new ContextModule(applicationContext == null ? this : applicationContext, 0);
                messageHandler.contextModule = contextModule;
                ColorBlender.updateComponent = new f3_2(contextModule);
            }
            updateComponent = ColorBlender.updateComponent;
        }
        Dependencies dependencies = (Dependencies) ((InstanceProvider) updateComponent.g).get();
        String packageName = dependencies.context.getPackageName();
        SessionManager logger = AppModule.logger;
        AppModule module = dependencies.module;
        ServiceBinder binder = module.updateManager;
        TaskResult task;
        if (binder == null) {
            // No update service available: the task fails with error code -9
            Object[] args = {-9};
            if (Log.isLoggable("PlayCore", 6)) {
                SessionManager.logFormatted(logger.tag, "onError(%d)", args);
            }
            UpdateException exception = new UpdateException(-9);
            task = new TaskResult();
            task.fail(exception);
        } else {
            logger.debug("requestUpdateInfo(%s)", packageName);
            TaskSource source = new TaskSource();
            ServiceTask request = new ServiceTask(module, source, packageName, source);
            ServiceTask call = new ServiceTask(binder, source, source, request);
            // The request runs on the binder's handler, and the task completes through the shared
            // TaskSource.
            binder.getHandler().post(call);
            task = source.task;
        }
        LauncherResultHandler resultHandler = new LauncherResultHandler(this);
        MainThreadExecutor executor = TaskThreads.mainThread;
        // Success and failure each get their own handler instance.
        task.addSuccessListener(executor, resultHandler);
        task.addFailureListener(executor, new LauncherResultHandler(this));
    }

    @Override
    public final void onNewIntent(Intent startIntent) {
        super.onNewIntent(startIntent);
        this.handleIncomingIntent();
    }

    public final void handleIncomingIntent() {
        Uri uri = null;
        UserData userData = RoleHolder.userDao.getCurrentUser();
        // Signed in means a current user whose id is not the anonymous user id.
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
            // A shared file in the launching intent takes precedence over any push payload.
            if (clipData != null && this.getIntent().getClipData().getItemAt(0) != null) {
                uri = this.getIntent().getClipData().getItemAt(0).getUri();
            }

            if(uri != null) {
                FileCopyViewModel filePickViewModel = this.viewModel;
                b0_2 liveData = new b0_2();
                ColorBlender.launch(BindingAdapters.getViewModelScope(filePickViewModel), null, new PickImageTask(this, uri, filePickViewModel, liveData, null), 3);
                liveData.d(this, new LauncherResultHandler(this));
            } else {
                Bundle extras = this.getIntent().getExtras();
                if(extras != null) {
                    // Stops at the first "payload" extra that parses. Invalid JSON is logged and
                    // the next key is tried.
                    for (String key : extras.keySet()) {
                        Objects.toString(extras.get(key) != null ? extras.get(key) : "NULL");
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

                // No usable payload falls back to the projects screen.
                if(intent == null) {
                    this.openProjects();
                } else {
                    // Builds a back stack so Back from the push target returns to projects.
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addParentStack(ProjectsTabActivity.class);
                    taskStackBuilder.addNextIntent(new Intent(this, ProjectsTabActivity.class));
                    taskStackBuilder.addNextIntent(intent);
                    taskStackBuilder.startActivities();
                }

                // Only the logged-in, non-file path closes the launcher here.
                this.finish();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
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
        // A user who signed in from a later screen does not come back to the launcher.
        if(userData != null && !userData.userId.equals("anonymous@vendor.example") ? true : false) {
            this.finish();
        }
    }

    /**
     * The Later button collapses to zero height but stays in the layout and keeps its listener.
     */
    public final void hideLaterOption() {
        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        marginLayoutParams.setMargins(0, 0, 0, 0);
        this.createAccountButton.setLayoutParams(marginLayoutParams);
        this.laterButton.setHeight(0);
    }


    /**
     * Maps event types 2, 5, 8 and 46 to project, report, issue and form. Any other type, or a
     * missing field, yields null.
     */
    public final Intent buildPushIntent(JSONObject jsonObject) {
        Intent intent = new Intent();
        intent.setClass(this, PushNotificationActivity.class);
        intent.setFlags(805306368);

        try {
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
            intent = null;
            exception.printStackTrace();
        }

        return intent;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        // Starts one body height below its resting place and slides up over 500 ms. If the layout
        // has not been measured yet, the height is 0 and nothing visibly moves.
        int bodyLayoutHeight = this.bodyLayout.getHeight();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bodyLayout, "translationY", bodyLayoutHeight, 0.0f);
        objectAnimator.setDuration(500L);
        objectAnimator.start();
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
