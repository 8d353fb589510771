/*
 * Declares an empty class with no members or behavior.
 */
package com.github.mikephil.charting.utils

class CatmullUtils
