/*
 * A full-screen game runs here as a state machine kept almost entirely in static fields, with
 * drawing done on a SurfaceView from a dedicated loop thread. Each pass of run() locks the canvas,
 * and onDraw calls renderAD. renderAD dispatches on s_gameState to an update method that both
 * draws the screen and reads the key flags in s_allKey; countUp then advances the frame counters
 * in s_allTimer. Loading states build one batch of assets per frame by stepping s_loadStep, and
 * switch to their target state at the last step. Key and touch handlers mostly raise flags that
 * the next frame's update method consumes and clears with releaseAllKey. Progress is saved to and
 * restored from SharedPreferences by shared, while shop purchases are posted through myhandler to
 * a listener and doneSms applies the granted rewards.
 */
package com.xz.ad;

import static com.xz.ad.ADActivity.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;
import java.util.Vector;

/**
 * The Runnable side supplies the frame loop on gameThread, and the SurfaceHolder callbacks start
 * that loop when the surface appears and stop it when it goes away.
 */
public class ADView854 extends SurfaceView implements SurfaceHolder.Callback,
		Runnable
{

	/**
	 * Five head bitmaps, loaded at step 8 of either battle loader. drawAni_Head lays them out
	 * right-aligned along the bottom edge, and the touch handler repeats that layout to turn a tap
	 * into s_shop_point.
	 */
	static Bitmap[] anis_head;

	/**
	 * Set from the constructor's context and read by both createBmp methods and the media calls in
	 * snd_play.
	 */
	public static Context ct;
	/**
	 * Created from the first canvas that onDraw receives and reused on every later frame.
	 */
	public static Graphics g;
	/**
	 * Loop condition of run(). surfaceCreated sets it true just before starting a new thread, and
	 * surfaceDestroyed clears it.
	 */
	public static boolean flag = false;
	/**
	 * While true, run() still draws each frame but skips countUp, so every frame counter holds its
	 * value.
	 */
	public static boolean isPause = false;
	/**
	 * Wall-clock time at the start of the current frame, used by run() to work out how long to
	 * sleep.
	 */
	static long s_frameTimer = 0L;

	static SpriteX spx_logo = null;

	/**
	 * These two offsets move the top status bar and its numbers right and down in drawUI and
	 * updateUI. drawUI also extends its clip by deltaY so the shifted bar is not cut off.
	 */
	private static int deltaX = 175;
	private static int deltaY = 72;

	/**
	 * Values of s_gameState that renderAD dispatches on. setGameState treats any value of
	 * GAME_LOADIN_VIEW (20) or more as a loading state, resetting s_loadStep and picking a new
	 * LOAD_LOG line. A new loading screen therefore needs a value of at least 20.
	 * GAME_TIANYILOGOSTATE and GAME_SHOPSTATE_AI also fall in that range and receive the same
	 * reset.
	 */
	private final static int GAME_LOGOSTATE = 0;
	private final static int GAME_SOUNDSTATE = 1;
	private final static int GAME_SPLASHSTATE = 2;
	private final static int GAME_MENUSTATE = 3;
	private final static int GAME_INGAMESTATE = 4;
	private final static int GAME_FARMSTATE = 5;

	private final static int GAME_EFFORTSTATE = 6;
	private final static int GAME_HELPMENUSTATE = 7;
	private final static int GAME_ABOUTMENUSTATE = 8;
	private final static int GAME_TECHSTATE = 9;

	/**
	 * Slide-up yes/no dialog state, entered through goToSecond and drawn by updateSecond.
	 */
	private final static int GAME_SECONDSTATE = 15;

	private final static int GAME_LOADIN_VIEW = 20;
	private final static int GAME_LOADIN_INGAME = 21;
	private final static int GAME_LOADIN_FARM = 22;
	private final static int GAME_LOADIN_TECH = 26;
	private final static int GAME_INGAME_FIRST = 28;
	private final static int GAME_TIANYILOGOSTATE = 30;
	private final static int GAME_SHOPSTATE_AI = 99;

	/**
	 * Bitmaps and sprites from here on are filled by the loading states, and many of them are
	 * nulled again by the unLoad methods. Any draw method that reads one of them depends on its
	 * screen's loader having run first.
	 */
	static Bitmap img_bg;
	static Bitmap img_bj;
	static Bitmap img_fruiticon;
	static Bitmap img_jt;
	static Bitmap img_jt2;
	static Bitmap img_load;
	static Bitmap img_map_down;
	static Bitmap img_map_up;
	static Bitmap img_num;
	static Bitmap img_num2;
	static Bitmap img_num3;
	static Bitmap img_off;
	static Bitmap img_on;
	static Bitmap img_yuan;
	/**
	 * Top-left corner of the plant removal dialog. updateFarmSell stores it every frame so
	 * onTouchEvent can hit-test the dialog's yes and no rows.
	 */
	static int p_sx;
	static int p_sy;
	static SpriteX spx_effort;
	static SpriteX spx_farm;
	static SpriteX spx_hand;
	static SpriteX spx_ui;
	static SpriteX spx_ui_menu;
	static SpriteX spx_win;
	static SpriteX spx_map = null;
	static Bitmap[] xuan;

	static int level = 0;
	static boolean isRms = false;
	static boolean s_debug = false;
	static byte s_debugCount = 0;
	/**
	 * The constructor replaces this starting value with GAME_TIANYILOGOSTATE once initAll
	 * succeeds.
	 */
	static int s_gameState = GAME_LOADIN_VIEW;
	/**
	 * Set by setGameState to the state being left. updateSound reads it to tell the first launch
	 * (coming from the logo) apart from a visit from the menu, and backGameState returns to it.
	 */
	static int s_lastState = GAME_LOGOSTATE;
	/**
	 * Step index shared by every loader. Each loader switches on it and then increments it once
	 * per frame, so a loader with steps 0 to N needs N+1 frames.
	 */
	static int s_loadStep = 0;
	/**
	 * One counter per timer slot: 0 means stopped, and 1 or more means running, with the value
	 * counting frames since the start; see countUp and getTime.
	 */
	static int[] s_allTimer = new int[GAME_COUNTER_ALL];

	/**
	 * Both objects are created in initAll and replaced in deleteData. shared reads their state out
	 * and writes it back by index.
	 */
	static Skill s_skill = null;
	static AllEffort s_allEffort = null;
	/**
	 * Cursor for the two-option dialogs: plant removal in updateFarmSell and tech upgrade in
	 * updateTech. True selects the first option, which confirms the action; false cancels.
	 */
	static boolean s_sellPlant = false;

	static SpriteX[] spx_aciton_fru = null;
	static SpriteX[] spx_man = null;
	static SpriteX[] spx_ani = null;
	static SpriteX spx_spe = null;
	static Bitmap[] img_ani = null;
	static Bitmap[] img_fru = null;
	static SpriteX spx_321 = null;

	static Bitmap bit_tianyilogo = null;
	static boolean s_showLogo = true;

	static Bitmap img_sound = null;
	static Bitmap img_sound2 = null;
	/**
	 * 0 means sound on and 1 means off. snd_play plays nothing when the value is 1, and drawInmenu
	 * shows img_off for 1.
	 */
	static int s_sound = 0;
	static Random s_random;
	static Bitmap img_command = null;

	static Map s_map = null;
	/**
	 * Indexed by the GKEY_* constants. The GKEY_ALLKEY slot is raised together with any other key,
	 * so checkAllKeyRelease can tell whether anything is held.
	 */
	static boolean[] s_allKey;

	/**
	 * Starting stock for each fruit type. initFruit copies it into s_copy_fruit every time a
	 * battle loads.
	 */
	static int[] s_fruit_num = new int[5];
	/**
	 * updateFruit adds s_fruit_v to s_fruit_count once per battle frame. When the count reaches 1
	 * << ACTION_MAX_COUNT, every planted plot yields a harvest and the count goes back to 0.
	 */
	static int s_fruit_count = 0;
	static int s_fruit_v = FRUIT_COUNT_V;

	/**
	 * Per-battle stock for each fruit type, with bread at FRUIT_TYPE_BREAD. Bread pays for placing
	 * animals, and other stocks are topped up by harvests and shop rewards.
	 */
	static int[] s_copy_fruit = null;

	/**
	 * Index of the item shown in the current shop panel: an animal or fruit in battle, or a plant
	 * in the farm buy screen.
	 */
	static int s_shop_point = 0;
	static boolean s_shop = false;
	static int s_shop_state = SHOP_STATE_BUY;

	/**
	 * Battle reward rolled in setInGameState(IN_WIN), shown on the win screen and added to s_money
	 * when the player moves on.
	 */
	static int s_randomMoney = 0;

	static Bitmap img_back = null;
	static Bitmap img_leaf = null;

	static int s_inGame_state = IN_START;
	/**
	 * The in-battle state that was active before the last setInGameState call.
	 */
	static int s_old_ingame = 0;
	static int music_id = -1;

	/**
	 * Index into LOAD_LOG, re-rolled whenever a loading state starts.
	 */
	static int s_randstr = 0;

	/**
	 * One cursor shared by the main menu, help pages, effort list, tech list and in-battle menu.
	 * setGameState resets it to 0 on every screen change.
	 */
	static int s_menu_select = 0;

	static Bitmap img_backGround = null;

	/**
	 * When true, the main menu shows bit_recode and ignores keys. The next touch on the menu
	 * clears it.
	 */
	static boolean is_draw_norecode = false;
	/**
	 * Set at farm load when s_level is below 1. It picks which start-button image is drawn and
	 * sends soft-left to the new-game loader instead of the continue loader.
	 */
	static boolean is_draw_norecode2 = false;

	static Bitmap img_go2 = null;
	static Bitmap bit_recode = null;

	static int s_techSelect = 0;
	static int s_techState = GAME_TECH_NORMAL;
	static int s_tech_num = 0;
	static SpriteX spx_skill = null;
	static Bitmap img_tech = null;

	/**
	 * Tutorial progress, 0 to 14, advanced by updateTeach while s_level is 0.
	 */
	static int s_teachStep = 0;
	static int s_farmState = FARM_STATE_NORMAL;
	static Bitmap img_go = null;
	/**
	 * Selected farm plot, numbered row by row with three plots per row. The two coordinates that
	 * follow are the pixel origin of plot 0.
	 */
	static int s_farmhand = 0;
	static int s_farmhand_x = 0;
	static int s_farmhand_y = 0;
	/**
	 * One row per plot, holding the plant type (or FARM_NUM_NULL when empty) and the plot's own
	 * index. shared stores 24 values here, that is the first 12 rows, and the keyboard navigation
	 * in updateFarmNormal also assumes 12 plots.
	 */
	static int[][] s_farm_fruit = null;
	static Vector s_vec_plant = null;

	/**
	 * Sum of the img_ani widths; drawAllAni uses it to centre the row of animal pictures.
	 */
	static int ani_allwidth = 0;

	static Bitmap bit_shopmenu=null;
	static Bitmap bit_shopmenu2=null;
	static Bitmap bit_aishop=null;

	/**
	 * Tap area of the shop button in the top-right corner, in fixed screen pixels.
	 */
	static Rect rect_shopmenu=new Rect(754,0,829,67);

	/**
	 * Tap areas on the shop screen. Each one posts a different message code (2 to 8) to myhandler
	 * from onTouchEvent.
	 */
	static Rect rect_shop_tech=new Rect(125,135,405,195);
	static Rect rect_shop_money=new Rect(125,225,405,285);
	static Rect rect_shop_libao=new Rect(125,315,405,375);
	static Rect rect_shop_bread=new Rect(125,405,405,465);

	static Rect rect_shop_fru=new Rect(445,135,720,195);
	static Rect rect_shop_ani=new Rect(445,225,720,285);
	static Rect rect_shop_man=new Rect(445,315,720,375);

	/**
	 * While shanshuo is true, updateAiShopMenu flashes the shop button, and shancount counts
	 * frames until the flashing stops at 100.
	 */
	static boolean shanshuo=false;
	static int shancount=0;

	/**
	 * Phase flag for moveView: false for the first pass, true for the second.
	 */
	static boolean s_is_move = false;
	/**
	 * Saved value of timer 2 taken when a battle pauses. countStart2 writes it back, so the spawn
	 * clock resumes where it stopped instead of restarting.
	 */
	static int counter_2 = 0;
	static Bitmap img_round = null;

	static Bitmap img_pause = null;
	static SpriteX spx_cd = null;
	/**
	 * Grid indexed [road][column] holding the index of the animal standing in each cell of
	 * s_vec_animal, or -1 for an empty cell.
	 */
	static int[][] s_ani_stay = null;
	static Vector s_vec_animal = null;
	static Vector s_vec_human = null;
	static int s_level = 0;
	/**
	 * Index of the next wave entry in ADD_CODE[s_level]. s_isAdd stays true until every entry has
	 * been spawned.
	 */
	static int s_round = 0;
	static boolean s_isAdd = true;
	static SpriteX spx_dear = null;
	static SpriteX spx_head = null;
	static Bitmap img_npc = null;

	static int s_splash_bullet_x = 0;
	static int s_splash_bullet_y = SPLASH_BULLET_Y;
	static boolean s_splash_bullet = true;
	static SpriteX[] spx_plant = null;  //植物类
	static SpriteX spx_mouse = null;

	static Bitmap img_car = null;  //车

	static int s_money = 0;

	static SpriteX splash_man = null;
	static SpriteX[] splash_bullet = null;
	static SpriteX[] splash_ani = null;

	static int s_splash_step = 0;
	static int s_splash_count = 0;

	/**
	 * When false, keyPressed and keyReleased ignore input and drawHand draws nothing.
	 */
	static boolean s_control = true;

	static Rect rect_effortleft = new Rect(SCREEN_WIDTH_HALF - 165,
			SCREEN_HEIGHT - 195, SCREEN_WIDTH_HALF - 25, SCREEN_HEIGHT - 125);
	static Rect rect_effortright = new Rect(SCREEN_WIDTH_HALF + 25,
			SCREEN_HEIGHT - 195, SCREEN_WIDTH_HALF + 165, SCREEN_HEIGHT - 125);

	static Rect rect_techshi = new Rect(SCREEN_WIDTH_HALF + 5,
			SCREEN_HEIGHT_HALF + 35, SCREEN_WIDTH_HALF + 105,
			SCREEN_HEIGHT_HALF + 35 + 45);
	static Rect rect_techfou = new Rect(SCREEN_WIDTH_HALF + 5,
			SCREEN_HEIGHT_HALF + 35 + 46, SCREEN_WIDTH_HALF + 105,
			SCREEN_HEIGHT_HALF + 35 + 46 + 45);

	static Rect rect_helpleft = new Rect(SCREEN_WIDTH_HALF - 200,
			SCREEN_HEIGHT - 135, SCREEN_WIDTH_HALF - 30, SCREEN_HEIGHT - 85);
	static Rect rect_helpright = new Rect(SCREEN_WIDTH_HALF + 30,
			SCREEN_HEIGHT - 135, SCREEN_WIDTH_HALF + 200, SCREEN_HEIGHT - 85);

	/**
	 * Plot touched on the previous tap. Tapping the same plot again raises GKEY_FIRE, which opens
	 * its buy or remove dialog.
	 */
	static int lastindex = -1;

	static Rect rect_buy = new Rect(SCREEN_WIDTH_HALF - 220, SCREEN_HEIGHT
			- 150, SCREEN_WIDTH_HALF + 220, SCREEN_HEIGHT);
	static Rect rect_nextright = new Rect(SCREEN_WIDTH_HALF + 255,
			SCREEN_HEIGHT - 60, SCREEN_WIDTH_HALF + 255 + 60, SCREEN_HEIGHT);
	static Rect rect_nextleft = new Rect(SCREEN_WIDTH_HALF - 255 - 50,
			SCREEN_HEIGHT - 60, SCREEN_WIDTH_HALF - 255, SCREEN_HEIGHT);

	static Rect rect_teach = new Rect(145, 220, 410, 390);
	/**
	 * Tap areas for the main menu items, built at step 9 of updateLoadMenu from the size of the
	 * xuan images.
	 */
	static Rect rect_menus[];

	/**
	 * s_secondtemp holds the dialog type while the panel slides up, then becomes the yes/no cursor
	 * (0 means yes). s_secondtype is the dialog shown, and s_second_y is the panel's current top
	 * edge.
	 */
	static int s_secondtemp = 0;
	static int s_secondtype = 0;
	static int s_second_y = 0;

	public static Game_Listener listener;

	/**
	 * Created with no Looper argument, so messages run on the looper of whichever thread first
	 * initialises this class, not on the game thread. Each message code maps to one listener call;
	 * codes 2 to 8 come from the shop screen taps in onTouchEvent.
	 */
	static Handler myhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 2:
				listener.addTech();
				break;
			case 3:
				listener.addMoney();
				break;
			case 4:
				listener.experiencePackage();
				break;
			case 5:
				listener.addBread();
				break;
			case 6:
				listener.addFruitAttribute();
				break;

			case 7:
				listener.addAniAttribute();
				break;

			case 8:
				listener.reduceManAttribute();
				break;
			case 9:
				listener.noLand();
				break;
			case 10:
				listener.updateMax();
				break;
			case 14:
				listener.sureExitGame();
				break;
			}

		}
	};

	/**
	 * Value of s_sellPlant at the previous touch release. A tap on the option that is already
	 * selected confirms it by raising GKEY_FIRE.
	 */
	boolean lastsell = false;

	/**
	 * initAll returns true in the code shown, so the first frame renders GAME_TIANYILOGOSTATE.
	 */
	public ADView854(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ct = context;
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);

		if (initAll())
		{
			s_gameState = GAME_TIANYILOGOSTATE;
		}
	}

	/**
	 * Saves when save is true and loads otherwise. record is a scratch layout: index 0 is unused,
	 * 1 to 10 hold skills, 11 to 30 hold effort pairs, 31 to 54 hold plot pairs, and 55, 56 and 57
	 * hold tech points, money and level. When save is true and which is 1, only the activation
	 * flag is written. A load returns false, changing nothing, when no "isrms" key has ever been
	 * saved.
	 */
	public static boolean shared(boolean save, int which)
	{
		int[] record = new int[58];
		SharedPreferences sp = ADActivity.activity.getSharedPreferences("AD", 0);
		if (save)
		{
			System.out.println("存档");
			Log.i("tag1", "cun dang !");
			for (int i = 0; i < 10; i++)
			{
				// The byte cast keeps only the low eight bits, so a skill value outside -128 to
				// 127 would come back altered.
				record[i + 1] = (byte) s_skill.saveByRms(i);
			}
			for (int i = 0; i < 20; i++)
			{
				// Each effort is written as its hundreds, then the rest (i / 2 maps 0,1 to 0; 2,3
				// to 1; and so on), so the 20 slots hold 10 efforts.
				record[i + 11] = (byte) s_allEffort.saveByRms(i / 2, i % 2 == 0);
			}
			for (int i = 0; i < 24; i++)
			{
				// The 24 slots cover 12 plots as pairs of type then index. For example, i = 6 and
				// i = 7 both map to plot 3, storing its type at record[37] and its index at
				// record[38].
				record[i + 31] = (byte) s_farm_fruit[i / 2][i % 2];
			}
			record[55] = s_tech_num;
			// Tech points and money are stored without the byte cast, so they keep their full int
			// range.
			record[56] = s_money;
			// The level passes through a byte, so a level above 127 would be stored wrapped
			// around.
			record[57] = (byte) s_level;
			if (which == 1)
			{
				sp.edit().putBoolean("activate", ADActivity.is_activate_game).commit();
			}
			else
			{
				// The "isrms" marker is written before the data, so a later load treats this save
				// as present. Each key is committed separately.
				sp.edit().putBoolean("isrms", true).commit();
				for (int i = 0; i < 10; i++)
				{
					sp.edit().putInt("skill" + i, record[i + 1]).commit();
				}
				for (int i = 0; i < 20; i++)
				{
					sp.edit().putInt("effort" + i, record[i + 11]).commit();
				}
				for (int i = 0; i < 24; i++)
				{
					sp.edit().putInt("plant" + i, record[i + 31]).commit();
				}
				sp.edit().putInt("tech_num", record[55]).commit();
				sp.edit().putInt("money", record[56]).commit();
				sp.edit().putInt("level", record[57]).commit();
			}
		}
		else
		{
			System.out.println("读档");
			Log.i("tag1", "du dang !");
			// The default passed in is the current isRms, so once a save has been seen the flag
			// stays true in memory.
			isRms = sp.getBoolean("isrms", isRms);
			if (!isRms)
			{
				// The early return leaves every field untouched, which lets updateLogo tell a
				// first launch apart and seed the default plots.
				return false;
			}
			for (int i = 0; i < 10; i++)
			{
				// Keys that are missing fall back to the zero that the new record array started
				// with.
				record[i + 1] = sp.getInt("skill" + i, record[i + 1]);
			}
			for (int i = 0; i < 20; i++)
			{
				record[i + 11] = sp.getInt("effort" + i, record[i + 11]);
			}
			for (int i = 0; i < 24; i++)
			{
				record[i + 31] = sp.getInt("plant" + i, record[i + 31]);
			}
			record[55] = sp.getInt("tech_num", record[55]);
			record[56] = sp.getInt("money", record[56]);
			record[57] = sp.getInt("level", record[57]);
			for (int i = 0; i < 10; i++)
			{
				s_skill.initByRms(i, record[i + 1]);
			}
			for (int i = 0; i < 20; i++)
			{
				// Both slots of an effort pair are applied in turn, hundreds first.
				s_allEffort.initByRms(i / 2, (byte) record[i + 11]);
			}
			for (int i = 0; i < 24; i++)
			{
				// Both the type and the index of each plot are restored, so initFarm can rebuild
				// the plants from this array.
				s_farm_fruit[i / 2][i % 2] = record[i + 31];
			}
			s_tech_num = record[55];
			s_money = record[56];
			s_level = record[57];
			// The activation flag is read on every successful load, whatever which was.
			ADActivity.is_activate_game = sp.getBoolean("activate", ADActivity.is_activate_game);
		}
		return true;
	}

	/**
	 * Resolves the resource through ct, so the constructor must have run before any asset loads.
	 */
	public static Bitmap createBmp(int id)
	{
		return BitmapFactory.decodeResource(ct.getResources(), id);
	}

	/**
	 * Decodes the first num ids; num must not be larger than id.length.
	 */
	public Bitmap[] createBmp(int id[], int num)
	{
		Bitmap bmp[] = new Bitmap[num];
		for (int i = 0; i < bmp.length; i++)
		{
			bmp[i] = BitmapFactory.decodeResource(ct.getResources(), id[i]);
		}
		return bmp;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	/**
	 * flag is cleared first so an earlier loop leaves its while check, and joinLoop receives the
	 * old thread before a new one replaces it. flag is set back to true before start so the new
	 * loop enters its body.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		flag = false;
		ADActivity.joinLoop(gameThread);
		gameThread = new Thread(this);
		flag = true;
		gameThread.start();
		Log.i("tag1", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// The loop ends after the current frame, which is waited for.
		flag = false;
		ADActivity.joinLoop(gameThread);
	}

	public static Thread gameThread;

	SurfaceHolder surfaceHolder;

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Only the first canvas is wrapped; later frames keep drawing through the same g.
		if (g == null)
			g = new Graphics(canvas);

		if (g != null)
		{
			renderAD(g);
		}

	}

	/**
	 * Frame pacing: after drawing and counting, the loop sleeps GAME_COUNT minus the milliseconds
	 * already spent, floored at 0. A frame that overruns GAME_COUNT therefore starts the next one
	 * straight away. Exceptions are printed and the loop carries on, and the finally block posts
	 * any locked canvas even when drawing threw.
	 */
	@Override
	public void run()
	{
		while (flag)
		{
			Canvas c = null;
			s_frameTimer = System.currentTimeMillis(); // 获取当前时间
			try
			{
				// Drawing, counting and the sleep all happen while holding the holder's lock.
				synchronized (surfaceHolder)
				{
					c = surfaceHolder.lockCanvas();
					if (c != null)
						onDraw(c);
					if (!isPause)
						countUp();
					long temp = System.currentTimeMillis() - s_frameTimer;
					temp = GAME_COUNT - temp < 0 ? 0 : GAME_COUNT - temp;
					Thread.sleep(temp);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (c != null)
				{
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}

	/**
	 * Each running counter gains one per frame. On reaching GAME_MAXCOUNT it drops back to 1, so
	 * the elapsed time that getTime reports starts again from 0. Stopped counters (0) are left
	 * alone.
	 */
	static void countUp()
	{
		for (int i = 0; i < s_allTimer.length; i++)
		{
			if (s_allTimer[i] >= 1)
			{
				s_allTimer[i]++;
				if (s_allTimer[i] >= GAME_MAXCOUNT)
				{
					s_allTimer[i] = 1;
				}
			}
		}
	}

	static boolean checkStart(int countname)
	{
		return s_allTimer[countname] > 0;
	}

	/**
	 * Setting 1 means running with zero elapsed time, since getTime subtracts 1.
	 */
	static void countStart(int countname)
	{
		s_allTimer[countname] = 1;
	}

	/**
	 * Restores a counter from the value saved in counter_2 when a battle was paused, keeping the
	 * elapsed time from before the pause.
	 */
	static void countStart2(int countname)
	{
		s_allTimer[countname] = counter_2;
	}

	static void countStop(int countname)
	{
		s_allTimer[countname] = 0;
	}

	/**
	 * Converts ticks to milliseconds, with one tick per GAME_COUNT ms frame. A counter at 11
	 * reports 10 * GAME_COUNT. A stopped counter (0) reports -GAME_COUNT, which updateMenu's
	 * getTime(0) <= 0 test treats as finished.
	 */
	static int getTime(int countname)
	{
		return (s_allTimer[countname] - 1) * GAME_COUNT;
	}

	/**
	 * Returns false for a stopped counter even when time is 0 or negative, so a timeout can only
	 * fire on a running counter.
	 */
	static boolean getTime(int countname, int time)
	{
		if (s_allTimer[countname] != 0)
		{
			if (getTime(countname) >= time)
				return true;
		}
		return false;
	}

	static void controlEffort(int which)
	{
		controlEffort(which, 1);
	}

	/**
	 * Skipped while s_allEffort is null, as happens briefly inside deleteData.
	 */
	static void controlEffort(int which, int num)
	{
		if (s_allEffort != null)
			s_allEffort.upTempEffortCount(which, num);
	}

	/**
	 * Prepares the state that must exist before the first frame: random source, key flags, logo
	 * sprite (only the first time), all plots empty, fresh skill and effort objects, and timer 0
	 * running for the logo screens.
	 */
	public static boolean initAll()
	{

		s_random = new Random();
		s_allKey = new boolean[GKEY_AMOUNT];
		if (spx_logo == null)
			spx_logo = new SpriteX("/assets/a854/logo.sprite", R.drawable.logo);
		s_farm_fruit = new int[FARM_MAX_RECT][2];
		for (int i = 0; i < s_farm_fruit.length; i++)
			for (int j = 0; j < s_farm_fruit[0].length; j++)
				s_farm_fruit[i][j] = FARM_NUM_NULL;
		s_skill = new Skill();
		s_allEffort = new AllEffort();
		countStart(0);
		return true;
	}

	/**
	 * Wipes progress for a new game and seeds the same two starting plots as a first launch: plot
	 * 0 with type 4 and plot 1 with type 0. It changes memory only; step 30 of
	 * updateLoadIngame_first saves the result.
	 */
	public static void deleteData()
	{
		s_level = 0;
		s_money = 0;
		s_tech_num = 0;
		s_skill = null;
		s_allEffort = null;
		// removeallfarm allocates a new plot array before the two starting plots are written into
		// it.
		removeallfarm();
		s_skill = new Skill();
		s_allEffort = new AllEffort();

		s_farm_fruit[0][0] = 4;
		s_farm_fruit[0][1] = 0;
		s_farm_fruit[1][0] = 0;
		s_farm_fruit[1][1] = 1;
	}

	/**
	 * Draws an outlined string: the text goes down four times in colorn, offset one pixel left,
	 * right, up and down, then once in colorw on top.
	 */
	public static void t_DrawFiveStr(Graphics g, int colorw, int colorn, String str,
			int x, int y, int anchor)
	{
		g.setColor(colorn);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.setColor(colorw);
		g.drawString(str, x, y, anchor);
	}

	public static void t_DrawRect(Graphics g, int color, int x, int y, int w,
			int h)
	{
		g.setColor(color);
		g.drawRect(x, y, w, h);
	}

	public static void t_DrawArc(Graphics g, int color, int x, int y, int r)
	{

		g.setColor(color);
		// Here r is a radius, so the bounding box is 2r on each side.
		g.drawArc(x, y, r << 1, r << 1, 0, 360);
	}

	public static void t_FillRect(Graphics g, int color, int x, int y, int w,
			int h)
	{
		g.setColor(color);
		g.fillRect(x, y, w, h);
		// The clip is reset to the full screen afterwards, so draws that follow are not confined
		// to an earlier setClip window.
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	public static void t_FillRdRect(Graphics g, int color, int x, int y, int w,
			int h)
	{
		g.setColor(color);
		g.fillRoundRect(x, y, w, h, 16, 16);
	}

	public static void t_drawLine(Graphics g, int color, int x, int y, int x2,
			int y2)
	{

		g.setColor(color);
		g.drawLine(x, y, x2, y2);
	}

	public static void t_FillArc(Graphics g, int color, int x, int y, int r)
	{

		g.setColor(color);
		// Here r is passed straight through as the width and height of the bounding box.
		g.fillArc(x, y, r, r, 0, 360);
	}

	/**
	 * Draws the plant details panel of the farm buy screen for the plant at s_shop_point, clipping
	 * to one fruit image, then adds the left and right arrows, the name box and the number
	 * readouts.
	 */
	static void drawPlantHead(Graphics g)
	{
		g.drawImage(img_yuan, 5, SCREEN_HEIGHT - 50, 0);
		int y = MAP_UI_Y + 100;
		g.setClip(FARM_FRU_X, y, img_fru[s_shop_point].getWidth(),
				img_fru[s_shop_point].getHeight());
		g.drawImage(img_fru[s_shop_point], FARM_FRU_X, y, 17);

		int sx = SHOP_POINT_X + 13;
		int sy = MAP_UI_Y + 10;

		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		drawJT(g, SCREEN_WIDTH_HALF + 260, SCREEN_HEIGHT - 35);
		drawJT2(g, SCREEN_WIDTH_HALF - 275, SCREEN_HEIGHT - 35);

		ADUI.drawStrWithRect(g, PLANT_SHOW[s_shop_point], 0xff000000, sx - 3,
				sy - 10, PLANT_SHOW[s_shop_point].length());
		t_drawNum(g, img_num3, sx + 35, sy + 48 + 15,
				FRUIT_HARD[s_shop_point]);
		t_drawNum(g, img_num3, sx + 92 + 43, sy + 48 + 15,
				FRUIT_WEIGHT[s_shop_point]);
		t_drawNum(g, img_num2, sx + 80, sy + 62 + 38,
				PLANT_PRICE[s_shop_point]);
	}

	/**
	 * The dialog is placed from the plot index: column s_farmhand % 3 and row s_farmhand / 3. Rows
	 * also shift right by FARM_GRADE_OFF. For plot 7 (column 1, row 2), x = origin +
	 * FARM_HAND_OFF_X + 2 * FARM_GRADE_OFF and y = origin + 2 * FARM_HAND_OFF_Y + 20.
	 */
	static void updateFarmSell(Graphics g)
	{
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		int x = s_farmhand_x + (s_farmhand % 3) * FARM_HAND_OFF_X
				+ (s_farmhand / 3) * FARM_GRADE_OFF;
		int y = s_farmhand_y + (s_farmhand / 3) * FARM_HAND_OFF_Y + 20;
		int sx = x - 50;
		int sy = y - 20;
		p_sx = sx;
		p_sy = sy;
		ADUI.drawStrWithRect(g, "是否移除?      是         否", 0xff000000, sx, sy, 5);
		int hx = sx + FARM_SELL_X;
		int hy;
		if (s_sellPlant)
		{
			hy = sy + FARM_SELL_NO;
		}
		else
		{
			hy = sy + FARM_SELL_YES;
		}
		drawHand(g, hx, hy);

		// There are only two options, so up and down both just flip the cursor.
		if (checkKeyPress(GKEY_UP))
		{
			s_sellPlant = !s_sellPlant;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_DOWN))
		{
			s_sellPlant = !s_sellPlant;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_FIRE))
		{
			if (s_sellPlant)
			{
				// The plot is cleared, and the plant whose m_num matches it is removed from
				// s_vec_plant. When several plants match, the last one found is removed.
				s_farm_fruit[s_farmhand][0] = FARM_NUM_NULL;
				int index = 0;
				for (int i = 0; i < s_vec_plant.size(); i++)
				{
					Plant temp = (Plant) s_vec_plant.elementAt(i);
					if (temp.m_num == s_farmhand)
					{
						index = i;
					}
				}
				s_vec_plant.removeElementAt(index);
			}
			s_farmState = FARM_STATE_NORMAL;
			// The save runs after both answers, so the current plot layout is written whether or
			// not anything was removed.
			shared(true, 0);
			releaseAllKey();
		}
	}

	/**
	 * ACTION_UI_TOP draws the bar shifted by deltaX and deltaY; every other action draws at the
	 * screen centre.
	 */
	static void drawUI(Graphics g, int action)
	{
		if (spx_ui != null)
		{
			g.setClip(0, 0, screen_widht, SCREEN_HEIGHT + deltaY);
			if (action == ACTION_UI_TOP)
			{
				spx_ui.paint3(g, SCREEN_WIDTH_HALF + deltaX, SCREEN_HEIGHT_HALF
						- 5 + deltaY, 0, action);
			}
			else
			{
				spx_ui.paint3(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF - 5, 0,
						action);
			}
		}
	}

	static void drawJT(Graphics g, int x, int y)
	{
		if (img_jt != null)
		{
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.drawImage(img_jt, x, y, ANCHOR_LB);
		}
	}

	static void drawJT2(Graphics g, int x, int y)
	{
		if (img_jt2 != null)
		{
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.drawImage(img_jt2, x, y, ANCHOR_LB);
		}
	}

	/**
	 * Shows one white frame, restarts timer 0 from zero, then hands over to the logo state.
	 */
	static void updateTianyiLogo(Graphics g)
	{
		g.drawColor(0xffffffff);
		countStop(0);
		countStart(0);
		setGameState(GAME_LOGOSTATE);
	}

	/**
	 * While the logo animation plays, the bitmaps needed by the next screens are decoded, one
	 * missing image per frame. When nextFrame2 reports the animation finished, or at once if
	 * s_showLogo is false, the saved game is loaded. On a first launch the two starting plots are
	 * seeded and saved. Timer 0 is then stopped and sound is initialised before moving to the
	 * sound screen.
	 */
	static void updateLogo(Graphics g)
	{
		g.drawColor(0xffffffff);
		boolean end = false;
		if (s_showLogo)
		{
			spx_logo.paint(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF);
			end = spx_logo.nextFrame2();
		}
		else
		{
			ADUI.drawStaticStr(g, "请稍候..", 0xff000000, SCREEN_WIDTH_HALF - 30,
					SCREEN_HEIGHT_HALF);
		}
		if (img_load == null)
		{
			img_load = createBmp(R.drawable.shu);
		}
		if (img_sound == null)
		{
			img_sound = createBmp(R.drawable.sound);
		}
		if (img_command == null)
		{
			img_command = createBmp(R.drawable.word);
		}
		if (!s_showLogo)
		{
			end = true;
		}

		// img_command is checked because the soft key labels on the following screens draw from
		// it.
		if (end && img_command != null)
		{
			if (!shared(false, 0))
			{
				// /初始化四个
				s_farm_fruit[0][0] = 4;
				s_farm_fruit[0][1] = 0;
				s_farm_fruit[1][0] = 0;
				s_farm_fruit[1][1] = 1;
				shared(true, 0);
			}
			countStop(0);
			GameSound.sound_init();
			setGameState(GAME_SOUNDSTATE);
		}
	}

	/**
	 * There are two layouts. Straight after the logo, the left and right soft keys pick sound on
	 * (0) or off (1) and move on to the splash. When opened from the menu, confirm toggles sound
	 * and plays or stops the title music, and the right soft key returns to the menu.
	 */
	static void updateSound(Graphics g)
	{
		g.setColor(0xffff0000);
		if (s_lastState == GAME_LOGOSTATE)
		{
			g.drawColor(0xff000000);
			g.drawImage(img_sound, SCREEN_WIDTH_HALF - img_sound.getWidth()
					/ 2, SCREEN_HEIGHT_HALF, ANCHOR_VH);

			// The two clipped draws show 32 by 33 pixel regions of img_sound in the bottom corners
			// as soft key labels. The right-hand draw starts w pixels further left, so its clip
			// window begins at image column 31.
			int w = 32, h = 33, offh = 8, offw = 8;
			g.setClip(offw, SCREEN_HEIGHT - h - offh, w, h);
			g.drawImage(img_sound, offw, SCREEN_HEIGHT - h - offh, 0);
			g.setClip(SCREEN_WIDTH - w - 1 - offw, SCREEN_HEIGHT - h - offh,
					31, h);
			g.drawImage(img_sound, SCREEN_WIDTH - w - w - offw, SCREEN_HEIGHT
					- h - offh, 0);
			if (checkKeyPress(GKEY_SOFTLEFT))
			{
				s_sound = 0;
				setGameState(GAME_SPLASHSTATE);
				releaseAllKey();
			}
			else if (checkKeyPress(GKEY_SOFTRIGHT))
			{
				s_sound = 1;
				setGameState(GAME_SPLASHSTATE);
				releaseAllKey();
			}
		}
		else
		{
			g.drawColor(0xff000000);
			g.drawImage(img_sound2, SCREEN_WIDTH_HALF - 50, SCREEN_HEIGHT_HALF,
					ANCHOR_VH);
			if (s_sound == 0)
			{
				t_FillRect(g, 0xff000000, SOUND_RECT_X + 5, SOUND_RECT_Y,
						SOUND_RECT_W, SOUND_RECT_H);
			}
			else
			{
				t_FillRect(g, 0xff000000, SOUND_RECT_X - 25, SOUND_RECT_Y,
						SOUND_RECT_W, SOUND_RECT_H);
			}
			t_drawImgSoft(g, SOFT_OK, SOFT_BACK);
			if (checkKeyPress(GKEY_SOFTLEFT) || checkKeyPress(GKEY_FIRE))
			{
				s_sound = s_sound == 0 ? 1 : 0;
				if (s_sound == 0)
					snd_play(SOUND_NAME_TITLE);
				else
					snd_stop();
				releaseAllKey();
			}
			else if (checkKeyPress(GKEY_SOFTRIGHT))
			{
				setGameState(GAME_MENUSTATE);
				releaseAllKey();
			}
		}
	}

	
	/**
	 * Uses the default offsets. The left label sits SCREEN_STRSOFT_OFF from the left edge, and the
	 * right label mirrors it on the right.
	 */
	static void t_drawImgSoft(Graphics g, int left, int right) {
		t_drawImgSoft(g, left, right, -SOFT_OFFW, -SOFT_OFFH);
	}
	
	/**
	 * img_command is a strip of four equal cells. Each label is drawn with the strip shifted left
	 * by index * w under a one-cell clip: for left = 2 the image starts at x - 2w, so the third
	 * cell shows. A negative index skips that side.
	 */
	static void t_drawImgSoft(Graphics g, int left, int right,int offx,int offy)
	{
		int h = img_command.getHeight();
		int w = img_command.getWidth() >> 2;
		int x = SCREEN_STRSOFT_OFF;
		int y = SCREEN_HEIGHT - h+offy;
		if (left >= 0)
		{
			g.setClip(x, y, w, h);
			g.drawImage(img_command, x - left * w, y, ANCHOR_LT);

		}
		if (right >= 0)
		{
			g.setClip(SCREEN_WIDTH - x - w, y, w, h);
			g.drawImage(img_command, SCREEN_WIDTH - w - x - right * w, y, ANCHOR_LT);

		}
	}

	/**
	 * Creates the map on first use and keeps the same instance until something sets s_map again.
	 */
	static Map getMap()
	{
		if (s_map == null)
			s_map = new Map();
		return s_map;
	}

	/**
	 * During battle, the selected animal's head is drawn 30 px above the point instead of the hand
	 * sprite. Nothing is drawn while s_control is false.
	 */
	static void drawHand(Graphics g, int x, int y)
	{
		if (s_control)
		{
			int x1 = x;
			int y1 = y;
			if (s_gameState == GAME_INGAMESTATE
					&& s_inGame_state == IN_WAR)
			{
				g.drawImage(anis_head[s_shop_point], x1
						- (anis_head[s_shop_point].getWidth() >> 1), y1
						- (anis_head[s_shop_point].getHeight() >> 1) - 30);
			}
			else
			{
				spx_hand.paint(g, x1, y1);
				spx_hand.nextFrame();
			}
		}
	}

	static int getBreadNum()
	{
		return s_copy_fruit[FRUIT_TYPE_BREAD];
	}

	/**
	 * Bread never goes below 0; asking for more than the stock just empties it.
	 */
	static void downBread(int num)
	{
		s_copy_fruit[FRUIT_TYPE_BREAD] = s_copy_fruit[FRUIT_TYPE_BREAD] - num < 0 ? 0
				: s_copy_fruit[FRUIT_TYPE_BREAD] - num;
	}

	/**
	 * Same floor at 0 for any fruit type.
	 */
	static void delOneFruit(int type, int num)
	{
		s_copy_fruit[type] -= num;
		if (s_copy_fruit[type] < 0)
			s_copy_fruit[type] = 0;
	}

	/**
	 * Toggles the battle shop. When opening it, the cell under the hand decides what is shown: a
	 * dead animal offers a revive (BUY_OLD), a living animal offers fruit to fire (BULLET), and an
	 * empty cell offers a new animal (BUY). A hamster, or an animal in its dying action, leaves
	 * the shop closed. Hands beyond column 4 also return without toggling.
	 */
	static void setShop()
	{
		if (s_shop)
		{
			s_shop_point = 0;
		}
		else
		{
			int x = s_map.getHandX() / MAP_BIGSIZE;
			if (x >= 5)
				return;
			int y = (s_map.m_handy - MAP_START_Y) / MAP_BIGSIZE;
			if (s_ani_stay[y][x] != -1)
			{
				Animal temp = (Animal) s_vec_animal.elementAt(s_ani_stay[y][x]);
				if (temp.m_dead)
				{
					s_shop_state = SHOP_STATE_BUY_OLD;
				}
				else if (temp.m_type == ANI_TYPE_HAMSTER || temp.m_action == ANI_ACTION_DEAD)
				{
					return;
				}
				else
				{
					s_shop_state = SHOP_STATE_BULLET;
				}
			}
			else
			{
				s_shop_state = SHOP_STATE_BUY;
			}
		}
		s_shop = !s_shop;
		releaseAllKey();
	}

	/**
	 * Animal purchase panel: the picture of the animal at s_shop_point, then its three starting
	 * stats and its bread price.
	 */
	static void drawAniHead(Graphics g)
	{
		drawUI(g, ACTION_UI_FIGHT_DOWN_A);
		g.drawImage(img_yuan, 5, SCREEN_HEIGHT - 50, 0);
		int y = MAP_UI_Y + 25 + 50;
		g.setClip(0, y, img_ani[s_shop_point].getWidth(),
				img_ani[s_shop_point].getHeight());
		g.drawImage(img_ani[s_shop_point], 0, y, 0);
		drawJT(g, SCREEN_WIDTH_HALF + 125, SCREEN_HEIGHT - 20);
		drawJT2(g, SCREEN_WIDTH_HALF - 140, SCREEN_HEIGHT - 20);
		g.setColor(0xffffffff);
		int sx = SHOP_POINT_X + 8;
		int sy = MAP_UI_Y + 58;
		t_drawNum(g, img_num3, sx, sy, ANI_START_STR[s_shop_point]);
		t_drawNum(g, img_num3, sx + 36, sy, ANI_START_PHY[s_shop_point]);
		t_drawNum(g, img_num3, sx + 72, sy, ANI_START_NIM[s_shop_point]);

		t_drawNum(g, img_num2, sx + 60, sy + 15, ANI_PRICE[s_shop_point]);
		t_drawImgSoft(g, -1, SOFT_BACK);
	}

	/**
	 * Fruit panel used while choosing what a living animal fires: picture, two stats and the fruit
	 * name.
	 */
	static void drawFruHead(Graphics g)
	{
		drawUI(g, ACTION_UI_FIGHT_DOWN_B);
		g.drawImage(img_yuan, 5, SCREEN_HEIGHT - 50, 0);
		int y = MAP_UI_Y + 100;
		g.setClip(FARM_FRU_X - (img_fru[s_shop_point].getWidth() >> 1), y,
				img_fru[s_shop_point].getWidth() + 15,
				img_fru[s_shop_point].getHeight());
		g.drawImage(img_fru[s_shop_point], FARM_FRU_X, y, 17);

		drawJT(g, SCREEN_WIDTH_HALF + 260, SCREEN_HEIGHT - 35);
		drawJT2(g, SCREEN_WIDTH_HALF - 275, SCREEN_HEIGHT - 35);

		g.setClip(0, y, SCREEN_WIDTH, SCREEN_HEIGHT - y);
		int sx = SHOP_POINT_X + 53;
		int sy = MAP_UI_Y + 57;
		t_drawNum(g, img_num3, sx - 5, sy + 15, FRUIT_HARD[s_shop_point]);
		t_drawNum(g, img_num3, sx + 50 + 46, sy + 15,
				FRUIT_WEIGHT[s_shop_point]);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		ADUI.drawStrWithRect(g, "装备" + FRU_NAME[s_shop_point], 0xff000000, sx
				- 40 + 28, sy - 60, FRU_NAME[s_shop_point].length() + 2);
		t_drawImgSoft(g, -1, SOFT_BACK);
	}

	/**
	 * Head i is drawn at SCREEN_WIDTH - (num - i) * (w + offw). With five heads, head 4 therefore
	 * ends one gap plus one width from the right edge and head 0 sits furthest left.
	 */
	static void drawAni_Head(Graphics g)
	{
		if (anis_head != null)
		{
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			int w = anis_head[0].getWidth();
			int h = anis_head[0].getHeight();
			int num = anis_head.length;
			int offw = ANIS_HEAD_OFFW;
			for (int i = 0; i < num; i++)
			{
				g.drawImage(anis_head[i], SCREEN_WIDTH - (num - i) * w
						- (num - i) * offw, SCREEN_HEIGHT - h);
			}
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		}
	}

	/**
	 * While the shop is closed, only the row of heads is drawn. Once it is open, left and right
	 * cycle s_shop_point between 0 and max, and confirm acts according to s_shop_state. Most
	 * confirms end in setShop, which closes the shop again because s_shop is true at that point.
	 */
	static void updateShop(Graphics g)
	{
		if (!s_shop)
		{
			drawAni_Head(g);
		}
		else
		{
			// max is 4 for the five animals, 3 for the four fruits, and stays 0 in the no-money
			// state.
			int max = 0;
			switch (s_shop_state)
			{
			case SHOP_STATE_BUY:
			case SHOP_STATE_BUY_OLD:
				max = 4;
				drawAni_Head(g);
				break;
			case SHOP_STATE_BULLET:
				max = 3;

				drawFruHead(g);

				break;
			case SHOP_STATE_NOMONEY:
				drawAni_Head(g);
				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				ADUI.drawStrWithRect(g, "我是铁，不是钢，没面包，不上场。",
						0xff000000, SCREEN_WIDTH_HALF - 40,
						SCREEN_HEIGHT_HALF - 40, 4, 1, 3, UI_RECT_OPENTIME_FAST);
				break;
			}
			if (checkKeyPress(GKEY_LEFT))
			{
				s_shop_point = s_shop_point == 0 ? max : s_shop_point - 1;
				releaseAllKey();
			}
			else if (checkKeyPress(GKEY_RIGHT))
			{
				s_shop_point = s_shop_point == max ? 0 : s_shop_point + 1;

				releaseAllKey();
			}
			else if (checkKeyPress(GKEY_FIRE))
			{
				switch (s_shop_state)
				{
				case SHOP_STATE_BULLET:
					setAniBollet();
					releaseAllKey();
					break;
				case SHOP_STATE_BUY:
					if (getBreadNum() >= ANI_PRICE[s_shop_point])
					{
						// addAnimal takes the bread itself
						addAnimal();
						releaseAllKey();
					}
					else
					{
						s_shop_state = SHOP_STATE_NOMONEY;
						countStart(3);
						releaseAllKey();
						// Returning here skips setShop, so the shop stays open with the no-money
						// message.
						return;
					}
					break;
				case SHOP_STATE_BUY_OLD:
					if (getBreadNum() < ANI_PRICE[s_shop_point])
					{
						s_shop_state = SHOP_STATE_NOMONEY;
						countStart(3);
						releaseAllKey();
						return;
					}
					reCreatAni();
					releaseAllKey();
					break;
				case SHOP_STATE_NOMONEY:
					// Confirm dismisses the message by stopping timer 3, and setShop then closes
					// the shop.
					if (checkKeyPress(GKEY_FIRE))
					{
						countStop(3);
					}
					releaseAllKey();
					break;
				}
				setShop();
			}
			else if (checkKeyPress(GKEY_SOFTRIGHT))
			{
				setShop();
				releaseAllKey();
			}
		}
	}

	/**
	 * Converts the hand position into a grid column and road, ignores positions outside the 5 by 3
	 * grid, and gives the animal in that cell the selected fruit. An empty cell does nothing.
	 */
	static void setAniBollet()
	{
		int x = s_map.getHandX() / MAP_BIGSIZE;
		int y = (s_map.m_handy - MAP_START_Y) / MAP_BIGSIZE;
		if(x<0||x>=5||y<0||y>=3){
			return ;
		}
		int num = s_ani_stay[y][x];
		if (num != -1)
		{
			Animal temp = (Animal) s_vec_animal.elementAt(num);
			temp.setFruit(s_shop_point);
		}
	}

	/**
	 * A column beyond 4 is pulled back to 4, so a hand past the right edge places into the last
	 * column. Placement happens only on an empty cell inside the grid; bread is then charged, and
	 * the cell records the new animal's vector index. The Animal gets road y + 1 because
	 * updateGame counts roads from 1.
	 */
	static void addAnimal()
	{
		int x = s_map.getHandX() / MAP_BIGSIZE;
		int y = (s_map.m_handy - MAP_START_Y) / MAP_BIGSIZE;
		if (x > 4)
		{
			x = 4;
		}
		if (x >= 0 && x <= 4 && y >= 0 && y <= 2)
		{
			if (s_ani_stay[y][x] == -1)
			{
				downBread(ANI_PRICE[s_shop_point]);
				s_vec_animal.addElement(new Animal(s_shop_point, y + 1, x));
				s_ani_stay[y][x] = s_vec_animal.size() - 1;
			}
		}
	}

	/**
	 * Charges bread and reuses the existing Animal object in the cell for the new type, so its
	 * index in s_ani_stay stays valid.
	 */
	static void reCreatAni()
	{
		int x = s_map.getHandX() / MAP_BIGSIZE;
		int y = (s_map.m_handy - MAP_START_Y) / MAP_BIGSIZE;
		if (x > 4)
		{
			x = 4;
		}
		downBread(ANI_PRICE[s_shop_point]);
		Animal temp = (Animal) s_vec_animal.elementAt(s_ani_stay[y][x]);
		temp.reCreatAni(s_shop_point, y + 1, x);
	}

	/**
	 * Nothing is drawn until drawOpenScreen reports that its opening animation has finished. On a
	 * win, confirm either advances the level with its rewards, or sets the level back to 1 without
	 * rewards when the next level would reach LEVEL_MAX_LEVEL. Progress is saved before the tech
	 * loader starts. A loss goes to the tech loader without saving.
	 */
	static void updateGameEnd(Graphics g, boolean win)
	{
		boolean end = ADUI.drawOpenScreen(g, img_load, 0, false);
		if (end)
		{
			spx_ui_menu.paint3(g, SCREEN_WIDTH_HALF - 5, SCREEN_HEIGHT_HALF,
					0, ACTION_UIMENU_BIG);
			if (win)
			{
				spx_win.paint3(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF, 0, 0);
				t_drawNum(g, img_num2, GAME_RANDOMMONEY_X, GAME_RANDOMMONEY_Y,
						s_randomMoney);
				if (checkKeyPress(GKEY_SOFTLEFT) || checkKeyPress(GKEY_FIRE))
				{
					if (s_level + 1 >= LEVEL_MAX_LEVEL)
					{
						s_level = 1;
					}
					else
					{
						s_level++;
						controlEffort(EFFORT_TYPE_CCSG);
						controlEffort(EFFORT_TYPE_SLSWZ);
						s_money += s_randomMoney;
						s_tech_num++;
						s_allEffort.upEffort();
					}
					shared(true, 0);
					setGameState(GAME_LOADIN_TECH);
					releaseAllKey();
				}
			}
			else
			{
				spx_win.paint3(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF, 0, 1);
				if (checkKeyPress(GKEY_SOFTLEFT) || checkKeyPress(GKEY_FIRE))
				{
					setGameState(GAME_LOADIN_TECH);
					releaseAllKey();
				}
			}
		}
	}

	/**
	 * Page 0 is one block of text. Pages 1 to 3 draw one column per string, stepping right by
	 * SCREEN_HELP_UI - 20, or twice that on pages 2 and 3. The page counter goes underneath.
	 */
	static void drawHelpPage(Graphics g, int index)
	{
		t_DrawFiveStr(g, Color.rgb(255, 240, 0), 0xffff0000,
				GAME_HELP_PAGE[index], SCREEN_WIDTH_HALF,
				SCREEN_HELP_UI + 70, 17);
		switch (index)
		{
		case 0:
			ADUI.drawStaticStr(g, GAME_HELP_STR[index][0], 0xff0000ff,
					SCREEN_HELP_UI * 3 + 10, SCREEN_HELP_UI * 9 + 25,
					SCREEN_WIDTH - SCREEN_HELP_UI * 2, 0);
			break;
		case 1:
			for (int i = 0; i < GAME_HELP_STR[index].length; i++)
			{
				ADUI.drawStaticStr(g, GAME_HELP_STR[index][i], 0xff0000ff,
						SCREEN_HELP_UI * 3 + 10 + (SCREEN_HELP_UI - 20) * i,
						SCREEN_HELP_UI * 9 + 25, SCREEN_WIDTH
								- SCREEN_HELP_UI * 2, 0);
			}
			break;
		case 2:
		case 3:
			for (int i = 0; i < GAME_HELP_STR[index].length; i++)
			{
				ADUI.drawStaticStr(g, GAME_HELP_STR[index][i], 0xff0000ff,
						SCREEN_HELP_UI * 3 + 10 + (SCREEN_HELP_UI - 20) * i
								* 2, SCREEN_HELP_UI * 9 + 25, SCREEN_WIDTH
								- SCREEN_HELP_UI * 2, 0);
			}
			break;
		}
		t_DrawFiveStr(g, 0xff000000, 0xffffff, "<<  第" + GAME_NUMSTRING[index]
				+ "页  >>", SCREEN_WIDTH_HALF, SCREEN_HEIGHT - SCREEN_HELP_UI
				* 2 - 20, 65);
	}

	/**
	 * Left and right wrap through the help pages. The back key is acted on only after the opening
	 * animation has finished.
	 */
	static void updateHelp(Graphics g)
	{
		drawBackGround(g);
		spx_ui_menu.paint3(g, SCREEN_WIDTH_HALF - 5, SCREEN_HEIGHT_HALF, 0, ACTION_UIMENU_BIG);
		drawHelpPage(g, s_menu_select);
		t_drawImgSoft(g, -1, SOFT_BACK);
		boolean end = ADUI.drawOpenScreen(g, img_load, 0, true);
		if (checkKeyPress(GKEY_LEFT))
		{
			s_menu_select = s_menu_select == 0 ? GAME_HELP_STR.length - 1
					: s_menu_select - 1;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_RIGHT))
		{
			s_menu_select = s_menu_select == GAME_HELP_STR.length - 1 ? 0
					: s_menu_select + 1;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_SOFTRIGHT))
		{
			if (end)
			{
				setGameState(GAME_MENUSTATE);
				releaseAllKey();
			}
		}
	}

	/**
	 * In-battle copy of the help pages; back returns to the pause menu instead of the main menu.
	 */
	static void updateGameHelp(Graphics g)
	{
		spx_ui_menu.paint3(g, SCREEN_WIDTH_HALF - 5, SCREEN_HEIGHT_HALF, 0, ACTION_UIMENU_BIG);
		drawHelpPage(g, s_menu_select);
		t_drawImgSoft(g, -1, SOFT_BACK);
		if (checkKeyPress(GKEY_LEFT))
		{
			s_menu_select = s_menu_select == 0 ? GAME_HELP_STR.length - 1
					: s_menu_select - 1;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_RIGHT))
		{
			s_menu_select = s_menu_select == GAME_HELP_STR.length - 1 ? 0
					: s_menu_select + 1;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_SOFTRIGHT))
		{
			setInGameState(IN_MENU);
			releaseAllKey();
		}
	}

	/**
	 * Ten entries, 0 to 9, with wrap-around. An unlocked entry shows its text, target and "opened"
	 * label; a locked one shows only the locked label.
	 */
	static void updateEffort(Graphics g)
	{
		drawBackGround(g);
		spx_ui_menu.paint(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF);
		if (s_allEffort.getEffortOpen(s_menu_select))
		{
			spx_effort.paint3(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF, 0,
					s_menu_select);
			ADUI.drawStaticStr(g, EFFORT_STR[s_menu_select], 0xff000000,
					SCREEN_HEIGHT_HALF - GAME_ABOUNT_OFF);
			ADUI.drawStaticStr(g, "("
					+ EFFORT_FUNC_NUM[s_menu_select] + ")", 0xffff0000,
					SCREEN_HEIGHT_HALF);
			ADUI.drawStaticStr(g, "已开启", 0xff0000ff, SCREEN_HEIGHT_HALF
					+ GAME_ABOUNT_OFF + 5);
		}
		else
		{
			spx_effort.paint3(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF, 0,
					s_menu_select);
			ADUI.drawStaticStr(g, "未开启", 0xff000000, SCREEN_HEIGHT_HALF);
		}
		if (checkKeyPress(GKEY_LEFT))
		{
			s_menu_select = s_menu_select == 0 ? 9
					: s_menu_select - 1;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_RIGHT))
		{
			s_menu_select = s_menu_select == 9 ? 0
					: s_menu_select + 1;
			releaseAllKey();
		}
		boolean end = ADUI.drawOpenScreen(g, img_load, 0, true);
		t_drawImgSoft(g, -1, SOFT_BACK);
		if (checkKeyPress(GKEY_SOFTRIGHT))
		{
			if (end)
			{
				setGameState(GAME_MENUSTATE);
				releaseAllKey();
			}
		}
	}

	static void updateAbout(Graphics g)
	{
		drawBackGround(g);
		for (int i = 0; i < GAME_ABOUT_STR.length; i++)
		{
			// Each line is drawn in white one pixel higher, then in colour, giving a light edge
			// along its top.
			ADUI.drawStaticStr(g, GAME_ABOUT_STR[i], 0xffffffff,GAME_ABOUT_Y-1 + GAME_ABOUNT_OFF
					* i);
			ADUI.drawStaticStr(g, GAME_ABOUT_STR[i], Color.rgb(94,0,252),GAME_ABOUT_Y + GAME_ABOUNT_OFF
					* i);
		}
		t_drawImgSoft(g, -1, SOFT_BACK);
		boolean end = ADUI.drawOpenScreen(g, img_load, 0, true);

		if (checkKeyPress(GKEY_SOFTRIGHT))
		{
			if (end)
			{
				setGameState(GAME_MENUSTATE);
				releaseAllKey();
			}
		}
	}

	/**
	 * img_leaf holds two halves side by side. The clip shows one half-width; good shifts the image
	 * left by that width so the right half shows, otherwise the left half shows.
	 */
	static void drawLeaf(Graphics g, boolean good, int x, int y)
	{
		if (img_leaf == null)
		{
			img_leaf = createBmp(R.drawable.leaf);
		}
		int w = img_leaf.getWidth() >> 1;
		int h = img_leaf.getHeight();
		g.setClip(x, y, w, h);
		g.drawImage(img_leaf, good ? x - w : x, y, 0);
	}

	static void drawBackGround(Graphics g)
	{
		if (img_back != null)
		{
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.drawImage(img_back, 0, 0, 0);
		}
	}

	/**
	 * The unsigned shift clears the sign bit, so the modulo never goes negative. If max is not
	 * above start, the range falls back to 10 values. For example, t_Random(10, 10) and
	 * t_Random(10, 0) both return 10 to 19.
	 */
	public static int t_Random(int start, int max)
	{
		if (s_random == null)
			s_random = new Random();
		int num = max - start;
		if (num <= 0)
			num = 10;
		return start + (s_random.nextInt() >>> 1) % (num);
	}

	/**
	 * img holds the ten digits in equal cells. Numbers below 0 or above GAME_MAXNUM are not drawn
	 * at all. transInt returns SCREEN_MAX_NUM right-aligned slots, so each digit keeps a fixed
	 * column and the unused leading slots are skipped.
	 */
	public static void t_drawNum(Graphics g, Bitmap img, int x, int y, int num)
	{
		if (num < 0 || num > GAME_MAXNUM)
			return;
		int nw = img.getWidth() / 10;
		int nh = img.getHeight();
		byte[] n = transInt(num);
		for (int i = 0; i < n.length; i++)
		{
			t_drawOneNum(g, img, x + nw * i, y, n[i], nw, nh);
		}
	}

	/**
	 * Shows digit num by shifting the digit strip left num cells under a one-cell clip. Values
	 * outside 0 to 9, such as the -1 padding from transInt, draw nothing.
	 */
	public static void t_drawOneNum(Graphics g, Bitmap img, int x, int y,
			int num, int w, int h)
	{
		if (num < 0 || num > 9)
			return;
		g.setClip(x, y, w, h);
		int nx = x - num * w;
		g.drawImage(img, nx, y, ANCHOR_LT);
	}

	/**
	 * Fills the slots from the right. Once the remaining value is a single digit, temp becomes -1,
	 * and -1 % 10 is -1, so every slot to the left gets -1. For 37 the last two slots hold 3 and 7
	 * and the rest hold -1; for 0 the last slot holds 0.
	 */
	static byte[] transInt(int num)
	{
		byte[] result = new byte[SCREEN_MAX_NUM];
		int temp = num;
		for (int d = SCREEN_MAX_NUM - 1; d > -1; d--)
		{
			result[d] = (byte) (temp % 10);
			if (temp > 9)
				temp /= 10;
			else
				temp = -1;
		}
		return result;
	}

	/**
	 * Records the previous in-battle state, applies each state's side effects and clears all key
	 * flags. Waiting disables control and starts timer 4 for moveView; the no-money state starts
	 * timer 3; win and lose start timer 0 and play a one-shot tune.
	 */
	static void setInGameState(int state)
	{
		s_old_ingame = s_inGame_state;
		s_inGame_state = state;
		switch (state)
		{
		case IN_WAIT:
			setControl(false);
			countStart(4);
			break;
		case IN_NOMONEY:
			countStart(3);
			break;
		case IN_WIN:
			// The reward range is [10, big level * 10). Through t_Random's fallback, big levels 0
			// to 2 all give 10 to 19, and big level 3 gives 10 to 29.
			int max = getBigLevel() * 10;
			s_randomMoney = t_Random(10, max);
			countStart(0);
			snd_play(SOUND_NAME_WIN, 1);
			break;
		case IN_FAILD:
			countStart(0);
			snd_play(SOUND_NAME_LOSE, 1);
			break;
		}
		releaseAllKey();
	}

	/**
	 * Applies the same rewards as confirming a win in updateGameEnd, then saves.
	 */
	static void end_upLevel()
	{
		s_level++;
		controlEffort(EFFORT_TYPE_CCSG);
		controlEffort(EFFORT_TYPE_SLSWZ);
		s_money += s_randomMoney;
		s_tech_num++;
		s_allEffort.upEffort();
		shared(true, 0);
	}

	static void setOpenCount(boolean open)
	{
		if (open)
		{
			countStart(0);
		}
		else
		{
			countStop(0);
		}
	}

	/**
	 * Values below -1 are ignored. Every accepted change resets the shared menu cursor and saves
	 * the current state as s_lastState, so backGameState can return to it.
	 */
	static void setGameState(int state)
	{
		if (state >= -1)
		{
			s_menu_select = 0;
			switch (state)
			{
			case GAME_SOUNDSTATE:
			case GAME_EFFORTSTATE:
			case GAME_HELPMENUSTATE:
			case GAME_ABOUTMENUSTATE:
				// These screens start timer 0 when they open; the menu stops it, which lets
				// updateMenu accept input.
				setOpenCount(true);
				break;
			case GAME_MENUSTATE:
				setOpenCount(false);
				snd_play(SOUND_NAME_TITLE);
				break;
			case GAME_TECHSTATE:
				s_techState = GAME_TECH_NORMAL;
				break;
			default:
				break;
			}
			if (state >= GAME_LOADIN_VIEW)
			{
				s_loadStep = 0;
				s_randstr = t_Random(0, LOAD_LOG.length);
			}
			s_lastState = s_gameState;
			s_gameState = state;
		}
	}

	/**
	 * The state left behind becomes the new s_lastState, so two calls in a row bounce between the
	 * same two states.
	 */
	static void backGameState()
	{
		setGameState(s_lastState);
	}

	// 播放声音
	static void snd_play(int id)
	{
		snd_stop();
		if (s_sound != 1)
		{
			switch (id)
			{
			case SOUND_NAME_TITLE:
				music_id = SOUND_NAME_TITLE;
				GameSound.playMedia(ct, R.raw.mm0, true);
				break;
			case SOUND_NAME_SPLASH:
				music_id = SOUND_NAME_SPLASH;
				GameSound.playMedia(ct, R.raw.mm1, true);
				break;
			case SOUND_NAME_FIGHT:
				music_id = SOUND_NAME_FIGHT;
				GameSound.playMedia(ct, R.raw.mm2, true);
				break;

			}
		}
	}

	/**
	 * Plays the win or lose tune once without looping, under the same sound-off rule.
	 */
	static void snd_play(int id, int loop)
	{
		snd_stop();
		if (s_sound != 1)
		{
			switch (id)
			{
			case SOUND_NAME_WIN:
				music_id = SOUND_NAME_WIN;
				GameSound.playMedia(ct, R.raw.mm3, false);
				break;
			case SOUND_NAME_LOSE:
				music_id = SOUND_NAME_LOSE;
				GameSound.playMedia(ct, R.raw.mm4, false);
				break;

			}
		}
	}

	static void snd_stop()
	{
		GameSound.stopMedia();
	}

	/**
	 * The text colour steps through LOAD_STR_COLOR once every four load steps, since s_loadStep is
	 * shifted right by 2.
	 */
	static void renderLoad(int maxstep, Graphics g)
	{
		g.drawColor(0xff000000);// 画背景
		int w = img_load.getWidth();
		int h = img_load.getHeight();
		int startx = SCREEN_WIDTH_HALF - (w >> 1);
		int starty = SCREEN_HEIGHT - h - 60;
		int shownH;
		// The bar shows the bottom shownH pixels of img_load: with h 120, step 5 of 10 shows 60 px, and
		// it is capped at h.
		if ((s_loadStep) * h / (maxstep) > h)
		{
			shownH = h;
		}
		else
		{
			shownH = (s_loadStep) * h / (maxstep);
		}
		ADUI.drawStr(g, LOAD_LOG[s_randstr],
				LOAD_STR_COLOR[(s_loadStep >> 2) % LOAD_STR_COLOR.length], 40);
		g.setClip(startx, starty + h - shownH, w, shownH);
		g.drawImage(img_load, startx, starty, 0);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		t_FillRect(g, Color.rgb(126, 0, 255), 0, SCREEN_HEIGHT - 40,
				SCREEN_WIDTH, 26);
		t_FillRect(g, Color.rgb(164, 75, 255), 0, SCREEN_HEIGHT - 38,
				SCREEN_WIDTH, 22);
		ADUI.drawStaticStr(g, "正在加载中", Color.rgb(255, 240, 0),
				SCREEN_WIDTH_HALF - 50, SCREEN_HEIGHT - 40 + 20);
	}

	static void renderAD(Graphics g)
	{
		// Message 1 goes to the activity's handler on every battle frame and message 0 on every
		// other frame.
		if (s_gameState == GAME_INGAMESTATE)
		{
			ADActivity.activity.handler.sendEmptyMessage(1);
		}
		else
		{
			ADActivity.activity.handler.sendEmptyMessage(0);
		}
		switch (s_gameState)
		{
		case GAME_EXIT:
			// The process is ended outright, from inside the frame loop.
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		case GAME_LOGOSTATE:
			updateLogo(g);
			break;
		case GAME_TIANYILOGOSTATE:
			updateTianyiLogo(g);
			break;

		case GAME_SOUNDSTATE:
			updateSound(g);
			break;
		case GAME_MENUSTATE:
			updateMenu(g);
			break;
		case GAME_SPLASHSTATE:
			updateSplash(g);
			break;
		case GAME_INGAMESTATE:
			updateInGame(g);
			break;
		case GAME_EFFORTSTATE:
			updateEffort(g);
			break;
		case GAME_HELPMENUSTATE:
			updateHelp(g);
			break;
		case GAME_ABOUTMENUSTATE:
			updateAbout(g);
			break;
		case GAME_FARMSTATE:
			updateFarm(g);
			break;
		case GAME_TECHSTATE:
			updateTech(g);
			break;
		case GAME_SECONDSTATE:
			updateSecond(g);
			break;
		case GAME_LOADIN_VIEW:
			renderLoad(10, g);
			updateLoadMenu();
			break;
		case GAME_LOADIN_INGAME:
			renderLoad(30, g);
			updateLoadIngame();
			break;
		case GAME_LOADIN_FARM:
			renderLoad(20, g);
			updateLoadFarm();
			break;
		case GAME_LOADIN_TECH:
			renderLoad(10, g);
			updateLoadTech();
			break;
		case GAME_INGAME_FIRST:
			renderLoad(30, g);
			updateLoadIngame_first();
			break;
		case GAME_SHOPSTATE_AI:
			updateAiShop(g);
			break;
		}

	}

	/**
	 * Eleven steps, 0 to 10, against renderLoad(10), so the bar is full when step 10 switches to
	 * the menu. Step 0 drops the splash and farm assets so their memory is free before the menu
	 * images load.
	 */
	static void updateLoadMenu()
	{
		switch (s_loadStep)
		{
		case 0:
			unLoadSplash();
			unLoadFarm();
			break;
		case 1:
			spx_ui = new SpriteX("/assets/a854/ui.sprite", R.drawable.ui);
			img_jt = createBmp(R.drawable.jt);
			img_jt2 = createBmp(R.drawable.jt2);
			break;
		case 2:
			img_num2 = createBmp(R.drawable.num2);
			img_num3 = createBmp(R.drawable.num3);
			break;
		case 3:
			img_yuan = createBmp(R.drawable.yuan);
			int[] xuanID = new int[] { R.drawable.xuan0, R.drawable.xuan1,
					R.drawable.xuan2, R.drawable.xuan3, R.drawable.xuan4,
					R.drawable.xuan5, R.drawable.xuan6, R.drawable.xuan7,
					R.drawable.xuan8, };
			xuan = new Bitmap[xuanID.length];
			for (int i = 0; i < xuanID.length; i++)
			{
				xuan[i] = createBmp(xuanID[i]);
			}
			break;
		case 4:
			spx_ui_menu = new SpriteX("/assets/a854/rect.sprite", R.drawable.rect);
			break;
		case 5:
			spx_hand = new SpriteX("/assets/a854/hand.sprite", R.drawable.hand);
			break;
		case 6:
			spx_effort = new SpriteX("/assets/a854/effort.sprite", R.drawable.effort);
			img_backGround = createBmp(R.drawable.splash854);
			break;
		case 7:
			img_back = createBmp(R.drawable.back854);
			img_leaf = createBmp(R.drawable.leaf);
			break;
		case 8:
			img_sound = null;
			if (img_sound2 == null)
				img_sound2 = createBmp(R.drawable.sound2);
			bit_recode = createBmp(R.drawable.no_record_big);
			break;
		case 9:
			// Nine tap rectangles. Indexes 0 to 3 stack down the left edge and 4 to 8 down the
			// right, and 108 by 53 is used when xuan[0] is missing.
			rect_menus = new Rect[9];
			int w = 108;
			int h = 53;
			if (xuan[0] != null)
			{
				w = xuan[0].getWidth();
				h = xuan[0].getHeight();
			}
			for (int i = 0; i < rect_menus.length; i++)
			{
				if (i < 4)
				{
					// Item i spans from MENU_LEFT_STARTY + i * (h + MENU_LEFT_OFFH) down one image
					// height. For i = 2 the top is START + 2h + 2 * OFFH and the bottom START + 3h
					// + 2 * OFFH.
					rect_menus[i] = new Rect(0, MENU_LEFT_STARTY + i * h + MENU_LEFT_OFFH * i, w,
							MENU_LEFT_STARTY + (i + 1) * h + MENU_LEFT_OFFH * i);
				}
				else
				{
					int k = i - 4;
					// Right-hand items restart their vertical count at k = i - 4 from
					// MENU_RIGHT_STARTY.
					rect_menus[i] = new Rect(SCREEN_WIDTH - w,
							MENU_RIGHT_STARTY + k * h + MENU_RIGHT_OFFH * k, SCREEN_WIDTH,
							MENU_RIGHT_STARTY + (k + 1) * h
							+ MENU_RIGHT_OFFH * k);
				}
			}
			break;
		case 10:
			setGameState(GAME_MENUSTATE);
			break;
		}
		s_loadStep++;
	}

	/**
	 * Images with index below 3 go down the left edge and those from 4 upwards down the right,
	 * matching the positions of the tap rectangles built in updateLoadMenu.
	 */
	static void drawXuan(Graphics g)
	{
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		int w = xuan[0].getWidth();
		int h = xuan[0].getHeight();
		for (int i = 0; i < xuan.length; i++)
		{
			if (i < 3)
			{
				g.drawImage(xuan[i], 0, MENU_LEFT_STARTY +
						i * h + MENU_LEFT_OFFH * i);
			}
			else
			{
				if (i >= 4)
				{
					int k = i - 4;				
					g.drawImage(xuan[i], SCREEN_WIDTH - w,MENU_RIGHT_STARTY + k * h + MENU_RIGHT_OFFH
							* k);
				}
			}
		}
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	/**
	 * While the no-record picture is up, menu input is ignored. Otherwise keys are read only while
	 * getTime(0) is at most 0, which holds because entering the menu stops timer 0.
	 */
	public static void updateMenu(Graphics g)
	{
		g.drawColor(0xff000000);
		g.drawImage(img_backGround, 0, 0, 0);
		drawXuan(g);
		if(is_draw_norecode){
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.drawImage(bit_recode, SCREEN_WIDTH_HALF-(bit_recode.getWidth()>>1), 
					SCREEN_HEIGHT_HALF-(bit_recode.getHeight()>>1));
		}else{
		if (getTime(0) <= 0)
		{
			if (checkKeyPress(GKEY_LEFT))
			{
				s_menu_select = s_menu_select == 0 ? 8 : s_menu_select - 1;
				releaseAllKey();
			}
			else if (checkKeyPress(GKEY_RIGHT))
			{
				s_menu_select = s_menu_select == 8 ? 0 : s_menu_select + 1;
				releaseAllKey();
			}
			else if (checkKeyPress(GKEY_SOFTLEFT) || checkKeyPress(GKEY_FIRE))
			{
				switch (s_menu_select)
				{
				case MENU_CONTINUE:
					// A successful load with a level below 1 shows the no-record picture. With no
					// save at all, nothing happens.
					if(shared(false, 0)){
						if(s_level<1){
							//进行没有存档
							is_draw_norecode=true;
						}else{
							setGameState(GAME_LOADIN_INGAME);
						}
					}
					break;
				case MENU_START:
					setGameState(GAME_INGAME_FIRST);
					break;
				case MENU_FARM:
					setGameState(GAME_LOADIN_FARM);
					break;
				case MENU_SCORE:
					setGameState(GAME_EFFORTSTATE);
					break;
				case MENU_SOUND:
					setGameState(GAME_SOUNDSTATE);
					break;
				case MENU_HELP:
					setGameState(GAME_HELPMENUSTATE);
					break;
				case MENU_ABOUT:
					setGameState(GAME_ABOUTMENUSTATE);
					break;
				case MENU_EXIT:
					myhandler.sendEmptyMessage(SECOND_EXIT_GAME);
					break;
				}
				releaseAllKey();
			}
		}
		}

	}

	/**
	 * Shows the skill at s_menu_select with its three effect values and level leaves. In the
	 * normal state, the cursor wraps through 10 skills, confirm opens the upgrade dialog and the
	 * right soft key goes on to the farm. An upgrade costs one tech point and is refused at
	 * SKILL_MAX_LEVEL - 1 or with no points left.
	 */
	static void updateTech(Graphics g)
	{
		drawBackGround(g);
		spx_ui_menu.paint(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF);
		spx_skill.paint3(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF, 0,
				s_menu_select);
		g.drawImage(img_tech, SCREEN_WIDTH_HALF - (img_tech.getWidth() >> 1),
				0, 0);
		drawLeaf(g, true, GAME_NUM_X, GAME_NUM_Y);
		t_drawNum(g, img_num2, GAME_NUM_X - 30, GAME_NUM_Y - 5, s_tech_num);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		ADUI.drawStaticStr(g, SKILL_STR[s_menu_select], 0xff000000,
				SCREEN_HEIGHT_HALF - GAME_ABOUNT_OFF);
		String temp = "("
				+ SKILL_FUNC[s_menu_select][0]
				+ "/" + SKILL_FUNC[s_menu_select][1] + "/"
				+ SKILL_FUNC[s_menu_select][2] + ")";
		ADUI.drawStaticStr(g, temp, 0xffff0000, SCREEN_HEIGHT_HALF);
		ADUI.drawStaticStr(g, "等级", 0xff000000, GAME_TECH_LEVEL_Y);

		int level = s_skill.getTechLevel(s_menu_select);
		for (int i = 0; i < 3; i++)
		{
			// Leaf i is drawn as the good half when level >= i, so level 0 already fills the first
			// leaf.
			drawLeaf(g, level >= i, GAME_TECH_LEAF_X + GAME_TECH_LEAF_OFF * i,
					GAME_TECH_LEAF_Y);
		}

		switch (s_techState)
		{
		case GAME_TECH_NORMAL:
			updateAiShopMenu(g);
			g.setClip(SOFT_OFFW, SCREEN_HEIGHT - (img_go.getHeight() / 2)
					- SOFT_OFFH, img_go.getWidth(), img_go.getHeight() >> 1);
			g.drawImage(img_go, SOFT_OFFW, SCREEN_HEIGHT - img_go.getHeight()
					- SOFT_OFFH, 0);
			t_drawImgSoft(g, -1, SOFT_CONTINUE);
			if (checkKeyPress(GKEY_LEFT))
			{
				s_menu_select = s_menu_select == 0 ? 9 : s_menu_select - 1;
				releaseAllKey();
			}
			else if (checkKeyPress(GKEY_RIGHT))
			{
				s_menu_select = s_menu_select == 9 ? 0 : s_menu_select + 1;
				releaseAllKey();
			}
			else if (checkKeyPress(GKEY_FIRE) || checkKeyPress(GKEY_SOFTLEFT))
			{
				s_techState = GAME_TECH_UP;
				releaseAllKey();
			}
			else if (checkKeyPress(GKEY_SOFTRIGHT))
			{
				setGameState(GAME_LOADIN_FARM);
				releaseAllKey();
			}
			break;
		case GAME_TECH_UP:
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			ADUI.drawStrWithRect(g, "是否升级?      是         否", 0xff000000,
					SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF, 5);
			int hx = SCREEN_WIDTH_HALF + FARM_SELL_X;
			int hy;
			if (s_sellPlant)
			{
				hy = SCREEN_HEIGHT_HALF + FARM_SELL_NO;
			}
			else
			{
				hy = SCREEN_HEIGHT_HALF + FARM_SELL_YES;
			}
			drawHand(g, hx, hy);
			if (checkKeyPress(GKEY_UP))
			{
				s_sellPlant = !s_sellPlant;
				releaseAllKey();
			}
			else if (checkKeyPress(GKEY_DOWN))
			{
				s_sellPlant = !s_sellPlant;
				releaseAllKey();
			}
			else if (checkKeyPress(GKEY_FIRE) || checkKeyPress(GKEY_SOFTLEFT))
			{
				if (s_sellPlant)
				{
					if (s_skill.getTechLevel(s_menu_select) + 1 >= SKILL_MAX_LEVEL)
					{
						s_techState = GAME_TECH_MAX;
					}
					else
					{
						if (s_tech_num == 0)
						{
							s_techState = GAME_TECH_NO;
						}
						else
						{
							s_tech_num--;
							s_skill.upLevel(s_menu_select);
							if (s_menu_select == 0)
							{
							}
							controlEffort(EFFORT_TYPE_YLP);
							shared(true, 0);
							s_techState = GAME_TECH_NORMAL;
						}
					}
				}
				else
				{
					s_techState = GAME_TECH_NORMAL;
				}
				releaseAllKey();
			}
			break;
		case GAME_TECH_NO:
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			ADUI.drawStrWithRect(g, "科技值不足", 0xff000000, SCREEN_WIDTH_HALF,
					SCREEN_HEIGHT_HALF, 5);
			if (checkKeyPress(GKEY_FIRE) || checkKeyPress(GKEY_SOFTLEFT))
			{
				s_techState = GAME_TECH_NORMAL;
				releaseAllKey();
			}
			break;
		case GAME_TECH_MAX:
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			ADUI.drawStrWithRect(g, "科技已满级", 0xff000000, SCREEN_WIDTH_HALF,
					SCREEN_HEIGHT_HALF, 5);
			if (checkKeyPress(GKEY_FIRE) || checkKeyPress(GKEY_SOFTLEFT))
			{
				s_techState = GAME_TECH_NORMAL;
				releaseAllKey();
			}
			break;
		}
	}

	/**
	 * Steps 0 to 10 against renderLoad(10). The steps with no case still advance the bar, which
	 * spreads the work over eleven frames.
	 */
	static void updateLoadTech()
	{
		switch (s_loadStep)
		{
		case 0:
			unLoadIngame();
			break;
		case 4:
			img_back = createBmp(R.drawable.back854);
			break;
		case 5:
			spx_skill = new SpriteX("/assets/a854/skill.sprite", R.drawable.skill);
			break;
		case 6:
			img_go = createBmp(R.drawable.go);
			break;
		case 7:
			img_tech = createBmp(R.drawable.tech);
			break;
		case 10:
			setGameState(GAME_TECHSTATE);
			break;
		}
		s_loadStep++;
	}

	/**
	 * Draws the top bar and the stock counters. Bread has its own slot, and the loop draws entries
	 * 0 to length - 2, moving each right by FARM_MONEY_OFF minus k per index. The coconut effort
	 * is fed in full every frame while that stock is at or above its target.
	 */
	static void updateUI(Graphics g)
	{
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		drawUI(g, ACTION_UI_TOP);

		t_drawNum(g, img_num3, FRAM_MONEY_X + 17+deltaX, FARM_MONEY_Y + 1+deltaY,
				s_copy_fruit[FRUIT_TYPE_BREAD]);
		for (int i = 0; i < s_copy_fruit.length - 1; i++)
		{
			int k = 20;
			if (i == s_copy_fruit.length - 2 || i == s_copy_fruit.length - 3)
			{
				k = 18;

			}
			t_drawNum(g, img_num3, FRAM_MONEY_X + (i + 1) * FARM_MONEY_OFF
					- i * k+deltaX, FARM_MONEY_Y + 1+deltaY, s_copy_fruit[i]);
		}
		if (s_copy_fruit[FRUIT_TYPE_COCONUT] >= EFFORT_FUNC_NUM[EFFORT_TYPE_YZWJX])
		{
			controlEffort(EFFORT_TYPE_YZWJX,
					EFFORT_FUNC_NUM[EFFORT_TYPE_YZWJX]);
		}
	}

	/**
	 * who selects the pass: 0 updates animals, 1 updates humans and 2 runs animal shots. Only
	 * objects on road are touched, with roads numbered from 1.
	 */
	static void updateAll(Graphics g, int offx, int who, int road)
	{
		if (who == 1)
		{
			for (int i = 0; i < s_vec_human.size(); i++)
			{
				Human temp = (Human) s_vec_human.elementAt(i);
				if (temp.m_grade == road)
					temp.updateMan(g, offx);
			}
		}
		else
		{
			for (int i = 0; i < s_vec_animal.size(); i++)
			{
				switch (who)
				{
				case 2:
					Animal animal = (Animal) s_vec_animal.elementAt(i);
					if (animal.m_grade == road)
						animal.updateShoot(g, offx);
					break;
				case 0:
					Animal animal1 = (Animal) s_vec_animal.elementAt(i);
					if (animal1.m_grade == road)
						animal1.updateAnimal(g, offx);
					break;
				}

			}
		}
	}

	/**
	 * For each road from 1 to 3, animals, humans and shots are handled in that order, so a later
	 * road is drawn over an earlier one.
	 */
	static void updateGame(Graphics g)
	{
		int offx = s_map.getViewX();
		for (int i = 1; i <= 3; i++)
		{
			updateAll(g, offx, 0, i);
			updateAll(g, offx, 1, i);
			updateAll(g, offx, 2, i);
		}
	}

	/**
	 * Steps 0 to 30 against renderLoad(30); steps with no case only move the bar. The map images,
	 * map sprite and human sprites depend on getBigLevel, so the level must be set before this
	 * state starts. Step 30 starts the fight music and timer 1 and enters battle.
	 */
	static void updateLoadIngame()
	{
		switch (s_loadStep)
		{
		case 0:
			unLoadMenu();
			unLoadFarm();
			break;
		case 1:
			s_map = new Map();
			img_map_up = createBmp(R.drawable.grass);
			int[] map_rectID = new int[] { R.drawable.map_rect_0,
					R.drawable.map_rect_1, R.drawable.map_rect_2 };
			// The id arrays have three entries, so getBigLevel must be 0, 1 or 2 here.
			img_map_down = createBmp(map_rectID[getBigLevel()]);
			break;
		case 2:
			String path = "/assets/a854/map_element_" + getBigLevel() + ".sprite";
			int[] map_ID = new int[] { R.drawable.map_element_0,
					R.drawable.map_element_1, R.drawable.map_element_2 };
			spx_map = new SpriteX(path, map_ID[getBigLevel()]);
			break;
		case 3:
			img_pause = createBmp(R.drawable.pause);
			img_off = createBmp(R.drawable.off);
			img_on = createBmp(R.drawable.on);
			img_bg = createBmp(R.drawable.bg854);
			break;
		case 4:
			spx_head = new SpriteX("/assets/a854/tongji.sprite", R.drawable.tongji);
			img_bj = createBmp(R.drawable.bj);
			break;
		case 5:
			spx_man = new SpriteX[4];
			int[] manID = new int[] { R.drawable.man_0, R.drawable.man_1,
					R.drawable.man_2, R.drawable.man_3 };
			for (int i = 0; i < 3; i++)
			{
				// ADD_TYPE holds three human sprite ids per big level; big level 1, for example,
				// uses entries 3, 4 and 5.
				int temp = ADD_TYPE[getBigLevel() * 3 + i];
				spx_man[i] = new SpriteX("/assets/a854/man_" + (temp) + ".sprite",
						manID[temp]);
			}
			img_npc = createBmp(R.drawable.npc);
			break;
		case 6:
			img_npc = createBmp(R.drawable.npc);
			break;
		case 7:
			img_num = createBmp(R.drawable.num);
			break;
		case 8:
			anis_head = new Bitmap[5];
			int[] anis_head_id = new int[] { R.drawable.anitou0,
					R.drawable.anitou1, R.drawable.anitou2,
					R.drawable.anitou3, R.drawable.anitou4, };
			for (int i = 0; i < anis_head.length; i++)
			{
				anis_head[i] = createBmp(anis_head_id[i]);
			}
			break;

		case 9:
			spx_ani = new SpriteX[6];
			int[] spx_aniID = new int[] { R.drawable.ani_0, R.drawable.ani_1,
					R.drawable.ani_2, R.drawable.ani_3, R.drawable.ani_4,
					R.drawable.ani_5 };
			for (int i = 0; i < spx_ani.length; i++)
			{
				spx_ani[i] = new SpriteX("/assets/a854/ani_" + (i) + ".sprite",
						spx_aniID[i]);
			}
			break;
		case 10:
			img_round = createBmp(R.drawable.round);
			spx_cd = new SpriteX("/assets/a854/cai.sprite", R.drawable.cai);
			break;
		case 12:
			img_ani = new Bitmap[5];
			int[] img_aniID = new int[] { R.drawable.ani0, R.drawable.ani1,
					R.drawable.ani2, R.drawable.ani3, R.drawable.ani4 };
			for (int i = 0; i < img_ani.length; i++)
			{
				img_ani[i] = createBmp(img_aniID[i]);
			}
			for (int i = 0; i < img_ani.length; i++)
			{
				ani_allwidth += img_ani[i].getWidth();
			}
			break;
		case 13:
			img_fru = new Bitmap[4];
			int[] fruID = new int[] { R.drawable.fru0, R.drawable.fru1,
					R.drawable.fru2, R.drawable.fru3, R.drawable.fru4 };
			for (int i = 0; i < img_fru.length; i++)
			{
				img_fru[i] = createBmp(fruID[i]);
			}
			break;
		case 14:
			initAni();
			break;
		case 15:
			initFruit();
			break;
		case 16:
			spx_spe = new SpriteX("/assets/a854/spe.sprite", R.drawable.spe);
			break;
		case 17:
			img_fruiticon = createBmp(R.drawable.fruiticon);
			break;
		case 18:
			spx_aciton_fru = new SpriteX[4];
			int[] fru_actionID = new int[] { R.drawable.fru_action_0,
					R.drawable.fru_action_1, R.drawable.fru_action_2,
					R.drawable.fru_action_3 };
			for (int i = 0; i < spx_aciton_fru.length; i++)
			{
				spx_aciton_fru[i] = new SpriteX("/assets/a854/fru_action_" + i
						+ ".sprite", fru_actionID[i]);
			}
			break;
		case 19:
			spx_321 = new SpriteX("/assets/a854/321.sprite", R.drawable.ji321);
			spx_dear = new SpriteX("/assets/a854/dear.sprite", R.drawable.dear);
			break;
		case 20:
			spx_win = new SpriteX("/assets/a854/win.sprite", R.drawable.win);
			break;
		case 23:
			s_allEffort.initTempCount();
			break;
		case 25:
			// Levels 1 and 2 overwrite the apple and bread stocks that initFruit set at step 15.
			if (s_level == 1 || s_level == 2)
			{
				s_copy_fruit[FRUIT_TYPE_APPLE] = 20;
				s_copy_fruit[FRUIT_TYPE_BREAD] = 10;
			}
			break;
		case 27:
			s_round = 0;
			s_isAdd = true;
			s_inGame_state = IN_START;
			break;
		case 29:
			bit_shopmenu=createBmp(R.drawable.shopmenu);
			bit_shopmenu2=createBmp(R.drawable.shopmenu2);
			bit_aishop=createBmp(R.drawable.aishop854);
			break;
		case 30:
			snd_play(SOUND_NAME_FIGHT);
			countStart(1);
			setGameState(GAME_INGAMESTATE);
			break;
		}
		s_loadStep++;
	}

	/**
	 * The same load sequence as updateLoadIngame for a new game. Step 0 wipes progress with
	 * deleteData, step 1 resets the tutorial, step 25 gives level 0 its starting stock, and step
	 * 30 saves before the battle begins.
	 */
	static void updateLoadIngame_first()
	{
		switch (s_loadStep)
		{
		case 0:
			unLoadMenu();
			unLoadFarm();
			deleteData();
			break;
		case 1:
			s_map = new Map();
			img_map_up = createBmp(R.drawable.grass);
			int[] map_rectID = new int[] { R.drawable.map_rect_0,
					R.drawable.map_rect_1, R.drawable.map_rect_2 };
			img_map_down = createBmp(map_rectID[getBigLevel()]);
			s_teachStep = 0;
			break;
		case 2:
			String path = "/assets/a854/map_element_" + getBigLevel() + ".sprite";
			int[] map_ID = new int[] { R.drawable.map_element_0,
					R.drawable.map_element_1, R.drawable.map_element_2 };
			spx_map = new SpriteX(path, map_ID[getBigLevel()]);
			break;
		case 3:
			img_pause = createBmp(R.drawable.pause);
			img_off = createBmp(R.drawable.off);
			img_on = createBmp(R.drawable.on);
			img_bg = createBmp(R.drawable.bg854);
			break;
		case 4:
			spx_head = new SpriteX("/assets/a854/tongji.sprite", R.drawable.tongji);
			img_bj = createBmp(R.drawable.bj);
			break;
		case 5:
			spx_man = new SpriteX[4];
			int[] manID = new int[] { R.drawable.man_0, R.drawable.man_1,
					R.drawable.man_2, R.drawable.man_3 };
			for (int i = 0; i < 3; i++)
			{
				int temp = ADD_TYPE[getBigLevel() * 3 + i];
				spx_man[i] = new SpriteX("/assets/a854/man_" + (temp) + ".sprite",
						manID[temp]);
			}
			img_npc = createBmp(R.drawable.npc);
			break;
		case 6:
			img_npc = createBmp(R.drawable.npc);
			break;
		case 7:
			img_num = createBmp(R.drawable.num);
			break;
		case 8:
			anis_head = new Bitmap[5];
			int[] anis_head_id = new int[] { R.drawable.anitou0,
					R.drawable.anitou1, R.drawable.anitou2,
					R.drawable.anitou3, R.drawable.anitou4, };
			for (int i = 0; i < anis_head.length; i++)
			{
				anis_head[i] = createBmp(anis_head_id[i]);
			}
			break;
		case 9:
			spx_ani = new SpriteX[6];
			int[] spx_aniID = new int[] { R.drawable.ani_0, R.drawable.ani_1,
					R.drawable.ani_2, R.drawable.ani_3, R.drawable.ani_4,
					R.drawable.ani_5 };
			for (int i = 0; i < spx_ani.length; i++)
			{
				spx_ani[i] = new SpriteX("/assets/a854/ani_" + (i) + ".sprite",
						spx_aniID[i]);
			}
			break;
		case 10:
			img_round = createBmp(R.drawable.round);
			spx_cd = new SpriteX("/assets/a854/cai.sprite", R.drawable.cai);
			break;
		case 12:
			img_ani = new Bitmap[5];
			int[] img_aniID = new int[] { R.drawable.ani0, R.drawable.ani1,
					R.drawable.ani2, R.drawable.ani3, R.drawable.ani4 };
			for (int i = 0; i < img_ani.length; i++)
			{
				img_ani[i] = createBmp(img_aniID[i]);
			}
			for (int i = 0; i < img_ani.length; i++)
			{
				ani_allwidth += img_ani[i].getWidth();
			}
			break;
		case 13:
			img_fru = new Bitmap[4];
			int[] fruID = new int[] { R.drawable.fru0, R.drawable.fru1,
					R.drawable.fru2, R.drawable.fru3, R.drawable.fru4 };
			for (int i = 0; i < img_fru.length; i++)
			{
				img_fru[i] = createBmp(fruID[i]);
			}
			break;
		case 14:
			initAni();
			break;
		case 15:
			initFruit();
			break;
		case 16:
			spx_spe = new SpriteX("/assets/a854/spe.sprite", R.drawable.spe);
			break;
		case 17:
			img_fruiticon = createBmp(R.drawable.fruiticon);
			break;
		case 18:
			spx_aciton_fru = new SpriteX[4];
			int[] fru_actionID = new int[] { R.drawable.fru_action_0,
					R.drawable.fru_action_1, R.drawable.fru_action_2,
					R.drawable.fru_action_3 };
			for (int i = 0; i < spx_aciton_fru.length; i++)
			{
				spx_aciton_fru[i] = new SpriteX("/assets/a854/fru_action_" + i
						+ ".sprite", fru_actionID[i]);
			}
			break;
		case 19:
			spx_321 = new SpriteX("/assets/a854/321.sprite", R.drawable.ji321);
			spx_dear = new SpriteX("/assets/a854/dear.sprite", R.drawable.dear);
			break;
		case 20:
			spx_win = new SpriteX("/assets/a854/win.sprite", R.drawable.win);
			break;
		case 23:
			s_allEffort.initTempCount();
			break;
		case 25:
			if (s_level == 0)
			{
				s_copy_fruit[FRUIT_TYPE_APPLE] = 10;
				s_copy_fruit[FRUIT_TYPE_BREAD] = 30;
			}
			break;
		case 27:
			s_round = 0;
			s_isAdd = true;
			s_inGame_state = IN_START;
			break;
		case 29:
			bit_shopmenu=createBmp(R.drawable.shopmenu);
			bit_shopmenu2=createBmp(R.drawable.shopmenu2);
			bit_aishop=createBmp(R.drawable.aishop854);
			break;
		case 30:
			shared(true, 0);
			snd_play(SOUND_NAME_FIGHT);
			countStart(1);
			setGameState(GAME_INGAMESTATE);

			break;
		}
		s_loadStep++;
	}
	/**
	 * Replaces the plot array with a new one of FARM_MAX_RECT empty plots, so any reference to the
	 * old array keeps the old contents.
	 */
	public static void removeallfarm(){
		s_farm_fruit = new int[FARM_MAX_RECT][2];
		for (int i = 0; i < s_farm_fruit.length; i++)
			for (int j = 0; j < s_farm_fruit[0].length; j++)
				s_farm_fruit[i][j] = FARM_NUM_NULL;
	}
	/**
	 * Drops the battle assets and the map so their memory can be reclaimed, then requests a
	 * collection with System.gc.
	 */
	static void unLoadIngame()
	{
		if (s_map != null)
		{
			s_map = null;
		}
		if (img_pause != null)
		{
			img_pause = null;
		}
		if (img_off != null)
		{
			img_off = null;
		}
		if (img_on != null)
		{
			img_on = null;
		}
		if (img_map_up != null)
		{
			img_map_up = null;
		}
		if (img_map_down != null)
		{
			img_map_down = null;
		}
		if (spx_map != null)
		{
			spx_map = null;
		}
		if (spx_head != null)
		{
			spx_head = null;
		}
		if (img_bj != null)
		{
			img_bj = null;
		}
		if (spx_man != null)
		{
			spx_man = null;
		}
		if (img_num != null)
		{
			img_num = null;
		}
		if (spx_ani != null)
		{
			spx_ani = null;
		}
		if (img_ani != null)
		{
			img_ani = null;
		}
		if (img_fru != null)
		{
			img_fru = null;
		}
		if (spx_spe != null)
		{
			spx_spe = null;
		}
		if (img_fruiticon != null)
		{
			img_fruiticon = null;
		}
		if (spx_aciton_fru != null)
		{
			spx_aciton_fru = null;
		}
		if (spx_321 != null)
		{
			spx_321 = null;
		}
		if (spx_dear != null)
		{
			spx_dear = null;
		}
		if (spx_win != null)
		{
			spx_win = null;
		}
		if (img_round != null)
		{
			img_round = null;
		}
		if (spx_cd != null)
		{
			spx_cd = null;
		}
		if(anis_head!=null){
			anis_head=null;
		}
		System.gc();
	}

	static void unLoadTech()
	{
		if (spx_skill != null)
		{
			spx_skill = null;
		}
		if (img_back != null)
		{
			img_back = null;
		}
		if (img_go != null)
		{
			img_go = null;
		}
		if (img_tech != null)
		{
			img_tech = null;
		}
	}

	/**
	 * Tutorial script for level 0. Steps 0 to 6 are dialogue advanced by confirm. Step 7 waits for
	 * the player to place an animal; steps 8 and 9 talk; step 10 waits for that animal to be given
	 * an apple; steps 11 and 12 talk, and leaving 12 spawns one human on that animal's road. Step
	 * 13 runs the fight until the human dies, and step 14 ends in a win.
	 */
	static void updateTeach(Graphics g)
	{
		if (s_teachStep <= 6)
		{
			updateUI(g);
			drawNpc(g);
			ADUI.drawStrWithRect(g, TEACH_LOG[s_teachStep], 0xff000000,
					SCREEN_WIDTH / 4, SCREEN_HEIGHT_HALF, TEACH_MAX_STR);
			if (checkKeyPress(GKEY_SOFTLEFT) || checkKeyPress(GKEY_FIRE))
			{
				s_teachStep++;
				releaseAllKey();
			}
		}
		else
		{
			switch (s_teachStep)
			{
			case 7:
				updateGame(g);
				updateUI(g);
				updateShop(g);
				// initAni puts three bees in the vector, so a size of 4 means the player has
				// placed one animal, which also makes index 3 the animal checked at steps 10 and
				// 12.
				if (s_vec_animal.size() == 4)
				{
					s_teachStep++;
					releaseAllKey();
				}
				break;
			case 8:
			case 9:
				updateUI(g);
				drawNpc(g);
				ADUI.drawStrWithRect(g, TEACH_LOG[s_teachStep], 0xff000000,
						SCREEN_WIDTH / 4, SCREEN_HEIGHT_HALF, TEACH_MAX_STR);
				if (checkKeyPress(GKEY_SOFTLEFT) || checkKeyPress(GKEY_FIRE))
				{
					s_teachStep++;
					releaseAllKey();
				}
				updateShop(g);
				break;
			case 10:
				updateGame(g);
				updateUI(g);
				updateShop(g);
				Animal temp = (Animal) s_vec_animal.elementAt(3);
				if (temp.m_fruit_type == FRUIT_TYPE_APPLE)
				{
					s_teachStep++;
					releaseAllKey();
				}
				break;
			case 11:
			case 12:
				updateUI(g);
				drawNpc(g);
				ADUI.drawStrWithRect(g, TEACH_LOG[s_teachStep], 0xff000000,
						SCREEN_WIDTH / 4, SCREEN_HEIGHT_HALF, TEACH_MAX_STR);
				if (checkKeyPress(GKEY_SOFTLEFT) || checkKeyPress(GKEY_FIRE))
				{
					if (s_teachStep == 12)
					{
						Animal ani = (Animal) s_vec_animal.elementAt(3);
						int hang = ani.m_grade;
						s_vec_human.addElement(new Human(0, 0, hang));
					}
					s_teachStep++;
					releaseAllKey();
				}
				break;
			case 13:
				updateGame(g);
				Human man = (Human) (s_vec_human.elementAt(0));
				if (man.m_dead)
				{
					s_teachStep++;
					releaseAllKey();
				}
				spx_cd.paint(g, 0, SCREEN_HEIGHT);
				spx_cd.nextFrame2();
				updateUI(g);
				break;
			case 14:
				updateUI(g);
				drawNpc(g);
				ADUI.drawStrWithRect(g, TEACH_LOG[s_teachStep], 0xff000000,
						SCREEN_WIDTH / 4, SCREEN_HEIGHT_HALF, TEACH_MAX_STR);
				if (checkKeyPress(GKEY_SOFTLEFT) || checkKeyPress(GKEY_FIRE))
				{
					setInGameState(IN_WIN);
					releaseAllKey();
				}
				break;
			}
		}
	}

	static void drawNpc(Graphics g)
	{
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.drawImage(img_npc, 0, SCREEN_HEIGHT_HALF - 100, ANCHOR_LV);
	}

	/**
	 * Timers 1, 2 and 4 are used as repeating 100 ms clocks: each time one reaches 100 it is
	 * restarted and the farm sprite, the plant frames or the mouse advances one frame. The overlay
	 * for s_farmState is drawn last.
	 */
	static void updateFarm(Graphics g)
	{
		t_FillRect(g, Color.rgb(219, 182, 103), 0, 0, SCREEN_WIDTH,
				SCREEN_HEIGHT);
		t_FillRect(g, Color.rgb(166, 197, 41), 0, FARM_BACK_Y1, SCREEN_WIDTH,
				FARM_BACK_H1);
		t_FillRect(g, Color.WHITE, 0, FARM_BACK_Y2, SCREEN_WIDTH, FARM_BACK_H2);
		if (spx_farm != null)
		{
			spx_farm.paint(g, SCREEN_WIDTH_HALF - 187, SCREEN_HEIGHT_HALF);
			if (getTime(1, 100))
			{
				countStart(1);
				spx_farm.nextFrame();
			}
		}
		// Plots are drawn in index order; for each plot only the first plant whose m_num matches
		// is drawn.
		for (int i = 0; i < s_farm_fruit.length; i++)
		{
			for (int j = 0; j < s_vec_plant.size(); j++)
			{
				Plant temp = (Plant) s_vec_plant.elementAt(j);
				if (temp.m_num == i)
				{
					temp.updatePlant(g);
					break;
				}
			}
		}
		if (getTime(2, 100))
		{
			countStart(2);
			for (int i = 0; i < s_vec_plant.size(); i++)
			{
				Plant temp = (Plant) s_vec_plant.elementAt(i);
				temp.nextFrame(spx_plant[temp.m_type]);
			}
		}
		updateOther(g);
		switch (s_farmState)
		{
		case FARM_STATE_NORMAL:
			updateFarmNormal(g);
			break;
		case FARM_STATE_BUY:
			updateFarmBuy(g);
			break;
		case FARM_STATE_SELL:
			updateFarmSell(g);
			break;
		case FARM_STATE_NOMONEY:
			ADUI.drawStrWithRect(g, "RM币不足", 0xff000000, SCREEN_WIDTH_HALF,
					SCREEN_HEIGHT_HALF - 30, 5);
			if (checkKeyPress(GKEY_FIRE))
			{
				s_farmState = FARM_STATE_NORMAL;
				releaseAllKey();
			}
			break;
		}

	}

	static void updateOther(Graphics g)
	{
		if (spx_mouse != null)
		{
			spx_mouse.paint(g, 35, SCREEN_HEIGHT - 10);
			if (getTime(4, 100))
			{
				countStart(4);
				spx_mouse.nextFrame();
			}
		}
	}

	/**
	 * Left and right wrap through all plots. Up and down move a row on a grid three plots wide: up
	 * from the top row adds 9 and down from an index above 8 returns to the top row. Plot 1 up
	 * gives 10, and plot 10 down gives 1. Confirm opens the buy dialog on an empty plot and the
	 * remove dialog otherwise.
	 */
	static void updateFarmNormal(Graphics g)
	{
		int x = s_farmhand_x + (s_farmhand % 3) * FARM_HAND_OFF_X
				+ (s_farmhand / 3) * FARM_GRADE_OFF;
		int y = s_farmhand_y + (s_farmhand / 3) * FARM_HAND_OFF_Y + 20;
		drawHand(g, x, y);
		if (img_go!=null&&img_go2!=null)
		{
			
			if(is_draw_norecode2){
				g.setClip(0, SCREEN_HEIGHT - (img_go.getHeight() / 2),
						img_go.getWidth(), img_go.getHeight() >> 1);
				g.drawImage(img_go, 0, SCREEN_HEIGHT - img_go.getHeight() / 2, 0);
			}else{
				g.setClip(0, SCREEN_HEIGHT - (img_go2.getHeight() / 2),
						img_go2.getWidth(), img_go2.getHeight() >> 1);
				g.drawImage(img_go2, 0, SCREEN_HEIGHT - img_go2.getHeight() / 2, 0);
			}
		}
		t_drawImgSoft(g, -1, SOFT_BACK);
		if (checkKeyPress(GKEY_LEFT))
		{
			s_farmhand = s_farmhand == 0 ? s_farm_fruit.length - 1
					: s_farmhand - 1;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_RIGHT))
		{
			s_farmhand = s_farmhand == s_farm_fruit.length - 1 ? 0
					: s_farmhand + 1;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_UP))
		{
			s_farmhand = s_farmhand < 3 ? s_farmhand + 9 : s_farmhand - 3;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_DOWN))
		{
			s_farmhand = s_farmhand > 8 ? s_farmhand % 3 : s_farmhand + 3;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_FIRE))
		{
			if (s_farm_fruit[s_farmhand][0] == FARM_NUM_NULL)
			{
				s_farmState = FARM_STATE_BUY;
			}
			else
			{
				s_farmState = FARM_STATE_SELL;
			}
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_SOFTLEFT))
		{
			if(is_draw_norecode2){
				setGameState(GAME_INGAME_FIRST);
			}else{
				setGameState(GAME_LOADIN_INGAME);
			}
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_SOFTRIGHT))
		{
			setGameState(GAME_MENUSTATE);
			releaseAllKey();
		}
	}

	/**
	 * Rebuilds s_vec_plant from the saved plots, marking each plant as finished through setOK, so
	 * reloaded plants appear at their final stage.
	 */
	static void initFarm()
	{
		s_farmhand_x = FARM_HAND_X;
		s_farmhand_y = FARM_HAND_Y - 25;
		s_vec_plant = new Vector<Plant>();
		for (int i = 0; i < s_farm_fruit.length; i++)
		{
			int type = s_farm_fruit[i][0];
			if (type == FARM_NUM_NULL)
			{
				continue;
			}
			else
			{
				System.out.println("有植物！");
				Plant temp = new Plant(type, s_farm_fruit[i][1]);
				temp.setOK();
				s_vec_plant.addElement(temp);
			}
		}
	}

	/**
	 * Cycles through five plant types, 0 to 4. Buying takes PLANT_PRICE from s_money, records the
	 * type and plot index, adds the plant and saves; too little money switches to the no-money
	 * message instead.
	 */
	static void updateFarmBuy(Graphics g)
	{
		drawUI(g, ACTION_UI_FARM_TOP);
		t_drawNum(g, img_num3, FRAM_MONEY_X, FARM_MONEY_Y, s_money);
		drawUI(g, ACTION_UI_FARM_DOWN);
		drawPlantHead(g);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		t_drawImgSoft(g, -1, SOFT_BACK);
		if (checkKeyPress(GKEY_LEFT))
		{
			s_shop_point = s_shop_point == 0 ? 4 : s_shop_point - 1;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_RIGHT))
		{
			s_shop_point = s_shop_point == 4 ? 0 : s_shop_point + 1;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_FIRE))
		{
			if (s_money >= PLANT_PRICE[s_shop_point])
			{
				s_money -= PLANT_PRICE[s_shop_point];
				s_vec_plant.addElement(new Plant(s_shop_point, s_farmhand));
				s_farm_fruit[s_farmhand][0] = s_shop_point;
				s_farm_fruit[s_farmhand][1] = s_farmhand;
				s_farmState = FARM_STATE_NORMAL;
				shared(true, 0);
			}
			else
			{
				s_farmState = FARM_STATE_NOMONEY;
			}
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_SOFTRIGHT))
		{
			s_farmState = FARM_STATE_NORMAL;
			releaseAllKey();
		}
	}

	static void drawAllAni(Graphics g)
	{
		if (img_ani != null)
		{
			int x = SCREEN_WIDTH_HALF - (ani_allwidth >> 1);
			for (int i = 0; i < img_ani.length; i++)
			{
				g.drawImage(img_ani[i], img_ani[i].getWidth() * i + x,
						SCREEN_HEIGHT - 70);
			}
		}
	}

	/**
	 * Clears the screen, draws the map and runs the current in-battle state. At level 0 the battle
	 * is driven by the tutorial, and the early return skips the status bar, shop and shop button
	 * drawn below for other levels.
	 */
	static void updateInGame(Graphics g)
	{
		t_FillRect(g, 0xff000000, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		s_map.updateMap(g);
		if (!checkKeyPress(GKEY_XING))
		{
			checkKeyPress(GKEY_SOFTRIGHT);
		}
		switch (s_inGame_state)
		{
		case IN_START:// 开始
			updateStart(g);
			break;
		case IN_WAIT:
			updateWait(g);
			break;
		case IN_321:
			updateGame(g);
			update321(g);
			break;
		case IN_WAR:
			if (s_level == 0)
			{
				updateTeach(g);
				if (s_shop)
				{
					if (s_shop_state == SHOP_STATE_BUY)
					{
						s_map.updateHand(g);
					}
				}
				return;
			}
			updateWar(g);
			break;
		case IN_TALK:
			updateTalk(g);
			break;
		case IN_HELP:
			updateGameHelp(g);
			break;
		case IN_WIN:
			updateGameEnd(g, true);
			break;
		case IN_FAILD:
			updateGameEnd(g, false);
			break;
		case IN_MENU:
			updateGameMenu(g);
			break;
		}
		if (s_inGame_state == IN_WAR
				|| s_inGame_state == IN_WAIT)
		{
			if (s_shop)
			{
				if (s_shop_state == SHOP_STATE_BUY)
				{
					s_map.updateHand(g);
				}
			}
		}
		if (s_inGame_state == IN_WAR)
		{
			updateUI(g);
		}
		if (s_inGame_state == IN_WAR)
		{
			updateShop(g);
			updateAiShopMenu(g);
		}
	}
	
	/**
	 * Back returns to the previous state. When that state is the battle, timer 2 is first restored
	 * from counter_2, which the tap on the shop button saved.
	 */
	static void updateAiShop(Graphics g){
		
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.drawImage(bit_aishop, 0, 0);
		t_drawImgSoft(g, -1, SOFT_BACK);
		if(s_allKey[GKEY_SOFTRIGHT]){
			if(s_lastState==GAME_INGAMESTATE){
				countStart2(2);
			}
			releaseAllKey();
			backGameState();	
		}
	}
	
	/**
	 * Applies every reward flag that ADActivity has raised, clears all the flags, and saves once
	 * if any reward was applied. The three attribute rewards each raise the skill at
	 * ADActivity.skillpoint by one level.
	 */
	void doneSms(){
		boolean isshared = false;
		if (ADActivity.is_add_tech)
		{
			s_tech_num += 3;
			isshared = true;
		}
		if (ADActivity.is_add_money)
		{
			s_money += 20;
			isshared = true;
		}
		if (ADActivity.is_experience_package)
		{
			// Four fruit stocks, indexes 0 to 3, gain 5 each; the next reward adds to index 4.
			s_copy_fruit[0] += 5;
			s_copy_fruit[1] += 5;
			s_copy_fruit[2] += 5;
			s_copy_fruit[3] += 5;
			isshared = true;
		}
		if (ADActivity.is_add_bread)
		{
			s_copy_fruit[4] += 200;
			isshared = true;
		}
		if (ADActivity.is_add_ani_attribute)
		{
			s_skill.upLevel(ADActivity.skillpoint);
			isshared = true;
		}
		if (ADActivity.is_add_fruit_attribute)
		{
			s_skill.upLevel(ADActivity.skillpoint);
			isshared = true;
		}
		if (ADActivity.is_reduce_man_attribute)
		{
			s_skill.upLevel(ADActivity.skillpoint);
			isshared = true;
		}
		resetBool();
		if (isshared)
		{
			shared(true, 0);
		}
	}
	
	/**
	 * While flashing, the highlighted image appears on every third frame, for example frames 3, 6
	 * and 9, and the flash ends after 100 frames with the counter reset.
	 */
	static void updateAiShopMenu(Graphics g){
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		if (!shanshuo)
		{
			g.drawImage(bit_shopmenu, SCREEN_WIDTH - bit_shopmenu.getWidth(),
					0);
		}
		else
		{
			shancount += 1;
			if (shancount % 3 == 0)
			{
				g.drawImage(bit_shopmenu2, SCREEN_WIDTH
						- bit_shopmenu2.getWidth(), 0);
			}
			else
			{
				g.drawImage(bit_shopmenu, SCREEN_WIDTH
						- bit_shopmenu.getWidth(), 0);
			}
			if (shancount >= 100)
			{
				shancount = 0;
				shanshuo = false;
			}
		}
	}
	static void resetBool()
	{
		ADActivity.is_add_tech = false;
		ADActivity.is_add_money = false;
		ADActivity.is_experience_package = false;
		ADActivity.is_add_bread = false;
		ADActivity.is_add_fruit_attribute = false;
		ADActivity.is_add_ani_attribute = false;
		ADActivity.is_reduce_man_attribute = false;
	}

	// /游戏开始
	static void updateStart(Graphics g)
	{
		spx_dear.paint(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF);
		if (spx_dear.getAction() == 1)
		{
			spx_dear.nextFrame();
			if (checkKeyPress(GKEY_FIRE) || checkKeyPress(GKEY_SOFTLEFT))
			{
				setInGameState(IN_TALK);
			}
		}
		else
		{
			boolean end = spx_dear.nextFrame2();
			if (end)
			{
				spx_dear.setAction(1);
			}
		}

	}

	/**
	 * Clears all keys, then marks point and the any-key slot as held, as though the player were
	 * pressing that direction.
	 */
	static void setViewPoint(int point)
	{
		releaseAllKey();
		s_allKey[GKEY_ALLKEY] = true;
		s_allKey[point] = true;
	}

	/**
	 * Holds right until timer 4 passes 3000 ms, restarts timer 4 and holds left for another 3000
	 * ms, then starts the 3-2-1 countdown. setInGameState(IN_WAIT) disables control for this
	 * period.
	 */
	static void moveView()
	{
		if (s_is_move)
		{
			setViewPoint(GKEY_LEFT);
			if (getTime(4, 3000))
			{
				s_is_move = false;
				setInGameState(IN_321);
			}
		}
		else
		{
			setViewPoint(GKEY_RIGHT);
			if (getTime(4, 3000))
			{
				countStart(4);
				s_is_move = true;
			}
		}
	}

	// /游戏等待
	static void updateWait(Graphics g)
	{
		updateGame(g);
		moveView();
	}

	// /321
	static void update321(Graphics g)
	{
		spx_321.paint(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF);
		boolean end = spx_321.nextFrame2();
		if (end)
		{
			setControl(true);
			countStart(2);
			setInGameState(IN_WAR);
		}
	}

	// /战斗
	static void updateWar(Graphics g)
	{
		updateGame(g);
		updateAddHuman();
		delHuman();
		updateFruit();
		spx_cd.paint(g, 0, SCREEN_HEIGHT);
		spx_cd.nextFrame2();
		if (checkKeyPress(GKEY_SOFTLEFT))
		{
			counter_2 = s_allTimer[2];
			countStop(2);
			setInGameState(IN_MENU);
		}
	}

	/**
	 * Introduces the first wave entry. The head frame is spe * 4 + type, and text specific to the
	 * special kind is appended when spe is 1. The round number drawn below is s_level + 1, moved
	 * further left once it has two digits.
	 */
	static void updateTalk(Graphics g)
	{
		g.drawImage(img_npc, 0, SCREEN_HEIGHT_HALF - 100, ANCHOR_LV);
		g.translate(45, 0);
		int type = getManType(0);
		int spe = getManSpeType(0);
		drawHumanHead(g, spe * 4 + type);
		String str = MAN_TALK_STR[type];
		if (spe == 1)
			str += MAN_SPE_STR[type];
		ADUI.drawStaticStr(g, MAN_NAME[type], 0xff000000, MAN_TALK_NAME_X,
				MAN_TALK_NAME_Y);
		ADUI.drawStaticStr(g, str, 0xff000000, MAN_TALK_NAME_X, MAN_TALK_NAME_Y
				+ STR_W);

		if (checkKeyPress(GKEY_SOFTLEFT) || checkKeyPress(GKEY_FIRE))
		{
			setInGameState(IN_321);
		}
		g.translate(-45, 0);
		g.drawImage(img_round, SCREEN_WIDTH_HALF - 50, SCREEN_HEIGHT - 50, 17);

		int numOffX = (s_level + 1) >= 10 ? 38 : 50;
		t_drawNum(g, img_num, SCREEN_WIDTH_HALF - numOffX, SCREEN_HEIGHT - 40,
				s_level + 1);
	}

	/**
	 * img_pause holds five menu rows stacked vertically. Row index is shown by drawing the image
	 * index rows higher under a one-row clip at that row's screen position.
	 */
	static void drawInmenu(Graphics g, int index, int offh)
	{
		int w = img_pause.getWidth();
		int h = img_pause.getHeight() / 5;
		int x = SCREEN_WIDTH_HALF - (img_pause.getWidth() >> 1);
		int y = INMENU_START_Y + index * offh + index * h;
		g.setClip(x, y, w, h);
		g.drawImage(img_pause, x, y - index * h, ANCHOR_LT);
		if (index == MENU_IN_SOUND)
		{
			if (s_sound == 1)
				g.drawImage(img_off, x + 140, y + 15);
			else
				g.drawImage(img_on, x + 140, y + 15);
		}
	}

	/**
	 * Up and down wrap through the five rows. Resume restores timer 2 from counter_2 so spawning
	 * continues; the sound row toggles sound and the fight music.
	 */
	static void updateGameMenu(Graphics g)
	{
		spx_ui_menu.paint3(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF, 0, ACTION_UIMENU_SMALL);
		for (int i = 0; i < 5; i++)
		{
			drawInmenu(g, i, INMENU_OFFY);
		}
		if (checkKeyPress(GKEY_UP))
		{
			s_menu_select = s_menu_select == 0 ? 4 : s_menu_select - 1;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_DOWN))
		{
			s_menu_select = s_menu_select == 4 ? 0 : s_menu_select + 1;
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_SOFTLEFT) || checkKeyPress(GKEY_FIRE))
		{
			switch (s_menu_select)
			{
			case MENU_IN_GAME:// 继续游戏
				countStart2(2);
				setInGameState(IN_WAR);
				break;
			case MENU_IN_HELP:// 游戏规则
				setInGameState(IN_HELP);
				break;
			case MENU_IN_SOUND:
				s_sound = s_sound == 0 ? 1 : 0;
				if (s_sound == 0)
					snd_play(SOUND_NAME_FIGHT);
				else
					snd_stop();
				break;
			case MENU_IN_BACK:// 回到主菜单
				setGameState(GAME_LOADIN_VIEW);
				break;
			case MENU_IN_EXIT:// 返回桌面
				myhandler.sendEmptyMessage(SECOND_EXIT_GAME);
				break;
			}
			releaseAllKey();
		}
		else if (checkKeyPress(GKEY_SOFTRIGHT))
		{
			countStart2(2);
			setInGameState(IN_WAR);
			releaseAllKey();
		}
	}

	/**
	 * True once every wave entry has been spawned and no human in the vector is still alive; an
	 * empty vector at that point also counts as a win.
	 */
	static boolean checkGameWin()
	{
		if (!s_isAdd)
		{
			for (int i = 0; i < s_vec_human.size(); i++)
			{
				Human temp = (Human) s_vec_human.elementAt(i);
				if (!temp.m_dead)
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Integer division, so every LEVEL_BIG_LEVEL consecutive levels share one big level.
	 */
	static int getBigLevel()
	{
		return s_level / LEVEL_BIG_LEVEL;
	}

	/**
	 * A wave entry is a type digit, a special-kind digit, and then a number from the third
	 * character onward. That number is shifted left by 10 (times 1024) to give milliseconds.
	 * "1205" would give type 1, kind 2 and 5 << 10 = 5120 ms.
	 */
	static int getManTime()
	{
		String temp = ADD_CODE[s_level][s_round].substring(2,
				ADD_CODE[s_level][s_round].length());
		return Integer.parseInt(temp) << 10;
	}

	static int getManType()
	{
		return getManType(s_round);
	}

	static int getManType(int round)
	{
		String temp = "" + ADD_CODE[s_level][round].charAt(0);
		return Integer.parseInt(temp);
	}

	static int getManSpeType()
	{
		return getManSpeType(s_round);
	}

	static int getManSpeType(int round)
	{
		String temp = "" + ADD_CODE[s_level][round].charAt(1);
		return Integer.parseInt(temp);
	}

	static int getManMaxNum()
	{
		return ADD_CODE[s_level].length;
	}

	/**
	 * Removes dead humans from the vector, testing each element by index.
	 */
	static void delHuman()
	{
		for (int i = 0; i < s_vec_human.size(); i++)
		{
			Human temp = (Human) s_vec_human.elementAt(i);
			if (temp.m_dead)
			{
				s_vec_human.removeElement(temp);
			}
		}
	}

	/**
	 * Timer 2 runs from the start of the fight and is not reset between spawns, so each entry's
	 * time counts from the start of the fight. The type digit is stored one-based and clamped to
	 * 0, and the road is chosen at random from 1 to 3.
	 */
	static void updateAddHuman()
	{
		if (s_isAdd && getTime(2, getManTime()))
		{

			// /加人好了
			int type = getManType() - 1;
			if (type < 0)
				type = 0;
			int st = getManSpeType();
			int hang = t_Random(1, 4);
			s_vec_human.addElement(new Human(type, st, hang));
			s_round++;
			if (s_round >= getManMaxNum())
			{
				s_isAdd = false;
			}
		}
	}

	static void drawHumanHead(Graphics g, int action)
	{
		if (spx_head != null)
			spx_head.paint3(g, SCREEN_WIDTH_HALF, SCREEN_HEIGHT_HALF, 0, action);
	}

	/**
	 * Resets the animal grid and both vectors, then adds one bee to each road at column -1. Those
	 * bees are not entered in s_ani_stay, so the grid cells stay free for the player.
	 */
	static void initAni()
	{
		if (s_ani_stay == null)
		{
			s_ani_stay = new int[MAP_MAX_ROAD][MAP_MAX_ANI_ONEROAD_NUM];
		}
		for (int j = 0; j < s_ani_stay.length; j++)
		{
			for (int i = 0; i < s_ani_stay[j].length; i++)
			{
				s_ani_stay[j][i] = -1;
			}
		}
		if (s_vec_animal == null)
		{
			s_vec_animal = new Vector<Animal>();
		}
		else
		{
			s_vec_animal.removeAllElements();
		}
		if (s_vec_human == null)
		{
			s_vec_human = new Vector<Human>();
		}
		else
		{
			s_vec_human.removeAllElements();
		}
		for (int i = 0; i < 3; i++)
		{
			s_vec_animal.addElement(new Animal(ANI_TYPE_BEE, i + 1, -1));
		}
	}

	// /果实生产
	static void updateFruit()
	{
		s_fruit_count += s_fruit_v;
		if ((s_fruit_count >> ACTION_MAX_COUNT) > 0)
		{
			s_fruit_count = 0;
			for (int i = 0; i < s_farm_fruit.length; i++)
			{
				int type = s_farm_fruit[i][0];
				if (type != FARM_NUM_NULL)
				{
					// A stock stops at 9999, so t_drawNum's four-digit limit holds.
					s_copy_fruit[type] = Math.min(GAME_MAXNUM, s_copy_fruit[type]
							+ PLANT_FUC[type]);
					controlEffort(EFFORT_TYPE_XGTL);
				}
			}
		}
	}

	/**
	 * Copies the starting stocks and sets the harvest rate to the base rate plus the harvest skill
	 * bonus, so skill upgrades take effect from the next battle.
	 */
	static void initFruit()
	{
		s_copy_fruit = new int[s_fruit_num.length];
		for (int i = 0; i < s_fruit_num.length; i++)
		{
			s_copy_fruit[i] = s_fruit_num[i];
		}
		s_fruit_v = s_skill.getTechNum(SKILL_TYPE_HF) + FRUIT_COUNT_V;
	}

	/**
	 * A scripted intro. s_splash_count rises by one every 40 ms of timer 1, and most steps move on
	 * once the count reaches their threshold. Steps 3 and 4 instead advance when the bullet
	 * reaches its target and when the man's animation ends. The intro leaves for the menu loader
	 * after SPLASH_MAX_COUNT or when the player skips.
	 */
	static void updateSplash(Graphics g)
	{
		// The first call loads the splash assets and returns false, so nothing is drawn on that
		// frame.
		if (updateLoadSplash())
		{
			t_FillRect(g, 0xff000000, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.drawColor(0xff000000);
			t_FillRect(g, 0xffffffff, 0, SPLASH_SHOW_Y, SCREEN_WIDTH,
					SPLASH_SHOW_H);
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

			if (s_splash_step < SPLASH_STEP_TREE)
				g.drawImage(img_load, SPLASH_TREE_X + 270, SPLASH_TREE_Y, 0);

			switch (s_splash_step)
			{
			case 0:
				drawMan(g, true);
				nextSplashStep(25);
				break;

			case 1:
				drawMan(g, true);
				nextSplashStep(50);
				break;

			case 2:
				drawMan(g, true);
				drawBullet(g, true);
				nextSplashStep(75);
				break;
			case 3:
				drawMan(g, true);
				drawBullet(g, true);
				break;
			case 4:
				drawMan(g, false);
				drawBullet(g, false);
				break;
			case 5:
				drawMan(g, true);
				nextSplashStep(130);
				break;

			case 6:
				drawMan(g, true);
				nextSplashStep(165);
				break;

			case 7:
				drawMan(g, true);
				nextSplashStep(200);
				break;
			case 8:
				drawMan(g, true);
				nextSplashStep(230);
				break;
			case 9:
				drawMan(g, true);
				nextSplashStep(260);
				break;

			case 10:
				drawMan(g, true);
				nextSplashStep(290);
				break;
			case 11:
				drawMan(g, true);
				nextSplashStep(320);
				break;

			case 12:
				drawAni(g, SPLASH_MAN_Y, 0);
				nextSplashStep(335);
				break;
			case 13:
				drawAni(g, SPLASH_MAN_Y, 0);
				drawAni(g, SPLASH_MAN_Y, 1);
				nextSplashStep(350);
				break;

			case 14:
				drawAni(g, SPLASH_MAN_Y, 0);
				drawAni(g, SPLASH_MAN_Y, 1);
				drawAni(g, SPLASH_MAN_Y, 2);
				nextSplashStep(365);
				break;

			case 15:
				drawAni(g, SPLASH_MAN_Y, 0);
				drawAni(g, SPLASH_MAN_Y, 1);
				drawAni(g, SPLASH_MAN_Y, 2);
				drawAni(g, SPLASH_MAN_Y, 3);
				nextSplashStep(380);
				break;

			case 16:
				drawAni(g, SPLASH_MAN_Y, 0);
				drawAni(g, SPLASH_MAN_Y, 1);
				drawAni(g, SPLASH_MAN_Y, 2);
				drawAni(g, SPLASH_MAN_Y, 3);
				boolean end = nextSplashStep(405);
				if (end)
				{
					s_splash_bullet_x = 0;
					splash_bullet[0].setAction(0);
				}
				break;
			case 17:
				drawAllBullet(g);
				nextSplashStep(430);
				break;
			case 18:
				drawAllBullet(g);
				boolean end2 = nextSplashStep(455);
				if (end2)
				{
					s_splash_bullet_x = SPLASH_MAN_RUN_X;
					splash_man.setAction(6);
				}
				break;
			case 19:
				drawMan(g, true);
				break;
			}
			drawLog(g);
			t_drawImgSoft(g, -1, SOFT_JUMP);
			if (getTime(1, 40))
			{
				countStart(1);
				s_splash_count++;
			}
			if (s_splash_count > SPLASH_MAX_COUNT || checkKeyPress(GKEY_SOFTRIGHT))
			{
				setGameState(GAME_LOADIN_VIEW);
			}
		}
	}

	/**
	 * Action 3 draws the man at the moving x without advancing it, and action 6 walks him 5 px to
	 * the right each frame. With loop false, a non-looping action plays to its end, then the man
	 * switches to action 3 and the script moves on.
	 */
	static void drawMan(Graphics g, boolean loop)
	{
		if (splash_man.getAction() == 3)
		{
			splash_man.paint(g, s_splash_bullet_x, SPLASH_MAN_Y);
		}
		else if (splash_man.getAction() == 6)
		{
			splash_man.paint(g, s_splash_bullet_x, SPLASH_MAN_Y);
			s_splash_bullet_x += 5;
		}
		else
		{
			splash_man.paint(g,
					SCREEN_WIDTH_HALF + SPLASH_TREE_X, SPLASH_MAN_Y);
		}
		if (loop)
		{
			splash_man.nextFrame();
		}
		else
		{
			if (splash_man.getAction() == 3)
			{
				splash_man.setAction(3);
			}
			else
			{
				boolean end = splash_man.nextFrame2();
				if (end)
				{
					splash_man.setAction(3);
					nextSplashStep(0);
				}
			}
		}
	}

	static void drawAni(Graphics g, int y, int type)
	{
		splash_ani[type].paint(g, SPLASH_ANI_X + SPLASH_ANI_OFFX * type, y);
		splash_ani[type].nextFrame();
	}

	/**
	 * While moving, the bullet travels SPLASH_BULLET_V per frame; on reaching SPLASH_BULLET_BOMB_X
	 * it switches to its burst action and advances the script. In the non-looping pass the burst
	 * plays once and the bullet then disappears.
	 */
	static void drawBullet(Graphics g, boolean loop)
	{
		if (s_splash_bullet)
		{
			splash_bullet[0].paint(g, s_splash_bullet_x, s_splash_bullet_y);
			if (loop)
			{
				splash_bullet[0].nextFrame();
				s_splash_bullet_x += SPLASH_BULLET_V;
				if (s_splash_bullet_x >= SPLASH_BULLET_BOMB_X)
				{
					splash_bullet[0].setAction(1);
					splash_man.setAction(7);
					nextSplashStep(0);
				}
			}
			else
			{
				boolean end = splash_bullet[0].nextFrame2();
				if (end)
				{
					s_splash_bullet = false;
				}
			}
		}
	}

	/**
	 * Bullets are spread vertically by (i - 1) * SPLASH_BULLET_OFF, so bullet 1 sits on the base
	 * line and bullet 0 one step above it. They all move at twice the single bullet's speed.
	 */
	static void drawAllBullet(Graphics g)
	{
		for (int i = 0; i < splash_bullet.length; i++)
		{
			splash_bullet[i].paint(g, s_splash_bullet_x, SPLASH_BULLET_Y + 10
					+ (i - 1) * SPLASH_BULLET_OFF);
			splash_bullet[i].nextFrame();
		}
		s_splash_bullet_x += SPLASH_BULLET_V << 1;
	}

	/**
	 * The first character of each script line chooses its position ('u' for the upper one) and is
	 * stripped before drawing.
	 */
	static void drawLog(Graphics g)
	{
		String temp = SPLASH_STR[s_splash_step];
		int y = temp.charAt(0) == 'u' ? SPLASH_LOG_UP : SPLASH_LOG_DOWN;
		temp = temp.substring(1, temp.length());
		ADUI.drawStaticStr(g, temp, Color.rgb(255, 240, 0), 20, y + 10);
	}

	/**
	 * Steps 0 to 20 against renderLoad(20). Step 0 drops the tech screen assets, step 19 rebuilds
	 * the plants from the saved plots, and step 20 starts the three farm clocks before entering
	 * the farm.
	 */
	static void updateLoadFarm()
	{
		switch (s_loadStep)
		{
		case 0:
			unLoadTech();
			break;
		case 1:
			is_draw_norecode2 = s_level < 1;
			spx_farm = new SpriteX("/assets/a854/farm.sprite", R.drawable.farm);
			
			break;
		case 2:
			spx_plant = new SpriteX[5];
			int[] fruitID = new int[] { R.drawable.fruit_0, R.drawable.fruit_1,
					R.drawable.fruit_2, R.drawable.fruit_3, R.drawable.fruit_4 };
			for (int i = 0; i < spx_plant.length; i++)
			{
				spx_plant[i] = new SpriteX("/assets/a854/fruit_" + i + ".sprite",
						fruitID[i]);
			}
			break;
		case 3:
			img_fru = new Bitmap[5];
			int[] fruID = new int[] { R.drawable.fru0, R.drawable.fru1,
					R.drawable.fru2, R.drawable.fru3, R.drawable.fru4 };
			for (int i = 0; i < img_fru.length; i++)
			{
				img_fru[i] = createBmp(fruID[i]);
			}
			break;
		case 5:
			spx_mouse = new SpriteX("/assets/a854/mouse.sprite", R.drawable.mouse);
			break;
		case 10:
			img_go = createBmp(R.drawable.go);
			img_go2 = createBmp(R.drawable.go2);
			break;
		case 12:
			if (spx_effort == null)
				spx_effort = new SpriteX("/assets/a854/effort.sprite",
						R.drawable.effort);
			break;
		case 13:
			if (img_back == null)
				img_back = createBmp(R.drawable.back854);
			break;
		case 14:
			if (img_sound2 == null)
				img_sound2 = createBmp(R.drawable.sound2);
			break;
		case 19:
			initFarm();
			break;
		case 20:
			countStart(1);
			countStart(2);
			countStart(4);
			setGameState(GAME_FARMSTATE);
			break;
		}
		s_loadStep++;
	}

	/**
	 * Drops references held for the menu and sound screens so the battle loaders can reuse the
	 * memory.
	 */
	static void unLoadMenu()
	{
		if (spx_effort != null)
		{
			spx_effort = null;
		}
		if (img_back != null)
		{
			img_back = null;
		}
		if (img_sound != null)
		{
			img_sound = null;
		}
		if (img_sound2 != null)
		{
			img_sound2 = null;
		}
	}

	/**
	 * Loads the splash assets on the first call only, also drops the logo sprite, starts the
	 * splash music and timer 1, and reports false so the caller skips drawing that frame.
	 */
	static boolean updateLoadSplash()
	{
		boolean ready = true;
		if (splash_man == null)
		{
			splash_man = new SpriteX("/assets/a854/man_0.sprite", R.drawable.man_0);
			splash_man.setAction(1);
			splash_bullet = new SpriteX[4];
			int[] fru_actionID = new int[] { R.drawable.fru_action_0,
					R.drawable.fru_action_1, R.drawable.fru_action_2,
					R.drawable.fru_action_3 };
			for (int i = 0; i < splash_bullet.length; i++)
			{
				splash_bullet[i] = new SpriteX("/assets/a854/fru_action_"
						+ i + ".sprite", fru_actionID[i]);
			}
			splash_ani = new SpriteX[4];
			int[] aniID = new int[] { R.drawable.ani_0, R.drawable.ani_1,
					R.drawable.ani_2, R.drawable.ani_3, R.drawable.ani_4,
					R.drawable.ani_5 };
			for (int i = 0; i < splash_ani.length; i++)
			{
				splash_ani[i] = new SpriteX("/assets/a854/ani_" + i + ".sprite",
						aniID[i]);
			}
			spx_logo = null;
			System.gc();
			snd_play(SOUND_NAME_SPLASH);
			countStart(1);
			setGameState(GAME_SPLASHSTATE);
			ready = false;
		}
		return ready;
	}

	static void unLoadSplash()
	{
		if (splash_man != null)
		{
			splash_man = null;
		}
		if (splash_bullet != null)
		{
			splash_bullet = null;
		}
		if (splash_ani != null)
		{
			splash_ani = null;
		}
		System.gc();
	}

	/**
	 * Advances the splash script by one step once s_splash_count has reached count; a count of 0
	 * advances at once.
	 */
	static boolean nextSplashStep(int count)
	{
		boolean moved;
		if (s_splash_count >= count)
		{
			s_splash_step++;
			moved = true;
		}
		else
		{
			moved = false;
		}
		return moved;
	}

	/**
	 * Drops the farm assets and the plant list; initFarm builds a new list on the next farm load.
	 */
	static void unLoadFarm()
	{
		if (spx_farm != null)
		{
			spx_farm = null;
		}
		if (spx_plant != null)
		{
			spx_plant = null;
		}
		if (img_fru != null)
		{
			img_fru = null;
		}
		if (spx_mouse != null)
		{
			spx_mouse = null;
		}
		if (s_vec_plant != null)
		{
			s_vec_plant = null;
		}
		if(img_go!=null){
			img_go=null;
		}
		System.gc();
	}

	/**
	 * A key index outside the array reads as not pressed instead of throwing.
	 */
	static boolean checkKeyPress(int key)
	{
		boolean result = false;
		if (key < s_allKey.length)
		{
			result = s_allKey[key];
		}
		return result;
	}

	static void releaseAllKey()
	{
		for (int i = 0; i < s_allKey.length; i++)
			s_allKey[i] = false;
	}

	static boolean checkAllKeyRelease()
	{
		return !s_allKey[GKEY_ALLKEY];
	}

	/**
	 * Negative key codes are treated like their positive values. Unmatched codes give 0, which
	 * keyPressed and keyReleased ignore, so key slot 0 cannot be set from the keyboard.
	 */
	static byte Game_translateKeyCode(int keyCode)
	{
		byte i = 0;
		keyCode = keyCode > 0 ? keyCode : -keyCode;

		if (keyCode == DEVICE_UP_ARROW || keyCode == '2')
			i = GKEY_UP;
		else if (keyCode == DEVICE_LEFT_ARROW || keyCode == '4')
			i = GKEY_LEFT;
		else if (keyCode == DEVICE_RIGHT_ARROW || keyCode == '6')
			i = GKEY_RIGHT;
		else if (keyCode == DEVICE_DOWN_ARROW || keyCode == '8')
			i = GKEY_DOWN;
		else if (keyCode == DEVICE_LEFT_SOFT)
			i = GKEY_SOFTLEFT;
		else if (keyCode == DEVICE_RIGHT_SOFT)
			i = GKEY_SOFTRIGHT;
		else if (keyCode == DEVICE_MIDDLE || keyCode == '5')
			i = GKEY_FIRE;
		else if (keyCode == '#')
			i = GKEY_JING;
		else if (keyCode == '*')
			i = GKEY_XING;
		else if (keyCode == '0')
			i = GKEY_ZERO;
		return i;
	}

	static void setControl(boolean c)
	{
		s_control = c;
	}

	
	/**
	 * Sets the translated key and the any-key slot; input is dropped while control is off.
	 */
	protected void keyPressed(int key)
	{
		if (s_control)
		{
			byte i = Game_translateKeyCode(key);
			if (i < s_allKey.length)
			{
				if (i != 0)
				{
					s_allKey[i] = true;
					s_allKey[GKEY_ALLKEY] = true;
				}
			}
		}
	}

	/**
	 * Clears the translated key and the any-key slot, even if another key is still held.
	 */
	protected void keyReleased(int key)
	{
		if (s_control)
		{
			byte i = Game_translateKeyCode(key);
			if (i < s_allKey.length)
			{
				if (i != 0)
				{
					s_allKey[i] = false;
					s_allKey[GKEY_ALLKEY] = false;
				}
			}
		}
	}

	/**
	 * Turns touches into the same key flags the keyboard path sets, or changes state directly,
	 * depending on the current screen. A touch down raises flags for the next frame to read. A
	 * release clears every flag, stores the current s_sellPlant in lastsell, and during battle may
	 * place or revive an animal under the finger. A move keeps the battle hand under the finger.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int X = (int) event.getX();
		int Y = (int) event.getY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			switch (s_gameState)
			{
			case GAME_SOUNDSTATE:
				if (ptInRect(X, Y, SOFT_LEFT_RECT))
				{
					s_allKey[GKEY_SOFTLEFT] = true;
				}
				else if (ptInRect(X, Y, SOFT_RIGHT_RECT))
				{
					s_allKey[GKEY_SOFTRIGHT] = true;
				}
				break;
			case GAME_SPLASHSTATE:
				if (ptInRect(X, Y, SOFT_RIGHT_RECT))
				{
					s_allKey[GKEY_SOFTRIGHT] = true;
				}
				break;
			case GAME_MENUSTATE:
				if (is_draw_norecode)
				{
					is_draw_norecode = false;
					break;
				}
				for (int i = 0; i < rect_menus.length; i++)
				{
					if (ptInRect(X, Y, rect_menus[i]))
					{
						s_menu_select = i;
						s_allKey[GKEY_FIRE] = true;
						break;
					}
				}
				break;
			case GAME_INGAMESTATE:
				// The left soft key area is checked for every in-battle state before the per-state
				// handling.
				if(ptInRect(X, Y, SOFT_LEFT_RECT)){
					s_allKey[GKEY_SOFTLEFT]=true;
				}
				switch (s_inGame_state)
				{
				case IN_START:
				case IN_TALK:
					s_allKey[GKEY_SOFTLEFT] = true;
					break;
				case IN_WAR:
					if (!s_shop)
					{
						if (s_level == 0)
						{
							if (ptInRect(X, Y, rect_teach))
							{
								s_allKey[GKEY_FIRE] = true;
							}

							// At tutorial step 13 the left soft key area opens the pause menu
							// straight away.
							if (s_teachStep == 13
									&& ptInRect(X, Y, SOFT_LEFT_RECT))
							{
								setInGameState(IN_MENU);
							}
							if (s_teachStep > 6)
							{
								for (int i = 0; i < anis_head.length; i++)
								{
									int w = anis_head[0].getWidth();
									int h = anis_head[0].getHeight();
									int offw = ANIS_HEAD_OFFW;
									int num = 5;
									if (ptInRect(X, Y, SCREEN_WIDTH
											- (num - i) * w
											- (num - i) * offw,
											SCREEN_HEIGHT - h, w, h))
									{
										s_shop_point = i;
										s_shop_state = SHOP_STATE_BUY;
										s_shop = true;
										// The hand is stored in map coordinates by removing the
										// current view offset.
										s_map.m_handx = X - s_map.m_viewx;
										s_map.m_handy = Y;
										break;
									}
								}
								checkHand_XY(X, Y);
							}
							break;
						}
						for (int i = 0; i < anis_head.length; i++)
						{
							int w = anis_head[0].getWidth();
							int h = anis_head[0].getHeight();
							int offw = ANIS_HEAD_OFFW;
							int num = 5;
							if (ptInRect(X, Y, SCREEN_WIDTH
									- (num - i) * w
									- (num - i) * offw,
									SCREEN_HEIGHT - h, w, h))
							{
								s_shop_point = i;
								s_shop_state = SHOP_STATE_BUY;
								s_shop = true;
								s_map.m_handx = X - s_map.m_viewx;
								s_map.m_handy = Y;
								break;
							}
						}
						checkHand_XY(X, Y);
						if(ptInRect(X, Y, rect_shopmenu)){
							// Opening the shop screen from battle pauses the spawn clock in the
							// same way as the pause menu.
							counter_2 = s_allTimer[2];
							countStop(2);
							setGameState(GAME_SHOPSTATE_AI);
						}
						break;
					}
					switch (s_shop_state)
					{
					case SHOP_STATE_BULLET: // 水果
						int max = 3;
						if (ptInRect(X, Y, rect_nextright))
						{
							s_shop_point = s_shop_point == max ? 0
									: s_shop_point + 1;
						}
						if (ptInRect(X, Y, rect_nextleft))
						{
							s_shop_point = s_shop_point == 0 ? max
									: s_shop_point - 1;
						}
						if (ptInRect(X, Y, rect_buy))
						{
							// 确定购买。射出
							setAniBollet();
							s_shop = false;
							s_shop_point = 0;
							break;
						}
						if (ptInRect(X, Y, SOFT_RIGHT_RECT))
						{
							s_allKey[GKEY_SOFTRIGHT] = true;
						}
						break;
					case SHOP_STATE_NOMONEY:
						s_allKey[GKEY_FIRE] = true;
						break;
					}
					break;
				case IN_HELP:
					if (ptInRect(X, Y, rect_helpleft))
					{
						s_allKey[GKEY_LEFT] = true;
					}
					else if (ptInRect(X, Y, rect_helpright))
					{
						s_allKey[GKEY_RIGHT] = true;
					}
					else if(ptInRect(X, Y, SOFT_RIGHT_RECT))
					{
						s_allKey[GKEY_SOFTRIGHT] = true;
					}
					break;
				case IN_WIN:
				case IN_FAILD:
					s_allKey[GKEY_FIRE] = true;
					break;
				case IN_MENU:
				{
					int startx = SCREEN_WIDTH_HALF - 126;
					int starty = INMENU_START_Y;
					int w = img_pause.getWidth();
					// Each row's tap area is one fifth of img_pause's height plus 9 px of spacing,
					// starting 126 px left of centre.
					int smallh = (img_pause.getHeight() / 5) + 9;
					for (int i = 0; i < 5; i++)
					{
						if (ptInRect(X, Y, startx, starty + i * smallh, w,
								smallh))
						{
							s_menu_select = i;
							s_allKey[GKEY_FIRE] = true;
							break;
						}
					}
					break;
				}
				}
				break;
			case GAME_FARMSTATE:
				if(ptInRect(X, Y, SOFT_RIGHT_RECT)){
					s_allKey[GKEY_SOFTRIGHT]=true;
				}
				if(ptInRect(X, Y, SOFT_LEFT_RECT)){
					s_allKey[GKEY_SOFTLEFT]=true;
				}
				switch (s_farmState)
				{
				case FARM_STATE_NORMAL:
					int sp_x = X - FARM_HAND_X + 43;
					int sp_y = Y - FARM_HAND_Y + 23;
					int smallw = FARM_HAND_OFF_X + 10;
					int smallh = FARM_HAND_OFF_Y - 4;
					if (sp_x >= 0 && sp_y >= 0 && sp_x <= smallw * 3
							&& sp_y <= smallh * 4)
					{
						// col is the column (0..2) and row is the grid row,
						// so index = col + row * 3 matches the keyboard numbering. The <=
						// bounds can give column 3 or row 4; index <= 11 drops row 4 but not
						// column 3.
						int col = sp_x / smallw;
						int row = sp_y / smallh;
						// A tap in the second column of the third row gives col 1 and row 2, so
						// index 1 + 2 * 3 = 7.
						int index = col + row * 3;
						if (index <= 11)
						{
							s_farmhand = index;
							if (lastindex == index)
							{
								s_allKey[GKEY_FIRE] = true;
							}
							lastindex = index;
						}
					}
					break;
				case FARM_STATE_BUY:
					if (ptInRect(X, Y, rect_buy))
					{
						s_allKey[GKEY_FIRE] = true;
					}
					if (ptInRect(X, Y, rect_nextright))
					{
						s_allKey[GKEY_RIGHT] = true;
					}
					if (ptInRect(X, Y, rect_nextleft))
					{
						s_allKey[GKEY_LEFT] = true;
					}
					break;
				case FARM_STATE_SELL:
					// The yes row starts 35 px below the stored dialog corner, and the no row sits
					// 46 px below that.
					if (ptInRect(X, Y, p_sx + 5, p_sy + 35, 135, 45))
					{
						s_sellPlant = true;
						if (lastsell == s_sellPlant)
						{
							s_allKey[GKEY_FIRE] = true;
							break;
						}
					}
					if (ptInRect(X, Y, p_sx + 5, p_sy + 35 + 46, 135, 45))
					{
						s_sellPlant = false;
						if (lastsell == s_sellPlant)
						{
							s_allKey[GKEY_FIRE] = true;
						}
					}
				
					break;
				case FARM_STATE_NOMONEY:
					s_allKey[GKEY_FIRE] = true;
					break;
				}
				break;
			case GAME_EFFORTSTATE:
				if(ptInRect(X, Y, SOFT_RIGHT_RECT)){
					s_allKey[GKEY_SOFTRIGHT]=true;
				}
				if (ptInRect(X, Y, rect_effortleft))
				{
					s_allKey[GKEY_LEFT] = true;
				}
				else if (ptInRect(X, Y, rect_effortright))
				{
					s_allKey[GKEY_RIGHT] = true;
				}

				break;
			case GAME_HELPMENUSTATE:
				if(ptInRect(X, Y, SOFT_RIGHT_RECT)){
					s_allKey[GKEY_SOFTRIGHT]=true;
				}
				if (ptInRect(X, Y, rect_helpleft))
				{
					s_allKey[GKEY_LEFT] = true;
				}
				else if (ptInRect(X, Y, rect_helpright))
				{
					s_allKey[GKEY_RIGHT] = true;
				}
				break;
			case GAME_ABOUTMENUSTATE:
				if(ptInRect(X, Y, SOFT_RIGHT_RECT)){
					s_allKey[GKEY_SOFTRIGHT]=true;
				}
				break;
			case GAME_TECHSTATE:// /科技
				switch (s_techState)
				{
				case GAME_TECH_NORMAL:
					if(ptInRect(X, Y, SOFT_LEFT_RECT)){
						s_allKey[GKEY_SOFTLEFT]=true;
					}
					if(ptInRect(X, Y, SOFT_RIGHT_RECT)){
						s_allKey[GKEY_SOFTRIGHT]=true;
					}
					if (ptInRect(X, Y, rect_effortleft))
					{
						s_allKey[GKEY_LEFT] = true;
					}
					else if (ptInRect(X, Y, rect_effortright))
					{
						s_allKey[GKEY_RIGHT] = true;
					}
					if (ptInRect(X, Y, rect_shopmenu))
					{
						setGameState(GAME_SHOPSTATE_AI);
					}
					break;
				case GAME_TECH_UP:
					if (ptInRect(X, Y, rect_techshi))
					{
						s_sellPlant = true;
						if (lastsell == s_sellPlant)
						{
							s_allKey[GKEY_FIRE] = true;
						}
					}
					if (ptInRect(X, Y, rect_techfou))
					{
						s_sellPlant = false;
						if (lastsell == s_sellPlant)
						{
							s_allKey[GKEY_FIRE] = true;
						}
					}
				
					break;
				case GAME_TECH_NO:
				case GAME_TECH_MAX:
					s_allKey[GKEY_FIRE] = true;
					break;
				}
				break;
			case GAME_SECONDSTATE:
				// Both rows set the cursor and raise the left soft key, so one tap picks and
				// confirms an answer.
				if (ptInRect(X, Y, SCREEN_WIDTH_HALF - STR_W * 4,
						SECOND_SHIFOU_Y - 28, STR_W * 8, 42))
				{
					s_secondtemp = 0;
					s_allKey[GKEY_SOFTLEFT] = true;
				}
				if (ptInRect(X, Y, SCREEN_WIDTH_HALF - STR_W * 4,
						SECOND_SHIFOU_Y - 28 + 42 + 3, STR_W * 8, 42))
				{
					s_secondtemp = 1;
					s_allKey[GKEY_SOFTLEFT] = true;
				}
				break;

			case GAME_SHOPSTATE_AI:
				if(ptInRect(X, Y, SOFT_RIGHT_RECT)){
					s_allKey[GKEY_SOFTRIGHT]=true;
					break;
				}
				// Each shop item posts its message code and stops checking, so one tap sends at
				// most one message.
				if (ptInRect(X, Y, rect_shop_tech))
				{
					myhandler.sendEmptyMessage(2);
					break;
				}
				if (ptInRect(X, Y, rect_shop_money))
				{
					myhandler.sendEmptyMessage(3);
					break;
				}
				if (ptInRect(X, Y, rect_shop_libao))
				{
					myhandler.sendEmptyMessage(4);
					break;
				}
				if (ptInRect(X, Y, rect_shop_bread))
				{
					myhandler.sendEmptyMessage(5);
					break;
				}
				if (ptInRect(X, Y, rect_shop_fru))
				{
					myhandler.sendEmptyMessage(6);
					break;
				}
				if (ptInRect(X, Y, rect_shop_ani))
				{
					myhandler.sendEmptyMessage(7);
					break;
				}
				if (ptInRect(X, Y, rect_shop_man))
				{
					myhandler.sendEmptyMessage(8);
				}
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			releaseAllKey();
			lastsell = s_sellPlant;
			switch (s_gameState)
			{
			case GAME_INGAMESTATE:
				switch (s_inGame_state)
				{
				case IN_WAR:
					if (s_shop)
					{
						switch (s_shop_state)
						{
						case SHOP_STATE_BUY:
						case SHOP_STATE_BUY_OLD:
							s_map.m_handx = X - s_map.m_viewx;
							s_map.m_handy = Y;
							// Nothing is bought when the finger is released outside the placement
							// area; the shop just closes.
							if (checkHands_XY())
							{
								if (getBreadNum() >= ANI_PRICE[s_shop_point])
								{

									// A dead animal in the cell is revived first. addAnimal then
									// adds nothing, because the cell is still occupied.
									if (checkDead())
									{
										reCreatAni();
									}
									addAnimal();
									releaseAllKey();
									s_shop = false;
									s_shop_point = 0;
								}
								else
								{
									s_shop_state = SHOP_STATE_NOMONEY;
									countStart(3);
									releaseAllKey();
								}
							}
							else
							{
								s_shop = false;
								s_shop_point = 0;
							}
							break;
						}
					}
					break;
				}
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			switch (s_gameState)
			{
			case GAME_INGAMESTATE:
				switch (s_inGame_state)
				{
				case IN_WAR:
					// The hand follows the finger except while a fruit is being chosen for a
					// living animal.
					if (s_shop_state != SHOP_STATE_BULLET)
					{
						s_map.m_handx = X - s_map.m_viewx;
						s_map.m_handy = Y;
					}
					break;
				}
				break;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * True when the hand is over an occupied grid cell whose animal is dead. Columns beyond 4 are
	 * pulled back to 4, as in addAnimal.
	 */
	boolean checkDead()
	{
		boolean dead = false;
		int x = s_map.getHandX() / MAP_BIGSIZE;
		int y = (s_map.m_handy - MAP_START_Y) / MAP_BIGSIZE;
		if (x > 4)
		{
			x = 4;
		}
		if (x >= 0 && x <= 4 && y >= 0 && y <= 2)
		{
			if (s_ani_stay[y][x] != -1)
			{
				Animal temp = (Animal) s_vec_animal.elementAt(s_ani_stay[y][x]);
				if (temp.m_dead)
				{
					dead = true;
				}
			}
		}
		return dead;
	}

	/**
	 * Edges are excluded: with x = 125 and w = 280, touches at x 126 to 404 hit.
	 */
	public boolean ptInRect(int dx, int dy, int x, int y, int w, int h)
	{
		return dx > x && dx < x + w && dy > y && dy < y + h;
	}

	/**
	 * Same strict test against the Rect's edges, so a point on any border misses.
	 */
	public boolean ptInRect(int dx, int dy, Rect rect)
	{
		Rect tempRect = rect;
		return dx > tempRect.left && dx < tempRect.right && dy > tempRect.top
				&& dy < tempRect.bottom;
	}

	/**
	 * Placement area in map coordinates: x from 40 to 360 and the map's road band, both bounds
	 * included.
	 */
	boolean checkHands_XY()
	{
		int middle = 360;
		return s_map.m_handx >= 40 && s_map.m_handx <= middle
				&& s_map.m_handy >= MAP_START_Y && s_map.m_handy <= MAP_ENDY;
	}

	/**
	 * Handles a tap on the battle grid. The column is counted from map x 40, so handx 40 is column
	 * 0. A dead animal switches the shop to revive, while a living one (not a hamster or dying)
	 * opens the fruit shop with the hand on it.
	 */
	void checkHand_XY(int x1, int y1)
	{
		int middle = 360;
		int handx = x1 - s_map.m_viewx;
		if (handx >= 40 && handx <= middle && y1 >= MAP_START_Y
				&& y1 <= MAP_ENDY)
		{
			int x = (handx - 40) / MAP_BIGSIZE;
			int y = (y1 - MAP_START_Y) / MAP_BIGSIZE;
			if (x < 5 && y < 3)
			{
				if (s_ani_stay[y][x] != -1)
				{
					Animal temp = (Animal) s_vec_animal
							.elementAt(s_ani_stay[y][x]);
					if (temp.m_dead)
					{
						s_shop_state = SHOP_STATE_BUY_OLD;
					}
					else if (temp.m_type == ANI_TYPE_HAMSTER || temp.m_action == ANI_ACTION_DEAD)
					{
						return;
					}
					else
					{
						s_shop = true;
						s_shop_state = SHOP_STATE_BULLET;
						s_map.m_handx = handx;
						s_map.m_handy = y1;
					}
				}
			}
		}
	}

	/**
	 * The panel starts below the screen. The requested type waits in s_secondtemp until the slide
	 * ends, when updateSecond moves it into s_secondtype.
	 */
	static void goToSecond(int type)
	{
		s_second_y = SCREEN_HEIGHT;
		s_secondtemp = type;
		s_secondtype = 0;
		setGameState(GAME_SECONDSTATE);
	}

	/**
	 * Slides the panel up by SECOND_UI_V per frame until it reaches SECOND_END_Y, then shows the
	 * question for its type. Answer 0 (yes) carries out that type's action, and 1 returns to the
	 * previous state.
	 */
	static void updateSecond(Graphics g)
	{
		if (s_secondtype == 1)
		{
			t_FillRect(g, 0xff000000, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT
					- SECOND_UI_H);
			g.drawColor(0xff000000);
			g.drawImage(img_load, SCREEN_WIDTH_HALF - 60,
					SCREEN_HEIGHT_HALF - 60, ANCHOR_VH);
		}
		ADUI.drawTriRect(g, 0, s_second_y, SCREEN_WIDTH, SECOND_UI_H);
		switch (s_secondtype)
		{
		case 0:
			s_second_y -= SECOND_UI_V;
			if (s_second_y <= SECOND_END_Y)
			{
				s_second_y = SECOND_END_Y;
				s_secondtype = s_secondtemp;
				s_secondtemp = 0;
			}
			break;
		case 1:
			ADUI.drawStr(g, "您确定要退出?", 0xff000000, SECOND_STRY);
			break;
		case 2:
			ADUI.drawStr(g, "您确定要返回主菜单?", 0xff000000, SECOND_STRY);
			break;
		case 3:
			ADUI.drawStr(g, "您确定要退出?", 0xff000000, SECOND_STRY);
			break;

		case 4:
			ADUI.drawStr(g, "您确定要删除存档?", 0xff000000, SECOND_STRY);
			break;
		}
		if (s_secondtype != 0)
		{
			t_DrawFiveStr(g, 0xffffffff, 0xffff0000, "是",
					SCREEN_WIDTH_HALF - (STR_W >> 1), SECOND_SHIFOU_Y,
					17);
			t_DrawFiveStr(g, 0xffffffff, 0xffff0000, "否",
					SCREEN_WIDTH_HALF - (STR_W >> 1), SECOND_SHIFOU_Y + 30
							+ SECOND_SHIFOU_OFF, 17);
			if (checkKeyPress(GKEY_DOWN) || checkKeyPress(GKEY_UP))
			{
				s_secondtemp = s_secondtemp == 0 ? 1 : 0;
				releaseAllKey();
			}
		}
		if (checkKeyPress(GKEY_SOFTLEFT) || checkKeyPress(GKEY_FIRE))
		{
			if (s_secondtemp == 0)
			{
				switch (s_secondtype)
				{
				case 1:
					setGameState(GAME_EXIT);
					break;
				case 2:
					setGameState(GAME_LOADIN_VIEW);
					break;
				case 3:
					setGameState(GAME_EXIT);
					break;

				case 4:
					backGameState();
					break;
				}
			}
			else
			{
				backGameState();
				releaseAllKey();
			}
		}
	}
	/**
	 * The listener is stored in a static field, so the listener set most recently serves every
	 * instance and the shared handler.
	 */
	public void setGameListener(Game_Listener listener) {
		ADView854.listener = listener;
	}
}
