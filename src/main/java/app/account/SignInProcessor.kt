/*
 * Signs in through the API and, on success, prepares local state before posting the result. It
 * stores the signed-in user and resets local data when a different account signs in. It then saves
 * the user's settings with an app language matched from the device locale and fetches initial
 * info. On failure it writes nothing locally and only posts the wrapped result.
 */
package app.account

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.soldevan.dalnolia.app.R
import com.dalnolia.android.network.response.SignInResponse
import com.dalnolia.android.network.util.resourceWrapper
import app.database.DatabaseHelper
import app.database.RoleHolder
import app.database.SettingsHolder
import database.UserSettingsAccessor
import app.model.Result
import session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import java.util.Hashtable
import java.util.Locale

suspend fun CameraCaptureHolder.signInProcessor(liveData: MutableLiveData<Result<SignInResponse>>, params: Hashtable<String, String>,
                                                userId: String, deviceId: String) {
    val v = (resourceWrapper {
        signInTryIo(params)
    })
    // Local state is touched only when the call returned a value and no error.
    if (v.value != null && v.error == null) {
        val u = v.value!!.signInUserResult.signInUser.toUserData()
        val currentUserPref = this.context.getSharedPreferences("dalnolia", Context.MODE_PRIVATE)
        // This stored email is rewritten only when the signed-in email differs from it, which
        // avoids a needless write.
        val currentUserId: String? = currentUserPref.getString("account@mail.example", "")
        val loginId = u.email
        if (!currentUserId.equals(loginId)) {
            val editor = currentUserPref.edit()
            editor.putString("account@mail.example", loginId)
            editor.apply()
        }
        val currentUserId1 = u.email
        val pref = this.context.getSharedPreferences("dalnolia", Context.MODE_PRIVATE)
        // A different account signed in: reset the sync state and clear local tables
        if (!pref.getString(
                "last_login",
                ""
            ).equals(currentUserId1)
        ) {
            // The sync time goes back to the epoch value, and the tables are cleared before the
            // user and settings below are saved.
            SettingsHolder.dao.saveSetting(
                "last_sync_time",
                "1970-01-01 00:00:00"
            )
            val editor = pref.edit()
            editor.putString("last_login", currentUserId1)
            editor.apply()
            DatabaseHelper.getInstance().clearAllTables(false)
        }
        u.verified = true
        RoleHolder.dao.saveUser(u)
        val x = v.value!!.signInUserResult.signInUser.userSettings.toUserSettingsData()
        val locale = Locale.getDefault()
        val language = locale.displayLanguage
        val context = this.context
        val languagesLocalized = context.resources.getStringArray(R.array.languages_localized)
        val languagesValue = context.resources.getStringArray(R.array.languages_code)
        var lan = "English"
        // The two arrays are read as parallel. A device language matching the third localized name
        // takes the third code, and no match keeps "English".
        for (i in languagesLocalized.indices) {
            if (languagesLocalized[i].equals(language, ignoreCase = true)) {
                lan = languagesValue[i]
                break
            }
        }
        x.appLanguage = lan
        UserSettingsAccessor.instance.saveUserSettings(x)
        val sessionManager = SessionManager.getInstance()
        // Reads back the user just saved, so the session gets its email whenever that lookup
        // returns one.
        val currentRole = RoleHolder.dao.loggedInUser
        if (currentRole != null) {
            sessionManager.userId = currentRole.email
        }
        SettingsHolder.dao.saveSetting("show_skip", "0")
        // Runs the initial info request in the holder's scope and waits for it
        (this.scope as CoroutineScope).async {
            initialInfoLoader(userId, deviceId)
        }.await()
    }
    // Posted in both cases, but on success only after the initial info call has finished.
    liveData.postValue(v)
}
