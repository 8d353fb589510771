/*
 * The three bands a set point falls into, chosen by the controller's thresholds.
 */
package com.cyreza.items.controllers.temperature

enum class TemperatureState {LOW, MEDIUM, HIGH}
