/*
 * Runs the sign-in request through tryIO, wraps the outcome with resourceWrapper, and posts it to
 * the given LiveData without waiting for observers.
 */
package app.account

import androidx.lifecycle.MutableLiveData
import app.model.Result
import com.dalnolia.android.network.response.SignInResponse
import com.dalnolia.android.network.util.resourceWrapper
import java.util.Hashtable

suspend fun CsvExporter.signInLiveDataLoader(liveData: MutableLiveData<Result<SignInResponse>>, params: Hashtable<String, String>) {
    liveData.postValue(resourceWrapper{
        tryIoSignIn(params)
    })
}
