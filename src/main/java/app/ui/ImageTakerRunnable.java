/*
 * Runs a deferred action on an ImageTakerActivity: actionCode 0 shows its progress, and any other
 * code hides progress and finishes it.
 */
package app.ui;

import com.soldevan.dalnolia.app.ImageTakerActivity;

public final class ImageTakerRunnable implements Runnable {

	public final ImageTakerActivity activity;
	public final int actionCode;
	
	public ImageTakerRunnable(ImageTakerActivity taker, int code){
		
		actionCode = code;
		activity = taker;
	}

	@Override
	public final void run () {

		switch (actionCode) {
			case 0:
				activity.showProgress();
				break;

			default:
				ImageTakerActivity.hideProgressAndFinish(activity);
				break;
		}
	}
}
