/*
 * Mutable holder for the counts SyncCalculator produces: live and dirty rows summed across tables,
 * dirty media_content rows, and pending photo and data downloads. Every field starts at zero, and
 * setters replace values, so callers accumulate by reading the current value and setting the new
 * one.
 */
package com.dalnolia.android.synchronizer;

public final class SyncStatistics {

	/**
	 * Summed over every counted table except media_content.
	 */
	private int totalRowCount;
	private int dirtyRowCount;
	private int pendingPhotoDownloadCount;
	private int pendingDataDownloadCount;
	private int pendingMedia;

	public int getTotalRowCount() {
		return totalRowCount;
	}

	public void setTotalRowCount(int totalRowCount) {
		this.totalRowCount = totalRowCount;
	}

	public int getDirtyRowCount() {
		return dirtyRowCount;
	}

	public void setDirtyRowCount(int dirtyRowCount) {
		this.dirtyRowCount = dirtyRowCount;
	}

	public int getPendingPhotoDownloadCount() {
		return pendingPhotoDownloadCount;
	}

	public void setPendingPhotoDownloadCount(int pendingPhotoDownloadCount) {
		this.pendingPhotoDownloadCount = pendingPhotoDownloadCount;
	}

	public int getPendingDataDownloadCount() {
		return pendingDataDownloadCount;
	}

	public void setPendingDataDownloadCount(int pendingDataDownloadCount) {
		this.pendingDataDownloadCount = pendingDataDownloadCount;
	}

	public int getPendingMedia() {
		return pendingMedia;
	}

	public void setPendingMedia(int pendingMedia) {
		this.pendingMedia = pendingMedia;
	}
}
