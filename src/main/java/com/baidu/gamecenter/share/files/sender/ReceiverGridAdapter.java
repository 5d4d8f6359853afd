/*
 * Grid adapter that lays out receiver sessions three to a row. It holds the caller's live
 * receivers list and its own displayed list, which fixes the slot each receiver occupies.
 * notifyDataSetChanged reconciles the two lists: receivers that have gone are marked state 4, and
 * new ones fill the freed slots so existing cells do not shift. bindReceiver draws a cell from the
 * session state, fading out removed receivers and fading in new ones. pendingRemoval holds the
 * receivers whose fade-in has not yet finished.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.UserInfoStore;
import com.baidu.gamecenter.share.files.sender.command.ReceiverSession;

import java.util.ArrayList;

public class ReceiverGridAdapter extends BaseAdapter {
	private static final String TAG = ReceiverGridAdapter.class.getSimpleName();
	ActivityShareFilesShareToReceiver activity;
	/**
	 * This list is shared with the caller, and changes to it show only after notifyDataSetChanged
	 * reads it again.
	 */
	private ArrayList receivers;
	/**
	 * Holds the slot order of the cells. Entries are only replaced in place or appended, never
	 * removed, so it can still contain state-4 entries.
	 */
	private ArrayList displayed = new ArrayList();
	/**
	 * Holds the receivers added by the last notifyDataSetChanged; ReceiverAnimationListener
	 * removes each one when its fade-in ends.
	 */
	ArrayList pendingRemoval = new ArrayList();
    
	public ReceiverGridAdapter(ActivityShareFilesShareToReceiver activity, ArrayList receivers) {
		if(receivers == null) {
			throw new RuntimeException("receivers can not be null!!!");
		}
		this.receivers = receivers;
		this.activity = activity;
		// The initial receivers fill the slots in order, with no fade-in because pendingRemoval
		// starts out empty.
		displayed.addAll(receivers);
	}
	
	private void bindReceiver(View v, final ReceiverSession item) {
		ImageView faceImage = (ImageView)v.findViewById(R.id.share_files_receiver_face);
		// The face id indexes the face resource array directly, so it must lie within that array's
		// bounds.
		faceImage.setImageResource(UserInfoStore.getFaceResIds()[item.getFaceId()]);
		final ImageView actionImage = (ImageView)v.findViewById(R.id.share_files_receiver_action);
		actionImage.setOnClickListener(new ReceiverClickListener(this, item));
		TextView userName = (TextView)v.findViewById(R.id.share_files_receiver_name);
		userName.setText(item.getReceiverName());
		
		final ImageView resultImage = (ImageView)v.findViewById(R.id.share_files_receiver_result);
		final ImageView progressImage = (ImageView)v.findViewById(R.id.share_files_receiver_progress);
		// States 0, 2 and 3 show a result image, state 1 shows a spinning progress image, and any
		// other state hides both and shows the checked action image.
		switch (item.getState()) {
		case 0:
			resultImage.setImageResource(R.drawable.share_files_myapp_item_install);
			resultImage.setVisibility(View.VISIBLE);
			progressImage.clearAnimation();
			progressImage.setVisibility(View.GONE);
			actionImage.setImageResource(R.drawable.share_files_myapp_item_close);
			break;
		case 1:
			progressImage.setVisibility(View.VISIBLE);
			resultImage.setVisibility(View.GONE);
			Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.rotate_program_sync);
			progressImage.startAnimation(rotation);
			actionImage.setImageResource(R.drawable.share_files_myapp_item_close);
			break;
		case 2:
			resultImage.setImageResource(R.drawable.share_files_myapp_item_open);
			resultImage.setVisibility(View.VISIBLE);
			progressImage.clearAnimation();
			progressImage.setVisibility(View.GONE);
			actionImage.setImageResource(R.drawable.share_files_myapp_item_close);
			break;
		case 3:
			resultImage.setImageResource(R.drawable.share_files_myapp_item_fail);
			resultImage.setVisibility(View.VISIBLE);
			progressImage.clearAnimation();
			progressImage.setVisibility(View.GONE);
			actionImage.setImageResource(R.drawable.share_files_myapp_item_close);
			break;
		default:
			progressImage.clearAnimation();
			resultImage.setVisibility(View.GONE);
			progressImage.setVisibility(View.GONE);
			actionImage.setImageResource(R.drawable.share_files_myapp_item_checked);
			break;
		}
		// State 4 marks a receiver that is gone from the list.
		if(item.getState() == 4) {
			// The fade-out runs only on the first bind after removal, while the cell is still
			// visible; later binds leave it invisible.
			if(v.getVisibility() == View.VISIBLE) {
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
				v.setAnimation(animation);
				v.setVisibility(View.INVISIBLE);
			}
			
		} else {
			// A receiver still in pendingRemoval fades in again on every bind until its animation
			// end removes it from the list.
			if(pendingRemoval.contains(item)) {
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
				animation.setAnimationListener(new ReceiverAnimationListener(this, item));
				v.startAnimation(animation);
				v.setVisibility(View.VISIBLE);
			}
			
			// A reused cell may have been made invisible for an earlier removed receiver or an
			// empty slot, so visibility is restored here.
			if(v.getVisibility() != View.VISIBLE) {
				v.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	// Each row holds three receivers.
	@Override
	public int getCount() {
		// This is the ceiling of size divided by 3; for example, 7 receivers give 2 + 1 = 3 rows.
		return (displayed.size() / 3) + ((displayed.size()%3 == 0)?0:1);
	}

	@Override
	public Object getItem(int position) {
		// Returns the first receiver in the row.
		return displayed.get(position*3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_share_files_myapp_item,
					null);
		}
		View v1 = convertView.findViewById(R.id.share_files_myapp_item1);
		// Slots past the end of displayed hide their cell; for example, with 7 receivers, row 2
		// binds only item1.
		if(position*3 < displayed.size()) {
			bindReceiver(v1, (ReceiverSession) displayed.get(position*3));
		} else {
			v1.setVisibility(View.INVISIBLE);
		}

		View v2 = convertView.findViewById(R.id.share_files_myapp_item2);
		if(position*3 + 1 < displayed.size()) {
			bindReceiver(v2, (ReceiverSession) displayed.get(position*3 + 1));
		} else {
			v2.setVisibility(View.INVISIBLE);
		}

		View v3 = convertView.findViewById(R.id.share_files_myapp_item3);
		if(position*3 + 2< displayed.size()) {
			bindReceiver(v3, (ReceiverSession) displayed.get(position*3 + 2));
		} else {
			v3.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	@Override
    public void notifyDataSetChanged() {
		// pendingRemoval is first filled with every current receiver. Each one that is already
		// displayed is struck out, and each displayed one missing from receivers is marked state
		// 4, which leaves only the new receivers. Membership uses equals.
		pendingRemoval.clear();
		pendingRemoval.addAll(receivers);
		for(ReceiverSession item:(ArrayList<ReceiverSession>)displayed) {
			if(pendingRemoval.contains(item)) {
				pendingRemoval.remove(item);
			} else {
				item.setState(4);
			}
		}
		// New receivers reuse the slots of removed ones before being appended.
		for(ReceiverSession item:(ArrayList<ReceiverSession>)pendingRemoval) {
			// Example: displayed [A,B,C] and receivers [A,C,D]. B becomes state 4 and
			// pendingRemoval is [D], so D takes B's slot, giving [A,D,C]; with no state-4 slot, D
			// would be appended.
			int i = 0;
			for(;i<displayed.size();i++) {
				if(((ReceiverSession)displayed.get(i)).getState() == 4) {
					break;
				}
			}
			if(i<displayed.size()) {
				displayed.set(i, item);
			} else {
				displayed.add(item);
			}
		}
		
        // The base notification runs last, so the rows are rebound from the reconciled displayed
        // list.
        super.notifyDataSetChanged();
    }
}
