/*
 * Wraps a list of CheckableItem objects so the group can be passed through a Parcel, written and
 * read back as a typed list.
 */
package com.cyreza.wizard.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyreza.items.CheckableItem;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListChildGroup implements Parcelable {

	private ArrayList<CheckableItem> list = new ArrayList<>();
	
	public ExpandableListChildGroup(List<CheckableItem> list){
		// Copies the given items, so later changes to the source list do not show here.
		this.list.addAll(list);
	}
	
	
	
	
	
	/**
	 * Returns the internal list itself, so changes to it change the group.
	 */
	public ArrayList<CheckableItem> getList() {
		return list;
	}


	public CheckableItem get(int index){
		return list.get(index);
	}
	
	public int size(){
		return list.size();
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The private Parcel constructor must read in the same order this writes.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<ExpandableListChildGroup> CREATOR = new Creator<ExpandableListChildGroup>() {
		
		@Override
		public ExpandableListChildGroup[] newArray(int size) {
			return new ExpandableListChildGroup[size];
		}
		
		@Override
		public ExpandableListChildGroup createFromParcel(Parcel source) {
			return new ExpandableListChildGroup(source);
		}
	};
	
	private ExpandableListChildGroup(Parcel source){
		// The field initializer has already created the list, so the items read in are added to an
		// empty list.
		source.readTypedList(list, CheckableItem.CREATOR);
	}

}
