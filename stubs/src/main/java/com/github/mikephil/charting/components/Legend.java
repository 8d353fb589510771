// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), part of the
// modified chart fork that no registry serves. The app only switches it off; the stand-in's charts
// draw no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
