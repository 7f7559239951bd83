/*
 * Hosts a single fragment inside a data-bound layout whose bottom bar and header are hidden,
 * titled with the select-template string. onCreate inflates the binding, calls the loadForm hook,
 * then puts the fragment from createFragment into the realtabcontent container under formTag. The
 * base createFragment builds a ChooseTemplateFragment whose arguments carry PROJECT_ID from the
 * launching intent; subclasses override loadForm, createFragment and getAppTitle to reuse the same
 * screen. The view model is created lazily on first use.
 */
package com.dalnolia.formfeature.form.ui.createform;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.databinding.FormHeaderBinding;
import kotlin.jvm.internal.Intrinsics;
import app.ui.BaseToolbarActivity;
import app.ui.LazyProvider;

import com.soldevan.dalnolia.app.R;

import formtemplate.ChooseTemplateFragment;

import java.io.Serializable;

import core.BundleExtra;
import lazy.LazyValue;

public class CreateFormActivity extends BaseToolbarActivity {

    /**
     * Set in onCreate; any read before that throws an uninitialized-property exception, as the
     * checks below show.
     */
    public FormHeaderBinding binding;
    /**
     * Tag under which the hosted fragment is added and later looked up, so a fragment the manager
     * restored is reused rather than duplicated.
     */
    public final String formTag = "ADD_FORM_TAG";
    /**
     * Built on the first getValue call, not when the activity is constructed.
     */
    public final LazyValue viewModel = LazyValue.lazy(new LazyProvider(12, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.activity_fill_out_form_activitty);
        Intrinsics.checkNotNullExpressionValue(contentView, "setContentView(this, R.l…_fill_out_form_activitty)");
        this.binding = (FormHeaderBinding) contentView;
        // Runs before the fragment is created, so a subclass can start loading data first; it is
        // empty in this class.
        loadForm();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever the container held, leaving only the fragment under formTag.
        transaction.replace(R.id.realtabcontent, createFragment(), this.formTag);
        transaction.commit();
        FormHeaderBinding formHeaderBinding = this.binding;
        if (formHeaderBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The bottom bar and the whole form header are hidden for this screen.
        formHeaderBinding.bottomLayout.setVisibility(View.GONE);
        FormHeaderBinding formHeaderBinding2 = this.binding;
        if (formHeaderBinding2 != null) {
            formHeaderBinding2.headerLayout.getRoot().setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Base title; EditFormActivity overrides it with the edit-form string.
     */
    @Override
    public String getAppTitle() {
        String string = getString(R.string.select_template);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.select_template)");
        return string;
    }

    public void loadForm() {
    }

    public Fragment createFragment() {
        // After a configuration change the fragment manager restores the fragment itself, so that
        // saved instance is returned instead of a new one with fresh arguments.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(this.formTag);
        if (existing != null) {
            return existing;
        }
        ChooseTemplateFragment chooseTemplateFragment = new ChooseTemplateFragment();
        String stringExtra = getIntent().getStringExtra("PROJECT_ID");
        // A missing extra becomes an empty string, so the fragment always receives a non-null
        // PROJECT_ID.
        if (stringExtra == null) {
            stringExtra = "";
        }
        BundleExtra[] extras = new BundleExtra[]{new BundleExtra("PROJECT_ID", stringExtra)};
        // Copy the key/value pair into the arguments bundle by the value's type
        Bundle bundle = new Bundle(1);
        BundleExtra extra = extras[0];
        String key = (String) extra.first;
        Object value = extra.second;
        if (value == null) {
            // A null value is still stored under its key, through putString.
            bundle.putString(key, null);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Byte) {
            bundle.putByte(key, ((Number) value).byteValue());
        } else if (value instanceof Character) {
            bundle.putChar(key, (Character) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Float) {
            bundle.putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof Integer) {
            bundle.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            bundle.putLong(key, ((Number) value).longValue());
        } else if (value instanceof Short) {
            bundle.putShort(key, ((Number) value).shortValue());
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof boolean[]) {
            bundle.putBooleanArray(key, (boolean[]) value);
        } else if (value instanceof byte[]) {
            bundle.putByteArray(key, (byte[]) value);
        } else if (value instanceof char[]) {
            bundle.putCharArray(key, (char[]) value);
        } else if (value instanceof double[]) {
            bundle.putDoubleArray(key, (double[]) value);
        } else if (value instanceof float[]) {
            bundle.putFloatArray(key, (float[]) value);
        } else if (value instanceof int[]) {
            bundle.putIntArray(key, (int[]) value);
        } else if (value instanceof long[]) {
            bundle.putLongArray(key, (long[]) value);
        } else if (value instanceof short[]) {
            bundle.putShortArray(key, (short[]) value);
        } else if (value instanceof Object[]) {
            // Object arrays are routed by their element type; String is tested before
            // CharSequence, so a String[] keeps its own array type.
            Class<?> componentType = value.getClass().getComponentType();
            if (Parcelable.class.isAssignableFrom(componentType)) {
                bundle.putParcelableArray(key, (Parcelable[]) value);
            } else if (String.class.isAssignableFrom(componentType)) {
                bundle.putStringArray(key, (String[]) value);
            } else if (CharSequence.class.isAssignableFrom(componentType)) {
                bundle.putCharSequenceArray(key, (CharSequence[]) value);
            } else {
                // Arrays whose element type is neither parcelable, textual nor serializable are
                // rejected, with the element class named in the message.
                if (!Serializable.class.isAssignableFrom(componentType)) {
                    String canonicalName = componentType.getCanonicalName();
                    throw new IllegalArgumentException("Illegal value array type " + canonicalName + " for key \""
                            + key + "\"");
                }
                bundle.putSerializable(key, (Serializable) value);
            }
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else if (value instanceof IBinder) {
            bundle.putBinder(key, (IBinder) value);
        } else if (value instanceof Size) {
            bundle.putSize(key, (Size) value);
        } else {
            // Any remaining type that is not SizeF is rejected with an IllegalArgumentException
            // naming its class.
            if (!(value instanceof SizeF)) {
                String canonicalName = value.getClass().getCanonicalName();
                throw new IllegalArgumentException("Illegal value type " + canonicalName + " for key \"" + key + "\"");
            }
            bundle.putSizeF(key, (SizeF) value);
        }
        chooseTemplateFragment.setArguments(bundle);
        return chooseTemplateFragment;
    }
}
