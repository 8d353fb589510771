/*
 * Stores a voice rule as a user plus a tag string in the VoiceRules table. Its actions link to it
 * through the Rule column of VoiceActions. parse finds a rule by exact tag. The parcel form
 * carries the user's row id and the tag, and the user is reloaded from the database when it is
 * read back.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;

@Table(name = "VoiceRules")
public class VoiceRuleModel extends BaseModel {

    @Column(name = "User")
    public UserModel user;

    @Column(name = "Tag")
    public String tag;

    public VoiceRuleModel() {
        super();
    }

    public static ArrayList<DeviceModel> getAllFromUser(String userId) {
        // Sorts by name ignoring letter case, using SQLite's NOCASE collation.
        return getAllFromUser(DeviceModel.class, userId, "Name COLLATE NOCASE ASC");
    }

    public VoiceRuleModel(UserModel user, String tag) {
        this.user = user;
        this.tag = tag;
    }

    public VoiceRuleModel(Parcel p) {
        this.user = UserModel.load(UserModel.class, p.readLong());
        this.tag = p.readString();
    }

    public ArrayList<VoiceActionModel> actions() {
        // getMany selects the VoiceActionModel rows whose Rule column equals this rule's row id.
        return (ArrayList<VoiceActionModel>) getMany(VoiceActionModel.class, "Rule");
    }

    public ArrayList<String> tags() {
        ArrayList<String> tags = new ArrayList<String>();
        for (VoiceRuleModel rule : (ArrayList<VoiceRuleModel>) getMany(VoiceRuleModel.class, "Tag")) {
            tags.add(rule.tag);
        }
        return tags;
    }

    public static VoiceRuleModel parse(String tag) {
        // Returns the first rule whose tag equals the argument, or null when none does.
        return new Select()
                .from(VoiceRuleModel.class)
                .where("Tag = ?", tag)
                .executeSingle();
    }

    public static final Parcelable.Creator<VoiceRuleModel> CREATOR = new Parcelable.Creator<VoiceRuleModel>() {
        public VoiceRuleModel createFromParcel(Parcel in) {
            return new VoiceRuleModel(in);
        }

        public VoiceRuleModel[] newArray(int size) {
            return new VoiceRuleModel[size];
        }
    };

    @Override
    public VoiceRuleModel copy() {
        return new VoiceRuleModel(user, tag);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing user is written as 0, which the parcel constructor passes to load.
        dest.writeLong((user != null ? user.getId() : 0));
        dest.writeString(tag);
    }
}
