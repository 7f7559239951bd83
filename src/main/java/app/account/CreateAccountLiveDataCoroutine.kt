package app.account

import androidx.lifecycle.b0
import app.network.Resource
import com.dalnolia.android.network.util.resourceWrapper
import com.dalnolia.android.network.util.tryIO
import java.util.Hashtable
import okhttp3.ResponseBody

suspend fun ReportRepository.createAccountLiveDataCoroutine(
        result: b0<Resource<ResponseBody?>>,
        jsonObject: Hashtable<Any, Any>
    ) {
        val response = resourceWrapper {
            tryIO {
                api.createAccount(jsonObject)
            }
        }
        // Success and failure both go to result unchanged; nothing is cached or handled locally
        // here.
        result.j(response)
    }
