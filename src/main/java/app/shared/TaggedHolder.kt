/*
 * Holds two untyped slots, primary and secondary, whose contents and meaning are chosen by the
 * integer kind. Each constructor fixes kind and fills the slots. Every later method casts the
 * slots to the types that kind implies, so calling a method meant for another kind fails with a
 * ClassCastException. Kind 1 keeps a query and its bind arguments. Kind 6 keeps a file channel and
 * its lock, kind 13 keeps a Rect and a ViewPager for inset dispatch, and kind 26 keeps a sorted
 * timestamp list beside a list of per-timestamp lists. The key list and key-to-entries map built
 * for kind 10 are shared by addKey and findMatchingValues, which both lock on the holder.
 */
package app.shared

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.media.MediaCodec
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager

import b4.f_2

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import d5.q_2

import i2.e0_2

import k0.j1_2
import k0.s0_2
import k0.y_2

import k1.d_2

import l3.h_2
import l3.j

import r4.e_2

import t7.t_2

import z0.k_2

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements several unrelated interfaces at once, so each override is only meaningful for the
 * kinds whose slots it casts.
 */
class TaggedHolder : d_2, g3.b_2<Any>, y_2, j8.c, SuccessContinuation<Any?, Any?>, e_2 {

    /**
     * Tag that selects which behaviour the overridden methods take on.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Đối tượng đầu tiên của phần tử.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot, typed by kind. Examples: the bind arguments for kind 1, the ViewPager for kind
     * 13, the lock for kind 6, and the timestamps (an ArrayList<Long> for kind 26, otherwise a
     * LongArray) for the time lookups.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Kind 10 gets the list and map that addKey and findMatchingValues work on. Kind 23 gets two
     * f_2 instances built with 1024 and 8192. Any other kind gets an AtomicReference and the l.d_2
     * that cacheEntries locks and writes into.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> {
                primary = ArrayList<Any?>()
                secondary = HashMap<Any?, Any?>()
            }
            23 -> {
                primary = f_2<Any?, Any?>(1024)
                secondary = f_2<Any?, Any?>(8192)
            }
            else -> {
                primary = AtomicReference<Any?>()
                secondary = l.d_2<Any?, Any?>(0)
            }
        }
    }

    /**
     * Leaves both slots null, so callers must fill primary and secondary through the public fields
     * before using any method.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 12 keeps only the context; secondary stays null.
     */
    constructor(context: Context) {
        kind = 12
        primary = context
        secondary = null
    }

    /**
     * Kind 14 pairs the codec crypto info with the value returned by k5.b_2.c().
     */
    constructor(cryptoInfo: MediaCodec.CryptoInfo) {
        kind = 14
        primary = cryptoInfo
        secondary = k5.b_2.c()
    }

    /**
     * Kind 29 keeps the EditText and the k_2 watcher attached to it. It also makes sure the shared
     * editable factory exists before installing it.
     */
    constructor(editText: EditText) {
        // Constructor from editText
        kind = 29
        primary = editText
        val watcher = k_2(editText)
        secondary = watcher

        editText.addTextChangedListener(watcher)
        // Lazily creates the shared editable factory.
        if (z0.b_2.b == null) {
            // The unlocked null test skips the lock once the factory exists. The second test
            // inside the lock stops two racing threads from both creating and publishing a
            // factory.
            synchronized(z0.b_2.a) {
                if (z0.b_2.b == null) {
                    val factory = z0.b_2()
                    try {
                        // Passing false loads the class without running its static initialisers.
                        // When the lookup throws, the catch keeps construction going and the
                        // factory is still published.
                        z0.b_2.c = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            z0.b_2::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // The watcher class is optional.
                    }
                    // Published only after the class lookup has been attempted, so the factory is
                    // never installed before z0.b_2.c has been set or left unset.
                    z0.b_2.b = factory
                }
            }
        }
        // Every EditText built through this constructor receives the same factory instance.
        editText.setEditableFactory(z0.b_2.b)
    }

