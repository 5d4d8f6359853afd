/*
 * Holds the IDs of the package's integer resources, which are read at run time with
 * Resources.getInteger so that these values come from the resource table rather than being written
 * into code.
 */
package com.baidu.gamecenter;

public final class R$integer {
    /**
     * Type byte 0x0c marks the integer entries. The entry index rises by one per line, from 0x00
     * at client_screen_type to 0x0d at label_topic_description_lines.
     */
    public static final int client_screen_type = 0x7f0c0000;
    public static final int image_display_duration = 0x7f0c0001;
    public static final int home_recommend_appsize = 0x7f0c0002;
    public static final int home_surprise_appsize = 0x7f0c0003;
    public static final int home_normal_appsize = 0x7f0c0004;
    public static final int home_normal_row_num = 0x7f0c0005;
    public static final int home_tieba_appsize = 0x7f0c0006;
    public static final int home_topic_appsize = 0x7f0c0007;
    public static final int normal_game_column_num = 0x7f0c0008;
    public static final int new_and_rank_comment_column_num = 0x7f0c0009;
    public static final int discuss_normal_num = 0x7f0c000a;
    public static final int topics_column_nums = 0x7f0c000b;
    public static final int basiccategory_column_nums = 0x7f0c000c;
    public static final int label_topic_description_lines = 0x7f0c000d;

    /**
     * The constructor is empty; the fields are all static, so no instance is needed.
     */
    public R$integer() {
    }
}
