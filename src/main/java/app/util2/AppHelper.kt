/*
 * Gathers static helpers and a few process-wide caches in the companion of an abstract class, so
 * callers reach them without an instance. Bitmaps are turned into PNG bytes, decoded back and
 * scaled to thumbnails. Header name and value pairs are trimmed and checked character by character
 * before a CalendarFragment is built from them, and server replies become an ApiResult. Priority
 * and status strings are mapped to localized labels through StringAppender. The process name and a
 * context class loader are computed once and kept in companion fields: classLoader calls
 * resolveClassLoader, which calls findLoaderThread, and all three lock the companion.
 */
package app.util2

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import api.ApiResult
import app.callbacks.Preconditions
import app.database.ConstantsHolderOne
import app.database.RoleHolder
import app.database.Singletons
import app.util.LatLonPair
import com.soldevan.dalnolia.app.R
import com.google.android.material.tabs.TabLayout
import concurrent.NamedThreadFactory
import contracts.HelperContract
import encoding.ConfigurableEncoder
import http.HttpUtil
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.Headers as CalendarFragment
import org.json.JSONObject
import app.text.StringAppender

/**
 * Abstract so that subclasses supply parseHeaders, while every other helper lives in the companion
 * and needs no instance.
 */
abstract class AppHelper : HelperContract {

    /**
     * Implemented by subclasses; no helper in the companion goes through it.
     */
    abstract fun parseHeaders(name: String, values: List<*>): List<*>

