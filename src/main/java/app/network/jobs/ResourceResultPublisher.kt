package app.network.jobs

import androidx.lifecycle.b0_2
import app.model.Result
import app.ui.ModelBuilder
import com.dalnolia.android.network.DrawingApi
import com.dalnolia.android.network.util.resourceWrapper
import com.dalnolia.android.network.util.tryIO
import java.util.Hashtable

internal class ResourceResultPublisher(
    private val liveData: b0_2<Result<*>>,
    private val holder: ModelBuilder,
    private val params: Hashtable<String, Any>
) {
    /**
     * The cast requires holder.first to be a DrawingApi; anything else throws before importPdf
     * runs with params.
     */
    internal suspend operator fun invoke() {
        liveData.j(
            resourceWrapper {
                tryIO {
                    (holder.first as DrawingApi).importPdf(params)
                }
            } as Result<*>
        )
    }
}
