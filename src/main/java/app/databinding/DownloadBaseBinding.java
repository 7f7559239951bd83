/*
 * Holds the title, status and two action views of a download row, which a subclass passes in from
 * its mapped bindings array. The two constructors take different widget sets but fill the same
 * four view fields. The superclass is given 0 observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class DownloadBaseBinding extends androidx.databinding.ViewDataBinding {

    public final View primaryView;
    public final View secondaryView;
    public final TextView statusText;
    public final TextView titleText;
    /**
     * Not final: the first constructor stores its layout here as a plain Object, so readers must
     * cast it, while the second leaves it null.
     */
    public Object data;

    public DownloadBaseBinding(Object _bindingComponent, final View root, final Button primaryView, final ImageView secondaryView, final RelativeLayout data,
                               final TextView titleText, final TextView statusText) {
        super(_bindingComponent, root, 0);
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.data = data;
        this.titleText = titleText;
        this.statusText = statusText;
    }

    /**
     * The image becomes primaryView and the download text view becomes secondaryView, so code
     * using those fields cannot assume a Button or ImageView.
     */
    public DownloadBaseBinding(Object _bindingComponent, final View root, final TextView textTitle, final TextView textSubTitle, final ShapeableImageView fileTypeImg,
                               final TextView btnDownload) {
        super(_bindingComponent, root, 0);

        this.titleText = textTitle;
        this.statusText = textSubTitle;
        this.primaryView = fileTypeImg;
        this.secondaryView = btnDownload;
    }


}
