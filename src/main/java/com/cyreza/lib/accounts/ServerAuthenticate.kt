/*
 * Contract for sign-in and sign-up calls: implementations return a token string and report failure
 * by throwing an exception.
 */
package com.cyreza.lib.accounts

/**
 * Interface to the Server Authentication provider
 *
 */
interface ServerAuthenticate {
    @Throws(Exception::class)
    fun userSignUp(
        name: String,
        email: String,
        pass: String,
        authType: String
    ): String

    @Throws(Exception::class)
    fun userSignIn(user: String, pass: String, authType: String): String
}
