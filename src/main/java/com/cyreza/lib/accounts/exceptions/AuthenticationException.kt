package com.cyreza.lib.accounts.exceptions

/**
 * Sign-in or session failure. The message has the form "code::text", e.g. "401::Incorrect
 * username or password.", and is split on "::" by the login screen.
 */
class AuthenticationException(message: String) : Exception(message)
