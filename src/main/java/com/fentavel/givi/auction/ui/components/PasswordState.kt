/*
 * Holds observable password-form state: the typed password wrapped for strength checks, the
 * confirmation text and whether the password is visible. Compose recomposes readers whenever one
 * changes.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class PasswordState {
    /**
     * Private setter means only updatePassword changes it, rebuilding the strength wrapper.
     */
    var password: PasswordStrength by mutableStateOf(PasswordStrength(""))
        private set
    var confirmPassword: String by mutableStateOf("")
        private set
    var passwordVisible: Boolean by mutableStateOf(false)

    fun updatePassword(password: String){
        this.password = PasswordStrength(password)
    }

    fun updateConfirmPassword(confirm: String){
        this.confirmPassword = confirm
    }

    fun togglePasswordVisibility(){
        this.passwordVisible = !this.passwordVisible
    }
}
