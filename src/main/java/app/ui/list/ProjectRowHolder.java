/*
 * Holds a project or drawing row's child views and its pending image load, so binding can reuse
 * them instead of looking them up again.
 */
package app.ui.list;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LoadImageTask;

public final class ProjectRowHolder {

	public ImageView syncIcon;
	public ImageView imageView;
	public TextView nameView;
	public TextView extraView;
	public TextView numberView;
	public TextView ownerView;
	public TextView dateView;
	public LoadImageTask loadTask;
	public RelativeLayout rootLayout;
	/** Number of issues pinned on the drawing (drawing rows only). */
	public TextView issueCount;

}
