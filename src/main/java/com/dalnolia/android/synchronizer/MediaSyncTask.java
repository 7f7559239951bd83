/*
 * Runs one of four static MediaSync trigger methods on the held sync object, chosen by step, so
 * each step can be queued as a Runnable.
 */
package com.dalnolia.android.synchronizer;

public final class MediaSyncTask implements Runnable {

	public final int step;
	public final MediaSync sync;

	public MediaSyncTask(MediaSync sync, int stepId) {
		step = stepId;
		this.sync = sync;
	}

	@Override
	public void run() {
		switch (step) {
			case 0:
				MediaSync.triggerSmallImageUpload(sync);
				break;
			case 1:
				MediaSync.triggerLargeImageUpload(sync);
				break;
			case 2:
				MediaSync.triggerSmallImageDownload(sync);
				break;
			// Any other step value, including negative ones, runs the large-image download.
			default:
				MediaSync.triggerLargeImageDownload(sync);
				break;
		}
	}
}
