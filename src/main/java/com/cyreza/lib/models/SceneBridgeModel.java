/*
 * Persists an ordered link between a card and a scene in the SceneBridges table, with both foreign
 * keys cascading on delete so removing either side removes the bridge. Across Android components
 * an instance travels as a parcel holding only the two row ids and the position. The parcel
 * constructor reloads the card and scene rows from the database, so both must already be saved for
 * the round trip to restore them. Bridges sort by position, and list lookups match on the linked
 * scene's row id.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;
import java.util.Locale;

@Table(name = "SceneBridges")
public class SceneBridgeModel extends BaseModel implements Comparable<SceneBridgeModel> {

    @Column(name = "Card", onDelete = Column.ForeignKeyAction.CASCADE)
    public CardModel card;

    @Column(name = "Scene", onDelete = Column.ForeignKeyAction.CASCADE)
    public SceneModel scene;

    @Column(name = "Position")
    public int position = 999;

    public SceneBridgeModel() {
        super();
    }

    /**
     * Reads in the order writeToParcel writes: card id, scene id, position. An id of -1 written
     * for an unsaved side is passed to load as is.
     */
    public SceneBridgeModel(Parcel p) {
        this.card = CardModel.load(CardModel.class, p.readLong());
        this.scene = CardModel.load(SceneModel.class, p.readLong());
        this.position = p.readInt();
    }

    public SceneBridgeModel(CardModel card, SceneModel scene, int position) {
        super();
        this.card = card;
        this.scene = scene;
        this.position = position;
    }

    public SceneBridgeModel(CardModel card, SceneModel scene) {
        this(card, scene, 999);
    }

    /**
     * Overload, not an override of Object.equals; it delegates to the scene's own equals and
     * throws if this bridge has no scene.
     */
    public boolean equals(SceneModel scene) {
        return this.scene.equals(scene);
    }

    /**
     * Returns a fresh copy of the stored row when this bridge has been saved, otherwise this
     * unsaved instance itself.
     */
    public SceneBridgeModel getUpdate() {
        if (getId() != null)
            return SceneBridgeModel.load(SceneBridgeModel.class, getId());
        return this;
    }

    /**
     * Gives -1 for a missing model so toString can format it with %d.
     */
    Long getObjectId(Model model) {
        return model != null ? model.getId() : Long.valueOf(-1);
    }

    @Override
    public String toString() {
        return String.format(
                Locale.getDefault(),
                "DeviceBridge - CardID: %d SceneID: %d SceneName: %s Position: %d",
                getObjectId(card),
                getObjectId(scene),
                scene != null ? scene.name : null,
                position);
    }

    /**
     * Matches by the scene's database id, not by card or position; this scene and every listed
     * scene must be saved, or getId().equals throws on null.
     */
    public boolean inArray(List<SceneBridgeModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (scene.getId().equals(list.get(i).scene.getId()))
                return true;
        }
        return false;
    }

    /**
     * Same scene-id match as inArray, but returns the first matching element, or null when none
     * matches.
     */
    public SceneBridgeModel fromArray(List<SceneBridgeModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (scene.getId().equals(list.get(i).scene.getId()))
                return list.get(i);
        }
        return null;
    }

    public static final Parcelable.Creator<SceneBridgeModel> CREATOR = new Parcelable.Creator<SceneBridgeModel>() {
        public SceneBridgeModel createFromParcel(Parcel in) {
            return new SceneBridgeModel(in);
        }

        public SceneBridgeModel[] newArray(int size) {
            return new SceneBridgeModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing or unsaved card or scene is written as -1.
        dest.writeLong(card != null && card.getId() != null ? card.getId() : -1);
        dest.writeLong(scene != null && scene.getId() != null ? scene.getId() : -1);
        dest.writeInt(position);
    }

    @Override
    public SceneBridgeModel copy() {
        // Shallow copy: the new unsaved bridge shares the same card and scene objects.
        SceneBridgeModel model = new SceneBridgeModel();
        model.card = card;
        model.scene = scene;
        model.position = position;
        return model;
    }

    @Override
    public int compareTo(SceneBridgeModel another) {
        // Ascending by position, so positions 3, 999, 1 sort to 1, 3, 999.
        return Integer.compare(position, another.position);
    }
}
