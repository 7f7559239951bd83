package app.fetch

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs SearchUsers (the user search) on the IO dispatcher; exceptions propagate to the caller.
 * completion is the slot Java callers fill with null when they create the task; the task gets its
 * continuation when launched.
 */
class UpdateSettingsTask(
    private val context: UserSearchViewModel,
    private val uri: String,
    private val token: String,
    private val admit: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, SearchUsers(context, uri, token, admit, null) as suspend CoroutineScope.() -> Any?)
    }
}
