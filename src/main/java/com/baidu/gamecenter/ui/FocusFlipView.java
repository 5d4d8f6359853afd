/*
 * Wraps one flipper panel's root view and its title and subtitle texts. Panels start invisible and
 * are filled from a Pair whose first value is the title and second the subtitle.
 */
package com.baidu.gamecenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.util.Pair;

class FocusFlipView {
	View root;
	TextView title;
	TextView subtitle;

	FocusFlipView(View root) {
		this.root = root;
		title = (TextView) root.findViewById(R.id.home_fliper_main_text);
		subtitle = (TextView) root.findViewById(R.id.home_fliper_sub_text);
		this.root.setVisibility(View.INVISIBLE);
	}

	void setVisibilityAnimated(int visibility, Animation anim) {
		root.setVisibility(visibility);
		// A null animation clears any running one, so the new visibility shows at once.
		if (anim == null)
			root.clearAnimation();
		else
			root.startAnimation(anim);
	}

	void bind(Pair pair) {
		// An empty title is removed from the layout, while the subtitle is always set.
		if (!TextUtils.isEmpty((CharSequence) pair.first)) {
			title.setText((CharSequence) pair.first);
			title.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
		}
		subtitle.setText((CharSequence) pair.second);
	}
}
