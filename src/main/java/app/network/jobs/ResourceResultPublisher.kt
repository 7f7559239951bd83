/*
 * Runs as a coroutine body that performs a PDF import through the holder's API and posts the
 * wrapped outcome to a LiveData in a single step.
 */
package app.network.jobs

import com.dalnolia.android.network.*
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import app.model.Result
import app.ui.ModelBuilder
import com.dalnolia.android.network.DrawingApi
import com.dalnolia.android.network.util.resourceWrapper
import com.dalnolia.android.network.util.tryIO
import java.util.Hashtable

internal class ResourceResultPublisher(
    private val liveData: MutableLiveData<Result<*>>,
    private val holder: ModelBuilder,
    private val params: Hashtable<String, Any>
) : suspend (CoroutineScope) -> Unit {

    // Form used by UploadObserver: the last argument is the unused launch completion slot.
    constructor(
        liveData: MutableLiveData<Result<*>>,
        holder: ModelBuilder,
        params: Hashtable<String, Any>,
        @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
    ) : this(liveData, holder, params)
    override suspend fun invoke(scope: CoroutineScope) {
        // The output of resourceWrapper is cast to Result and posted once. Nothing here catches
        // exceptions, so one thrown by the wrapper leaves invoke, and the scope argument is
        // unused.
        liveData.postValue(
            resourceWrapper {
                tryIO {
                    (holder.first as DrawingApi).importPdf(params)
                }
            } as Result<*>
        )
    }
}
