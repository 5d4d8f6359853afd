package com.baidu.gamecenter.ui;

/**
 * Orientation of the foldable layout
 */
public enum Orientation {
	/**
	 * VERTICAL tracks drags by Y and height, HORIZONTAL by raw X and width.
	 */
	VERTICAL,
	HORIZONTAL
}
