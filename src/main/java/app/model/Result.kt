package app.model

/**
 * Outcome of a background job, posted to LiveData: value holds what the job produced and error
 * what made it fail (null on success).
 */
class Result<T>(@JvmField val value: T? = null, exception: Throwable? = null) {
    @JvmField
    val error: Throwable? = exception
}
