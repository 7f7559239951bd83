package com.dalnolia.android.network.util

import com.dalnolia.android.network.exception.ApiException
import com.dalnolia.android.network.response.BaseResponse
import app.model.Result
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

/**
 * Any Exception from block other than cancellation, including tryIO's ApiException, becomes a Result with null data.
 */
suspend fun <T> resourceWrapper(block: suspend () -> T): Result<T> {
    return try {
        Result(block(), null)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        Result(null, error)
    }
}

// Returns the body of a successful response, or throws an ApiException carrying either the
// API's error code and message or the HTTP status code and message.
suspend fun <T : BaseResponse> tryIO(block: suspend () -> Response<T>): T {
    val response = block()
    if (response.isSuccessful) {
        val body = response.body()
        if (body != null) {
            // A 2xx reply with a non-zero errorCode still fails.
            if (body.errorCode != 0) {
                throw ApiException(body.errorCode, body.errorMsg)
            }
            return body
        }
    }

    // A 2xx reply with no body also ends here, so the code can be a success status.
    throw ApiException(response.code(), response.message())
}
