/*
 * Handles taps around the photo in an AddReportInfoFragment, with actionType choosing the action.
 * The actions are: open the project picker, hide the host's panel, show or edit the current photo
 * by its mediaId, or delete that photo and reset the image.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.ImageViewActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity;

import java.util.ArrayList;

import app.report.MediaRepository;

public final class ImageActionListener implements View.OnClickListener {

    public final AddReportInfoFragment host;
    public final int actionType;

    public ImageActionListener(AddReportInfoFragment host, int actionType) {
        this.actionType = actionType;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                // Request code 0 is what the host's result handling sees when the picker returns.
                host.startActivityForResult(new Intent(host.requireActivity(),
                        SelectProjectTabHostFragmentActivity.class), 0);
                break;
            case 1:
                host.hidePanel();
                break;
            case 2:
                host.hidePanel();
                Intent intent = new Intent(host.requireActivity(), ImageViewActivity.class);
                ArrayList mediaIds = new ArrayList();
                // The viewer gets a one-item list under MEDIA_ID_STRING. The editor below gets the
                // bare String under the same key.
                mediaIds.add(host.mediaId);
                intent.putExtra("MEDIA_ID_STRING", mediaIds);
                host.startActivity(intent);
                break;
            case 3:
                host.hidePanel();
                Intent editImage = new Intent(host.requireActivity(), EditImageActivity.class);
                editImage.putExtra("MEDIA_ID_STRING", host.mediaId);
                host.startActivityForResult(editImage, host.editImageRequestCode);
                break;
            default:
                host.hidePanel();
                host.binding.photoImage.setImageResource(R.drawable.take_photo_icon_frame);
                // Must run before mediaId is cleared on the next line, because the id is read from
                // that field.
                MediaRepository.instance.removeMedia(host.mediaId);
                host.mediaId = null;
        }
    }
}
