/*
 * Sends the Firebase id map to the API and records the id locally on success, then posts the
 * response to the caller's LiveData.
 */
package app.account

import com.dalnolia.android.network.*
import androidx.lifecycle.MutableLiveData
import app.model.Result
import com.dalnolia.android.network.util.resourceWrapper
import com.dalnolia.android.network.util.tryIO
import java.util.Hashtable

suspend fun SettingsRepository.firebaseIdCoroutine(
        firebaseId: String,
        result: MutableLiveData<Result<*>>,
        jsonObject: Hashtable<Any, Any>
    ) {
        val response = resourceWrapper { tryIO { api.updateFirebaseId(jsonObject) } }
        // The id is saved only when the response has a value and no error; a null preferences
        // object skips the save.
        if (response.value != null && response.error == null) {
            preferences?.edit()?.putString("FIREBASE_ID", firebaseId)?.apply()
        }
        result.postValue(response)
    }
