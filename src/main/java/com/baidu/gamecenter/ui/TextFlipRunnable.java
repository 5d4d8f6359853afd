/*
 * Flips the TextFlipper's text once per run, then reposts flipRunnable after 3000 ms. Once the
 * flipper's handler is null, the loop stops after the next flip.
 */
package com.baidu.gamecenter.ui;

class TextFlipRunnable implements Runnable {
    /**
     * 封装起来的TextFlipper对象引用
     */
    final TextFlipper flipper;

    /**
     * 初始化内部对象
     *
     * @param flipper TextFlipper对象引用
     */
    TextFlipRunnable(TextFlipper flipper) {
        this.flipper = flipper;
    }

    /**
     * 实际运行的事件，实现为按照一定时间间隔更换提示文本
     */
    @Override
    public void run() {
        flipper.flip();

        if (flipper.handler == null) return;
        flipper.handler.postDelayed(flipper.flipRunnable, 3000);
    }
}
