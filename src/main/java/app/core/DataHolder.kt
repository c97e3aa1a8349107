/*
 * Bundles many unrelated behaviours into one class, with the integer `kind` choosing which one an
 * instance carries out and three untyped slots (`first`, `second`, `third`) holding its state.
 * Each constructor sets `kind` and fills the slots in its own layout. Every method then casts the
 * slots to the types that layout implies, so a method only works on an instance built by the
 * matching constructor. The behaviours include subtitle cue lookup, a keyframe curve, pooled
 * object acquire and release, image type detection and bitmap decoding, ViewModel lookup,
 * extractor selection and metadata sample writing. `get`, `decodeBitmap`, `detectImageType` and
 * `toString` branch on `kind` directly; the other methods assume the right slot layout without
 * checking it.
 */
package app.core

import android.animation.ValueAnimator
import android.content.ClipDescription
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.Choreographer
import androidx.appcompat.app.o0_2
import androidx.lifecycle.j0_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.p0_2
import androidx.lifecycle.q0_2
import androidx.lifecycle.s0_2
import androidx.lifecycle.t0_2
import anim.AnimatorStateListener
import audio.AudioProcessor
import audio.AudioProcessorState
import audio.ChannelMixer
import audio.ProcessorStage
import audio.SampleFormat
import audio.TrackSink
import backend.DeliveryChannel
import bitmapload.PooledBitmapResource
import bitmapload.ReaderStream
import bitmappool.BitmapStore
import bitmappool.ByteArrayPool
import callbacks.Callback
import checks.Assertions
import choreography.FrameCallbackBridge
import codec.ResultEncoder
import com.android.billingclient.api.c0_2
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.i_2
import com.google.android.exoplayer2.Format
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.TransformImageView
import cropmodel.ExifData
import datasource.SourceException
import datasource.StreamReader
import encoders.EncoderException
import encoders.TypeEncoder
import encoders.ValueWriter
import encoding.DeliveryPriority
import encoding.PayloadEncoding
import encoding.PayloadTransformer
import engine.HeldResource
import engine.ResourceHolder
import engine.ResourceKey
import engine.Supplier
import event.LogBatch
import eventstore.EventRepository
import extractor.ExtractorFactory
import extractor.PeekableInput
import extractor.SampleQueue
import extractor.StreamExtractor
import factories.FactoryProvider
import factorypools.ObjectFactory
import factorypools.ObjectResetter
import factorypools.PoolableObject
import fallback.FallbackWriter
import frames.FrameDriver
import gif.AnimatedGifDrawable
import headers.HeaderTypes
import holders.LazyValue
import inject.ConfigSource
import inputcontent.ContentInfoCompatImpl
import load.HeaderParser
import load.LoadOptions
import measuring.MeasureResult
import media.ExtractorException
import media.FormatBuilder
import mediautil.ByteArrayReader
import mediautil.Checks
import mediautil.MediaClock
import mediautil.MediaUtils
import net.garmelor.service.widget.ViewInflater
import pool.InstancePool
import pool.ObjectPool
import protobuf.ProtoWriterContext
import provider.Provider
import runtime.BatchUploader
import runtime.JobInfoPlanner
import runtime.ScheduleConfig
import runtime.StartupInitializer
import scheduling.WorkScheduler
import singletons.InstanceHolder
import sizing.ChildMeasurer
import source.ParserException
import source.TrackOutput
import source.TrackOutputProvider
import statelist.StateAnimation
import support.ArgumentChecks
import support.BufferStream
import support.GuardedInputStream
import text.Bindable
import text.Caption
import transcode.DataTranscoder
import transcode.GifBytesTranscoder
import transport.DeliveryContext
import transport.DeliveryRuntime
import ts.MetadataOutput
import ts.TrackIds
import viewmodel.EmptyExtras
import viewmodel.MutableExtras
import viewmodel.ViewModelExtras
import widgets.SizeBehavior
import widgets.Widget
import widgets.WidgetContainer
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.FileInputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap

/**
 * Implements several interfaces at once, but each interface method reads the slots in one fixed
 * layout, so calling it on an instance of another kind fails with a cast exception.
 */
