/*
 * DSL entry point that runs the configuration block on a fresh builder and returns the built task.
 */
@file:JvmName("APITaskKt")

package com.fentavel.androidcore.api

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter

fun <T> apiTask(adapter: JsonAdapter<T>, function: APITaskBuilder<T>.() -> Unit): APITask<T> {
    return APITaskBuilder(adapter).apply(function).build()
}
