/*
 * Six tutorial kinds, named after the main screen and app sections.
 */
package com.cyreza.general;

public enum TutorialType {
    MAIN,
    SCENES,
    PRODUCTS,
    ENERGY,
    CLIMATE,
    NOTIFICATIONS
}
