package app.network

/**
 * Outcome of a network call as posted to LiveData: the same holder as app.model.Result (value on
 * success, error on failure), so observers of a Result receive it directly.
 */
typealias Resource<T> = app.model.Result<T>
