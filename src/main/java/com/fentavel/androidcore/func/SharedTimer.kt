package com.fentavel.androidcore.func

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.util.Timer
import kotlin.concurrent.timer

/**
 * A timer that allows you to establish a single interval through which many anonymous listeners can walk.
 *
 * @param tickPeriod The number of wall milliseconds between "ticks". Shorter values mean more precise but more resource-intensive. Defaults to 1000 milliseconds, or once per second.
 */
class SharedTimer
    // Construction and attachment/detachment
@JvmOverloads constructor(
    private val tickPeriod: Long = 1000L
) : LifecycleObserver
{
    // Interfaces
    /** A listener to be notified when the timer ticks. */
    interface Listener
    {
        /** Called every time the timer ticks. */
        fun onTick()
    }


    // Properties and fields
    /**
     * A flag to tell if the timer is active.
     * @property active True if the timer is running and generating ticks, false otherwise.
     */
    var active = false

    /** The underlying [Timer] object, or null when stopped. */
    private var sharedTimer: Timer? = null
    /** The map to track the anonymous listeners attached to this timer. */
    private val listenerMap = HashMap<String, Listener>()
    /** A simple locking mechanic since [listenerMap] can be accessed by multiple threads. */
    private val lock = Any()


    // Methods
    /** Start the timer. Any previously-running timer is stopped safely and replaced. */
    fun startTimer()
    {
        // Stop any running timer first, so a second start never leaves an old Timer thread ticking
        // beside the new one.
        stopTimer()
        // kotlin.concurrent.timer starts a new non-daemon thread with no initial delay and
        // fixed-delay scheduling. The first tick fires at once, and every onTick runs on that
        // thread, not the main thread.
        sharedTimer = timer(period = tickPeriod) { notifyListeners() }
        // Set only after the timer exists, so active never reports true for a timer that failed to
        // start.
        active = true
    }

    /** Stop the timer. Does nothing if the timer wasn't running. */
    fun stopTimer()
    {
        // Cancel stops future ticks. A tick already running is not interrupted and may still
        // finish after this returns.
        sharedTimer?.cancel()
        sharedTimer = null
        active = false
    }

    /**
     * Bind the timer's lifecycle to the given [owner].
     * This should generally only need to be called once for each timer.
     */
    fun bindToLifecycle(owner: LifecycleOwner) = owner.lifecycle.addObserver(this)


    // Listener attachment methods and the notifier
    /**
     * Attach a [listener] to the timer. If a listener with the same tag is already attached, nothing is replaced.
     * @return The tag of the [listener] for use in [detachFromTimer]. This will be the same as [Any.toString].
     */
    fun attachToTimer(listener: Listener) = synchronized(lock)
    {
        // The key is the listener's toString(), so two listeners whose toString() values are equal
        // share one slot.
        val tag = listener.toString()
        // First listener under a tag wins. Attaching again under a taken tag is a no-op that still
        // returns the tag.
        if (!listenerMap.containsKey(tag)) listenerMap[tag] = listener
        return@synchronized tag
    }

    /** Attach a [listener] to the timer under a custom [tag]. */
    fun attachToTimer(tag: String, listener: Listener) = synchronized(lock)
    {
        // Same first-wins rule as above. No tag is returned because the caller supplied it.
        if (!listenerMap.containsKey(tag)) listenerMap[tag] = listener
    }

    /**
     * Attach a function or lambda [onTick].
     * @return The tag of the attached element. This will be the same as [Any.toString] of the wrapping listener.
     */
    fun attachToTimer(onTick: () -> Unit): String
    {
        // Every call makes a new wrapper, and the tag comes from the wrapper. Attaching the same
        // lambda twice is therefore not deduplicated by the lambda itself.
        val listener = object : Listener { override fun onTick() = onTick.invoke() }
        return attachToTimer(listener)
    }

    /** Detach the element with the [owner] tag from the timer. */
    fun detachFromTimer(owner: String)
    {
        // Removing an unknown tag leaves the map unchanged.
        synchronized(lock) { listenerMap.remove(owner) }
    }

    /** Notify all listeners that the timer has ticked. */
    private fun notifyListeners() = synchronized(lock) { listenerMap.values.toList().forEach { it.onTick() } }

    /** When the lifecycle owner is destroyed, the shared timer is stopped and all listeners are removed. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cleanUp()
    {
        // Stop ticks before clearing, so a later startTimer on this instance begins with no old
        // listeners.
        stopTimer()
        synchronized(lock) { listenerMap.clear() }
    }
}


/**
 * An extension function that lets you create a [SharedTimer], attach the timer to the receiver's lifecycle, attach a listener in one line, and start the timer.
 * If the owner is a Fragment, remember to use the viewLifecycleOwner!
 *
 * @receiver The [LifecycleOwner] (e.g. Activity or Fragment) to which to attach the timer.
 * @param period The tick interval of the timer in milliseconds. The lower you set this, the more precise it is, but the more resource-intensive.
 * @param onTick A lambda or function reference notified when the timer ticks.
 */
fun LifecycleOwner.lifecycleTimer(period: Long = 1000L, onTick: () -> Unit): SharedTimer
{
    val timer = SharedTimer(period)
    // Bind before starting, so ON_DESTROY always stops the thread this call creates.
    timer.bindToLifecycle(this)
    // The returned tag is discarded. This listener is removed only by cleanUp.
    timer.attachToTimer(object : SharedTimer.Listener { override fun onTick() = onTick.invoke() })
    timer.startTimer()
    return timer
}


/**
 * An extension function that lets you create a [SharedTimer], attach the timer to the receiver fragment's view lifecycle, attach a listener in one line, and start the timer.
 *
 * @receiver The [Fragment] to which to attach the timer. The view lifecycle will be used.
 * @param period The tick interval of the timer in milliseconds. The lower you set this, the more precise it is, but the more resource-intensive.
 * @param onTick A lambda or function reference notified when the timer ticks.
 */
fun Fragment.lifecycleTimer(period: Long = 1000L, onTick: () -> Unit): SharedTimer = viewLifecycleOwner.lifecycleTimer(period, onTick)
