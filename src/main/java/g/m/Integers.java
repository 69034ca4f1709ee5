/*
 * Holds ten named int constants that all share the high half 0x7f0b, so none equals any 0x7f08
 * value in the drawable table.
 */
package g.m;

public final class Integers {
    /**
     * Low halves rise from 0x0000 to 0x0027 with gaps, so each name has its own value.
     */
    public static final int abc_config_activityDefaultDur = 0x7f0b0000;
    public static final int abc_config_activityShortDur = 0x7f0b0001;
    public static final int cancel_button_image_alpha = 0x7f0b0005;
    public static final int config_tooltipAnimTime = 0x7f0b0006;
    public static final int mr_cast_volume_slider_layout_animation_duration_ms = 0x7f0b001b;
    public static final int mr_controller_volume_group_list_animation_duration_ms = 0x7f0b001c;
    public static final int mr_controller_volume_group_list_fade_in_duration_ms = 0x7f0b001d;
    public static final int mr_controller_volume_group_list_fade_out_duration_ms = 0x7f0b001e;
    public static final int mr_update_routes_delay_ms = 0x7f0b001f;
    public static final int status_bar_notification_info_maxnum = 0x7f0b0027;
}
