/*
 * Blurs a bitmap with a separable box blur run three times, then applies one pass for the
 * fractional part of the radius. Each pass reads rows and writes them transposed, so a horizontal
 * pass and a vertical pass (width and height swapped) leave the pixels upright in pix again.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.graphics.Bitmap;

public class BitmapBlur {
	// horizontal blur of bitmap
	private static float horizontalRadius = 3;
	// vertical blur of bitmap
	private static float verticalRadius = 3;
	// amount of Times blur
	private static int iterations = 3;

	public static int clamp(int x, int a, int b) {
		return (x < a) ? a : (x > b) ? b : x;
	}

	public static Bitmap blur(Bitmap image) {
		int width = image.getWidth();
		int height = image.getHeight();

		int[] pix = new int[width * height];
		int[] pix2 = new int[width * height];
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		image.getPixels(pix, 0, width, 0, 0, width, height);

		for (int i = 0; i < iterations; i++) {
			boxBlurPass(pix, pix2, width, height, horizontalRadius);
			boxBlurPass(pix2, pix, height, width, verticalRadius);
		}

		linearBlurPass(pix, pix2, width, height, horizontalRadius);
		linearBlurPass(pix2, pix, height, width, verticalRadius);

		bitmap.setPixels(pix, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * blur t with blurRadius, and out put on t2 (transposed).
	 */
	public static void boxBlurPass(int[] t, int[] t2, int width, int height, float blurRadius) {
		int li, ri, tj = 0, tx, y, ta, tr, tg, tb, i;
		int wm = width - 1;
		// With radius 3, div is 7, so each output channel is the mean of a 7-pixel window.
		int div = (int)blurRadius * 2 + 1;

		// lookup table for dividing channel sums by div
		int divsum = 256 * div;
		int[] dv = new int[divsum];

		for (i = 0; i < divsum; i++) {
			dv[i] = i / div;
		}

		for (y = 0; y < height; y++) {
			tx = y;
			ta = tr = tg = tb = 0;

			// Builds the window centred on column 0, and clamping makes the edge pixel count
			// several times; with radius 3 and a wide row, column 0 is added four times.
			for (i = -(int)blurRadius; i <= (int)blurRadius; i++) {
				li = clamp(i, 0, wm);
				ta += (t[li + tj] >> 24) & 0xFF;
				tr += (t[li + tj] >> 16) & 0xFF;
				tg += (t[li + tj] >> 8) & 0xFF;
				tb += t[li + tj] & 0xFF;
			}

			for (i = 0; i < width; i++) {
				t2[tx] = dv[ta] << 24 | dv[tr] << 16 | dv[tg] << 8
						| dv[tb];
				// Slides the window one step: the pixel entering on the right is added and the one
				// leaving on the left is subtracted, both clamped to the row.
				ri = i + (int)blurRadius + 1;

				if (ri > wm) {
					ri = wm;
				}

				li = i - (int)blurRadius;

				if (li < 0) {
					li = 0;
				}

				ta += ((t[ri + tj] >> 24) & 0xFF) - ((t[li + tj] >> 24) & 0xFF);
				tr += ((t[ri + tj] & 0xFF0000) - (t[li + tj] & 0xFF0000))
						>> 16;
				tg += ((t[ri + tj] & 0xFF00) - (t[li + tj] & 0xFF00)) >> 8;
				tb += (t[ri + tj] & 0xFF) - (t[li + tj] & 0xFF);
				// Transposed output: row y, column i goes to index i * height + y.
				tx += height;
			}

			tj += width;
		}
	}

	public static void linearBlurPass(int[] t, int[] t2, int width, int height, float blurRadius) {
		int a0, r0, g0, b0;
		int a1, r1, g1, b1;
		int a2, r2, g2, b2;
		int i = 0;
		int j;
		int x;
		// r is the fractional part of the radius; with radius 3, r is 0 and ir is 1, so each inner
		// pixel keeps its value.
		float r = blurRadius - (int)blurRadius;
		float ir = 1.0f / (1.0f + 2 * r);

		for (int y = 0; y < height; y++) {
			// The first and last pixels of each row are copied unchanged, since they lack a
			// neighbour on one side.
			t2[y] = t[i];
			j = y + height;

			for (x = 1; x < width - 1; x++) {
				int p = i + x;

				a0 = (t[p - 1] >> 24) & 0xFF;
				r0 = (t[p - 1] >> 16) & 0xFF;
				g0 = (t[p - 1] >> 8) & 0xFF;
				b0 = t[p - 1] & 0xFF;

				a1 = (t[p] >> 24) & 0xFF;
				r1 = (t[p] >> 16) & 0xFF;
				g1 = (t[p] >> 8) & 0xFF;
				b1 = t[p] & 0xFF;

				a2 = (t[p + 1] >> 24) & 0xFF;
				r2 = (t[p + 1] >> 16) & 0xFF;
				g2 = (t[p + 1] >> 8) & 0xFF;
				b2 = t[p + 1] & 0xFF;

				// Gives the centre weight 1 and each neighbour weight r, then scales by 1 / (1 +
				// 2r).
				a1 = (int)((a1 + (int)((a0 + a2) * r)) * ir);
				r1 = (int)((r1 + (int)((r0 + r2) * r)) * ir);
				g1 = (int)((g1 + (int)((g0 + g2) * r)) * ir);
				b1 = (int)((b1 + (int)((b0 + b2) * r)) * ir);

				t2[j] = a1 << 24 | r1 << 16 | g1 << 8 | b1;
				j += height;
			}

			t2[j] = t[i + width - 1];
			i += width;
		}
	}

}
