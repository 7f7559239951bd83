package app.account

import androidx.lifecycle.MutableLiveData
import app.model.Result
import com.dalnolia.android.network.response.SignInResponse
import kotlinx.coroutines.CoroutineScope
import java.util.Hashtable
import kotlin.coroutines.Continuation

// Coroutine bodies that Java code starts with ColorBlender.launch(scope, null, new X(..., null), 3).
// Each is a suspend block on the scope; the trailing Continuation argument of the constructors is
// the launch completion slot and is always passed as null.

/** Sends the create-account request through the repository's api and posts the outcome. */
class CreateAccountLiveDataCoroutine(
    private val result: MutableLiveData<Result<*>>,
    private val repository: ReportRepository,
    private val params: Hashtable<*, *>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        repository.createAccountLiveDataCoroutine(result, params as Hashtable<Any, Any>)
    }
}

/** Sign-out keeping the local data: stops background work, then posts true to the holder's state. */
class LogoutSyncCoroutine(
    private val holder: StatusHolder,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.logoutSyncCoroutine()
    }
}

/** Sign-out that also clears the local tables, then posts true to the holder's state. */
class LogoutSyncCoroutine2(
    private val holder: StatusHolder,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.logoutSyncCoroutine2()
    }
}

/** Signs in with params through the exporter's api and posts the outcome to liveData. */
class SignInLiveDataLoader(
    private val liveData: MutableLiveData<Result<SignInResponse>>,
    private val viewModel: CsvExporter,
    private val params: Hashtable<String, String>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.signInLiveDataLoader(liveData, params)
    }
}
