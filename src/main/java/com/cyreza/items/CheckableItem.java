/*
 * Wraps a model object with the display data a checkable list row needs: a name, a checked flag, a
 * drawable resource and an optional icon font path. The checked flag, drawable and icon font path
 * can change after creation, and toString returns the name so default list adapters display it.
 * Only the name, checked flag and drawable resource go through a Parcel, and the write and read
 * sides must keep that order.
 */
package com.cyreza.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyreza.lib.models.BaseModel;

public class CheckableItem<R extends BaseModel> implements Parcelable
{
    private R model = null;

    private String name = null;
    private boolean checked = false;
    private int drawableResource = 0;
    private String iconFontPath = null;

    public CheckableItem(R model, String name, boolean checked, int drawableResource, String iconFontPath)
    {
        super();
        this.model = model;
        this.name = name;
        this.checked = checked;
        this.drawableResource = drawableResource;
        this.iconFontPath = iconFontPath;
    }

    /**
     * Leaves the icon font path null.
     */
    public CheckableItem(R model, String name, boolean checked, int drawableResource)
    {
        super();
        this.model = model;
        this.name = name;
        this.checked = checked;
        this.drawableResource = drawableResource;
    }

    public String getIconFontPath()
    {
        return iconFontPath;
    }

    public void setIconFontPath(String iconFontPath)
    {
        this.iconFontPath = iconFontPath;
    }

    public String getName()
    {
        return name;
    }

    public R getModel()
    {
        return model;
    }

    public boolean getObjectChecked()
    {
        return checked;
    }

    public void setObjectChecked(boolean value)
    {
        checked = value;
    }

    public int getDrawableResource()
    {
        return drawableResource;
    }

    public void setDrawableResource(int res)
    {
        drawableResource = res;
    }

    @Override
    public String toString()
    {
        return getName();
    }

    // Parcelable implementation
    public static final Creator<CheckableItem> CREATOR = new Creator<CheckableItem>()
    {
        public CheckableItem createFromParcel(Parcel in)
        {
            return new CheckableItem(in);
        }

        public CheckableItem[] newArray(int size)
        {
            return new CheckableItem[size];
        }
    };

    public CheckableItem(Parcel in)
    {
        super();

        name = in.readString();
        // Reads fields in the order writeToParcel wrote them; a subclass reads its own fields
        // after this constructor returns.
        checked = (in.readInt() == 1);
        drawableResource = in.readInt();
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        // The boolean is stored as 1 or 0, matching the read side.
        dest.writeInt(checked ? 1 : 0);
        dest.writeInt(drawableResource);
    }
}
