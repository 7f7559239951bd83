package app.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui.LoadImageTask;

/**
 * Caches a report row's child views so binding does not look them up again.
 */
public final class ReportRowHolder {
	public TextView nameView;
	public TextView reportNumberView;
	public TextView ownerView;
	public TextView dateView;
	public ImageView imageView;
	public ImageView checkBox;
	public ImageView syncIcon;
	public LoadImageTask loadTask;
}
