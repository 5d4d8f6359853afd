/*
 * Saved state for IconMenuView that adds the focused child's index, or -1 when no child has focus,
 * to the superclass state. writeToParcel writes the index after the super state. The Parcel
 * constructor, reached through CREATOR, reads them back in that order.
 */
package com.baidu.gamecenter.ui.menu;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class IconMenuSavedState extends View.BaseSavedState
{
	int focusedChildIndex;

	public IconMenuSavedState(Parcelable superState, int focusedChildIndex)
	{
		super(superState);

		this.focusedChildIndex = focusedChildIndex;

	}

	private IconMenuSavedState(Parcel in)
	{
		super(in);

		// Read only after super(in) has consumed the superclass data, matching writeToParcel's
		// order.
		this.focusedChildIndex = in.readInt();

	}

	public static final Parcelable.Creator<IconMenuSavedState> CREATOR = new Parcelable.Creator<IconMenuSavedState>()
	{
		public IconMenuSavedState createFromParcel(Parcel in)
		{
			return new IconMenuSavedState(in);
		}

		public IconMenuSavedState[] newArray(int size)
		{
			return new IconMenuSavedState[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeInt(this.focusedChildIndex);
	}
}