    /**
     * Kind 13 keeps a Rect that is reused as scratch space on each inset dispatch, plus the
     * ViewPager whose children receive the insets.
     */
    constructor(viewPager: ViewPager) {
        kind = 13
        secondary = viewPager
        primary = Rect()
    }

    constructor(o1: Any?, kind: Int) {
        this.kind = kind
        secondary = o1
    }

    constructor(o1: Any?, o2: Any?, kind: Int) {
        this.kind = kind
        primary = o1
        secondary = o2
    }

    /**
     * Stores the arguments in the reverse order of the three-argument constructor: o1 goes to
     * secondary and o2 to primary.
     */
    constructor(o1: Any?, o2: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        secondary = o1
        primary = o2
    }

    constructor(query: String) : this(query, null) {
        // Constructor from query
    }

    /**
     * Kind 1. A null args array is allowed, and g then binds nothing.
     */
    constructor(query: String, args: Array<Any?>?) {
        // Constructor from query and args
        kind = 1
        primary = query
        secondary = args
    }

    /**
     * Đặt lại các trường về null để giải phóng tài nguyên.
     */
    fun reset() {
        // Clearing both slots means any later method that casts them fails, so call reset only
        // once the holder is no longer used.
        primary = null
        secondary = null
    }

    /**
     * Passes the string array in primary to m on t7.i_2 for kind 15, and on t_2 for every other
     * kind.
     */
    override fun c() {
        when (kind) {
            15 -> (secondary as t7.i_2).m(primary as Array<String>)
            else -> (secondary as t_2).m(primary as Array<String>)
        }
    }

    /**
     * Binds each argument by type using 1-based positions. For example, args ["a", 5, null] lead
     * to k(1, "a"), I(2, 5L) and s(3). A null args array returns before any call.
     */
    override fun g(binder: k1.c) {
        val bindFrom = secondary as Array<Any?>? ?: return

        var index = 0

        for (obj in bindFrom) {
            // Incremented before use, so the first argument gets index 1.
            index++

            when (obj) {
                null -> {
                    binder.s(index)
                }
                is ByteArray -> {
                    binder.O(index, obj)
                }
                is Float -> {
                    // Floats are widened and bound through the same double call as Double.
                    binder.u(index, obj.toDouble())
                }
                is Double -> {
                    binder.u(index, obj)
                }
                is Long -> {
                    binder.I(index, obj)
                }
                is Int -> {
                    // Int, Short and Byte are all widened to Long and bound through I.
                    binder.I(index, obj.toLong())
                }
                is Short -> {
                    binder.I(index, obj.toLong())
                }
                is Byte -> {
                    binder.I(index, obj.toLong())
                }
                is String -> {
                    binder.k(index, obj)
                }
                is Boolean -> {
                    // Booleans are bound as the integers 1 and 0.
                    binder.I(index, (if (obj) 1 else 0).toLong())
                }
                else -> {
                    throw IllegalArgumentException("Cannot bind $obj at index $index " +
                            "Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String")
                }
            }
        }
    }

    /**
     * Kind 13 only. Dispatches the parent insets to every ViewPager child and returns the insets
     * reduced to the smallest value seen on each side.
     */
    override fun onApplyWindowInsets(v: View, insets: j1_2): j1_2 {
        val value = s0_2.h(v, insets)
        // Consumed insets are returned unchanged, and the children are never visited.
        if (value.a.m()) {
            // If the insets consumed, return early.
            return value
        }

        // Per the assignments below, b() gives left, d() top, c() right and a() bottom.
        val paddingInsets = value.b()

        // Now we need to add any insets to our padding holder.
        val paddingBounds = primary as Rect
        paddingBounds.left = paddingInsets
        paddingBounds.top = value.d()
        paddingBounds.right = value.c()
        paddingBounds.bottom = value.a()

        // Finally we dispatch the insets to each child and keep the smallest values.
        val viewPager = secondary as ViewPager
        // Each child receives the same parent insets, and each side keeps the minimum over the
        // parent and all children. For example, a parent left of 40 with children reporting 40 and
        // 0 yields 0.
        for (i in 0 until viewPager.childCount) {
            val view = viewPager.getChildAt(i)
            val childInsets = s0_2.b(view, value)
            paddingBounds.left =
                paddingBounds.left.coerceAtMost(childInsets.b())
            paddingBounds.top =
                paddingBounds.top.coerceAtMost(childInsets.d())
            paddingBounds.right =
                paddingBounds.right.coerceAtMost(childInsets.c())
            paddingBounds.bottom =
                paddingBounds.bottom.coerceAtMost(childInsets.a())
        }
        // Returns a copy of the insets with the four minimum values replacing the originals.
        return value.f(
            paddingBounds.left,
            paddingBounds.top,
            paddingBounds.right,
            paddingBounds.bottom
        )
    }

