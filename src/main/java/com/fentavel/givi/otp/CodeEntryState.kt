package com.fentavel.givi.otp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * State holder for a code entry screen stages
 */
class CodeEntryState {
    /** Current value in the code entry field */
    var code: String by mutableStateOf("")
        /**
         * Writes go only through updateCode; as Compose state, each change recomposes composables
         * that read it.
         */
        private set

    /**
     * Update the current value of the code entry field
     *
     * Should be called anytime the value in the code edit field emits a new value.
     *
     * @param code the new value to set for the code field
     */
    fun updateCode(code: String) {
        this.code = code
    }
}
