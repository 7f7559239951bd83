package app.fetch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap

/**
 * 在IO线程中执行 ProjectFavoriteLoader
 */
suspend fun SubmitFormTask(formData: HashMap<String, String>, templateId: String, fileId: String, markImagePath: String, status: ProjectViewModel) {
    // Caller suspends until ProjectFavoriteLoader returns; exceptions are not caught and propagate
    // to the caller.
    withContext(Dispatchers.IO) {
        ProjectFavoriteLoader(
            formData,
            templateId,
            fileId,
            markImagePath,
            status
        )
    }
}
