package com.cyreza.lib.accounts.events

/**
 * Event to trigger when authentication error occurs
 */
@SuppressWarnings("serial")
class AuthenticationErrorEvent
