/*
 * Click listener for the options on a ReportInfoFragment's selected image; every branch first
 * calls slideIn on the fragment. View opens ImageViewActivity, edit starts EditImageActivity for a
 * result, and delete resets the photo to its placeholder and removes the media through
 * MediaRepository.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.ImageViewActivity;
import com.soldevan.dalnolia.app.R;
import app.report.MediaRepository;

import java.util.ArrayList;

public final class ImageOptionClickListener implements View.OnClickListener {
    public final ReportInfoFragment fragment;

    // which image option this listener handles: 0 close, 1 view, 2 edit, otherwise delete
    public final int action;

    public ImageOptionClickListener(ReportInfoFragment value, int value_) {
        this.action = value_;
        this.fragment = value;
    }

    @Override
    public void onClick(View view) {
        ReportInfoFragment fragment = this.fragment;
        switch(this.action) {
            case 0:
                fragment.slideIn();
                break;
            case 1:
                fragment.slideIn();
                Intent viewIntent = new Intent(fragment.requireActivity(), ImageViewActivity.class);
                // The viewer takes a list of media ids, so the single selected id is wrapped in a
                // one-element list and sent with the report name.
                ArrayList mediaIds = new ArrayList<>();
                mediaIds.add(fragment.selectedMediaId);
                viewIntent.putExtra("MEDIA_ID_STRING", mediaIds);
                viewIntent.putExtra("name", fragment.report.name);
                fragment.startActivity(viewIntent);
                break;
            case 2:
                fragment.slideIn();
                Intent editIntent = new Intent(fragment.requireActivity(), EditImageActivity.class);
                editIntent.putExtra("MEDIA_ID_STRING", fragment.selectedMediaId);
                // The edit result comes back to the fragment under its own requestCode.
                fragment.startActivityForResult(editIntent, fragment.requestCode);
                break;
            default:
                fragment.slideIn();
                fragment.binding.ivPhoto.setImageResource(R.drawable.take_photo_icon_frame);
                MediaRepository repository = MediaRepository.instance;
                repository.deleteMedia(fragment.selectedMediaId);
                // Clearing the id keeps later view or edit clicks from using the deleted media.
                fragment.selectedMediaId = null;
        }

    }
}
