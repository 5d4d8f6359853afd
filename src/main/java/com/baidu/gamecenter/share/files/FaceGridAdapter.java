/*
 * Grid adapter over the owner's faceResIds, with one cell per face. A position is the same as a
 * face index, and getItem returns the drawable id. Recycled cells are reused, and each cell shows
 * its face as a background.
 */
package com.baidu.gamecenter.share.files;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.baidu.gamecenter.R;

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
    if (paramView == null) {
      // Inflated without a parent, so the layout params of the item's root are not applied.
      paramView = this.owner.getLayoutInflater().inflate(R.layout.share_face_grid_item, null);
    }
    ((ImageView)paramView.findViewById(R.id.img_user_face)).setBackgroundResource(this.owner.faceResIds[paramInt]);
    return paramView;
  }
}
