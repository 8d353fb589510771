/*
 * Binds a widget id to a scene and a user in the SceneWidgets table; deleting the scene cascades
 * to the widget row, while the user link has no cascade. get looks a binding up by widget id. The
 * parcel form carries only the user id, scene id and widget id, and the receiving side reloads
 * both models from the database.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "SceneWidgets")
public class SceneWidgetModel extends BaseModel {

    @Column(name = "User")
    public UserModel user;

    @Column(name = "Scene", onDelete = Column.ForeignKeyAction.CASCADE)
    public SceneModel scene;

    @Column(name = "WidgetId")
    public int widgetId;

    public SceneWidgetModel() {
        super();
    }

    public SceneWidgetModel(UserModel user, SceneModel scene, int widgetId) {
        super();
        this.user = user;
        this.scene = scene;
        this.widgetId = widgetId;
    }

    public static SceneWidgetModel get(int widgetId) {
        // Returns the first row with this widget id, or null when none is stored.
        return new Select().from(SceneWidgetModel.class).where("WidgetId = ?", widgetId).executeSingle();
    }

    public boolean equals(SceneModel scene) {
        // Overload of equals taking a scene; throws if this row has no scene.
        return this.scene.equals(scene);
    }

    public SceneWidgetModel getUpdate() {
        // Reloads the saved row when there is one, otherwise returns this unsaved instance.
        if (getId() != null)
            return SceneWidgetModel.load(SceneWidgetModel.class, getId());
        return this;
    }

    Long getObjectId(Model model) {
        return model != null ? model.getId() : Long.valueOf(-1);
    }

    @Override
    public String toString() {
        return String.format("SceneWidget - WidgetId: %d, SceneID: %d", widgetId, getObjectId(scene));
    }

    public boolean inArray(List<SceneWidgetModel> list) {
        for (int i = 0; i < list.size(); i++) {
            // Matches by scene row id, so two widgets on the same scene count as a match here; all
            // scenes involved must be saved.
            if (scene.getId().equals(list.get(i).scene.getId()))
                return true;
        }
        return false;
    }

    public SceneWidgetModel fromArray(List<SceneWidgetModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (scene.getId().equals(list.get(i).scene.getId()))
                return list.get(i);
        }
        return null;
    }

    /**
     * Reads user id, scene id and widget id in the order writeToParcel writes them.
     */
    public SceneWidgetModel(Parcel p) {
        this.user = UserModel.load(UserModel.class, p.readLong());
        this.scene = CardModel.load(SceneModel.class, p.readLong());
        this.widgetId = p.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(user != null && user.getId() != null ? user.getId() : -1);
        dest.writeLong(scene != null && scene.getId() != null ? scene.getId() : -1);
        dest.writeInt(widgetId);
    }

    public static final Parcelable.Creator<SceneWidgetModel> CREATOR = new Parcelable.Creator<SceneWidgetModel>() {
        public SceneWidgetModel createFromParcel(Parcel in) {
            return new SceneWidgetModel(in);
        }

        public SceneWidgetModel[] newArray(int size) {
            return new SceneWidgetModel[size];
        }
    };

    @Override
    public SceneWidgetModel copy() {
        // Shallow copy sharing the same user and scene objects; the copy has no row id until
        // saved.
        return new SceneWidgetModel(user, scene, widgetId);
    }
}
