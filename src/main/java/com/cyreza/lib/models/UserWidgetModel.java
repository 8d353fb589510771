/*
 * Binds a widget id to a user in the UserWidgets table, and the row is removed by cascade when the
 * user row is deleted. The parcel form holds just the user's row id and the widget id, and the
 * receiving side reloads the user from the database.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Locale;

@Table(name = "UserWidgets")
public class UserWidgetModel extends BaseModel {

    @Column(name = "User", onDelete = Column.ForeignKeyAction.CASCADE)
    public UserModel user;

    @Column(name = "WidgetId")
    public int widgetId;

    public UserWidgetModel() {
        super();
    }

    public UserWidgetModel(UserModel user, int widgetId) {
        super();
        this.user = user;
        this.widgetId = widgetId;
    }

    public static UserWidgetModel get(int widgetId) {
        // Returns the first row with this widget id, or null.
        return new Select().from(UserWidgetModel.class).where("WidgetId = ?", widgetId).executeSingle();
    }

    public boolean equals(UserModel user) {
        // Overload comparing the linked user with its equals; throws when no user is set.
        return this.user.equals(user);
    }

    public UserWidgetModel getUpdate() {
        // Returns the stored row when saved, otherwise this instance.
        if (getId() != null)
            return UserWidgetModel.load(UserWidgetModel.class, getId());
        return this;
    }

    /**
     * Gives -1 for a missing user so the %d in toString still formats.
     */
    Long getObjectId(Model model) {
        return model != null ? model.getId() : Long.valueOf(-1);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(),
                "UserWidget - WidgetId: %d, UserID: %d",
                widgetId,
                getObjectId(user));
    }

    public UserWidgetModel(Parcel p) {
        this.user = UserModel.load(UserModel.class, p.readLong());
        this.widgetId = p.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing or unsaved user is written as -1; the parcel constructor above reads the
        // fields back in the same order.
        dest.writeLong(user != null && user.getId() != null ? user.getId() : -1);
        dest.writeInt(widgetId);
    }

    public static final Parcelable.Creator<UserWidgetModel> CREATOR = new Parcelable.Creator<UserWidgetModel>() {
        public UserWidgetModel createFromParcel(Parcel in) {
            return new UserWidgetModel(in);
        }

        public UserWidgetModel[] newArray(int size) {
            return new UserWidgetModel[size];
        }
    };

    @Override
    public UserWidgetModel copy() {
        return new UserWidgetModel(user, widgetId);
    }
}
