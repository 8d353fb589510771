/*
 * Immutable event describing the back and forward navigation buttons: whether each may be pressed,
 * their labels, and whether the flow is finished.
 */
package com.cyreza.install.events;

public class ButtonStateChangedEvent {

    public final boolean mayGoForward;
    public final boolean mayGoBack;
    public final String backText;
    public final String forwardText;
    public final boolean finished;

    /**
     * This form always sets finished to false.
     */
    public ButtonStateChangedEvent(boolean mayGoBack, boolean mayGoForward, String backText, String forwardText) {
        finished = false;
        this.mayGoBack = mayGoBack;
        this.mayGoForward = mayGoForward;
        this.backText = backText;
        this.forwardText = forwardText;
    }

    public ButtonStateChangedEvent(boolean mayGoBack, boolean mayGoForward, String backText, String forwardText, boolean finished) {
        this.mayGoBack = mayGoBack;
        this.mayGoForward = mayGoForward;
        this.backText = backText;
        this.forwardText = forwardText;
        this.finished = finished;
    }

    @Override
    public String toString() {
        // The text lists every field in order, for logging.
        return String.format("MayGoBack: %s MayGoForward: %s BackText: %s ForwardText: %s Finished: %s ", mayGoBack, mayGoForward, backText, forwardText, finished);
    }
}
