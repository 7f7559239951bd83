/*
 * Sends the account data map to the create-account API and posts the wrapped response, success or
 * error, to the given LiveData.
 */
package app.account

import com.dalnolia.android.network.*
import androidx.lifecycle.MutableLiveData
import app.model.Result
import com.dalnolia.android.network.util.resourceWrapper
import com.dalnolia.android.network.util.tryIO
import java.util.Hashtable

suspend fun ReportRepository.createAccountLiveDataCoroutine(
        result: MutableLiveData<Result<*>>,
        jsonObject: Hashtable<Any, Any>
    ) {
        val response = resourceWrapper {
            tryIO {
                api.createAccount(jsonObject)
            }
        }
        // postValue lets this run off the main thread.
        result.postValue(response)
    }
