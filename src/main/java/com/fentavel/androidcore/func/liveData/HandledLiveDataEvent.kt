package com.fentavel.androidcore.func.liveData

/** Create an already-handled event if you need it for some reason */
class HandledLiveDataEvent : LiveDataEvent<Unit>(Unit) {
    /**
     * Marked in init, so observers using getContentIfNotHandled never receive it.
     */
    init {
        handleContent()
    }
}
