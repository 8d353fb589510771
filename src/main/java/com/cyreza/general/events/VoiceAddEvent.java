package com.cyreza.general.events;

/**
 * id is the id of the saved VoiceRuleModel.
 */
public class VoiceAddEvent {
    public final long id;
    public final boolean flag;

    public VoiceAddEvent(long id, boolean flag) {
        this.id = id;
        this.flag = flag;
    }
}
