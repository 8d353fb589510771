/*
 * Pairs a voice match score with the matched text, an image resource and its rule, so that results
 * can be ordered by score.
 */
package com.cyreza.items.voices;

import com.cyreza.lib.models.VoiceRuleModel;

public class VoiceResultItem implements Comparable<VoiceResultItem> {

    public int resultPercentage;
    public String voice;
    public int imageResource;
    public int id;
    public VoiceRuleModel rule;

    public VoiceResultItem(int id, int resultPercentage, String voice, int imageResource, VoiceRuleModel rule) {
        this.id = id;
        this.resultPercentage = resultPercentage;
        this.voice = voice;
        this.imageResource = imageResource;
        this.rule = rule;
    }


    @Override
    public int compareTo(VoiceResultItem o) {
        return Integer.compare(resultPercentage, o.resultPercentage);
    }

}
