package com.fentavel.androidcore.func.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.fentavel.androidcore.func.liveData.LiveDataEvent

/**
 * An extension that "zips" together two different [LiveData] objects into one single new [LiveData]
 * object. When putting together two different [LiveData] into one "zip", then the output of that
 * [LiveData] should be the combination of the result of each of the individual [LiveData] inputs.
 * That is to say that, the output of these "zipped" two [LiveData] is a [LiveDataEvent] wrapping a
 * Pair<A,B> where A is the value of the first [LiveData] and B is the value of the 2nd [LiveData].
 * A pair is only emitted once both inputs have updated with non-null values since the last emission.
 *
 * @param b the other [LiveData] to be 'zipped' in
 */
fun <A, B> LiveData<A>.zipWith(b: LiveData<B>): LiveData<LiveDataEvent<Pair<A, B>>> = zipLiveData(this, b)

fun <A, B> zipLiveData(a: LiveData<A>, b: LiveData<B>): LiveData<LiveDataEvent<Pair<A, B>>> {
  return MediatorLiveData<LiveDataEvent<Pair<A, B>>>().also { result ->
    var lastA: A? = null
    var lastAHasBeenSet: Boolean = false
    var lastB: B? = null
    var lastBHasBeenSet: Boolean = false

    fun update() {
      // Captured vars cannot be smart-cast, so they are copied to locals before the null checks.
      val localLastA = lastA
      val localLastB = lastB
      // A null update sets its flag but fails this check. The other side keeps its value until
      // this source sends a non-null one.
      if (lastAHasBeenSet && lastBHasBeenSet && localLastA != null && localLastB != null) {
        result.value = LiveDataEvent(Pair(first = localLastA, second = localLastB))
        // Clearing both inputs after each emission makes every pair need a fresh update from each
        // source. For example, a=1, a=2, b="x" emits (2, "x"), and a later b="y" waits for a new
        // a.
        lastA = null
        lastAHasBeenSet = false
        lastB = null
        lastBHasBeenSet = false
      }
    }

    // The mediator observes sources only while it has an active observer. A source that already
    // holds a value delivers it on activation.
    result.addSource(a) {
      lastA = it
      lastAHasBeenSet = true
      update()
    }
    result.addSource(b) {
      lastB = it
      lastBHasBeenSet = true
      update()
    }
  }
}

/**
 * An extension that "zips" together three different [LiveData] objects into one single new [LiveData]
 * object. When putting together three different [LiveData] into one "zip", then the output of that
 * [LiveData] should be the combination of the result of each of the individual [LiveData] inputs.
 * That is to say that, the output of these "zipped" three [LiveData] is a [LiveDataEvent] wrapping a
 * Triple<A,B,C> where A, B and C are the values of the first, 2nd and 3rd [LiveData].
 * A triple is only emitted once all inputs have updated with non-null values since the last emission.
 *
 * @param b the second [LiveData] to be 'zipped' in
 * @param c the third [LiveData] to be 'zipped' in
 */
fun <A, B, C> LiveData<A>.zipWith(
  b: LiveData<B>,
  c: LiveData<C>
): LiveData<LiveDataEvent<Triple<A, B, C>>> = zipLiveData(this, b, c)

fun <A, B, C> zipLiveData(
  a: LiveData<A>,
  b: LiveData<B>,
  c: LiveData<C>
): LiveData<LiveDataEvent<Triple<A, B, C>>> {
  return MediatorLiveData<LiveDataEvent<Triple<A, B, C>>>().also { result ->
    var lastA: A? = null
    var lastAHasBeenSet: Boolean = false
    var lastB: B? = null
    var lastBHasBeenSet: Boolean = false
    var lastC: C? = null
    var lastCHasBeenSet: Boolean = false

    fun update() {
      val localLastA = lastA
      val localLastB = lastB
      val localLastC = lastC
      if (lastAHasBeenSet
        && lastBHasBeenSet
        && lastCHasBeenSet
        && localLastA != null
        && localLastB != null
        && localLastC != null
      ) {
        result.value = LiveDataEvent(Triple(first = localLastA, second = localLastB, third = localLastC))
        // Resetting all three means each source must update again before the next triple.
        lastA = null
        lastAHasBeenSet = false
        lastB = null
        lastBHasBeenSet = false
        lastC = null
        lastCHasBeenSet = false
      }
    }

    result.addSource(a) {
      lastA = it
      lastAHasBeenSet = true
      update()
    }
    result.addSource(b) {
      lastB = it
      lastBHasBeenSet = true
      update()
    }
    result.addSource(c) {
      lastC = it
      lastCHasBeenSet = true
      update()
    }
  }
}
