package com.fentavel.givi.otp.passwordReset.state

/**
 * Supplies the strings for the named nav destinations for the forget password flow.
 */
enum class ForgotPasswordScreen {
    /**
     * Constant names are nav route strings, so renaming one changes its route.
     */
    EnterEmail,
    EnterCode,
    CreatePassword,
}
