/*
 * Keeps the settings of one widget for a user in the EnergyWidgets table: type, range, product id
 * and a stored double value, with rows keyed by widget id. The constructors chain to the
 * six-argument one; the shorter forms default productId to -1 and value to 0.0. getUpdate reloads
 * the saved row so that changes saved elsewhere are picked up. When parcelled, the user travels as
 * its row id and is reloaded from the database.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name="EnergyWidgets")
public class EnergyWidgetModel extends BaseModel {

    @Column(name="User", onDelete = Column.ForeignKeyAction.CASCADE)
    public UserModel user;

    @Column(name = "Value")
    public double value;

    @Column(name = "Type")
    public int type;

    @Column(name = "Range")
    public int range;

    @Column(name = "ProductId")
    public int productId;

    @Column(name="WidgetId")
    public int widgetId;

    public EnergyWidgetModel() {
    }

    public EnergyWidgetModel(UserModel user, int type, int range, int widgetId) {
        // When no product is given, productId is set to -1.
        this(user, type, range, -1, widgetId);
    }

    public EnergyWidgetModel(UserModel user, int type, int range, int productId, int widgetId) {
        // A new widget starts with a value of 0.0 until one is stored.
        this(user, type, range, 0.0, productId, widgetId);
    }

    public EnergyWidgetModel(UserModel user, int type, int range, double value, int productId, int widgetId) {
        super();
        this.user = user;
        this.type = type;
        this.value = value;
        this.range = range;
        this.productId = productId;
        this.widgetId = widgetId;
    }

    public static EnergyWidgetModel get(int widgetId) {
        // Returns the first row with this widget id, or null when none exists.
        return new Select().from(EnergyWidgetModel.class).where("WidgetId = ?",widgetId).executeSingle();
    }

    /**
     * Only type, range and productId are compared; user, value and widget id are ignored. Because
     * the parameter type is EnergyWidgetModel rather than Object, Java calls this method only when
     * the argument's static type is EnergyWidgetModel. A null argument throws an exception.
     */
    public boolean equals(EnergyWidgetModel newOne) {
        return type == newOne.type && range == newOne.range && productId == newOne.productId;
    }

    public EnergyWidgetModel getUpdate() {
        // A saved widget is reloaded from the database by its id; an unsaved one has nothing to
        // reload, so the same object is returned.
        if(getId() != null)
            return EnergyWidgetModel.load(EnergyWidgetModel.class, getId());
        else
            return this;
    }

    Long getObjectId(Model model) {
        // A null model gives -1, so the %d in toString still receives a number.
        return model != null ? model.getId() : Long.valueOf(-1);
    }

    @Override
    public String toString() {
        return String.format("EnergyWidget - WidgetId: %d, UserID: %d", widgetId, getObjectId(user));
    }

    /**
     * Fields are read in the order writeToParcel writes them: user id, value, type, range, product
     * id, widget id.
     */
    public EnergyWidgetModel(Parcel in) {
        this.user = UserModel.load(UserModel.class, in.readLong());
        this.value = in.readDouble();
        this.type = in.readInt();
        this.range = in.readInt();
        this.productId = in.readInt();
        this.widgetId = in.readInt();
    }

    public static final Parcelable.Creator<EnergyWidgetModel> CREATOR = new Parcelable.Creator<EnergyWidgetModel>() {
        @Override
        public EnergyWidgetModel createFromParcel(Parcel source) {
            return new EnergyWidgetModel(source);
        }

        @Override
        public EnergyWidgetModel[] newArray(int size) {
            return new EnergyWidgetModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(user != null && user.getId() != null ? user.getId() : -1);
        dest.writeDouble(value);
        dest.writeInt(type);
        dest.writeInt(range);
        dest.writeInt(productId);
        dest.writeInt(widgetId);
    }

    @Override
    public EnergyWidgetModel copy() {
        // The copy holds the same user instance and the same field values, including widgetId.
        return new EnergyWidgetModel(user, type, range, value, productId, widgetId);
    }
}
