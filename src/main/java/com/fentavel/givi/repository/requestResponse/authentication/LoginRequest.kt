/*
 * Models three ways to log in (email/password, Google, Facebook) as one sealed type. Each variant
 * can be flattened into a string map of request parameters and tagged with its SigninType.
 */
package com.fentavel.givi.repository.requestResponse.authentication

import com.fentavel.androidcore.api.buildParameters

sealed interface LoginRequest {

    data class UserPass(
        val email: String,
        val password: String
    ) : LoginRequest

    data class Google(
        val email: String,
        val userId: String,
        val token: String,
        val name: String
    ) : LoginRequest

    data class Facebook(
        val email: String,
        val firstName: String,
        val lastName: String,
        val userId: String,
        val token: String,
        val permissions: String
    ) : LoginRequest

    /**
     * Branches on the concrete subtype inside the buildParameters block. this@LoginRequest is
     * needed because plain this there refers to the block's own receiver.
     */
    fun toParameters(): HashMap<String, String> {
        return buildParameters {
            when (this@LoginRequest) {
                is UserPass -> {
                    // Email/password logins send the email under the username key, while both
                    // social variants use email.
                    addParameter("username", this@LoginRequest.email)
                    addParameter("password", this@LoginRequest.password)
                }

                is Google -> {
                    addParameter("email", this@LoginRequest.email)
                    addParameter("userId", this@LoginRequest.userId)
                    addParameter("token", this@LoginRequest.token)
                    addParameter("name", this@LoginRequest.name)
                    // Each social branch adds its own constant flag set to 1, and UserPass sends
                    // neither flag.
                    addParameter("g_signin", 1)
                }

                is Facebook -> {
                    addParameter("email", this@LoginRequest.email)
                    addParameter("firstName", this@LoginRequest.firstName)
                    addParameter("lastName", this@LoginRequest.lastName)
                    addParameter("userId", this@LoginRequest.userId)
                    addParameter("token", this@LoginRequest.token)
                    addParameter("permissions", this@LoginRequest.permissions)
                    addParameter("fb_signin", 1)
                }
            }
        }
    }

    /**
     * The when has no else branch over the sealed subtypes, so any new LoginRequest subtype fails
     * to compile here until it is mapped.
     */
    val signinType: SigninType
        get() {
            return when (this) {
                is UserPass -> SigninType.USERPASS
                is Facebook -> SigninType.FACEBOOK
                is Google -> SigninType.GOOGLE
            }
        }
}
