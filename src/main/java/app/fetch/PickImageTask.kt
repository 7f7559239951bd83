package app.fetch

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 PdfAttachmentTask
 */
suspend fun PickImageTask(context: Context, sourceUri: Uri, context1: FileCopyViewModel, status: MutableLiveData<Result<FileTask>>) {
    // Caller suspends until PdfAttachmentTask returns; exceptions escape uncaught, so status gets
    // no error here.
    withContext(Dispatchers.IO) {
        PdfAttachmentTask(
            context,
            sourceUri,
            context1,
            status
        )
    }
}
