package app.fetch

import java.util.HashMap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs ProjectFavoriteLoader on the IO dispatcher; exceptions propagate to the caller.
 * completion is the slot Java callers fill with null when they create the task; the task gets its
 * continuation when launched.
 */
class SubmitFormTask(
    private val formData: HashMap<String, String>,
    private val templateId: String,
    private val fileId: String,
    private val markImagePath: String,
    private val status: ProjectViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, ProjectFavoriteLoader(formData, templateId, fileId, markImagePath, status, null) as suspend CoroutineScope.() -> Any?)
    }
}
