// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), part of the
// modified chart fork that no registry serves. The app only sets it to null; the stand-in's charts
// draw no description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
