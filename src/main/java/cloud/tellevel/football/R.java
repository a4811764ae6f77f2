package cloud.tellevel.football;

public final class R {
    private R() {}

    public static final class array {
        public static int team_names = 2130903040;

        private array() {}
    }

    public static final class color {
        public static int accent = 2131099673;
        public static int accent_deep = 2131099674;
        public static int accent_soft = 2131099677;
        public static int amber = 2131099678;
        public static int amber_deep = 2131099679;
        public static int bg = 2131099686;
        public static int bg_deep = 2131099687;
        public static int dot_miss = 2131099744;
        public static int launcher_bg = 2131099751;
        public static int line = 2131099752;
        public static int red = 2131100417;
        public static int surface = 2131100424;
        public static int surface_2 = 2131100425;
        public static int text = 2131100432;
        public static int text_secondary = 2131100433;

        private color() {}
    }

    public static final class dimen {
        public static int action_height = 2131165265;
        public static int button_height = 2131165267;
        public static int corner = 2131165279;
        public static int corner_small = 2131165280;
        public static int dot_size = 2131165332;
        public static int screen_pad = 2131165984;

        private dimen() {}
    }

    public static final class drawable {
        public static int bg_app = 2131230841;
        public static int bg_card = 2131230842;
        public static int bg_dot = 2131230843;
        public static int bg_status = 2131230844;
        public static int ic_help = 2131230867;
        public static int ic_launcher_foreground = 2131230869;
        public static int ic_players = 2131230877;
        public static int ic_settings = 2131230879;

        private drawable() {}
    }

    public static final class id {
        public static int centerButton = 2131296347;
        public static int dot1 = 2131296394;
        public static int dot2 = 2131296395;
        public static int dot3 = 2131296396;
        public static int dot4 = 2131296397;
        public static int dot5 = 2131296398;
        public static int leftButton = 2131296468;
        public static int modeButton = 2131296504;
        public static int needText = 2131296543;
        public static int nextButton = 2131296545;
        public static int pitch = 2131296582;
        public static int recordText = 2131296590;
        public static int resultsRow = 2131296593;
        public static int rightButton = 2131296596;
        public static int rulesButton = 2131296602;
        public static int scoreValue = 2131296607;
        public static int settingsButton = 2131296627;
        public static int statLabel = 2131296654;
        public static int statusText = 2131296657;
        public static int strikeButton = 2131296660;
        public static int teamName = 2131296677;
        public static int timingBar = 2131296695;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131492892;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {}
    }

    public static final class raw {
        public static int goal = 2131755008;
        public static int kick = 2131755009;
        public static int lose = 2131755010;
        public static int miss = 2131755011;
        public static int post = 2131755012;
        public static int save = 2131755013;
        public static int tick = 2131755014;
        public static int whistle = 2131755015;
        public static int win = 2131755016;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int cancel = 2131820587;
        public static int cd_duel_score = 2131820588;
        public static int cd_mode = 2131820589;
        public static int cd_new_campaign = 2131820590;
        public static int cd_next = 2131820591;
        public static int cd_results = 2131820592;
        public static int cd_retry = 2131820593;
        public static int cd_rules = 2131820594;
        public static int cd_score = 2131820595;
        public static int cd_settings = 2131820596;
        public static int cd_strike = 2131820597;
        public static int dir_center = 2131820602;
        public static int dir_left = 2131820603;
        public static int dir_right = 2131820604;
        public static int dot_empty = 2131820605;
        public static int dot_goal = 2131820606;
        public static int dot_miss = 2131820607;
        public static int dot_post = 2131820608;
        public static int dot_save = 2131820609;
        public static int duel_draw_sudden = 2131820610;
        public static int duel_goal = 2131820611;
        public static int duel_miss = 2131820612;
        public static int duel_mode_note = 2131820613;
        public static int duel_post = 2131820614;
        public static int duel_saved = 2131820615;
        public static int duel_score_format = 2131820616;
        public static int duel_shot_format = 2131820617;
        public static int duel_sudden_format = 2131820618;
        public static int duel_timeout = 2131820619;
        public static int duel_turn_label = 2131820620;
        public static int hint = 2131820627;
        public static int mode_duel = 2131820668;
        public static int mode_single = 2131820669;
        public static int mode_title = 2131820670;
        public static int need_format = 2131820733;
        public static int new_campaign = 2131820734;
        public static int next = 2131820735;
        public static int off = 2131820736;
        public static int on = 2131820737;
        public static int opponent_label = 2131820738;
        public static int player_1 = 2131820744;
        public static int player_2 = 2131820745;
        public static int record_format = 2131820746;
        public static int retry = 2131820747;
        public static int rules_close = 2131820748;
        public static int rules_text = 2131820749;
        public static int rules_title = 2131820750;
        public static int score_format = 2131820751;
        public static int settings_done = 2131820756;
        public static int settings_haptics = 2131820757;
        public static int settings_sound = 2131820758;
        public static int settings_title = 2131820759;
        public static int settings_voice = 2131820760;
        public static int status_aim = 2131820763;
        public static int status_aim_short = 2131820764;
        public static int status_cup = 2131820766;
        public static int status_duel_aim_short = 2131820767;
        public static int status_duel_intro = 2131820768;
        public static int status_duel_sudden_turn = 2131820769;
        public static int status_duel_turn = 2131820770;
        public static int status_duel_won = 2131820771;
        public static int status_goal = 2131820772;
        public static int status_intro = 2131820773;
        public static int status_miss = 2131820774;
        public static int status_next_hint = 2131820775;
        public static int status_next_shot = 2131820776;
        public static int status_post = 2131820777;
        public static int status_saved = 2131820778;
        public static int status_series_lost = 2131820779;
        public static int status_series_won = 2131820780;
        public static int status_timeout = 2131820781;
        public static int strike = 2131820782;
        public static int tagline = 2131820783;

        private string() {}
    }

    public static final class style {
        public static int DirectionButton = 2131886370;
        public static int StatLabel = 2131886484;
        public static int Theme_Football = 2131886633;

        private style() {}
    }
}
