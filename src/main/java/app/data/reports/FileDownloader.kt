package app.data.reports

import androidx.lifecycle.MutableLiveData
import app.model.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.io.DataInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Coroutine task that downloads url into targetFile and posts the outcome. completion is the slot
 * Java callers fill with null; the task gets its continuation when launched.
 */
class FileDownloader(
    private val targetFile: File,
    private val url: String?,
    private val liveData: MutableLiveData<Result<Boolean>>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This is created outside the try, so a failure here escapes and nothing is posted.
        val output = FileOutputStream(targetFile)
        var urlConnection: HttpURLConnection? = null
        var mFileInputStream: DataInputStream? = null
        try {
            val url = URL(url)
            urlConnection = url.openConnection() as HttpURLConnection
            //set timeOuts according to your need
            urlConnection.readTimeout = 30000
            urlConnection.connectTimeout = 30000
            urlConnection.requestMethod = "GET"
            // No doOutput: on Android it would turn this GET into a POST now that the stream is read
            // from urlConnection.
            mFileInputStream = DataInputStream(urlConnection.inputStream)
            // The data is copied in 1024-byte chunks. read returns -1 at end of stream, which ends the
            // loop.
            val buffer = ByteArray(1024)
            var bufferLength = 0
            //until the bytes from the input stream reads a -1 meaning nothing to read , read the stream
            while (mFileInputStream.read(buffer).also { bufferLength = it } > 0) {
                if (!scope.isActive) return
                output.write(buffer, 0, bufferLength)
            }
            output.flush()
            liveData.postValue(Result(true, null))
        } catch (e: FileNotFoundException) {
            // This catch must come before IOException, because FileNotFoundException is a subclass of
            // it.
            e.printStackTrace() //if file is not found, printing stack trace
            liveData.postValue(Result(null, e))
        } catch (e: IOException) {
            e.printStackTrace()
            liveData.postValue(Result(null, e))
        } finally {
            mFileInputStream?.close()
            urlConnection?.disconnect()
            output.close()
        }
    }
}
