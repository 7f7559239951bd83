/*
 * Binds the comment-editing layout, whose 22 views cover the comment text box, the image strip and
 * photo buttons, the comment count and list, and the view/edit/delete/cancel confirmation rows. No
 * expressions or variables are bound. The constructor resolves every view once, passes the
 * RelativeLayout root to the base class, and leaves the binding dirty. Each later
 * executeBindings() only clears that state, so hasPendingBindings() is true just between
 * invalidateAll() and the next executeBindings().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class CommentEditBinding extends RelativeBaseBinding {
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.cancel, 1);
      sViewsWithIds.put(R.id.lnAddComment, 2);
      sViewsWithIds.put(R.id.lnComponent, 3);
      sViewsWithIds.put(R.id.edtTxtcomment, 4);
      sViewsWithIds.put(R.id.hrScrollViewForIssueComment, 5);
      sViewsWithIds.put(R.id.llIssueCommentImage, 6);
      sViewsWithIds.put(R.id.lnButtons, 7);
      sViewsWithIds.put(R.id.btnPhotoAdd, 8);
      sViewsWithIds.put(R.id.add_image, 9);
      sViewsWithIds.put(R.id.btnSave, 10);
      sViewsWithIds.put(R.id.comment_count, 11);
      sViewsWithIds.put(R.id.lst_Comment, 12);
      sViewsWithIds.put(R.id.lnCommentEditView, 13);
      sViewsWithIds.put(R.id.txtViewDelete, 14);
      sViewsWithIds.put(R.id.txtViewEdit, 15);
      sViewsWithIds.put(R.id.txtViewCancel, 16);
      sViewsWithIds.put(R.id.lnConfirmationContents, 17);
      sViewsWithIds.put(R.id.btnActionView, 18);
      sViewsWithIds.put(R.id.btnActionEdit, 19);
      sViewsWithIds.put(R.id.btnActionDelete, 20);
      sViewsWithIds.put(R.id.cancelButton, 21);
   }

   public CommentEditBinding(View view) {
      // Uses 22 slots: slot 0 is the root RelativeLayout and sViewsWithIds places each listed view
      // id in slots 1 to 21. These indexes must match the casts in the private constructor.
      this(view, mapBindings(null, view, 22, null, sViewsWithIds));
   }

   private CommentEditBinding(View view, Object[] bindings) {
      super(null, view, (RelativeLayout) bindings[0]);
      TextView addImage = (TextView) bindings[9];
      Button btnActionDelete = (Button) bindings[20];
      Button btnActionEdit = (Button) bindings[19];
      Button btnActionView = (Button) bindings[18];
      ImageView btnPhotoAdd = (ImageView) bindings[8];
      TextView btnSave = (TextView) bindings[10];
      TextView cancel = (TextView) bindings[1];
      Button cancelButton = (Button) bindings[21];
      TextView commentCount = (TextView) bindings[11];
      EditText edtTxtComment = (EditText) bindings[4];
      HorizontalScrollView hrScrollViewForIssueComment = (HorizontalScrollView) bindings[5];
      LinearLayout llIssueCommentImage = (LinearLayout) bindings[6];
      LinearLayout lnAddComment = (LinearLayout) bindings[2];
      RelativeLayout lnButtons = (RelativeLayout) bindings[7];
      LinearLayout lnCommentEditView = (LinearLayout) bindings[13];
      LinearLayout lnComponent = (LinearLayout) bindings[3];
      LinearLayout lnConfirmationContents = (LinearLayout) bindings[17];
      ListView lstComment = (ListView) bindings[12];
      TextView txtViewCancel = (TextView) bindings[16];
      TextView txtViewDelete = (TextView) bindings[14];
      TextView txtViewEdit = (TextView) bindings[15];
      // Clears the tag that mapBindings used to find the root, now that the view has been
      // resolved.
      this.root.setTag(null);
      // Stores this binding on the inflated view under R.id.dataBinding, where data binding looks
      // it up for a view that is already bound.
      view.setTag(R.id.dataBinding, this);
      // Replaces the initial -1 flags with 1 and schedules a rebind.
      invalidateAll();
   }

   @Override
   public final void executeBindings() {
      // No expressions are bound, so there is nothing to write and executeBindings() only clears the flags.
      synchronized (this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         // Stays true from construction until the first executeBindings() sets the flags back to
         // zero.
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.mDirtyFlags = 1L;
      }
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // The base reserves 0 local field ids, so there is no observable to react to and every call
      // returns false.
      return false;
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      // Returns true for any variableId without storing the value anywhere.
      return true;
   }
}
