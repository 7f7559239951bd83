/*
 * Accepts a user report through the API, passing the given project user id with the event's
 * sender, project and report ids. The local event is marked accepted only on an error-free
 * response, and the response is then posted to the caller's LiveData.
 */
package app.account

import com.dalnolia.android.network.*
import androidx.lifecycle.MutableLiveData
import app.database.SharedHolder3
import app.model.Result
import com.dalnolia.android.data.Event
import com.dalnolia.android.network.util.resourceWrapper
import com.dalnolia.android.network.util.tryIO

suspend fun ProfileRepository.acceptReportUserLiveDataCoroutine(
        event: Event,
        result: MutableLiveData<Result<*>>,
        projectUserId: String
    ) {
        val response = resourceWrapper {
            tryIO {
                api.acceptReportUser(
                    projectUserId,
                    event.bySelfID,
                    event.projectID,
                    event.reportID
                )
            }
        }
        if (response.error == null) {
            SharedHolder3.helper.acceptEvent(event)
        }
        result.postValue(response)
    }
