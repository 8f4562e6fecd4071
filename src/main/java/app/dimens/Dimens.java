/*
 * Holds a fixed table of named int constants for dimension entries. The class is final and every
 * field is static final, so callers read the values by field name without an instance, and nothing
 * in the class computes or changes them.
 */
package app.dimens;

public final class Dimens {
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    public static final int compat_button_inset_horizontal_material = 2131099727;
    public static final int compat_button_inset_vertical_material = 2131099728;
    public static final int compat_button_padding_horizontal_material = 2131099729;
    public static final int compat_button_padding_vertical_material = 2131099730;
    public static final int compat_control_corner_material = 2131099731;
    public static final int compat_notification_large_icon_max_height = 2131099732;
    public static final int compat_notification_large_icon_max_width = 2131099733;
    public static final int notification_action_icon_size = 2131099745;
    public static final int notification_action_text_size = 2131099746;
    public static final int notification_big_circle_margin = 2131099747;
    public static final int notification_content_margin_start = 2131099748;
    public static final int notification_large_icon_height = 2131099749;
    public static final int notification_large_icon_width = 2131099750;
    public static final int notification_main_column_padding_top = 2131099751;
    public static final int notification_media_narrow_margin = 2131099752;
    public static final int notification_right_icon_size = 2131099753;
    public static final int notification_right_side_padding_top = 2131099754;
    public static final int notification_small_icon_background_padding = 2131099755;
    public static final int notification_small_icon_size_as_large = 2131099756;
    public static final int notification_subtext_size = 2131099757;
    public static final int notification_top_pad = 2131099758;
    public static final int notification_top_pad_large_text = 2131099759;

    static {
        // These two fields are blank finals set in the static initializer. Unlike the fields given
        // their values at declaration, they are therefore not compile-time constants: other
        // classes read them at run time instead of copying the number in when they are compiled.
        browser_actions_context_menu_max_width = 2131099725;
        browser_actions_context_menu_min_padding = 2131099726;
    }
}
