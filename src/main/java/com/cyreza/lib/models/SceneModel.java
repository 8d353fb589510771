/*
 * Stores a scene that belongs to a user and optionally to a card, in the Scenes table. A scene is
 * filled either from server JSON, in scene or alarm form, or from a parcel. The "on" string is the
 * key the code matches on: lookups, updates, inArray and getUpdate all select by Scene_on, not by
 * scene_id. Static helpers run per-user queries and deletions. cleanup finds rows whose updateTime
 * differs from a given sync stamp, which lets a caller spot scenes not refreshed in the latest
 * pass.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.JSON;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Scenes")
public class SceneModel extends BaseModel {
    @Column(name = "Scene_id")
    public int scene_id;
    @Column(name = "Name")
    public String name;
    @Column(name = "Scene_on")
    public String on;

    @Column(name = "User_id")
    public String user_id;

    @Column(name = "Card", onDelete = Column.ForeignKeyAction.CASCADE)
    public CardModel card;

    @Column(name = "Position")
    public int position = 999;

    @Column(name = "UpdateTime")
    public long updateTime;

    public SceneModel() {
        super();
    }

    public SceneModel(int id, String name, String on) {
        this.scene_id = id;
        this.name = name;
        this.on = on;
    }

    /**
     * Field order must mirror writeToParcel: card id, name, scene_id, updateTime, on. user_id and
     * position are not carried.
     */
    public SceneModel(Parcel p) {
        this.card = CardModel.load(CardModel.class, p.readLong());
        this.name = p.readString();
        this.scene_id = p.readInt();
        this.updateTime = p.readLong();
        this.on = p.readString();
    }

    public SceneModel(JsonObject jSonObj) {
        this(jSonObj, false);
    }

    public SceneModel(JsonObject jSonObj, boolean alarm) {
        update(jSonObj, alarm);
    }

    /**
     * Alarm JSON uses "scene" and "code" where scene JSON uses "id" and "on". The name is
     * HTML-decoded, so "&amp;" becomes "&".
     */
    public void update(JsonObject jSonObj, boolean alarm) {
        scene_id = JSON.INSTANCE.getAsInt(jSonObj.get(alarm ? "scene" : "id"));
        name = Html.fromHtml(JSON.INSTANCE.getAsString(jSonObj.get("name"))).toString();
        on = JSON.INSTANCE.getAsString(jSonObj.get(alarm ? "code" : "on"));
    }

    public String getName() {
        return name;
    }

    @Override
    public SceneModel copy() {
        // card is shared, not copied; user_id, position and updateTime start at their defaults in
        // the copy.
        SceneModel model = new SceneModel(scene_id, name, on);
        model.card = card;
        return model;
    }

    public static void deleteAllFromUser(String id) {
        deleteAllFromUser(SceneModel.class, id);
    }

    public static SceneModel getScene(String on) {
        // Matches on Scene_on alone across all users; executeSingle returns one matching row or
        // null.
        return new Select().from(SceneModel.class).where("Scene_on = ?", on).executeSingle();
    }

    public static SceneModel get(String user_id, String on) {
        return new Select().from(SceneModel.class).where("User_id = ?", user_id).and("Scene_on = ?", on).executeSingle();
    }

    /**
     * Returns the user's rows whose UpdateTime differs from the given stamp, or null when there
     * are none or the query throws a NullPointerException. With stamp 500, rows stamped 400 are
     * returned and rows stamped 500 are not.
     */
    public static ArrayList<SceneModel> cleanup(String userId, long updateTime) {
        try {
            List<SceneModel> tmp = safeListQuery(new Select().from(SceneModel.class).where("User_id = ?", userId).and("UpdateTime != ?", updateTime));
            if (tmp != null && tmp.size() > 0)
                return (ArrayList<SceneModel>) tmp;
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
        return null;
    }

    public boolean inArray(List<SceneModel> list) {
        LOG.MODEL("Checking Scene " + name + " on: " + on);
        for (int i = 0; i < list.size(); i++) {
            LOG.MODEL("Comparing with " + list.get(i).name + " on: " + list.get(i).on);
            // Throws if this scene's on is null; a listed scene with a null on simply fails to
            // match.
            if (on.equals(list.get(i).on)) {
                LOG.MODEL("Got it!");
                return true;
            }
        }
        return false;
    }

    public static void deleteAll(String user_id) {
        new Delete().from(SceneModel.class).where("User_id = ?", user_id).execute();
    }

    public void updateToDatabase() {
        updateToDatabase(this);
    }

    public static void updateToDatabase(SceneModel scene) {
        // Rewrites Name and Scene_on on every row whose Scene_on equals this scene's, across all
        // users and cards; Scene_on is set to the value it already matched.
        new Update(SceneModel.class).set("Name = ?,Scene_on = ?", scene.name, scene.on).where("Scene_on = ?", scene.on).execute();
    }

    public static ArrayList<SceneModel> getAllFromUser(String userId) {
        return getAllFromUser(SceneModel.class, userId);
    }

    public static ArrayList<SceneModel> getAllFromUser(String userId, String hash) {
        return getAllFromUser(SceneModel.class, userId, hash);
    }

    /**
     * Finds the stored row for the same card and on value; with no card it searches rows whose
     * Card column is NULL, since "Card = ?" cannot match NULL in SQL.
     */
    public SceneModel getUpdate() {
        if (card == null) {
            return new Select().from(SceneModel.class).where("Card IS NULL").and("Scene_on = ?", on).executeSingle();
        }
        return new Select().from(SceneModel.class).where("Card = ?", card.getId()).and("Scene_on = ?", on).executeSingle();
    }

    public static final Parcelable.Creator<SceneModel> CREATOR = new Parcelable.Creator<SceneModel>() {
        public SceneModel createFromParcel(Parcel in) {
            return new SceneModel(in);
        }

        public SceneModel[] newArray(int size) {
            return new SceneModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An absent card is written as 0, which the parcel constructor passes to load.
        dest.writeLong(card != null ? card.getId() : 0);
        dest.writeString(name);
        dest.writeInt(scene_id);
        dest.writeLong(updateTime);
        dest.writeString(on);
    }
}