    override fun get(): Any {
        // Builds a new h_2 from fresh helper objects, the value produced by the provider in
        // primary (cast to j), and the c9.a_2 held in secondary.
        return h_2(
            j8.a_2(15),
            e6.e_2(), l3.a_2.f, (primary as f3.e_2).get() as j, secondary as c9.a_2
        )
    }

    override fun h(): String {
        // Returns the query string for kind 1.
        return primary as String
    }

    /**
     * Kind 19 sends prioritized fatal reports and unsent reports together. Kind 20 sends cached
     * reports through the controller reached via the worker. Any other kind schedules a send
     * decision through d.E.
     */
    override fun then(param: Any?): Task<Any?> {
        return when (kind) {
            19 -> {
                // Null settings are logged, and an already completed task with a null result is
                // returned.
                if (param == null) {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Received null app settings, cannot send reports at crash time.",
                        null
                    )

                    Tasks.forResult(null)
                } else {
                    val controller = (secondary as u6.i_2).h

                    val prioritizedFatalReportsTask = u6.k_2.b(controller)
                    val sendUnsentReportsTask =
                        controller.k.r(primary as ExecutorService)

                    // The returned task finishes only after both the prioritized task and the
                    // unsent-reports task finish.
                    Tasks.whenAll(prioritizedFatalReportsTask, sendUnsentReportsTask) as Task<Any?>
                }
            }
            20 -> {
                if (param == null) {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Received null app settings at app startup. Cannot send cached reports",
                        null
                    )

                    Tasks.forResult(null)
                } else {
                    val backgroundWorker = secondary as u6.j
                    // The worker's f is itself a TaggedHolder, and its secondary is the u6.k_2
                    // controller used below.
                    val holder = backgroundWorker.f as TaggedHolder

                    u6.k_2.b(holder.secondary as u6.k_2)
                    val controller = holder.secondary as u6.k_2
                    controller.k.r(primary as ExecutorService)

                    // Completes the o task on the controller with a null result once sending has
                    // been started.
                    controller.o.trySetResult(null)

                    Tasks.forResult(null)
                }
            }
            else -> {
                // Any non-Boolean param throws a ClassCastException here.
                val send = param as Boolean
                (secondary as u6.k_2).d.E(u6.j(this, send, 0)) as Task<Any?>
            }
        }
    }

    @Synchronized
    fun addKey(key: String): MutableList<Any?> {
        val primaryObj = primary as ArrayList<String>
        if (!primaryObj.contains(key)) {
            primaryObj.add(key)
        }

        val secondaryObj = secondary as HashMap<String, MutableList<Any?>>
        var entries = secondaryObj[key]

        if (entries == null) {
            entries = ArrayList()
            secondaryObj[key] = entries
        }

        return entries
    }

    /**
     * Posts the value to the handler, if one is set.
     */
    fun dispatchCallback(target: s3.c) {
        synchronized(target) {}
        // When no Handler is set, nothing is posted and the target is left untouched.
        val handler = primary as Handler?
        if (handler != null) {
            handler.post(r3.h_2(this, target, 1))
        }
    }

    /**
     * Stores value under a key built from the three classes, holding the l.d_2 lock so writers do
     * not overlap.
     */
    fun cacheEntries(
        dataClass: Class<*>,
        resourceClass: Class<*>, transcodeClass: Class<*>, value: List<Any?>
    ) {
        synchronized(secondary as l.d_2<Any?, Any?>) {
            (secondary as l.d_2<Any?, Any?>)
                .put(v2.k_2(dataClass, resourceClass, transcodeClass), value)
        }
    }

    @Synchronized
    fun findMatchingValues(
        resourceClass: Class<*>,
        transcodeClass: Class<*>
    ): ArrayList<Class<*>> {
        val result = ArrayList<Class<*>>()
        for (key in primary as ArrayList<String>) {
            val registeredEntries = (secondary as HashMap<String, List<q2.c>>)[key] ?: continue
            for (registeredEntry in registeredEntries) {
                if (registeredEntry.a
                        .isAssignableFrom(resourceClass)
                    && transcodeClass.isAssignableFrom(registeredEntry.b)
                    && !result.contains(registeredEntry.b)
                ) {
                    result.add(registeredEntry.b)
                }
            }
        }
        return result
    }

    /**
     * Returns the number of timestamps, read from the list for kind 26 and from the array
     * otherwise.
     */
    override fun n(): Int {
        return when (kind) {
            26 -> (secondary as ArrayList<*>).size
            else -> (secondary as LongArray).size
        }
    }

    /**
     * Returns the index of the first timestamp strictly greater than the given one, or -1 when
     * none is. For times [10, 20, 20, 30]: 20 steps past both 20s to index 3, 25 gives 3, and 40
     * gives -1.
     */
    override fun b(timestamp: Long): Int {
        return when (kind) {
            26 -> {
                val key: Long = timestamp
                q_2.a // static read kept for class initialization
                val times = secondary as ArrayList<Long>
                var keySetIndex = Collections.binarySearch(times, key)
                if (keySetIndex < 0) {
                    // binarySearch returns -(p)-1 when the key is absent, and inverting that gives
                    // the insertion point p.
                    keySetIndex = keySetIndex.inv()
                } else {
                    // Skip past every entry equal to the key.
                    val size = times.size
                    while (++keySetIndex < size && times[keySetIndex].compareTo(key) == 0) {
                    }
                }
                if (keySetIndex < times.size) keySetIndex else -1
            }
            else -> {
                // Delegates the search to q_2.b and applies the same rule: an index past the end
                // becomes -1.
                val times = secondary as LongArray
                val keySetIndex = q_2.b(
                    times,
                    timestamp, false)
                if (keySetIndex < times.size) keySetIndex else -1
            }
        }
    }

    /**
     * Both bounds are passed to d5.a_2.e before the timestamp is read.
     */
    override fun e(index: Int): Long {
        when (kind) {
            26 -> {
                d5.a_2.e(index >= 0)
                val times = secondary as ArrayList<Long>
                d5.a_2.e(index < times.size)
                return times[index]
            }
            else -> {
                d5.a_2.e(index >= 0)
                val times = secondary as LongArray
                d5.a_2.e(index < times.size)
                return times[index]
            }
        }
    }

    /**
     * Returns the list stored for the last timestamp at or before the given one. For times [10,
     * 20, 30], 25 maps to index 1 (20), and 5 maps to -1, giving an empty list.
     */
    override fun k(timestamp: Long): List<*> {
        return when (kind) {
            26 -> {
                val key: Long = timestamp
                q_2.a // static read kept for class initialization
                val times = secondary as ArrayList<Long>
                var keySetIndex = Collections.binarySearch(times, key)
                if (keySetIndex >= 0) {
                    // Move back to the first entry equal to the key.
                    while (true) {
                        val previous = keySetIndex - 1
                        if (previous < 0 || times[previous].compareTo(key) != 0) {
                            break
                        }
                        keySetIndex = previous
                    }
                } else {
                    // Index of the last entry before the insertion point.
                    keySetIndex += 2
                    // For a miss, binarySearch returns -(p)-1. Adding 2 and negating gives p-1,
                    // the entry just before the insertion point.
                    keySetIndex = -keySetIndex
                }
                if (keySetIndex == -1) {
                    Collections.EMPTY_LIST
                } else {
                    (primary as ArrayList<*>)[keySetIndex] as List<*>
                }
            }
            else -> {
                // Looks up the index through q_2.d; a match whose value is r4.b_2.o is treated as
                // absent.
                val match = q_2.d(
                    secondary as LongArray,
                    timestamp, false)

                if (match != -1) {
                    val value = (primary as Array<r4.b_2>)[match]
                    // This is an identity comparison, so only the exact r4.b_2.o instance is
                    // skipped.
                    if (value !== r4.b_2.o) {
                        return Collections.singletonList(value)
                    }
                }
                Collections.EMPTY_LIST
            }
        }
    }

    /**
     * Calls E on t7.i_2 for kind 15 and D on t_2 for every other kind.
     */
    override fun a() {
        when (kind) {
            15 -> {
                (secondary as t7.i_2).E()
            }
            else -> {
                (secondary as t_2).D()
            }
        }
    }

    fun createMarkerFile() {
        val sessionId = primary as String
        try {
            val files = secondary as z6.b_2
            // Creates an empty file named after the session id in files.b. An existing file is
            // left as is, and an IOException is only logged.
            File(files.b as File, sessionId).createNewFile()
        } catch (ex: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $sessionId", ex)
        }
    }

    /**
     * Releases the lock before closing its channel, since both belong to the kind 6 holder. Any
     * IOException is logged and swallowed.
     */
    fun releaseLock() {
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = secondary as CardView
        // Records the shadow padding in g, then applies shadow plus content padding on each side.
        // For example, a shadow left of 4 and a content left of 8 give 12.
        cardView.g.set(left, top, right, bottom)
        val contentPadding = cardView.f
        CardView.e(
            cardView,
            left + contentPadding.left,
            top + contentPadding.top,
            right + contentPadding.right,
            bottom + contentPadding.bottom
        )
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 7 prints nine entries of k, each followed by a space, so k must hold at least
            // nine values when primary is not null.
            7 -> {
                val value = primary as o.f_2?
                var text = "[ "
                if (value != null) {
                    for (i in 0 until 9) {
                        text = o.e_2.b(text).append((primary as o.f_2).k[i]).append(" ").toString()
                    }
                }
                o.e_2.c(text, "] ").append(primary as o.f_2?).toString()
            }
            else -> super.toString()
        }
    }

    companion object {

        @JvmStatic
        fun startCrossProcessLock(context: Context): TaggedHolder? {
            var lockChannel: FileChannel? = null
            var lock: FileLock? = null
            var exception: Throwable? = null

            try {
                val lockFile = File(context.filesDir, "generatefid.lock")
                val randomAccessFile = RandomAccessFile(lockFile, "rw")
                lockChannel = randomAccessFile.channel
                lock = lockChannel.lock()
                // Returns before the cleanup code, so the lock stays held until releaseLock is
                // called.
                return TaggedHolder(lockChannel, lock, 6)
            } catch (tempException: IOException) {
                exception = tempException
            } catch (tempException: Error) {
                exception = tempException
            } catch (tempException: OverlappingFileLockException) {
                // OverlappingFileLockException is thrown when this JVM already holds an
                // overlapping lock on the same file.
                exception = tempException
            }
            Log.e(
                "CrossProcessLock",
                "encountered error while creating and acquiring the lock, ignoring",
                exception
            )
            // Best-effort cleanup; failures here are ignored.
            if (lock != null) {
                try {
                    lock.release()
                } catch (e: IOException) {
                }
            }
            if (lockChannel != null) {
                try {
                    lockChannel.close()
                } catch (e: IOException) {
                }
            }
            return null
        }

        /**
         * Decodes an animated WebP image.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedWebp(
            data: ImageDecoder.Source, width: Int, height: Int,
            options: z1.k_2
        ): e0_2 {
            // Decodes through k2.a_2.e with an h2.b_2 built from the size and options. Any
            // drawable that fails the k2.a_2.w check is rejected with an IOException rather than
            // wrapped.
            val drawable: Drawable = k2.a_2.e(
                data,
                h2.b_2(width, height, options)
            )
            if (!k2.a_2.w(drawable)) {
                throw IOException("Received unexpected drawable type for animated webp, failing: ${drawable}")
            }

            return e0_2(k2.a_2.d(drawable), 2)
        }
    }
}
