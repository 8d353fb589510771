/*
 * Stores one action of a voice rule in the VoiceActions table: a type, name, data string, image
 * and an extra integer, and deleting the rule deletes its actions by cascade. It extends the
 * library Model directly rather than BaseModel and defines no parcel methods.
 */
package com.cyreza.lib.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "VoiceActions")
public class VoiceActionModel extends Model {

    @Column(name = "Rule", onDelete = Column.ForeignKeyAction.CASCADE)
    public VoiceRuleModel rule;

    @Column(name = "Type")
    public int type;

    @Column(name = "Name")
    public String name;

    @Column(name = "Data")
    public String data;

    @Column(name = "Extra")
    public int extra;

    @Column(name="Image")
    public String image;

    public VoiceActionModel() {
        super();
    }

    /**
     * Parameter order differs from field order: image comes before extra.
     */
    public VoiceActionModel(VoiceRuleModel rule, int type, String name, String data, String image, int extra) {
        this.rule = rule;
        this.type = type;
        this.name = name;
        this.data = data;
        this.extra = extra;
        this.image = image;
    }
}
