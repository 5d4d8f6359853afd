/*
 * A rotating banner of app items that alternates two child layouts, front and back, each with an
 * icon and a text. addItems keeps only apps whose first focus info starts with a number. start
 * needs more than one item; it looks up the icon and text views and shows the first item directly,
 * and later flips request the icon through ImageLoadManager with a
 * LayoutFlipperImageLoadingListener. showItem fills whichever side is hidden, swaps the two sides
 * with push-up animations and draws a counter through bindCounter. flipRunnable is timed by
 * scheduleFlip and cancelled by stop or detaching. onFinishInflate must have run before start or
 * showItem.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.Pair;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LayoutFlipper extends RelativeLayout {

	private final List items = new ArrayList();

	private ImageLoadManager imageLoader;

	/**
	 * Index of the next item to show; after a flip it is one past the shown item, and the next
	 * call wraps it by modulo.
	 */
	private int currentIndex = 0;

	Animation inAnimation;
	
	Animation outAnimation;

	private View frontView;

	private View backView;

	private TextView frontText;

	private ImageView frontImage;

	private TextView backText;

	private ImageView backImage;

	
	private Animation fadeAnimation;
	/**
	 * Backgrounds picked at random for the two decoration images.
	 */
	private int[] bgResIds = { R.drawable.flipper_bg_0, R.drawable.flipper_bg_1,
			R.drawable.flipper_bg_2, R.drawable.flipper_bg_3, R.drawable.flipper_bg_4,
			R.drawable.flipper_bg_5, R.drawable.flipper_bg_6 };

	private Random random = new Random();

	private ImageView decorTop;

	ImageView decorBottom;

	private DisplayImageOptions displayOptions;

	/**
	 * Digit images indexed by the digit's value, 0 to 9.
	 */
	private int[] digitResIds = { R.drawable.flipper_digit_0, R.drawable.flipper_digit_1,
			R.drawable.flipper_digit_2, R.drawable.flipper_digit_3, R.drawable.flipper_digit_4,
			R.drawable.flipper_digit_5, R.drawable.flipper_digit_6, R.drawable.flipper_digit_7,
			R.drawable.flipper_digit_8, R.drawable.flipper_digit_9, };

	public LayoutFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void showItem(final AppInfo item, final Bitmap image) {

		List infos = item.getFocusInfoList();

		// The visible side is replaced: its partner gets the new image and text and animates in
		// while the visible side animates out.
		if (frontView.getVisibility() == View.VISIBLE) {

			// From Honeycomb on, the decoration backgrounds change on each flip; earlier releases
			// set them once in onFinishInflate.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				decorTop.setBackgroundResource(bgResIds[random
						.nextInt(bgResIds.length)]);
				decorBottom.setBackgroundResource(bgResIds[random
						.nextInt(bgResIds.length)]);
			}

			backImage.setImageBitmap(image);

			if (infos != null && infos.size() != 0) {
				Pair info = (Pair) infos.get(random.nextInt(infos.size()));
				backText.setText(Html.fromHtml((String) info.first));
				backText.setVisibility(View.VISIBLE);
				bindCounter(item, backView, (String) info.second);
			}

			// A view still animating in is cleared before it starts animating out.
			if (frontView.getAnimation() == inAnimation) {
				frontView.clearAnimation();
			}
			frontView.startAnimation(outAnimation);
			frontView.setVisibility(View.GONE);

			if (backView.getAnimation() == outAnimation) {
				backView.clearAnimation();
			}
			backView.startAnimation(inAnimation);
			backView.setVisibility(View.VISIBLE);

		} else {

			// This branch is also reached when both sides are hidden, and the front then receives
			// the item.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				decorTop.setBackgroundResource(bgResIds[random
						.nextInt(bgResIds.length)]);
				decorBottom.setBackgroundResource(bgResIds[random
						.nextInt(bgResIds.length)]);
			}

			frontImage.setImageBitmap(image);

			if (infos != null) {
				Pair info = (Pair) infos.get(random.nextInt(infos.size()));
				frontText.setText(Html.fromHtml((String) info.first));
				frontText.setVisibility(View.VISIBLE);
				bindCounter(item, frontView, (String) info.second);
			}

			if (frontView.getAnimation() == outAnimation) {
				frontView.clearAnimation();
			}
			frontView.startAnimation(inAnimation);
			frontView.setVisibility(View.VISIBLE);

			if (backView.getAnimation() == inAnimation) {
				backView.clearAnimation();
			}
			backView.startAnimation(outAnimation);
			backView.setVisibility(View.GONE);
		}

		// The bottom decoration fades on every flip, and its listener is
		// LayoutFlipperAnimationListener.
		decorBottom.startAnimation(fadeAnimation);

	}

	// Shows the leading number of desc as seven digit images, capped at 9999999
	private void bindCounter(final AppInfo item, View countContainer,
			String desc) {

		if (TextUtils.isEmpty(desc)) {
			countContainer.findViewById(R.id.number_group).setVisibility(
					View.GONE);
		} else {
			// matches() needs the whole string to be digits followed only by non-digits, so 1234+x
			// passes and 12a3 does not.
			Pattern pattern = Pattern.compile("^(\\d+)\\D*");
			Matcher m = pattern.matcher(desc);

			if (m.matches()) {
				String countStr = m.group(1);
				// More digits than an int holds make parseInt throw NumberFormatException.
				int count = Integer.parseInt(countStr);
				// The suffix is cut before countStr is capped or padded, so it uses the original
				// digit count. For example, 1234+x gives count 1234, suffix +x and digits 0001234.
				String descStr = desc.substring(countStr.length());

				if (count >= 10000000) {
					countContainer.findViewById(R.id.number_max).setVisibility(
							View.VISIBLE);
					countStr = "9999999";
				} else {
					countContainer.findViewById(R.id.number_max).setVisibility(
							View.GONE);
				}

				while (countStr.length() < 7) {
					countStr = "0" + countStr;
				}

				((ImageView) countContainer.findViewById(R.id.number0))
						.setImageResource(digitResIds[Integer
								.valueOf(countStr.substring(0, 1))]);
				((ImageView) countContainer.findViewById(R.id.number1))
						.setImageResource(digitResIds[Integer
								.valueOf(countStr.substring(1, 2))]);
				((ImageView) countContainer.findViewById(R.id.number2))
						.setImageResource(digitResIds[Integer
								.valueOf(countStr.substring(2, 3))]);
				((ImageView) countContainer.findViewById(R.id.number3))
						.setImageResource(digitResIds[Integer
								.valueOf(countStr.substring(3, 4))]);
				((ImageView) countContainer.findViewById(R.id.number4))
						.setImageResource(digitResIds[Integer
								.valueOf(countStr.substring(4, 5))]);
				((ImageView) countContainer.findViewById(R.id.number5))
						.setImageResource(digitResIds[Integer
								.valueOf(countStr.substring(5, 6))]);
				((ImageView) countContainer.findViewById(R.id.number6))
						.setImageResource(digitResIds[Integer
								.valueOf(countStr.substring(6, 7))]);

				// An empty suffix leaves sign and grade as the previous bind left them.
				if (!TextUtils.isEmpty(descStr)) {
					if (descStr.length() > 0) {
						((TextView) countContainer.findViewById(R.id.sign))
								.setText(descStr.substring(0, 1));
						countContainer.findViewById(R.id.sign).setVisibility(
								View.VISIBLE);
					}

					// With one suffix character, the else branch hides the sign set just above, so
					// sign and grade appear only together; +x shows + as the sign and x as the
					// grade.
					if (descStr.length() > 1) {
						((TextView) countContainer.findViewById(R.id.grade))
								.setText(descStr.substring(1));
						// The category name is updated only when present; otherwise its old text
						// stays.
						if (!TextUtils.isEmpty(item.getCateName())) {
							((TextView) countContainer
									.findViewById(R.id.cate_name)).setText(item
									.getCateName());
						}
						countContainer.findViewById(R.id.grade).setVisibility(
								View.VISIBLE);
					} else {
						countContainer.findViewById(R.id.sign).setVisibility(
								View.GONE);
						countContainer.findViewById(R.id.grade).setVisibility(
								View.GONE);
					}
				}

				countContainer.findViewById(R.id.number_group).setVisibility(
						View.VISIBLE);
			} else {
				// Without a leading number, the whole counter is hidden.
				countContainer.findViewById(R.id.sign).setVisibility(View.GONE);
				countContainer.findViewById(R.id.grade)
						.setVisibility(View.GONE);
				countContainer.findViewById(R.id.number_group).setVisibility(
						View.GONE);
			}
		}
	}

	
	final void flipToNext() {
		
		if (items.size() == 0) {
			return;
		}

		// Wrapping the index makes the flips cycle through the items.
		currentIndex = currentIndex % items.size();
		final AppInfo item = (AppInfo) items.get(currentIndex);
		// A null item leaves the index unchanged, so the next call tries the same item again.
		if (item != null) {
			// The first flip binds the front side directly, loading the icon straight into
			// frontImage, and schedules the next flip itself.
			if (initialFlip) {
				initialFlip = false;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					decorTop.setBackgroundResource(bgResIds[random
							.nextInt(bgResIds.length)]);
					decorBottom.setBackgroundResource(bgResIds[random
							.nextInt(bgResIds.length)]);
				}

				imageLoader.displayImage(item.getIconUrl(), frontImage,
						displayOptions, null);

				List infos = item.getFocusInfoList();

				if (infos != null) {
					Pair info = (Pair) infos.get(random.nextInt(infos.size()));
					frontText.setText(Html.fromHtml((String) info.first));
					frontText.setVisibility(View.VISIBLE);
					bindCounter(item, frontView, (String) info.second);
				}

				frontView.setVisibility(View.VISIBLE);

				scheduleFlip();
			} else {

				// Later flips only request the bitmap, and the listener is given this view and the
				// item.
				imageLoader.displayImage(item.getIconUrl(), displayOptions,
						new LayoutFlipperImageLoadingListener(this, item));
			}

			currentIndex++;
		}
	}

	final void scheduleFlip() {
		// Removing first keeps at most one flip pending, and flips are 3000 ms apart.
		removeCallbacks(flipRunnable);
		postDelayed(flipRunnable, 3000);
	}

	public void clearItems() {
		items.clear();
	}

	private boolean running;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void start(Context context, ImageLoadManager imageLoader) {
		// Starts only when not already running and with at least two items. initialFlip is not
		// reset, so after stop and start the first flip goes through the loader path.
		if (!running && items.size() > 1) {
			this.imageLoader = imageLoader;

			DisplayImageOptions systemDefaultOptions = ImageLoadManager
					.getConfig();
			// Copies the global image options with memory caching turned off.
			displayOptions = new Builder()
					.cloneFrom(systemDefaultOptions).cacheInMemory(false)
					.build();

			backImage = (ImageView) backView
					.findViewById(R.id.icon);
			backText = (TextView) backView.findViewById(R.id.text);

			frontImage = (ImageView) frontView
					.findViewById(R.id.icon);
			frontText = (TextView) frontView.findViewById(R.id.text);

			// Both sides start hidden, and the first flip then makes the front visible.
			frontView.setVisibility(View.GONE);
			backView.setVisibility(View.GONE);
			currentIndex = 0;

			flipToNext();

			running = true;
		}
	}
	
	public void addItems(List<AppInfo> items) {
		for (AppInfo item : items) {
			List focusInfos = item.getFocusInfoList();
			// getFocusInfoList must be non-null for every item. Only the first focus info is
			// checked, with the same pattern bindCounter uses.
			if (focusInfos.size() > 0) {
				Pair info = (Pair) focusInfos.get(0);
				if (!TextUtils.isEmpty((String) info.second)) {
					Pattern pattern = Pattern.compile("^(\\d+)\\D*");
					Matcher m = pattern.matcher((String) info.second);

					if (m.matches()) {
						this.items.add(item);
					}
				}
			}
		}
	}

	boolean unfocused;

	public void setUnfocused(boolean unfocused) {
		this.unfocused = unfocused;
	}

	public AppInfo getCurrentItem() {
		// currentIndex - 1 is the item most recently flipped to; the method returns null before
		// the first flip.
		if (items != null && items.size() > 0 && currentIndex > 0) {
			return (AppInfo) items.get(currentIndex - 1);
		}
		return null;
	}

	public void stop() {
		removeCallbacks(flipRunnable);
		// Clearing running lets start run again.
		running = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The inflated layout must contain these ids; the icon and text lookups happen later, in
		// start.
		frontView = findViewById(R.id.front_layout);
		backView = findViewById(R.id.back_layout);

		decorTop = (ImageView) findViewById(R.id.top_decor);
		decorBottom = (ImageView) findViewById(R.id.bottom_decor);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			decorTop.setBackgroundResource(bgResIds[random
					.nextInt(bgResIds.length)]);
			decorBottom.setBackgroundResource(bgResIds[random
					.nextInt(bgResIds.length)]);
		}

		inAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_up_in);
		outAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_up_out);
		
		fadeAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_up_alpha);

		fadeAnimation
				.setAnimationListener(new LayoutFlipperAnimationListener(this));
	}

	private boolean initialFlip = true;

	private final Runnable flipRunnable = new LayoutFlipperRunnable(this);

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		unfocused = !hasWindowFocus;
	}
	
}
