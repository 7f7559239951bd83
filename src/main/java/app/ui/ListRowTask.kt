package app.ui

import android.widget.ImageView
import app.report.MediaRepository

/**
 * Work posted by [CreateIssueBaseActivity].
 * Kind 0 scrolls the form down by the header's height; any other kind removes the media
 * being edited and renumbers the ids of the image views that follow it.
 */
class ListRowTask(val activity: CreateIssueBaseActivity, val kind: Int) : Runnable {

    /**
     * Kind 0 is the only scroll task; every other value runs the delete path.
     */
    override fun run() {
        when (kind) {
            0 -> this.getScrollTo()
            else -> this.getDeleteMedia()
        }
    }

    fun getScrollTo() {
        val h = activity.binding
        val e = activity.binding.header
        h.scrollView.smoothScrollTo(0, e.getHeight(), 500)
    }

    fun getDeleteMedia() {
        // Renumber before removing, while child indices still match ids. Editing index 2 gives the
        // view at 3 id 2 and the view at 4 id 3. Positions without a child are skipped.
        var i = activity.editingMediaIndex + 1

        val ids = activity.mediaIds
        while(i < ids.size) {
            if (activity.binding.spacer.getChildAt(i) != null) {
                (activity.binding.spacer.getChildAt(i) as ImageView).id = (i - 1)
            }
            i++
        }

        val h = activity.binding
        val view = activity.binding.spacer.getChildAt(activity.editingMediaIndex) as ImageView
        h.spacer.removeView(view)
        // Read the id before removeAt, since removal shifts the list. Both lists lose the same
        // index, keeping them parallel.
        MediaRepository.deleteMedia(ids.get(activity.editingMediaIndex))
        ids.removeAt( activity.editingMediaIndex )
        activity.mediaFiles.removeAt( activity.editingMediaIndex )
    }
}