class DataHolder : Callback,
    DataTranscoder, MetadataOutput, Provider, ContentInfoCompatImpl, Bindable, ObjectPool {
    // Selects which of the merged behaviours this instance carries out.
    var kind: Int = 0

    /**
     * Untyped state slots whose meaning depends on the constructor used; the same slot can hold a
     * list, an array, a pool or a URI, depending on the instance.
     */
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null

    /**
     * Kind 8, used by `addState`: `first` collects the state/animator pairs, and `third` is one
     * listener object that is attached to every animator added.
     */
    constructor() {
        this.kind = 8
        this.first = java.util.ArrayList<Any?>()
        this.second = null
        this.third = AnimatorStateListener(this, 2)
    }

    /**
     * Sets only the kind and leaves all three slots null; any slot a method needs must be assigned
     * before that method runs, as `setBackendName` does for `first`.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Kind 10. A null event list becomes the shared empty list; otherwise `first` is a read-only
     * view over the caller's list, so later changes to that list show through. `code` is not
     * stored.
     */
    constructor(code: Int, extras: String?, events: ArrayList<*>?, payload: ByteArray?) {
        this.kind = 10
        this.second = extras
        this.first = if (events == null) Collections.EMPTY_LIST else Collections.unmodifiableList(events)
        this.third = payload
    }

    /**
     * Kind 2: `first` is the context, `second` the location manager and `third` a fresh helper
     * object.
     */
    constructor(context: Context?, javaLocationManager: LocationManager?) {
        this.kind = 2
        this.third = o0_2()
        this.first = context
        this.second = javaLocationManager
    }

    /**
     * Kind 16, the file-descriptor layout used by the fallback branches of `decodeBitmap` and
     * `detectImageType`: `first` is the pool, `second` the parser list and `third` a wrapper over
     * the descriptor. Both arguments are checked before anything is stored.
     */
    constructor(
        descriptor: ParcelFileDescriptor?,
        parsersList: ArrayList<*>?,
        byteArrayPool: ByteArrayPool?
    ) {
        this.kind = 16
        ArgumentChecks.checkNotNull(byteArrayPool, "Argument must not be null")
        this.first = byteArrayPool
        ArgumentChecks.checkNotNull(parsersList, "Argument must not be null")
        this.second = parsersList
        this.third = i_2(descriptor)
    }

    /**
     * Delegates to the three-argument form, with empty default creation extras.
     */
    constructor(
        store: t0_2,
        factory: s0_2
    ) : this(store, factory, EmptyExtras.INSTANCE)

    /**
     * Kind 3, used by `getViewModel` and `getOrCreateViewModel`: `first` is the store, `second`
     * the factory and `third` the extras that are copied into every creation request.
     */
    constructor(
        store: t0_2,
        factory: s0_2,
        defaultCreationExtras: ViewModelExtras
    ) {
        this.kind = 3
        this.first = store
        this.second = factory
        this.third = defaultCreationExtras
    }

    /**
     * Kind 6. The slot order is reversed from the parameter order, so the third parameter lands in
     * `first` and the first parameter lands in `third`.
     */
    constructor(
        image: ResourceKey?,
        serializers: ResultEncoder?,
        arrayPool: ResourceHolder?
    ) {
        this.kind = 6
        this.third = image
        this.second = serializers
        this.first = arrayPool
    }

    /**
     * Generic four-value form. The arguments are in slot order third, first, second, so callers
     * must pass them in that order.
     */
    constructor(thirdValue: Any?, firstValue: Any?, secondValue: Any?, kind: Int) {
        this.kind = kind
        this.third = thirdValue
        this.first = firstValue
        this.second = secondValue
    }

    /**
     * Generic form that assigns the slots in parameter order. The Boolean only gives it a
     * signature distinct from the other four-argument constructor.
     */
    constructor(firstValue: Any?, secondValue: Any?, thirdValue: Any?, kind: Int, inOrder: Boolean) {
        this.kind = kind
        this.first = firstValue
        this.second = secondValue
        this.third = thirdValue
    }

    /**
     * Kind 9: `first` is a format with only the sample MIME type set. `init` later sends it to the
     * track, and `consume` rebuilds it when the subsample offset changes.
     */
    constructor(s: String?) {
        this.kind = 9
        val formatBuilder = FormatBuilder()
        formatBuilder.sampleMimeType = s
        this.first = Format(formatBuilder)
    }

    /**
     * Kind 0, the subtitle layout. `first` is a read-only copy of the events, and `second` holds
     * each event's start and end at indices 2i and 2i+1. `third` is a sorted copy of all those
     * times, for example events (0,100) and (50,80) give second [0,100,50,80] and third
     * [0,50,80,100].
     */
    constructor(events: ArrayList<*>) {
        this.kind = 0
        this.first = Collections.unmodifiableList(ArrayList<Any?>(events))
        this.second = LongArray(events.size * 2)
        var i = 0
        while (i < events.size) {
            // Every element must be a `ManagerNotifier`; any other element fails the cast here.
            val individualEvent = events[i] as ManagerNotifier
            (this.second as LongArray)[i * 2] = individualEvent.startTimeUs
            (this.second as LongArray)[i * 2 + 1] = individualEvent.endTimeUs
            i++
        }
        // The sort runs on a copy so that `second` keeps its start/end pairing, which `getCues`
        // relies on.
        val times = this.second as LongArray
        val sortedTimes = Arrays.copyOf(times, times.size)
        this.third = sortedTimes
        Arrays.sort(sortedTimes)
    }

    /**
     * Kind 24, the layout measuring helper: `first` holds the children found by
     * `collectMatchConstraints`, `second` is one reusable measure record, and `third` is the root
     * container that `applyLayoutSize` lays out.
     */
    constructor(g: WidgetContainer?) {
        kind = 24
        first = ArrayList<Any?>()
        second = MeasureResult()
        third = g
    }

    /**
     * Kind 26. The no-argument Handler binds to the calling thread's Looper, so this constructor
     * must run on a thread that has one.
     */
    constructor(e1: TrackSink?) {
        kind = 26
        third = e1
        first = Handler()
        second = ChannelMixer(this)
    }

    /**
     * Kind 29. The Choreographer instance is per thread and needs a Looper thread, so construct
     * this on such a thread.
     */
    constructor(e1: FrameDriver?) {
        kind = 29
        first = e1
        second = Choreographer.getInstance()
        third = FrameCallbackBridge(this)
    }

    /**
     * Kind 15, the stream layout. It differs from kind 16: here `first` is the stream wrapper,
     * `second` the pool and `third` the parser list.
     */
    constructor(stream: GuardedInputStream?, parsers: ArrayList<*>?, arrayPool: ByteArrayPool?) {
        kind = 15
        ArgumentChecks.checkNotNull(arrayPool, "Argument must not be null")
        second = arrayPool
        ArgumentChecks.checkNotNull(parsers, "Argument must not be null")
        third = parsers
        first = i_2(stream, arrayPool)
    }

    /**
     * Kind 23: `first` is the factory, `second` stays null until `selectExtractor` picks an
     * extractor, and `third` receives the current input.
     */
    constructor(e1: ExtractorFactory?) {
        kind = 23
        first = e1
    }

    /**
     * Kind 25. `first` is a chain holding the given stages followed by two extra stages, the
     * processor in `second` and the state stage in `third`. For three given stages the array has
     * five entries, with the processor at index 3 and the state stage at index 4.
     */
    constructor(f: Array<out ProcessorStage?>) {
        kind = 25
        val chunk = AudioProcessor()
        val tru = AudioProcessorState()
        // The state stage starts at neutral speed and pitch (1.0), with every format NOT_SET,
        // empty buffers and no pending output sample rate (-1).
        tru.speed = 1.0f
        tru.pitch = 1.0f
        val notSet = SampleFormat.NOT_SET
        tru.pendingInputAudioFormat = notSet
        tru.pendingOutputAudioFormat = notSet
        tru.inputAudioFormat = notSet
        tru.outputAudioFormat = notSet
        val emptyBuffer = ProcessorStage.EMPTY_BUFFER
        tru.buffer = emptyBuffer
        tru.shortBuffer = emptyBuffer.asShortBuffer()
        tru.outputBuffer = emptyBuffer
        tru.pendingOutputSampleRate = -1
        val stages = arrayOfNulls<ProcessorStage>(f.size + 2)
        first = stages
        System.arraycopy(f, 0, stages, 0, f.size)
        second = chunk
        third = tru
        stages[f.size] = chunk
        stages[f.size + 1] = tru
    }

    companion object {
        @JvmField
        var instance: DataHolder? = null

        /**
         * Equals Long.MIN_VALUE + 1. `consume` uses it as the marker for an unknown timestamp.
         */
        private const val TIME_UNSET = -9223372036854775807L
    }

    private fun noOp() {}

    private fun noOpAlt() {}

    /**
     * Kind 24. Loads the shared measure record from the child's current behaviours and size, lets
     * the measurer fill in the measured values, then copies width, height and baseline back to the
     * child. Returns whether the measurer asked for a solver pass.
     */
    fun measureChild(id: Int, child: Widget, measurer: ChildMeasurer): Boolean {
        val dimensions = child.listDimensionBehaviors
        val measure = second as MeasureResult
        measure.horizontalBehavior = dimensions[0]
        measure.verticalBehavior = dimensions[1]
        measure.horizontalDimension = child.getWidth()
        measure.verticalDimension = child.getHeight()
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = id
        val matchWidth = measure.horizontalBehavior == SizeBehavior.MATCH_CONSTRAINT
        val matchHeight = measure.verticalBehavior == SizeBehavior.MATCH_CONSTRAINT
        // A dimension only qualifies for fixed measuring when it is match-constraint and the child
        // has a positive dimension ratio.
        val matchWidthDirect = matchWidth && child.dimensionRatio > 0.0f
        val matchHeightDirect = matchHeight && child.dimensionRatio > 0.0f

        // if the dimension behaviour is of type MATCH_CONSTRAINTS but have dimension set, then measure assuming fixed dimensions
        if (matchWidthDirect && child.resolvedMatchConstraintDefault[0] == 4) {
            measure.horizontalBehavior = SizeBehavior.FIXED
        }
        if (matchHeightDirect && child.resolvedMatchConstraintDefault[1] == 4) {
            measure.verticalBehavior = SizeBehavior.FIXED
        }
        measurer.measure(child, measure)
        child.setWidth(measure.measuredWidth)
        child.setHeight(measure.measuredHeight)
        child.hasBaseline = measure.measuredHasBaseline
        child.setBaselineDistance(measure.measuredBaseline)
        // Clears the strategy after the call, so the shared record does not keep this call's `id`
        // into later uses.
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    /**
     * Expects `first` and `second` to be the input and output URIs and `third` a crop view. A null
     * bitmap sends both URIs to the view's `g`. Otherwise a mutable copy goes to `e` together with
     * an all-zero ExifData, leaving the caller's bitmap unmodified.
     */
    fun onBitmapDecoded(bitmap: Bitmap?) {
        val inputUri = first as Uri?
        val outputUri = second as Uri?
        val view: TransformImageView = third as GestureCropImageView
        if (bitmap == null) {
            view.g(inputUri, outputUri)
            return
        }
        view.e(bitmap.copy(bitmap.config, true), ExifData(0, 0, 0), inputUri, outputUri)
    }

    /**
     * Stores the required name in `first`; `build` throws later if it was never set.
     */
    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        first = backendName
    }

    /**
     * Sets `h` to the previous width and height with its minimums cleared, then restores the
     * minimums, turning any negative saved value into 0. It then lays out `third`, which need not
     * be `h`, using `child` as the pass value.
     */
    fun applyLayoutSize(h: WidgetContainer, child: Int, previousWidth: Int, previousHeight: Int) {
        val minWidth = h.minWidth
        val minHeight = h.minHeight
        h.minWidth = 0
        h.minHeight = 0
        h.setWidth(previousWidth)
        h.setHeight(previousHeight)
        if (minWidth < 0) {
            h.minWidth = 0
        } else {
            h.minWidth = minWidth
        }
        if (minHeight < 0) {
            h.minHeight = 0
        } else {
            h.minHeight = minHeight
        }
        (third as WidgetContainer).pass = child
        (third as WidgetContainer).layout()
    }

    /**
     * Collect constraint group(s) where the measure is wrap_content or percent. These require to
     * be set after layout size has been applied. This is only for this parent and its immediate
     * children.
     */
    fun collectMatchConstraints(h: WidgetContainer) {
        @Suppress("UNCHECKED_CAST")
        val constraintWidgetArrayList = first as ArrayList<Any?>
        // The list is reused and emptied on each call, so it only holds the children found in this
        // call.
        constraintWidgetArrayList.clear()
        val size = h.children.size
        for (i in 0 until size) {
            val child1 = h.children[i] as Widget
            val widthDim: SizeBehavior? = child1.listDimensionBehaviors[0]
            val heightDim: SizeBehavior? = child1.listDimensionBehaviors[1]
            if (widthDim == SizeBehavior.MATCH_CONSTRAINT ||
                heightDim == SizeBehavior.MATCH_CONSTRAINT
            ) {
                constraintWidgetArrayList.add(child1)
            }
        }
        // Marks the dependency graph for rebuilding, because the set of match-constraint children
        // may have changed.
        h.dependencyGraph.needBuildGraph = true
    }

    /**
     * Kind 9, after `init`. Drops the data while the clock's offset is unset. When the offset
     * differs from the current format's subsample offset, it rebuilds the format and sends it to
     * the output before any sample, so the sample is tagged with the current offset. Then it
     * writes all remaining bytes as one sample.
     */
    override fun consume(data: ByteArrayReader) {
        // Fails if `init` has not stored the clock yet.
        Checks.checkStateNotNull(second as MediaClock)
        val currentPositionUs = (second as MediaClock).currentTimestampOffsetUs()
        if (currentPositionUs == TIME_UNSET) {
            return
        }
        if (currentPositionUs != (first as Format).subsampleOffsetUs) {
            val format = (first as Format).buildUpon()
            format.subsampleOffsetUs = currentPositionUs
            first = Format(format)
            (third as SampleQueue).format(first as Format)
        }
        val clock = second as MediaClock
        val presentationTimeUs: Long
        if (clock.lastSampleTimestampUs != TIME_UNSET) {
            presentationTimeUs = clock.timestampOffsetUs + clock.lastSampleTimestampUs
        } else {
            // With no last sample time, the first sample time is used, unless it is
            // Long.MAX_VALUE, which counts as unset. For example, offset 1000 and last sample 500
            // give 1500.
            val anchorUs = clock.firstSampleTimestampUs
            presentationTimeUs = if (anchorUs != Long.MAX_VALUE) anchorUs else TIME_UNSET
        }
        // Without any usable time the data is skipped and nothing is written.
        if (presentationTimeUs == TIME_UNSET) {
            return
        }
        val size: Int = data.bytesLeft()
        (third as SampleQueue).sampleData(size, data)
        // Every sample is written as a key frame (flag 1).
        (third as SampleQueue).sampleMetadata(presentationTimeUs, 1, size, 0, null)
    }

    /**
     * Searches the sorted time array with a ceiling search. A result equal to the array length
     * means no later time, which is reported as -1; for example, times [0,50,80,100] and candidate
     * 120 give -1.
     */
    override fun getNextEventTimeIndex(candidate: Long): Int {
        val times = third as LongArray
        val correct = MediaUtils.binarySearchCeil(times, candidate, false)
        return if (correct < times.size) correct else -1
    }

    /**
     * Kind 9 setup; it must run before `consume`. It stores the clock, generates and initializes
     * the track id before reading it, opens that track, and sends the initial format.
     */
    override fun init(clock: MediaClock, gamerLens: TrackOutputProvider, bowl: TrackIds) {
        second = clock
        bowl.generateNewId()
        bowl.ensureInitialized()
        third = gamerLens.track(bowl.trackId)
        (third as TrackOutput).format(first as Format)
    }

    /**
     * Reads `second` as the description; the result is null when that slot is empty.
     */
    override fun getDescription(): ClipDescription? {
        return second as ClipDescription?
    }

    /**
     * The index must lie in [0, count); it selects from the sorted copy of the time array, not
     * from the start/end pairs.
     */
    override fun getEventTime(candidate: Int): Long {
        Checks.checkArgument(candidate >= 0)
        Checks.checkArgument(candidate < (third as LongArray).size)
        return (third as LongArray)[candidate]
    }

    /**
     * Marks the object as recycled before resetting it and handing it back. `second` is the
     * resetter and `third` the pool, and the pool's own result is returned.
     */
    override fun release(on: Any?): Boolean {
        if (on is PoolableObject) {
            on.getStateVerifier().recycled = true
        }
        (second as ObjectResetter).reset(on)
        return (third as InstancePool).release(on)
    }

    override fun getInputContentInfo(): Any? {
        return null
    }

    /**
     * Kind 13 builds a delivery runtime from the three providers plus fresh helper objects. Every
     * other kind builds a job planner. Each call creates new objects and asks the providers again.
     */
    override fun get(): Any? {
        when (this.kind) {
            13 -> {
                val wallClock = Assertions(15)
                val configSource = ConfigSource()
                val scheduler = (first as DeliveryChannel).get() as WorkScheduler
                val uploader = (second as Supplier).get() as BatchUploader
                val initializer = (third as FactoryProvider).get() as StartupInitializer
                return DeliveryRuntime(wallClock, configSource, scheduler, uploader, initializer)
            }
            else -> {
                val context = (first as InstanceHolder).value as Context
                val eventRepository = (second as LazyValue).get() as EventRepository
                val config = (third as ConfigSource).get() as ScheduleConfig
                return JobInfoPlanner(context, eventRepository, config)
            }
        }
    }

    /**
     * Reads `first` as the content URI; the result is null when that slot is empty.
     */
    override fun getContentUri(): Uri? {
        return first as Uri?
    }

    override fun requestPermission() {
    }

    /**
     * Reads `third` as the link URI; the result is null when that slot is empty.
     */
    override fun getLinkUri(): Uri? {
        return third as Uri?
    }

    /**
     * An event is active when start <= t < end, so an event (0,100) covers t = 0 through 99 but
     * not 100. Cues with a set line are returned as they are. Cues with an unset line are sorted
     * and then appended after them, rebuilt with lines -1, -2 and so on.
     */
    override fun getCues(t: Long): List<Any?> {
        val list = java.util.ArrayList<Any?>()
        val temp = java.util.ArrayList<ManagerNotifier>()

        var i = 0
        while (i < (first as List<*>).size) {
            val times = second as LongArray
            if (times[i * 2] <= t && t < times[i * 2 + 1]) {
                val individualEvent = (first as List<*>)[i] as ManagerNotifier
                val cue = individualEvent.caption
                // -Float.MAX_VALUE marks a line that was never set.
                if (cue.line == -Float.MAX_VALUE /* unset */) {
                    temp.add(individualEvent)
                } else {
                    list.add(cue)
                }
            }
            i++
        }
        Collections.sort(temp, ResourceSearchMapper(1))
        i = 0
        while (i < temp.size) {
            // create bottom cues with negative line numbers
            val cue = temp[i].caption
            // Cue i of the sorted unset cues gets line -1 - i with line type 1, so the first
            // becomes -1 and the second -2, and every other field is copied.
            val tempCue = Caption(
                cue.text, cue.textAlignment, cue.bitmap, (-1 - i).toFloat(), 1, cue.lineAnchor,
                cue.position, cue.positionAnchor, cue.textSizeType, cue.textSize, cue.size,
                cue.bitmapHeight, cue.windowColorSet, cue.windowColor, cue.verticalType
            )
            list.add(tempCue)
            i++
        }
        return list
    }

    /**
     * Takes an object from the pool in `third`, or creates one with the factory in `first` when
     * the pool is empty, logging at verbose level (2). Either way the object is marked as not
     * recycled, undoing the mark set by `release`.
     */
    override fun acquire(): Any? {
        var on: Any? = (third as InstancePool).acquire()
        if (on == null) {
            on = (first as ObjectFactory).create()
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + on!!.javaClass)
            }
        }
        if (on is PoolableObject) {
            on.getStateVerifier().recycled = false
        }
        return on
    }

    /**
     * Bitmap drawables are wrapped as a pooled resource with the store in `first` and passed to
     * the transcoder in `second`. GIF drawables pass the original resource to `third`. Any other
     * drawable, or null, gives null.
     */
    override fun transcode(candidate: HeldResource, candidate0: LoadOptions): HeldResource? {
        val drawable = candidate.get() as Drawable?
        if (drawable is BitmapDrawable) {
            val image = PooledBitmapResource.obtain(drawable.bitmap, first as BitmapStore)
            return (second as c0_2).transcode(image, candidate0)
        }
        if (drawable is AnimatedGifDrawable) {
            return (third as GifBytesTranscoder).transcode(candidate, candidate0)
        }
        return null
    }

    override fun getEventTimeCount(): Int {
        return (third as LongArray).size
    }

    /**
     * Kind 22 curve. `second` holds sorted positions, `first` the values, and `third` is replaced
     * by a zero-filled array of the new length. For example, positions [0.0,1.0] with v 0.5 give
     * search result -2, insert index 1, and positions [0.0,0.5,1.0]. An existing position is
     * inserted again at its found index.
     */
    fun insertKeyFrame(v: Double, target: Float) {
        val currentKeyframeCount: Int = (first as FloatArray).size + 1
        val index: Int = Arrays.binarySearch(second as DoubleArray, v)
        val insertIndex = if (index < 0) -index - 1 else index
        second = Arrays.copyOf(second as DoubleArray, currentKeyframeCount)
        first = Arrays.copyOf(first as FloatArray, currentKeyframeCount)
        third = DoubleArray(currentKeyframeCount)
        val positions = second as DoubleArray
        // Shifts the positions after the insert point right by one into the slot added by copyOf,
        // which frees the insert index.
        System.arraycopy(positions, insertIndex, positions, insertIndex + 1, currentKeyframeCount - insertIndex - 1)
        (second as DoubleArray)[insertIndex] = v
        (first as FloatArray)[insertIndex] = target
    }

    /**
     * Kind 8. Every animator gets the same shared listener in `third`, and the pairs are kept in
     * call order.
     */
    fun addState(specs: IntArray?, animator: ValueAnimator) {
        val tuple = StateAnimation(specs, animator)
        animator.addListener(third as AnimatorStateListener)
        @Suppress("UNCHECKED_CAST")
        (first as ArrayList<Any?>).add(tuple)
    }

    fun build(): DeliveryContext {
        // Collects every missing required field before throwing, so a builder with neither field
        // set reports " backendName priority"; the byte payload in `second` is optional.
        var missing = if ((first as String?) == null) " backendName" else ""
        if ((third as DeliveryPriority?) == null) {
            missing = missing + " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return DeliveryContext(first as String, second as ByteArray?, third as DeliveryPriority)
    }

    /**
     * Kind 14 rewinds the buffer to 0, and kind 15 resets the stream to its mark, so repeated
     * calls decode from the start. Every other kind decodes from the file descriptor that the
     * wrapper in `third` returns.
     */
    fun decodeBitmap(candidate: BitmapFactory.Options?): Bitmap? {
        when (this.kind) {
            14 -> {
                val buffer = ((first as ByteBuffer) as Buffer).position(0) as ByteBuffer
                return BitmapFactory.decodeStream(BufferStream(buffer), null, candidate)
            }
            15 -> {
                val stream = (first as i_2).e as ReaderStream
                stream.reset()
                return BitmapFactory.decodeStream(stream, null, candidate)
            }
            else -> {
                return BitmapFactory.decodeFileDescriptor(
                    (third as i_2).d().fileDescriptor,
                    null,
                    candidate
                )
            }
        }
    }

    /**
     * `first` and `second` are the object and value encoder maps and `third` the fallback. Without
     * an encoder registered for LogBatch in the object map, it throws EncoderException before
     * writing anything.
     */
    @Throws(IOException::class)
    fun encodeObject(on: LogBatch, gamerLens: ByteArrayOutputStream) {
        @Suppress("UNCHECKED_CAST")
        val objectEncoders = first as HashMap<Any?, Any?>
        @Suppress("UNCHECKED_CAST")
        val valueEncoders = second as HashMap<Any?, Any?>
        val fallbackEncoder = third as FallbackWriter
        val context = ProtoWriterContext(gamerLens, objectEncoders, valueEncoders, fallbackEncoder)
        val dataEncoder: ValueWriter = objectEncoders[LogBatch::class.java] as TypeEncoder?
            ?: throw EncoderException("No encoder for " + LogBatch::class.java)
        dataEncoder.encode(on, context)
    }

    /**
     * Local and anonymous classes have no canonical name and are rejected. Otherwise the key is a
     * fixed prefix plus the canonical name, so each class maps to one store entry.
     */
    fun getViewModel(modelClass: Class<*>): p0_2 {
        val canonicalName = modelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return getOrCreateViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName)
    }

    override fun toString(): String {
        when (this.kind) {
            22 -> return "pos =" + Arrays.toString(second as DoubleArray) +
                    " period=" + Arrays.toString(first as FloatArray)
            else -> return super.toString()
        }
    }

    /**
     * Returns the stored instance when it matches `modelClass`. When the factory is of type `n0_2`
     * with a non-null `g`, it first passes the instance, the factory's `h` and `g` to `j0_2.a`. If
     * the entry is missing or of another class, a new instance is created and stored.
     */
    fun getOrCreateViewModel(modelClass: Class<*>, key: String): p0_2 {
        val mViewModelStore = first as t0_2
        val storeMap = mViewModelStore.a
        val viewModel = storeMap[key] as p0_2?
        val mFactory = second as s0_2
        if (modelClass.isInstance(viewModel)) {
            val requeryFactory = mFactory as? n0_2
            if (requeryFactory != null) {
                val lifecycle = requeryFactory.g
                if (lifecycle != null) {
                    j0_2.a(viewModel!!, requeryFactory.h!!, lifecycle)
                }
            }
            return viewModel as p0_2
        }
        // Each request gets a copy of the default extras with the key added, so the defaults in
        // `third` are not modified.
        val extras = MutableExtras(third as ViewModelExtras)
        extras.map[q0_2.e] = key
        // Falls back to the single-argument `b` when the factory's implementation does not provide
        // `g` and the JVM raises AbstractMethodError.
        val created: p0_2 = try {
            mFactory.g(modelClass, extras)
        } catch (e: AbstractMethodError) {
            mFactory.b(modelClass)
        }
        // Storing under the same key replaces any previous entry, which is then cleared.
        val previous = storeMap.put(key, created) as p0_2?
        previous?.onCleared()
        return created
    }

    /**
     * Kinds 14 and 15 rewind their source and delegate to the shared parser helpers. Every other
     * kind tries each parser in list order on a fresh stream over the file descriptor and returns
     * the first result that is not UNKNOWN. An empty list, or all parsers answering UNKNOWN, gives
     * UNKNOWN.
     */
    @Throws(IOException::class)
    fun detectImageType(): ImageType {
        when (this.kind) {
            14 -> {
                val buffer = ((first as ByteBuffer) as Buffer).position(0) as ByteBuffer
                return HeaderTypes.getTypeFromBuffer(second as ArrayList<*>, buffer)
            }
            15 -> {
                val stream = (first as i_2).e as ReaderStream
                stream.reset()
                return HeaderTypes.getTypeFromStream(third as ArrayList<*>, stream, second as ByteArrayPool)
            }
            else -> {
                val rewinder = third as i_2
                val arrayPool = first as ByteArrayPool
                val parsers = second as ArrayList<*>
                val count = parsers.size
                for (i in 0 until count) {
                    val parser = parsers[i] as HeaderParser
                    var stream: ReaderStream? = null
                    val result = try {
                        // A new stream per parser means no parser sees bytes consumed by an
                        // earlier one.
                        stream = ReaderStream(FileInputStream(rewinder.d().fileDescriptor), arrayPool)
                        parser.getType(stream)
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close()
                            } catch (ignored: IOException) {
                            }
                        }
                        // Runs after every parser, whether it succeeded or threw, and close errors
                        // are ignored, so one failing close does not hide the parser's result.
                        rewinder.d()
                    }
                    if (result != ImageType.UNKNOWN) {
                        return result
                    }
                }
                return ImageType.UNKNOWN
            }
        }
    }

    /**
     * Clamps p to [0,1] and finds the keyframe segment around it. It returns `third` at the
     * segment start plus the integral of the linearly interpolated value from that start to p.
     * With positions [0,1], values [1,1] and `third` [0,…], p 0.25 gives 0.25.
     */
    fun getCurveValue(p: Double): Double {
        var cp: Double = p
        if (cp < 0.0) {
            cp = 0.0
        } else if (cp > 1.0) {
            cp = 1.0
        }
        val index: Int = Arrays.binarySearch(second as DoubleArray, cp)
        // An exact match at any index above 0 returns 1.0, and a match at index 0 returns 0.0,
        // without interpolating.
        if (index > 0) {
            return 1.0
        }
        if (index == 0) {
            return 0.0
        }
        // The insertion point is the first position greater than p; the segment runs from index
        // start-1 (tEnd) to start (tStart).
        val start: Int = -index - 1
        val vStart: Float = (first as FloatArray)[start]
        val vEnd: Float = (first as FloatArray)[start - 1]
        val tStart: Double = (second as DoubleArray)[start]
        val tEnd: Double = (second as DoubleArray)[start - 1]
        val period1: Double = (vStart - vEnd) / (tStart - tEnd)
        // `third[start-1]` is the accumulated value at the segment start, so `insertKeyFrame`'s
        // zero-filled array gives 0 there until it is filled.
        val dt: Double = (third as DoubleArray)[start - 1]
        return (cp * cp - tEnd * tEnd) * period1 / 2.0 + ((cp - tEnd) * (vEnd - period1 * tEnd) + dt)
    }

    fun createEncoder(bitmap: String?, triangles: PayloadEncoding, candidate: PayloadTransformer?): DeliveryChannel {
        val supported = first as Set<*>
        // `first` is the set of supported encodings; an unsupported one is rejected with the full
        // set in the message, before any channel is built.
        if (!supported.contains(triangles)) {
            throw IllegalArgumentException(
                String.format(
                    "%s is not supported byt this factory. Supported encodings are: %s.",
                    triangles, supported
                )
            )
        }
        return DeliveryChannel(second as DeliveryContext, bitmap, triangles, candidate, third as DeliveryRuntime)
    }

    /**
     * Takes the sine of (curve value + delta_t) times 2π, so adding 1 to either term gives a full
     * cycle; for example, a curve value of 0.25 with delta_t 0 gives sin(π/2) = 1.
     */
    fun oscillate(delta_v: Double, delta_t: Double): Double {
        return Math.sin((getCurveValue(delta_v) + delta_t) * 6.283185307179586)
    }

    /**
     * Kind 23. The new input always replaces `third`, but an extractor already in `second` is kept
     * without sniffing or a second init. A single candidate is used without sniffing. Otherwise
     * candidates are sniffed in order and the first match wins; if none matches, a ParserException
     * lists their simple class names.
     */
    @Throws(SourceException::class, InterruptedIOException::class, ExtractorException::class)
    fun selectExtractor(
        cif: StreamReader,
        buffer: Uri?,
        msp: Map<*, *>?,
        os: Long,
        streamFile: Long,
        ordered: TrackOutputProvider
    ) {
        val bitmaploader = PeekableInput(cif, os, streamFile)

        third = bitmaploader
        if ((second as StreamExtractor?) != null) {
            return
        }

        val extractors = (first as ExtractorFactory).createExtractors(buffer, msp)
        if (extractors.size == 1) {
            second = extractors[0]
        } else {
            var i = 0
            val extractorsCount = extractors.size
            while (i < extractorsCount) {
                val extractor = extractors[i]
                try {
                    // An EOFException while sniffing counts as no match, and the loop moves on to
                    // the next candidate.
                    if (extractor.sniff(bitmaploader)) {
                        second = extractor
                        break
                    }
                } catch (e: EOFException) {
                    // Do nothing.
                } finally {
                    // Unless an extractor was chosen, a sniff must have only peeked, leaving the
                    // read position at `os`. The peek position is then reset so that the next
                    // candidate sniffs from the same start.
                    Checks.checkState(second != null || bitmaploader.position == os)
                    bitmaploader.peekBufferPosition = 0
                }
                i++
            }
            if (second == null) {
                val builder = StringBuilder()
                var j = 0
                while (j < extractors.size) {
                    builder.append(extractors[j].javaClass.simpleName)
                    if (j < extractors.size - 1) {
                        builder.append(", ")
                    }
                    j++
                }
                val names = builder.toString()
                val message = StringBuilder(ViewInflater.lengthPlus(58, names))
                    .append("None of the available extractors (").append(names)
                    .append(") could read the stream.").toString()
                throw ParserException(message)
            }
        }

        // Initialize the selected extractor.
        (second as StreamExtractor).init(ordered)
    }
}
