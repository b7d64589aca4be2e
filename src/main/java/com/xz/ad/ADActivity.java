/*
 * Runs a fruit-throwing defence game on Android. It reads the display width and picks one of four
 * game views (240, 480, 800 or 854 pixels wide). For that width it rewrites the shared static
 * layout constants, starts and stops the view's game thread as window focus and pause change, and
 * sends the back key and horizontal drags to the running view. It also implements the
 * Game_Listener purchase callbacks: each shows confirmation dialogs, sends an SMS through
 * Sendmessage, and on success raises a static is_* flag and calls doneSms on the active view. The
 * constants, flags, screen_widht and skillpoint are static, so other classes read them without
 * holding this activity.
 */
package com.xz.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Handles touch for whichever game view onCreate creates and passes each event to its
 * GestureDetector. setGameListener(this) makes it the view's Game_Listener, so the purchase and
 * message methods below run when the view calls them. Almost every method picks its target by
 * comparing screen_widht with 240, 480, 800 and 854, so supporting a new resolution means adding a
 * branch in each one.
 */
public class ADActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener,
		Game_Listener, SmsNumber {
	/**
	 * Set to the running instance in onCreate so other code can reach the activity without a
	 * reference; a later onCreate replaces it with the newer instance.
	 */
	public static ADActivity activity;
	/**
	 * Created once in onCreate. Every purchase goes through the same order on it: commonConstruct,
	 * then UpdateSend, then a read of sendok, then reset.
	 */
	Sendmessage send;
	/**
	 * Codes for purchase and notice events. ACTIVATE_LEVEL and UPDATE_MAX share the value 10, so a
	 * switch over these codes cannot tell them apart.
	 */
	public static final int ACTIVATE_LEVEL = 10;
	public static final int ADD_TECH = 2;// 购买科技
	public static final int ADD_MONEY = 3;// 购买金币
	public static final int EXPERIENCE_PACKAGE = 4;// 体验包
	public static final int ADD_BREAD = 5;// 增加面包
	public static final int ADD_FRUIT_ATTRIBUTE = 6;// 增加水果属性
	public static final int ADD_ANI_ATTRIBUTE = 7;// 增加动物属性
	public static final int REDUCE_MAN_ATTRIBUTE = 8;// 降低伐木工属性
	public static final int NO_LAND = 9;// 没有空余的土地
	public static final int UPDATE_MAX = 10;// 属性已升到最高
	/**
	 * Posted by onKeyDown to the active view's static myhandler when the back key is pressed.
	 */
	public static final int SECOND_EXIT_GAME = 14;

	public static final int SURE_START = 0;
	public static final int SURE_EXIT_GAME = 1;
	public static final int SURE_MAIN_MENU = 2;
	public static final int SURE_EXIT_INGAME = 3;
	public static final int SURE_REGAME = 4;

	public static final int MAINFRAMECHU = 0;
	public static final int MAINFRAMEEXIT = 1;

	public static final int SECONDFRAMECHU = 2;
	public static final int SECONDFRAMEEXIT = 3;

	public static final int SOFT_OK = 0;
	public static final int SOFT_BACK = 1;
	public static final int SOFT_JUMP = 2;
	public static final int SOFT_CONTINUE = 3;

	/**
	 * Top-level game state ids. onScroll compares s_gameState with GAME_INGAME; the numbering has
	 * gaps and GAME_EXIT is -1.
	 */
	public static final int GAME_LOGO = 0;
	public static final int GAME_SOUND = 1;
	public static final int GAME_SPLASH = 2;
	public static final int GAME_MENU = 3;
	public static final int GAME_INGAME = 4;
	public static final int GAME_FARM = 5;
	public static final int GAME_EFFORT = 6;
	public static final int GAME_HELP = 7;
	public static final int GAME_ABOUT = 8;
	public static final int GAME_TECH = 9;
	public static final int GAME_SECOND_SURE = 15;
	public static final int GAME_CHOICE = 16;

	public static final int GAME_PAUSE = 19;
	public static final int GAME_LOAD_MAINMENU = 20;
	public static final int GAME_LOAD_INGAME = 21;
	public static final int GAME_LOAD_FARM = 22;
	public static final int GAME_LOAD_SPLASH = 23;
	public static final int GAME_EXIT = -1;
	public static final int GAME_UNLOADGAME = 26;
	public static final int GAME_UNLOADSPLASH = 27;
	public static final int GAME_TIANYI_LOGO = 30;
	public static final int GAME_LOAD_INGAME_FIRST = 28;
	public static final int GAME_RESTART = 25;

	public static final int MAP_STAY = 0;
	public static final int MAP_UP = 1;
	public static final int MAP_DOWN = 2;
	public static final int MAP_LEFT = 3;
	public static final int MAP_RIGHT = 4;

	/**
	 * Sub-states inside a battle. onScroll pans the map only while s_inGame_state equals IN_WAR
	 * (3), which is declared further down.
	 */
	public static final int IN_START = 0;
	public static final int IN_WAIT = 1;

	public static final int IN_SHOP = 4;
	public static final int IN_TALK = 5;
	public static final int IN_HELP = 6;
	public static final int IN_NOMONEY = 7;
	public static final int IN_MENU = 11;
	public static final int IN_AISHOP = 99;

	public static final int MENU_IN_GAME = 0;
	public static final int MENU_IN_HELP = 1;
	public static final int MENU_IN_SOUND = 2;
	public static final int MENU_IN_BACK = 3;
	public static final int MENU_IN_EXIT = 4;

	public static final int MENU_START = 0;
	public static final int MENU_CONTINUE = 1;
	public static final int MENU_FARM = 2;
	public static final int MENU_MOREGAME = 3;
	public static final int MENU_SCORE = 4;
	public static final int MENU_SOUND = 5;
	public static final int MENU_HELP = 6;
	public static final int MENU_ABOUT = 7;
	public static final int MENU_EXIT = 8;

	/**
	 * Logical key ids 0 to 10; GKEY_AMOUNT (11) is their count and so the size to use for an array
	 * indexed by them.
	 */
	static final byte GKEY_ALLKEY = 0;
	static final byte GKEY_UP = 1;
	static final byte GKEY_DOWN = 2;
	static final byte GKEY_LEFT = 3;
	static final byte GKEY_RIGHT = 4;
	static final byte GKEY_FIRE = 5;
	static final byte GKEY_SOFTLEFT = 6;
	static final byte GKEY_SOFTRIGHT = 7;
	static final byte GKEY_JING = 8;
	static final byte GKEY_XING = 9;
	static final byte GKEY_ZERO = 10;

	static final byte GKEY_AMOUNT = 11;

	public static final int IN_WAR = 3;
	public static final int IN_321 = 2;

	public static final int IN_WIN = 9;
	public static final int IN_FAILD = 10;

	static final int SCREEN_ALPHA_COLOR0 = 0x80ff0000;

	final static int LOADING_RECT_COLOR0 = 0xffffffff;
	final static int LOADING_RECT_COLOR1 = Color.rgb(156, 0, 255);
	final static int LOADING_RECT_COLOR2 = 0xffffffff;

	static final int UI_RECT_COLOR_BG = Color.rgb(240, 226, 209);
	static final int UI_RECT_COLOR_FG = Color.rgb(196, 180, 160);
	static final int UI_RECT_COLOR_MID = 0xff000000;
	static final int GAME_TECH_MAX = 3;
	static final int GAME_TECH_NORMAL = 0;
	static final int GAME_TECH_UP = 1;
	static final int GAME_TECH_NO = 2;
	static final String GAME_TECH_LOG = "      <<科技大全>>";

	public static final int ANCHOR_VH = 3;
	public static final int ANCHOR_LV = 6;
	public static final int ANCHOR_LT = 20;
	public static final int ANCHOR_RT = 24;
	public static final int ANCHOR_LB = 36;
	public static final int ANCHOR_RB = 40;
	public static final int ANCHOR_HB = 33;

	static final int GAME_MAXNUM = 9999;
	static final int GAME_COUNTTER_START = 1;
	static final int GAME_COUNTER_0 = 0;
	static final int GAME_COUNTER_1 = 1;
	static final int GAME_COUNTER_2 = 2;
	static final int GAME_COUNTER_3 = 3;
	static final int GAME_COUNTER_4 = 4;
	static final int GAME_COUNTER_ALL = 5;
	/**
	 * Equals 2 to the power 30.
	 */
	static final int GAME_MAXCOUNT = 1073741824;
	static final int GAME_FRAME = 21;
	static final int GAME_COUNT = 47;

	static final int UI_RECT_MOVEFLAG_UD = 0;
	static final int UI_RECT_MOVEFLAG_LR = 1;

	static final int ACTION_UI_TOP = 0;
	static final int ACTION_UI_FIGHT_DOWN_A = 1;
	static final int ACTION_UI_FIGHT_DOWN_B = 2;
	static final int ACTION_UI_FARM_TOP = 3;
	static final int ACTION_UI_FARM_DOWN = 4;
	static final int ACTION_UIMENU_SKILL = 0;
	static final int ACTION_UIMENU_SMALL = 1;
	static final int ACTION_UIMENU_BIG = 2;

	/**
	 * Purchase results. In this class these are only ever set to true, each by its dialog after a
	 * send reports sendok, just before doneSms is called on the active view.
	 */
	public static boolean is_activate_game = false;// 是否激活
	public static boolean is_add_tech = false;// 是否购买了科技
	public static boolean is_add_money = false;// 是否购买了金币
	public static boolean is_experience_package = false;// 是否购买了体验包
	public static boolean is_add_bread = false;// 是否购买了面包

	public static boolean is_add_fruit_attribute = false;// 是否购买了水果属性
	public static boolean is_add_ani_attribute = false;// 是否购买了动物属性
	public static boolean is_reduce_man_attribute = false;// 是否降低了人类属性

	public static boolean is_youxizhong = false;
	public static int tech_tishi_count = 1;
	public static int package_tishi_count = 1;
	public static int bread_tishi_count = 1;

	/**
	 * Tech index of the last attribute chosen in a purchase list. Fruit items map to 0 to 3,
	 * animal items to 4 to 6 and woodcutter items to 7 to 9, which follows the SKILL_TYPE_* and
	 * SKILL_STR order. The value is left here after the dialog closes.
	 */
	public static int skillpoint = 0;
	/**
	 * Holds the distanceX of the latest scroll event and is read again inside onScroll for the pan
	 * checks; move_y is never written in this class.
	 */
	public float move_x;
	public float move_y;

	static final int SOUND_NAME_TITLE = 0;
	static final int SOUND_NAME_SPLASH = 1;
	static final int SOUND_NAME_FIGHT = 2;
	static final int SOUND_NAME_WIN = 3;
	static final int SOUND_NAME_LOSE = 4;

	static final int MAX_SOUND = 5;

	/**
	 * Slot layout of the saved record: slot 0, skill levels in 1 to 10 (ten slots, as
	 * SKILL_AMOUNT), effort counters in 11 to 30, plants in 31 to 54, tech count in 55, money in
	 * 56 and level in 57. RMS_SIZE works out to 58, enough for index 57.
	 */
	static final int RMS_FIRST = 0;
	static final int RMS_SKILL_LEVEL_START = 1;
	static final int RMS_SKILL_LEVEL_END = 10;
	static final int RMS_EFFORT_COUNT_START = 11;
	static final int RMS_EFFORT_COUNT_END = 30;
	static final int EFFORT_AMONT = 10;
	static final int RMS_PLANT_START = 31;
	static final int RMS_PLNAT_END = 54;
	static final int RMS_MONEY = 56;
	static final int RMS_LEVEL = 57;
	static final int RMS_SIZE = RMS_LEVEL + 1;
	static final int RMS_TECH_NUM = 55;
	static final String RMS_NAME = "AD";

	static final int GAME_ROUND_MONEY = 10;

	static final int LEVEL_BIG_LEVEL = 10;
	static final int LEVEL_MAX_LEVEL = 30;

	static final int LIVE_TYPE_LAND = 0;
	static final int LIVE_TYPE_WATER = 1;
	static final int LIVE_TYPE_AIR = 2;

	static int LIVE_ALPHA_W = 50;
	static int LIVE_ALPHA_H = 80;

	static int LIVE_RANDOM_ATT = 5;

	static final int PLNAT_ACTION_START = 0;
	static final int PLANT_ACTION_OK = 1;

	static final int ADD_EVERYLEVEL_COUNT = 3;

	static final int FARM_STATE_NORMAL = 0;
	static final int FARM_STATE_BUY = 1;
	static final int FARM_STATE_SELL = 2;
	static final int FARM_STATE_NOMONEY = 3;

	static final int SHOP_STATE_BUY = 0;
	static final int SHOP_STATE_NOMONEY = 3;
	static final int SHOP_STATE_BUY_OLD = 2;
	static final int SHOP_STATE_BULLET = 1;

	static final int MAP_ROAD_ONE = 1;
	static final int MAP_ROAD_TWO = 2;
	static final int MAP_ROAD_THREE = 3;
	static final int MAP_ROAD = 0;
	static final int MAP_BUILD = 1;
	static final int MAP_TREE = 2;
	static final int MAP_END = 3;

	static int SCREEN_SHAKE_SIZE = 4;
	/**
	 * Worked out once at class load as 4 << 1 = 8. Each initData method sets the size and
	 * recomputes this, because changing SCREEN_SHAKE_SIZE alone would not update it.
	 */
	static int SCREEN_SHAKE_DOUBLESIZE = SCREEN_SHAKE_SIZE << 1;

	/**
	 * Width of the battle map used by onScroll as the left panning limit: the view is not moved
	 * once the right screen edge would pass this many pixels.
	 */
	static final int MAP_MAX_LENGTH = 854;
	static final int MAP_MAX_ROAD = 3;
	static final int MAP_MAX_ANI_ONEROAD_NUM = 5;

	static int SOUND_RECT_W = 30;
	static int SOUND_RECT_H = 25;

	/**
	 * The digit keys use their character codes ('0' is 48, '2' is 50, '8' is 56); 42 and 35 are
	 * the codes of '*' and '#'. The arrow and soft keys reuse the small GKEY_* numbers.
	 */
	static final int DEVICE_ZERO = 48;
	static final int DEVICE_NUM2 = 50;
	static final int DEVICE_NUM4 = 52;
	static final int DEVICE_NUM5 = 53;
	static final int DEVICE_NUM6 = 54;
	static final int DEVICE_NUM8 = 56;
	static final int DEVICE_LEFT_ARROW = 3;
	static final int DEVICE_RIGHT_ARROW = 4;
	static final int DEVICE_MIDDLE = 5;
	static final int DEVICE_UP_ARROW = 1;
	static final int DEVICE_DOWN_ARROW = 2;
	static final int DEVICE_LEFT_SOFT = 6;
	static final int DEVICE_RIGHT_SOFT = 7;
	static final int DEVICE_XING = 42;
	static final int DEVICE_JING = 35;

	static final int FARM_MAX_RECT = 12;
	static final int FARM_WIDTH = 3;
	static final int FARM_NUM_TYEP = 0;
	static final int SECOND_STR_COLOR = 0xff000000;
	static final int SECOND_STR_SOFT_COLOR = 0xffff0000;
	static final int FARM_NUM_RANK = 1;
	static final int FARM_NUM_NULL = -1;

	/**
	 * Actual display width, read in onCreate. Every width test in the class compares this with
	 * 240, 480, 800 and 854; any other width creates no view, and the later branches then do
	 * nothing.
	 */
	static int screen_widht;
	static int screen_height;

	/**
	 * Defaults for a 480x320 landscape layout. The 480 branch of onCreate calls no initData
	 * method, so these initial values are what it uses. They are not final so the other widths can
	 * overwrite them.
	 */
	static int SCREEN_WIDTH = 480;
	static int SCREEN_HEIGHT = 320;
	/**
	 * Derived statics like these are computed only once, from the 480x320 defaults at class load.
	 * That is why each initData method recomputes every derived value after changing the base
	 * sizes.
	 */
	static int SCREEN_WIDTH_HALF = SCREEN_WIDTH >> 1;
	static int SCREEN_HEIGHT_HALF = SCREEN_HEIGHT >> 1;
	static int STR_W = 16;
	static int SCREEN_MAX_NUM = 4;
	static int SCREEN_STRSOFT_OFF = 6;
	static final int SCREEN_ALPHA_SIZE = 80;
	/**
	 * With the defaults, 480 / 80 = 6 columns and 320 / 80 = 4 rows, giving 24 cells.
	 */
	static int SCREEN_ALPHA_W_NUM = SCREEN_WIDTH / SCREEN_ALPHA_SIZE;
	static int SCREEN_ALPHA_H_NUM = SCREEN_HEIGHT / SCREEN_ALPHA_SIZE;
	static int SCREEN_ALPHA_NUM = SCREEN_ALPHA_W_NUM * SCREEN_ALPHA_H_NUM;
	static int SCREEN_HELP_UI = 40;

	static int SECOND_UI_H = 140;
	static int SECOND_UI_V = 20;
	/**
	 * With the defaults, 320 - 140 = 180 for the end line, 180 + 20 = 200 for the text row, and
	 * 320 - 50 - 30 = 240 for the answer row.
	 */
	static int SECOND_END_Y = SCREEN_HEIGHT - SECOND_UI_H;
	static int SECOND_STRX = 50;
	static int SECOND_STRY = SECOND_END_Y + SECOND_UI_V;
	static int SECOND_SHIFOU_OFF = 25;
	static int SECOND_SHIFOU_Y = SCREEN_HEIGHT - SECOND_SHIFOU_OFF * 2
			- 30;

	/**
	 * With the defaults, the bar sits at y 192 and is 288 wide. The outer frame adds one pixel on
	 * each side, giving 290 by 34.
	 */
	static int LOADING_RECTY = SCREEN_HEIGHT * 6 / 10;
	static int LOADING_RECTW = SCREEN_WIDTH * 6 / 10;
	static int LOADING_RECT_OFF = 1;
	static int LOADING_RECT_OFFW = LOADING_RECTW + LOADING_RECT_OFF * 2;
	static int LOADING_RECTH = 32;
	static int LOADING_RECT_OFFH = LOADING_RECTH + LOADING_RECT_OFF * 2;

	final static char[] GAME_NUMSTRING = { '一', '二', '三', '四', '五', '六', '七',
			'八', '九', '十' };
	static int GAME_PHOTO_SIZE = 100;
	static int GAME_HAND_OFFY = 20;

	static int SOUND_ON_X = 45;
	static int SOUND_ON_Y = 145;
	static int SOUND_OFF_Y = 185;
	/**
	 * 240 + 30 - 5 = 265 for the default layout.
	 */
	static int SOUND_RECT_X = SCREEN_WIDTH_HALF + SOUND_RECT_W - 5;
	static int SOUND_RECT_Y = 155;
	static int GAME_RANDOMMONEY_X = SCREEN_WIDTH_HALF + 20;
	static int GAME_RANDOMMONEY_Y = 130;

	static int SHOP_POINT_X = 192;
	static int SHOP_POINT_Y = 280;

	static int INMENU_START_Y = 78;
	static int INMENU_OFFY = 10;

	static int UI_RECT_OFF = 7;
	/**
	 * 7 << 1 = 14 and 14 << 1 = 28. UI_RECT_LINE_OFF is four times UI_STR_OFFH, which is 4.
	 */
	static int UI_RECT_DOUBLEOFF = UI_RECT_OFF << 1;
	static int UI_RECT_FOUROFF = UI_RECT_DOUBLEOFF << 1;
	static int UI_STR_OFFH = 1;
	static int UI_RECT_LINE_OFF = (UI_STR_OFFH + UI_STR_OFFH + UI_STR_OFFH + UI_STR_OFFH);
	static int UI_SCREEN_OPEN_TIME = 800;

	static int UI_RECT_OPENTIME_SLOW = 1000;
	static int UI_RECT_OPENTIME_MID = 500;
	static int UI_RECT_OPENTIME_FAST = 200;

	static int MAP_SMALLSIZE = 16;
	/**
	 * 16 << 2 = 64. The three 64-pixel rows end at 60 + 192 = 252, and the UI line sits at 252 +
	 * 45 - 64 = 233.
	 */
	static int MAP_BIGSIZE = MAP_SMALLSIZE << 2;
	static int MAP_START_Y = 60;
	static int MAP_ENDY = MAP_START_Y + MAP_BIGSIZE + MAP_BIGSIZE
			+ MAP_BIGSIZE;
	static int MAP_UI_Y = MAP_ENDY + 45 - MAP_BIGSIZE;

	static int MAP_ELEMENT_OFFX = 240;
	static int MAP_MOVE_V = 4;
	static int MAP_MOVE_MAX_V = 16;

	static int ACTION_MAX_COUNT = 10;
	static int ACTION_OFF_X = 40;

	static final int MAN_TYPE_THIN = 0;
	static final int MAN_TYPE_NORMAL = 1;
	static final int MAN_TYPE_ROBUST = 2;
	static final int MAN_TYPE_FAT = 3;

	static final int MAN_RUN_V = 10;
	static final int MAN_HP_ROUNDOFF = 2;
	static final int MAN_START_DEFEND = 1;
	static final int MAN_HAT_DEFEND = 5;
	static final int MAN_MIN_HURT = 1;
	static final int MAN_START_HP = 100;
	// 动作类型
	static final int MAN_ACTION_MOVE = 0;
	static final int MAN_ACTION_ATTACK = 1;
	static final int MAN_ACTION_DOWN = 2;
	static final int MAN_ACTION_MOVE_ANGRY = 3;
	static final int MAN_ACTION_ATTACK_ANGRY = 4;
	static final int MAN_ACTION_DOWN_ANGRY = 5;
	static final int MAN_ACTION_DEAD = 6;
	static final int MAN_ACTION_HURT = 7;
	static final int MAN_ACTION_HATMAN_OFF = 8;

	static final int MAN_ANGRY_HP = 50; // 进入暴怒的血量

	static final int MAN_START_ATTACK = 10;
	static final int MAN_START_MOVE_V = 400; // 出生速度
	static final int MAN_START_ATTACK_V = 400;
	static final int MAN_MAX_ACTION_V = 1025;

	static final int MAN_SPE_NULL = -1;
	static final int MAN_SPE_NORMAL = 0; // 普通
	static final int MAN_SPE_NOHURT = 1; // 无视伤害
	static final int MAN_SPE_MISS = 2; // 闪避
	static final int MAN_SPE_CRIT = 3; // 暴击
	static final int MAN_SPE_DIZZY = 4; // 晕眩

	/**
	 * Per-woodcutter tables indexed by MAN_TYPE_* (0 thin to 3 fat), so every array in this group
	 * needs exactly four entries.
	 */
	final static int[] MAN_WALK_V = { 4, 4, 3, 3 };
	final static int[] MAN_DOWN_X = { 20, 25, 20, 0 }; // 下腰时间
	final static int[] MAN_ATT_FRAME = { 6, 6, 7, 18 };
	final static String[] MAN_NAME = { "锯子珂", "电锯峰", "斧头强", "啤酒华" };
	final static String[] MAN_TALK_STR = { "高灵敏度", "砍树达人", "结实耐打", "爱发酒疯" };
	final static String[] MAN_SPE_STR = { "（特）", "（特）", "（特）", "（特）" };

	static int MAN_SEP_OFF_X = 60;
	static int MAN_SPE_OFF_Y = 100;
	static int MAN_HURT_Y = 20;
	static int MAN_TALK_NAME_X = SCREEN_WIDTH_HALF - 35;
	static int MAN_TALK_NAME_Y = 215;
	static int[] MAN_ATT_SIZE = { 70, 70, 70, 80 };

	// 属性
	static final int[] MAN_START_STR = { 10, 20, 30, 40 };
	static final int[] MAN_START_PHY = { 10, 20, 30, 40 };
	static final int[] MAN_START_NIM = { 20, 15, 10, 5 };
	static final int[] MAN_START_MISS = { 13, 8, 5, 2 };
	static final int[] MAN_START_CRIT = { 2, 5, 8, 10 };

	// 动物
	static final int ANI_MAX_CHOOSE_LINE = MAP_BIGSIZE * 5 + 40;
	static final int ANI_TYPE_PANDA = 0;
	static final int ANI_TYPE_JOCKO = 1;
	static final int ANI_TYPE_TIGER = 2;
	static final int ANI_TYPE_SEAL = 3;
	static final int ANI_TYPE_HAMSTER = 4;
	static final int ANI_TYPE_BEE = 5;

	static final String[] ANI_NAME = { "潘达", "贾克", "泰格", "赛尔", "哈姆", "蜜蜂" };
	/**
	 * Animal stat tables indexed by ANI_TYPE_* from panda (0) to bee (5).
	 */
	static final int[] ANI_START_STR = { 10, 20, 25, 30,1,1 };
	static final int[] ANI_START_PHY = { 10, 20, 25, 30,1,1 };
	static final int[] ANI_START_NIM = { 10, 20, 25, 10,1,1 };
	static final int[] ANI_START_MISS = { 1, 5, 8, 5,1,1};
	static final int[] ANI_PRICE = {25, 50, 80, 125,100 };

	final static int[] ANI_SHOOT_FRAME = { 6, 8, 11, 9 ,1,1};
	static final int[] ANI_SHOOT_X = { 85, 10, 110, 115 ,1,1};
	static final int[] ANI_SHOOT_Y = { 40, 80, 65, 45 ,1,1};

	static final int ANI_ACTION_WAIT = 0;
	static final int ANI_ACTION_ATTACK = 1;

	static final int ANI_BEE_SIZE = 100;
	static final int ANI_ACTION_DEAD = 2;

	static final int ANI_START_X = 40;
	static final int ANI_START_DEFEND = 1;
	static final int ANI_START_HP = 100;
	static final int ANI_START_POWER = 400;
	static final int ANI_START_ATTACK_V = ANI_START_POWER;
	static final int ANI_START_MOVE_V = 500;

	static final int ANI_SPE_NORMAL = 0;
	static final int ANI_SPE_MISS = 1;
	static final int ANI_SPE_CRIT = 2;
	static final int ANI_BEAT_SIZE = 64;
	static int ANIS_HEAD_OFFW = 5;

	// 水果
	static final int FRUIT_TYPE_APPLE = 0;
	static final int FRUIT_TYPE_WATER_MELON = 1;
	static final int FRUIT_TYPE_PINEAPPLE = 2;
	static final int FRUIT_TYPE_COCONUT = 3;
	static final int FRUIT_TYPE_BREAD = 4;
	static final int FRUIT_COUNT_V = 12;

	/**
	 * ADD_TYPE holds nine small numbers from 0 to 3. ADD_CODE is a table of 30 rows, the same
	 * count as LEVEL_MAX_LEVEL, each row a list of digit strings of its own length.
	 */
	static final int ADD_TYPE[] = { 0, 1, 2, 0, 1, 3, 1, 2, 3 };
	static final String ADD_CODE[][] = {

			{ "0008", "0030", "1053", "0073", "00100" },

			{ "0008", "0025", "2045", "1070", "1090", "1095", "10105",
					"01110", "00115" },

			{ "2008", "2025", "1035", "1055", "0075", "2090", "10110",
					"00115", "01120", "00122", "10130" },

			{ "1008", "0020", "1033", "2050", "1071", "2089", "1099", "20105",
					"20108", "11115", "01119", "01127", "10130" },

			{ "2008", "2020", "0154", "0063", "1080", "01103", "20120",
					"10135", "00150", "20158", "20162", "10168", "01173",
					"20180" },

			{ "1008", "0125", "2035", "0043", "2053", "1058", "0162", "0068",
					"0170", "2075", "2088", "1092", "01100", "00106", "20111",
					"10118" },

			{ "0108", "2020", "2050", "0155", "2080", "2090", "10100", "01110",
					"20115", "20123", "01135", "01138", "00143", "10148",
					"20155", "10161", "20170" },

			{ "2008", "1018", "0040", "2055", "0160", "2065", "1070", "0075",
					"1178", "2080", "2085", "2086", "0193", "00100", "20111",
					"10119", "10125", "10132", "10135" },

			{ "2008", "2020", "2025", "1128", "1032", "2035", "0145", "1146",
					"2050", "2060", "2063", "2065", "2065", "2066", "2068",
					"2069", "2074", "1180", "0190", "0195", "1099", "20103",
					"20105" },

			{ "1108", "2015", "1138", "0140", "0142", "1045", "2050", "2055",
					"1156", "0158", "0168", "0070", "1180", "0185", "0185",
					"2086", "2088", "2090", "2092", "2093", "2099", "01100",
					"20102", "20106", "10107", "01110" },

			{ "1008", "0146", "0062", "0064", "3068", "0070", "0175" },

			{ "3006", "1015", "1025", "1035", "0036", "0140", "0045", "1155",
					"1158", "1159", "1159" },

			{ "1106", "0020", "3023", "0035", "0038", "0145", "1050", "3053",
					"3055", "3056", "3056", "3058" },

			{ "0106", "0122", "3025", "0128", "1035", "1138", "0045", "1048",
					"0052", "0052", "1153" },

			{ "3006", "1108", "0109", "1112", "1115", "3118", "0125", "0126",
					"1030", "1035", "0038", "3040", "3041", "3045", "3045",
					"3046" },

			{ "0006", "3118", "3022", "3023", "0025", "1032", "1135", "3136",
					"1138", "0140", "0045", "1046", "0148", "3150", "3155",
					"3155", "3155", "3155", "3155" },

			{ "1006", "3012", "1115", "3116", "0118", "3020", "3022", "1028",
					"0130", "1131", "1032", "1035", "0036", "1038", "3142",
					"3144", "3148", "3149", "3155" },

			{ "0106", "0113", "3016", "0025", "1026", "1128", "0030", "1135",
					"0136", "0137", "1139", "3041", "3144", "1145", "0046",
					"3048", "3152", "3155", "3156", "3156", "3158" },

			{ "1106", "3108", "3009", "3112", "0113", "1015", "1118", "3119",
					"0123", "0125", "0128", "3130", "1033", "0035", "3036",
					"1038", "1140", "1144", "3148", "3150", "3151", "3153",
					"3154", "3155", "3155", "3156", "3156" },

			{ "1106", "3108", "3110", "3115", "1116", "1018", "3119", "3120",
					"0122", "1126", "3128", "1130", "1135", "0140", "0043",
					"3048", "0155", "0158", "3167", "3169", "3170", "3178",
					"3180", "3190", "3191", "3193", "31100", "31105", "3105",
					"31108" },

			{ "1005", "2008", "2110", "2010", "2012", "3015", "2018", "1120",
					"2125", "2035", "2047", "3050", "2055", "1160", "2165" },

			{ "3006", "2115", "1030", "1032", "1036", "2036", "2137", "1040",
					"2042", "1143", "1144", "1145", "1056", "1060", "1071",
					"2077", "2180" },

			{ "1108", "2016", "2020", "3026", "2027", "2035", "2140", "1045",
					"1146", "3047", "2148", "2050", "2062", "2178", "1088",
					"1190", "1095", "11100" },

			{ "2110", "3015", "2115", "3018", "2126", "1030", "1145", "2048",
					"1055", "2058", "2068", "2068", "3070", "2178", "2185",
					"1198", "11100", "31110", "21118", "21123", "10129" },

			{ "3005", "3020", "1135", "2136", "1138", "1140", "3142", "2145",
					"2155", "1058", "1060", "2160", "2069", "1170", "3175",
					"3176", "3176", "3185", "2088", "1092", "2099", "20101",
					"20109", "30113" },

			{ "2006", "2115", "3118", "3030", "3032", "2036", "1038", "1140",
					"3145", "1155", "2156", "2060", "3163", "1068", "2070",
					"3173", "3175", "3178", "3178", "1184", "1094", "31111",
					"31118", "21121", "11129", "31132", "11135" },

			{ "1008", "2012", "3030", "1135", "3136", "2145", "3048", "3055",
					"1058", "2165", "1168", "1070", "1075", "2080", "1082",
					"1086", "3087", "3088", "3089", "3089", "3092", "30103",
					"30114", "10120", "21124", "11125", "10127", "10133",
					"20137" },

			{ "2112", "3130", "2146", "3050", "2055", "1056", "1162", "2063",
					"1165", "2166", "2170", "1175", "3076", "3177", "1178",
					"2080", "2082", "1085", "1195", "20100", "11107", "31112",
					"31119", "31125", "31130", "20133", "10138", "20142",
					"20147", "31150", "31155", "31160" },

			{ "1108", "2112", "3113", "3015", "3116", "2120", "1025", "1126",
					"3130", "2133", "2136", "2137", "3138", "1040", "2042",
					"3044", "1045", "2146", "1152", "2058", "1159", "3066",
					"3070", "3071", "3072", "3073", "3178", "1085", "2090",
					"3193", "31104", "31112", "31119", "11121", "10125",
					"31128", "31130", "21134" },

			{ "1110", "2130", "3131", "3140", "3140", "1145", "1055", "3158",
					"3162", "2163", "1168", "3170", "1185", "1186", "2188",
					"2095", "30100", "21100", "11105", "21106", "31108",
					"21112", "20115", "31118", "31125", "31126", "31132",
					"21140", "30148", "30151", "10160", "21165", "31167",
					"31170", "31172", "11175", "10178", "31181", "30183",
					"21185", "21186", "11188", "11190" } };

	static final String[] FRU_NAME = { "苹果", "西瓜", "菠萝", "椰子", "面包" };

	static int FRUIT_UI_X = 20;
	static int FRUIT_UI_Y = 0;
	static int FRUIT_UI_OFF_X = 50;
	static int FRUIT_UI_OFF_X2 = 40;
	static int FRUIT_UI_NUM_X = 30;
	static int FRUIT_UI_NUM_Y = 30;

	/**
	 * Fruit tables indexed by FRUIT_TYPE_*. The bread entry at index 4 has zero weight, hardness,
	 * dizziness and crit.
	 */
	static final int[] FRUIT_WEIGHT = { 10, 30, 20, 20, 0 }; // 水果的重量
	static final int[] FRUIT_HARD = { 9, 9, 22, 27, 0 }; // 水果的硬度
	static final int[] FRUIT_DIZZY = { 1, 1, 1, 10, 0 }; // 晕眩能力
	static final int[] FRUIT_CRIT = { 1, 1, 10, 1, 0 }; // 暴击几率
	static final int FRUIT_START_V = 8;
	static final int FRUIT_START_ATT = 10;
	static final int FRUIT_PHY_SIZE = 16;
	static final int FRUIT_ACTION_FLY = 0;
	static final int FRUIT_ACTION_BOMB = 1;
	static final int FRUIT_TYEP_NULL = -1;

	static final String NOMOMEY = "我是铁，不是钢，没面包，不上场。";

	static final String[] LOAD_LOG = {
			"兴旺是一个目标，精致是一种态度，打跑你就是我的任务。",
			"当我们甜美的水果飞出去的时候，你头疼，我心疼啊。",
			"保护森林，人人有责；我家没了，你得负责!",
			"缘分很简单，就是你踩了一脚猿猴的粪便。",
			"我是狮子'做'的，你是哪个'做'的？",
			"老虎不发猫，你当我病危啊？",
			"下辈子当牛做马，我一定会给你拔草吃的。",
			"两只小蜜蜂呀，飞到你头上呀，飞呀，哒哒。",
			"我会把你的头砸成四十五度，不让你的泪水留下来。",
			"水果现在老值钱了，我扔给你几个，你赶紧走吧。",
			"菠萝菠萝蜜，送你下地狱。",
			"每天一苹果，医生远离你。送君好几个，医生等着你。",
			"虽然我胖是胖了点，但是我一点都不粗鲁。", "路漫漫你走远兮，吾的目的打跑你。", };

	/**
	 * Three green-yellow shades built with Color.rgb, so each value is a fully opaque ARGB int.
	 */
	final static int[] LOAD_STR_COLOR = { Color.rgb(234, 255, 0),
			Color.rgb(204, 255, 0), Color.rgb(174, 255, 0) };

	/**
	 * Each entry starts with a one-letter 'u' or 'd' tag in front of the spoken text.
	 */
	static final String[] SPLASH_STR = { "u我是一个伐木工，", "u砍树本领强。", "u我要把那小树林，", "u变成飞机场。", "u啊！", "u谁呀！",
			"d既然你诚心诚意的请教了，", "d我们就大发慈悲的告诉你，", "d为了防止森林被破坏，", "d为了守护家园的和平，",
			"d贯彻爱与真实的邪恶，", "d可爱又勇猛的动物角色，", "d熊猫，", "d猩猩，", "d老虎，", "d海豹，",
			"d我们是保护森林的守卫队！", "d痛苦，痛苦的明天在等着你们！", "d就是这样！", "u我一定会回来的！！！", };

	/**
	 * Skill indices 0 to 9 follow the same order as SKILL_STR and the rows of SKILL_FUNC.
	 * SKILL_MAX_LEVEL of 3 matches both the three columns of each SKILL_FUNC row and the level
	 * limit of 3 checked in the purchase dialogs.
	 */
	static final int SKILL_AMOUNT = 10;
	static final int SKILL_MAX_LEVEL = 3;
	static final int SKILL_TYPE_JYA = 0;
	static final int SKILL_TYPE_JYB = 1;
	static final int SKILL_TYPE_JYC = 2;
	static final int SKILL_TYPE_HF = 3;
	static final int SKILL_TYPE_CNG = 4;
	static final int SKILL_TYPE_SSBC = 5;
	static final int SKILL_TYPE_XFJ = 6;
	static final int SKILL_TYPE_NF = 7;
	static final int SKILL_TYPE_DWX = 8;
	static final int SKILL_TYPE_XY = 9;

	final static String[] SKILL_STR = { "增加水果密度", "增加水果暴击能力", "增加水果晕眩能力",
			"增加水果生产速度", "增加动物体质", "增加动物力量", "增加动物敏捷", "降低伐木工防御", "降低伐木工体质",
			"降低伐木工速度", };

	/**
	 * ======================= 关于面板 ============================
	 */
	static int GAME_ABOUT_Y = 50;
	static int GAME_ABOUNT_OFF = 22;
	static int GAME_TECH_LEVEL_Y = SCREEN_HEIGHT_HALF + 25;
	static int GAME_TECH_LEAF_X = SCREEN_WIDTH_HALF - 30;
	static int GAME_TECH_LEAF_Y = SCREEN_HEIGHT_HALF + 35;
	static int GAME_TECH_LEAF_OFF = 20;
	static int GAME_TECH_MONEY_RECT = 6025;
	static int GAME_NUM_Y = 6;
	static int GAME_NUM_X = SCREEN_WIDTH_HALF - 110;
	/**
	 * ======================= 游戏介绍 ============================
	 */
	final static String[] GAME_ABOUT_STR = { "丛林奇兵    策略类", "游戏版本号 ：1.0",
			"感谢您对示例工作室的支持，打造精品游戏，我们一直努力着。",
			"如有任何意见和建议，也请联系我们。", "示例工作室", "客服电话：010-00000000", "", };
	final static String[] GAME_HELP_PAGE = { "剧情篇", "操作篇", "场景篇", "属性篇" };
	static final String[][] GAME_HELP_STR = {
			{
					"在袖珍森林里，动物们原本过着安静的生活。突然有一天，随着一阵嘈杂的电锯声，打破了袖珍森林的宁静。"
							+ "原来是有一家伐木公司看上了这里广博的树木资源，准备将这个森林夷为平地。动物们的生存受到了威胁，于是邀请爱护环境的你指挥它们一起保护家园，"
							+ "力将侵入者们驱逐出去。" },
			{
					"拖动下方动物，放在可防御区域",
					"添加一个战士。",
					"操作流程：使用面包购买动物后，除地鼠外，需点击动物装备水果子弹。当水果数量不足时，动物不会攻击伐木工。游戏胜利可获得RM币和科技叶提升动物们的战斗力。" },
			{ "前线：与伐木工们进行战斗，阻挡伐木工前进。",
					"后勤：种植面包树和其他水果子弹植物。", "科技：提升动物战斗能力，或减弱伐木工属性。", "成就：战斗中获取所有荣誉的展示地点。",
					"兵法：查看游戏的帮助内容。" },
			{ "力量：影响动物的力气和人类的伤害力。", " 敏捷：影响动物和人类的速度。",
					"体质：影响人类和动物的抗击打能力。", "密度：影响水果的伤害能力。", "重量：影响水果的飞行距离。" }, };
	final static String[] TEACH_LOG = { "欢迎您加入到森林保卫战的行列，我们的战士等您很久了！",
			"虽然您很聪明，但是我还是要描述一下战场的基本情况。",
			"屏幕左方是森林的入口，也就是我们要坚守的阵地。", "屏幕右方是伐木公司的进攻方向，他们能从三条道路采取行动。",
			"屏幕上方显示的数据分别为面包和四种子弹的数量。面包用来购买奇兵。",
			"战斗结束后在后勤处您可以看到植物界面。植物的数量影响果实的生长速度。",
			"现在请您拖动下面商店中的动物到任意区域，放在可添加区域，就添加了一位熊猫战士了。", "--------------------",
			"熊猫已经上场了，但是在奇兵没有装备子弹，或者子弹用完的时候，它是不会战斗的。", "现在您需要点击它来装备苹果子弹，（地鼠奇兵是不需要子弹的）。",
			"--------------------", "熊猫可以参加战斗了！看前方，出现了一个伐木工。",
			"根据熊猫的属性，在伐木工到达了一定位置时，熊猫会自动攻击。",
			"----------------------------------------------------------", "一个小伐木工是很容易击败的！接下来守卫森林的重任就交给你了！", };
	static int TEACH_MAX_STR = 8;
	static int SOFT_OFFW = 7;
	static int SOFT_OFFH = 7;
	static int MENU_LEFT_STARTY = 28;
	static int MENU_RIGHT_STARTY = 20;
	static int MENU_LEFT_OFFH = 26;
	static int MENU_RIGHT_OFFH = 16;
	static int RECTW = 50;
	static int RECTH = 35;
	// 左右软键的触摸区域
	static Rect SOFT_LEFT_RECT = new Rect(0, SCREEN_HEIGHT - RECTH, RECTW, SCREEN_HEIGHT);
	static Rect SOFT_RIGHT_RECT = new Rect(SCREEN_WIDTH - RECTW, SCREEN_HEIGHT - RECTH, SCREEN_WIDTH,
			SCREEN_HEIGHT);
	/**
	 * Fixed coordinates that no initData method rescales.
	 */
	static Rect INGAME_UP = new Rect(70, 0, 170, 40);
	static Rect INGAME_DONW = new Rect(70, 240, 170, 280);
	static Rect INGAME_LEFT = new Rect(0, 110, 40, 210);
	static Rect INGAME_RIGHT = new Rect(200, 110, 240, 210);
	static Rect SURE = new Rect(100, 140, 150, 190);

	/**
	 * ======================= 农场 ================================
	 */
	static int FARM_HAND_X = 155;
	static int FARM_HAND_Y = 115;
	static int FARM_HAND_OFF_X = 62;
	static int FARM_HAND_OFF_Y = 44;
	static int FARM_GRADE_OFF = 5;

	static int FRAM_MONEY_X = 150;
	static int FARM_MONEY_Y = 6;
	static int FARM_MONEY_OFF = 45;
	static int FARM_FRU_X = 15;

	static int FARM_SELL_X = 85;
	static int FARM_SELL_YES = 90;
	static int FARM_SELL_NO = 50;

	static int FARM_BACK_Y1 = 270;
	static int FARM_BACK_Y2 = 290;
	static int FARM_BACK_H1 = 50;
	static int FARM_BACK_H2 = 12;
	/**
	 * ======================== 成就 ===============================
	 */
	static final int EFFORT_TYPE_CCSG = 0;
	static final int EFFORT_TYPE_YFDG = 1;
	static final int EFFORT_TYPE_PGDR = 2;
	static final int EFFORT_TYPE_XGTL = 3;
	static final int EFFORT_TYPE_BLBLM = 4;
	static final int EFFORT_TYPE_YZWJX = 5;
	static final int EFFORT_TYPE_YLP = 6;
	static final int EFFORT_TYPE_WKDS = 7;
	static final int EFFORT_TYPE_XYR = 8;
	static final int EFFORT_TYPE_SLSWZ = 9;
	static final int EFFORT_MAX_COUNT = 9999;

	static final int[] PLANT_PRICE = { 18, 38, 58, 88, 25 };// 价格
	static final int[] PLANT_FUC = { 1, 1, 1, 1, 5 };// 植物功能
	static final String[] PLANT_SHOW = { "苹果飞得很远。", "西瓜势大力沉。", "菠萝是个刺头。",
			"椰子非常硬实。", "面包是大家的。" };

	/**
	 * ================================ 启动画面 ===================================
	 */
	static int SPLASH_SHOW_Y = 60;
	static int SPLASH_SHOW_H = 150;
	static int SPLASH_MAX_COUNT = 520;
	static int SPLASH_TREE_X = 100;
	static int SPLASH_TREE_Y = 70;
	static int SPLASH_MAN_Y = SPLASH_SHOW_Y + 100;
	static int SPLASH_MAN_RUN_X = 50;
	static int SPLASH_ALL_OFFY = 20;

	static int SPLASH_BULLET_Y = 100;
	static int SPLASH_BULLET_V = 4;
	static int SPLASH_BULLET_OFF = 30;
	static int SPLASH_BULLET_BOMB_X = SCREEN_WIDTH - 180;
	static int SPLASH_ANI_X = 30;
	static int SPLASH_ANI_OFFX = 45;
	static int SPLASH_LOG_UP = 20;
	static int SPLASH_LOG_DOWN = SCREEN_HEIGHT - 60;
	static int SPLASH_STEP_TREE = 4;

	/**
	 * One row per SKILL_TYPE_* and one column per tech level from 1 to 3.
	 */
	final static int[][] SKILL_FUNC = { { 5, 10, 15 }, { 2, 5, 10 },
			{ 2, 5, 10 }, { 2, 5, 10 }, { 5, 10, 15 }, { 5, 10, 15 },
			{ 5, 10, 15 }, { 2, 5, 8 }, { 5, 10, 20 }, { 20, 50, 100 }, };

	/**
	 * Ten targets that line up by index with EFFORT_STR and the EFFORT_TYPE_* ids.
	 */
	final static int[] EFFORT_FUNC_NUM = { 1, 8, 88, 888, 88, 888, 3, 88, 6666,
			30, };
	final static String[] EFFORT_STR = { "取得胜利次数", "蜜蜂们赶跑伐木工", "用苹果赶跑伐木工",
			"已经生产出西瓜", "用菠萝赶跑伐木工", "椰子的库存数量达到", "基因改造A等级达到", "埋掉伐木工数量",
			"暴击次数达到", "完成所有关卡。", };

	// 控制广告栏的显示与隐藏
	public Handler handler = new Handler() {
		// what 1 shows the banner container and what 0 hides it; other values change nothing.
		// layout is assigned in addAds, so this handler can only run after onCreate has called
		// addAds.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				layout.setVisibility(LinearLayout.VISIBLE);
			} else if (msg.what == 0) {

				layout.setVisibility(LinearLayout.GONE);
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Only the field for the detected width is assigned; the others stay null. That is why each
	 * width branch touches only its own field.
	 */
	ADView game_view;
	ADView240 game_view240;
	ADView800 game_view800;
	ADView854 game_view854;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("tag1", "create!!!!!!!!!!!");
		if (game_view == null) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// A width of 240 or less asks for portrait; any wider display asks for landscape.
			screen_widht = getWindowManager().getDefaultDisplay().getWidth();
			if (screen_widht <= 240) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			activity = ADActivity.this;
			send = new Sendmessage(this);

			// The width and height are read again after the orientation request and stored in the
			// statics that the rest of the class compares against.
			screen_widht = getWindowManager().getDefaultDisplay().getWidth();
			screen_height = getWindowManager().getDefaultDisplay().getHeight();
			// Built here on the main thread with this activity as listener; onTouch feeds it every
			// event from the active view.
			gestureDetector = new GestureDetector(ADActivity.this);
			// This test is a separate if, not part of the chain below. A 240-wide screen matches
			// none of the later branches, so only one view is set up either way.
			if (screen_widht == 240) {
				// Runs before setContentView, so the static layout values are already scaled to
				// 240x320 when the view is inflated from its layout.
				initData240();

				Log.i("tag1", "240!!!!!!!!!!!");
				setContentView(R.layout.game_view240);
				// addAds creates the ad banner inside this layout's ad container, hidden until the
				// handler gets a message with what 1.
				addAds(R.id.Layout_View240);
				game_view240 = (ADView240) findViewById(R.id.view240);
				game_view240.setGameListener(this);
				game_view240.setOnTouchListener(ADActivity.this);
				game_view240.setFocusable(true);
				// Clickable and long-clickable views keep getting the rest of a gesture's touch
				// events even when onTouch returns false. Without that, onScroll would never see
				// the move events.
				game_view240.setClickable(true);
				game_view240.setLongClickable(true);
				// Raises the loop flag. No thread is started here; onWindowFocusChanged creates
				// and starts it when the window gains focus.
				ADView240.flag = true;
			}

			// No initData call is made here, because the class-load defaults are already the
			// 480x320 layout.
			if (screen_widht == 480) {
				Log.i("tag1", "480!!!!!!!!!!!");
				setContentView(R.layout.game_view);
				addAds(R.id.Layout_View);
				game_view = (ADView) findViewById(R.id.view);
				game_view.setGameListener(this);
				game_view.setOnTouchListener(this);
				game_view.setFocusable(true);
				game_view.setClickable(true);
				game_view.setLongClickable(true);
				ADView.flag = true;

			} else if (screen_widht == 800) {
				initData_800();

				Log.i("tag1", "800 !!!!!!!!!!!");

				setContentView(R.layout.game_view800);
				addAds(R.id.Layout_View800);
				game_view800 = (ADView800) findViewById(R.id.view800);
				game_view800.setGameListener(this);
				game_view800.setOnTouchListener(this);
				game_view800.setFocusable(true);
				game_view800.setClickable(true);
				game_view800.setLongClickable(true);
				ADView800.flag = true;
			} else if (screen_widht == 854) {
				initData854();

				Log.i("tag1", "854!!!!!!!!!!!!!!!!!");

				setContentView(R.layout.game_view854);
				addAds(R.id.Layout_View854);
				game_view854 = (ADView854) findViewById(R.id.view854);
				game_view854.setGameListener(this);
				game_view854.setOnTouchListener(this);
				game_view854.setFocusable(true);
				game_view854.setClickable(true);
				game_view854.setLongClickable(true);
				ADView854.flag = true;
			}
			// Long-press is enabled on the detector, but onLongPress does nothing.
			gestureDetector.setIsLongpressEnabled(true);
		}

	}

	/**
	 * Static, so the handler and any later instance reach the same banner and container.
	 */
	static AdView adView;
	static LinearLayout layout;

	/**
	 * Finds the container by id, hides it with GONE, then creates a BANNER-sized AdView, adds it
	 * to the container and starts loading with an empty AdRequest. The banner stays hidden, even
	 * once loaded, until a what-1 message arrives at the handler.
	 */
	private void addAds(int id) {
		layout = (LinearLayout) findViewById(id);
		layout.setVisibility(View.GONE);
		// 在运行时创建一个AdView
		adView = new AdView(this, AdSize.BANNER,
				"YOUR_AD_UNIT_ID");
		// 将adView添加到广告布局中
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}

	@Override
	protected void onPause() {

		if (screen_widht == 240) {
			ADView240.flag = false;
		} else if (screen_widht == 480) {
			ADView.flag = false;
		} else if (screen_widht == 800) {
			ADView800.flag = false;
		} else if (screen_widht == 854) {
			ADView854.flag = false;
		}

		if (GameSound.mp_Game != null) {
			GameSound.stopMedia();
		}
		Log.i("tag1", "pause!!!!!!!!!!!");

		super.onPause();
	}

	/** Waits for a game loop whose flag has been cleared to end its frame. */
	static void joinLoop(Thread loop) {
		if (loop != null && loop != Thread.currentThread()) {
			try {
				loop.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		Log.i("tag1", "hasFocushasFocushasFocushasFocushasFocus");
		if (hasFocus) {
			if (screen_widht == 240) {
				// The flag is lowered and the old thread joined before the new thread is created.
				// This keeps two loops from ever running together over the same static game state.
				ADView240.flag = false;
				joinLoop(ADView240.gameThread);
				// The view itself is the thread's Runnable. The flag is raised again before
				// start(), so the new thread begins with it set.
				ADView240.gameThread = new Thread(game_view240);
				ADView240.flag = true;
				ADView240.gameThread.start();
				if (GameSound.mp_Game != null) {

					// The win and lose tracks are resumed with the extra argument 1, and every
					// other track with the one-argument call.
					if (ADView240.music_id == SOUND_NAME_LOSE || ADView240.music_id == SOUND_NAME_WIN)
						ADView240.snd_play(ADView240.music_id, 1);
					else
						ADView240.snd_play(ADView240.music_id);
				}

			} else if (screen_widht == 480) {
				ADView.flag = false;
				joinLoop(ADView.gameThread);
				ADView.gameThread = new Thread(game_view);
				ADView.flag = true;
				ADView.gameThread.start();
				Log.i("tag1", "111111111111111");
				if (GameSound.mp_Game != null) {
					Log.i("tag1", "22222222222222");
					if (ADView.music_id == SOUND_NAME_LOSE || ADView.music_id == SOUND_NAME_WIN)
						ADView.snd_play(ADView.music_id, 1);
					else
						ADView.snd_play(ADView.music_id);
				}
			} else if (screen_widht == 800) {
				ADView800.flag = false;
				joinLoop(ADView800.gameThread);
				ADView800.gameThread = new Thread(game_view800);
				ADView800.flag = true;
				ADView800.gameThread.start();
				if (GameSound.mp_Game != null) {

					if (ADView800.music_id == SOUND_NAME_LOSE || ADView800.music_id == SOUND_NAME_WIN)
						ADView800.snd_play(ADView800.music_id, 1);
					else
						ADView800.snd_play(ADView800.music_id);
				}
			} else if (screen_widht == 854) {
				ADView854.flag = false;
				joinLoop(ADView854.gameThread);
				ADView854.gameThread = new Thread(game_view854);
				ADView854.flag = true;
				ADView854.gameThread.start();
				if (GameSound.mp_Game != null) {

					if (ADView854.music_id == SOUND_NAME_LOSE || ADView854.music_id == SOUND_NAME_WIN)
						ADView854.snd_play(ADView854.music_id, 1);
					else
						ADView854.snd_play(ADView854.music_id);
				}
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (screen_widht == 240) {
				ADView240.myhandler.sendEmptyMessage(SECOND_EXIT_GAME);
			} else if (screen_widht == 480) {
				ADView.myhandler.sendEmptyMessage(SECOND_EXIT_GAME);
			} else if (screen_widht == 800) {
				ADView800.myhandler.sendEmptyMessage(SECOND_EXIT_GAME);
			} else if (screen_widht == 854) {
				ADView854.myhandler.sendEmptyMessage(SECOND_EXIT_GAME);
			}
			handled = true;
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.v("tag1", "onKeyUp = " + keyCode);
		return super.onKeyUp(keyCode, event);
	}

	GestureDetector gestureDetector;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	// X轴移动距离，用于在战斗中横向拖动地图
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		this.move_x = distanceX;
		if (screen_widht == 240) {
			if (ADView240.s_gameState == GAME_INGAME && !ADView240.s_shop) {
				switch (ADView240.s_inGame_state) {
				case IN_WAR:
					// A rightward drag raises m_viewx, but a step that would push it above 0 is
					// dropped rather than clipped. For example, viewx -10 with move_x -4 becomes
					// -6, while viewx -2 with move_x -4 would give 2, so it stays at -2.
					if (move_x < 0) {
						ADView240.s_map.m_viewx = (int) (ADView240.s_map.m_viewx
								- move_x > 0 ? ADView240.s_map.m_viewx
								: ADView240.s_map.m_viewx - move_x);
					} else {
						// A leftward drag lowers m_viewx unless move_x + SCREEN_WIDTH - viewx
						// would exceed MAP_MAX_LENGTH. On a 240-wide screen the view stays roughly
						// within -614 to 0. The cast applies to the chosen float, so a fractional
						// result is truncated toward zero.
						ADView240.s_map.m_viewx = (int) (-(move_x
								+ SCREEN_WIDTH - ADView240.s_map.m_viewx) < -(MAP_MAX_LENGTH) ? ADView240.s_map.m_viewx
								: ADView240.s_map.m_viewx - move_x);
					}

					break;
				}
			}
		} else if (screen_widht == 480) {
			if (ADView.s_gameState == GAME_INGAME && !ADView.s_shop) {
				switch (ADView.s_inGame_state) {
				case IN_WAR:
					if (move_x < 0) {
						ADView.s_map.m_viewx = (int) (ADView.s_map.m_viewx
								- move_x > 0 ? ADView.s_map.m_viewx
								: ADView.s_map.m_viewx - move_x);
					} else {
						// With SCREEN_WIDTH 480: viewx -370 and move_x 5 gives 5 + 480 + 370 =
						// 855, which exceeds 854, so the view stays at -370. viewx -360 gives 845,
						// so it becomes -365. The view stays roughly within -374 to 0.
						ADView.s_map.m_viewx = (int) (-(move_x + SCREEN_WIDTH - ADView.s_map.m_viewx) < -(MAP_MAX_LENGTH) ? ADView.s_map.m_viewx
								: ADView.s_map.m_viewx - move_x);
					}

					break;
				}
			}

		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returns the detector's result for every event. onDown, onScroll and onSingleTapUp all
		// return false, so touches are always reported as unhandled.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Rewrites every layout static for an 800x480 screen and recomputes the derived ones that
	 * class load worked out from 480x320. onCreate calls it before setContentView. For example,
	 * 800 / 80 = 10 and 480 / 80 = 6 give 60 fade cells, and the second-screen end line becomes
	 * 480 - 140 = 340.
	 */
	static void initData_800() {

		SCREEN_WIDTH = 800;
		SCREEN_HEIGHT = 480;
		SCREEN_WIDTH_HALF = SCREEN_WIDTH >> 1;
		SCREEN_HEIGHT_HALF = SCREEN_HEIGHT >> 1;
		STR_W = 22;
		SCREEN_MAX_NUM = 4;
		SCREEN_STRSOFT_OFF = 6;
		SCREEN_HELP_UI = 45;
		SCREEN_SHAKE_SIZE = 4;
		SCREEN_SHAKE_DOUBLESIZE = SCREEN_SHAKE_SIZE << 1;
		SCREEN_ALPHA_W_NUM = SCREEN_WIDTH / SCREEN_ALPHA_SIZE;
		SCREEN_ALPHA_H_NUM = SCREEN_HEIGHT / SCREEN_ALPHA_SIZE;
		SCREEN_ALPHA_NUM = SCREEN_ALPHA_W_NUM * SCREEN_ALPHA_H_NUM;

		SECOND_UI_H = 140;
		SECOND_UI_V = 20;
		SECOND_END_Y = SCREEN_HEIGHT - SECOND_UI_H;
		SECOND_STRX = 50;
		SECOND_STRY = SECOND_END_Y + SECOND_UI_V;
		SECOND_SHIFOU_OFF = 25;
		SECOND_SHIFOU_Y = SCREEN_HEIGHT - SECOND_SHIFOU_OFF * 2 - 30;

		// 480 * 6 / 10 = 288 for the bar's y, and 800 * 6 / 10 = 480 for its width.
		LOADING_RECTY = SCREEN_HEIGHT * 6 / 10;
		LOADING_RECTW = SCREEN_WIDTH * 6 / 10;
		LOADING_RECT_OFF = 1;
		LOADING_RECT_OFFW = LOADING_RECTW + LOADING_RECT_OFF * 2;
		LOADING_RECTH = 32;
		LOADING_RECT_OFFH = LOADING_RECTH + LOADING_RECT_OFF * 2;

		GAME_PHOTO_SIZE = 100;
		GAME_HAND_OFFY = 20;
		SOUND_ON_X = GAME_PHOTO_SIZE - 55;
		SOUND_ON_Y = 145;

		SOUND_OFF_Y = 185;
		SOUND_RECT_W = 31;
		SOUND_RECT_H = 34;
		// 400 + 31 + 35 = 466. The random-money label sits at x 395 and y 240 - 33 = 207.
		SOUND_RECT_X = SCREEN_WIDTH_HALF + SOUND_RECT_W + 35;
		SOUND_RECT_Y = 240;
		GAME_RANDOMMONEY_X = SCREEN_WIDTH_HALF - 5;
		GAME_RANDOMMONEY_Y = SCREEN_HEIGHT_HALF - 33;

		SHOP_POINT_X = 332;
		SHOP_POINT_Y = 280;

		INMENU_START_Y = 78;
		INMENU_OFFY = 10;

		UI_RECT_OFF = 10;
		UI_RECT_DOUBLEOFF = UI_RECT_OFF << 1;
		UI_RECT_FOUROFF = UI_RECT_DOUBLEOFF << 1;
		UI_STR_OFFH = 1;
		UI_RECT_LINE_OFF = (UI_STR_OFFH + UI_STR_OFFH + UI_STR_OFFH + UI_STR_OFFH);

		UI_RECT_OPENTIME_SLOW = 1000;
		UI_RECT_OPENTIME_MID = 500;
		UI_RECT_OPENTIME_FAST = 200;

		MAP_SMALLSIZE = 16;
		MAP_BIGSIZE = MAP_SMALLSIZE << 2;
		// The map starts lower on this screen: 115 + 3 * 64 = 307 for its end, and 307 + 45 - 64 +
		// 55 = 343 for the UI line.
		MAP_START_Y = 115;
		MAP_ENDY = MAP_START_Y + MAP_BIGSIZE + MAP_BIGSIZE + MAP_BIGSIZE;
		MAP_UI_Y = MAP_ENDY + 45 - MAP_BIGSIZE + 55;

		MAP_ELEMENT_OFFX = 240;
		MAP_MOVE_V = 4;
		MAP_MOVE_MAX_V = 16;

		ACTION_MAX_COUNT = 10;
		ACTION_OFF_X = 40;

		LIVE_ALPHA_W = 50;
		LIVE_ALPHA_H = 80;

		LIVE_RANDOM_ATT = 5;

		MAN_SEP_OFF_X = 60;
		MAN_SPE_OFF_Y = 100;
		MAN_HURT_Y = 20;
		MAN_TALK_NAME_X = SCREEN_WIDTH_HALF - 55;
		MAN_TALK_NAME_Y = 310;

		ANIS_HEAD_OFFW = 20;
		FRUIT_UI_X = 20;
		FRUIT_UI_Y = 0;
		FRUIT_UI_OFF_X = 50;
		FRUIT_UI_OFF_X2 = 40;
		FRUIT_UI_NUM_X = 30;
		FRUIT_UI_NUM_Y = 30;

		GAME_ABOUT_Y = 78;
		GAME_ABOUNT_OFF = 22;
		GAME_TECH_LEVEL_Y = SCREEN_HEIGHT_HALF + 25;
		GAME_TECH_LEAF_X = SCREEN_WIDTH_HALF - 30;
		GAME_TECH_LEAF_Y = SCREEN_HEIGHT_HALF + 35;
		GAME_TECH_LEAF_OFF = 20;
		GAME_TECH_MONEY_RECT = 6025;
		GAME_NUM_Y = 20;
		GAME_NUM_X = SCREEN_WIDTH_HALF - 140;

		// 400 - 80 = 320 and 240 - 62 = 178.
		FARM_HAND_X = SCREEN_WIDTH_HALF - 80;
		FARM_HAND_Y = SCREEN_HEIGHT_HALF - 62;
		FARM_HAND_OFF_X = 62;
		FARM_HAND_OFF_Y = 44;
		FARM_GRADE_OFF = 5;

		FRAM_MONEY_X = 207;
		FARM_MONEY_Y = 14;
		FARM_MONEY_OFF = 108;
		FARM_FRU_X = 15;

		FARM_SELL_X = 85;
		FARM_SELL_YES = 100;
		FARM_SELL_NO = 60;

		FARM_BACK_Y1 = 270;
		FARM_BACK_Y2 = 290;
		FARM_BACK_H1 = 50;
		FARM_BACK_H2 = 12;

		SPLASH_SHOW_Y = 60;
		SPLASH_SHOW_H = 150;
		SPLASH_MAX_COUNT = 520;
		SPLASH_TREE_X = 100;
		SPLASH_TREE_Y = 70;
		SPLASH_MAN_Y = SPLASH_SHOW_Y + 100;
		SPLASH_MAN_RUN_X = 50;
		SPLASH_ALL_OFFY = 20;

		SPLASH_BULLET_Y = 100;
		SPLASH_BULLET_V = 4;
		SPLASH_BULLET_OFF = 30;
		// 800 - 340 = 460.
		SPLASH_BULLET_BOMB_X = SCREEN_WIDTH - 340;
		SPLASH_ANI_X = 30;
		SPLASH_ANI_OFFX = 45;
		SPLASH_LOG_UP = 20;
		SPLASH_LOG_DOWN = SCREEN_HEIGHT - 60;
		SPLASH_STEP_TREE = 4;

		RECTW = 75;
		RECTH = 45;
		SOFT_LEFT_RECT = null;
		SOFT_RIGHT_RECT = null;
		// Larger soft-key areas, 75 by 45: left (0, 435, 75, 480) and right (725, 435, 800, 480).
		SOFT_LEFT_RECT = new Rect(0, SCREEN_HEIGHT - RECTH, RECTW,
				SCREEN_HEIGHT);
		SOFT_RIGHT_RECT = new Rect(SCREEN_WIDTH - RECTW, SCREEN_HEIGHT
				- RECTH, SCREEN_WIDTH, SCREEN_HEIGHT);

		SOFT_OFFW = 7;
		SOFT_OFFH = 7;
		// The menu start and row offsets are set only by the 800 and 854 setups; the 240 setup
		// keeps the class defaults.
		MENU_LEFT_STARTY = 96;
		MENU_RIGHT_STARTY = 56;
		MENU_LEFT_OFFH = 30;
		MENU_RIGHT_OFFH = 30;
	}

	/**
	 * Same setup as initData_800 for an 854x480 screen; only the width-based x values and a few
	 * farm and splash offsets differ. Half width is 427. Integer division gives 854 / 80 = 10
	 * columns, dropping the remaining 54 pixels, so there are still 60 fade cells.
	 */
	static void initData854() {

		SCREEN_WIDTH = 854;
		SCREEN_HEIGHT = 480;
		SCREEN_WIDTH_HALF = SCREEN_WIDTH >> 1;
		SCREEN_HEIGHT_HALF = SCREEN_HEIGHT >> 1;
		STR_W = 22;
		SCREEN_MAX_NUM = 4;
		SCREEN_STRSOFT_OFF = 6;
		SCREEN_HELP_UI = 45;
		SCREEN_SHAKE_SIZE = 4;
		SCREEN_SHAKE_DOUBLESIZE = SCREEN_SHAKE_SIZE << 1;
		SCREEN_ALPHA_W_NUM = SCREEN_WIDTH / SCREEN_ALPHA_SIZE;
		SCREEN_ALPHA_H_NUM = SCREEN_HEIGHT / SCREEN_ALPHA_SIZE;
		SCREEN_ALPHA_NUM = SCREEN_ALPHA_W_NUM * SCREEN_ALPHA_H_NUM;

		SECOND_UI_H = 140;
		SECOND_UI_V = 20;
		SECOND_END_Y = SCREEN_HEIGHT - SECOND_UI_H;
		SECOND_STRX = 50;
		SECOND_STRY = SECOND_END_Y + SECOND_UI_V;
		SECOND_SHIFOU_OFF = 25;
		SECOND_SHIFOU_Y = SCREEN_HEIGHT - SECOND_SHIFOU_OFF * 2 - 30;

		LOADING_RECTY = SCREEN_HEIGHT * 6 / 10;
		// 854 * 6 / 10 = 5124 / 10, which truncates to 512.
		LOADING_RECTW = SCREEN_WIDTH * 6 / 10;
		LOADING_RECT_OFF = 1;
		LOADING_RECT_OFFW = LOADING_RECTW + LOADING_RECT_OFF * 2;
		LOADING_RECTH = 32;
		LOADING_RECT_OFFH = LOADING_RECTH + LOADING_RECT_OFF * 2;

		GAME_PHOTO_SIZE = 100;
		GAME_HAND_OFFY = 20;
		SOUND_ON_X = GAME_PHOTO_SIZE - 55;
		SOUND_ON_Y = 145;

		SOUND_OFF_Y = 185;
		SOUND_RECT_W = 31;
		SOUND_RECT_H = 34;
		// 427 + 31 + 35 = 493.
		SOUND_RECT_X = SCREEN_WIDTH_HALF + SOUND_RECT_W + 35;
		SOUND_RECT_Y = 240;
		GAME_RANDOMMONEY_X = SCREEN_WIDTH_HALF - 5;
		GAME_RANDOMMONEY_Y = SCREEN_HEIGHT_HALF - 33;

		SHOP_POINT_X = 332;
		SHOP_POINT_Y = 280;

		INMENU_START_Y = 78;
		INMENU_OFFY = 10;

		UI_RECT_OFF = 10;
		UI_RECT_DOUBLEOFF = UI_RECT_OFF << 1;
		UI_RECT_FOUROFF = UI_RECT_DOUBLEOFF << 1;
		UI_STR_OFFH = 1;
		UI_RECT_LINE_OFF = (UI_STR_OFFH + UI_STR_OFFH + UI_STR_OFFH + UI_STR_OFFH);

		UI_RECT_OPENTIME_SLOW = 1000;
		UI_RECT_OPENTIME_MID = 500;
		UI_RECT_OPENTIME_FAST = 200;

		MAP_SMALLSIZE = 16;
		MAP_BIGSIZE = MAP_SMALLSIZE << 2;
		MAP_START_Y = 115;
		MAP_ENDY = MAP_START_Y + MAP_BIGSIZE + MAP_BIGSIZE + MAP_BIGSIZE;
		MAP_UI_Y = MAP_ENDY + 45 - MAP_BIGSIZE + 55;

		MAP_ELEMENT_OFFX = 240;
		MAP_MOVE_V = 4;
		MAP_MOVE_MAX_V = 16;

		ACTION_MAX_COUNT = 10;
		ACTION_OFF_X = 40;

		LIVE_ALPHA_W = 50;
		LIVE_ALPHA_H = 80;

		LIVE_RANDOM_ATT = 5;

		MAN_SEP_OFF_X = 60;
		MAN_SPE_OFF_Y = 100;
		MAN_HURT_Y = 20;
		MAN_TALK_NAME_X = SCREEN_WIDTH_HALF - 55;
		MAN_TALK_NAME_Y = 310;

		ANIS_HEAD_OFFW = 20;
		FRUIT_UI_X = 20;
		FRUIT_UI_Y = 0;
		FRUIT_UI_OFF_X = 50;
		FRUIT_UI_OFF_X2 = 40;
		FRUIT_UI_NUM_X = 30;
		FRUIT_UI_NUM_Y = 30;

		GAME_ABOUT_Y = 78;
		GAME_ABOUNT_OFF = 22;
		GAME_TECH_LEVEL_Y = SCREEN_HEIGHT_HALF + 25;
		GAME_TECH_LEAF_X = SCREEN_WIDTH_HALF - 30;
		GAME_TECH_LEAF_Y = SCREEN_HEIGHT_HALF + 35;
		GAME_TECH_LEAF_OFF = 20;
		GAME_TECH_MONEY_RECT = 6025;
		GAME_NUM_Y = 20;
		GAME_NUM_X = SCREEN_WIDTH_HALF - 140;

		// 427 - 110 = 317, a larger offset from centre than the 800 layout uses.
		FARM_HAND_X = SCREEN_WIDTH_HALF - 110;
		FARM_HAND_Y = SCREEN_HEIGHT_HALF - 62;
		FARM_HAND_OFF_X = 62;
		FARM_HAND_OFF_Y = 44;
		FARM_GRADE_OFF = 5;

		FRAM_MONEY_X = 237;
		FARM_MONEY_Y = 14;
		FARM_MONEY_OFF = 105;
		FARM_FRU_X = 15;

		FARM_SELL_X = 85;
		FARM_SELL_YES = 100;
		FARM_SELL_NO = 60;

		FARM_BACK_Y1 = 270;
		FARM_BACK_Y2 = 290;
		FARM_BACK_H1 = 50;
		FARM_BACK_H2 = 12;

		SPLASH_SHOW_Y = 60;
		SPLASH_SHOW_H = 150;
		SPLASH_MAX_COUNT = 520;
		SPLASH_TREE_X = 100;
		SPLASH_TREE_Y = 70;
		SPLASH_MAN_Y = SPLASH_SHOW_Y + 100;
		SPLASH_MAN_RUN_X = 50;
		SPLASH_ALL_OFFY = 20;

		SPLASH_BULLET_Y = 100;
		SPLASH_BULLET_V = 4;
		SPLASH_BULLET_OFF = 30;
		// 854 - 350 = 504.
		SPLASH_BULLET_BOMB_X = SCREEN_WIDTH - 350;
		SPLASH_ANI_X = 30;
		SPLASH_ANI_OFFX = 45;
		SPLASH_LOG_UP = 20;
		SPLASH_LOG_DOWN = SCREEN_HEIGHT - 60;
		SPLASH_STEP_TREE = 4;

		RECTW = 75;
		RECTH = 45;
		SOFT_LEFT_RECT = new Rect(0, SCREEN_HEIGHT - RECTH, RECTW,
				SCREEN_HEIGHT);
		// The right soft key covers (779, 435, 854, 480).
		SOFT_RIGHT_RECT = new Rect(SCREEN_WIDTH - RECTW, SCREEN_HEIGHT
				- RECTH, SCREEN_WIDTH, SCREEN_HEIGHT);

		SOFT_OFFW = 7;
		SOFT_OFFH = 7;
		MENU_LEFT_STARTY = 96;
		MENU_RIGHT_STARTY = 56;
		MENU_LEFT_OFFH = 30;
		MENU_RIGHT_OFFH = 30;
	}

	/**
	 * Sets up the portrait 240x320 layout and recomputes derived values: 240 / 80 = 3 columns and
	 * 320 / 80 = 4 rows give 12 fade cells. It does not set MAP_MOVE_V, MAP_MOVE_MAX_V,
	 * ANIS_HEAD_OFFW, SOFT_OFFW, SOFT_OFFH or the MENU_* values, so those keep their class-load
	 * defaults.
	 */
	static void initData240() {

		SCREEN_WIDTH = 240;
		SCREEN_HEIGHT = 320;

		STR_W = 18;
		SCREEN_WIDTH_HALF = SCREEN_WIDTH >> 1;
		SCREEN_HEIGHT_HALF = SCREEN_HEIGHT >> 1;
		SCREEN_MAX_NUM = 4;
		SCREEN_STRSOFT_OFF = 6;
		SCREEN_ALPHA_W_NUM = SCREEN_WIDTH / SCREEN_ALPHA_SIZE;
		SCREEN_ALPHA_H_NUM = SCREEN_HEIGHT / SCREEN_ALPHA_SIZE;
		SCREEN_ALPHA_NUM = SCREEN_ALPHA_W_NUM * SCREEN_ALPHA_H_NUM;
		SCREEN_HELP_UI = 20;
		SCREEN_SHAKE_SIZE = 4;
		SCREEN_SHAKE_DOUBLESIZE = SCREEN_SHAKE_SIZE << 1;

		SECOND_UI_H = 140;
		SECOND_UI_V = 20;
		SECOND_END_Y = SCREEN_HEIGHT - SECOND_UI_H;
		SECOND_STRX = 50;
		SECOND_STRY = SECOND_END_Y + SECOND_UI_V;
		SECOND_SHIFOU_OFF = 25;
		SECOND_SHIFOU_Y = SCREEN_HEIGHT - SECOND_SHIFOU_OFF * 2 - 30;

		// 320 * 6 / 10 = 192 for the bar's y and 240 * 6 / 10 = 144 for its width; the outer frame
		// is 146 wide.
		LOADING_RECTY = SCREEN_HEIGHT * 6 / 10;
		LOADING_RECTW = SCREEN_WIDTH * 6 / 10;
		LOADING_RECT_OFF = 1;
		LOADING_RECT_OFFW = LOADING_RECTW + LOADING_RECT_OFF * 2;
		LOADING_RECTH = 32;
		LOADING_RECT_OFFH = LOADING_RECTH + LOADING_RECT_OFF * 2;

		GAME_PHOTO_SIZE = 100;
		GAME_HAND_OFFY = 20;
		SOUND_ON_X = GAME_PHOTO_SIZE - 55;
		SOUND_ON_Y = 145;

		SOUND_OFF_Y = 185;
		SOUND_RECT_W = 30;
		SOUND_RECT_H = 25;
		// 120 + 30 - 5 = 145, which happens to match GAME_RANDOMMONEY_X below.
		SOUND_RECT_X = SCREEN_WIDTH_HALF + SOUND_RECT_W - 5;
		SOUND_RECT_Y = 155;
		GAME_RANDOMMONEY_X = 145;
		GAME_RANDOMMONEY_Y = 130;

		SHOP_POINT_X = 70;
		SHOP_POINT_Y = 280;

		INMENU_START_Y = 110;
		INMENU_OFFY = 10;

		UI_RECT_OFF = 7;
		UI_RECT_DOUBLEOFF = UI_RECT_OFF << 1;
		UI_RECT_FOUROFF = UI_RECT_DOUBLEOFF << 1;
		UI_STR_OFFH = 1;
		UI_RECT_LINE_OFF = (UI_STR_OFFH + UI_STR_OFFH + UI_STR_OFFH + UI_STR_OFFH);

		UI_RECT_OPENTIME_SLOW = 1000;
		UI_RECT_OPENTIME_MID = 500;
		UI_RECT_OPENTIME_FAST = 200;
		// Only this setup changes the screen-open time; the other widths keep the default of 800.
		UI_SCREEN_OPEN_TIME = 1000;

		MAP_SMALLSIZE = 16;
		MAP_BIGSIZE = MAP_SMALLSIZE << 2;
		MAP_START_Y = 60;
		MAP_ENDY = MAP_START_Y + MAP_BIGSIZE + MAP_BIGSIZE + MAP_BIGSIZE;
		// The map ends at 60 + 192 = 252, and the UI line sits 20 above that at 232, unlike the +
		// 45 - 64 formula used by the other layouts.
		MAP_UI_Y = MAP_ENDY - 20;

		MAP_ELEMENT_OFFX = 240;

		ACTION_MAX_COUNT = 10;
		ACTION_OFF_X = 40;

		LIVE_ALPHA_W = 50;
		LIVE_ALPHA_H = 80;

		LIVE_RANDOM_ATT = 5;

		MAN_SEP_OFF_X = 60;
		MAN_SPE_OFF_Y = 100;
		MAN_HURT_Y = 20;
		MAN_TALK_NAME_X = 100;
		MAN_TALK_NAME_Y = 215;

		FRUIT_UI_X = 20;
		FRUIT_UI_Y = 0;
		FRUIT_UI_OFF_X = 50;
		FRUIT_UI_OFF_X2 = 40;
		FRUIT_UI_NUM_X = 30;
		FRUIT_UI_NUM_Y = 30;

		GAME_ABOUT_Y = 78;
		GAME_ABOUNT_OFF = 22;
		GAME_TECH_LEVEL_Y = SCREEN_HEIGHT_HALF + 5;
		GAME_TECH_LEAF_X = 90;
		GAME_TECH_LEAF_Y = 195;
		GAME_TECH_LEAF_OFF = 20;
		GAME_TECH_MONEY_RECT = 6025;
		GAME_NUM_Y = 6;
		GAME_NUM_X = 14;

		FARM_HAND_X = 55;
		FARM_HAND_Y = 120;
		FARM_HAND_OFF_X = 62;
		FARM_HAND_OFF_Y = 44;
		FARM_GRADE_OFF = 5;

		FRAM_MONEY_X = 33;
		FARM_MONEY_Y = 6;
		FARM_MONEY_OFF = 45;
		FARM_FRU_X = 15;

		FARM_SELL_X = 55;
		FARM_SELL_YES = 60;
		FARM_SELL_NO = 40;

		FARM_BACK_Y1 = 270;
		FARM_BACK_Y2 = 290;
		FARM_BACK_H1 = 50;
		FARM_BACK_H2 = 12;

		SPLASH_SHOW_Y = 60;
		SPLASH_SHOW_H = 150;
		SPLASH_MAX_COUNT = 520;
		SPLASH_TREE_X = 100;
		SPLASH_TREE_Y = 70;
		SPLASH_MAN_Y = SPLASH_SHOW_Y + 100;
		SPLASH_MAN_RUN_X = 50;
		SPLASH_ALL_OFFY = 20;

		SPLASH_BULLET_Y = 100;
		SPLASH_BULLET_V = 4;
		SPLASH_BULLET_OFF = 30;
		SPLASH_BULLET_BOMB_X = 200;
		SPLASH_ANI_X = 30;
		SPLASH_ANI_OFFX = 45;
		SPLASH_LOG_UP = 20;
		SPLASH_LOG_DOWN = SCREEN_HEIGHT - 60;
		SPLASH_STEP_TREE = 4;

		RECTW = 45;
		RECTH = 25;
		// Soft-key areas of 45 by 25: left (0, 295, 45, 320) and right (195, 295, 240, 320).
		SOFT_LEFT_RECT = new Rect(0, SCREEN_HEIGHT - RECTH, RECTW,
				SCREEN_HEIGHT);
		SOFT_RIGHT_RECT = new Rect(SCREEN_WIDTH - RECTW, SCREEN_HEIGHT - RECTH,
				SCREEN_WIDTH, SCREEN_HEIGHT);
	}


	@Override
	public void addTech() {
		new AlertDialog.Builder(this).setTitle("丛林奇兵计费")
				.setMessage("科技值购买，2元/增加3个科技值。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Sendmessage
								.commonConstruct(
										"0211C1101911022744100011022744100101MC099260000000000000000000000000",
										"10659811002");

						send.UpdateSend();
						if (send.sendok) {
							is_add_tech = true;
							if (screen_widht == 240) {
								game_view240.doneSms();
							} else if (screen_widht == 480) {
								game_view.doneSms();
							} else if (screen_widht == 800) {
								game_view800.doneSms();
							} else if (screen_widht == 854) {
								game_view854.doneSms();
							}
						}

						send.reset();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					// Cancelling closes the dialog and changes no state.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	@Override
	public void addMoney() {
		new AlertDialog.Builder(this).setTitle("丛林奇兵计费")
				.setMessage("金币购买，一元/增加20个金币。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Sendmessage
								.commonConstruct(
										"0111C1101911022744100011022744100201MC099260000000000000000000000000",
										"10659811001");

						send.UpdateSend();
						if (send.sendok) {
							is_add_money = true;
							if (screen_widht == 240) {
								game_view240.doneSms();
							} else if (screen_widht == 480) {
								game_view.doneSms();
							} else if (screen_widht == 800) {
								game_view800.doneSms();
							} else if (screen_widht == 854) {
								game_view854.doneSms();
							}
						}
						send.reset();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	@Override
	public void experiencePackage() {
		new AlertDialog.Builder(this)
				.setTitle("丛林奇兵计费")
				.setMessage("提前试验下不同水果的威力吧，每个水果赠送5个，快去试一试吧! 2元/次")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Sendmessage
								.commonConstruct(
										"0211C1101911022744100011022744100301MC099260000000000000000000000000",
										"10659811002");

						send.UpdateSend();
						if (send.sendok) {
							is_experience_package = true;
							if (screen_widht == 240) {
								game_view240.doneSms();
							} else if (screen_widht == 480) {
								game_view.doneSms();
							} else if (screen_widht == 800) {
								game_view800.doneSms();
							} else if (screen_widht == 854) {
								game_view854.doneSms();
							}
						}
						send.reset();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	public void addBread() {
		new AlertDialog.Builder(this)
				.setTitle("丛林奇兵计费")
				.setMessage("面包是大家的，不够吃了！保护森林咱不差钱，只需两元，为你提供200个面包，吃饱了才能有力气去打仗！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Sendmessage
								.commonConstruct(
										"0211C1101911022744100011022744100401MC099260000000000000000000000000",
										"10659811002");

						send.UpdateSend();
						if (send.sendok) {
							is_add_bread = true;
							if (screen_widht == 240) {
								game_view240.doneSms();
							} else if (screen_widht == 480) {
								game_view.doneSms();
							} else if (screen_widht == 800) {
								game_view800.doneSms();
							} else if (screen_widht == 854) {
								game_view854.doneSms();
							}
						}
						send.reset();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * The position of each item is its tech offset: fruit items map straight to indices 0 to 3,
	 * animal items are shifted by 4 and woodcutter items by 7. Reordering an item changes which
	 * tech is bought.
	 */
	CharSequence[] fruit_items = { "增加水果密度     1元/次", "增加暴击能力     1元/次",
			"增加眩晕能力     1元/次", "增加生产速度     1元/次" };
	CharSequence[] animal_items = { "增加动物体质    1元/次", "增加动物力量    1元/次",
			"增加动物敏捷    1元/次" };
	CharSequence[] man_items = { "降低伐木工防御   1元/次", "降低伐木工体质   1元/次",
			"降低伐木工速度   1元/次" };

	@Override
	public void addFruitAttribute() {

		new AlertDialog.Builder(this)
				.setTitle("水果现在这么贵，就要发挥它应有的作用，一颗就把敌人打回老家！所有属性共能升级3次，把握机会吧！  ")
				.setItems(fruit_items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						skillpoint = which;
						// Each condition tests both the width and the level. When the width
						// matches but the level is below the limit, the remaining width tests fail
						// too, and control reaches the final else that offers the purchase.
						if (screen_widht == 240
								&& (ADView240.s_skill.getTechLevel(skillpoint) + 1) >= 3) {
							new AlertDialog.Builder(ADActivity.this)
									.setMessage("属性已升到最高!").setNeutralButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						} else if (screen_widht == 480
								&& (ADView.s_skill.getTechLevel(skillpoint) + 1) >= 3) {
							new AlertDialog.Builder(ADActivity.this)
									.setMessage("属性已升到最高!").setNeutralButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						} else if (screen_widht == 800
								&& (ADView800.s_skill.getTechLevel(skillpoint) + 1) >= 3) {
							new AlertDialog.Builder(ADActivity.this)
									.setMessage("属性已升到最高!").setNeutralButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						} else if (screen_widht == 854
								&& (ADView854.s_skill.getTechLevel(skillpoint) + 1) >= 3) {
							new AlertDialog.Builder(ADActivity.this)
									.setMessage("属性已升到最高!").setNeutralButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						} else {
							// The message text is built here in the list callback, so
							// fruit_items[which] uses the list position. The which parameter of
							// the inner button callback is a different variable and is not used.
							new AlertDialog.Builder(ADActivity.this)
									.setTitle("丛林奇兵计费")
									.setMessage(
											"您选择的是："
													+ fruit_items[which])
									.setNeutralButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Sendmessage
															.commonConstruct(
																	"0111C1101911022744100011022744100601MC099260000000000000000000000000",
																	"10659811001");

													// As with the other purchases, only a reported
													// success raises is_add_fruit_attribute and calls
													// doneSms; reset always follows.
													send.UpdateSend();
													if (send.sendok) {
														is_add_fruit_attribute = true;
														if (screen_widht == 240) {
															game_view240
																	.doneSms();
														} else if (screen_widht == 480) {
															game_view
																	.doneSms();
														} else if (screen_widht == 800) {
															game_view800
																	.doneSms();
														} else if (screen_widht == 854) {
															game_view854
																	.doneSms();
														}
													}
													send.reset();
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling the list closes it without touching skillpoint.
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void addAniAttribute() {

		new AlertDialog.Builder(this)
				.setTitle("提高动物们的战斗力，扔出的水果就要势大力沉，快把我们的动物武装起来吧！ ")
				.setItems(animal_items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 动物属性从第4项科技开始
						skillpoint = which + 4;
						if (screen_widht == 240
								&& (ADView240.s_skill.getTechLevel(skillpoint) + 1) >= 3) {
							new AlertDialog.Builder(ADActivity.this)
									.setMessage("属性已升到最高!").setNeutralButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						} else if (screen_widht == 480
								&& (ADView.s_skill.getTechLevel(skillpoint) + 1) >= 3) {
							new AlertDialog.Builder(ADActivity.this)
									.setMessage("属性已升到最高!").setNeutralButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						} else if (screen_widht == 800
								&& (ADView800.s_skill.getTechLevel(skillpoint) + 1) >= 3) {
							new AlertDialog.Builder(ADActivity.this)
									.setMessage("属性已升到最高!").setNeutralButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						} else if (screen_widht == 854
								&& (ADView854.s_skill.getTechLevel(skillpoint) + 1) >= 3) {
							new AlertDialog.Builder(ADActivity.this)
									.setMessage("属性已升到最高!").setNeutralButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						} else {

							new AlertDialog.Builder(ADActivity.this)
									.setTitle("丛林奇兵计费")
									.setMessage(
											"您选择的是："
													+ animal_items[which])
									.setNeutralButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Sendmessage
															.commonConstruct(
																	"0111C1101911022744100011022744100601MC099260000000000000000000000000",
																	"10659811001");

													send.UpdateSend();
													if (send.sendok) {
														is_add_ani_attribute = true;
														if (screen_widht == 240) {
															game_view240
																	.doneSms();
														} else if (screen_widht == 480) {
															game_view
																	.doneSms();
														} else if (screen_widht == 800) {
															game_view800
																	.doneSms();
														} else if (screen_widht == 854) {
															game_view854
																	.doneSms();
														}
													}
													send.reset();
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	@Override
	public void reduceManAttribute() {

		new AlertDialog.Builder(this)
				.setTitle("可恶的敌人是不是太强大了，要给他们点颜色瞧瞧!  ")
				.setItems(man_items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 伐木工属性从第7项科技开始
						skillpoint = which + 7;
						if (screen_widht == 240
								&& (ADView240.s_skill.getTechLevel(skillpoint) + 1) >= 3) {
							new AlertDialog.Builder(ADActivity.this)
									.setMessage("属性已升到最高!").setNeutralButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						} else if (screen_widht == 480
								&& (ADView.s_skill.getTechLevel(skillpoint) + 1) >= 3) {
							new AlertDialog.Builder(ADActivity.this)
									.setMessage("属性已升到最高!").setNeutralButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						} else if (screen_widht == 800
								&& (ADView800.s_skill.getTechLevel(skillpoint) + 1) >= 3) {
							new AlertDialog.Builder(ADActivity.this)
									.setMessage("属性已升到最高!").setNeutralButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						} else if (screen_widht == 854
								&& (ADView854.s_skill.getTechLevel(skillpoint) + 1) >= 3) {
							new AlertDialog.Builder(ADActivity.this)
									.setMessage("属性已升到最高!").setNeutralButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						} else {

							new AlertDialog.Builder(ADActivity.this)
									.setTitle("丛林奇兵计费")
									.setMessage(
											"您选择的是："
													+ man_items[which])
									.setNeutralButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Sendmessage
															.commonConstruct(
																	"0111C1101911022744100011022744100601MC099260000000000000000000000000",
																	"10659811001");

													send.UpdateSend();
													if (send.sendok) {
														is_reduce_man_attribute = true;
														if (screen_widht == 240) {
															game_view240
																	.doneSms();
														} else if (screen_widht == 480) {
															game_view
																	.doneSms();
														} else if (screen_widht == 800) {
															game_view800
																	.doneSms();
														} else if (screen_widht == 854) {
															game_view854
																	.doneSms();
														}
													}
													send.reset();
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void noLand() {
		Toast.makeText(this, "没有空余的土地了！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void updateMax() {
		Toast.makeText(this, "属性已升到最高!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void sureExitGame() {
		new AlertDialog.Builder(this)
				.setMessage("          您确定退出游戏？            ")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Ends the process at once. onPause and the other lifecycle callbacks do
						// not run afterwards, so anything not yet saved is lost.
						android.os.Process.killProcess(android.os.Process
								.myPid());

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

	}
}
