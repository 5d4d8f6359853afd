package com.baidu.gamecenter.ui.slider;

/**
 * slider selection order monitor
 */
public interface SliderSelectionListener {

    /**
     * position is the real banner index, 0 to count-1, never a wrap page.
     */
    void onPositionSelected(int position);
}
