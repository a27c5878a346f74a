/*
 * Parcelable creator that rebuilds SlidingMenu.SavedState objects from a Parcel and makes arrays
 * of them; each untyped interface method forwards to its typed counterpart.
 */
package com.fenrevan.finaassistant.common.slidingmenu;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator
{

	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return createSavedState(parcel);
	}
	
	public SlidingMenu.SavedState createSavedState(Parcel parcel)
	{
		return new SlidingMenu.SavedState(parcel);
	}

	@Override
	public Object[] newArray(int i)
	{
		return newSavedStateArray(i);
	}
	
	/**
	 * i is the array length; every slot starts out null.
	 */
	public SlidingMenu.SavedState[] newSavedStateArray(int i)
	{
		return new SlidingMenu.SavedState[i];
	}

}
