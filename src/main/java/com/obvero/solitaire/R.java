package com.obvero.solitaire;

/**
 * Resource IDs used by the solitaire widget. The values must match the packaged resource table.
 * The fields are not final, so they are read at runtime rather than inlined into callers.
 */
public final class R {
    private R() {}
    public static final class attr {
        public static int appWidgetInnerRadius = 2130968643;
        public static int appWidgetPadding = 2130968644;
        public static int appWidgetRadius = 2130968645;
        private attr() {}
    }
    public static final class color {
        public static int black = 2131099705;
        public static int light_blue_200 = 2131099829;
        public static int light_blue_50 = 2131099830;
        public static int light_blue_600 = 2131099831;
        public static int light_blue_900 = 2131099832;
        public static int purple_200 = 2131100627;
        public static int purple_500 = 2131100628;
        public static int purple_700 = 2131100629;
        public static int teal_200 = 2131100655;
        public static int teal_700 = 2131100656;
        public static int white = 2131100680;
        public static int yellow = 2131100683;
        private color() {}
    }
    public static final class dimen {
        public static int fab_margin = 2131165382;
        public static int widget_margin = 2131166257;
        private dimen() {}
    }
    public static final class drawable {
        public static int app_widget_background = 2131230852;
        public static int app_widget_inner_view_background = 2131230853;
        public static int dc_icon_square_256x256 = 2131231106;
        public static int dc_icon_square_64x64 = 2131231107;
        public static int unity_static_splash = 2131231691;
        public static int widget_preview_image = 2131231692;
        public static int widget_prize_state_background = 2131231693;
        public static int widget_streak_bg = 2131231694;
        public static int widget_streak_state_background = 2131231695;
        private drawable() {}
    }
    /**
     * View IDs inside solitaire_widget. SolitaireWidget toggles prize_state and streak_state, sets
     * the streak_counter text, and attaches the click intent to container.
     */
    public static final class id {
        public static int container = 2131362043;
        public static int prize_state = 2131362906;
        public static int prize_text = 2131362907;
        public static int streak_counter = 2131363015;
        public static int streak_header = 2131363016;
        public static int streak_label = 2131363017;
        public static int streak_new_game = 2131363018;
        public static int streak_state = 2131363019;
        private id() {}
    }
    /**
     * Layout that SolitaireWidget loads into RemoteViews.
     */
    public static final class layout {
        public static int solitaire_widget = 2131558849;
        private layout() {}
    }
    public static final class mipmap {
        public static int app_icon = 2131755008;
        public static int app_icon_round = 2131755009;
        public static int ic_launcher_background = 2131755011;
        public static int ic_launcher_foreground = 2131755012;
        private mipmap() {}
    }
    public static final class string {
        public static int add_widget = 2131951649;
        public static int app_name = 2131951651;
        public static int app_widget_description = 2131951652;
        public static int prize_text = 2131952108;
        public static int streak_header_text = 2131952144;
        public static int streak_label_text = 2131952145;
        public static int streak_new_game = 2131952146;
        private string() {}
    }
    public static final class style {
        public static int Theme_SolitaireWidget_AppWidgetContainer = 2132017874;
        public static int Theme_SolitaireWidget_AppWidgetContainerParent = 2132017875;
        public static int Widget_SolitaireWidget_AppWidget_Container = 2132018376;
        public static int Widget_SolitaireWidget_AppWidget_InnerView = 2132018377;
        private style() {}
    }
    public static final class styleable {
        /**
         * The array order defines the indices below: 0 is appWidgetInnerRadius, 1 is
         * appWidgetPadding and 2 is appWidgetRadius. The entries equal the attr IDs above, so the
         * array, the indices and the attrs must change together.
         */
        public static int[] AppWidgetAttrs = {2130968643, 2130968644, 2130968645};
        public static int AppWidgetAttrs_appWidgetInnerRadius = 0;
        public static int AppWidgetAttrs_appWidgetPadding = 1;
        public static int AppWidgetAttrs_appWidgetRadius = 2;
        private styleable() {}
    }
    public static final class xml {
        public static int backup_rules = 2132148225;
        public static int data_extraction_rules = 2132148226;
        public static int solitaire_widget_info = 2132148229;
        private xml() {}
    }
}
