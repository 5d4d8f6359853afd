package com.baidu.gamecenter.share.files;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class FaceGridAdapter
  extends BaseAdapter
{
  final ActivityShareFileEditUserInfo owner;

  FaceGridAdapter(ActivityShareFileEditUserInfo editUserInfo)
  {
    super();
    this.owner = editUserInfo;
  }

  public int getCount()
  {
    // The count follows faceResIds, so those must be loaded before the grid gets this adapter.
    return this.owner.faceResIds.length;
  }
  
  public Object getItem(int paramInt)
  {
    return this.owner.faceResIds[paramInt];
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Recycled cells are reused. Only new ones inflate, and every cell gets its face set again.
    if (paramView == null) {
      paramView = this.owner.getLayoutInflater().inflate(2130903305, null);
    }
    ((ImageView)paramView.findViewById(2131231703)).setBackgroundResource(this.owner.faceResIds[paramInt]);
    return paramView;
  }
}
