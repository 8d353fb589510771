/*
 * Declares the callbacks a registration or unregistration flow reports through, with integer error
 * codes 100 to 104 passed to the two failure methods.
 */
package com.cyreza.notifications.listeners

interface RegistrationListener {
    companion object {
        const val RESPONSE_ERROR = 100
        const val NO_CONTEXT_ERROR = 101
        const val NO_REG_ID_ERROR = 102
        const val AUTH_ERROR = 103
        const val NO_USER_ERROR = 104
    }
    fun registrationSuccessful(name: String)
    fun registrationFailed(errorCode: Int)
    fun unregisteringSuccessful(name: String)
    fun unregisteringFailed(errorCode: Int)
}