    companion object {
        // Returns null for a null bitmap, otherwise the whole bitmap encoded as PNG. PNG is
        // lossless, so the quality value 100 does not change the output. Closing an in-memory
        // stream releases nothing, so the catch only logs.
        @JvmStatic
        fun toPngBytes(bitmap: Bitmap?): ByteArray? {
            if (bitmap == null) return null
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            val bytes: ByteArray = out.toByteArray()
            try {
                out.close()
            } catch (error: IOException) {
                error.printStackTrace()
            }
            return bytes
        }

        // Decodes the full image, because inJustDecodeBounds is false, into ARGB_8888 pixels, and
        // gives each call its own 32 KB scratch buffer. An OutOfMemoryError during decoding is
        // caught and ends in a null return, the same result as null input; BitmapFactory also
        // returns null for bytes it cannot decode.
        @JvmStatic
        fun decodeBitmap(data: ByteArray?): Bitmap? {
            if (data == null) return null
            val opts = BitmapFactory.Options()
            opts.inDither = false
            opts.inPurgeable = true
            opts.inInputShareable = true
            opts.inJustDecodeBounds = false
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888
            opts.inTempStorage = ByteArray(32 * 1024)
            var bmp: Bitmap? = null
            try {
                bmp = BitmapFactory.decodeByteArray(data, 0, data.size, opts)
            } catch (er: OutOfMemoryError) {
                er.printStackTrace()
            }
            return bmp
        }

        // Counts the "report" assignments linking currentUser()'s id and userEmail, and decides by
        // that count: 0, 1 or 2 allow; 4 allows only when the issue's identifiedBy equals that id;
        // 3 and anything above 4 deny. Because && binds tighter than ||, this reads permission < 3
        // || (permission == 4 && owner matches).
        @JvmStatic
        fun isReportable(item: String, userEmail: String): Boolean {
            val userPerm = RoleHolder.dao.currentUser().userId
            val itemOwner = ConstantsHolderOne.EMPTY.getIssue(item)?.identifiedBy
            val permission = Singletons.instance.countAssignments(userPerm, userEmail, "report")
            return permission < 3 || permission == 4 && itemOwner == userPerm
        }

        // require throws IllegalArgumentException for an empty name or for any char outside
        // '!'..'~' (0x21 to 0x7E). Spaces, tabs, control chars and non-ASCII letters therefore all
        // fail; for example "X Y" fails at index 1. The message is built by HttpUtil.format from
        // the char code, its index and the name.
        fun checkHeaderName(name: String) {
            require(name.isNotEmpty()) { "name is empty" }
            for (i in name.indices) {
                val c: Char = name[i]
                require(!(c < '!' || c > '~')) {
                    HttpUtil.format("Unexpected char %#04x at %d in header name: %s", c.code, i, name
                    )
                }
            }
        }

        // Unlike names, values may be empty and may hold tabs and spaces: the allowed chars are
        // '\t' and ' '..'~'. At the first other char require throws. The value is appended to the
        // message only when HttpUtil.isSensitiveHeader(name) is false, so values of headers it
        // flags stay out of the exception text.
        fun checkHeaderValue(value: String, name: String) {
            for (i in value.indices) {
                val c: Char = value[i]
                require(!(c != '\t' && (c < ' ' || c > '~'))) {
                    HttpUtil.format(
                        "Unexpected char %#04x at %d in %s value", c.code, i, name
                    ) + if (HttpUtil.isSensitiveHeader(name)) "" else ": $value"
                }
            }
        }

        // Doubles every '/' of the first part so that the " / " separator stays unique
        @JvmStatic
        fun formatSlashPair(first: String, second: String): String {
            // Example: first "a/b" and second "c" give "a//b / c". Because each '/' of first
            // becomes "//", no " / " can start inside it, and splitHeaderLine splits at the first
            // one it meets. That is why second is appended as is.
            val result = StringBuilder()
            for (i in first.indices) {
                val ch: Char = first[i]
                if (ch == '/') {
                    result.append('/')
                }
                result.append(ch)
            }
            result.append(" / ")
            result.append(second)
            return result.toString()
        }

        // Measures the size of the PNG encoding, not the bitmap's size in memory, and returns 0.0
        // for null. Example: 1,048,576 encoded bytes give 1.0 MB and then 0.0009765625 GB.
        // setScale keeps 19 decimal places before the value is turned back into a Double.
        @JvmStatic
        fun bitmapSizeGb(bitmap: Bitmap?): Double {
            val bytes = toPngBytes(bitmap) ?: return 0.0
            val sizeBytes = bytes.size.toDouble()
            val sizeInMB = sizeBytes / 1024.0 / 1024.0
            val sizeInGB = sizeInMB / 1024.0
            return sizeInGB.toBigDecimal().setScale(19, 3).toDouble()
        }

        // Maps the five known priorities to their string resources. Any other value, including a
        // different case such as "high", takes the else branch and gets the R.string.none label.
        @JvmStatic
        fun getPriorityName(context: Context, priority: String): String {
            val priorityName: String = when (priority) {
                "Critical" -> StringAppender.getString( context, R.string.critical,
                    "{\n            context.ge…tring.critical)\n        }"
                )
                "High" -> StringAppender.getString( context, R.string.high, "{\n            context.ge…(R.string.high)\n        }")
                "Medium" -> StringAppender.getString(context, R.string.medium, "{\n            context.ge….string.medium)\n        }")
                "Low" -> StringAppender.getString(context, R.string.low, "{\n            context.ge…g(R.string.low)\n        }")
                "None" -> StringAppender.getString(context, R.string.none, "{\n            context.ge…(R.string.none)\n        }")
                else -> StringAppender.getString(context, R.string.none, "context.getResources().getString(R.string.none)")
            }
            return priorityName
        }

        // Same five mappings as getPriorityName, but an unknown priority keeps the initial ""
        // instead of getting R.string.none. The ifs are independent, yet at most one can match
        // because the values differ.
        @JvmStatic
        fun getPriorityLabel(context: Context, priority: String): String {
            var priorityLabel = ""
            if (priority == "Critical") {
                priorityLabel = StringAppender.getString(context, R.string.critical,
                    "{\n        context.resour…(R.string.critical)\n    }"
                )
            }
            if (priority == "High") {
                priorityLabel = StringAppender.getString(context, R.string.high,
                    "{\n        context.resour…ring(R.string.high)\n    }"
                )
            }
            if (priority == "Medium") {
                priorityLabel = StringAppender.getString(context, R.string.medium,
                    "{\n        context.resour…ng(R.string.medium)\n    }"
                )
            }
            if (priority == "Low") {
                priorityLabel = StringAppender.getString(context, R.string.low,
                    "{\n        context.resour…tring(R.string.low)\n    }"
                )
            }
            if (priority == "None") {
                priorityLabel = StringAppender.getString(context, R.string.none,
                    "{\n        context.resour…ring(R.string.none)\n    }"
                )
            }
            return priorityLabel
        }

        // Maps five status strings to their resources; null or any other value returns "". The
        // comparisons use ==, so a null status matches nothing without throwing.
        @JvmStatic
        fun getStatusLabel(context: Context, status: String?): String {
            var statusLabel = ""
            if (status == "New") statusLabel = StringAppender.getString(context, R.string.statusNew,
                    "{\n            context.re…ring.statusNew)\n        }"
                )
            if (status == "In Progress") statusLabel = StringAppender.getString(context, R.string.statusInProgress,
                    "{\n            context.re…atusInProgress)\n        }"
                )
            if (status == "Waiting") statusLabel = StringAppender.getString(context, R.string.statusWaiting,
                    "{\n            context.re….statusWaiting)\n        }"
                )
            if (status == "Done") statusLabel = StringAppender.getString(context, R.string.statusDone,
                    "{\n            context.re…ing.statusDone)\n        }"
                )
            if (status == "Closed") statusLabel = StringAppender.getString(context, R.string.statusClosed,
                    "{\n            context.re…g.statusClosed)\n        }"
                )
            return statusLabel
        }

        // Cache filled by getProcessName; while it is null, each call reads /proc again. It is
        // public and mutable, so a value set from outside is returned as is.
        @JvmField
        var processName: String? = null

        val lock = ConfigurableEncoder(2)

        // 0 means not yet read; getProcessName stores Process.myPid() here on first use.
        var processId = 0


        // Reads the first line of /proc/<pid>/cmdline and trims it. On IOException s1 stays null
        // and so does processName, so the next call tries again. The method is not synchronized,
        // so two threads may both read the file and both store what they read.
        fun getProcessName(): String? {
            if (processName == null) {
                if (processId == 0) {
                    processId = Process.myPid()
                }
                val pid = processId
                var s1: String? = null
                if (pid > 0) {
                    var cmdline: BufferedReader? = null

                    try {
                        val s2 = "/proc/$pid/cmdline"
                        // Disk reads are allowed only while the reader is being opened. The
                        // finally restores the previous StrictMode policy even when opening
                        // throws.
                        val policy = StrictMode.allowThreadDiskReads()
                        cmdline = try {
                            BufferedReader(FileReader(s2))
                        } finally {
                            StrictMode.setThreadPolicy(policy)
                        }

                        val line = cmdline.readLine()
                        Preconditions.checkNotNull(line)
                        s1 = line.trim()

                    } catch (e: IOException) {
                    } finally {
                        // Runs on success and on failure. cmdline is still null here if the
                        // FileReader constructor threw.
                        Preconditions.closeQuietly(cmdline)
                    }
                }
                processName = s1
            }
            return processName
        }

        // Returns a thread named "GmsDynamite" from the child group "dynamiteLoader" of the main
        // thread's group, creating the group and then the thread if either is missing. It returns
        // null when the main thread has no group, or when listing groups or threads throws
        // SecurityException. It locks the companion and then Void's class object, so other code
        // that synchronizes on Void::class.java waits for this search.
        @Synchronized
        fun findLoaderThread(): Thread? {
            val systemThreadGroup = Looper.getMainLooper().thread.threadGroup ?: return null
            var thread: Thread? = null
            synchronized(Void::class.java) {
                var loaderGroup: ThreadGroup? = null
                try {
                    // The loop looks only at the slots that enumerate filled, up to count, and
                    // stops at the first group whose name matches.
                    val count = systemThreadGroup.activeGroupCount()
                    val groups = arrayOfNulls<ThreadGroup>(count)
                    systemThreadGroup.enumerate(groups)
                    for (i in 0 until count) {
                        val group = groups[i]
                        if ("dynamiteLoader" == group!!.name) {
                            loaderGroup = group
                            break
                        }
                    }
                    if (loaderGroup == null) {
                        // Creating the group will cause it to be added to its parent,
                        // and so we don't have to do anything with the newly created group.
                        loaderGroup = ThreadGroup(systemThreadGroup, "dynamiteLoader")
                    }

                    // Search the group for the loader thread.
                    val threadCount = loaderGroup!!.activeCount()
                    // enumerate copies the threads of this group and of its subgroups. A match is
                    // returned at once, so the creation step below runs only when nothing matched.
                    val threads = arrayOfNulls<Thread>(threadCount)
                    loaderGroup!!.enumerate(threads)

                    for (i in 0 until threadCount) {
                        val found = threads[i]
                        if ("GmsDynamite" == found!!.name) {
                            return found
                        }
                    }
                } catch (e: SecurityException) {
                    e.message
                    // A SecurityException while listing groups or threads returns null and creates
                    // nothing.
                    return null
                }
                try {
                    // No GmsDynamite thread exists, so create a new one.
                    val loader2 = object : Thread(loaderGroup!!, "GmsDynamite") {
                        // Parks until interrupted; it only has to exist for the search above.
                        override fun run() {
                            // wait() needs this thread's monitor, hence synchronized(this). wait
                            // releases the monitor while parked, which lets resolveClassLoader's
                            // synchronized(loaderThread) enter.
                            synchronized(this) {
                                while (true) {
                                    try {
                                        (this as Object).wait()
                                    } catch (e: InterruptedException) {
                                        return
                                    }
                                }
                            }
                        }
                    }
                    thread = loader2
                    // Because this thread has a null context class loader, resolveClassLoader
                    // reads null from a thread created here, and classLoader then caches nothing
                    // and asks again on the next access.
                    loader2.contextClassLoader = null
                    loader2.start()
                } catch (e2: SecurityException) {
                    e2.message
                }
            }
            return thread
        }

        // Set by resolveClassLoader from findLoaderThread and reused on later calls. It is
        // volatile, so reads see the latest value written.
        @Volatile
        var loaderThread: Thread? = null

        // Filled lazily by the classLoader getter. A null result is not kept, so it is computed
        // again on the next access.
        @Volatile
        var cachedClassLoader: ClassLoader? = null

        // Synchronized on the companion, like resolveClassLoader, so the null check and the fill
        // of cachedClassLoader happen as one step.
        @get:Synchronized
        val classLoader: ClassLoader?
            get() {
                if (cachedClassLoader == null) {
                    cachedClassLoader = resolveClassLoader()
                }
                return cachedClassLoader
            }

        // Finds the loader thread once, then returns its context class loader, read while holding
        // that thread's monitor. If no thread is found, it returns null and leaves loaderThread
        // null, so the next call searches again. A SecurityException from the read also returns
        // null.
        @Synchronized
        fun resolveClassLoader(): ClassLoader? {
            var aClassLoader: ClassLoader? = null
                if (loaderThread == null) {
                    loaderThread = findLoaderThread()
                    if (loaderThread == null) {
                        return null
                    }
                }

                synchronized(loaderThread!!) {
                    try {
                        aClassLoader = loaderThread!!.contextClassLoader
                    } catch (e: SecurityException) {
                        e.message
                        return null
                    }
                }
                return aClassLoader
            }

        // Assumes that the TabLayout's first child and the tab at position are both LinearLayouts;
        // another view type throws ClassCastException. A position past the last tab yields a null
        // child, which fails the non-null cast. With weight 1 and WRAP_CONTENT, each weighted tab
        // keeps its content width and receives an equal share of the strip's leftover width.
        @JvmStatic
        fun equalizeTabWidth(tabLayout: TabLayout, position: Int) {

            // Get the child of the tab layout
            val slidingTabStrip = tabLayout.getChildAt(0) as LinearLayout

            // Get the child at index [position]
            val tabView = slidingTabStrip.getChildAt(position) as LinearLayout

            // Get the layout parameters of the given tab
            val tabViewLayoutParams = tabView.getLayoutParams() as LinearLayout.LayoutParams

            // Set the tab view to be weighted equally along with the other tabs and wrap its content
            tabViewLayoutParams.weight = 1f
            tabViewLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT

            // Override the current layout parameters of the tab at index [position]
            // with [tabViewLayoutParams]
            tabView.layoutParams = tabViewLayoutParams

        }

        // Max size 1 and an unbounded LinkedBlockingQueue mean there is never more than one
        // worker, so tasks run one after another in the order they were submitted. With a core
        // size of 0, that worker starts when work arrives and ends after 30 seconds idle.
        fun createExecutor(): ThreadPoolExecutor {
            return ThreadPoolExecutor(
                /* corePoolSize= */
                0,
                /* maximumPoolSize= */
                1,
                /* keepAliveTime= */
                30, TimeUnit.SECONDS, LinkedBlockingQueue(),
                NamedThreadFactory("firebase-iid-executor")
            )
        }


        // Always sets responseCode and tag. success depends only on the body, never on the
        // response code. A null or blank body gives "Invalid response", and text that is not a
        // JSON object gives "Unexpected data format". An object without "result", an int
        // "error_code" or "error_msg" lands in the catch, where message becomes the exception's
        // toString(). Only error_code 0 marks success, and in both outcomes the message comes from
        // error_msg.
        @JvmStatic
        fun parseResponse(tag: String?, response: Int, body: String?): ApiResult {
            val result = ApiResult()

            var message: String
            result.responseCode = response
            result.tag = tag

            // trim { it <= ' ' } strips spaces and control chars, so a body of only "\r\n" counts
            // as empty.
            if (body == null || body.trim { it <= ' ' } == "") {
                result.success = false
                result.message = "Invalid response"
            } else {
                val jObj: JSONObject
                try {
                    jObj = JSONObject(body)
                } catch (e: Exception) {
                    result.success = false
                    result.message = "Unexpected data format"
                    return result
                }
                try {
                    jObj.getString("result").replace("[^A-Za-z]+".toRegex(), "")
                    val errorCode: Int = jObj.getInt("error_code")
                    if (errorCode == 0)
                    {
                        message = jObj.getString("error_msg")
                        result.success = true
                        result.message = message;
                    } else {
                        message = jObj.getString("error_msg")
                        result.success = false
                        result.message = message;

                    }
                } catch (e: Exception) {
                    result.success = false
                    result.message = e.toString()
                }
            }


            return result
        }


        // Expects names and values interleaved. Every entry, name or value, is trimmed first, so
        // ("Accept", " text/plain ") yields Accept with the value "text/plain". An odd count
        // throws before any check. Each pair then goes through checkHeaderName and
        // checkHeaderValue, and the first bad name or value throws IllegalArgumentException. The
        // trimmed clone is what gets passed on, so the caller's array is left unchanged.
        @JvmStatic
        fun headersOf(vararg inputs: String): CalendarFragment {
            if (inputs.size % 2 != 0) {
                throw IllegalArgumentException("Expected alternating header names and values")
            }

            // Make a defensive copy and check the headers.
            val namesAndValues: Array<String> = inputs.clone() as Array<String>

            for (i in namesAndValues.indices) {
                val name: String = namesAndValues[i]
                require(name != null) { "Headers cannot be null" }
                namesAndValues[i] = name.trim()
            }

            // Step 2 visits only the name slots. The even length checked above keeps i + 1 in
            // range.
            for (i in namesAndValues.indices step 2) {
                val name: String = namesAndValues[i]
                val value: String = namesAndValues[i + 1]
                checkHeaderName(name)
                checkHeaderValue(value, name)
            }

            return CalendarFragment.headersOf(*namesAndValues)
        }

        // Splits a value built by formatSlashPair back into its two parts
        @JvmStatic
        fun splitHeaderLine(token: String): LatLonPair {
            // Example: "a//b / c" gives ("a/b", "c"). At the separator, i += 2 plus the loop's i++
            // steps past " / ", and from then on every char goes unchanged into the second part.
            // If the token has no " / ", first stays "" and all text read goes into the second
            // part.
            val strings: StringBuilder = StringBuilder()
            var first: String = ""
            var splitOccurred = false
            run {
                var i = 0
                while (i < token.length) {
                    val ch = token[i]
                    when {
                        splitOccurred -> {
                            strings.append(ch)
                        }
                        // This test comes after splitOccurred, so only the first " / " splits; any
                        // later one stays in the second part.
                        i + 2 < token.length && token[i] == ' ' && token[i + 1] == '/' && token[i + 2] == ' ' -> {
                            first = strings.toString()
                            strings.setLength(0)
                            strings.trimToSize()
                            splitOccurred = true
                            i += 2
                        }
                        // Reads the doubled slash written by formatSlashPair: one '/' is appended,
                        // and the char after it is skipped.
                        token[i] == '/' -> {
                            i++
                            strings.append(ch)
                        }
                        else -> strings.append(ch)
                    }
                    i++
                }
            }
            return LatLonPair(first, strings.toString())
        }

        // The shorter side is scaled to 160 and the longer side keeps the aspect ratio. For
        // example, 640x480 becomes 213x160 (ratio 1/3, with 213.33 truncated), and 300x900 becomes
        // 160x480. When the shorter side is already 160 or less, the result is a fixed 160x160
        // square, which stretches or enlarges the image. Null or recycled input returns null, and
        // scaling runs with filtering off.
        @JvmStatic
        fun scaleToThumbnail(source: Bitmap?): Bitmap? {
            if (source == null || source.isRecycled) return null

            val sourceWidth = source.width
            val sourceHeight = source.height

            val thumbnailDimension = 160

            val scaledWidth: Int
            val scaledHeight: Int

            if (sourceWidth >= sourceHeight) {
                if (sourceHeight > thumbnailDimension) {
                    scaledHeight = thumbnailDimension
                    val ratio = thumbnailDimension.toDouble() / sourceHeight
                    scaledWidth = (ratio * sourceWidth).toInt()
                } else {
                    scaledWidth = thumbnailDimension
                    scaledHeight = thumbnailDimension
                }
            } else {
                if (sourceWidth > thumbnailDimension) {
                    scaledWidth = thumbnailDimension
                    val ratio = thumbnailDimension.toDouble() / sourceWidth
                    scaledHeight = (ratio * sourceHeight).toInt()
                } else {
                    scaledWidth = thumbnailDimension
                    scaledHeight = thumbnailDimension
                }
            }

            return Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false)
        }

        @JvmStatic
        fun callToString(value: Any?) {
            // The string from toString is discarded and nothing is returned; null input does
            // nothing.
            if (value != null) {
                value.toString()
            }
        }

        /** Same label as getPriorityName (the name the create-issue screens use). */
        @JvmStatic
        fun getPriorityText(context: Context, priority: String): String = getPriorityName(context, priority)

        /** Same label as getStatusLabel (the name the create-issue screens use). */
        @JvmStatic
        fun getStatusText(context: Context, status: String?): String = getStatusLabel(context, status)

        /** Writes value to the debug log; null writes nothing. */
        @JvmStatic
        fun logIfNotNull(value: Any?) {
            if (value != null) {
                Log.d("AppHelper", value.toString())
            }
        }
    }
}
