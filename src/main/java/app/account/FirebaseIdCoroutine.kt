package app.account

import androidx.lifecycle.b0
import app.network.Resource
import com.dalnolia.android.network.util.resourceWrapper
import com.dalnolia.android.network.util.tryIO
import java.util.Hashtable
import okhttp3.ResponseBody

suspend fun SettingsRepository.firebaseIdCoroutine(
        firebaseId: String,
        result: b0<Resource<ResponseBody?>>,
        jsonObject: Hashtable<Any, Any>
    ) {
        val response = resourceWrapper { tryIO { api.updateFirebaseId(jsonObject) } }
        // The ID is stored only when a body came back without error, so a failed update keeps the
        // previously stored ID.
        if (response.value != null && response.error == null) {
            preferences.edit().putString("FIREBASE_ID", firebaseId).apply()
        }
        result.j(response)
    }
