/*
 * Handles taps on a question's photo row and its action sheet, with the action code set at
 * construction picking the behavior. Code 0 opens the image viewer; 1 and 2 close the sheet and
 * then edit or delete the attachment matching the target image; 3 only closes the sheet; other
 * codes open a signature sheet. Edit and delete find the attachment by the target image view's
 * position in the photo holder, so the holder's children must stay in the same order as the
 * response's attachments list.
 */
package filloutform.listeners;

import android.content.Intent;
import android.view.View;

import app.model.FormMedia;
import app.report.MediaRepository;
import app.signature.SignatureSheetFragment;

import com.soldevan.dalnolia.app.EditImageActivity;

public final class ImageItemClickListener implements View.OnClickListener {
    public final int action;
    public final SectionFragment owner;

    public ImageItemClickListener(SectionFragment sectionFragment, int n) {
        this.action = n;
        this.owner = sectionFragment;
    }

    @Override
    public final void onClick(View view) {
        SectionFragment owner = this.owner;
        switch (this.action) {
            case 0: {
                int n = SectionFragment.DEFAULT_INDEX;
                owner.openImageViewer();
                return;
            }
            case 1: {
                int n = SectionFragment.DEFAULT_INDEX;
                owner.animateOut();
                // The view's child index doubles as the attachment index; if the image is not in
                // the holder, indexOfChild returns -1 and the get below throws.
                int index = owner.getPhotoHolder().indexOfChild(owner.getTargetImageView());
                Intent intent = new Intent(owner.requireActivity(), EditImageActivity.class);
                intent.putExtra("MEDIA_ID_STRING", ((FormMedia) owner.getTargetQuestion().questionResponse.attachments.get(index)).mediaId);
                // The result comes back to the fragment under its own requestCode.
                owner.startActivityForResult(intent, owner.requestCode);
                return;
            }
            case 2: {
                int n = SectionFragment.DEFAULT_INDEX;
                owner.animateOut();
                int index = owner.getPhotoHolder().indexOfChild(owner.getTargetImageView());
                // Deleting the stored media, the attachment entry and the view at the same index
                // keeps list and holder aligned; removing only one would shift later indexes out
                // of step.
                MediaRepository.INSTANCE.deleteMedia(((FormMedia) owner.getTargetQuestion().questionResponse.attachments.get(index)).mediaId);
                owner.getTargetQuestion().questionResponse.attachments.remove(index);
                owner.getPhotoHolder().removeViewAt(index);
                return;
            }
            case 3: {
                int n = SectionFragment.DEFAULT_INDEX;
                owner.animateOut();
                return;
            }
            default: {
                int n = SectionFragment.DEFAULT_INDEX;
                // SignatureCallbacks is given the owner fragment, so the sheet's callbacks reach
                // this section.
                SignatureSheetFragment sheet = new SignatureSheetFragment(new SignatureCallbacks(owner));
                sheet.show(owner.getParentFragmentManager(), sheet.getTag());
                return;
            }
        }
    }
}
