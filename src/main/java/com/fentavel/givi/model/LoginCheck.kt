package com.fentavel.givi.model

/**
 * A structure to house login status.
 */
data class LoginCheck(
    val isSuccessful: Boolean = false,
    val errors: List<String>? = null,
    val accountId: Long = 0,
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null
) {
    /**
     * A constructor for creating a failed login result.
     */
    constructor(err: List<String>) : this(errors = err)

    /**
     * A constructor for creating a successful login result.
     */
    constructor(account: Long, firstName: String?, lastName: String?) : this(
        isSuccessful = true,
        accountId = account,
        firstName = firstName,
        lastName = lastName
    )
}
