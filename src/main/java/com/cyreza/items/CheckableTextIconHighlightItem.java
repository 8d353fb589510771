/*
 * Checkable item with an extra integer highlight value, which survives a Parcel because it is
 * appended after the fields the base class writes.
 */
package com.cyreza.items;

import android.os.Parcel;

import com.cyreza.lib.models.BaseModel;

public class CheckableTextIconHighlightItem <R extends BaseModel> extends CheckableItem<R>
{
    /**
     * Recreates this subclass rather than the base class, so parceled items come back with their
     * highlight value.
     */
    public static final Creator<CheckableTextIconHighlightItem> CREATOR = new Creator<CheckableTextIconHighlightItem>()
    {
        public CheckableTextIconHighlightItem createFromParcel(Parcel in)
        {
            return new CheckableTextIconHighlightItem(in);
        }

        public CheckableTextIconHighlightItem[] newArray(int size)
        {
            return new CheckableTextIconHighlightItem[size];
        }
    };

    private int highlight = 0;

    public CheckableTextIconHighlightItem(R model, String name, boolean selected, int drawable, int highlight)
    {
        // Uses the base constructor that leaves the icon font path null.
        super(model, name, selected, drawable);
        this.highlight = highlight;
    }

    public int getHighlight()
    {
        return highlight;
    }

    public void setHighlight(int highlight)
    {
        this.highlight = highlight;
    }

    private CheckableTextIconHighlightItem(Parcel in)
    {
        super(in);

        // Must be read after super(in) has consumed the base fields, mirroring writeToParcel,
        // which writes it last.
        highlight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(highlight);
    }
}
