/*
 * Names each login method by a lowercase string held in value.
 */
package com.fentavel.givi.repository.requestResponse.authentication

enum class SigninType(val value: String) {
    USERPASS("userpass"),
    GOOGLE("google"),
    FACEBOOK("facebook")
}
