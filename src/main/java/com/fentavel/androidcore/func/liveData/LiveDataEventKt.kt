/*
 * Extensions that wrap values in fresh LiveDataEvent instances before posting, or mark the current
 * event handled.
 */
package com.fentavel.androidcore.func.liveData

import androidx.lifecycle.MutableLiveData

/** Posts a new unhandled event carrying `Unit` */
fun MutableLiveData<LiveDataEvent<Unit>>.notify() = postValue(LiveDataEvent(Unit))

fun <T> MutableLiveData<LiveDataEvent<T>>.postEvent(event: T) = postValue(LiveDataEvent(event))

/**
 * Does nothing while no value has been set.
 */
fun <T> MutableLiveData<LiveDataEvent<T>>.handle() = this.value?.handleContent()
