package com.cyreza.general.listeners;

/**
 * Marks the top-level fragments shown from the navigation drawer.
 */
public interface HomeFragmentInterface {
}
