/*
 * Runs the game on a SurfaceView: a thread started in surfaceCreated locks the canvas, draws
 * through onDraw into renderAD, advances every running counter in s_allTimer unless paused, and
 * sleeps out the rest of the ADActivity.GAME_COUNT budget. renderAD switches on s_gameState to one
 * update method per screen, and these methods both draw and read the key flags in s_allKey, which
 * keyPressed, keyReleased and onTouchEvent set and the handlers clear with releaseAllKey once they
 * act. Screens change through setGameState, which records the state being left for backGameState
 * and restarts s_loadStep for the step-by-step loaders that build one group of resources per
 * frame. Nearly all state is static and is touched both by the render thread and by touch handling
 * on the UI thread. Progress (skills, efforts, farm plots, tech points, money and level) is
 * written to and read from SharedPreferences by shared.
 */
package com.xz.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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

public class ADView800 extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	/**
	 * Context kept by the constructor; createBmp and GameSound resolve resources through it, so no
	 * bitmap can be decoded before a view has been constructed, and the last view constructed
	 * supplies it.
	 */
	public static Context 	ct;				
	/**
	 * Receives store and exit actions from myhandler; it is assigned in setGameListener and must
	 * be set before any message with a listed code reaches the handler.
	 */
	public static Game_Listener listener;
	/**
	 * Graphics wrapper created in onDraw from the first canvas it receives and reused for later
	 * frames, since onDraw only builds one while this is null.
	 */
	public static Graphics  g;				
	/**
	 * The render thread; surfaceCreated replaces it and both surface callbacks wait for the old
	 * one through ADActivity.joinLoop.
	 */
	public static Thread 	gameThread;		
	SurfaceHolder 			surfaceHolder; 	
	boolean					lastsell = false;
	/**
	 * Loop condition for run; clearing it lets the thread leave after the frame in progress.
	 */
	public static boolean 	flag = false; 	
	/**
	 * While true, run still draws every frame but countUp is skipped, so every timing measured
	 * with getTime stands still.
	 */
	public static boolean	isPause = false;
	/**
	 * Start time of the frame in progress, taken before drawing so the sleep in run subtracts the
	 * drawing time.
	 */
	static long 			s_frameTimer = 0;	
	static SpriteX 			spx_logo = null;	
	
	/**
	 * Offsets that drawUI and updateUI add to the top bar and the numbers drawn on it, so both
	 * move together.
	 */
	private static int deltaX = 150;
	private static int deltaY = 68;

	static Bitmap []		anis_head;
	static Bitmap			img_bg;
	static Bitmap			img_bj;
	static Bitmap			img_fruiticon;
	static Bitmap			img_jt;
	static Bitmap			img_jt2;
	static Bitmap			img_load;
	static Bitmap			img_num;
	static Bitmap			img_num2;
	static Bitmap			img_num3;
	static Bitmap			img_off;
	static Bitmap			img_on;
	static Bitmap			img_yuan;
	/**
	 * Top-left corner of the remove prompt as last drawn by updateFarmSell; onTouchEvent hit-tests
	 * the yes and no boxes relative to it, so touches on the prompt work only after a frame has
	 * drawn it.
	 */
	static int				p_sx;
	static int				p_sy;
	/**
	 * Touch boxes of the main menu items, built in step 9 of updateLoadMenu; a touch inside box i
	 * selects item i.
	 */
	static Rect []			rect_menus;
	static SpriteX			spx_effort;
	static SpriteX			spx_farm;
	static SpriteX			spx_hand;
	static SpriteX			spx_ui;
	static SpriteX			spx_ui_menu;
	static SpriteX			spx_win;
	static Bitmap []		xuan;

	static int 				level = 					0;	
	/**
	 * Filled from the "isrms" preference when loading; it becomes true once any full save has been
	 * written.
	 */
	static boolean 			isRms = 					false;
	static boolean 			s_debug = 					false;	
	static byte 			s_debugCount = 				0;		
	/**
	 * Initial state before the constructor runs initAll; because initAll returns true, the first
	 * frame is drawn in GAME_TIANYI_LOGO instead.
	 */
	static int 				s_gameState = 				ADActivity.GAME_LOAD_MAINMENU;		
	static int				s_lastState = 				ADActivity.GAME_LOGO;		
	/**
	 * Step counter of the loading screens: each updateLoad method runs the case equal to it and
	 * then adds one, so a loader whose last case is N takes N+1 frames, and renderLoad uses it to
	 * size the progress image.
	 */
	static int 				s_loadStep = 				0;		
	/**
	 * One frame counter per slot: 0 means stopped, 1 means just started, and countUp adds one per
	 * unpaused frame, restarting at 1 when it reaches GAME_MAXCOUNT; slot 0 times screen openings,
	 * 1 and 2 the battle and farm, 3 notices, 4 the camera pan and mouse.
	 */
	static int [] 			s_allTimer = 				new int[ADActivity.GAME_COUNTER_ALL];	
	/**
	 * One flag per game key index plus GKEY_ALLKEY for any key down; sized in initAll, set by key
	 * and touch input and read through checkKeyPress.
	 */
	static boolean []		s_allKey = 					null;		
	static Skill			s_skill =					null;
	static AllEffort		s_allEffort = 				null;
	/**
	 * Shared yes/no choice of the remove-plant prompt and the skill-upgrade prompt: when FIRE is
	 * pressed, true carries out the action and false only closes the prompt.
	 */
	static boolean			s_sellPlant =				false;		

	static SpriteX [] 		spx_aciton_fru = 			null;			
	static SpriteX [] 		spx_man = 					null;			
	static SpriteX [] 		spx_ani = 					null;			
	static SpriteX			spx_spe = 					null;		
	static Bitmap [] 		img_ani = 					null;
	static Bitmap [] 		img_fru = 					null;
	static SpriteX			spx_321 = 					null;

	static Bitmap 			bit_tianyilogo = 			null;
	static boolean 			s_showLogo =				true;	
	static Bitmap 			img_sound = 				null;	
	static Bitmap 			img_sound2 = 				null;	
	/**
	 * 0 means sound on and 1 means off; both snd_play methods stop playback and return early when
	 * it is 1.
	 */
	static int 				s_sound = 					0;		
	static Bitmap 			img_command = 				null;
	
	static Map 				s_map = 					null;
	static Bitmap 			img_map_down = 				null;	
	static Bitmap 			img_map_up = 				null;	
	static SpriteX 			spx_map = 					null;	

	/**
	 * Starting fruit counts that initFruit copies into s_copy_fruit at the start of each battle;
	 * nothing here writes to it, so every entry stays 0.
	 */
	static int				s_fruit_num[] = 			new int[5];
	/**
	 * Accumulator of updateFruit: it grows by s_fruit_v each war frame and is emptied when
	 * shifting it right by ACTION_MAX_COUNT gives a nonzero result.
	 */
	static int 				s_fruit_count =				0;		
	static int				s_fruit_v = 				ADActivity.FRUIT_COUNT_V;		
	/**
	 * Battle stock per fruit type, with bread at FRUIT_TYPE_BREAD; built by initFruit, spent by
	 * downBread and delOneFruit, and filled by updateFruit and doneSms.
	 */
	static int[] 		    s_copy_fruit = 				null;	
	/**
	 * Index chosen in whichever picker is open (animal, fruit or plant); each picker wraps it
	 * between 0 and its own last index.
	 */
	static int   			s_shop_point = 				0;		
	/**
	 * Whether the battle shop is open; s_shop_state picks what the open shop does with FIRE or a
	 * drop.
	 */
	static boolean 			s_shop = 					false;	
	static int 			    s_shop_state = 				ADActivity.SHOP_STATE_BUY;		
	/**
	 * Reward rolled when the battle enters IN_WIN and added to s_money when the player moves on to
	 * the next level.
	 */
	static int				s_randomMoney = 			0;		
	
	static Bitmap 			img_back = 					null;	
	static Bitmap 			img_leaf = 					null;	
	
	/**
	 * Sub-state inside GAME_INGAME, changed through setInGameState so its side effects run.
	 */
	static int 				s_inGame_state =			ADActivity.IN_START;		
	static int 				s_old_ingame = 				0;		

	static int				music_id = 					-1;		
	/**
	 * Index into ADActivity.LOAD_LOG of the tip renderLoad shows, rolled again each time a state
	 * of 20 or above is entered.
	 */
	static int 				s_randstr = 				0;		
	static int 				s_menu_select =				0;		
	static Bitmap 			img_backGround = 			null;	
	/**
	 * While set, the main menu shows only the no-record image and takes no keys; the next touch
	 * clears it.
	 */
	static boolean 			is_draw_norecode = 			false;	
	/**
	 * Set by the farm loader when s_level is below 1; the farm's start key then begins a new game
	 * with GAME_LOAD_INGAME_FIRST instead of continuing.
	 */
	static boolean 			is_draw_norecode2 = 		false;	
	static Bitmap 			img_go2 = 					null;	
	static Bitmap 			bit_recode = 				null;	
	
	static int				s_techSelect = 				0;		
	static int				s_techState = 				ADActivity.GAME_TECH_NORMAL;		
	/**
	 * Tech points; each skill upgrade in updateTech spends one, and winning a level or a store
	 * grant adds more.
	 */
	static int 				s_tech_num =				0;		
	static SpriteX 			spx_skill =					null;	
	static Bitmap 			img_tech = 					null;	
	
	/**
	 * Tutorial progress of level 0, advanced by updateTeach; updateLoadIngame_first resets it to
	 * 0.
	 */
	static int				s_teachStep = 				0;		
	
	static int 				s_farmState = 				ADActivity.FARM_STATE_NORMAL;		
	static Bitmap 			img_go = 					null;	
	/**
	 * Selected farm plot; plots run 0 to 11 in rows of three, so plot n sits in column n%3 and row
	 * n/3.
	 */
	static int				s_farmhand = 				0;		
	static int 				s_farmhand_x = 				0;		
	static int 				s_farmhand_y = 				0;		
	/**
	 * Per plot, [0] holds the plant type or FARM_NUM_NULL and [1] the value updateFarmBuy stores,
	 * which is the plot's own index; shared saves the first twelve plots.
	 */
	static int [][]				s_farm_fruit = 				null;	
	/**
	 * Plant objects rebuilt from s_farm_fruit by initFarm; updateFarm draws the first one whose
	 * m_num matches each plot.
	 */
	static Vector 			s_vec_plant = 				null;	

	/**
	 * Sum of the widths of img_ani, added in load step 12, that drawAllAni uses to center the row
	 * of animal images.
	 */
	static int 				ani_allwidth = 				0;		
	
	static Bitmap 			bit_shopmenu = 				null;	
	static Bitmap 			bit_shopmenu2 = 			null;
	static Bitmap 			bit_aishop = 				null;
	
	/**
	 * Touch box of the store button at the top right; a tap opens IN_AISHOP from battle and from
	 * the tech screen.
	 */
	static Rect	rect_shopmenu = 						new Rect(705, 0, 780, 67);
	/**
	 * Touch boxes of the store tiles; a tap inside one posts message code 2 to 8 to myhandler, in
	 * the order listed here.
	 */
	static Rect rect_shop_tech = 						new Rect(120, 135, 380, 195);		
	static Rect rect_shop_money = 						new Rect(120, 225, 380, 285);		
	static Rect rect_shop_libao = 						new Rect(120, 315, 380, 375);		
	static Rect rect_shop_bread = 						new Rect(120, 405, 380, 465);		
	static Rect rect_shop_fru = 						new Rect(415, 135, 675, 195);		
	static Rect rect_shop_ani = 						new Rect(415, 225, 675, 285);		
	static Rect rect_shop_man = 						new Rect(415, 315, 675, 375);		
											
	/**
	 * While true, updateAiShopMenu shows bit_shopmenu2 on every third frame for 100 frames and
	 * then clears it.
	 */
	static boolean shanshuo =							false;		
	static int shancount =								0;			
	
	/**
	 * Marks the second half of the opening camera pan in moveView: false while panning right, true
	 * while panning back.
	 */
	static boolean s_is_move = 				false;					
	/**
	 * Value of timer 2 saved when the battle pauses for the menu or the store; countStart2 copies
	 * it back so the wave schedule resumes where it stopped.
	 */
	static int	counter_2 =					0;						
	
	static Bitmap img_round = 					null;					
	static Bitmap img_pause = 					null;					
	static SpriteX spx_cd = 					null;					
	
	/**
	 * Field grid, one row per road and one column per animal spot, holding an index into
	 * s_vec_animal or -1 for an empty spot; initAni resets it.
	 */
	static int[][] s_ani_stay = 				null;					
	static Vector  s_vec_animal = 				null;					
	static Vector  s_vec_human = 				null;					

	/**
	 * Current level; level 0 runs the tutorial and getBigLevel groups levels for map and enemy
	 * choice.
	 */
	static int s_level = 						0;						
	/**
	 * Index of the next entry of ADActivity.ADD_CODE[s_level] to spawn; s_isAdd stays true until
	 * every entry has spawned.
	 */
	static int s_round = 						0;						
	static boolean s_isAdd = 					true;					
	
	static SpriteX spx_dear = 					null;					
	static SpriteX spx_head = 					null;					
	static Bitmap img_npc = 					null;					
	
	/**
	 * Horizontal position shared by the intro's bullets and, in walking actions, by the intro's
	 * man.
	 */
	static int s_splash_bullet_x =	 			0;						
	static int s_SPLASH_BULLET_Y = 				ADActivity.SPLASH_BULLET_Y;	
	/**
	 * Cleared once the first intro bullet has finished its burst, after which drawBullet draws
	 * nothing.
	 */
	static boolean s_splash_bullet = true;									
	static SpriteX[] spx_plant =				null;					
	static SpriteX	spx_mouse = 				null;					
	static Bitmap img_car = 					null;					
	static int s_money = 						0;						
	
	static SpriteX splash_man = 				null;					
	static SpriteX[] splash_bullet = 			null;					
	static SpriteX[] splash_ani = 				null;					
	/**
	 * Scene index of the intro in updateSplash; nextSplashStep moves it on when s_splash_count
	 * reaches a threshold, which updateSplash raises by one every 40 ms of timer 1.
	 */
	static int s_splash_step = 					0;						
	static int s_splash_count = 				0;						
	
	/**
	 * When false, keyPressed and keyReleased ignore input and drawHand draws nothing; it is false
	 * during the opening camera pan.
	 */
	static boolean s_control =					true;					

	/**
	 * Touch boxes placed relative to the screen's center and bottom, built once from ADActivity's
	 * screen constants when the class loads.
	 */
	static Rect rect_effortleft =				new Rect(ADActivity.SCREEN_WIDTH_HALF-165, ADActivity.SCREEN_HEIGHT-195,
											ADActivity.SCREEN_WIDTH_HALF-25, ADActivity.SCREEN_HEIGHT-125);
	static Rect rect_effortright =				new Rect(ADActivity.SCREEN_WIDTH_HALF+25, ADActivity.SCREEN_HEIGHT-195,
											ADActivity.SCREEN_WIDTH_HALF+165, ADActivity.SCREEN_HEIGHT-125);
	static Rect rect_techshi =					new Rect(ADActivity.SCREEN_WIDTH_HALF + 5, ADActivity.SCREEN_HEIGHT_HALF + 35,
											ADActivity.SCREEN_WIDTH_HALF + 105, ADActivity.SCREEN_HEIGHT_HALF + 35+45);
	static Rect rect_techfou =					new Rect(ADActivity.SCREEN_WIDTH_HALF + 5, ADActivity.SCREEN_HEIGHT_HALF + 35+46,
											ADActivity.SCREEN_WIDTH_HALF + 105, ADActivity.SCREEN_HEIGHT_HALF + 35 + 46+45);
	static Rect rect_helpleft =					new Rect(ADActivity.SCREEN_WIDTH_HALF-200, ADActivity.SCREEN_HEIGHT-135,
											ADActivity.SCREEN_WIDTH_HALF-30 , ADActivity.SCREEN_HEIGHT-85);
	static Rect rect_helpright =				new Rect(ADActivity.SCREEN_WIDTH_HALF+30,ADActivity.SCREEN_HEIGHT-135,
											ADActivity.SCREEN_WIDTH_HALF+200 , ADActivity.SCREEN_HEIGHT-85);
	/**
	 * Last farm plot touched; touching the same plot again presses FIRE on it.
	 */
	static int lastindex = -1;

	static Rect rect_buy =						new Rect(ADActivity.SCREEN_WIDTH_HALF-220, ADActivity.SCREEN_HEIGHT-150,
											ADActivity.SCREEN_WIDTH_HALF+220 , ADActivity.SCREEN_HEIGHT);
	static Rect rect_nextright =				new Rect(ADActivity.SCREEN_WIDTH_HALF+255, ADActivity.SCREEN_HEIGHT-60,
											ADActivity.SCREEN_WIDTH_HALF+255+60 , ADActivity.SCREEN_HEIGHT);
	static Rect rect_nextleft =					new Rect(ADActivity.SCREEN_WIDTH_HALF-255-50, ADActivity.SCREEN_HEIGHT-60, 
											ADActivity.SCREEN_WIDTH_HALF-255,ADActivity.SCREEN_HEIGHT);
	/**
	 * Touch box of the tutorial dialog; a tap inside it during level 0 acts as FIRE.
	 */
	static Rect	rect_teach = 				new Rect(145, 220, 410, 390);
	
	/**
	 * Choice in the confirm dialog, 0 for yes and 1 for no; between goToSecond and the end of the
	 * slide-in it holds the dialog type instead.
	 */
	static int s_secondtemp	=				0;						
	/**
	 * Dialog type of updateSecond: 0 while the panel slides in, then 1 to 4 for the question to
	 * ask.
	 */
	static int s_secondtype = 				0;						
	/**
	 * Top edge of the sliding confirm panel, started at the screen's bottom by goToSecond.
	 */
	static int s_second_y =					0;						
	
	/**
	 * Keeps the context, registers for surface callbacks and builds the shared game data; drawing
	 * waits for surfaceCreated to start the thread.
	 */
	public ADView800(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct = context;
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this); 
		// initAll always returns true, so the first screen is always GAME_TIANYI_LOGO.
		if(initAll())
		{
			s_gameState = ADActivity.GAME_TIANYI_LOGO;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the first canvas is wrapped; later frames reuse the same Graphics object.
		if(g==null)
			g = new Graphics(canvas);
		if(g!=null)
		{
			renderAD(g);
		}
	}

	/**
	 * Each pass draws and updates one frame inside the holder's lock, then sleeps out the rest of
	 * the frame budget; the canvas is posted in finally, after the sleep.
	 */
	public void run() {
		while (flag) {
			Canvas c = null;
			s_frameTimer = System.currentTimeMillis();
			try {
				synchronized (surfaceHolder) {
					// lockCanvas can return null, for example while the surface is going away; the
					// frame is then not drawn but counters still advance and the sleep still
					// happens.
					c = surfaceHolder.lockCanvas();
					if (c != null) {
						onDraw(c);
					}
			
					if(!isPause)	
					{
						countUp();
					}
				
					long temp = System.currentTimeMillis() - s_frameTimer;
					// Sleeps whatever is left of the budget, never a negative time: with a budget
					// of 50 ms and 20 ms spent it sleeps 30, with 60 ms spent it sleeps 0.
					if((ADActivity.GAME_COUNT - temp) < 0)
					{
						temp = 0L;
					}
					else
					{
						temp = (ADActivity.GAME_COUNT - temp);
					}
					Thread.sleep(temp);	
				}
			} catch (Exception e) {
				// Any exception, an interrupted sleep included, is printed and the loop carries on
				// while flag stays true.
				e.printStackTrace();
			} finally {
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}

	/**
	 * With save true it writes progress to the "AD" preferences (only the activation flag when
	 * which is 1); with save false it reads progress back, returning false without changing
	 * anything when no save exists yet.
	 */
	public static boolean shared(boolean save, int which)
	{
		// Layout of the record: slots 1 to 10 hold skills, 11 to 30 effort halves, 31 to 54 plot
		// pairs, 55 tech points, 56 money and 57 the level; slot 0 is never used.
		int[] record = new int[58];
		SharedPreferences sp =  ADActivity.activity.getSharedPreferences("AD", 0);
		if(save)
		{
			System.out.println("存档");
			Log.i("tag1", "cun dang !");
			for(int i = 0; i < 10; i++)
			{
				// Every saved value but tech points and money is narrowed to a byte first, so only
				// -128..127 round-trips unchanged. For example, 300 is stored as 44.
				record[i+1] = (byte)s_skill.saveByRms(i);   
			}
			for(int i = 0; i < 20; i++)
			{
				// Twenty slots cover ten efforts: each effort's hundreds, then the rest.
				record[i+11] = (byte)s_allEffort.saveByRms(i/2, i%2==0);	
			}
			for(int i = 0; i < 24; i++)
			{
				// Twenty-four slots hold twelve plots as pairs: slot i is field i%2 of plot i/2,
				// so plot 3's type goes to slot 37 and its index to slot 38.
				record[i+31] = (byte)s_farm_fruit[i/2][i%2];
			}
			record[55] = s_tech_num;
			record[56] = s_money;
			record[57] = (byte)s_level;
			// which 1 writes only the activation flag and leaves the saved progress as it was.
			if(which == 1)
			{
				sp.edit().putBoolean("activate", ADActivity.is_activate_game).commit();
			}
			else
			{
			// Every value is committed on its own, so a full save is many separate writes; "isrms"
			// comes first so a later load sees that a save exists.
			sp.edit().putBoolean("isrms", true).commit();
			for(int i = 0;i < 10; i++)
				sp.edit().putInt("skill"+i, record[i+1]).commit();   
			for(int i = 0; i < 20; i++)
				sp.edit().putInt("effort" + i, record[i+11]).commit();
			for(int i = 0; i < 24; i++)
				sp.edit().putInt("plant" + i, record[i+31]).commit(); 
			sp.edit().putInt("tech_num", record[55]).commit();    
			sp.edit().putInt("money", record[56]).commit();       
			sp.edit().putInt("level", record[57]).commit();       
			}}
		else
		{
			System.out.println("读档");
			Log.i("tag1", "du dang !");
			// Keeps the current value as the default, so an older true is not lost when the key is
			// absent.
			isRms = sp.getBoolean("isrms", isRms);
			// No save: the caller seeds defaults (updateLogo) or does nothing (the menu's continue
			// item).
			if(!isRms) return false;	
			for(int i = 0; i < 10; i++)
				record[i+1] = sp.getInt("skill"+i, record[i+1]);       
			for(int i = 0; i < 20; i++)
				record[i+11] = sp.getInt("effort"+i, record[i+11]);       
			for(int i = 0; i < 24; i++)
				record[i+31] = sp.getInt("plant"+i, record[i+31]);       
			record[55] = sp.getInt("tech_num", record[55]);
			record[56] = sp.getInt("money", record[56]);
			record[57] = sp.getInt("level", record[57]);
			for(int i = 0; i < 10; i++)
			{
				s_skill.initByRms(i, record[i+1]);    
			}
			for(int i = 0; i < 20; i++)
				s_allEffort.initByRms(i/2, (byte)record[i+11]); 
			for(int i = 0; i < 24; i++)
			{
				s_farm_fruit[i/2][i%2] = record[i+31];				
			}
			s_tech_num = record[55];
			s_money	   = record[56];
			s_level	   = record[57];
			// The activation flag is read on every load, whichever way it was last written.
			ADActivity.is_activate_game = sp.getBoolean("activate", ADActivity.is_activate_game);
		}
		return true;
	}
	
	/**
	 * Decodes one drawable through the kept context; the result is null if the resource cannot be
	 * decoded.
	 */
	public static Bitmap createBmp( int id )
	{
		return BitmapFactory.decodeResource(ct.getResources(), id);
	}
	
	/**
	 * Decodes the first num ids of the array, so id must hold at least num entries.
	 */
	public Bitmap[] createBmp(int[] id,int num)
	{
		Bitmap [] bmp = new Bitmap[num];
		for(int i = 0; i < bmp.length; i++)
		{
			Resources res = ct.getResources();
			bmp[i] = BitmapFactory.decodeResource(res, id[i]);
		}
		return bmp;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	
	/**
	 * Each new surface starts a fresh render thread once the old one has ended; flag must be true
	 * before start so run enters its loop.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		flag = false;
		ADActivity.joinLoop(gameThread);
		gameThread = new Thread(this);
		flag = true;
		gameThread.start();
		Log.i("tag1", "surfaceCreated");
	}


	
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop exits after the frame in progress, which is waited for.
		flag = false;
		ADActivity.joinLoop(gameThread);
	}


	/**
	 * Called once per unpaused frame: a stopped slot (0) stays at 0, a running slot gains 1, and a
	 * slot that reaches GAME_MAXCOUNT starts again at 1 as if just restarted.
	 */
	static void countUp()
	{
		for(int i = 0; i < s_allTimer.length; i++)
		{
			if(s_allTimer[i] >= 1)
			{
				++s_allTimer[i];
				if(s_allTimer[i] >= ADActivity.GAME_MAXCOUNT)
				{
					s_allTimer[i] = 1;
				}
			}
		}
	}
	/**
	 * True for any running slot, since a running slot never falls below 1.
	 */
	static boolean checkStart(int countname)
	{
		return (s_allTimer[countname] > 0);
	}
	static void countStart(int countname)
	{
		s_allTimer[countname] = 1;
	}
	
	/**
	 * Resumes a slot from the value saved in counter_2; if counter_2 is 0 the slot stays stopped.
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
	 * Elapsed milliseconds of a slot: for example 21 frames counted at 50 ms each give (21 - 1) *
	 * 50 = 1000; a stopped slot gives -GAME_COUNT.
	 */
	static int getTime(int countname)
	{
		return (s_allTimer[countname] - 1) * ADActivity.GAME_COUNT;
	}
	/**
	 * True once the slot has run at least time milliseconds; a stopped slot always gives false,
	 * whatever time is asked for.
	 */
	static boolean getTime(int countname,int time)
	{
		if(s_allTimer[countname] == 0) return false;	
		else
		{
			return (getTime(countname) >= time);
			
		}
		
	}
	static void controlEffort(int which)
	{
		controlEffort(which,1);
	}
	
	/**
	 * Adds num to the temporary count of one effort; it does nothing while s_allEffort is null.
	 */
	static void controlEffort(int which, int num)
	{
		if(s_allEffort != null)
		s_allEffort.upTempEffortCount(which,num);
	}
	
	/**
	 * Builds the random source, the key flags, the logo sprite (only once), an empty farm, fresh
	 * skills and efforts, and starts timer 0.
	 */
	public static boolean initAll()
	{
		s_random = new Random();
		s_allKey = new boolean[ADActivity.GKEY_AMOUNT];
		if(spx_logo == null)	
		{
			spx_logo = new SpriteX("/assets/a800/logo.sprite",R.drawable.logo);	
		}
		// FARM_MAX_RECT plots, each starting empty with both fields set to FARM_NUM_NULL.
		s_farm_fruit = new int[ADActivity.FARM_MAX_RECT][2];
		for(int i = 0; i < s_farm_fruit.length; i++)
			for(int j = 0; j < s_farm_fruit[0].length; j++)
				s_farm_fruit[i][j] = ADActivity.FARM_NUM_NULL;
		s_skill = new Skill();
		s_allEffort = new AllEffort();
		countStart(0);
		return true;
	}
	
	/**
	 * Resets progress for a new game: level, money and tech points to 0, fresh skills and efforts,
	 * an empty farm, then the same two starting plots that updateLogo seeds.
	 */
	public static void deleteData()
	{
		s_level = 0;
		s_money = 0;
		s_tech_num = 0;
		s_skill = null;
		s_allEffort = null;
		removeallfarm();
		s_skill = new Skill();
		s_allEffort = new AllEffort();
		// Plot 0 gets plant type 4 and plot 1 type 0; the second field of each holds its plot
		// index.
		s_farm_fruit[0][0] = 4;
		s_farm_fruit[0][1] = 0;
		s_farm_fruit[1][0] = 0;
		s_farm_fruit[1][1] = 1;
	}
	
	/**
	 * Draws the text four times one pixel off in each direction in colorn, then once on top in
	 * colorw, giving a one-pixel outline.
	 */
	public static void t_DrawFiveStr(Graphics g,int colorw,int colorn,String str,int x,int y,int anchor)
	{
		g.setColor(colorn);	
		g.drawString(str,x-1,y,anchor);
		g.drawString(str,x+1,y,anchor);
		g.drawString(str,x,y-1,anchor);
		g.drawString(str,x,y +1,anchor);
		g.setColor(colorw);
		g.drawString(str,x,y,anchor);
	}

	public static void t_DrawRect(Graphics g, int color, int x, int y, int w, int h) {
		g.setColor(color);
		g.drawRect(x, y, w, h);
	}
	
	/**
	 * x and y are the top-left of the bounding square, whose side is the diameter 2r.
	 */
	public static void t_DrawArc(Graphics g, int color, int x, int y, int r)
	{
		g.setColor(color);	
		g.drawArc(x,y,r<<1,r<<1,0,360);
	}
	
	/**
	 * Resets the clip to the full screen after filling, so later drawing is not limited by an
	 * earlier clip.
	 */
	public static void t_FillRect(Graphics g, int color, int x, int y, int w, int h)
	{
		g.setColor(color);
		g.fillRect(x,y,w,h);
		g.setClip(0,0,ADActivity.SCREEN_WIDTH,ADActivity.SCREEN_HEIGHT);
	}

	public static void t_FillRdRect(Graphics g, int color, int x, int y, int w, int h)
	{
		g.setColor(color);
		g.fillRoundRect(x,y,w,h,16,16);
	}

	public static void t_drawLine(Graphics g,int color,int x,int y,int x2,int y2)
	{
		g.setColor(color);
		g.drawLine(x, y, x2, y2);
	}
	
	
	/**
	 * r is passed straight through as both width and height of the bounding box.
	 */
	public static void t_FillArc(Graphics g, int color, int x, int y, int r)
	{
		g.setColor(color);
		g.fillArc(x,y,r,r,0,360);
	}
	
	
	/**
	 * Shows the plant picked in the farm's buy picker: its image, its name, hardness, weight and
	 * price, and arrows on both sides.
	 */
	static void drawPlantHead(Graphics g)
	{
		g.drawImage(img_yuan, 5, ADActivity.SCREEN_HEIGHT - 50, 0);
		int y = ADActivity.MAP_UI_Y + 100;
		// The clip limits the drawing to the image's own size at this position.
		g.setClip(ADActivity.FARM_FRU_X, y, img_fru[s_shop_point].getWidth(), img_fru[s_shop_point].getHeight());
		g.drawImage(img_fru[s_shop_point], ADActivity.FARM_FRU_X, y , 17);
		int sx = ADActivity.SHOP_POINT_X - 15;
		int sy = ADActivity.MAP_UI_Y + 10;
		g.setClip(0,0,ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		drawJT(g, ADActivity.SCREEN_WIDTH_HALF + 260 , ADActivity.SCREEN_HEIGHT - 35);
		drawJT2(g,ADActivity.SCREEN_WIDTH_HALF - 275,ADActivity.SCREEN_HEIGHT -35);
		ADUI.drawStrWithRect(g, ADActivity.PLANT_SHOW[s_shop_point],Color.BLACK, sx-3, sy-10, ADActivity.PLANT_SHOW[s_shop_point].length());	
		t_drawNum(g, img_num3, sx + 35, sy + 48 + 15, ADActivity.FRUIT_HARD[s_shop_point]);		
		t_drawNum(g, img_num3, sx + 92+43, sy + 48 + 15, ADActivity.FRUIT_WEIGHT[s_shop_point]);	
		t_drawNum(g, img_num2, sx + 80, sy + 62 + 38, ADActivity.PLANT_PRICE[s_shop_point]);	
	}
	
	/**
	 * Draws the remove prompt next to the selected plot and handles its keys; on FIRE the plot is
	 * emptied only if s_sellPlant is true, and the farm is saved either way.
	 */
	static void updateFarmSell(Graphics g)
	{
		int x,y;		
		int sx,sy;		
		int hx,hy;		
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		// Rows are slanted: each row down moves right by FARM_GRADE_OFF as well as down by
		// FARM_HAND_OFF_Y; plot 7 (column 1, row 2) sits at FARM_HAND_OFF_X + 2 * FARM_GRADE_OFF
		// right of the base.
		x = s_farmhand_x + (s_farmhand%3) * ADActivity.FARM_HAND_OFF_X + (s_farmhand / 3) * ADActivity.FARM_GRADE_OFF;
		y = s_farmhand_y + (s_farmhand / 3) * ADActivity.FARM_HAND_OFF_Y + 20;
		sx = x - 50;
		sy = y - 20;
		// Remembered so onTouchEvent can hit-test the yes and no boxes of this prompt.
		p_sx = sx;
		p_sy = sy;
		ADUI.drawStrWithRect(g, "是否移除?      是         否" ,Color.BLACK,sx, sy, 5);
		hx = sx +  ADActivity.FARM_SELL_X;
		if(s_sellPlant)
		{
			hy = sy + ADActivity.FARM_SELL_NO;
		}
		else
		{
			hy = sy + ADActivity.FARM_SELL_YES;
		}
		drawHand(g, hx, hy);
		// With only two choices, up and down both simply flip the selection.
		if(checkKeyPress(ADActivity.GKEY_UP))
		{
			s_sellPlant = !s_sellPlant;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_DOWN))
		{
			s_sellPlant = !s_sellPlant;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_FIRE))
		{
			if(s_sellPlant)
			{
				s_farm_fruit[s_farmhand][0] = ADActivity.FARM_NUM_NULL;
				int index = 0;
				for(int i = 0; i < s_vec_plant.size(); i++)
				{
					Plant temp = (Plant)s_vec_plant.elementAt(i);
					// Later matches overwrite index, so the last plant on this plot is the one
					// removed.
					if(temp.m_num == s_farmhand)
					{
						index = i;
					}
				}
				s_vec_plant.removeElementAt(index);
			}
			// Whatever was chosen, the prompt closes and the farm is saved.
			s_farmState = ADActivity.FARM_STATE_NORMAL;
			shared(true, 0);				
			releaseAllKey();
		}
	}
	
	
	/**
	 * The top bar is drawn shifted by deltaX and deltaY, and the clip is made taller by deltaY so
	 * that shift is not cut off; every other action is drawn centered, 5 pixels up.
	 */
	static void drawUI(Graphics g, int action)
	{
		if(spx_ui != null)
		{
			g.setClip(0, 0, ADActivity.screen_widht, ADActivity.SCREEN_HEIGHT + deltaY);
			if(action ==ADActivity.ACTION_UI_TOP)
			spx_ui.paint3(g, ADActivity.SCREEN_WIDTH_HALF + deltaX, ADActivity.SCREEN_HEIGHT_HALF + deltaY, 0, action);
			else
			spx_ui.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF - 5, 0, action);
		}
	}
	
	
	/**
	 * Arrow images are drawn anchored by their bottom-left corner at the given point, and only
	 * once loaded.
	 */
	static void drawJT(Graphics g,int x,int y)
	{
		if(img_jt != null)
		{
			g.setClip(0,0,ADActivity.SCREEN_WIDTH,ADActivity.SCREEN_HEIGHT);
			g.drawImage(img_jt, x,y,ADActivity.ANCHOR_LB);
		}
	}
	
	
	static void drawJT2(Graphics g,int x,int y)
	{
		if(img_jt2 != null)
		{
			g.setClip(0,0,ADActivity.SCREEN_WIDTH,ADActivity.SCREEN_HEIGHT);
			g.drawImage(img_jt2,x,y,ADActivity.ANCHOR_LB);
		}
	}
	
	
	/**
	 * Lasts one frame: clears to white, restarts timer 0 and moves on to the logo.
	 */
	static void updateTianyiLogo(Graphics g)
	{
		g.drawColor(Color.WHITE);
		countStop(0);
		countStart(0); 
		setGameState(ADActivity.GAME_LOGO);
	}
	
	/**
	 * Plays the logo sprite once while decoding the images the next screens need; when the sprite
	 * ends, or at once if s_showLogo is false, it loads the save and moves to GAME_SOUND.
	 */
	static void updateLogo(Graphics g)
	{
		g.drawColor(Color.WHITE);
		boolean end = false;
		if(s_showLogo)
		{
			spx_logo.paint(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF);
			// nextFrame2 reports true when the sprite has shown its last frame.
			end = spx_logo.nextFrame2();
		}
		else
		{
			ADUI.drawStaticStr(g, "请稍候..", Color.BLACK, ADActivity.SCREEN_WIDTH_HALF - 30, ADActivity.SCREEN_HEIGHT_HALF);
		}
		if(img_load == null)
		{
			img_load = createBmp(R.drawable.shu);	
		}
		if(img_sound == null)
		{
			img_sound = createBmp(R.drawable.sound);
		}
		if(img_command == null)
		{
			img_command = createBmp(R.drawable.word);	
		}
		if(!s_showLogo) end = true;
		if(end && img_command != null)
		{
			// First run: with no save, the two starting plots are seeded and written straight
			// away, so the next load finds a save.
			if(!shared(false, 0))
			{
				s_farm_fruit[0][0] = 4;
				s_farm_fruit[0][1] = 0;
				s_farm_fruit[1][0] = 0;
				s_farm_fruit[1][1] = 1;
				shared(true, 0);
			}
			countStop(0);
			GameSound.sound_init();
			setGameState(ADActivity.GAME_SOUND);
		}
	}
	
	
	/**
	 * Two layouts chosen by the state left: after the logo it asks once whether to play with sound
	 * and goes on to the intro; from the menu it is a toggle screen that returns to the menu on
	 * soft-right.
	 */
	static void updateSound(Graphics g)
	{
		int offh;			
		int offw;			
		int w,h;
		g.setColor(Color.RED);
		if(s_lastState == ADActivity.GAME_LOGO)
		{
			g.drawColor(Color.BLACK);
			g.drawImage(img_sound, ADActivity.SCREEN_WIDTH_HALF - img_sound.getWidth() / 2, ADActivity.SCREEN_HEIGHT_HALF, ADActivity.ANCHOR_VH);
			w = 32;
			h = 33;
			offh = 8;
			offw = 8;
			// Both bottom corners show one 32 by 33 cell of img_sound through a clip: the left
			// cell at the left corner and the image shifted one cell so its second cell falls into
			// the right-hand clip.
			g.setClip(offw, ADActivity.SCREEN_HEIGHT - h - offh, w, h);
			g.drawImage(img_sound, offw, ADActivity.SCREEN_HEIGHT - h - offh, 0);
			g.setClip(ADActivity.SCREEN_WIDTH - w -1 - offw, ADActivity.SCREEN_HEIGHT - h -offh, 31, h);
			g.drawImage(img_sound, ADActivity.SCREEN_WIDTH - w - w - offw , ADActivity.SCREEN_HEIGHT - h - offh, 0);
			// Soft-left sets sound on (0) and soft-right off (1); both go on to the intro.
			if(checkKeyPress(ADActivity.GKEY_SOFTLEFT))
			{
				s_sound = 0;
				setGameState(ADActivity.GAME_SPLASH);	
				releaseAllKey();
			}
			else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT))
			{
				s_sound = 1;
				setGameState(ADActivity.GAME_SPLASH);
				releaseAllKey();
			}
		}
		else
		{
			g.drawColor(Color.BLACK);
			g.drawImage(img_sound2, ADActivity.SCREEN_WIDTH_HALF - 50, ADActivity.SCREEN_HEIGHT_HALF, ADActivity.ANCHOR_VH);
			// A black box covers the label of the setting that is not in effect; only its x offset
			// differs between on and off.
			if(s_sound == 0)
			{
					t_FillRect(g, Color.BLACK, ADActivity.SOUND_RECT_X + 5, ADActivity.SOUND_RECT_Y, ADActivity.SOUND_RECT_W, ADActivity.SOUND_RECT_H);
			}	
			else
			{
				t_FillRect(g, Color.BLACK, ADActivity.SOUND_RECT_X - 25, ADActivity.SOUND_RECT_Y, ADActivity.SOUND_RECT_W, ADActivity.SOUND_RECT_H);
			}	
							
			t_drawImgSoft(g, ADActivity.SOFT_OK, ADActivity.SOFT_BACK);
			if(checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE))
			{
				// Flips the setting, then restarts the title music only when sound has just been
				// turned on; snd_stop runs in both cases.
				s_sound =  s_sound == 0? 1:0;
				if(s_sound == 0)	
				{
					snd_play(ADActivity.SOUND_NAME_TITLE);
				}
				else
				{
					snd_stop();
				}
				releaseAllKey();
			}
			else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT))
			{
				setGameState(ADActivity.GAME_MENU);
				releaseAllKey();
			}
		}
	}
	
	
	/**
	 * Draws the soft-key labels at the default inset from the bottom corners.
	 */
	static void t_drawImgSoft(Graphics g, int left, int right)
	{
		t_drawImgSoft(g, left, right, -ADActivity.SOFT_OFFW, -ADActivity.SOFT_OFFH);
	}

	/**
	 * img_command is a strip of four equal labels; left and right choose which quarter shows in
	 * each corner, and a negative value hides that side. For label 2 the strip is drawn 2w to the
	 * left so its third quarter falls in the clip.
	 */
	static void t_drawImgSoft(Graphics g, int left, int right, int offx, int offy)
	{
		int h,w;
		int x,y;
		h = img_command.getHeight();
		w = img_command.getWidth() >> 2;
		x = ADActivity.SCREEN_STRSOFT_OFF; 
		y = ADActivity.SCREEN_HEIGHT - h + offy;
		if(left >= 0)
		{
			g.setClip(x, y, w, h);
			g.drawImage(img_command, x -left * w, y , ADActivity.ANCHOR_LT); 
		}
		if(right >= 0)
		{
			g.setClip(ADActivity.SCREEN_WIDTH - x - w, y, w, h);
			g.drawImage(img_command, ADActivity.SCREEN_WIDTH - w - x - right * w, y , ADActivity.ANCHOR_LT); 
		}		
		
	}
	
	
	/**
	 * Builds the map on first use; the battle loaders replace it with a fresh one.
	 */
	static Map getMap()
	{
		if(s_map == null)
		{
			s_map = new Map();
		}
		return s_map;
	}
	
	
	/**
	 * Draws nothing while s_control is false; during battle it shows the head of the animal being
	 * placed, centered 30 pixels above the point, and elsewhere the looping hand sprite.
	 */
	static void drawHand(Graphics g,int x,int y)
	{
		if(s_control)	
		{
			int x1,y1;		
			x1 = x;
			y1 = y;	
			if(s_gameState == ADActivity.GAME_INGAME && s_inGame_state == ADActivity.IN_WAR)
			{
				g.drawImage(anis_head[s_shop_point], x1 - (anis_head[s_shop_point].getWidth() >> 1), y1 - (anis_head[s_shop_point].getHeight() >> 1) -30);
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
		// Bread is spent from the battle stock, so this is valid only after initFruit has built
		// s_copy_fruit.
		return s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD];
	}
		
	
	static void downBread(int num)
	{
		// Never goes below zero: 3 bread minus 5 leaves 0.
		s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD] = s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD] - num < 0? 0:s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD] - num;
	}
	
	
	static void delOneFruit(int type, int num)
	{
		// Same clamp as downBread for any fruit type.
		s_copy_fruit[type] -= num;
		if(s_copy_fruit[type] < 0)
		{
			s_copy_fruit[type] = 0;
		}
	}
	
	
	/**
	 * Toggles the battle shop. Closing resets the picker; opening reads the cell under the hand: a
	 * dead animal offers revival, a living hamster or a dying animal leaves the shop closed,
	 * another living animal opens the fruit picker, and an empty cell opens the buy picker.
	 */
	static void setShop()
	{
		int x,y;		
		if(s_shop)
		{
			s_shop_point = 0;
		}
		else
		{
			x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
			// Columns 5 and beyond are outside the field, so the shop stays closed.
			if(x >= 5) return;
			y = (s_map.m_handy - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
			if(s_ani_stay[y][x] != -1)
			{
				Animal temp  = (Animal)s_vec_animal.elementAt(s_ani_stay[y][x]);
				if(temp.m_dead)
				{
					s_shop_state = ADActivity.SHOP_STATE_BUY_OLD;
				}
				else
				{
				if(temp.m_type == ADActivity.ANI_TYPE_HAMSTER || temp.m_action == ADActivity.ANI_ACTION_DEAD) return;
				s_shop_state = ADActivity.SHOP_STATE_BULLET;
				}
			}
			else
			{
				s_shop_state = ADActivity.SHOP_STATE_BUY;
			}
		}
		s_shop = !s_shop;
		releaseAllKey();
	}
	
	
	/**
	 * Shows the animal picked in the buy picker with its strength, stamina, speed and bread price,
	 * and arrows on both sides.
	 */
	static void drawAniHead(Graphics g)
	{
		int y;
		int sx,sy;
		drawUI(g, ADActivity.ACTION_UI_FIGHT_DOWN_A);
		
		g.drawImage(img_yuan, 5, ADActivity.SCREEN_HEIGHT - 50, 0);
		y = ADActivity.MAP_UI_Y + 25+50;
		g.setClip(0, y, img_ani[s_shop_point].getWidth(), img_ani[s_shop_point].getHeight());
		g.drawImage(img_ani[s_shop_point], 0, y , 0);
		drawJT(g, ADActivity.SCREEN_WIDTH_HALF + 125 , ADActivity.SCREEN_HEIGHT - 20);
		drawJT2(g,ADActivity.SCREEN_WIDTH_HALF - 140,ADActivity.SCREEN_HEIGHT -20);
		
		g.setColor(Color.WHITE);
		sx = ADActivity.SHOP_POINT_X + 8;
		sy = ADActivity.MAP_UI_Y + 58;
		t_drawNum(g, img_num3, sx, sy, ADActivity.ANI_START_STR[s_shop_point]);	
		t_drawNum(g, img_num3, sx + 36, sy, ADActivity.ANI_START_PHY[s_shop_point]);	
		t_drawNum(g, img_num3, sx + 36 + 36, sy, ADActivity.ANI_START_NIM[s_shop_point]);
		t_drawNum(g, img_num2, sx + 60, sy+ 15, ADActivity.ANI_PRICE[s_shop_point]);
		t_drawImgSoft(g, -1, ADActivity.SOFT_BACK);
	}
	
	
	/**
	 * Shows the fruit picked for an animal with its hardness and weight; the first clip is widened
	 * so the image, drawn centered on x, is not cut.
	 */
	static void drawFruHead(Graphics g)
	{
		int y,x;
		int sx,sy;
		drawUI(g, ADActivity.ACTION_UI_FIGHT_DOWN_B);
		g.drawImage(img_yuan, 5, ADActivity.SCREEN_HEIGHT - 50, 0);
		y = ADActivity.MAP_UI_Y + 100;
		x = ADActivity.FARM_FRU_X;
		g.setClip(x - ((img_fru[s_shop_point].getWidth()>>1)), y, img_fru[s_shop_point].getWidth() + 15, img_fru[s_shop_point].getHeight());
		g.drawImage(img_fru[s_shop_point], x, y , 17);
		drawJT(g, ADActivity.SCREEN_WIDTH_HALF + 260 , ADActivity.SCREEN_HEIGHT - 35);
		drawJT2(g,ADActivity.SCREEN_WIDTH_HALF - 275,ADActivity.SCREEN_HEIGHT -35);
		g.setClip(0, y, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT - y);
		sx = ADActivity.SHOP_POINT_X + 25;
		sy = ADActivity.MAP_UI_Y + 57;
		t_drawNum(g, img_num3, sx - 5, sy + 15, ADActivity.FRUIT_HARD[s_shop_point]);		
		t_drawNum(g, img_num3, sx  + 50+46, sy + 15, ADActivity.FRUIT_WEIGHT[s_shop_point]);	
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		ADUI.drawStrWithRect(g, "装备" + ADActivity.FRU_NAME[s_shop_point],Color.BLACK, sx - 40 + 28, sy - 60, ADActivity.FRU_NAME[s_shop_point].length() + 2);	
		t_drawImgSoft(g, -1, ADActivity.SOFT_BACK);
	}
	
	
	/**
	 * Lays the animal heads in a row ending at the right edge: head i starts (num - i) * (w +
	 * offw) left of the edge, so the last head starts w + offw from it; onTouchEvent uses the same
	 * formula to find the tapped head.
	 */
	static void drawAni_Head(Graphics g)
	{
		if(anis_head != null)
		{
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH,ADActivity.SCREEN_HEIGHT);
			int w = anis_head[0].getWidth();
			int h = anis_head[0].getHeight();
			int num = anis_head.length;
			int offw = ADActivity.ANIS_HEAD_OFFW;
			for(int i = 0; i < num; i ++)
			{
				g.drawImage(anis_head[i], ADActivity.SCREEN_WIDTH - (num - i) * w - (num - i) * offw, ADActivity.SCREEN_HEIGHT - h);
			}
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH,ADActivity.SCREEN_HEIGHT);
		}
	}	
	
	
	/**
	 * Draws the shop strip or the open picker and handles its keys; after a FIRE, setShop toggles
	 * the shop closed, except when the purchase finds too little bread and the method returns with
	 * the shop still open.
	 */
	static void updateShop(Graphics g)
	{
		int max = 0;
		if(!s_shop)
		{
			drawAni_Head(g);
		}
		else
		{
			switch(s_shop_state)
			{
				case ADActivity.SHOP_STATE_BUY:
				case ADActivity.SHOP_STATE_BUY_OLD:
					// Last index of each picker: animals run 0 to 4, fruit 0 to 3.
					max = 4;
					drawAni_Head(g);
					break;
				case ADActivity.SHOP_STATE_BULLET:
					max = 3;
					drawFruHead(g);
					break;
				case ADActivity.SHOP_STATE_NOMONEY:
					drawAni_Head(g);
					g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
					ADUI.drawStrWithRect(g, "我是铁，不是钢，没面包，不上场。",
							Color.BLACK, ADActivity.SCREEN_WIDTH_HALF - 40, ADActivity.SCREEN_HEIGHT_HALF - 40, 4, 1, 3, ADActivity.UI_RECT_OPENTIME_FAST);
					break;
			}
			if(checkKeyPress(ADActivity.GKEY_LEFT))
			{
				// Both directions wrap: left from 0 goes to max, right from max goes to 0.
				s_shop_point = s_shop_point == 0 ? max:s_shop_point - 1;
				releaseAllKey();
			}
			else if(checkKeyPress(ADActivity.GKEY_RIGHT))
			{
				s_shop_point = s_shop_point == max ? 0:s_shop_point + 1;
				releaseAllKey();
			}
			else if(checkKeyPress(ADActivity.GKEY_FIRE))
			{
				switch(s_shop_state)
				{
					case ADActivity.SHOP_STATE_BUY:
							// Buying needs at least the animal's price in bread; addAnimal then
							// deducts it.
							if(getBreadNum() >= ADActivity.ANI_PRICE[s_shop_point])
							{
								addAnimal();
								releaseAllKey();
							}
							else
							{
								// Shows the no-bread notice; returning here skips setShop, so the
								// shop stays open on the notice.
								s_shop_state = ADActivity.SHOP_STATE_NOMONEY;
								countStart(3);
								releaseAllKey();
								return;
							}
						break;
					case ADActivity.SHOP_STATE_BULLET:
							setAniBollet();
							releaseAllKey();
						break;
					case ADActivity.SHOP_STATE_BUY_OLD:
							if(getBreadNum() < ADActivity.ANI_PRICE[s_shop_point])
							{
								s_shop_state = ADActivity.SHOP_STATE_NOMONEY;
								countStart(3);
								releaseAllKey();
								return;
							}
							reCreatAni();	
							releaseAllKey();
						break;
					case ADActivity.SHOP_STATE_NOMONEY:
							// Only the notice's own timer is stopped here; setShop below then
							// closes the shop.
							if(checkKeyPress(ADActivity.GKEY_FIRE))	
							{
								countStop(3);
							}
							releaseAllKey();
						break;
				}
				setShop();
			}
			else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT))
			{
				setShop();
				releaseAllKey();
			}
		}
	}
	
	
	/**
	 * Arms the animal under the hand with fruit type s_shop_point; it does nothing outside the 5
	 * by 3 field or on an empty cell.
	 */
	static void setAniBollet()
	{
		int num;		
		int x,y;		
		x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
		y = (s_map.m_handy - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
		if(x < 0 || x >= 5 || y < 0 || y >= 3) return;
		num = s_ani_stay[y][x];
		if(num != -1)
		{
			Animal temp = (Animal)s_vec_animal.elementAt(num);
			temp.setFruit(s_shop_point);
		}
	}
	
	
	/**
	 * Places a new animal of type s_shop_point in the cell under the hand and pays for it; an
	 * occupied or out-of-field cell leaves everything unchanged.
	 */
	static void addAnimal()
	{
		int num;
		int x,y;
		x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
		y = (s_map.m_handy - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
		// A hand right of the field counts as the last column.
		if(x > 4)	x = 4;	
		if(x<0||x>4||y<0||y>2) return;		
		num = s_ani_stay[y][x];
		if(num != -1) return ;		
		downBread(ADActivity.ANI_PRICE[s_shop_point]);
		// The row is passed as y + 1 because roads are numbered 1 to 3; the new animal's index is
		// recorded in the grid so later lookups find it.
		s_vec_animal.addElement(new Animal(s_shop_point, y + 1, x));
		s_ani_stay[y][x] = s_vec_animal.size()-1;
	}
	
	
	/**
	 * Revives the dead animal under the hand as type s_shop_point and pays for it; its two callers
	 * reach it only after finding a dead animal in this cell.
	 */
	static void reCreatAni()
	{
		int x,y;
		x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
		y = (s_map.m_handy - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
		if(x > 4)	x = 4;
		downBread((ADActivity.ANI_PRICE[s_shop_point]));
		Animal temp  = (Animal)s_vec_animal.elementAt(s_ani_stay[y][x]);
		temp.reCreatAni(s_shop_point, y+1, x);
	}
	
	
	/**
	 * Waits for the screen transition to finish, then shows the result. Confirming a win moves to
	 * the next level with its rewards and saves; confirming either result unloads the battle
	 * through GAME_UNLOADGAME, whose loader ends on the tech screen.
	 */
	static void updateGameEnd(Graphics g,boolean win)
	{
		boolean end = false;
		end = ADUI.drawOpenScreen(g, img_load, 0, false);
		if(end)
		{
			spx_ui_menu.paint3(g, ADActivity.SCREEN_WIDTH_HALF - 5, ADActivity.SCREEN_HEIGHT_HALF, 0, ADActivity.ACTION_UIMENU_BIG);
			if(win)
			{
				spx_win.paint3(g,ADActivity.SCREEN_WIDTH_HALF,ADActivity.SCREEN_HEIGHT_HALF,0,0);
				t_drawNum(g, img_num2, ADActivity.GAME_RANDOMMONEY_X, ADActivity.GAME_RANDOMMONEY_Y, s_randomMoney);
				if(checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE))
				{
					// Moving past the last level starts again at level 1 and gives none of the
					// rewards below.
					if(s_level + 1 >= ADActivity.LEVEL_MAX_LEVEL)
					{
						s_level = 1;
					}
					else
					{	
						s_level ++;
						// Same rewards as end_upLevel: two effort counts, the rolled money, one
						// tech point and an effort update.
						controlEffort(ADActivity.EFFORT_TYPE_CCSG);
						controlEffort(ADActivity.EFFORT_TYPE_SLSWZ);
						s_money += s_randomMoney;
						s_tech_num ++;
						s_allEffort.upEffort();
					}
					shared(true, 0);
					setGameState(ADActivity.GAME_UNLOADGAME);	
					releaseAllKey();
				}
			}
			else
			{
				spx_win.paint3(g,ADActivity.SCREEN_WIDTH_HALF,ADActivity.SCREEN_HEIGHT_HALF,0,1);
				if(checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE))
				{
					setGameState(ADActivity.GAME_UNLOADGAME);	
					releaseAllKey();
				}
			}
		}
	}
	
	
	/**
	 * Draws one help page with its title and a page marker; page 0 shows a single text, page 1
	 * spaces its lines by SCREEN_HELP_UI - 20, pages 2 and 3 by twice that.
	 */
	static void drawHelpPage(Graphics g, int index)
	{
		int i;
		t_DrawFiveStr(g, Color.rgb(255,240,0), Color.RED, ADActivity.GAME_HELP_PAGE[index], ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HELP_UI + 70, 17);
		switch(index)
		{
			case 0:	
				ADUI.drawStaticStr(g, ADActivity.GAME_HELP_STR[index][0], Color.BLUE, ADActivity.SCREEN_HELP_UI * 3 + 10, 
				ADActivity.SCREEN_HELP_UI * 9, ADActivity.SCREEN_WIDTH - ADActivity.SCREEN_HELP_UI, 
				0);
				break;
			case 1: 
				for(i = 0; i < ADActivity.GAME_HELP_STR[index].length; i ++)
				{
					ADUI.drawStaticStr(g, ADActivity.GAME_HELP_STR[index][i], Color.BLUE, ADActivity.SCREEN_HELP_UI * 3 + 10 +
					(ADActivity.SCREEN_HELP_UI - 20) * i, ADActivity.SCREEN_HELP_UI * 9, ADActivity.SCREEN_WIDTH - ADActivity.SCREEN_HELP_UI, 
					0);
				}
				break;
			case 2:
			case 3: 
				for(i = 0; i < ADActivity.GAME_HELP_STR[index].length; i ++)
				{
					ADUI.drawStaticStr(g, ADActivity.GAME_HELP_STR[index][i], Color.BLUE, ADActivity.SCREEN_HELP_UI * 3 + 10 +
					(ADActivity.SCREEN_HELP_UI - 20) * i * 2,
					ADActivity.SCREEN_HELP_UI * 9, ADActivity.SCREEN_WIDTH - ADActivity.SCREEN_HELP_UI, 
					0);
				}
				break;
		}
		t_DrawFiveStr(g, Color.BLACK, 0xffffff, "<<  "+"第" +ADActivity.GAME_NUMSTRING[index]+"页"+"  >>",
		ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT - ADActivity.SCREEN_HELP_UI*2 - 20, 65);
	}
	
	
	/**
	 * Help from the main menu; left and right wrap through the pages, and soft-right returns only
	 * once the opening transition has ended.
	 */
	static void updateHelp(Graphics g)
	{
		boolean end;
		drawBackGround(g);
		spx_ui_menu.paint3(g, ADActivity.SCREEN_WIDTH_HALF - 5, ADActivity.SCREEN_HEIGHT_HALF, 0, ADActivity.ACTION_UIMENU_BIG);
		drawHelpPage(g, s_menu_select);
		t_drawImgSoft(g,-1, ADActivity.SOFT_BACK);
		end = ADUI.drawOpenScreen(g, img_load, 0, true);
		if(checkKeyPress(ADActivity.GKEY_LEFT))
		{
			s_menu_select =s_menu_select == 0? ADActivity.GAME_HELP_STR.length - 1 : s_menu_select - 1;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_RIGHT))
		{
			s_menu_select =s_menu_select == ADActivity.GAME_HELP_STR.length - 1? 0 : s_menu_select + 1;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT)  && end)
		{
			setGameState(ADActivity.GAME_MENU);
			releaseAllKey();
		}
	}
	
	
	/**
	 * Same pages inside a battle; soft-right goes back to the pause menu instead of the main menu.
	 */
	static void updateGameHelp(Graphics g)
	{
		spx_ui_menu.paint3(g, ADActivity.SCREEN_WIDTH_HALF - 5, ADActivity.SCREEN_HEIGHT_HALF, 0, ADActivity.ACTION_UIMENU_BIG);
		drawHelpPage(g,s_menu_select);
		t_drawImgSoft(g,-1, ADActivity.SOFT_BACK);
		if(checkKeyPress(ADActivity.GKEY_LEFT))
		{
			s_menu_select =s_menu_select == 0? ADActivity.GAME_HELP_STR.length - 1 : s_menu_select - 1;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_RIGHT))
		{
			s_menu_select =s_menu_select == ADActivity.GAME_HELP_STR.length - 1? 0 : s_menu_select + 1;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT))
		{
			setInGameState(ADActivity.IN_MENU);
			releaseAllKey();
		}
	}
	
	
	/**
	 * Browses the ten efforts, 0 to 9 with wrap, showing details only for those already opened;
	 * leaving waits for the opening transition.
	 */
	static void updateEffort(Graphics g)
	{
		boolean end;	
		drawBackGround(g);
		spx_ui_menu.paint(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF);
		if(s_allEffort.getEffortOpen(s_menu_select))
		{
			spx_effort.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 0, s_menu_select);
			ADUI.drawStaticStr(g, ADActivity.EFFORT_STR[s_menu_select],Color.BLACK, ADActivity.SCREEN_HEIGHT_HALF - ADActivity.GAME_ABOUNT_OFF);
            ADUI.drawStaticStr(g,"(" +ADActivity.EFFORT_FUNC_NUM[s_menu_select] +")",Color.RED,ADActivity.SCREEN_HEIGHT_HALF);
            ADUI.drawStaticStr(g,"已开启", Color.BLUE, ADActivity.SCREEN_HEIGHT_HALF + ADActivity.GAME_ABOUNT_OFF + 5);
		}
		else
		{
			spx_effort.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 0, s_menu_select);
			ADUI.drawStaticStr(g, "未开启", Color.BLACK, ADActivity.SCREEN_HEIGHT_HALF);
		}
		if(checkKeyPress(ADActivity.GKEY_LEFT))
		{
			s_menu_select = s_menu_select == 0 ? 9:s_menu_select - 1;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_RIGHT))
		{
			s_menu_select = s_menu_select == 9 ? 0:s_menu_select + 1;
			releaseAllKey();
		}
		end = ADUI.drawOpenScreen(g, img_load, 0, true);
		t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
		if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT) && end)
		{
			setGameState(ADActivity.GAME_MENU);
			releaseAllKey();
		}
	}
	
	
	static void updateAbout(Graphics g)
	{
		boolean end;
		drawBackGround(g);
		// Each line is drawn twice, in white one pixel higher and then in color, which gives it a
		// light edge.
		for(int i = 0 ; i < ADActivity.GAME_ABOUT_STR.length; i ++)
		{
			ADUI.drawStaticStr(g,ADActivity.GAME_ABOUT_STR[i], Color.WHITE,
			ADActivity.GAME_ABOUT_Y - 1 + ADActivity.GAME_ABOUNT_OFF *i);
			ADUI.drawStaticStr(g,ADActivity.GAME_ABOUT_STR[i], Color.rgb(94,0,252),
			ADActivity.GAME_ABOUT_Y + ADActivity.GAME_ABOUNT_OFF *i);
		}
		t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
		end = ADUI.drawOpenScreen(g, img_load, 0, true);
		if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT) && end)
		{
			setGameState(ADActivity.GAME_MENU);
			releaseAllKey();
		}
	}
	
	/**
	 * The leaf image holds two halves; good draws it shifted left by half a width so the second
	 * half shows in the clip, otherwise the first half shows.
	 */
	static void drawLeaf(Graphics g, boolean good, int x, int y)
	{
		int i,w,h;	
		if(img_leaf == null)
		{
			img_leaf = createBmp(R.drawable.leaf);
		}
		w = img_leaf.getWidth() >> 1;
		h = img_leaf.getHeight();
		g.setClip(x, y, w, h);
		i = good ? x - w : x;
		g.drawImage(img_leaf, i, y, 0);
	}
	

	static void drawBackGround(Graphics g)
	{
		if(img_back != null)
		{
			g.setClip(0,0,ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.drawImage(img_back, 0, 0, 0);
		}
	}
	
	static Random s_random;
	 /**
	  * Returns a number from start up to but not including max; when max is not above start the
	  * span becomes 10, so (10, 30) gives 10 to 29 and (5, 5) gives 5 to 14.
	  */
	 public static int t_Random(int start, int max)
	 {
	  int num;
	  if(s_random == null)
	  {
	   s_random = new Random();
	  }
	  num = (max - start <= 0)?10:(max - start);
	  // The unsigned shift clears the sign bit, so the remainder is never negative.
	  return start + (s_random.nextInt() >>> 1)%num;
	 }
	 
	 /**
	  * Draws num with digits taken from a ten-cell strip image; numbers below 0 or above
	  * GAME_MAXNUM are not drawn at all.
	  */
	 public static void t_drawNum(Graphics g, Bitmap img, int x, int y, int num)
	 {
	  int nw,nh;   
	  if(num >= 0 && num <= ADActivity.GAME_MAXNUM)
	  {
	   nw = img.getWidth() / 10;
	   nh = img.getHeight();
	   byte [] n = transInt(num); 
	   for(int i = 0; i < n.length; i ++)
	   {
	    t_drawOneNum(g, img, x + i * nw, y, n[i],nw,nh);
	   }
	  }   
	 }
	
	/**
	 * Clips to one digit cell at x and shifts the strip left by num cells so only that digit
	 * shows.
	 */
	public static void t_drawOneNum(Graphics g, Bitmap img, int x, int y, int num, int w, int h)
	{
		if(num >= 0 && num <= 9)
		{
		g.setClip(x, y, w, h);	
		g.drawImage(img, x - (num)*(w), y, ADActivity.ANCHOR_LT);	
		}
	}
	

	 /**
	  * Splits num into SCREEN_MAX_NUM slots filled from the right, with -1 in every slot left of
	  * the first digit: with four slots 42 becomes {-1, -1, 4, 2} and 0 becomes {-1, -1, -1, 0},
	  * so numbers come out right-aligned and leading slots are skipped.
	  */
	 static byte [] transInt(int num)
	 {
	  byte [] result = new byte[ADActivity.SCREEN_MAX_NUM];	
	  int temp = num;
	  for(int d = ADActivity.SCREEN_MAX_NUM - 1; d > -1; d--)
	  {
	   result[d] = (byte)(temp % 10);	
	   if(temp > 9)
	   {
	    temp /= 10;
	   }
	   else
	   {
	    temp = -1;	
	   }
	  }
	  return result;
	 }
	 
	 /**
	  * Changes the battle sub-state, remembers the old one and starts what the new one needs; the
	  * keys are cleared in every case.
	  */
	 static void setInGameState(int state)
	 {
		s_old_ingame = s_inGame_state;
		s_inGame_state = state;
		switch(s_inGame_state)
		{
		case ADActivity.IN_WAIT:	
			// The camera pan that follows runs without player input.
			setControl(false);
			countStart(4);
			break;
		case ADActivity.IN_NOMONEY: 
			countStart(3);	
			break;
		case ADActivity.IN_WIN:	
			// Reward between 10 and the big level times 10; at big level 0 or 1 the range is
			// empty, so t_Random falls back to 10 to 19.
			s_randomMoney = t_Random(10, getBigLevel() * 10);
			countStart(0);
			snd_play(ADActivity.SOUND_NAME_WIN,1);
			break;
		case ADActivity.IN_FAILD:
			countStart(0);
			snd_play(ADActivity.SOUND_NAME_LOSE,1);
			break;
		}
		releaseAllKey();
	 }
	 
	 /**
	  * Moves to the next level with the same rewards as a won battle, then saves.
	  */
	 static void end_upLevel()
	 {
		 s_level ++;
		 controlEffort(ADActivity.EFFORT_TYPE_CCSG);
		 controlEffort(ADActivity.EFFORT_TYPE_SLSWZ);
		 s_money += s_randomMoney;
		 s_tech_num ++;
		 s_allEffort.upEffort();
		 shared(true, 0);
	 }
	
	 
	 /**
	  * Starting timer 0 lets the screen's opening transition run; stopping it lets updateMenu take
	  * input at once.
	  */
	 static void setOpenCount(boolean open)
	 {
		 if(open)
		 {
			 countStart(0);
		 }
		 else
		 {
			 countStop(0);
		 }
	 }
	 
	/**
	 * Enters a new screen: values below -1 are ignored, the menu selection is reset, screens with
	 * an opening transition get timer 0, and the state being left becomes s_lastState.
	 */
	static void setGameState(int state)
	{
		if(state < -1) return;
		s_menu_select = 0;	
		switch(state)
		{
		case ADActivity.GAME_SOUND:
			setOpenCount(true);
			break;
		case ADActivity.GAME_MENU:
			setOpenCount(false);
			snd_play(ADActivity.SOUND_NAME_TITLE);
			break;
		case ADActivity.GAME_EFFORT:
			setOpenCount(true);
			break;
		case ADActivity.GAME_HELP:
			setOpenCount(true);
			break;
		case ADActivity.GAME_ABOUT:
			setOpenCount(true);
			break;
		case ADActivity.GAME_TECH:
			s_techState = ADActivity.GAME_TECH_NORMAL;
			break;
		}
		// States numbered 20 or above restart s_loadStep at 0 and roll a new tip for renderLoad.
		if(state >= 20)
		{
			s_loadStep = 0;
			s_randstr = t_Random(0, ADActivity.LOAD_LOG.length);
		}
		s_lastState = s_gameState;
		s_gameState = state;
	}
	/**
	 * The state just left becomes the new s_lastState, so two calls in a row swap between the same
	 * two states.
	 */
	static void backGameState()
	{
		setGameState(s_lastState);
	}
	/**
	 * Stops the current track first, so a request made with sound off still silences playback; the
	 * three looping tracks are title, intro and battle.
	 */
	static void snd_play(int id)
	{
		snd_stop();
		if(s_sound == 1)
		{
			return;
		}
		switch(id)
		{
			case ADActivity.SOUND_NAME_TITLE:
				music_id = ADActivity.SOUND_NAME_TITLE;	
				GameSound.playMedia(ct, R.raw.mm0, true);
				break;
				
			case ADActivity.SOUND_NAME_SPLASH:
				music_id = ADActivity.SOUND_NAME_SPLASH;	
				GameSound.playMedia(ct, R.raw.mm1, true);
				break;
			
			case ADActivity.SOUND_NAME_FIGHT:
				music_id = ADActivity.SOUND_NAME_FIGHT;	
				GameSound.playMedia(ct, R.raw.mm2, true);
				break;
		}
	}
	/**
	 * Plays a win or lose track once instead of looping; the second argument is not read.
	 */
	static void snd_play(int id, int loop)
	{
		snd_stop();
		if(s_sound == 1)
		{
			return;
		}
		switch(id)
		{
			case ADActivity.SOUND_NAME_WIN:
				music_id = ADActivity.SOUND_NAME_WIN;	
				GameSound.playMedia(ct, R.raw.mm3, false);
				break;
			case ADActivity.SOUND_NAME_LOSE:
				music_id = ADActivity.SOUND_NAME_LOSE;	
				GameSound.playMedia(ct, R.raw.mm4, false);
				break;
		}
	}
	static void snd_stop()
	{			
		GameSound.stopMedia();
				
	}

	/**
	 * Fills the screen while loading: the progress image is revealed from the bottom, with shownH
	 * = s_loadStep * h / maxstep capped at h, so with h 120 and maxstep 30, step 10 shows the
	 * bottom 40 pixels.
	 */
	static void renderLoad(int maxstep, Graphics g)
	{
		g.drawColor(Color.BLACK);
		int shownH;
		int w = img_load.getWidth();
		int h = img_load.getHeight();
		int startx = ADActivity.SCREEN_WIDTH_HALF - (w>>1);
		int starty = ADActivity.SCREEN_HEIGHT - h - 60;
		if(s_loadStep * h / maxstep > h)	shownH = h;
		else
		shownH = s_loadStep * h / maxstep;
		// The tip's color moves to the next entry every four steps.
		ADUI.drawStr(g, ADActivity.LOAD_LOG[s_randstr], ADActivity.LOAD_STR_COLOR[(s_loadStep >> 2)%ADActivity.LOAD_STR_COLOR.length], 40);
		g.setClip(startx,starty + h - shownH, w, shownH);
		g.drawImage(img_load, startx, starty, 0);
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		t_FillRect(g, Color.rgb(126, 0, 255), 0, ADActivity.SCREEN_HEIGHT - 40, ADActivity.SCREEN_WIDTH, 26);
		t_FillRect(g, Color.rgb(164, 75, 255), 0, ADActivity.SCREEN_HEIGHT - 38, ADActivity.SCREEN_WIDTH, 22);
		ADUI.drawStaticStr(g, "正在加载中", Color.rgb(255,240,0), ADActivity.SCREEN_WIDTH_HALF - 50,  ADActivity.SCREEN_HEIGHT - 40 + 20);
	}
	
	/**
	 * Draws and updates the current screen; every frame it also tells the activity's handler
	 * whether a battle is showing (1) or not (0).
	 */
	static void renderAD(Graphics g)
	 {
		
		if(s_gameState == ADActivity.GAME_INGAME)
		{
			ADActivity.activity.handler.sendEmptyMessage(1);	
		}
		else
		{
			ADActivity.activity.handler.sendEmptyMessage(0);
		}
		
		switch(s_gameState)
		{
			case ADActivity.GAME_EXIT:		
				// Ends the whole process at once, without passing through the activity's own
				// shutdown.
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			
			case ADActivity.GAME_LOGO:			
				updateLogo(g);
				break;
			
			case ADActivity.GAME_SOUND:			
				updateSound(g);
				break;
			
			case ADActivity.GAME_SPLASH:			
				updateSplash(g);
				break;
			
			case ADActivity.GAME_MENU:			
				updateMenu(g);
				break;
			
			case ADActivity.GAME_INGAME:			
				updateInGame(g);
				break;
			
			case ADActivity.GAME_FARM:			
				updateFarm(g);
				break;
			
			case ADActivity.GAME_EFFORT:
				updateEffort(g);
				break;
			
			case ADActivity.GAME_HELP:
				updateHelp(g);
				break;
			
			case ADActivity.GAME_ABOUT:
				updateAbout(g);
				break;
				
			case ADActivity.GAME_TECH:
				updateTech(g);
				break;
				
			case ADActivity.GAME_SECOND_SURE:		
				updateSecond(g);
				break;
			
			case ADActivity.GAME_LOAD_MAINMENU:		
				renderLoad(10,g);	
				updateLoadMenu(); 
				break;
			
			case ADActivity.GAME_LOAD_INGAME:		
				renderLoad(30,g); 
				updateLoadIngame(); 
				break;
			
			case ADActivity.GAME_LOAD_FARM:		
				renderLoad(20,g);	
				updateLoadFarm();	
				break;
			case ADActivity.GAME_UNLOADGAME:		
				renderLoad(10, g);
				updateLoadTech();
				break;
			case ADActivity.GAME_LOAD_INGAME_FIRST:
				renderLoad(30, g);
				updateLoadIngame_first();
				break;
			
			case ADActivity.GAME_TIANYI_LOGO:
				updateTianyiLogo(g);
				break;
			case ADActivity.IN_AISHOP:
				updateAiShop(g);
				break;
		}
	}

	/**
	 * Loads the main menu over frames 0 to 10: frame 0 frees the intro and the farm, the middle
	 * frames decode images, and frame 10 opens the menu.
	 */
	static void updateLoadMenu()
	{
		switch(s_loadStep)
		{
		case 0:
			unLoadSplash();
			unLoadFarm();
			break;
			
		case 1:
			spx_ui = new SpriteX("/assets/a800/ui.sprite", R.drawable.ui);	
			img_jt = createBmp(R.drawable.jt);	
			img_jt2 = createBmp(R.drawable.jt2);	
			break;
			
		case 2:
			img_num2 = createBmp(R.drawable.num2);	
			img_num3 = createBmp(R.drawable.num3);	
			break;
		case 3:
			img_yuan = createBmp(R.drawable.yuan);
			int[] xuanID = {R.drawable.xuan0, R.drawable.xuan1, R.drawable.xuan2, R.drawable.xuan3, 
					R.drawable.xuan4, R.drawable.xuan5, R.drawable.xuan6, R.drawable.xuan7, R.drawable.xuan8};
			xuan = new Bitmap[xuanID.length];
			for(int i = 0; i < xuanID.length; i++)
			{
				xuan[i] = createBmp(xuanID[i]);
			}
			break;
			
		case 4:
			spx_ui_menu = new SpriteX("/assets/a800/rect.sprite", R.drawable.rect);
			break;
		case 5:
			spx_hand = new SpriteX("/assets/a800/hand.sprite", R.drawable.hand);
			break;
			
		case 6:
			spx_effort = new SpriteX("/assets/a800/effort.sprite", R.drawable.effort);
			img_backGround = createBmp(R.drawable.splash);	
			break;
			
		case 7:
			img_back = createBmp(R.drawable.back);	
			img_leaf = createBmp(R.drawable.leaf);	
			break;
			
		case 8:
			img_sound = null;	
			if(img_sound2 == null)	
			{
				img_sound2 = createBmp(R.drawable.sound2);	
			}
			bit_recode = createBmp(R.drawable.no_record_big);	
			break;
			
		case 9:	
			// Nine menu boxes: the first four stacked on the left, the rest on the right, each as
			// tall as one menu image plus the gap per row; 108 by 53 is used when the first image
			// did not decode.
			rect_menus = new Rect[9];
			int w = 108,h = 53;
			if(xuan[0] != null)
			{
				w = xuan[0].getWidth();
				h = xuan[0].getHeight();
			}
			for(int i = 0; i < rect_menus.length; i++)
			{
				if(i < 4)
				{
					rect_menus[i] = new Rect(0, ADActivity.MENU_LEFT_STARTY + i * h + ADActivity.MENU_LEFT_OFFH * i, w,
							ADActivity.MENU_LEFT_STARTY + (i + 1) * h + ADActivity.MENU_LEFT_OFFH * i);
				}
				else
				{
					int k = i - 4;
					rect_menus[i] = new Rect(ADActivity.SCREEN_WIDTH - w, ADActivity.MENU_RIGHT_STARTY + k * h + ADActivity.MENU_RIGHT_OFFH * k, 
											 ADActivity.SCREEN_WIDTH ,ADActivity.MENU_RIGHT_STARTY + (k + 1) * h + ADActivity.MENU_RIGHT_OFFH * k);
				}
			}
			break;
			
		case 10:
			setGameState(ADActivity.GAME_MENU);
			break;
			
		}
		s_loadStep ++;
	}
	
	/**
	 * Draws the menu images in the same two columns as the touch boxes built in updateLoadMenu.
	 */
	static void drawXuan(Graphics g)
	{
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		int w = xuan[0].getWidth();
		int h = xuan[0].getHeight();
		int k;
		for(int i = 0; i < xuan.length; i++)
		{
			if(i < 3)
			{
				g.drawImage(xuan[i], 0, ADActivity.MENU_LEFT_STARTY + i * h + ADActivity.MENU_LEFT_OFFH * i);
			}
			else if(i >= 4)
			{
				k = i - 4;
				g.drawImage(xuan[i], ADActivity.SCREEN_WIDTH - w, ADActivity.MENU_RIGHT_STARTY + k * h + ADActivity.MENU_RIGHT_OFFH * k);
			}
		}
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
	}
	
	/**
	 * Draws the main menu and handles its keys; the no-record overlay blocks everything, and keys
	 * count only while getTime(0) is at most 0, which holds because entering GAME_MENU stops timer
	 * 0.
	 */
	public static void updateMenu(Graphics g)
	{
		int lastItem = 8;
		g.drawColor(Color.BLACK);
		g.drawImage(img_backGround, 0, 0, 0);
		drawXuan(g);
		if(is_draw_norecode)
		{
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.drawImage(bit_recode, ADActivity.SCREEN_WIDTH_HALF - (bit_recode.getWidth() >> 1),
								  ADActivity.SCREEN_HEIGHT_HALF - (bit_recode.getHeight() >> 1));
			return;
		}
		if(getTime(0) <= 0)
		{
			if(checkKeyPress(ADActivity.GKEY_LEFT))
			{
				s_menu_select = s_menu_select == 0 ? lastItem : s_menu_select - 1;
				releaseAllKey();
			}
			else if(checkKeyPress(ADActivity.GKEY_RIGHT))
			{
				s_menu_select = s_menu_select == 8 ? 0 : s_menu_select + 1;
				releaseAllKey();
			}
			else if(checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE))
			{
				switch(s_menu_select)
				{
					case ADActivity.MENU_START:			
						setGameState(ADActivity.GAME_LOAD_INGAME_FIRST);
						break;
					case ADActivity.MENU_CONTINUE:			
						// Continue needs a save whose level is at least 1; otherwise the no-record
						// overlay shows and stays until the next touch.
						if(shared(false, 0))
						{
							if(s_level < 1)
							{
								is_draw_norecode = true;
								break;
							}
							else
							{
								setGameState(ADActivity.GAME_LOAD_INGAME);	
							}
						}
						break;
					case ADActivity.MENU_FARM:			
						setGameState(ADActivity.GAME_LOAD_FARM);	
						break;
					case ADActivity.MENU_SCORE:			
						setGameState(ADActivity.GAME_EFFORT);	
						break;
					case ADActivity.MENU_SOUND:			
						setGameState(ADActivity.GAME_SOUND);	
						break;
					case ADActivity.MENU_HELP:
						setGameState(ADActivity.GAME_HELP);
						break;
					case ADActivity.MENU_ABOUT:
						setGameState(ADActivity.GAME_ABOUT);
						break;
					case ADActivity.MENU_EXIT:
						// Exit goes through myhandler with the code ADActivity.SECOND_EXIT_GAME
						// instead of changing state here.
						myhandler.sendEmptyMessage(ADActivity.SECOND_EXIT_GAME);
						break;
				}
				releaseAllKey();
			}
		}
	}
	
	/**
	 * Upgrade screen for ten skills: it shows the selected skill's text, values and level leaves,
	 * then runs one of four sub-states, browse, confirm, no points or at maximum.
	 */
	static void updateTech(Graphics g)
	{
		
		drawBackGround(g);
		spx_ui_menu.paint(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF);
		spx_skill.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 0, s_menu_select);
		g.drawImage(img_tech,ADActivity.SCREEN_WIDTH_HALF - (	img_tech.getWidth() >> 1), 0 , 0);
		drawLeaf(g, true, ADActivity.GAME_NUM_X, ADActivity.GAME_NUM_Y);
		t_drawNum(g, img_num2, ADActivity.GAME_NUM_X - 30, ADActivity.GAME_NUM_Y - 5, s_tech_num);
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		ADUI.drawStaticStr(g, ADActivity.SKILL_STR[s_menu_select], Color.BLACK, ADActivity.SCREEN_HEIGHT_HALF - ADActivity.GAME_ABOUNT_OFF);
		String temp = "(" + ADActivity.SKILL_FUNC[s_menu_select][0] + "/" +  ADActivity.SKILL_FUNC[s_menu_select][1] + "/" + ADActivity.SKILL_FUNC[s_menu_select][2] + ")";
		ADUI.drawStaticStr(g, temp, Color.RED, ADActivity.SCREEN_HEIGHT_HALF);
		ADUI.drawStaticStr(g, "等级", Color.BLACK, ADActivity.GAME_TECH_LEVEL_Y);
		int level = s_skill.getTechLevel(s_menu_select);
		for(int i = 0; i < ADActivity.SKILL_MAX_LEVEL; i++)
		{
			// Leaf i is drawn in its good half while the skill's level is at least i.
			drawLeaf(g,level >= i, ADActivity.GAME_TECH_LEAF_X + ADActivity.GAME_TECH_LEAF_OFF * i, ADActivity.GAME_TECH_LEAF_Y);
		}
		switch(s_techState)
		{
		case ADActivity.GAME_TECH_NORMAL:	
			updateAiShopMenu(g);
			g.setClip(ADActivity.SOFT_OFFW, ADActivity.SCREEN_HEIGHT - (img_go.getHeight() >> 1) - ADActivity.SOFT_OFFH, img_go.getWidth(), img_go.getHeight() >> 1);
			g.drawImage(img_go, ADActivity.SOFT_OFFW, ADActivity.SCREEN_HEIGHT - img_go.getHeight() - ADActivity.SOFT_OFFH, 0);
			t_drawImgSoft(g, -1, ADActivity.SOFT_CONTINUE);
			if(checkKeyPress(ADActivity.GKEY_LEFT))
			{
				s_menu_select = s_menu_select == 0 ? 9:s_menu_select - 1;
				releaseAllKey();
			}
			else if(checkKeyPress(ADActivity.GKEY_RIGHT))
			{
				s_menu_select = s_menu_select == 9 ? 0:s_menu_select + 1;
				releaseAllKey();
			}
			else if(checkKeyPress(ADActivity.GKEY_FIRE) || checkKeyPress(ADActivity.GKEY_SOFTLEFT))
			{
				s_techState = ADActivity.GAME_TECH_UP;
				releaseAllKey();
			}
			else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT))
			{
				// Soft-right leaves the tech screen for the farm.
				setGameState(ADActivity.GAME_LOAD_FARM);
				releaseAllKey();
			}
			break;
		case ADActivity.GAME_TECH_UP: 
		{
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			ADUI.drawStrWithRect(g, "是否升级?      是         否",Color.BLACK, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 5);
			int hy,hx;
			hx = ADActivity.SCREEN_WIDTH_HALF +  ADActivity.FARM_SELL_X;
			if(s_sellPlant)
			{
				hy = ADActivity.SCREEN_HEIGHT_HALF + ADActivity.FARM_SELL_NO;
			}
			else
			{
				hy = ADActivity.SCREEN_HEIGHT_HALF + ADActivity.FARM_SELL_YES;
			}
			drawHand(g, hx, hy);
			if(checkKeyPress(ADActivity.GKEY_UP))
			{
				s_sellPlant = !s_sellPlant;
				releaseAllKey();
			}
			else if(checkKeyPress(ADActivity.GKEY_DOWN))
			{
				s_sellPlant = !s_sellPlant;
				releaseAllKey();
			}
			else if(checkKeyPress(ADActivity.GKEY_FIRE) || checkKeyPress(ADActivity.GKEY_SOFTLEFT))
			{
				if(s_sellPlant)
				{
					// The maximum check comes first, so a skill one level below SKILL_MAX_LEVEL
					// reports full even with points left; only then does zero points stop the
					// upgrade.
					if(s_skill.getTechLevel(s_menu_select) + 1 >= ADActivity.SKILL_MAX_LEVEL)
					{
						s_techState = ADActivity.GAME_TECH_MAX;
					}
					else if(s_tech_num == 0)
					{
						s_techState = ADActivity.GAME_TECH_NO;
					}
					else
					{
						// Spends a point, raises the skill, counts the effort and saves straight
						// away.
						s_tech_num --;
						s_skill.upLevel(s_menu_select);
						if(s_menu_select == 0)
						{
							
						}
						controlEffort(ADActivity.EFFORT_TYPE_YLP);
						shared(true, 0);
						s_techState = ADActivity.GAME_TECH_NORMAL;
					}
				}
				else
				{
					s_techState = ADActivity.GAME_TECH_NORMAL;
				}
				releaseAllKey();
			}
			break;
		}
		case ADActivity.GAME_TECH_NO: 
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			ADUI.drawStrWithRect(g, "科技值不足", Color.BLACK, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 5);
			if(checkKeyPress(ADActivity.GKEY_FIRE) || checkKeyPress(ADActivity.GKEY_SOFTLEFT))
			{
				s_techState = ADActivity.GAME_TECH_NORMAL;
				releaseAllKey();
			}
			break;
		case ADActivity.GAME_TECH_MAX: 
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			ADUI.drawStrWithRect(g, "科技已满级", Color.BLACK, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 5);
			if(checkKeyPress(ADActivity.GKEY_FIRE) || checkKeyPress(ADActivity.GKEY_SOFTLEFT))
			{
				s_techState = ADActivity.GAME_TECH_NORMAL;
				releaseAllKey();
			}
			break;
		}
	}
	
	
	/**
	 * Unloads the battle and loads the tech screen over frames 0 to 10; frames without a case only
	 * advance the progress image, and frame 10 opens the tech screen.
	 */
	static void updateLoadTech()
	{
		
		switch(s_loadStep)
		{
		case 0:
			unLoadIngame();
			break;
		case 4:
			img_back = createBmp(R.drawable.back);
			break;
		case 5:
			spx_skill = new SpriteX("/assets/a800/skill.sprite", R.drawable.skill);
			break;
		case 6:
			img_go = createBmp(R.drawable.go);
			break;
		case 7:
			img_tech = createBmp(R.drawable.tech);
			break;
		case 10:
			setGameState(ADActivity.GAME_TECH);
			break;
		}
		s_loadStep++;
	}
	
	
	/**
	 * Draws the top bar with the bread count first, then fruit types 0 to length - 2, each slot
	 * moved right by FARM_MONEY_OFF and back by 20 per index.
	 */
	static void updateUI(Graphics g)
	{
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		drawUI(g,ADActivity.ACTION_UI_TOP); 
		t_drawNum(g, img_num3, ADActivity.FRAM_MONEY_X + 18 + deltaX, ADActivity.FARM_MONEY_Y + 1 + deltaY, s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD]);
		for(int i = 0; i < s_copy_fruit.length - 1; i++)
		{
		 t_drawNum(g, img_num3, ADActivity.FRAM_MONEY_X + (i+1)*ADActivity.FARM_MONEY_OFF - i * 20+deltaX, ADActivity.FARM_MONEY_Y+1+deltaY, s_copy_fruit[i]);			
		}
		// Counts the coconut effort by the full threshold on every frame while the coconut count
		// stays at or above it.
		if(s_copy_fruit[ADActivity.FRUIT_TYPE_COCONUT] >= ADActivity.EFFORT_FUNC_NUM[ADActivity.EFFORT_TYPE_YZWJX])
		{
			controlEffort(ADActivity.EFFORT_TYPE_YZWJX, ADActivity.EFFORT_FUNC_NUM[ADActivity.EFFORT_TYPE_YZWJX]);
		}
	}

	
	/**
	 * Updates one kind of figure on one road: who 0 moves animals, 1 moves humans and 2 lets
	 * animals shoot; only figures whose m_grade equals road are touched.
	 */
	static void updateAll(Graphics g, int offx, int who, int road)
	{
		if(who == 1)
		{
			for(int i = 0; i < s_vec_human.size(); i++)
			{
				Human temp = (Human)s_vec_human.elementAt(i);
				if(temp.m_grade == road)
				{
					temp.updateMan(g, offx);
				}
			}
			return ;
		}
		for(int i = 0; i < s_vec_animal.size(); i++)
		{
			switch(who)
			{
				case 0:
						Animal temp = (Animal)s_vec_animal.elementAt(i);
						if(temp.m_grade == road)
						{
							temp.updateAnimal(g, offx);
						}
					break;
				case 2:
						Animal ani = (Animal)s_vec_animal.elementAt(i);
						if(ani.m_grade == road)
						{
							ani.updateShoot(g, offx);
						}
				break;
			}
		}
	}
	

	/**
	 * Draws roads 1 to 3 in order, and within each road animals, then humans, then shots, so later
	 * roads and later kinds are drawn on top.
	 */
	static void updateGame(Graphics g)
	{
		int offx = s_map.getViewX();	
		for(int i = 1; i <= 3; i++)
		{
			updateAll(g, offx, 0 ,i);
			updateAll(g, offx, 1 ,i);
			updateAll(g, offx, 2 ,i);
		}
	}
	
	/**
	 * Loads a battle over frames 0 to 30 to continue a saved game; frames without a case only
	 * advance the progress image.
	 */
	static void updateLoadIngame()
	{
		switch(s_loadStep)
		{
		case 0:
			unLoadMenu();
			unLoadFarm();
			break;
		case 1:
			s_map = new Map();	
			img_map_up = createBmp(R.drawable.grass);	
			// Map art is chosen by big level from three entries, so getBigLevel must give 0 to 2
			// here.
			int bigLevel = getBigLevel();
			int rect[] = {R.drawable.map_rect_0, R.drawable.map_rect_1, R.drawable.map_rect_2};
			img_map_down = createBmp(rect[bigLevel]);	
			break;
		case 2:
			String s = "/assets/a800/map_element_"+getBigLevel()+".sprite";
			int bigLevel2 = getBigLevel();
			int sprite[] = {R.drawable.map_element_0,R.drawable.map_element_1,R.drawable.map_element_2};
			spx_map = new SpriteX(s, sprite[bigLevel2]);	
			break;
		case 3:
			img_pause = createBmp(R.drawable.pause);	
			img_off = createBmp(R.drawable.off);	
			img_on = createBmp(R.drawable.on);	
			img_bg = createBmp(R.drawable.bg);
			break;
		case 4:
			spx_head = new SpriteX("/assets/a800/tongji.sprite", R.drawable.tongji);	
			img_bj = createBmp(R.drawable.bj);
			break;
		case 5:
			spx_man = new SpriteX[4];
			int[] manID = {	R.drawable.man_0, R.drawable.man_1, R.drawable.man_2, R.drawable.man_3};
			for(int i = 0; i < 3; i++)
			{
				// ADD_TYPE supplies three enemy types per big level; only slots 0 to 2 of spx_man
				// are filled.
				int temp = ADActivity.ADD_TYPE[(getBigLevel()) * 3 +i];
				spx_man[i] = new SpriteX("/assets/a800/man_" + temp + ".sprite",manID[temp]);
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
			int[] anis_head_id = {R.drawable.anitou0, R.drawable.anitou1, R.drawable.anitou2, R.drawable.anitou3, R.drawable.anitou4};
			for(int i = 0; i < anis_head.length; i++)
			{
				anis_head[i] = createBmp(anis_head_id[i]);
			}
			break;
		case 9:
			spx_ani = new SpriteX[6];
			int[] spx_aniID = {R.drawable.ani_0, R.drawable.ani_1, R.drawable.ani_2, R.drawable.ani_3, R.drawable.ani_4, R.drawable.ani_5};
			for(int i = 0; i < spx_ani.length; i++)
			{
				spx_ani[i] = new SpriteX("/assets/a800/ani_" + i + ".sprite", spx_aniID[i]);
			}
			break;
		case 10:
			img_round = createBmp(R.drawable.round);	
			spx_cd = new SpriteX("/assets/a800/cai.sprite", R.drawable.cai);	
			break;
		case 12:
			img_ani = new Bitmap[5];
			int[] img_aniID = {R.drawable.ani0, R.drawable.ani1, R.drawable.ani2, R.drawable.ani3, R.drawable.ani4};
			for(int i = 0; i < img_ani.length; i ++)
			{
				img_ani[i] = createBmp(img_aniID[i]);
			}
			for(int i = 0; i < img_ani.length; i++)
			{
				ani_allwidth += img_ani[i].getWidth();
			}
			break;
		case 13:
			img_fru = new Bitmap[4];
			int[] fruID = {	R.drawable.fru0, R.drawable.fru1, R.drawable.fru2, R.drawable.fru3, R.drawable.fru4};
			for(int i = 0; i < img_fru.length; i ++)
			{
				img_fru[i] = createBmp(fruID[i]);
			}
			break;
		case 14:
			// initAni runs before initFruit; both must run before the battle opens, since the shop
			// and the top bar read their data.
			initAni();	
			break;
		case 15:
			initFruit();	
			break;
		case 16:
			spx_spe = new SpriteX("/assets/a800/spe.sprite", R.drawable.spe);	
			break;
		case 17:
			img_fruiticon = createBmp(R.drawable.fruiticon);	
			break;
		case 18:
			spx_aciton_fru = new SpriteX[4];
			int[] fru_actionID = {R.drawable.fru_action_0, R.drawable.fru_action_1, R.drawable.fru_action_2, R.drawable.fru_action_3};
			for(int i = 0; i < spx_aciton_fru.length; i ++)
			{
				spx_aciton_fru[i] = new SpriteX("/assets/a800/fru_action_" + i + ".sprite", fru_actionID[i]);
			}
			break;
		case 19:
			spx_321 = new SpriteX("/assets/a800/321.sprite", R.drawable.ji321);
			spx_dear = new SpriteX("/assets/a800/dear.sprite", R.drawable.dear);
			break;
		case 20:
			spx_win = new SpriteX("/assets/a800/win.sprite", R.drawable.win);	
			break;
		case 23:
			s_allEffort.initTempCount();
			break;
		case 25:
			if(s_level == 1 || s_level == 2)
			{
				s_copy_fruit[ADActivity.FRUIT_TYPE_APPLE] = 20;
				s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD] = 10;
			}
			break;
		case 27:
			// The wave schedule restarts from its first entry and the battle opens on its intro
			// animation.
			s_round = 0;
			s_isAdd = true;
			s_inGame_state = ADActivity.IN_START;
			break;
		case 29:
			bit_shopmenu = createBmp(R.drawable.shopmenu);
			bit_shopmenu2 = createBmp(R.drawable.shopmenu2);
			bit_aishop = createBmp(R.drawable.aishop);
			break;
		case 30:
			snd_play(ADActivity.SOUND_NAME_FIGHT);	
			// Timer 1 starts with the battle, which then opens in GAME_INGAME with the fight
			// music.
			countStart(1);	
			setGameState(ADActivity.GAME_INGAME);	
			break;
		}
		s_loadStep++;
	}

	/**
	 * Loads the same battle for a new game: frame 0 also resets progress with deleteData, the
	 * tutorial restarts, level 0 starts with 10 apples and 30 bread, and the fresh progress is
	 * saved before the battle opens.
	 */
	static void updateLoadIngame_first()
	{
		switch(s_loadStep)
		{
		case 0:
			unLoadMenu();
			unLoadFarm();
			deleteData();
			break;
		case 1:
			s_map = new Map();	
			img_map_up = createBmp(R.drawable.grass);	
			int bigLevel = getBigLevel();
			int rect[] = {R.drawable.map_rect_0, R.drawable.map_rect_1, R.drawable.map_rect_2};
			img_map_down = createBmp(rect[bigLevel]);	
			s_teachStep = 0;
			break;
		case 2:
			String s = "/assets/a800/map_element_"+getBigLevel()+".sprite";
			int bigLevel2 = getBigLevel();
			int sprite[] = {R.drawable.map_element_0,R.drawable.map_element_1,R.drawable.map_element_2};
			spx_map = new SpriteX(s, sprite[bigLevel2]);	
			break;
		case 3:
			img_pause = createBmp(R.drawable.pause);	
			img_off = createBmp(R.drawable.off);	
			img_on = createBmp(R.drawable.on);	
			img_bg = createBmp(R.drawable.bg);
			break;
		case 4:
			spx_head = new SpriteX("/assets/a800/tongji.sprite", R.drawable.tongji);	
			img_bj = createBmp(R.drawable.bj);
			break;
		case 5:
			spx_man = new SpriteX[4];
			int[] manID = {	R.drawable.man_0, R.drawable.man_1, R.drawable.man_2, R.drawable.man_3};
			for(int i = 0; i < 3; i++)
			{
				int temp = ADActivity.ADD_TYPE[(getBigLevel()) * 3 +i];
				spx_man[i] = new SpriteX("/assets/a800/man_" + temp + ".sprite",manID[temp]);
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
			int[] anis_head_id = {R.drawable.anitou0, R.drawable.anitou1, R.drawable.anitou2, R.drawable.anitou3, R.drawable.anitou4};
			for(int i = 0; i < anis_head.length; i++)
			{
				anis_head[i] = createBmp(anis_head_id[i]);
			}
			break;
		case 9:
			spx_ani = new SpriteX[6];
			int[] spx_aniID = {R.drawable.ani_0, R.drawable.ani_1, R.drawable.ani_2, R.drawable.ani_3, R.drawable.ani_4, R.drawable.ani_5};
			for(int i = 0; i < spx_ani.length; i++)
			{
				spx_ani[i] = new SpriteX("/assets/a800/ani_" + i + ".sprite", spx_aniID[i]);
			}
			break;
		case 10:
			img_round = createBmp(R.drawable.round);	
			spx_cd = new SpriteX("/assets/a800/cai.sprite", R.drawable.cai);	
			break;
		case 12:
			img_ani = new Bitmap[5];
			int[] img_aniID = {R.drawable.ani0, R.drawable.ani1, R.drawable.ani2, R.drawable.ani3, R.drawable.ani4};
			for(int i = 0; i < img_ani.length; i ++)
			{
				img_ani[i] = createBmp(img_aniID[i]);
			}
			for(int i = 0; i < img_ani.length; i++)
			{
				ani_allwidth += img_ani[i].getWidth();
			}
			break;
		case 13:
			img_fru = new Bitmap[4];
			int[] fruID = {	R.drawable.fru0, R.drawable.fru1, R.drawable.fru2, R.drawable.fru3, R.drawable.fru4};
			for(int i = 0; i < img_fru.length; i ++)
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
			spx_spe = new SpriteX("/assets/a800/spe.sprite", R.drawable.spe);	
			break;
		case 17:
			img_fruiticon = createBmp(R.drawable.fruiticon);	
			break;
		case 18:
			spx_aciton_fru = new SpriteX[4];
			int[] fru_actionID = {R.drawable.fru_action_0, R.drawable.fru_action_1, R.drawable.fru_action_2, R.drawable.fru_action_3};
			for(int i = 0; i < spx_aciton_fru.length; i ++)
			{
				spx_aciton_fru[i] = new SpriteX("/assets/a800/fru_action_" + i + ".sprite", fru_actionID[i]);
			}
			break;
		case 19:
			spx_321 = new SpriteX("/assets/a800/321.sprite", R.drawable.ji321);
			spx_dear = new SpriteX("/assets/a800/dear.sprite", R.drawable.dear);
			break;
		case 20:
			spx_win = new SpriteX("/assets/a800/win.sprite", R.drawable.win);	
			break;
		case 23:
			s_allEffort.initTempCount();
			break;
		case 25:
			if(s_level == 0)
			{
				s_copy_fruit[ADActivity.FRUIT_TYPE_APPLE] = 10;
				s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD] = 30;
			}
			break;
		case 27:
			s_round = 0;
			s_isAdd = true;
			s_inGame_state = ADActivity.IN_START;
			break;
		case 29:
			bit_shopmenu = createBmp(R.drawable.shopmenu);
			bit_shopmenu2 = createBmp(R.drawable.shopmenu2);
			bit_aishop = createBmp(R.drawable.aishop);
			break;
		case 30:
			shared(true, 0);	
			snd_play(ADActivity.SOUND_NAME_FIGHT);	
			countStart(1);	
			setGameState(ADActivity.GAME_INGAME);	
			break;
		}
		s_loadStep++;
	}
	
	/**
	 * Replaces the farm with FARM_MAX_RECT empty plots.
	 */
	public static void removeallfarm()
	{
		 s_farm_fruit = new int[ADActivity.FARM_MAX_RECT][2];
		for(int i = 0; i < s_farm_fruit.length; i++)
			for(int j = 0; j < s_farm_fruit[0].length; j++)
				s_farm_fruit[i][j] = ADActivity.FARM_NUM_NULL;
	}
	
	
	/**
	 * Drops the references to the battle's images and sprites, then asks the runtime to collect
	 * them.
	 */
	static void unLoadIngame()
	{
		if(s_map != null) s_map = null;
		if(img_pause != null) img_pause = null;
		if(img_off != null) img_off = null;
		if(img_on != null) img_on = null;
		if(img_map_up != null) img_map_up =null;
		if(img_map_down != null) img_map_down = null;
		if(spx_map != null) spx_map = null;
		if(spx_head != null) spx_head = null;
		if(img_bj != null) img_bj = null;
		if(spx_man != null) spx_man = null;
		if(img_num != null) img_num = null;
		if(spx_ani != null) spx_ani = null;
		if(img_ani != null) img_ani = null;
		if(img_fru != null) img_fru = null;
		if(spx_spe != null) spx_spe = null;
		if(img_fruiticon != null) img_fruiticon = null;
		if(spx_aciton_fru != null) spx_aciton_fru = null;
		if(spx_321 != null) spx_321 = null;
		if(spx_dear != null) spx_dear = null;
		if(spx_win != null) spx_win = null;
		if(img_round != null) img_round = null;
		if(spx_cd != null) spx_cd = null;
		if(anis_head != null) anis_head = null;
		System.gc();
	}
	
	
	static void unLoadTech()
	{
		if(spx_skill != null) spx_skill = null;
		if(img_back != null) img_back = null;
		if(img_go != null) img_go = null;
		if(img_tech != null) img_tech = null;
	}
	

	/**
	 * Runs the level-0 tutorial: steps 0 to 6 are dialog pages, 7 waits for a fourth animal to be
	 * placed, 10 for that animal to get an apple, 13 for the spawned enemy to die, and step 14
	 * ends the battle as a win.
	 */
	static void updateTeach(Graphics g)
	{
		
		if(s_teachStep <= 6)
		{
			updateUI(g);
			drawNpc(g);
			ADUI.drawStrWithRect(g, ADActivity.TEACH_LOG[s_teachStep], Color.BLACK, ADActivity.SCREEN_WIDTH / 4, ADActivity.SCREEN_HEIGHT_HALF, ADActivity.TEACH_MAX_STR);
			if(checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE))
			{
				s_teachStep++;
				releaseAllKey();
			}
		}
		else
			switch(s_teachStep)
			{
			case 7:
				updateGame(g);
				updateUI(g);
				updateShop(g);
				// initAni already places three bees, so four animals means the player has placed
				// one.
				if(s_vec_animal.size() == 4)
				{
					s_teachStep++;
					releaseAllKey();
				}
				break;
			case 8:
			case 9:
				updateUI(g);
				drawNpc(g);
				ADUI.drawStrWithRect(g, ADActivity.TEACH_LOG[s_teachStep], Color.BLACK, ADActivity.SCREEN_WIDTH / 4, ADActivity.SCREEN_HEIGHT_HALF, ADActivity.TEACH_MAX_STR);
				if(checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE))
				{
					s_teachStep++;
					releaseAllKey();
				}
				updateShop(g);
				break;
			case 10:
				{
					updateGame(g);
					updateUI(g);
					updateShop(g);
					Animal temp = (Animal)s_vec_animal.elementAt(3);
					if(temp.m_fruit_type == ADActivity.FRUIT_TYPE_APPLE)
					{
						s_teachStep++;
						releaseAllKey();
					}
				}
				break;
			case 11:
			case 12:
				{
					updateUI(g);
					drawNpc(g);
					ADUI.drawStrWithRect(g, ADActivity.TEACH_LOG[s_teachStep], Color.BLACK, ADActivity.SCREEN_WIDTH / 4, ADActivity.SCREEN_HEIGHT_HALF, ADActivity.TEACH_MAX_STR);
					if(checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE))
					{
						if(s_teachStep == 12)
						{
							// Leaving page 12 spawns one enemy on the road of the fourth animal,
							// which step 13 then waits on.
							Animal spawnAnimal = (Animal)s_vec_animal.elementAt(3);
							int hang = spawnAnimal.m_grade;
							s_vec_human.addElement(new Human(0, 0, hang));
						}
						s_teachStep++;
						releaseAllKey();
					}
				}
				break;
			case 13:
				updateGame(g);
				Human firstHuman = (Human)s_vec_human.elementAt(0);
				if(firstHuman.m_dead)
				{
					s_teachStep++;
					releaseAllKey();
				}
				spx_cd.paint(g, 0, ADActivity.SCREEN_HEIGHT);
				spx_cd.nextFrame2();
				updateUI(g);
				break;
			case 14:
				updateUI(g);
				drawNpc(g);
				ADUI.drawStrWithRect(g, ADActivity.TEACH_LOG[s_teachStep], Color.BLACK, ADActivity.SCREEN_WIDTH / 4, ADActivity.SCREEN_HEIGHT_HALF, ADActivity.TEACH_MAX_STR);
				if(checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE))
				{
					setInGameState(ADActivity.IN_WIN);
					releaseAllKey();
				}
				break;
			}
	}
	
	
	static void drawNpc(Graphics g)
	{
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		g.drawImage(img_npc, 0, ADActivity.SCREEN_HEIGHT_HALF - 100, ADActivity.ANCHOR_LV);
	}
	
	
	/**
	 * Draws the farm and its plants, runs the farm's own timers, then hands keys to the handler of
	 * the current farm sub-state.
	 */
	static void updateFarm(Graphics g)
	{
	
		t_FillRect(g, Color.rgb(219, 182, 103), 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		t_FillRect(g, Color.rgb(166, 197, 41), 0,ADActivity.FARM_BACK_Y1, ADActivity.SCREEN_WIDTH, ADActivity.FARM_BACK_H1);
		t_FillRect(g, Color.WHITE, 0,ADActivity.FARM_BACK_Y2, ADActivity.SCREEN_WIDTH, ADActivity.FARM_BACK_H2);
		if(spx_farm != null)
		{
			spx_farm.paint(g, ADActivity.SCREEN_WIDTH_HALF - 157, ADActivity.SCREEN_HEIGHT_HALF);
			// Timer 1 paces the farm sprite: one frame every 100 ms, restarted each time.
			if(getTime(1, 100))
			{
				countStart(1);	
				spx_farm.nextFrame();
			}
		}
		
		// Each plot draws only the first plant in s_vec_plant whose m_num matches it.
		for(int i = 0; i < s_farm_fruit.length; i++ )
		{
			for(int j = 0; j < s_vec_plant.size(); j++)
			{
				Plant temp = (Plant)s_vec_plant.elementAt(j);
				if(temp.m_num == i)
				{
					temp.updatePlant(g); 
					break;
				}
			}
		}
		if(getTime(2, 100))
		{
			countStart(2);	
			for(int i = 0; i < s_vec_plant.size(); i++)
			{
				Plant temp = (Plant)s_vec_plant.elementAt(i);
				temp.nextFrame(spx_plant[temp.m_type]);
			}
		}
		updateOther(g);
	
		switch(s_farmState)
		{
		case ADActivity.FARM_STATE_NORMAL:	
			updateFarmNormal(g);
		
			break;
		case ADActivity.FARM_STATE_BUY:	
			updateFarmBuy(g);
			break;
		case ADActivity.FARM_STATE_SELL:	
			updateFarmSell(g);
			break;
		case ADActivity.FARM_STATE_NOMONEY:	
			ADUI.drawStrWithRect(g, "RM币不足", Color.BLACK, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF -30, 5);
			if(checkKeyPress(ADActivity.GKEY_FIRE))
			{
				s_farmState = ADActivity.FARM_STATE_NORMAL;
				releaseAllKey();
			}
			break;
		}
	}
	
	
	static void updateOther(Graphics g)
	{
		
		if(spx_mouse != null)
		{
			spx_mouse.paint(g, 35, ADActivity.SCREEN_HEIGHT - 10);
			if(getTime(4, 100))
			{
				countStart(4);	
				spx_mouse.nextFrame();
			}
		}
	}
		
	
	/**
	 * Draws the hand over the selected plot and the start button, and moves through the plots:
	 * left and right wrap over all of them, while up from the top row adds 9 and down from a plot
	 * above 8 goes to its column in row 0, so plot 1 up gives 10 and plot 10 down gives 1.
	 */
	static void updateFarmNormal(Graphics g)
	{
		int x,y;	
		x= s_farmhand_x + (s_farmhand % 3) * ADActivity.FARM_HAND_OFF_X 
							+ (s_farmhand / 3) * ADActivity.FARM_GRADE_OFF;
		y= s_farmhand_y + (s_farmhand / 3) * ADActivity.FARM_HAND_OFF_Y + 20;
		drawHand(g, x, y);
		if(img_go != null && img_go2 != null)
		{
			if(is_draw_norecode2)
			{
				g.setClip(0, ADActivity.SCREEN_HEIGHT - (img_go.getHeight() >> 1),img_go.getWidth(),img_go.getHeight() >> 1);
				g.drawImage(img_go, 0, ADActivity.SCREEN_HEIGHT - (img_go.getHeight() >> 1), 0);
			}
			else
			{
				g.setClip(0, ADActivity.SCREEN_HEIGHT - (img_go2.getHeight() >> 1),img_go2.getWidth(),img_go2.getHeight() >> 1);
				g.drawImage(img_go2, 0, ADActivity.SCREEN_HEIGHT - (img_go2.getHeight() >> 1), 0);
			}
		}
		t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
		if(checkKeyPress(ADActivity.GKEY_LEFT))
		{
			s_farmhand = s_farmhand == 0 ?s_farm_fruit.length - 1 : s_farmhand - 1;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_RIGHT))
		{
			s_farmhand = s_farmhand == s_farm_fruit.length - 1? 0 : s_farmhand + 1;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_UP))
		{
			s_farmhand = s_farmhand < 3 ? s_farmhand + 9 : s_farmhand - 3;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_DOWN))
		{
			s_farmhand = s_farmhand > 8 ? s_farmhand % 3 : s_farmhand + 3;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_FIRE))
		{
			
			// An empty plot opens the buy picker; a planted one opens the remove prompt.
			if(s_farm_fruit[s_farmhand][0] == ADActivity.FARM_NUM_NULL)
			{
				s_farmState = ADActivity.FARM_STATE_BUY;	
			}
			else
			{
				s_farmState = ADActivity.FARM_STATE_SELL;	
			}
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_SOFTLEFT))
		{
			// With no saved level the start button begins a new game; otherwise it continues the
			// saved one.
			if(is_draw_norecode2)
			{
				setGameState(ADActivity.GAME_LOAD_INGAME_FIRST);
			}
			else
			{
				setGameState(ADActivity.GAME_LOAD_INGAME);
			}
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT))
		{
			setGameState(ADActivity.GAME_MENU);
			releaseAllKey();
		}
	}
	
	
	/**
	 * Builds the plant list from the saved plots, each already fully grown through setOK.
	 */
	static void initFarm()
	{
		int type;		
		s_farmhand_x = ADActivity.FARM_HAND_X;
		s_farmhand_y = ADActivity.FARM_HAND_Y - 25;
		s_vec_plant =  new Vector();
		for(int i = 0; i < s_farm_fruit.length; i++)
		{
			type = s_farm_fruit[i][0];
			if(type != ADActivity.FARM_NUM_NULL)
			{
				System.out.println("有植物！");
				Plant temp = new Plant(type, s_farm_fruit[i][1]);
				temp.setOK();
				s_vec_plant.addElement(temp);
			}
		}
	}
	
		
	/**
	 * Picker of five plants, 0 to 4; buying pays PLANT_PRICE from s_money, records the plant in
	 * the plot and saves, while too little money shows the notice instead.
	 */
	static void updateFarmBuy(Graphics g)
	{
		int lastPoint = 4;
		drawUI(g, ADActivity.ACTION_UI_FARM_TOP);
		t_drawNum(g, img_num3, ADActivity.FRAM_MONEY_X , ADActivity.FARM_MONEY_Y, s_money);
		drawUI(g, ADActivity.ACTION_UI_FARM_DOWN);
		drawPlantHead(g);
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		t_drawImgSoft(g, -1 ,ADActivity.SOFT_BACK);
		if(checkKeyPress(ADActivity.GKEY_LEFT))
		{
			s_shop_point = s_shop_point!=0? s_shop_point - 1:lastPoint;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_RIGHT))
		{
			s_shop_point = s_shop_point == 4? 0:s_shop_point + 1;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_FIRE))
		{
			if(s_money >= ADActivity.PLANT_PRICE[s_shop_point])
			{
				s_money -= ADActivity.PLANT_PRICE[s_shop_point];
				s_vec_plant.addElement(new Plant(s_shop_point, s_farmhand));
				s_farm_fruit[s_farmhand][0] = s_shop_point;
				s_farm_fruit[s_farmhand][1] = s_farmhand;
				s_farmState = ADActivity.FARM_STATE_NORMAL;
				shared(true, 0);		
			}
			else
			{
				s_farmState = ADActivity.FARM_STATE_NOMONEY;		
			}
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT))
		{
			s_farmState = ADActivity.FARM_STATE_NORMAL;
			releaseAllKey();
		}
	}
	
	
	/**
	 * Draws the five animal images side by side, centered on the screen using ani_allwidth.
	 */
	static void drawAllAni(Graphics g)
	{
		if(img_ani != null)
		{
			int x = ADActivity.SCREEN_WIDTH_HALF - (ani_allwidth >> 1);
			for(int i = 0; i < img_ani.length; i++)
			{
				g.drawImage(img_ani[i], img_ani[i].getWidth() * i + x, ADActivity.SCREEN_HEIGHT - 70);
			}
		}
	}
	
	
	/**
	 * Draws the battle map and runs the current sub-state; the hand, the top bar and the shop are
	 * drawn over it afterwards in war.
	 */
	static void updateInGame(Graphics g)
	{
		t_FillRect(g, Color.BLACK, 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		s_map.updateMap(g);
		
		if(checkKeyPress(ADActivity.GKEY_XING))
		{
		}
		else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT))
		{
		}
		switch (s_inGame_state) 
		{
			case ADActivity.IN_START:
				updateStart(g);
				break;
			case ADActivity.IN_WAIT:
				updateWait(g);
				break;
			case ADActivity.IN_321:
				updateGame(g);
				update321(g);
				break;
			case ADActivity.IN_WAR:
				// Level 0 hands the war phase to the tutorial and returns early, so the overlays
				// below are not drawn; the dragged hand is drawn here instead.
				if(s_level == 0)
				{
					updateTeach(g);
					if(s_shop && s_shop_state == ADActivity.SHOP_STATE_BUY)
					{
						s_map.updateHand(g);
					}
					return;
				}
				updateWar(g);
				break;
			case ADActivity.IN_TALK:
				updateTalk(g);
				break;
			case ADActivity.IN_HELP:
				updateGameHelp(g);
				break;
			case ADActivity.IN_NOMONEY:
				updateGameEnd(g,true);
				break;
			case ADActivity.IN_WIN:
				updateGameEnd(g, true);
				break;
			case ADActivity.IN_FAILD:
				updateGameEnd(g, false);
				break;
			case ADActivity.IN_MENU:
				updateGameMenu(g);
				break;
				
		}
		if((s_inGame_state == ADActivity.IN_WAR || s_inGame_state == ADActivity.IN_WAIT)&& s_shop &&s_shop_state == ADActivity.SHOP_STATE_BUY)
		{
			s_map.updateHand(g);
		}
		if(s_inGame_state == ADActivity.IN_WAR)
		{
			updateUI(g);
		}
		if(s_inGame_state == ADActivity.IN_WAR)
		{
			updateShop(g);	
			updateAiShopMenu(g);
		}
	}
	
	/**
	 * Store screen, reachable from a battle and from the tech screen; soft-right returns to the
	 * state left and, when that is the battle, resumes the wave timer.
	 */
	static void updateAiShop(Graphics g)
	{
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		g.drawImage(bit_aishop, 0, 0);
		t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
		if(s_allKey[ADActivity.GKEY_SOFTRIGHT])
		{
			if(s_lastState == ADActivity.GAME_INGAME)
			{
				countStart2(2);
			}
			releaseAllKey();
			backGameState();
		}
	}
	
	/**
	 * Applies store grants flagged in ADActivity, clears all the flags and saves once if any grant
	 * was applied; all three attribute grants raise the skill at ADActivity.skillpoint.
	 */
	void doneSms()
	{
		boolean isshared = false;
		if(ADActivity.is_add_tech)
		{
			s_tech_num = s_tech_num + 3;
			isshared = true;
		}
		if(ADActivity.is_add_money)
		{
			s_money = s_money + 20;
			isshared = true;
		}
		if(ADActivity.is_experience_package)
		{
			// The experience package adds 5 to fruit types 0 to 3 and the bread grant adds 200 to
			// slot 4.
			s_copy_fruit[0] = s_copy_fruit[0] + 5;
			s_copy_fruit[1] = s_copy_fruit[1] + 5;
			s_copy_fruit[2] = s_copy_fruit[2] + 5;
			s_copy_fruit[3] = s_copy_fruit[3] + 5;
			isshared = true;
		}
		if(ADActivity.is_add_bread)
		{
			s_copy_fruit[4] = s_copy_fruit[4] + 200;	
			isshared = true;
		}
		if(ADActivity.is_add_ani_attribute)
		{
			s_skill.upLevel(ADActivity.skillpoint);
			isshared = true;
		}
		if(ADActivity.is_add_fruit_attribute)
		{
			s_skill.upLevel(ADActivity.skillpoint);
			isshared = true;
		}
		if(ADActivity.is_reduce_man_attribute)
		{
			s_skill.upLevel(ADActivity.skillpoint);
			isshared = true;
		}
		resetBool();
		if(isshared)
		{
			shared(true, 0);
		}
	}
	
	
	/**
	 * Draws the store button at the top right, blinking while shanshuo is set.
	 */
	static void updateAiShopMenu(Graphics g)
	{
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		if(!shanshuo)
		{	
			g.drawImage(bit_shopmenu, ADActivity.SCREEN_WIDTH - bit_shopmenu.getWidth(), 0);
		}
		else
		{	
			shancount++;
			// Every third frame of the blink shows the alternate image; after 100 frames the blink
			// stops and the count resets.
			if(shancount % 3 == 0)
			{
				g.drawImage(bit_shopmenu2, ADActivity.SCREEN_WIDTH - bit_shopmenu2.getWidth(), 0);
			}
			else
			{
				g.drawImage(bit_shopmenu, ADActivity.SCREEN_WIDTH - bit_shopmenu.getWidth(), 0);
			}
			if(shancount >= 100)
			{
				shancount = 0;
				shanshuo = false;
			}
		}
	}
	
	
	static void resetBool()
	{
		ADActivity.is_add_tech 				= 			false;
		ADActivity.is_add_money 			= 			false;
		ADActivity.is_experience_package 	= 			false;
		ADActivity.is_add_bread 			= 			false;
		ADActivity.is_add_fruit_attribute 	= 			false;
		ADActivity.is_add_ani_attribute 	= 			false;
		ADActivity.is_reduce_man_attribute 	= 			false;
	}
	
	
	/**
	 * Plays the opening sprite once, then switches it to action 1, which loops until FIRE or
	 * soft-left moves on to the talk.
	 */
	static void updateStart(Graphics g)
	{
		spx_dear.paint(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF);
		boolean end;
		if(spx_dear.getAction() == 1)
		{
			spx_dear.nextFrame();
			if(checkKeyPress(ADActivity.GKEY_FIRE) || checkKeyPress(ADActivity.GKEY_SOFTLEFT))
			{
				setInGameState(ADActivity.IN_TALK);
			}
		}
		else
		{
			end = spx_dear.nextFrame2();
			if(end)
			{
				spx_dear.setAction(1);
			}
		}
	}
	
	
	/**
	 * Clears every key and fakes one held direction plus GKEY_ALLKEY, so code reading s_allKey
	 * sees that direction held this frame.
	 */
	static void setViewPoint(int point)
	{
		releaseAllKey();
		s_allKey[ADActivity.GKEY_ALLKEY] = true;
		s_allKey[point] = true;
	}
	
	
	/**
	 * Opening camera pan: it holds right for 3000 ms of timer 4 (started on entering IN_WAIT),
	 * restarts the timer, then holds left for another 3000 ms before the countdown.
	 */
	static void moveView()
	{
		if(s_is_move)
		{
			setViewPoint(ADActivity.GKEY_LEFT);
			if(getTime(4, 3000))
			{
				s_is_move = false;
				setInGameState(ADActivity.IN_321);
			}
		}
		else
		{
			setViewPoint(ADActivity.GKEY_RIGHT);
			if(getTime(4, 3000))
			{
				countStart(4);
				s_is_move = true;
			}
		}
	}
	
	
	static void updateWait(Graphics g)
	{
		updateGame(g);
		moveView();
	}
	
	
	
	/**
	 * Shows the countdown; when it ends, input returns, timer 2 starts measuring the wave
	 * schedule, and the war begins.
	 */
	static void update321(Graphics g)
	{
		spx_321.paint(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF);
		boolean end = spx_321.nextFrame2();
		if(end)
		{
			setControl(true);	
			countStart(2);		
			setInGameState(ADActivity.IN_WAR);	
		}
	}

	
	/**
	 * One war frame: moves every figure, spawns due enemies, drops dead ones and harvests fruit;
	 * soft-left pauses by saving timer 2 in counter_2 and stopping it.
	 */
	static void updateWar(Graphics g)
	{
		updateGame(g);
		updateAddHuman();	
		delHuman();			
		updateFruit();
		spx_cd.paint(g, 0, ADActivity.SCREEN_HEIGHT);
		spx_cd.nextFrame2();
		if(checkKeyPress(ADActivity.GKEY_SOFTLEFT))
		{
			counter_2 = s_allTimer[2];
			countStop(2);	
			setInGameState(ADActivity.IN_MENU);
		}
	}
	
	
	/**
	 * Introduces the first wave entry: its head sprite is picked as special * 4 + type, the text
	 * gains the special line when special is 1, and the round number is the level plus one.
	 */
	static void updateTalk(Graphics g)
	{
		g.drawImage(img_npc, 0, ADActivity.SCREEN_HEIGHT_HALF - 100, ADActivity.ANCHOR_LV);
		// The head and texts are drawn shifted 45 pixels right, and the shift is undone before the
		// round number is drawn.
		g.translate(45,0);	
		int type = getManType(0);	
		int spe = getManSpeType(0);	
		drawHumanHead(g, spe * 4 + type);	
		String str = ADActivity.MAN_TALK_STR[type];	
		if(spe == 1)
		{
			str += ADActivity.MAN_SPE_STR[type]; 
		}
		ADUI.drawStaticStr(g, ADActivity.MAN_NAME[type], Color.BLACK, ADActivity.MAN_TALK_NAME_X, ADActivity.MAN_TALK_NAME_Y);
		ADUI.drawStaticStr(g, str, Color.BLACK, ADActivity.MAN_TALK_NAME_X, ADActivity.MAN_TALK_NAME_Y + ADActivity.STR_W);
		if(checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE))
		{
			setInGameState(ADActivity.IN_321);	
		}
		g.translate(-45, 0);
		
		g.drawImage(img_round, ADActivity.SCREEN_WIDTH_HALF - 50, ADActivity.SCREEN_HEIGHT - 50, 17);
		// Two-digit round numbers start 12 pixels further right, which keeps them roughly centered
		// on the round image.
		int numOffX = (s_level+1) >= 10 ? 38:50;
		t_drawNum(g, img_num, ADActivity.SCREEN_WIDTH_HALF - numOffX, ADActivity.SCREEN_HEIGHT - 40, (s_level + 1));
	}
	
	/**
	 * img_pause holds five rows stacked; row index shows through a clip at its place in the menu,
	 * with the image shifted up by index rows, and the sound row also shows the on or off mark.
	 */
	static void drawInmenu(Graphics g, int index, int offh)
	{
		int w,h;	
		int x, y;	
		w = img_pause.getWidth();
		h = img_pause.getHeight() / 5;
		x = ADActivity.SCREEN_WIDTH_HALF - (img_pause.getWidth() >> 1);
		y = ADActivity.INMENU_START_Y + index * offh + index * h;
		g.setClip(x, y, w, h);
		g.drawImage(img_pause, x, y - index * h, ADActivity.ANCHOR_LT);
		if(index == ADActivity.MENU_IN_SOUND)
		{
			if(s_sound == 1)
			{
				g.drawImage(img_off, x + 140, y + 15);
			}
			else
			{
				g.drawImage(img_on, x + 140, y + 15);
			}
		}
	}
	
	
	/**
	 * Pause menu of five rows, wrapping up and down; resuming, from the menu or by soft-right,
	 * restores timer 2 from counter_2.
	 */
	static void updateGameMenu(Graphics g)
	{
		spx_ui_menu.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 0, ADActivity.ACTION_UIMENU_SMALL);
		for(int i = 0; i < 5; i++)
		{
			drawInmenu(g, i, ADActivity.INMENU_OFFY);
		}
		if(checkKeyPress(ADActivity.GKEY_UP))
		{
			s_menu_select = s_menu_select == 0? 4 : s_menu_select - 1;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_DOWN))
		{
			s_menu_select = s_menu_select == 4 ? 0 : s_menu_select + 1;
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_FIRE) || checkKeyPress(ADActivity.GKEY_SOFTLEFT))
		{
			switch(s_menu_select)
			{
				case ADActivity.MENU_IN_GAME:
						countStart2(2);
						setInGameState(ADActivity.IN_WAR);	
					break;
				case ADActivity.MENU_IN_HELP:
						setInGameState(ADActivity.IN_HELP);	
					break;
				case ADActivity.MENU_IN_SOUND:
					s_sound = s_sound != 0 ? 0 : 1;	
					if(s_sound == 0)	snd_play(ADActivity.SOUND_NAME_FIGHT);
					else	snd_stop();
					break;
				case ADActivity.MENU_IN_BACK:
						setGameState(ADActivity.GAME_LOAD_MAINMENU);
					break;
				case ADActivity.MENU_IN_EXIT:
						myhandler.sendEmptyMessage(ADActivity.SECOND_EXIT_GAME);
					break;
			}
			releaseAllKey();
		}
		else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT))
		{
			countStart2(2);
			setInGameState(ADActivity.IN_WAR);
			releaseAllKey();
		}
	}
	
	
	/**
	 * True only once every wave entry has spawned and every human still in the list is dead; if
	 * the list is empty by then, that also counts as a win.
	 */
	static boolean checkGameWin()
	{
		boolean result = false;	
		if(s_isAdd) return result;	
		for(int i = 0; i < s_vec_human.size(); i++)
		{
			Human temp = (Human)s_vec_human.elementAt(i);
			if(!temp.m_dead)	
			{
				return result;
			}
		}
		result = true;	
		return result;
	}
	

	/**
	 * Integer division groups levels; for example with 10 levels per group, level 15 gives big
	 * level 1.
	 */
	static int getBigLevel()
	{
		return s_level/ADActivity.LEVEL_BIG_LEVEL;
	}
	
	/**
	 * Each ADD_CODE entry packs three fields: character 0 is the enemy type digit, character 1 the
	 * special digit, and the rest a delay. An entry such as "2315" gives type 2, special 3 and a
	 * delay of 15 << 10 = 15360 for getTime.
	 */
	static int getManTime()
	{
		String temp = ADActivity.ADD_CODE[s_level][s_round].substring(2, ADActivity.ADD_CODE[s_level][s_round].length());
		return (Integer.parseInt(temp)<<10);
	}
	static int getManType()
	{
		return getManType(s_round);
	}
	
	static int getManType(int round)
	{
		String temp = "" + ADActivity.ADD_CODE[s_level][round].charAt(0);
		return Integer.parseInt(temp);
	}
	static int getManSpeType()
	{
		return getManSpeType(s_round);
	}
	
	static int getManSpeType(int round)
	{
		String temp = "" + ADActivity.ADD_CODE[s_level][round].charAt(1);
		return Integer.parseInt(temp);
	}
	
	static int getManMaxNum()
	{
		return ADActivity.ADD_CODE[s_level].length;
	}
	
	/**
	 * Takes the dead humans out of the list that the war loop moves and draws.
	 */
	static void delHuman()
	{
		for(int i = 0; i < s_vec_human.size(); i ++)
		{
			Human temp = (Human)s_vec_human.elementAt(i);
			if(temp.m_dead)
			{
				s_vec_human.removeElement(temp);
			} 
		}
	}
	
	/**
	 * Spawns the next enemy once timer 2 has passed its delay; timer 2 is not restarted here, so
	 * every delay counts from the start of the war. The type digit is lowered by one and kept at
	 * least 0, the road is random from 1 to 3, and spawning stops after the last entry.
	 */
	static void updateAddHuman()
	{
		if(!s_isAdd) return ;
		if(getTime(2, getManTime()))
		{
			int type = getManType() - 1;
			if(type < 0) type = 0; 
			int st = getManSpeType();
			int hang = t_Random(1, 4);
			s_vec_human.addElement(new Human(type, st, hang));
			s_round ++;
			if(s_round >= getManMaxNum())
			{
				s_isAdd = false;
			}
		}
	}
	static void drawHumanHead(Graphics g, int action)
	{
		if(spx_head != null)
		{
			spx_head.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 0, action);
		}
	}
	/**
	 * Resets the battle field: every spot empty, both figure lists emptied, then three bees added
	 * on roads 1 to 3 at column -1, which is outside the grid and so never recorded in s_ani_stay.
	 */
	static void initAni()
	{
		if(s_ani_stay == null)
		{
			s_ani_stay = new int[ADActivity.MAP_MAX_ROAD][ADActivity.MAP_MAX_ANI_ONEROAD_NUM];	
		}
		for(int j = 0; j < s_ani_stay.length; j++)
			for(int i = 0; i < s_ani_stay[j].length; i++)
				s_ani_stay[j][i] = -1;
		if(s_vec_animal == null)
		{
			s_vec_animal = new Vector();	
		}
		else
		{
			s_vec_animal.removeAllElements();
		}
		if(s_vec_human == null)
		{
			s_vec_human = new Vector();
		}
		else
		{
			s_vec_human.removeAllElements();
		}
		for(int i = 0; i < 3; i++)
		{
			s_vec_animal.addElement(new Animal(ADActivity.ANI_TYPE_BEE, i+1, -1));
		}
	}
	
	/**
	 * Harvests the farm during battle: s_fruit_v is added each frame, and when the shift test
	 * passes, every planted plot adds PLANT_FUC of its type to that fruit's stock. With a speed of
	 * 3 and a shift of 8, the test first passes at 258, after 86 frames.
	 */
	static void updateFruit()
	{
		s_fruit_count += s_fruit_v;
		if((s_fruit_count >> ADActivity.ACTION_MAX_COUNT) > 0)	
		{
			s_fruit_count = 0;
			for(int i = 0; i < s_farm_fruit.length;i++)		
			{
				int type = s_farm_fruit[i][0];
				if(type != ADActivity.FARM_NUM_NULL)
				{
					// A count stops growing at 9999, which keeps it within what t_drawNum shows.
					s_copy_fruit[type] = Math.min(ADActivity.GAME_MAXNUM, s_copy_fruit[type] + ADActivity.PLANT_FUC[type]);
					controlEffort(ADActivity.EFFORT_TYPE_XGTL);
				}
			}
		}
	}
	
	/**
	 * Copies the starting fruit counts and sets the harvest speed to the base rate plus the level
	 * of the harvest skill.
	 */
	static void initFruit()
	{
		s_copy_fruit = new int[s_fruit_num.length];
		for(int i = 0; i < s_fruit_num.length; i++)
		{
			s_copy_fruit[i] = s_fruit_num[i];	
		}
		s_fruit_v = s_skill.getTechNum(ADActivity.SKILL_TYPE_HF) + ADActivity.FRUIT_COUNT_V; 
	}
	
	
	/**
	 * Intro scene: its first frame only loads it, then each scene draws its figures and moves on
	 * when s_splash_count passes a threshold, while scenes 3 and 4 move on when their animations
	 * end; it ends after SPLASH_MAX_COUNT ticks or on soft-right.
	 */
	static void updateSplash(Graphics g)
	{
		if(updateLoadSplash())
		{
			t_FillRect(g, Color.BLACK, 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.drawColor(Color.BLACK);
			t_FillRect(g, Color.WHITE, 0, ADActivity.SPLASH_SHOW_Y, ADActivity.SCREEN_WIDTH, ADActivity.SPLASH_SHOW_H);
			g. setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			if(s_splash_step < ADActivity.SPLASH_STEP_TREE)
			{
				g.drawImage(img_load, ADActivity.SPLASH_TREE_X+240, ADActivity.SPLASH_TREE_Y, 0);
			}
			switch(s_splash_step)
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
					drawAni(g, ADActivity.SPLASH_MAN_Y, 0);
					nextSplashStep(335);
					break;
				case 13:
					drawAni(g, ADActivity.SPLASH_MAN_Y, 0);
					drawAni(g, ADActivity.SPLASH_MAN_Y, 1);
					nextSplashStep(350);
					break;
				case 14:
					drawAni(g, ADActivity.SPLASH_MAN_Y, 0);
					drawAni(g, ADActivity.SPLASH_MAN_Y, 1);
					drawAni(g, ADActivity.SPLASH_MAN_Y, 2);
					nextSplashStep(365);
					break;
				case 15:
					drawAni(g, ADActivity.SPLASH_MAN_Y, 0);
					drawAni(g, ADActivity.SPLASH_MAN_Y, 1);
					drawAni(g, ADActivity.SPLASH_MAN_Y, 2);
					drawAni(g, ADActivity.SPLASH_MAN_Y, 3);
					nextSplashStep(380);
					break;
				case 16:
					drawAni(g, ADActivity.SPLASH_MAN_Y, 0);
					drawAni(g, ADActivity.SPLASH_MAN_Y, 1);
					drawAni(g, ADActivity.SPLASH_MAN_Y, 2);
					drawAni(g, ADActivity.SPLASH_MAN_Y, 3);
					boolean end = nextSplashStep(405);
					if(end)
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
					boolean endBullet = nextSplashStep(455);
					if(endBullet)
					{
						s_splash_bullet_x = ADActivity.SPLASH_MAN_RUN_X;
						splash_man.setAction(6);
					}
					break;
				case 19:	
					drawMan(g, true);
					break;
			}
			drawLog(g);	
			t_drawImgSoft(g, -1, ADActivity.SOFT_JUMP);
			// s_splash_count ticks once per 40 ms of timer 1, so every threshold in the switch
			// above is a time in ticks.
			if(getTime(1, 40))
			{
				countStart(1);
				s_splash_count ++;
			}
			if(s_splash_count > ADActivity.SPLASH_MAX_COUNT || checkKeyPress(ADActivity.GKEY_SOFTRIGHT))
			{
				setGameState(ADActivity.GAME_LOAD_MAINMENU);	
			}
		}
	}
	
	
	/**
	 * Draws the intro's man: standing (action 3) and walking (action 6) at the shared x, walking 5
	 * pixels per frame, otherwise at its fixed place; in play-once mode it ends by switching to
	 * standing and moving to the next scene.
	 */
	static void drawMan(Graphics g,boolean loop)
	{
		if(splash_man.getAction() == 3)
		{
			splash_man.paint(g, s_splash_bullet_x, ADActivity.SPLASH_MAN_Y);
		}
		else if(splash_man.getAction() == 6)
		{
			splash_man.paint(g, s_splash_bullet_x, ADActivity.SPLASH_MAN_Y);
			s_splash_bullet_x += 5;
		}
		else
		{
			splash_man.paint(g, ADActivity.SCREEN_WIDTH_HALF + ADActivity.SPLASH_TREE_X,ADActivity.SPLASH_MAN_Y);
		}
		if(loop)
		{
			splash_man.nextFrame();
		}
		else
		{
			if(splash_man.getAction() == 3)
			{
				splash_man.setAction(3);
			}
			else
			{
				boolean end = splash_man.nextFrame2();
				if(end)
				{
					splash_man.setAction(3);
					// A threshold of 0 is always reached, so this always advances the scene.
					nextSplashStep(0);
				}
			}
		}
	}
	
	static void drawAni(Graphics g,int y,int type)
	{
		splash_ani[type].paint(g, ADActivity.SPLASH_ANI_X + ADActivity.SPLASH_ANI_OFFX * type, y);
		splash_ani[type].nextFrame();
	}
	
	
	/**
	 * Moves the first bullet by SPLASH_BULLET_V per frame; reaching SPLASH_BULLET_BOMB_X switches
	 * it to its burst, the man to action 7 and the scene to the next, and in play-once mode the
	 * burst plays once and the bullet is hidden.
	 */
	static void drawBullet(Graphics g,boolean loop)
	{
		if(s_splash_bullet)
		{	
			splash_bullet[0].paint(g, s_splash_bullet_x, s_SPLASH_BULLET_Y);
			if(loop)
			{
				splash_bullet[0].nextFrame();
				s_splash_bullet_x += ADActivity.SPLASH_BULLET_V;
				if(s_splash_bullet_x >= ADActivity.SPLASH_BULLET_BOMB_X)
				{
					splash_bullet[0].setAction(1);
					splash_man.setAction(7);
					nextSplashStep(0);
				}
				
			}
			else
			{
				boolean end = splash_bullet[0].nextFrame2();
				if(end)
				{
					s_splash_bullet = false;
				}
			}
		}
	}
	
	/**
	 * Draws all four bullets in a column at the shared x, bullet 1 at SPLASH_BULLET_Y + 10 and the
	 * others SPLASH_BULLET_OFF apart, moving at twice the single bullet's speed.
	 */
	static void drawAllBullet(Graphics g)
	{
		for(int i = 0; i < splash_bullet.length; i++)
		{
			splash_bullet[i].paint(g, s_splash_bullet_x, ADActivity.SPLASH_BULLET_Y + 10 + (i - 1) * ADActivity.SPLASH_BULLET_OFF);
			splash_bullet[i].nextFrame();
		}
		s_splash_bullet_x += ADActivity.SPLASH_BULLET_V << 1;
	}
	
	
	/**
	 * The first character of each SPLASH_STR entry picks the caption's height: 'u' for the upper
	 * place, anything else for the lower; the rest is the text.
	 */
	static void drawLog(Graphics g)
	{
		String temp = ADActivity.SPLASH_STR[s_splash_step];
		int y = temp.charAt(0) == 'u' ? ADActivity.SPLASH_LOG_UP : ADActivity.SPLASH_LOG_DOWN;
		temp = temp.substring(1, temp.length());
		ADUI.drawStaticStr(g, temp, Color.rgb(255,240,0), 20,y + 10);
	}
	
	
	/**
	 * Loads the farm over frames 0 to 20; frame 19 builds the plants from the saved plots, and
	 * frame 20 starts timers 1, 2 and 4 that pace the farm's animations before opening it.
	 */
	static void updateLoadFarm()
	{
		switch(s_loadStep)
		{
		case 0:	
			unLoadTech();
			break;
		case 1:
			if(s_level < 1)
			{
				is_draw_norecode2 = true;
			}
			else
			{
				is_draw_norecode2 = false;
			}
			spx_farm = new SpriteX("/assets/a800/farm.sprite", R.drawable.farm);	
			break;
		case 2:	
			spx_plant = new SpriteX[5];
			int[] fruitID = {R.drawable.fruit_0, R.drawable.fruit_1, R.drawable.fruit_2, R.drawable.fruit_3, R.drawable.fruit_4};
			for(int i = 0; i < spx_plant.length; i++)
			{
				spx_plant[i] =  new SpriteX("/assets/a800/fruit_" + i + ".sprite", fruitID[i]);
			}
			break;
		case 3:	
			img_fru = new Bitmap[5];
			int[] fruID = {R.drawable.fru0,R.drawable.fru1, R.drawable.fru2, R.drawable.fru3, R.drawable.fru4};
			for(int i  = 0; i < img_fru.length; i ++)
			{
				img_fru[i] = createBmp(fruID[i]);
			}
			break;
		case 5:	
			spx_mouse = new SpriteX("/assets/a800/mouse.sprite", R.drawable.mouse);	
			break;
		case 10:
			img_go = createBmp(R.drawable.go);
			img_go2 = createBmp(R.drawable.go2);
			break;
		case 12:
			if(spx_effort == null)
			{
				spx_effort = new SpriteX("/assets/a800/effort.sprite", R.drawable.effort);	
			}
			break;
		case 13:
			if(img_back == null)
			{
				img_back = createBmp(R.drawable.back);	
			}
			break;
		case 14:
			if(img_sound2 == null)
			{
				img_sound2 = createBmp(R.drawable.sound2);	
			}
			break;
			
		case 19:
			initFarm();	
			break;
		case 20:
			countStart(1);	
			countStart(2);
			countStart(4);
			setGameState(ADActivity.GAME_FARM);
			break;
		}
		s_loadStep ++;
	}
	
	static void unLoadMenu()
	{
		if(spx_effort != null) spx_effort = null;
		if(img_back != null) img_back = null;
		if(img_sound != null) img_sound = null;
		if(img_sound2 != null) img_sound2 = null;
	}

	
	/**
	 * On its first call it builds the intro's sprites, drops the logo, starts the intro music and
	 * timer 1, and enters GAME_SPLASH again, returning false so that frame draws nothing; later
	 * calls return true.
	 */
	static boolean updateLoadSplash()
	{
		boolean result = true;
		if(splash_man == null)
		{
			splash_man = new SpriteX("/assets/a800/man_0.sprite",R.drawable.man_0);
			splash_man.setAction(1);
			splash_bullet = new SpriteX[4];
			int[] fru_actionID = {R.drawable.fru_action_0, R.drawable.fru_action_1, R.drawable.fru_action_2, R.drawable.fru_action_3};
			int i;
			for(i = 0; i < splash_bullet.length; i++)
			{
				splash_bullet[i] = new SpriteX("/assets/a800/fru_action_" + i + ".sprite", fru_actionID[i]);
			}
			splash_ani = new SpriteX[4];
			int[] aniID = {R.drawable.ani_0, R.drawable.ani_1, R.drawable.ani_2, R.drawable.ani_3, R.drawable.ani_4, R.drawable.ani_5};
			for(i = 0; i < splash_ani.length; i++)
			{
				splash_ani[i] = new SpriteX("/assets/a800/ani_" + i + ".sprite", aniID[i]);
			}
			spx_logo = null;	
			System.gc();
			snd_play(ADActivity.SOUND_NAME_SPLASH);	
			countStart(1);
			setGameState(ADActivity.GAME_SPLASH);	
			return false;
		}
		return result;
	}
	
	static void unLoadSplash()	
	{
		if(splash_man != null) splash_man = null;
		if(splash_bullet != null) splash_bullet = null;
		if(splash_ani != null) splash_ani = null;
		System.gc();
	}
	
	
	/**
	 * Advances the intro scene once s_splash_count has reached count, and reports whether it did.
	 */
	static boolean nextSplashStep(int count)
	{
		boolean result;
		if(s_splash_count >= count)
		{
			s_splash_step ++;
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}
	
	
	static void unLoadFarm()
	{
		if(spx_farm != null)
		{
			spx_farm = null;	
		}
		if(spx_plant != null)
		{
			spx_plant = null;	
		}
		if(img_fru != null)
		{
			img_fru = null;
		}
		if(spx_mouse != null)
		{
			spx_mouse = null;
		}
		if(s_vec_plant != null)
		{
			s_vec_plant = null;
		}
		if(img_go != null)
		{
			img_go = null;
		}
		System.gc();
	}

	
	
	/**
	 * A key index outside the flag array counts as not pressed.
	 */
	static boolean checkKeyPress(int key)
	{
		boolean result = false;	
		if(key < s_allKey.length)
		{
			if(s_allKey[key])
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		return result;
	}
	
	static void releaseAllKey()
	{
		for(int i = 0; i < s_allKey.length; i++)
		{
			s_allKey[i] = false;
		}
	}
	
	
	/**
	 * True when no key is down, as recorded by the GKEY_ALLKEY flag.
	 */
	static boolean checkAllKeyRelease()
	{
		return !s_allKey[ADActivity.GKEY_ALLKEY]; 
	}


	
	/**
	 * Maps a device key code to a game key index; a negative code is made positive first, and any
	 * unmapped code gives 0.
	 */
	static byte Game_translateKeyCode(int keyCode)
	{
		byte i = 0;
		if(keyCode <= 0)
		{
			keyCode = -keyCode;
		}
		if(keyCode == ADActivity.DEVICE_UP_ARROW||keyCode == ADActivity.DEVICE_NUM2 )
		{
			i = ADActivity.GKEY_UP;
		}
		else if(keyCode == ADActivity.DEVICE_LEFT_ARROW||keyCode == ADActivity.DEVICE_NUM4)
		{
			i = ADActivity.GKEY_LEFT;
		}
		else if(keyCode == ADActivity.DEVICE_RIGHT_ARROW||keyCode == ADActivity.DEVICE_NUM6)
		{
			i = ADActivity.GKEY_RIGHT;
		}
		else if(keyCode == ADActivity.DEVICE_DOWN_ARROW||keyCode == ADActivity.DEVICE_NUM8)
		{
			i = ADActivity.GKEY_DOWN;
		}
		else if(keyCode == ADActivity.DEVICE_LEFT_SOFT)
		{
			i = ADActivity.GKEY_SOFTLEFT;	//     左软键
		}
		else if(keyCode == ADActivity.DEVICE_RIGHT_SOFT)
		{
			i = ADActivity.GKEY_SOFTRIGHT;	//     右软键
		}
		else if(keyCode == ADActivity.DEVICE_MIDDLE||keyCode == ADActivity.DEVICE_NUM5) 
		{
			i = ADActivity.GKEY_FIRE;	//     中键
		}
		else if(keyCode == ADActivity.DEVICE_JING)	
		{
			i = ADActivity.GKEY_JING;	
		}
		else if(keyCode == ADActivity.DEVICE_XING)		
		{
			i = ADActivity.GKEY_XING;
		}
		else if(keyCode == ADActivity.DEVICE_ZERO)
		{
			i = ADActivity.GKEY_ZERO;
		}
		return i;
	}
	static void setControl(boolean c)
	{
		s_control = c;	
	}
	
	
	/**
	 * Marks the key and GKEY_ALLKEY as down; ignored while s_control is false.
	 */
	protected void keyPressed(int key) {
		
		if(s_control)
		{
			byte i = Game_translateKeyCode(key);
			if(i < s_allKey.length && i != 0)//AND 0为MISC，无意义
			{
				s_allKey[i] = true;
				s_allKey[ADActivity.GKEY_ALLKEY] = true;
			}
		}
	}

	
	/**
	 * Lifting any mapped key also clears GKEY_ALLKEY, even if another key is still down.
	 */
	protected void keyReleased(int key) {
		
		if(s_control)
		{
			byte i = Game_translateKeyCode(key);
			if(i < s_allKey.length && i != 0)//AND 0为MISC，无意义
			{
				s_allKey[i] = false;
				s_allKey[ADActivity.GKEY_ALLKEY] = false;
			}
		}
	}
	

	/**
	 * Turns touches into the same key flags the update methods read on the next frame: a press
	 * sets flags by screen and sub-state, a lift clears them and finishes a drag from the shop,
	 * and a move drags the hand during war.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int X = (int)event.getX();
		int Y = (int)event.getY();

		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				switch(s_gameState)
				{
					case ADActivity.GAME_SOUND:
						if(ptInRect(X,Y,ADActivity.SOFT_LEFT_RECT))
						{
							s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
						}
						else if(ptInRect(X,Y,ADActivity.SOFT_RIGHT_RECT))
						{
							s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
						}
						break;
					case ADActivity.GAME_SPLASH:
						if(ptInRect(X,Y,ADActivity.SOFT_RIGHT_RECT))
						{
							s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
						}
						break;
					case ADActivity.GAME_MENU:
						// A touch while the no-record image shows only hides it.
						if(is_draw_norecode)
						{
							is_draw_norecode = false;
							return super.onTouchEvent(event);
						}
						for(int i = 0 ; i < rect_menus.length;i++)
						{
							if(ptInRect(X,Y,rect_menus[i]))
							{
								// Touching a menu item selects it and presses FIRE, so updateMenu
								// opens it on the next frame.
								s_menu_select = i;
								s_allKey[ADActivity.GKEY_FIRE] = true;
								break;
							}
						}
						break;
					case ADActivity.GAME_INGAME: 
						if(ptInRect(X,Y,ADActivity.SOFT_LEFT_RECT))
						{
							s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
						}
						switch(s_inGame_state)
						{
							// Any touch during the opening animation or the talk acts as soft-left
							// and moves the battle on.
							case ADActivity.IN_START: 
							case ADActivity.IN_TALK:
								s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
								break;
							case ADActivity.IN_WAR: 
								if(!s_shop)
								{
									if(s_level == 0)
									{
										if(ptInRect(X,Y,rect_teach))
										{
											s_allKey[ADActivity.GKEY_FIRE] = true;
										}
										if(s_teachStep == 13)
										{
											if(ptInRect(X,Y,ADActivity.SOFT_LEFT_RECT))
											{
												setInGameState(ADActivity.IN_MENU);
											}
										}
										if(s_teachStep > 6)
										{
											// Touching a head opens the buy picker for that animal
											// and starts the drag at the touch point in map
											// coordinates, screen x minus the view's offset.
											for(int i = 0; i < anis_head.length; i++)
											{
												int w = anis_head[0].getWidth();
												int h = anis_head[0].getHeight();
												int offw = ADActivity.ANIS_HEAD_OFFW;
												int num = 5;
												if(ptInRect(X,Y,ADActivity.SCREEN_WIDTH - (num - i) * w - (num - i) * offw, ADActivity.SCREEN_HEIGHT - h, w, h))
												{
													s_shop_point = i;
													s_shop_state = ADActivity.SHOP_STATE_BUY;
													s_shop = true;
													s_map.m_handx = X - s_map.m_viewx;						
													s_map.m_handy = Y ; 
													break;
												}
											}
											checkHand_XY(X,Y);
										}
										break;
									}
									for(int i = 0; i < anis_head.length; i++)
									{
										int w = anis_head[0].getWidth();
										int h = anis_head[0].getHeight();
										int offw = ADActivity.ANIS_HEAD_OFFW;
										int num = 5;
										if(ptInRect(X,Y,ADActivity.SCREEN_WIDTH - (num - i) * w - (num - i) * offw, ADActivity.SCREEN_HEIGHT - h, w, h))
										{
											s_shop_point = i;
											s_shop_state = ADActivity.SHOP_STATE_BUY;
											s_shop = true;
											s_map.m_handx = X - s_map.m_viewx;						
											s_map.m_handy = Y ; 
											break;
										}
									}
									checkHand_XY(X,Y);
									if(ptInRect(X,Y,rect_shopmenu))
									{
										// Opening the store from battle saves and stops timer 2,
										// as the pause menu does, so no enemy spawns meanwhile.
										counter_2 = s_allTimer[2];
										countStop(2);
										setGameState(ADActivity.IN_AISHOP);
									}
									break;
								}
								switch(s_shop_state)
								{
									case ADActivity.SHOP_STATE_BULLET:
										int max = 3;
										if(ptInRect(X,Y,rect_nextright))
										{
											s_shop_point = s_shop_point == max? 0: s_shop_point + 1;
										}
										if(ptInRect(X,Y,rect_nextleft))
										{
											max = 3;
											s_shop_point = s_shop_point == 0? max : s_shop_point - 1;
										}
										if(ptInRect(X,Y,rect_buy))
										{
											setAniBollet();
											s_shop = false;
											s_shop_point = 0;
											break;
										}
										if(ptInRect(X,Y,ADActivity.SOFT_RIGHT_RECT))
										{
											s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
										}
										break;
									case ADActivity.SHOP_STATE_NOMONEY:
										s_allKey[ADActivity.GKEY_FIRE] = true;
										break;
								}
								break;
							case ADActivity.IN_HELP: 
								if(ptInRect(X,Y,rect_helpleft))
								{
									s_allKey[ADActivity.GKEY_LEFT] = true;
									break;
								}
								if(ptInRect(X,Y,rect_helpright))
								{
									s_allKey[ADActivity.GKEY_RIGHT] = true;
									break;
								}
								if(ptInRect(X,Y,ADActivity.SOFT_RIGHT_RECT))
								{
									s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
								}
								break;
							case ADActivity.IN_WIN: 
							case ADActivity.IN_FAILD: 
								s_allKey[ADActivity.GKEY_FIRE] = true;
								break;
							case ADActivity.IN_MENU: 
								// Rows of the pause menu are hit-tested as a fifth of img_pause's
								// height plus 9 pixels each, starting 126 pixels left of center.
								int startx = ADActivity.SCREEN_WIDTH_HALF - 126;	
								int starty = ADActivity.INMENU_START_Y;
								int w = img_pause.getWidth();
								int smallh = img_pause.getHeight() / 5 + 9;
								for(int i = 0; i < 5; i++)
								{
									if(ptInRect(X,Y,startx,starty+i*smallh,w,smallh))
									{
										s_menu_select = i;
										s_allKey[ADActivity.GKEY_FIRE] = true;
										break;
									}
								}
								break;
						}
						break;
					case ADActivity.GAME_FARM: 
						if(ptInRect(X,Y,ADActivity.SOFT_RIGHT_RECT))
						{
							s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
						}
						if(ptInRect(X,Y,ADActivity.SOFT_LEFT_RECT))
						{
							s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
						}
						switch(s_farmState)
						{
							case ADActivity.FARM_STATE_NORMAL: 
								// Converts the touch to grid cells: with cells 100 wide and 60
								// tall, a point 150 right and 70 below the grid origin gives
								// column 1, row 1 and plot 4; a second touch on the same plot
								// presses FIRE.
								int sp_x = X - ADActivity.FARM_HAND_X + 43;
								int sp_y = Y - ADActivity.FARM_HAND_Y + 23;
								int smallw = ADActivity.FARM_HAND_OFF_X + 10;
								int smallh = ADActivity.FARM_HAND_OFF_Y - 4;
								if(sp_x >= 0 && sp_y >= 0 && sp_x <= smallw*3 && sp_y <= smallh*4)
								{
									int col = sp_x / smallw;
									int row = sp_y / smallh;
									int index = col + row*3;
									if(index <= 11)
									{
										s_farmhand = index;
										if(lastindex == index)
										{
											s_allKey[ADActivity.GKEY_FIRE] = true;
										}
										lastindex = index;
									}
								}
								break; 
							case ADActivity.FARM_STATE_BUY: 
								if(ptInRect(X,Y,rect_buy))
								{
									s_allKey[ADActivity.GKEY_FIRE] = true;
								}
								if(ptInRect(X,Y,rect_nextright))
								{
									s_allKey[ADActivity.GKEY_RIGHT] = true;
								}
								if(ptInRect(X,Y,rect_nextleft))
								{
									s_allKey[ADActivity.GKEY_LEFT] = true;
								}
								break;
							case ADActivity.FARM_STATE_SELL: 
								// The yes box is 135 by 45 at 5 and 35 pixels from the prompt's
								// corner and the no box sits 46 pixels lower; a touch selects, and
								// touching the choice already selected at the last lift confirms
								// it.
								if(ptInRect(X,Y,p_sx+5,p_sy+35,135,45))
								{
									s_sellPlant = true;
									if(lastsell == s_sellPlant)
									{
										s_allKey[ADActivity.GKEY_FIRE] = true;
										break;
									}
								}
								if(ptInRect(X,Y,p_sx+5,p_sy+35+46,135,45))
								{
									s_sellPlant = false;
									if(lastsell == s_sellPlant)
									{
										s_allKey[ADActivity.GKEY_FIRE] = true;
										break;
									}
								}
								break;
							case ADActivity.FARM_STATE_NOMONEY: 
								s_allKey[ADActivity.GKEY_FIRE] = true;
								break;
						}
						break;
					case ADActivity.GAME_EFFORT: 
						if(ptInRect(X,Y,ADActivity.SOFT_RIGHT_RECT))
						{
							s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
						}
						if(ptInRect(X,Y,rect_effortleft))
						{
							s_allKey[ADActivity.GKEY_LEFT] = true;
						}
						if(ptInRect(X,Y,rect_effortright))
						{
							s_allKey[ADActivity.GKEY_RIGHT] = true;
						}
						break;
					case ADActivity.GAME_HELP: 
						if(ptInRect(X,Y,ADActivity.SOFT_RIGHT_RECT))
						{
							s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
						}
						if(ptInRect(X,Y,rect_helpleft))
						{
							s_allKey[ADActivity.GKEY_LEFT] = true;
						}
						if(ptInRect(X,Y,rect_helpright))
						{
							s_allKey[ADActivity.GKEY_RIGHT] = true;
						}
						break;
					case ADActivity.GAME_ABOUT: 
						if(ptInRect(X,Y,ADActivity.SOFT_RIGHT_RECT))
						{
							s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
						}
						break;
					case ADActivity.GAME_TECH: 
						switch(s_techState)
						{
							case ADActivity.GAME_TECH_NORMAL: 
								if(ptInRect(X,Y,ADActivity.SOFT_LEFT_RECT))
								{
									s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
								}
								if(ptInRect(X,Y,ADActivity.SOFT_RIGHT_RECT))
								{
									s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
								}
								if(ptInRect(X,Y,rect_effortleft))
								{
									s_allKey[ADActivity.GKEY_LEFT] = true;
								}
								if(ptInRect(X,Y,rect_effortright))
								{
									s_allKey[ADActivity.GKEY_RIGHT] = true;
								}
								if(ptInRect(X,Y,rect_shopmenu))
								{
									setGameState(ADActivity.IN_AISHOP);
								}
								break;
							case ADActivity.GAME_TECH_UP: 
								if(ptInRect(X,Y,rect_techshi))
								{
									s_sellPlant = true;
									if(lastsell == s_sellPlant)
									{
										s_allKey[ADActivity.GKEY_FIRE] = true;
									}
								}
								if(ptInRect(X,Y,rect_techfou))
								{
									s_sellPlant = false;
									if(lastsell == s_sellPlant)
									{
										s_allKey[ADActivity.GKEY_FIRE] = true;
									}
								}
								break;
							case ADActivity.GAME_TECH_NO:
							case ADActivity.GAME_TECH_MAX:
								s_allKey[ADActivity.GKEY_FIRE] = true;
								break;
						}
						break;
					case ADActivity.GAME_SECOND_SURE:
						// The upper box answers yes (0) and the lower one no (1); both press
						// soft-left so updateSecond acts on the choice.
						if(ptInRect(X,Y,ADActivity.SCREEN_WIDTH_HALF-ADActivity.STR_W * 4,ADActivity.SECOND_SHIFOU_Y-28, ADActivity.STR_W*8, 42))
						{
							s_secondtemp = 0;
							s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
						}
						if(ptInRect(X,Y,ADActivity.SCREEN_WIDTH_HALF-ADActivity.STR_W * 4,ADActivity.SECOND_SHIFOU_Y-28+42+3, ADActivity.STR_W*8, 42))
						{
							s_secondtemp = 1;
							s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
						}
						break;
					case ADActivity.IN_AISHOP: 
						if(ptInRect(X,Y,ADActivity.SOFT_RIGHT_RECT))
						{
							s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
						}
						else if(ptInRect(X,Y,rect_shop_tech))
						{
							myhandler.sendEmptyMessage(2);
						}
						else if(ptInRect(X,Y,rect_shop_money))
						{
							myhandler.sendEmptyMessage(3);
						}
						else if(ptInRect(X,Y,rect_shop_libao))
						{
							myhandler.sendEmptyMessage(4);
						}
						else if(ptInRect(X,Y,rect_shop_bread))
						{
							myhandler.sendEmptyMessage(5);
						}
						else if(ptInRect(X,Y,rect_shop_fru))
						{
							myhandler.sendEmptyMessage(6);
						}
						else if(ptInRect(X,Y,rect_shop_ani))
						{
							myhandler.sendEmptyMessage(7);
						}
						else if(ptInRect(X,Y,rect_shop_man))
						{
							myhandler.sendEmptyMessage(8);
						}						
						break;
				}
				break;
			case MotionEvent.ACTION_UP:
				releaseAllKey();
				
				// Keeps the choice at lift, so a following press can tell whether the same choice
				// was touched twice.
				lastsell = s_sellPlant;
				switch(s_gameState)
				{
					case ADActivity.GAME_INGAME: 
						switch(s_inGame_state)
						{
							case ADActivity.IN_WAR: 
								if(s_shop)
								{
										switch(s_shop_state)
										{
											case ADActivity.SHOP_STATE_BUY:	
											case ADActivity.SHOP_STATE_BUY_OLD: 
												s_map.m_handx = X - s_map.m_viewx;						
												s_map.m_handy = Y ; 
												// Dropping a dragged head inside the field places or
												// revives the animal, or opens the no-bread notice;
												// dropping outside cancels the shop.
												if(checkHands_XY())	
												{
													if(getBreadNum() >= ADActivity.ANI_PRICE[s_shop_point])
													{
														// After a revival addAnimal still runs, but it finds
														// the cell taken and returns, so bread is paid only
														// once.
														if(checkDead())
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
														s_shop_state = ADActivity.SHOP_STATE_NOMONEY;
														countStart(3);
														releaseAllKey();
													}
												}
												else
												{			
													s_shop = false;
													s_shop_point = 0;
												}
												return super.onTouchEvent(event);
										}
										break;
								}
								break;
						}
						break;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				switch(s_gameState)
				{
					case ADActivity.GAME_INGAME: 
						switch(s_inGame_state)
						{
							case ADActivity.IN_WAR: 
								// While the fruit picker is open the hand stays put; otherwise it
								// follows the finger in map coordinates.
								if(s_shop_state == ADActivity.SHOP_STATE_BULLET)   
									break;
								s_map.m_handx = X - s_map.m_viewx;						
								s_map.m_handy = Y ; 
								break;
						}
						break;
				}
	
				break;
		}
		return super.onTouchEvent(event);
	}

	
	/**
	 * True when the cell under the hand, worked out as in addAnimal, holds a dead animal; outside
	 * the 5 by 3 field it gives false.
	 */
	boolean checkDead()
	{
		boolean dead = false;
		int x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
		int y = (s_map.m_handy - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
		if(x > 4)	x = 4;
		if(x<0||x>4||y<0||y>2) return false;
		if(s_ani_stay[y][x] != -1)
		{
			Animal temp = (Animal)s_vec_animal.elementAt(s_ani_stay[y][x]);
			if(temp.m_dead)
			{
				dead = true;
			}
		}
		return dead;
	}

	/**
	 * Edges are excluded: a point exactly on the left or top edge misses.
	 */
	public boolean ptInRect(int dx,int dy,int x,int y,int w,int h)
	{
		if(dx > x && dx < x +w&&dy > y&&dy < y+h)
		{
			return true;
		}
		return false;
	}
	public boolean ptInRect(int dx,int dy,Rect destRect)
	{
		Rect tempRect = destRect;
		if(dx>tempRect.left&&dx<tempRect.right&&dy>tempRect.top&&dy<tempRect.bottom)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * True when the hand lies in the field area, x from 40 to 360 in map coordinates and y from
	 * MAP_START_Y to MAP_ENDY, edges included.
	 */
	boolean checkHands_XY()
	{ 
		int middle;
		middle = 360;
		if(s_map.m_handx >= 40 && s_map.m_handx <= middle 
				&& s_map.m_handy >= ADActivity.MAP_START_Y && s_map.m_handy <= ADActivity.MAP_ENDY )
		{			
				return true;
		}
		return false;
	}
	/**
	 * Checks the touched cell in the field: a dead animal switches the shop to revival, a living
	 * hamster or a dying animal is ignored, and any other living animal opens the fruit picker
	 * with the hand placed on it.
	 */
	void checkHand_XY(int x1,int y1)
	{
		int handx;		
		int middle;		
		int x,y;		
		middle = 360;
		handx = x1 - s_map.m_viewx;
		if(handx >= 40 && handx <= middle 
				&& y1 >= ADActivity.MAP_START_Y && y1 <= ADActivity.MAP_ENDY )
		{			
			// Cells start 40 pixels into the map, so a touch at 40 + 2 * MAP_BIGSIZE falls in
			// column 2.
			x = (handx - 40) / ADActivity.MAP_BIGSIZE;
			y = (y1 - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
			if(x < 5 && y < 3)
			{
				if(s_ani_stay[y][x] != -1)
				{
					Animal temp = (Animal)s_vec_animal.elementAt(s_ani_stay[y][x]);
					if(temp.m_dead)
					{
						s_shop_state = ADActivity.SHOP_STATE_BUY_OLD;
					}
					else if(temp.m_type == ADActivity.ANI_TYPE_HAMSTER || temp.m_action == ADActivity.ANI_ACTION_DEAD) return;
					else
					{
						s_shop = true;
						s_shop_state = ADActivity.SHOP_STATE_BULLET;
						s_map.m_handx = handx;
						s_map.m_handy = y1;
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Opens the confirm panel below the screen; the dialog type waits in s_secondtemp until the
	 * slide-in ends.
	 */
	static void goToSecond(int type)
	{
		s_second_y = ADActivity.SCREEN_HEIGHT;	
		s_secondtemp = type;	
		s_secondtype = 0;
		setGameState(ADActivity.GAME_SECOND_SURE);
	}
	
	/**
	 * Slides the panel up by SECOND_UI_V per frame, then asks the question for its type; up or
	 * down flips between yes and no, and confirming yes carries out the action while no returns to
	 * the previous state.
	 */
	static void updateSecond(Graphics g)
	{
		if(s_secondtype == 1)	
		{
			t_FillRect(g, Color.BLACK, 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT - ADActivity.SECOND_UI_H);
			g.drawColor(Color.BLACK);
			g.drawImage(img_load, ADActivity.SCREEN_WIDTH_HALF - 60, ADActivity.SCREEN_HEIGHT_HALF - 60 , ADActivity.ANCHOR_VH);
		}
		ADUI.drawTriRect(g, 0, s_second_y, ADActivity.SCREEN_WIDTH, ADActivity.SECOND_UI_H);
		switch(s_secondtype)
		{
			case 0:		
						s_second_y -= ADActivity.SECOND_UI_V;
						if(s_second_y <= ADActivity.SECOND_END_Y)
						{
							s_second_y = ADActivity.SECOND_END_Y;
							// At the end of the slide the waiting type becomes the dialog's type
							// and the choice starts at yes.
							s_secondtype = s_secondtemp;
							s_secondtemp = 0;
						}
			break;
			case 1:		
						ADUI.drawStr(g, "您确定要退出?", Color.BLACK, ADActivity.SECOND_STRY);
			break;
			case 2:
						ADUI.drawStr(g, "您确定要返回主菜单?", Color.BLACK, ADActivity.SECOND_STRY);
			break;
			case 3:
						ADUI.drawStr(g,"您确定要退出?",Color.BLACK,ADActivity.SECOND_STRY);
			break;
			case 4:	
						ADUI.drawStr(g,"您确定要删除存档?",Color.BLACK,ADActivity.SECOND_STRY);
			break;
		}
		if(s_secondtype != 0)	
		{
			t_DrawFiveStr(g, Color.WHITE, Color.RED, "是",ADActivity.SCREEN_WIDTH_HALF - (ADActivity.STR_W >> 1),ADActivity.SECOND_SHIFOU_Y,17);
			t_DrawFiveStr(g, Color.WHITE, Color.RED, "否",ADActivity.SCREEN_WIDTH_HALF - (ADActivity.STR_W >> 1), ADActivity.SECOND_SHIFOU_Y + 30 + ADActivity.SECOND_SHIFOU_OFF,17);
			if(checkKeyPress(ADActivity.GKEY_DOWN) || checkKeyPress(ADActivity.GKEY_UP))
			{
				s_secondtemp = s_secondtemp == 0 ? 1:0;
				releaseAllKey();
			}
		}
		
		if(checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE))
		{
			// Pressing confirm during the slide finds the nonzero type still in s_secondtemp and
			// so returns as if no were chosen.
			if(s_secondtemp == 0)
			{					
				switch(s_secondtype)
				{
					case 1: 
						setGameState(ADActivity.GAME_EXIT);
						break;
					case 2: 
						setGameState(ADActivity.GAME_LOAD_MAINMENU);
						break;
					case 3: 
						setGameState(ADActivity.GAME_EXIT);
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
	public void setGameListener(Game_Listener listener)
	{
		ADView800.listener = listener;
	}
	
	/**
	 * Turns message codes into listener calls: 2 to 8 are the store tiles in the order of their
	 * touch boxes, 9 and 14 are the two other actions, and other codes are ignored.
	 */
	static Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int action = msg.what;
			 switch (action)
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
			 case 14: 
				 listener.sureExitGame();
				 break;
			 }
		}
	};

}
