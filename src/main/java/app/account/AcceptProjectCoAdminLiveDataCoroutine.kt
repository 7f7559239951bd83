/*
 * Accepts a project co-admin request through the API, passing the given project id with the
 * event's sender and project ids. The event is marked accepted locally only when the call returned
 * no error, and the wrapped response is then posted to the caller's LiveData.
 */
package app.account

import com.dalnolia.android.network.*
import androidx.lifecycle.MutableLiveData
import app.database.SharedHolder3
import app.model.Result
import com.dalnolia.android.data.Event
import com.dalnolia.android.network.util.resourceWrapper
import com.dalnolia.android.network.util.tryIO

suspend fun SyncRepository.acceptProjectCoAdminLiveDataCoroutine(
        event: Event,
        result: MutableLiveData<Result<*>>,
        projectId: String
    ) {
        val response = resourceWrapper {
            tryIO {
                api.acceptProjectCoAdmin(
                    projectId,
                    event.bySelfID,
                    event.projectID
                )
            }
        }
        // On error the local event is left unchanged, and observers still get the error through
        // the posted response.
        if (response.error == null) {
            SharedHolder3.helper.acceptEvent(event)
        }
        result.postValue(response)
    }
