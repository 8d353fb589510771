/*
 * Callback that SpeechRecognitionHelper invokes when its install dialog is answered, either after
 * the store opens or on cancel.
 */
package com.cyreza.general.objects.voice;

public interface VoiceListener {
    void onVoiceFinished();
}
