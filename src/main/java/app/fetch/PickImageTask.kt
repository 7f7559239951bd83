package app.fetch

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.model.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs PdfAttachmentTask (copies the picked file) on the IO dispatcher; its own errors go to status.
 * completion is the slot Java callers fill with null when they create the task; the task gets its
 * continuation when launched.
 */
class PickImageTask(
    private val context: Context,
    private val sourceUri: Uri,
    private val context1: FileCopyViewModel,
    private val status: MutableLiveData<Result<*>>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, PdfAttachmentTask(context, sourceUri, context1, status as MutableLiveData<Result<Any?>>, null) as suspend CoroutineScope.() -> Any?)
    }
}
