package com.fentavel.givi.otp

import com.fentavel.givi.auction.ui.components.PasswordState

class CreatePasswordState(
    val title: String,
    val subtitle: String,
    val passwordState: PasswordState = PasswordState(),
) {

    /**
     * Check the entered passwords
     *
     * @return 0 if valid, 1 if the password is not strong enough, 2 if the passwords don't match
     */
    fun checkPasswords(): Int {
        // Strength is checked before matching, so a weak password returns 1 even when the
        // confirmation also differs.
        return if (!passwordState.password.isStrong) {
            1
        } else if (passwordState.password.value != passwordState.confirmPassword) {
            2
        } else {
            0
        }
    }
}
