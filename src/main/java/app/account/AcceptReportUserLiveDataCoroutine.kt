package app.account

import androidx.lifecycle.b0
import app.database.SharedHolder
import app.network.Resource
import com.dalnolia.android.data.Event
import com.dalnolia.android.network.util.resourceWrapper
import com.dalnolia.android.network.util.tryIO

suspend fun ProfileRepository.acceptReportUserLiveDataCoroutine(
        event: Event,
        result: b0<Resource<Event?>>,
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
        // Only a successful acceptance is applied to local event handling; errors still reach
        // result so the caller sees them.
        if (response.error == null) {
            SharedHolder.helper.handleEvent(event)
        }
        result.j(response)
    }
