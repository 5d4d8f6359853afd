/*
 * Maps between list positions and section titles for a sectioned list, given how many items each
 * section holds. The constructor turns the counts into the starting position of each section.
 * Position lookups then binary-search those offsets.
 */
package com.baidu.gamecenter.myapp.local;

import android.widget.SectionIndexer;

import java.util.Arrays;

public class LocalSectionIndexer implements SectionIndexer {
	private final String[] sections;
	private final int[] positions;
	private final int totalCount;

	public LocalSectionIndexer(String[] sections, int[] counts) {
		if (sections == null || counts == null) {
			throw new NullPointerException();
		}

		if (sections.length != counts.length) {
			throw new IllegalArgumentException(
					"The sections and counts arrays must have the same length");
		}
		int size = counts.length;

		this.sections = sections;
		positions = new int[size];

		int position = 0;
		for (int i = 0; i < size; i++) {
			// A null title becomes empty and any other title is trimmed. This writes into the
			// caller's array, since the array is not copied.
			if (this.sections[i] == null) {
				this.sections[i] = "";
			} else {
				this.sections[i] = this.sections[i].trim();
			}

			// Running sum: counts {2,3,4} give positions {0,2,5} and a totalCount of 9.
			positions[i] = position;
			position += counts[i];
		}

		totalCount = position;
	}

	/**
	 * 根据分组的索引获取列表项的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section >= 0 && section <= sections.length - 1) {
			return positions[section];
		}

		return -1;
	}

	/**
	 * 获取列表项相应的分组的索引
	 */
	@Override
	public int getSectionForPosition(int position) {
		int section = -1;
		if (position >= 0 && position < totalCount) {
			section = Arrays.binarySearch(positions, position);
			if (section < 0) {
				// A miss returns -(insertion point)-1, so this picks the last section that starts
				// before the position. For example, position 4 in {0,2,5} gives -3, then 3-2 = 1.
				section = -section - 2;
			}
		}

		return section;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}
}
