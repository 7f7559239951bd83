package app.fetch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 UserRepository
 */
suspend fun UpdateSettingsTask(context: UserSettingsDao, uri: String, token: String, admit: Boolean) {
    // Caller suspends until UserRepository returns; exceptions propagate to the caller.
    withContext(Dispatchers.IO) {
        UserRepository(
            context,
            uri,
            token,
            admit
        )
    }
}
