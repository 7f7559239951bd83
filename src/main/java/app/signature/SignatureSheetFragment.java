/*
 * Shows a bottom sheet dialog holding a signature pad, inflated through data binding in
 * onCreateView and wired in onViewCreated to SignatureClickListener actions 0, 1 and 2 for cancel,
 * clear and save. The binding field is the shared state: getBinding throws until onCreateView has
 * stored it, so the listeners and the pad registration depend on that call order. Saved signatures
 * reach the form only through the callbacks given to the one-argument constructor; the no-argument
 * constructor leaves them null.
 */
package app.signature;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

import filloutform.listeners.SignatureCallbacks;

import app.databinding.SignatureDialogBinding;
import kotlin.jvm.internal.Intrinsics;
import app.question.options.BottomSheetShowListener;

import java.util.LinkedHashMap;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import signature.SignatureListener;

public final class SignatureSheetFragment extends BottomSheetDialogFragment implements SignatureListener {
        /**
         * Set in onCreateView; read through getBinding, which throws while it is null.
         */
        public SignatureDialogBinding binding;
        public final SignatureCallbacks callbacks;
        /**
         * Emptied each time the view is destroyed.
         */
        public final LinkedHashMap cache = new LinkedHashMap();
        public static final int ROOT_TAG = 0;

        /**
         * The framework recreates fragments through this constructor, so a restored sheet has null
         * callbacks and its save button only dismisses.
         */
        public SignatureSheetFragment() {
                this(null);
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                Intrinsics.checkNotNullParameter(inflater, "inflater");
                // Inflates with the fragment's own getLayoutInflater rather than the inflater
                // argument, which is only null-checked; attachToRoot is false because the returned
                // view is attached by the fragment.
                ViewDataBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                                R.layout.signature_pad_bottom_sheet_layout,
                                container, false);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater,R…t_layout,container,false)");
                this.binding = (SignatureDialogBinding) binding;
                View rootView = getBinding().getRoot();
                return rootView;
        }

        @Override
        public final void onDestroyView() {
                super.onDestroyView();
                this.cache.clear();
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
                Intrinsics.checkNotNullParameter(view, "view");
                Dialog dialog = getDialog();
                if (dialog != null) {
                        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                        if (bottomSheet != null) {
                                // Colour 0 is fully transparent, clearing the container's
                                // background; this is skipped when there is no dialog or no
                                // container view.
                                bottomSheet.setBackgroundColor(0);
                        }
                }
                SignatureDialogBinding binding = getBinding();
                // cancelView gets action 0 and only dismisses. See SignatureClickListener for
                // actions 1 and 2.
                final int i = 0;
                SignatureClickListener view_onClickListener = new SignatureClickListener(this, i);
                binding.cancelView.setOnClickListener(view_onClickListener);
                binding = getBinding();
                final int i2 = 1;
                SignatureClickListener view_onClickListener2 = new SignatureClickListener(this, i2);
                binding.clearButton.setOnClickListener(view_onClickListener2);
                binding = getBinding();
                final int i3 = 2;
                SignatureClickListener view_onClickListener3 = new SignatureClickListener(this, i3);
                binding.saveButton.setOnClickListener(view_onClickListener3);
                SignatureDialogBinding binding2 = getBinding();
                // Registers the fragment itself for the pad's sign events as a SignatureListener.
                binding2.signaturePad.setOnSignedListener(this);
        }

        public final SignatureDialogBinding getBinding() {
                SignatureDialogBinding binding = this.binding;
                if (binding != null) {
                        return binding;
                }
                // Throws UninitializedPropertyAccessException while binding is unset; the throw
                // null after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
                // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog; the
                // show listener is attached before the dialog is first shown.
                BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
                dialog.setOnShowListener(new BottomSheetShowListener(dialog, 1));
                return dialog;
        }

        public SignatureSheetFragment(SignatureCallbacks callbacks) {
                super();
                this.callbacks = callbacks;
        }
}
