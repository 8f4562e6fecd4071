/*
 * Holds named int id constants, all static and final, so callers read them by name without
 * creating an instance, and the class never changes them.
 */
package app.ids;

public final class Ids {
    public static final int action_container = 2131230734;
    public static final int action_divider = 2131230736;
    public static final int action_image = 2131230737;
    public static final int action_text = 2131230743;
    public static final int actions = 2131230744;
    public static final int async = 2131230751;
    public static final int blocking = 2131230753;
    public static final int chronometer = 2131230773;
    public static final int forever = 2131230792;
    public static final int icon = 2131230796;
    public static final int icon_group = 2131230797;
    public static final int info = 2131230818;
    public static final int italic = 2131230819;
    public static final int line1 = 2131230824;
    public static final int line3 = 2131230825;
    public static final int normal = 2131230835;
    public static final int notification_background = 2131230836;
    public static final int notification_main_column = 2131230837;
    public static final int notification_main_column_container = 2131230838;
    public static final int right_icon = 2131230844;
    public static final int right_side = 2131230845;
    public static final int tag_transition_group;
    public static final int tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners;
    public static final int text = 2131230894;
    public static final int text2 = 2131230895;
    public static final int time = 2131230898;
    public static final int title = 2131230899;

    static {
        // The three tag fields are blank finals assigned here rather than at declaration. So they
        // are not compile-time constants, and code in other classes reads them when it runs
        // instead of inlining the number.
        tag_transition_group = 2131230891;
        tag_unhandled_key_event_manager = 2131230892;
        tag_unhandled_key_listeners = 2131230893;
    }
}
