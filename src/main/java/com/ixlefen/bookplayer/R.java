package com.ixlefen.bookplayer;

/**
 * Class defining the application's resources.
 */
public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int fragment_close_enter = 0x7f01001c;
        public static final int fragment_close_exit = 0x7f01001d;
        public static final int fragment_fast_out_extra_slow_in = 0x7f01001e;
        public static final int fragment_open_enter = 0x7f01001f;
        public static final int fragment_open_exit = 0x7f010020;
    }

    public static final class attr {
        private attr() {
        }

        public static final int colorPrimary = 0x7f010105;
        public static final int defaultFooterColor = 0x7f030160;
        public static final int lineHeightHint = 0x7f0302c4;
        public static final int rectSelector = 0x7f0303dc;
        public static final int roundSelector = 0x7f0303e9;
        public static final int toolbarPopupTheme = 0x7f0304f4;
        public static final int url_link = 0x7f030518;
    }

    public static final class color {
        private color() {
        }

        public static final int accent_50 = 0x7f050019;
        public static final int accent_color = 0x7f05001a;
        public static final int bg_chip_state_list = 0x7f050023;
        public static final int black = 0x7f050024;
        public static final int clear = 0x7f050035;
        public static final int label = 0x7f050071;
        public static final int neutral_10 = 0x7f05028b;
        public static final int neutral_100 = 0x7f05028c;
        public static final int neutral_20 = 0x7f05028d;
        public static final int neutral_5 = 0x7f05028e;
        public static final int neutral_50 = 0x7f05028f;
        public static final int neutral_60 = 0x7f050290;
        public static final int neutral_80 = 0x7f050291;
        public static final int neutral_black = 0x7f050292;
        public static final int primary_20 = 0x7f050297;
        public static final int primary_50 = 0x7f050298;
        public static final int purple_200 = 0x7f0502a1;
        public static final int purple_500 = 0x7f0502a2;
        public static final int purple_700 = 0x7f0502a3;
        public static final int red = 0x7f0502a4;
        public static final int teal_200 = 0x7f0502b1;
        public static final int teal_700 = 0x7f0502b2;
        public static final int text_chip_state_list = 0x7f0502b3;
        public static final int white = 0x7f0502b6;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int bottom_nav_height = 0x7f060052;
        public static final int bottom_nav_mini_player_height = 0x7f060053;
        public static final int chip_corners_radius = 0x7f060059;
        public static final int fab_margin = 0x7f060095;
        public static final int long_spacing = 0x7f0600a3;
        public static final int medium_spacing = 0x7f0601f3;
        public static final int mini_player_height = 0x7f0601f4;
        public static final int notification_big_image_size = 0x7f0602ca;
        public static final int small_spacing = 0x7f0602df;
        public static final int sp16 = 0x7f0602e0;
        public static final int spacing = 0x7f0602e1;
        public static final int text_margin = 0x7f0602e2;
        public static final int very_long_spacing = 0x7f0602eb;
        public static final int very_small_spacing = 0x7f0602ec;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_backward_end_fill = 0x7f0700a2;
        public static final int ic_chapters = 0x7f0700a3;
        public static final int ic_checkmark = 0x7f0700a5;
        public static final int ic_chevron_down = 0x7f0700a6;
        public static final int ic_chevron_left = 0x7f0700a7;
        public static final int ic_chevron_right = 0x7f0700a8;
        public static final int ic_continue = 0x7f0700ab;
        public static final int ic_dashboard_black_24dp = 0x7f0700ac;
        public static final int ic_document = 0x7f0700af;
        public static final int ic_download = 0x7f0700b0;
        public static final int ic_forward_end_fill = 0x7f0700b1;
        public static final int ic_gobackward_15 = 0x7f0700b2;
        public static final int ic_goforward_15 = 0x7f0700b3;
        public static final int ic_heart = 0x7f0700d4;
        public static final int ic_heart_fill = 0x7f0700d5;
        public static final int ic_home_black_24dp = 0x7f0700d6;
        public static final int ic_launcher_background = 0x7f0700d8;
        public static final int ic_launcher_foreground = 0x7f0700d9;
        public static final int ic_moon_zzz = 0x7f0700e3;
        public static final int ic_notifications_black_24dp = 0x7f070169;
        public static final int ic_pause_circle = 0x7f07016a;
        public static final int ic_pause_fill = 0x7f07016b;
        public static final int ic_play_circle = 0x7f07016c;
        public static final int ic_play_circle_fill = 0x7f07016d;
        public static final int ic_play_fill = 0x7f07016e;
        public static final int ic_share = 0x7f070170;
        public static final int ic_speed = 0x7f070171;
        public static final int ic_star_medium_fill = 0x7f070172;
        public static final int ic_star_medium_line = 0x7f070173;
        public static final int ic_trash = 0x7f070174;
        public static final int ic_xmark = 0x7f07017e;
        public static final int logo = 0x7f07017f;
        public static final int logo_small = 0x7f070180;
        public static final int moon_zzz_fill = 0x7f070196;
        public static final int shape_drawable_border_radius_16dp = 0x7f0701e6;
        public static final int shape_drawable_border_radius_5dp = 0x7f0701e7;
        public static final int shape_drawable_divider = 0x7f0701e8;
        public static final int shape_drawable_primary_border_corner_radius_5dp = 0x7f0701e9;
    }

    public static final class font {
        private font() {
        }

        public static final int poppins_bold = 0x7f080000;
        public static final int poppins_light = 0x7f080001;
        public static final int poppins_medium = 0x7f080002;
        public static final int poppins_regular = 0x7f080003;
        public static final int poppins_semibold = 0x7f080004;
    }

    public static final class id {
        private id() {
        }

        public static final int adViewContainer = 0x7f090047;
        public static final int allGenresFragment = 0x7f09004e;
        public static final int allGenresGroup = 0x7f09004f;
        public static final int animation_welcome = 0x7f090055;
        public static final int appBarLayout = 0x7f090058;
        public static final int app_bar_search = 0x7f090059;
        public static final int authorBooksFragment = 0x7f09005d;
        public static final int authorTextView = 0x7f09005e;
        public static final int author_text_view = 0x7f09005f;
        public static final int available_chapters_view = 0x7f090065;
        public static final int backButton = 0x7f090066;
        public static final int back_button = 0x7f090067;
        public static final int bookDetailsFragment = 0x7f09006e;
        public static final int book_author = 0x7f09006f;
        public static final int book_name = 0x7f090070;
        public static final int bottomButtons = 0x7f090072;
        public static final int categoriesTextView = 0x7f090082;
        public static final int chaptersButton = 0x7f09008b;
        public static final int chapters_button = 0x7f09008c;
        public static final int chipGroup = 0x7f09008f;
        public static final int chipSelectionItem = 0x7f090090;
        public static final int closeButton = 0x7f090097;
        public static final int container = 0x7f09009d;
        public static final int content = 0x7f09009e;
        public static final int contentContainer = 0x7f09009f;
        public static final int contentLayout = 0x7f0900a0;
        public static final int continue_button = 0x7f0900a3;
        public static final int current_time_text_view = 0x7f0900aa;
        public static final int divider = 0x7f0900c3;
        public static final int download_button = 0x7f0900c4;
        public static final int download_layout = 0x7f0900c5;
        public static final int download_recycler_view = 0x7f0900c6;
        public static final int download_text_view = 0x7f0900c7;
        public static final int duration_text_view = 0x7f0900d1;
        public static final int endOfChapter = 0x7f0900da;
        public static final int endOfChapterCheckmark = 0x7f0900db;
        public static final int favoriteButton = 0x7f0900e4;
        public static final int favorite_button = 0x7f0900e5;
        public static final int favorite_layout = 0x7f0900e6;
        public static final int favorite_recycler_view = 0x7f0900e7;
        public static final int favorite_text_view = 0x7f0900e8;
        public static final int genreFragment = 0x7f0900f9;
        public static final int genreSelectionFragment = 0x7f0900fa;
        public static final int genre_name = 0x7f0900fb;
        public static final int go_backward_button = 0x7f0900ff;
        public static final int go_forward_button = 0x7f090100;
        public static final int imageView = 0x7f090116;
        public static final int image_view = 0x7f090117;
        public static final int list = 0x7f09012b;
        public static final int materialToolbar = 0x7f090136;
        public static final int miniPlayerFragment = 0x7f090151;
        public static final int mobile_navigation = 0x7f090152;
        public static final int nameTextView = 0x7f0901a7;
        public static final int name_text_view = 0x7f0901a8;
        public static final int nav_host_fragment_activity_main = 0x7f0901aa;
        public static final int nav_host_fragment_activity_welcome = 0x7f0901ab;
        public static final int nav_view = 0x7f0901ad;
        public static final int navigation_dashboard = 0x7f0901b4;
        public static final int navigation_home = 0x7f0901b6;
        public static final int now_playing_view = 0x7f0901c2;
        public static final int playButton = 0x7f0901d5;
        public static final int play_button = 0x7f0901d6;
        public static final int play_image_view = 0x7f0901d7;
        public static final int playerFragmentContainer = 0x7f0901d8;
        public static final int player_control = 0x7f0901d9;
        public static final int popularBooksFragment = 0x7f0901da;
        public static final int popularRecyclerView = 0x7f0901db;
        public static final int popularsTextView = 0x7f0901dc;
        public static final int progressBar = 0x7f0901e3;
        public static final int progressIndicator = 0x7f0901e4;
        public static final int progress_bar = 0x7f0901e5;
        public static final int progress_indicator = 0x7f0901e8;
        public static final int ratingBar = 0x7f0901ea;
        public static final int ratingTextView = 0x7f0901eb;
        public static final int readerBooksFragment = 0x7f0901ed;
        public static final int readerTextView = 0x7f0901ee;
        public static final int recommendBooksFragment = 0x7f0901ef;
        public static final int recommended_recycler_view = 0x7f0901f0;
        public static final int recycler_view = 0x7f0901f2;
        public static final int retryButton = 0x7f0901f4;
        public static final int search_edit_text = 0x7f09020e;
        public static final int seeMoreCategoriesButton = 0x7f090221;
        public static final int seeMorePopularsButton = 0x7f090222;
        public static final int seeMoreRecommendButton = 0x7f090223;
        public static final int see_more_download_button = 0x7f090224;
        public static final int see_more_favorite_button = 0x7f090225;
        public static final int seekbar = 0x7f090226;
        public static final int selectedGenresGroup = 0x7f09022a;
        public static final int share = 0x7f09022c;
        public static final int share_button = 0x7f09022d;
        public static final int slider = 0x7f090238;
        public static final int slidingPanel = 0x7f090239;
        public static final int speed_button = 0x7f090244;
        public static final int speed_control = 0x7f090245;
        public static final int summaryTextView = 0x7f09025c;
        public static final int textView = 0x7f090274;
        public static final int textView2 = 0x7f090275;
        public static final int textView3 = 0x7f090276;
        public static final int time_text_view = 0x7f090281;
        public static final int timerButton = 0x7f090282;
        public static final int timer_recycler_view = 0x7f090283;
        public static final int timer_remain = 0x7f090284;
        public static final int timer_textview = 0x7f090285;
        public static final int titleTextView = 0x7f090288;
        public static final int toolbar = 0x7f09028b;
        public static final int toolbar_container = 0x7f09028c;
        public static final int turnOffTimer = 0x7f090298;
        public static final int welcomeFragment = 0x7f0902a8;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_book_details = 0x7f0c001c;
        public static final int activity_error = 0x7f0c001d;
        public static final int activity_main = 0x7f0c001e;
        public static final int activity_welcome = 0x7f0c001f;
        public static final int category_chip = 0x7f0c0023;
        public static final int category_chip2 = 0x7f0c0024;
        public static final int chip_selection_item = 0x7f0c0025;
        public static final int fragment_all_genres = 0x7f0c0037;
        public static final int fragment_book_details = 0x7f0c0038;
        public static final int fragment_book_list = 0x7f0c0039;
        public static final int fragment_chapters = 0x7f0c003a;
        public static final int fragment_genre_selection = 0x7f0c003b;
        public static final int fragment_home = 0x7f0c003c;
        public static final int fragment_mini_player = 0x7f0c003d;
        public static final int fragment_player = 0x7f0c003e;
        public static final int fragment_search = 0x7f0c003f;
        public static final int fragment_timer_bottom_sheet = 0x7f0c0040;
        public static final int fragment_welcome = 0x7f0c0041;
        public static final int layout_book_item = 0x7f0c0043;
        public static final int layout_chapter_item = 0x7f0c0044;
        public static final int layout_genre_item = 0x7f0c0045;
        public static final int layout_image_view_item = 0x7f0c0046;
        public static final int layout_popular_book_item = 0x7f0c0047;
        public static final int layout_timer_item = 0x7f0c0048;
    }

    public static final class menu {
        private menu() {
        }

        public static final int bottom_nav_menu = 0x7f0e0000;
        public static final int search = 0x7f0e0001;
        public static final int share = 0x7f0e0002;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 0x7f0f0000;
    }

    public static final class navigation {
        private navigation() {
        }

        public static final int mobile_navigation = 0x7f100000;
        public static final int welcome_navigation = 0x7f100001;
    }

    public static final class raw {
        private raw() {
        }

        public static final int no_internet = 0x7f120000;
        public static final int welcome = 0x7f120001;
    }

    public static final class string {
        private string() {
        }

        public static final int _continue = 0x7f130000;
        public static final int action_cancel = 0x7f13001c;
        public static final int action_next = 0x7f13001d;
        public static final int action_play_pause = 0x7f13001e;
        public static final int action_previous = 0x7f13001f;
        public static final int action_toggle_favorite = 0x7f130020;
        public static final int app_name = 0x7f130022;
        public static final int available_chapters = 0x7f130024;
        public static final int categories = 0x7f13002b;
        public static final int chapter_index = 0x7f13002c;
        public static final int chapters = 0x7f13002d;
        public static final int download = 0x7f130046;
        public static final int downloads = 0x7f130047;
        public static final int favorites = 0x7f130051;
        public static final int first_fragment_label = 0x7f130052;
        public static final int hello_blank_fragment = 0x7f130053;
        public static final int long_example_text = 0x7f130057;
        public static final int lorem_ipsum = 0x7f130058;
        public static final int next = 0x7f1300d6;
        public static final int now_playing = 0x7f1300d8;
        public static final int play_audio = 0x7f1300e5;
        public static final int playing_notification_description = 0x7f1300e6;
        public static final int playing_notification_name = 0x7f1300e7;
        public static final int populars = 0x7f1300e8;
        public static final int previous = 0x7f1300ea;
        public static final int recommended_for_you = 0x7f1300eb;
        public static final int retry = 0x7f1300ec;
        public static final int second_fragment_label = 0x7f1300f8;
        public static final int see_more = 0x7f1300f9;
        public static final int share = 0x7f1300fa;
        public static final int speed = 0x7f1300fd;
        public static final int speed_format = 0x7f1300fe;
        public static final int summary = 0x7f130100;
        public static final int title_activity_player = 0x7f130102;
        public static final int title_history = 0x7f130103;
        public static final int title_home = 0x7f130104;
        public static final int title_search = 0x7f130105;
        public static final int api_base_url = 0x7f130106;
    }

    public static final class style {
        private style() {
        }

        public static final int BottomButton = 0x7f14011a;
        public static final int BottomSheetStyle = 0x7f14011b;
        public static final int NoActionBar = 0x7f140133;
        public static final int TextViewHeadline6 = 0x7f14022d;
        public static final int Theme_BookPlayer = 0x7f140244;
        public static final int ToolbarTextAppearanceNormal = 0x7f14030b;
        public static final int borderless_text_button = 0x7f140482;
        public static final int title_item = 0x7f140483;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int NetworkImageView_url_link = 0;
        public static final int[] NetworkImageView = { 0x7f030518 };
    }

    public static final class xml {
        private xml() {
        }

        public static final int backup_rules = 0x7f160000;
        public static final int data_extraction_rules = 0x7f160001;
        public static final int network_security_config = 0x7f160003;
    }
}
