/*
 * Runs the game's screens as a state machine kept in static fields. A background thread locks the
 * surface canvas about every GAME_COUNT milliseconds and calls onDraw, which passes it to
 * renderAD; renderAD picks an update method from s_gameState, and that method both draws and
 * reacts to the virtual keys in s_allKey. Touches are turned into those key flags in onTouchEvent,
 * and handlers clear them with releaseAllKey once acted on. Loading screens run one numbered
 * loader step per frame and switch state at their last step. Progress is kept in preferences
 * through shared, and shop taps reach the registered Game_Listener through a Handler.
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

public class ADView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	
	 /**
	  * Holds s_sellPlant as it was at the last finger lift, so a yes/no prompt fires only when the
	  * same choice is tapped a second time.
	  */
	 boolean lastsell=false;
	 /**
	  * Context from the constructor; createBmp and the music calls read resources through it.
	  */
	 public static Context ct;
	 /**
	  * Drawing wrapper built from the canvas of the first onDraw call and reused on every later
	  * frame.
	  */
	 public static Graphics g;
	 public static Thread gameThread ;
	 /**
	  * Loop condition of run; cleared to end the game thread and set again just before a new one
	  * starts.
	  */
	 public static boolean flag=false;
	 /**
	  * While true, run skips countUp, so every frame timer holds its value even though frames are
	  * still drawn.
	  */
	 public static boolean isPause=false;
	 public static Game_Listener listener;
	 SurfaceHolder surfaceHolder ;
	static Bitmap[] anis_head;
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
	static Rect[] rect_menus;
	static SpriteX spx_effort;
	static SpriteX spx_farm;
	static SpriteX spx_hand;
	static SpriteX spx_ui;
	static SpriteX spx_ui_menu;
	static SpriteX spx_win;
	static Bitmap[] xuan;
	/**
	 * Start time of the current frame, used by run to work out how long to sleep.
	 */
	static long s_frameTimer = 0;
	static SpriteX spx_logo = null;   
	/**
	 * deltaX and deltaY shift the top status panel and its counters away from screen centre in
	 * drawUI and updateUI.
	 */
	private static int deltaX = 122;
	private static int deltaY = 48;
	static int level = 0;
	static boolean isRms = false;
	static boolean s_debug = false;
	// 调试用
	static byte s_debugCount = 0;
	/**
	 * The constructor replaces this start value with GAME_TIANYI_LOGO, because initAll returns
	 * true in every case.
	 */
	static int s_gameState = ADActivity.GAME_LOAD_MAINMENU;
	/**
	 * Previous state recorded by setGameState; backGameState returns to it, and updateSound uses
	 * it to tell the first visit after the logo from a visit from the menu.
	 */
	static int s_lastState = ADActivity.GAME_LOGO;
	/**
	 * Step counter of the active loader; setGameState resets it to 0 for states numbered 20 or
	 * more, and each loader call increments it once.
	 */
	static int s_loadStep = 0;
	static Random s_random = null;  
	/**
	 * One flag per virtual key, plus the GKEY_ALLKEY slot that is set while any key is held.
	 */
	static boolean[] s_allKey = null;
	/**
	 * Frame counters: 0 means stopped, and any value from 1 up means running (see countUp and
	 * getTime).
	 */
	static int[] s_allTimer = new int[ADActivity.GAME_COUNTER_ALL];
	static Skill s_skill = null;
	static AllEffort s_allEffort = null;
	static boolean s_sellPlant = false;
	static SpriteX[] spx_aciton_fru = null;
	static SpriteX[] spx_man = null;
	static SpriteX[] spx_ani = null;
	static SpriteX spx_spe = null;
	static Bitmap[] img_ani = null; // 出场吉祥物（动画）
	static Bitmap[] img_fru = null; // 出场吉祥物（果实）
	static SpriteX spx_321 = null;
	static Bitmap bit_tianyilogo = null;
	static boolean s_showLogo = true;
	static Bitmap img_sound = null;
	static Bitmap img_sound2 = null;
	static int s_sound = 0;
	static Bitmap img_command = null;
	static SpriteX spx_map = null;// 地图块
	static int[] s_fruit_num = new int[5];// 金币，果实1~4
	static int s_fruit_count = 0;// 金币增长
	static int s_fruit_v = ADActivity.FRUIT_COUNT_V; // 金币 的速度
	static int[] s_copy_fruit = null;// 草丛果实的个数，分为五种金币，果实1~4
	static int s_shop_point = 0;
	/**
	 * True while the in-game shop panel is open; setShop flips it.
	 */
	static boolean s_shop = false;
	static int s_shop_state = ADActivity.SHOP_STATE_BUY;
	static int s_randomMoney = 0;
	// 加载图片
	static Bitmap img_back = null;
	static Bitmap img_leaf = null;
	static int s_inGame_state = ADActivity.IN_START;
	static int s_old_ingame = 0;
	/**
	 * Id of the last track started by either snd_play overload.
	 */
	static int music_id = -1;
	/**
	 * Index into LOAD_LOG of the tip shown on the current loading screen, drawn when a loading
	 * state is entered.
	 */
	static int s_randstr = 0;
	// 主菜单
	static int s_menu_select = 0;
	static Bitmap img_backGround = null;
	/**
	 * Set when Continue finds no level played; the menu then shows bit_recode and ignores keys
	 * until the next touch clears it.
	 */
	static boolean is_draw_norecode = false;
	/**
	 * Set by the farm loader when no level has been played; the farm's start key then goes to the
	 * first-game loader and shows img_go instead of img_go2.
	 */
	static boolean is_draw_norecode2 = false;
	// 进入科技
	static Bitmap img_go2 = null;// 进入科技
	static Bitmap bit_recode = null;// 无存档
	static int s_techSelect = 0;
	static int s_techState = ADActivity.GAME_TECH_NORMAL;// 科技状态
	static int s_tech_num = 0; // 科技点数
	static SpriteX spx_skill = null;
	static Bitmap img_tech = null;
	// 教学
	static int s_teachStep = 0;
	// 农场
	static int s_farmState = ADActivity.FARM_STATE_NORMAL;
	static Bitmap img_go = null;
	/**
	 * Selected farm plot, 0..11, in a grid three plots wide: column is index % 3 and row is index
	 * / 3.
	 */
	static int s_farmhand = 0;
	static int s_farmhand_x = 0;
	static int s_farmhand_y = 0;
	/**
	 * One row per plot: [0] is the plant type or FARM_NUM_NULL when empty, [1] is a second field
	 * passed to Plant.
	 */
	static int[][] s_farm_fruit = null; // 存放种子信息
	/**
	 * Plant objects shown on the farm; initFarm rebuilds it from s_farm_fruit.
	 */
	static Vector s_vec_plant = null;
	/**
	 * Saves or loads progress in the "AD" preferences through record, laid out as: 1..10 the ten
	 * skills; 11..30 the achievements, each of the ten as its hundreds then the rest; 31..54 the twelve
	 * farm plots as type then second field; 55 tech points; 56 money; 57 level. Slot 0 is unused.
	 * With which == 1 a save writes only the activation flag. Returns false only when loading and
	 * no save exists.
	 */
	public static boolean shared(boolean save,int which) // 存档读档的方法
	{
		// Indexes 1..57 are used, so 58 slots.
		int[] record = new int[58];
		Context context = ADActivity.activity;		
		SharedPreferences sp =context.getSharedPreferences("AD", Context.MODE_PRIVATE);
		if(save) // 如果是存档
		{
			System.out.println("存档");
			Log.i("tag1","cun dang !");
			for(int i=0; i<10;i++)
			{
				// Each skill value is narrowed to a byte before it is stored.
				record[1+i] = (byte) (s_skill.saveByRms(i));
			}
			for(int i=0; i<20;i++)
			{
				// i / 2 picks the achievement and i % 2 == 0 asks for its first part; for i = 7
				// that is achievement 3, second part.
				record[11+i] = (byte)(s_allEffort.saveByRms(i/2, i%2==0));
			}
			for(int i=0; i<24;i++)
			{
				// i / 2 is the plot and i % 2 its field; i = 5 stores plot 2's second field.
				record[31+i] = (byte) s_farm_fruit[i/2][i%2];
			}
			// Tech points and money are kept as the full int. Every other field is narrowed to a
			// byte, so values outside -128..127 wrap before being stored.
			record[55] = s_tech_num;
			record[56] = s_money;
			record[57] = (byte) s_level;
			
			if(which==1){
				sp.edit().putBoolean("activate",ADActivity.is_activate_game).commit();
			}else{
				// The isrms flag is what a later load checks first, so it is written on every full
				// save; each put is committed on its own.
				sp.edit().putBoolean("isrms",true).commit();
				for(int i=0; i<10;i++)
				{
					sp.edit().putInt("skill"+i,record[1+i]).commit();
				}
				for(int i=0; i<20;i++)
				{
					sp.edit().putInt("effort"+i,record[11+i]).commit();
				}
				for(int i=0; i<24;i++)
				{
					sp.edit().putInt("plant"+i,record[31+i]).commit();
				}	
				sp.edit().putInt("tech_num",record[55] ).commit();
				sp.edit().putInt("money",record[56]).commit();
				sp.edit().putInt("level",record[57]).commit();
			}
				
		
		}
		else // 如果是读档
		{
			System.out.println("读档");
			Log.i("tag1","du dang !");
			// Falls back to the current isRms when the key is missing.
			isRms = sp.getBoolean("isrms",isRms);
			if(!isRms)  //如果没存档
			{
				return false ;
			}			
			for(int i=0; i<10;i++)
			{
				// Missing keys fall back to the zeros already in record.
				record[1+i] = sp.getInt("skill"+i,record[1+i]);
			}
			for(int i=0; i<20;i++)
			{
				record[11+i] = sp.getInt("effort"+i,record[11+i]);
			}
			for(int i=0; i<24;i++)
			{
				record[31+i] = sp.getInt("plant"+i,record[31+i]);
			}	
			record[55] = sp.getInt("tech_num",record[55]);
			record[56] = sp.getInt("money",record[56]);
			record[57] = sp.getInt("level",record[57]);
			
			for(int i=0; i<10;i++)
			{
				// Skills are restored before achievements and plots, each from its own slice of
				// record.
				s_skill.initByRms(i,record[1+i]);
			}
			// initByRms receives each achievement's hundreds, then the rest.
			for(int i=0; i<20;i++)
			{
				s_allEffort.initByRms(i/2, (byte) record[11+i]);
			}
			for(int i=0; i<24;i++)
			{
				// Same plot/field split as the save loop.
				s_farm_fruit[i/2][i%2] = record[31+i];
			}	
			s_tech_num = record[55];
			s_money = record[56];
			s_level = record[57];
			// Read on every load, whatever which was when the game was last saved.
			ADActivity.is_activate_game =sp.getBoolean("activate",ADActivity. is_activate_game);
		} 
		return true;
	}	
	//进入游戏
	static int s_second_y = 0;
	static int ani_allwidth = 0;
	
	static Bitmap bit_shopmenu = null;
	static Bitmap bit_shopmenu2 = null;
	static Bitmap bit_aishop = null;
	/**
	 * Top-right button that opens the AI shop; touch code tests it during IN_WAR and on the tech
	 * screen.
	 */
	static Rect rect_shopmenu = new Rect(417, 0, 480, 56);
	/**
	 * This and the next six rectangles are the AI shop rows; each tap sends message code 2..8 to
	 * myhandler.
	 */
	static Rect rect_shop_tech = new Rect(70, 90, 228, 130);
	static Rect rect_shop_money = new Rect(70, 150, 228, 190);
	static Rect rect_shop_libao = new Rect(70, 210, 228, 250);
	static Rect rect_shop_bread = new Rect(70, 270, 228, 310);
	static Rect rect_shop_fru = new Rect(250, 90, 410, 130);
	static Rect rect_shop_ani = new Rect(250, 150, 410, 190);
	static Rect rect_shop_man = new Rect(250, 210, 410, 250);
	/**
	 * While true, updateAiShopMenu draws bit_shopmenu2 on every third frame, for 100 frames, then
	 * clears it.
	 */
	static boolean shanshuo =false;
	static int shancount=0;
	static boolean s_is_move = false;
	/**
	 * Snapshot of timer 2 taken when play is paused or the AI shop opens; countStart2 puts it
	 * back.
	 */
	static int counter_2 = 0;
	//游戏内
	static Bitmap img_round = null;
	static Bitmap img_pause = null;
	static SpriteX spx_cd = null;
	/**
	 * Grid [road][column] of indexes into s_vec_animal, or -1 for an empty cell.
	 */
	static int[][] s_ani_stay = null;
	static Vector s_vec_animal = null;
	static Vector s_vec_human = null;
	static int s_level = 0;
	/**
	 * Count of enemies spawned this level, also the index of the next ADD_CODE entry.
	 */
	static int s_round = 0;
	/**
	 * True while ADD_CODE entries remain to spawn; checkGameWin needs it false.
	 */
	static boolean s_isAdd = true;
	static SpriteX spx_dear = null; 
	static SpriteX spx_head = null;
	static Bitmap img_npc = null;
	// 动画
	static int s_splash_bullet_x = 0;
	static int s_SPLASH_BULLET_Y = ADActivity.SPLASH_BULLET_Y;
	static boolean s_splash_bullet = true;
	static SpriteX[] spx_plant = null;
	static SpriteX spx_mouse = null;
	static Bitmap img_car = null;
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
	
	//点击屏幕
	
	static Rect rect_effortleft  = new Rect(ADActivity.SCREEN_WIDTH_HALF-165, ADActivity.SCREEN_HEIGHT-110, ADActivity.SCREEN_WIDTH_HALF-25,ADActivity.SCREEN_HEIGHT-60);
	static Rect rect_effortright = new Rect(ADActivity.SCREEN_WIDTH_HALF+25, ADActivity.SCREEN_HEIGHT-110, ADActivity.SCREEN_WIDTH_HALF+165,ADActivity.SCREEN_HEIGHT-60);
	/**
	 * Yes and No boxes of the tech upgrade prompt; the No box sits 37 px below the Yes box.
	 */
	static Rect rect_techshi = new Rect(ADActivity.SCREEN_WIDTH_HALF+5, ADActivity.SCREEN_HEIGHT_HALF+30, ADActivity.SCREEN_WIDTH_HALF+105, ADActivity.SCREEN_HEIGHT_HALF+30+35);
	static Rect rect_techfou = new Rect(ADActivity.SCREEN_WIDTH_HALF+5, ADActivity.SCREEN_HEIGHT_HALF+30+37, ADActivity.SCREEN_WIDTH_HALF+105, ADActivity.SCREEN_HEIGHT_HALF+30+35+37);

	static Rect rect_helpleft  = new Rect(ADActivity.SCREEN_WIDTH_HALF-200, ADActivity.SCREEN_HEIGHT-70, ADActivity.SCREEN_WIDTH_HALF-30, ADActivity.SCREEN_HEIGHT-20);
	static Rect rect_helpright = new Rect(ADActivity.SCREEN_WIDTH_HALF+30, ADActivity.SCREEN_HEIGHT-70, ADActivity.SCREEN_WIDTH_HALF+200, ADActivity.SCREEN_HEIGHT-20);

	/**
	 * Buy button and page arrows along the bottom edge, shared by the farm shop and the feeding
	 * panel.
	 */
	static Rect rect_buy = new Rect(ADActivity.SCREEN_WIDTH_HALF-115, ADActivity.SCREEN_HEIGHT-90, ADActivity.SCREEN_WIDTH_HALF+115, ADActivity.SCREEN_HEIGHT);
	static Rect rect_nextright = new Rect(ADActivity.SCREEN_WIDTH_HALF+125, ADActivity.SCREEN_HEIGHT-40, ADActivity.SCREEN_WIDTH_HALF+175, ADActivity.SCREEN_HEIGHT);
	static Rect rect_nextleft = new Rect(ADActivity.SCREEN_WIDTH_HALF-175, ADActivity.SCREEN_HEIGHT-40, ADActivity.SCREEN_WIDTH_HALF-125, ADActivity.SCREEN_HEIGHT);
	
	/**
	 * Area a tap must hit to advance a tutorial text page.
	 */
	static Rect rect_teach = new Rect(112,145,280,260);
	/**
	 * Plot touched last, so a second tap on the same plot acts as Fire.
	 */
	static int lastindex=-1;
	static int s_lastaddaniindex = 0;
	static int s_lastaddaniindey = 0;
	
	// 把点击商店产生的消息转给监听器
	static Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int action = msg.what;
			switch (action) {
			case 2:
				ADView.listener.addTech();
				break;
			case 3:
				ADView.listener.addMoney();
				break;
			case 4:
				ADView.listener.experiencePackage();
				break;
			case 5:
				ADView.listener.addBread();
				break;
			case 6:
				ADView.listener.addFruitAttribute();
				break;
			case 7:
				ADView.listener.addAniAttribute();
				break;
			case 8:
				ADView.listener.reduceManAttribute();
				break;
			case 9:
				ADView.listener.noLand();
				break;
			case 10:
				ADView.listener.updateMax();
				break;
			case 14:
				ADView.listener.sureExitGame();
				break;
			}
		}
	};
	 
	public ADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct =context;
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// initAll always returns true, so the view always starts on the GAME_TIANYI_LOGO state.
		if(initAll())
		{
			s_gameState = ADActivity.GAME_TIANYI_LOGO;
		}
	}
	
	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(g==null){
			g =new Graphics(canvas);
		}
		if(g!=null){
			renderAD(g);
		}
	}
	
	@Override
	public void run() {
		// Each pass locks the canvas, draws, advances timers unless paused, then sleeps the rest
		// of GAME_COUNT; if GAME_COUNT were 50 and a frame took 30 ms it would sleep 20 ms.
		while(flag){
			Canvas c = null;
			s_frameTimer = System.currentTimeMillis();
			try {
				
				// The sleep happens while the holder is locked, and the canvas is posted only
				// afterwards in finally, so a frame appears after its wait.
				synchronized (surfaceHolder) 
				{
					c = surfaceHolder.lockCanvas();
					if (c != null) {
						onDraw(c);
					}
					if (!isPause) {
						countUp();
					}
					long temp = System.currentTimeMillis() - s_frameTimer;
					// A frame that ran past GAME_COUNT gets no sleep instead of a negative one.
					if (ADActivity.GAME_COUNT - temp < 0L) {
						temp = 0L;
					} else {
						temp = ADActivity.GAME_COUNT - temp;
					}
					Thread.sleep(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}	
    		}
		}
	}
	
	public static Bitmap createBmp(int id) {
		return BitmapFactory.decodeResource(ct.getResources(), id);
	}
	
	/**
	 * num must not exceed id.length; each entry is decoded through the shared context.
	 */
	public Bitmap[] createBmp(int[] id, int num) {
		Bitmap[] bmp = new Bitmap[num];
		for (int i = 0; i < bmp.length; i++) {
			Resources res = ct.getResources();
			bmp[i] = BitmapFactory.decodeResource(res, id[i]);
		}
		return bmp;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i("tag1", "surfaceChanged!!!!!!!!!!!!");
	}
	
	/**
	 * A new game thread is started each time the surface is created, once the old one has ended.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		flag = false;
		ADActivity.joinLoop(gameThread);
		gameThread = new Thread(this);
		// flag must be true before start, or the new thread's run would leave its loop at once.
		flag = true;
		gameThread.start();
		Log.i("tag1", "surfaceCreated");
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the loop and waits on the thread before the surface goes away.
		flag = false;
		ADActivity.joinLoop(gameThread);
		Log.i("tag1", "surfaceDestroyed!!!!!!!!!!!!");
	}
	
	/**
	 * Each running timer gains one per unpaused frame and wraps back to 1 at GAME_MAXCOUNT, so a
	 * stopped timer (0) never restarts on its own.
	 */
	static void countUp() {
		for (int i = 0; i < s_allTimer.length; i++) {
			if (s_allTimer[i] >= 1) {
				s_allTimer[i]++;
				if (s_allTimer[i] >= ADActivity.GAME_MAXCOUNT)
					s_allTimer[i] = 1;
			}
		}
	}

	/**
	 * True while the timer runs, even on its first frame.
	 */
	static boolean checkStart(int countname) {
		return s_allTimer[countname] > 0;
	}

	static void countStart(int countname) {
		s_allTimer[countname] = 1;
	}

	/**
	 * Resumes from the value saved in counter_2; if that snapshot was 0 the timer stays stopped.
	 */
	static void countStart2(int countname) {
		s_allTimer[countname] = counter_2;
	}
	
	static void countStop(int countname) {
		s_allTimer[countname] = 0;
	}

	/**
	 * Elapsed milliseconds since countStart: a count of 21 with a GAME_COUNT of 50 gives 1000; a
	 * stopped timer gives -GAME_COUNT.
	 */
	static int getTime(int countname) {
		return (s_allTimer[countname] - 1) * ADActivity.GAME_COUNT;
	}
	
	/**
	 * A stopped timer never reports the time as reached, whatever time is.
	 */
	static boolean getTime(int countname, int time) {
		if (s_allTimer[countname] == 0)
			return false;
		return getTime(countname) >= time;
	}
	
	static void controlEffort(int which) 
	{
		controlEffort(which, 1);			
	}
	
	/**
	 * Does nothing before s_allEffort exists, so callers need no null check.
	 */
	static void controlEffort(int which, int num) 
	{	
		if(s_allEffort != null)
		{
			s_allEffort.upTempEffortCount(which, num);
		}		
	}
		
	public static boolean initAll()
	{
		// Fresh random source and key array; every plot starts empty and timer 0 starts for the
		// logo screens.
		s_random = new Random();
		s_allKey = new boolean[ADActivity.GKEY_AMOUNT];
		
		if (spx_logo == null) {
			spx_logo = new SpriteX("/assets/a480/logo.sprite", R.drawable.logo);
		}
		s_farm_fruit = new int [ADActivity.FARM_MAX_RECT][2];
		for(int i=0;i<s_farm_fruit.length;i++){
			for(int j=0;j<s_farm_fruit[0].length;j++){
				s_farm_fruit[i][j]=ADActivity.FARM_NUM_NULL;
			}
		}
		s_skill = new Skill();
		s_allEffort = new AllEffort();
		countStart(0); 
		return true;
	}
	
	/**
	 * Wipes level, money, tech points, skills, achievements and plots, then seeds the same two
	 * starter plots that updateLogo gives a new player.
	 */
	public static void deleteData(){  //清除用户信息
		s_level = 0; //关卡
		s_money =0;
		s_tech_num=0;
		s_skill = null;
		s_allEffort = null;
		removeallfarm();
		s_skill = new Skill();
		s_allEffort = new AllEffort();
		s_farm_fruit[0][0]=4;
		s_farm_fruit[0][1]=0;
		s_farm_fruit[1][0]=0;
		s_farm_fruit[1][1]=1;
	}
	
	 /**
	  * Outlines text by drawing it in colorn one pixel left, right, up and down, then in colorw on
	  * top.
	  */
	 public static void t_DrawFiveStr(Graphics g ,int colorw,int colorn ,String str, int x, int y, int anchor) {
			g.setColor(colorn);
			g.drawString(str, x - 1, y, anchor);
			g.drawString(str, x + 1, y, anchor);
			g.drawString(str, x, y - 1, anchor);
			g.drawString(str, x, y + 1, anchor);
			g.setColor(colorw);
			g.drawString(str, x, y, anchor);
	}
	 
	public static void t_DrawRect(Graphics g, int color, int x, int y, int w,
			int h) {
		g.setColor(color);
		g.drawRect(x, y, w, h);
	}
	
	public static void t_DrawArc(Graphics g, int color, int x, int y, int r) {
		g.setColor(color);
		// Passes r << 1 as width and height, so r acts as a radius here, while t_FillArc passes r
		// as the full size.
		g.drawArc(x, y, r << 1, r << 1, 0, 360);
	}
	
	public static void t_FillRect(Graphics g, int color, int x, int y, int w,
			int h) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
		// The clip is reset after the fill, so later draws are not held to an earlier clip.
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
	}
	
	public static void t_FillRdRect(Graphics g, int color, int x, int y, int w,
			int h) {
		g.setColor(color);
		g.fillRoundRect(x, y, w, h, 16, 16);
	}
	
	public static void t_drawLine(Graphics g, int color, int x, int y, int x2,
			int y2) {
		g.setColor(color);
		g.drawLine(x, y, x2, y2);
	}
	
	public static void t_FillArc(Graphics g, int color, int x, int y, int r) {
		g.setColor(color);
		g.fillArc(x, y, r, r, 0, 360);
	}
	
	/**
	 * Shop panel for seeds: s_shop_point, 0..4, indexes the picture, name, hardness, weight and
	 * price tables.
	 */
	static void drawPlantHead(Graphics g) {
		g.drawImage(img_yuan, 5, ADActivity.SCREEN_HEIGHT-50,0);
		int y = ADActivity.MAP_UI_Y + 50;
		g.setClip(ADActivity.FARM_FRU_X, y, img_fru[s_shop_point].getWidth(),
				img_fru[s_shop_point].getHeight());
		g
				.drawImage(img_fru[s_shop_point], ADActivity.FARM_FRU_X ,
						y, 17);
		int sx = ADActivity.SHOP_POINT_X - 15;
		int sy = ADActivity.MAP_UI_Y + 10;
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		drawJT(g, ADActivity.SCREEN_WIDTH_HALF+125,ADActivity.SCREEN_HEIGHT - 20);
		drawJT2(g, ADActivity.SCREEN_WIDTH_HALF-140,ADActivity.SCREEN_HEIGHT - 20);		
		ADUI.drawStrWithRect(g,ADActivity.PLANT_SHOW[s_shop_point],0xff000000, sx-13,sy-10,ADActivity.PLANT_SHOW[s_shop_point].length());
		t_drawNum(g,img_num3,sx+40,sy+48,ADActivity.FRUIT_HARD[s_shop_point]);
		t_drawNum(g,img_num3,sx+92,sy+48,ADActivity.FRUIT_WEIGHT[s_shop_point]);
		t_drawNum(g,img_num2,sx+80,sy+62,ADActivity.PLANT_PRICE[s_shop_point]);
	}
	
	static int p_sx=0,p_sy=0;
	static void updateFarmSell(Graphics g) {
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		// Screen point of the plot: column offset plus a shift per row, so with s_farmhand = 4
		// this is column 1 of row 1.
		int x = s_farmhand_x + (s_farmhand % 3) * ADActivity.FARM_HAND_OFF_X
				+ (s_farmhand / 3) * ADActivity.FARM_GRADE_OFF;
		int y = s_farmhand_y + (s_farmhand / 3) * ADActivity.FARM_HAND_OFF_Y
				+ 20;
		int sx = x - 50;
		int sy = y - 20;
		// Kept for onTouchEvent, which places the Yes/No tap boxes relative to the prompt.
		p_sx=sx;
		p_sy=sy;
		
		ADUI.drawStrWithRect(g, "是否移除?      是         否", 0xff000000, sx, sy, 5);
		int hx = sx + ADActivity.FARM_SELL_X;
		int hy = 0;
		// s_sellPlant true puts the hand on the No offset and false on the Yes offset.
		if (s_sellPlant) {
			hy = sy + ADActivity.FARM_SELL_NO;
		} else {
			hy = sy + ADActivity.FARM_SELL_YES;
		}
		drawHand(g, hx, hy);	
		// Up and Down both flip the choice, since there are only two.
		if (checkKeyPress(ADActivity.GKEY_UP)) {	
			s_sellPlant = !s_sellPlant;
			releaseAllKey();
		} 	
		else if (checkKeyPress(ADActivity.GKEY_DOWN)) 
		{
			s_sellPlant = !s_sellPlant;
			releaseAllKey();
		} 
		else if (checkKeyPress(ADActivity.GKEY_FIRE)) 
		{	
			if (s_sellPlant) {
				s_farm_fruit[s_farmhand][0] =ADActivity.FARM_NUM_NULL;
				int index = 0;
				// Keeps the last plant whose m_num is the selected plot, then removes that
				// element.
				for (int i = 0; i < s_vec_plant.size(); i++) {
					Plant temp = (Plant) s_vec_plant.elementAt(i);
					if (temp.m_num == s_farmhand) {
						index = i;						
					}
				}
				s_vec_plant.removeElementAt(index);
			}
			// Leaving the prompt always returns to normal mode and saves, whether or not a plant
			// was removed.
			s_farmState = ADActivity.FARM_STATE_NORMAL;
			shared(true,0);
			releaseAllKey();
		}
	}
	
	static void drawUI(Graphics g, int action) {
		if (spx_ui != null) {
			// Clip width uses ADActivity.screen_widht rather than SCREEN_WIDTH.
			g.setClip(0, 0, ADActivity.screen_widht, ADActivity.SCREEN_HEIGHT);
			// Only the top panel is drawn offset by deltaX and deltaY; every other action is
			// centred.
			if (action == ADActivity.ACTION_UI_TOP)
				spx_ui.paint3(g, ADActivity.SCREEN_WIDTH_HALF + deltaX,
						ADActivity.SCREEN_HEIGHT_HALF + deltaY, 0, action);
			else
				spx_ui.paint3(g, ADActivity.SCREEN_WIDTH_HALF,
						ADActivity.SCREEN_HEIGHT_HALF, 0, action);
		}
	}
	
	static void drawJT(Graphics g,int x,int y)
	{
		if(img_jt!=null)
		{   
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.drawImage(img_jt, x, y,ADActivity.ANCHOR_LB);
		}
	}
	
	static void drawJT2(Graphics g,int x,int y)
	{
		if(img_jt2 != null)
		{
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.drawImage(img_jt2, x, y,ADActivity.ANCHOR_LB);
		}
	}
	
	/**
	 * One-frame state that restarts timer 0 and hands over to GAME_LOGO.
	 */
	static void updateTianyiLogo(Graphics g)
	{
		g.drawColor(0xffffffff);
		countStop(0);
		countStart(0);
		setGameState(ADActivity.GAME_LOGO);
		
	}
	
	/**
	 * Plays the logo sprite once, or shows a wait text when s_showLogo is off, while loading the
	 * first few bitmaps on demand.
	 */
	static void updateLogo(Graphics g)
	{
		g.drawColor(0xffffffff);
		boolean end = false;
		if(s_showLogo)
		{
			spx_logo.paint(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF);
			end = spx_logo.nextFrame2();
		}
		else
		{
			ADUI.drawStaticStr(g, "请稍候..", 0xff000000, ADActivity.SCREEN_WIDTH_HALF-30, ADActivity.SCREEN_HEIGHT_HALF);
		}
		if (img_load == null) {
			img_load = createBmp(R.drawable.shu);
		}
		if (img_sound == null) {
			img_sound = createBmp(R.drawable.sound);
		}
		if (img_command == null) {
			img_command = createBmp(R.drawable.word);
		}
		if (!s_showLogo)
			end = true;
		// Once the logo is over, a missing save is replaced by a new one holding the two starter
		// plots.
		if (end && img_command != null) {
			// 刚进入游戏没有存档
			if (!shared(false,0)) {
				s_farm_fruit[0][0]=4;
				s_farm_fruit[0][1]=0;
				s_farm_fruit[1][0]=0;
				s_farm_fruit[1][1]=1;
				shared(true,0);
			}
			countStop(0);
			GameSound.sound_init();
			setGameState(ADActivity.GAME_SOUND);
		}
	}
	
	/**
	 * Two layouts: after the logo, the player picks sound with the soft keys; from the menu, Fire
	 * or the left soft key toggles it and the right soft key goes back. s_sound 0 means on, since
	 * snd_play plays only when s_sound is not 1.
	 */
	static void updateSound(Graphics g) {
		g.setColor(0xffff0000);
		if (s_lastState == ADActivity.GAME_LOGO) {
			g.drawColor(0xff000000);
			g.drawImage(img_sound, ADActivity.SCREEN_WIDTH_HALF - img_sound.getWidth() / 2,
					ADActivity.SCREEN_HEIGHT_HALF, ADActivity.ANCHOR_VH);
			// img_sound holds seven slices across; the left clip shows the first slice and the
			// right one, drawn one slice further left, shows the second.
			int w = img_sound.getWidth() / 7;
			int h = img_sound.getHeight();
			int offh = 8 ;int offw =8;
			g.setClip(offw, ADActivity.SCREEN_HEIGHT - h - offh, w, h);
			g.drawImage(img_sound, offw, ADActivity.SCREEN_HEIGHT - h - offh, 0);
			g.setClip(ADActivity.SCREEN_WIDTH - w - offw, ADActivity.SCREEN_HEIGHT - h - offh,
					w, h);
			g.drawImage(img_sound, ADActivity.SCREEN_WIDTH -  w - w - offw,
					ADActivity.SCREEN_HEIGHT - h - offh, 0);
			if (checkKeyPress(ADActivity.GKEY_SOFTLEFT)) {
				s_sound = 0;
				setGameState(ADActivity.GAME_SPLASH);
				releaseAllKey();
			} else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT)){
				s_sound = 1;
				setGameState(ADActivity.GAME_SPLASH);
				releaseAllKey();
			}
		} else  {
			g.drawColor(0xff000000);
			g.drawImage(img_sound2, ADActivity.SCREEN_WIDTH_HALF-50,
					ADActivity.SCREEN_HEIGHT_HALF, ADActivity.ANCHOR_VH);
			if (s_sound == 0) {
				// The black box hides part of img_sound2, and its x moves 25 px left when sound is
				// off.
				t_FillRect(g, 0xff000000, ADActivity.SOUND_RECT_X,
						ADActivity.SOUND_RECT_Y, ADActivity.SOUND_RECT_W,
						ADActivity.SOUND_RECT_H);
			} else {
				t_FillRect(g, 0xff000000, ADActivity.SOUND_RECT_X - 25,
						ADActivity.SOUND_RECT_Y, ADActivity.SOUND_RECT_W,ADActivity.SOUND_RECT_H);
			}
			t_drawImgSoft(g,ADActivity.SOFT_OK,ADActivity.SOFT_BACK);
			if(checkKeyPress(ADActivity.GKEY_SOFTLEFT)||checkKeyPress(ADActivity.GKEY_FIRE)){
			s_sound = s_sound == 0 ? 1 : 0;
			if(s_sound == 0)
				snd_play(ADActivity.SOUND_NAME_TITLE);
			else
				snd_stop();
			releaseAllKey();
			} else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT)){
			setGameState(ADActivity.GAME_MENU);
			releaseAllKey();
			}
			
		}
	}
	
	static void t_drawImgSoft(Graphics g ,int left ,int right){
		 t_drawImgSoft(g,left,right,-ADActivity.SOFT_OFFW,-ADActivity.SOFT_OFFH);
	}
	
	/**
	 * img_command is a strip of four labels, each w wide; shifting the image left by index * w
	 * shows that label in the clip, so left = 2 draws at x - 2w. A negative index skips that side.
	 */
	static void t_drawImgSoft(Graphics g ,int left ,int right,int offx,int offy){
		int h =img_command.getHeight();
		int w =(img_command.getWidth()>>2);
		int x =ADActivity.SCREEN_STRSOFT_OFF;
		int y =ADActivity.SCREEN_HEIGHT-h+offy;
		if(left >= 0){
			g.setClip(x,y,w,h);
			g.drawImage(img_command,x-left*w,y,ADActivity.ANCHOR_LT);
	    }
		if(right >= 0){
			g.setClip(ADActivity.SCREEN_WIDTH-x-w,y,w,h);
			g.drawImage(img_command,ADActivity.SCREEN_WIDTH-w-x-right*w,y,ADActivity.ANCHOR_LT);
	    }
	}
	
	static Map s_map = null;
	/**
	 * Creates the Map on first use and returns the same one afterwards.
	 */
	static Map getMap(){
		if(s_map == null){
			s_map = new Map();
		}
		return s_map;
	}
	
	static void drawHand(Graphics g, int x, int y) {
		if(s_control){
		int x1 = x;
		int y1 = y;
		// During battle the hand is replaced by the selected animal's head, centred on the point
		// and raised 30 px.
		if(s_gameState == ADActivity.GAME_INGAME &&  s_inGame_state ==ADActivity.IN_WAR )
		{
				g.drawImage(anis_head[s_shop_point],x1-(anis_head[s_shop_point].getWidth()>>1), y1-(anis_head[s_shop_point].getHeight()>>1)-30);
		}else
		{
		spx_hand.paint(g, x1, y1);
		spx_hand.nextFrame();
		}
		}
	}
	
	static int getBreadNum() {
		return s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD];
	}

	static void downBread(int num) {
		// Bread never goes below zero; asking for more than is held leaves 0.
		s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD] = s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD] - num < 0 ? 0
				: s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD] - num;
	}

	/**
	 * Same floor at zero as downBread, for any stock type.
	 */
	static void delOneFruit(int type, int num) {
		s_copy_fruit[type] -= num;
		if (s_copy_fruit[type] < 0)
			s_copy_fruit[type] = 0;
	}
	
	/**
	 * Opening the shop picks its mode from the cell under the hand: column is handX / MAP_BIGSIZE
	 * and row comes from handy minus MAP_START_Y. A column of 5 or more, a hamster or a dying
	 * animal returns without toggling; a dead animal gives BUY_OLD, a live one BULLET, and an
	 * empty cell BUY.
	 */
	static void setShop() {
		int x = 0, y = 0;
		// Closing the shop resets the selection to the first item.
		if (s_shop) {
			s_shop_point = 0;
		} else {
			x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
			if(x >= 5)
			{
				return;
			}
			y = (s_map.m_handy - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
			if (s_ani_stay[y][x] != -1) {
				Animal temp = (Animal) s_vec_animal.elementAt(s_ani_stay[y][x]);
				if (temp.m_dead) {
					s_shop_state = ADActivity.SHOP_STATE_BUY_OLD;
				} else {
					if ((temp.m_type == ADActivity.ANI_TYPE_HAMSTER || temp.m_action ==ADActivity.ANI_ACTION_DEAD))
						return;
					else
						s_shop_state = ADActivity.SHOP_STATE_BULLET;
				}
			} else {
				s_shop_state = ADActivity.SHOP_STATE_BUY;
			}
		}
		s_shop = !s_shop;
		releaseAllKey();
	}
	
	static void drawAniHead(Graphics g) {
		drawUI(g, ADActivity.ACTION_UI_FIGHT_DOWN_A);
		g.drawImage(img_yuan, 5,ADActivity.SCREEN_HEIGHT-50,0);
		int y = ADActivity.MAP_UI_Y +25;
		g.setClip(0, y, img_ani[s_shop_point].getWidth(),
				img_ani[s_shop_point].getHeight());
		// Picture clipped to its own size at the left edge, under the bottom panel.
		g
				.drawImage(img_ani[s_shop_point], 0, y, 0);
		drawJT(g,ADActivity.SCREEN_WIDTH_HALF+125,ADActivity.SCREEN_HEIGHT - 20);
		 drawJT2(g,ADActivity.SCREEN_WIDTH_HALF-140,ADActivity.SCREEN_HEIGHT - 20);
		 g.setColor(0xffffffff);
		 int sx  =  ADActivity.SHOP_POINT_X+8;
		 int sy  = ADActivity.MAP_UI_Y +58;
		 t_drawNum(g,img_num3,sx,sy,ADActivity.ANI_START_STR[s_shop_point]); 
		 t_drawNum(g,img_num3,sx+36,sy,ADActivity.ANI_START_PHY[s_shop_point]); 
		 t_drawNum(g,img_num3,sx+72,sy,ADActivity.ANI_START_NIM[s_shop_point]); 
		 t_drawNum(g,img_num2,sx+60,sy+15,ADActivity.ANI_PRICE[s_shop_point]); 
		
		t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
	}

	static void drawFruHead(Graphics g) {
		drawUI(g, ADActivity.ACTION_UI_FIGHT_DOWN_B);
		g.drawImage(img_yuan, 5,ADActivity.SCREEN_HEIGHT-50,0);
		int y = ADActivity.MAP_UI_Y + 50;
		// The clip reaches 15 px past the picture's width, to the left of FARM_FRU_X by half its
		// width.
		g.setClip(ADActivity.FARM_FRU_X - (img_fru[s_shop_point].getWidth()>>1), y, img_fru[s_shop_point].getWidth() + 15,
				img_fru[s_shop_point].getHeight());
		g
				.drawImage(img_fru[s_shop_point], ADActivity.FARM_FRU_X , y, 17);
		drawJT(g,ADActivity.SCREEN_WIDTH_HALF+125,ADActivity.SCREEN_HEIGHT - 20);
		drawJT2(g,ADActivity.SCREEN_WIDTH_HALF-140,ADActivity.SCREEN_HEIGHT - 20);
		g.setClip(0, y, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT-y);
		int sx  =  ADActivity.SHOP_POINT_X+25;
		 int sy  = ADActivity.MAP_UI_Y +57;
		 t_drawNum(g,img_num3,sx,sy,ADActivity.FRUIT_HARD[s_shop_point]); 
		 t_drawNum(g,img_num3,sx+50,sy,ADActivity.FRUIT_WEIGHT[s_shop_point]); 
		 g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		 ADUI.drawStrWithRect(g,"装备"+ADActivity.FRU_NAME[s_shop_point],0xff000000, sx-40+13,sy-55,ADActivity.FRU_NAME[s_shop_point].length()+2);
		 t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
	}

	static void drawAni_Head(Graphics g) {
		if (anis_head != null) {
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			int w = anis_head[0].getWidth();
			int h = anis_head[0].getHeight();
			int num = anis_head.length;// 数字多少个
			int offw = ADActivity.ANIS_HEAD_OFFW;
			// Heads are right-aligned: head i sits at W - (num - i) * (w + offw), so with five
			// heads head 4 ends offw short of the right edge; onTouchEvent uses the same formula.
			for (int i = 0; i < num; i++) {
				g.drawImage(anis_head[i], ADActivity.SCREEN_WIDTH
						- (num - i) * w - (num - i) * offw, ADActivity.SCREEN_HEIGHT - h);
			}
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		}
	}
	
	/**
	 * max is the last item index for the current mode, and left/right wrap between 0 and max.
	 */
	static void updateShop(Graphics g) {
		int max = 0;
		if (!s_shop) {
			drawAni_Head(g);
		} else {
			switch (s_shop_state) {
			case ADActivity.SHOP_STATE_BUY:
				max = 4;
				drawAni_Head(g);
				break;
			case ADActivity.SHOP_STATE_BULLET:
				max = 3;
				drawFruHead(g);
				break;
			case ADActivity.SHOP_STATE_BUY_OLD:
				max = 4;
				drawAni_Head(g);
				break;
			case ADActivity.SHOP_STATE_NOMONEY:
				drawAni_Head(g);
				g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
				ADUI.drawStrWithRect(g, "我是铁，不是钢，没面包，不上场。", 0xff000000,
						ADActivity.SCREEN_WIDTH_HALF -40, ADActivity.SCREEN_HEIGHT_HALF - 40,4,1,3,
						ADActivity.UI_RECT_OPENTIME_FAST);
				break;
			}
			if (checkKeyPress(ADActivity.GKEY_LEFT)) {
				s_shop_point = s_shop_point != 0 ? s_shop_point - 1 : max;
				releaseAllKey();
			} 
			else if (checkKeyPress(ADActivity.GKEY_RIGHT)) {
				s_shop_point = s_shop_point == max ? 0 : s_shop_point + 1;
				releaseAllKey();
			} else if (checkKeyPress(ADActivity.GKEY_FIRE)) {
				switch (s_shop_state) {
				case ADActivity.SHOP_STATE_BUY:
					// Buying costs the animal's price in bread; without enough bread the shop
					// stays open in NOMONEY mode, with timer 3 started, because of the early
					// return.
					if (getBreadNum() >=ADActivity.ANI_PRICE[s_shop_point]) {
							addAnimal();
							releaseAllKey();
					} else {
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
					if (getBreadNum() < ADActivity.ANI_PRICE[s_shop_point]) {
						s_shop_state = ADActivity.SHOP_STATE_NOMONEY;
						countStart(3);
						releaseAllKey();
						return;
					}
					reCreatAni();
					releaseAllKey();
					break;
				case ADActivity.SHOP_STATE_NOMONEY:
					if(checkKeyPress(ADActivity.GKEY_FIRE)){
						countStop(3);
					}
					releaseAllKey();
					break;
				}
				// A successful Fire closes the panel through setShop.
				setShop();
			}
			else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT))
			{
				setShop();
				releaseAllKey();
			}
		}
	}

	static void setAniBollet() {
		// Only a cell inside the five-by-three grid that holds an animal gets the fruit.
		int x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
		int y = (s_map.m_handy - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
		if(x >= 0 && x < 5 && y >= 0 && y < 3)
		{
			int num = s_ani_stay[y][x];
			if (num != -1) {
				Animal temp = (Animal) s_vec_animal.elementAt(num);
				temp.setFruit(s_shop_point);
			}
		}
	}

	static void addAnimal() {
		int x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
		int y = (s_map.m_handy - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
		// Column is clamped to 4, so a hand past the last column still lands in it.
		if( x > 4)
			x = 4;
		if(x >= 0 && x <= 4 && y >=0 && y<= 2)
		{
			// An animal is placed only on an empty cell; it is appended and the grid stores its
			// index, with road numbers running 1..3 as y + 1.
			if (s_ani_stay[y][x] == -1) {
				
					downBread(ADActivity.ANI_PRICE[s_shop_point]);
					s_vec_animal.addElement(new Animal(s_shop_point, y + 1, x));
					s_ani_stay[y][x] = s_vec_animal.size() - 1;
			}
		}
	}

	static void reCreatAni() {
		int x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
		int y = (s_map.m_handy - ADActivity.MAP_START_Y)/ ADActivity.MAP_BIGSIZE;
		if( x > 4)
			x = 4;
		downBread(ADActivity.ANI_PRICE[s_shop_point]);
		// The Animal already stored at the cell is revived in place, so its list index stays the
		// same.
		Animal temp = (Animal) s_vec_animal.elementAt(s_ani_stay[y][x]);
		temp.reCreatAni(s_shop_point, y + 1, x);
	}
	
	static void updateGameEnd(Graphics g, boolean win) {
		// Nothing is shown or accepted until the opening transition reports it has ended.
		boolean end = ADUI.drawOpenScreen(g, img_load, 0, false);
		if (end) {
			spx_ui_menu.paint3(g, ADActivity.SCREEN_WIDTH_HALF-5,
					ADActivity.SCREEN_HEIGHT_HALF, 0, ADActivity.ACTION_UIMENU_BIG);
			if (win) {
				spx_win.paint3(g, ADActivity.SCREEN_WIDTH_HALF,
						ADActivity.SCREEN_HEIGHT_HALF, 0, 0);
				t_drawNum(g, img_num2, ADActivity.GAME_RANDOMMONEY_X,
						ADActivity.GAME_RANDOMMONEY_Y, s_randomMoney);
				if (checkKeyPress(ADActivity.GKEY_SOFTLEFT)||checkKeyPress(ADActivity.GKEY_FIRE)) {
					// Confirming a win on the last level wraps s_level back to 1 with no reward;
					// otherwise the level goes up and the money, tech point and achievement
					// rewards are granted.
					if(s_level + 1 >= ADActivity.LEVEL_MAX_LEVEL)
					{
						s_level = 1;
					}
					else
					{
						s_level++;
						controlEffort(ADActivity.EFFORT_TYPE_CCSG);
						controlEffort(ADActivity.EFFORT_TYPE_SLSWZ);
						s_money +=s_randomMoney;
						s_tech_num++;
						s_allEffort.upEffort();
					}
					// Saved in both branches before the in-game assets are unloaded.
					shared(true,0);
					setGameState(ADActivity.GAME_UNLOADGAME);
					releaseAllKey();
				}
			} else {
				spx_win.paint3(g, ADActivity.SCREEN_WIDTH_HALF,
						ADActivity.SCREEN_HEIGHT_HALF, 0, 1);
				
				if (checkKeyPress(ADActivity.GKEY_SOFTLEFT)||checkKeyPress(ADActivity.GKEY_FIRE)) {
					setGameState(ADActivity.GAME_UNLOADGAME);
					releaseAllKey();
				}
			}
		}
		
	}

	static void drawHelpPage(Graphics g, int index) {
		t_DrawFiveStr(g, Color.rgb(255, 240, 0), 0xffff0000,
				ADActivity.GAME_HELP_PAGE[index], ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HELP_UI - 4,
				17);
		// Page 0 draws one text block; pages 1..3 draw one line per entry, with pages 2 and 3
		// using twice page 1's line spacing.
		switch (index) {
		case 0:
			ADUI.drawStaticStr(g, ADActivity.GAME_HELP_STR[index][0], 0xff0000ff,
					ADActivity.SCREEN_HELP_UI * 2,
					ADActivity.SCREEN_HELP_UI * 6, ADActivity.SCREEN_WIDTH - 30, 0);
			break;
		case 1:
			for (int i = 0; i < ADActivity.GAME_HELP_STR[index].length; i++) {
				ADUI.drawStaticStr(g, ADActivity.GAME_HELP_STR[index][i], 0xff0000ff,
						ADActivity.SCREEN_HELP_UI * 2 + (ADActivity.SCREEN_HELP_UI - 20) * i,
						ADActivity.SCREEN_HELP_UI * 6, ADActivity.SCREEN_WIDTH - 30, 0);
			}
			break;
		case 2:
		case 3:
			for (int i = 0; i < ADActivity.GAME_HELP_STR[index].length; i++) {
				ADUI.drawStaticStr(g, ADActivity.GAME_HELP_STR[index][i], 0xff0000ff,
						ADActivity.SCREEN_HELP_UI * 2 + (ADActivity.SCREEN_HELP_UI - 20)
								* i * 2, ADActivity.SCREEN_HELP_UI * 6,
						ADActivity.SCREEN_WIDTH - 30, 0);
			}
			break;
		}
		t_DrawFiveStr(g, 0xff000000, 0xffffff, "<<  第"
				+ ADActivity.GAME_NUMSTRING[index] + "页  >>", ADActivity.SCREEN_WIDTH_HALF,
				ADActivity.SCREEN_HEIGHT - ADActivity.SCREEN_HELP_UI, 65);

	}

	static void updateHelp(Graphics g) {
		int max = ADActivity.GAME_HELP_STR.length - 1;
		drawBackGround(g);
		spx_ui_menu.paint3(g, ADActivity.SCREEN_WIDTH_HALF-5,
				ADActivity.SCREEN_HEIGHT_HALF, 0, ADActivity.ACTION_UIMENU_BIG);
		drawHelpPage(g, s_menu_select);
		t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
		// Back is accepted only after the opening transition ends, though paging works at once.
		boolean end = ADUI.drawOpenScreen(g, img_load, 0, true);
		if (checkKeyPress(ADActivity.GKEY_LEFT)) {
			s_menu_select = s_menu_select == 0 ? max : s_menu_select - 1;
			releaseAllKey();
		} else if (checkKeyPress(ADActivity.GKEY_RIGHT)) {
			s_menu_select = s_menu_select == max ? 0 : s_menu_select + 1;
			releaseAllKey();
		} else if (checkKeyPress(ADActivity.GKEY_SOFTRIGHT) && end) {
			setGameState(ADActivity.GAME_MENU);
			releaseAllKey();
		}
	}

	/**
	 * Same pager as updateHelp, but drawn over the battle and going back to the pause menu.
	 */
	static void updateGameHelp(Graphics g) {
		int max = ADActivity.GAME_HELP_STR.length - 1;
		spx_ui_menu.paint3(g, ADActivity.SCREEN_WIDTH_HALF-5,
				ADActivity.SCREEN_HEIGHT_HALF, 0, ADActivity.ACTION_UIMENU_BIG);
		drawHelpPage(g, s_menu_select);
		t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
		if (checkKeyPress(ADActivity.GKEY_LEFT)) {
			s_menu_select = s_menu_select == 0 ? max : s_menu_select - 1;
			releaseAllKey();
		} else if (checkKeyPress(ADActivity.GKEY_RIGHT)) {
			s_menu_select = s_menu_select == max ? 0 : s_menu_select + 1;
			releaseAllKey();
		}else if (checkKeyPress(ADActivity.GKEY_SOFTRIGHT)) {
			setInGameState(ADActivity.IN_MENU);
			releaseAllKey();
		}
	}
	
	static void updateEffort(Graphics g) {

		drawBackGround(g);
		spx_ui_menu
				.paint(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF);
		if (s_allEffort.getEffortOpen(s_menu_select)) {
			spx_effort.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 0, s_menu_select);
			ADUI.drawStaticStr(g, ADActivity.EFFORT_STR[s_menu_select], 0xff000000, ADActivity.SCREEN_HEIGHT_HALF
					- ADActivity.GAME_ABOUNT_OFF);
			ADUI.drawStaticStr(g,"("+ADActivity.EFFORT_FUNC_NUM[s_menu_select]+")", 0xffff0000, ADActivity.SCREEN_HEIGHT_HALF);
			ADUI.drawStaticStr(g,"已开启", 0xff0000ff, ADActivity.SCREEN_HEIGHT_HALF	+ ADActivity.GAME_ABOUNT_OFF);
			
		} else {
			spx_effort.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF ,0,s_menu_select);
			ADUI.drawStaticStr(g, "未开启", 0xff000000,
					ADActivity.SCREEN_HEIGHT_HALF);
		}
		if (checkKeyPress(ADActivity.GKEY_LEFT)) {
			// Ten achievements, 0..9, with wrap-around.
			s_menu_select = s_menu_select == 0 ? 9 : s_menu_select - 1;
			releaseAllKey();
		} else if (checkKeyPress(ADActivity.GKEY_RIGHT)) {
			s_menu_select = s_menu_select == 9 ? 0 : s_menu_select + 1;
			releaseAllKey();
		}
		boolean end = ADUI.drawOpenScreen(g, img_load, 0, true);
		t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
		if (checkKeyPress(ADActivity.GKEY_SOFTRIGHT) && end) {
			setGameState(ADActivity.GAME_MENU);
			releaseAllKey();
		}
	}
	
	static void updateAbout(Graphics g) {
		drawBackGround(g);
		for (int i = 0; i < ADActivity.GAME_ABOUT_STR.length; i++) {
			ADUI.drawStaticStr(g, ADActivity.GAME_ABOUT_STR[i], 0xffffffff,
					ADActivity.GAME_ABOUT_Y - 1 + ADActivity.GAME_ABOUNT_OFF * i);
			ADUI.drawStaticStr(g, ADActivity.GAME_ABOUT_STR[i], Color.rgb(94, 0, 252),
					ADActivity.GAME_ABOUT_Y + ADActivity.GAME_ABOUNT_OFF * i);
		}
		t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
		boolean end = ADUI.drawOpenScreen(g, img_load, 0, true);
		if (checkKeyPress(ADActivity.GKEY_SOFTRIGHT) && end) {
			setGameState(ADActivity.GAME_MENU);
			releaseAllKey();
		}
		
	}
	
	static void drawLeaf(Graphics g, boolean good, int x, int y) {
		if (img_leaf == null)
			img_leaf = createBmp(R.drawable.leaf);
		// img_leaf holds two icons side by side; the clip shows one, and good moves the image left
		// by one icon so the right icon shows.
		int w = img_leaf.getWidth() >> 1;
		int h = img_leaf.getHeight();
		g.setClip(x, y, w, h);
		if (good)
			x -= w;
		g.drawImage(img_leaf, x, y, 0);
	}
	
	static void drawBackGround(Graphics g) {
		if (img_back != null) {
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.drawImage(img_back, 0, 0, 0);
		}
	}
	
	public static int t_Random(int start, int max) {
		if (s_random == null) {
			s_random = new Random();
		}
		int num = max - start;
		if (num <= 0) {// 范围无效时取10
			num = 10;
		}
		// Shifting right by one without sign makes the value non-negative, so the result lies in
		// [start, max); t_Random(1, 4) gives 1..3.
		return start + (s_random.nextInt() >>> 1) % num;
	}
	
	public static void t_drawNum(Graphics g, Bitmap img, int x, int y, int num) {
		// Values below 0 or above GAME_MAXNUM draw nothing.
		if (num < 0 || num > ADActivity.GAME_MAXNUM)
			return;
		// img holds ten digit images across, each nw wide.
		int nw = img.getWidth() / 10;
		int nh = img.getHeight();
		byte[] n = transInt(num);
		for (int i = 0; i < n.length; i++) {
			t_drawOneNum(g, img, x + i * nw, y, n[i], nw, nh);
		}
	}
	
	public static void t_drawOneNum(Graphics g, Bitmap img, int x, int y, int num,
			int w, int h) {
		if (num < 0 || num > 9)
			return;
		g.setClip(x, y, w, h);
		// Moves the strip left by num widths so only that digit falls in the clip.
		int nx = x - num * w;
		g.drawImage(img, nx, y, ADActivity.ANCHOR_LT);
	}
	
	/**
	 * Fills SCREEN_MAX_NUM slots from the right; once the value is used up the rest become -1,
	 * which t_drawOneNum skips. With four slots, 57 gives [-1, -1, 5, 7], so digits end at the
	 * right of a fixed field.
	 */
	static byte[] transInt(int num) 
	{
		byte[] result = new byte[ADActivity.SCREEN_MAX_NUM];
		int temp = num;
		for (int d = ADActivity.SCREEN_MAX_NUM - 1; d > -1; d--) 
		{
			result[d] = (byte) (temp % 10);
			if (temp > 9)
			{
				temp = temp/10;
			}
			else
			{
				temp = -1;
			}
		}
		return result;
	}
	
	
	/**
	 * Records the previous sub-state, runs each state's setup, and always clears the keys.
	 */
	static void setInGameState(int state) {
		s_old_ingame = s_inGame_state;
		s_inGame_state = state;
		switch (state) {
		case ADActivity.IN_WAIT:
			setControl(false);
			countStart(4);
			break;
		case ADActivity.IN_NOMONEY:
			countStart(3);
			break;
		case ADActivity.IN_WIN:
			// Prize is drawn from [10, bigLevel * 10); on big level 0 the range is empty, so
			// t_Random falls back to a span of 10 and gives 10..19.
			int max = getBigLevel() * 10;
			s_randomMoney = t_Random(10, max);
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
	 * Same rewards as confirming a win in updateGameEnd, then a save.
	 */
	static void end_upLevel()
	{
		s_level++;
		controlEffort(ADActivity.EFFORT_TYPE_CCSG);
		controlEffort(ADActivity.EFFORT_TYPE_SLSWZ);
		s_money +=s_randomMoney;
		s_tech_num++;
		s_allEffort.upEffort();
		shared(true,0);
	}
	
	static void setOpenCount(boolean open) {
		if (open) {
			countStart(0);
		} else {
			countStop(0);
		}
	}
	
	static void setGameState(int state) {
		// Values below -1 are ignored; every accepted change resets the menu cursor.
		if (state >= -1) {
			s_menu_select = 0;
			switch (state) {
			case ADActivity.GAME_SOUND:
			case ADActivity.GAME_EFFORT:
			case ADActivity.GAME_HELP:
			case ADActivity.GAME_ABOUT:
				setOpenCount(true);
				break;
			case ADActivity.GAME_MENU:
				setOpenCount(false);
				snd_play(ADActivity.SOUND_NAME_TITLE);
				break;
			case ADActivity.GAME_TECH:
				s_techState = ADActivity.GAME_TECH_NORMAL;
				break;
			}
			// States numbered 20 or more restart the loader at step 0 and pick a new random
			// loading tip.
			if (state >= 20) {
				s_loadStep = 0;
				s_randstr = t_Random(0, ADActivity.LOAD_LOG.length);
			}
			// The previous state is recorded last, after the cursor reset and per-state setup.
			s_lastState = s_gameState;
			s_gameState = state;
		}
	}

	static void backGameState() {
		setGameState(s_lastState);
	}

	
	/**
	 * Stops whatever plays first, then starts a looping track only while s_sound is not 1.
	 */
	static void snd_play(int id) {
		snd_stop();
		if(s_sound!=1)
		{
		switch (id) {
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
	}
	
	/**
	 * Win and lose jingles, played without looping.
	 */
	static void snd_play(int id,int loop) {
		snd_stop();
		if(s_sound!=1)
		{
		switch (id) {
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
	}
	
	static void snd_stop() {
		GameSound.stopMedia();
	}

	/**
	 * Progress shows by revealing img_load from the bottom: shownH = s_loadStep * h / maxstep,
	 * capped at h; with h = 120 and maxstep = 30, step 15 reveals 60 px.
	 */
	static void renderLoad(int maxstep, Graphics g) {
		g.drawColor(0xff000000);
		int w = img_load.getWidth();
		int h = img_load.getHeight();
		int startx = ADActivity.SCREEN_WIDTH_HALF - (w >> 1);
		int starty = ADActivity.SCREEN_HEIGHT - h - 60;
		int shownH = 0;
		if (s_loadStep * h / maxstep > h) {
			shownH = h;
		} else {
			shownH = s_loadStep * h / maxstep;
		}
		// The tip's color changes every four steps, cycling through LOAD_STR_COLOR.
		ADUI.drawStr(g, ADActivity.LOAD_LOG[s_randstr], ADActivity.LOAD_STR_COLOR[(s_loadStep>>2)% ADActivity.LOAD_STR_COLOR.length],
				40);
		g.setClip(startx, starty + h - shownH, w, shownH);
		g.drawImage(img_load, startx, starty, 0);
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		t_FillRect(g, Color.rgb(126, 0, 255), 0, ADActivity.SCREEN_HEIGHT-40, ADActivity.SCREEN_WIDTH,26);
		t_FillRect(g, Color.rgb(164, 75, 255), 0, ADActivity.SCREEN_HEIGHT-38, ADActivity.SCREEN_WIDTH,22);
		ADUI.drawStaticStr(g,"正在加载中", Color.rgb(255, 240, 0), ADActivity.SCREEN_WIDTH_HALF-50, ADActivity.SCREEN_HEIGHT-40+20);
	}
	
	static void renderAD(Graphics g) {
		
		// Every frame tells the activity's handler whether play is on (1) or not (0).
		if (s_gameState == ADActivity.GAME_INGAME) {
			ADActivity.activity.handler.sendEmptyMessage(1);
		} else {
			ADActivity.activity.handler.sendEmptyMessage(0);
		}
		
		switch (s_gameState) {
		case ADActivity.GAME_EXIT:
			// Ends the whole process, not just this view.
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
			// Loading states draw the bar before running the step, so a step's work is done after
			// the frame that shows it.
			renderLoad(10, g);
			updateLoadMenu();
			break;
		case ADActivity.GAME_LOAD_INGAME:
			renderLoad(30, g);
			updateLoadIngame();
			break;
		case ADActivity.GAME_LOAD_FARM:
			renderLoad(20, g);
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
	 * One step per frame: step 0 frees splash and farm assets, steps 1..9 load menu art, and step
	 * 10 opens the menu.
	 */
	static void updateLoadMenu() {
		switch (s_loadStep) {
		case 0:
			unLoadSplash();
			unLoadFarm();
			break;
		case 1:
			spx_ui = new SpriteX("/assets/a480/ui.sprite", R.drawable.ui);
			img_jt = createBmp(R.drawable.jt);
			img_jt2 = createBmp(R.drawable.jt2);
			break;
		case 2:
			img_num2 =createBmp(R.drawable.num2);
			img_num3 =createBmp(R.drawable.num3);
			break;
		case 3:
			 img_yuan  =  createBmp(R.drawable.yuan);
			 int[] xuanID = {
						R.drawable.xuan0,
						R.drawable.xuan1,
						R.drawable.xuan2,
						R.drawable.xuan3,
						R.drawable.xuan4,
						R.drawable.xuan5,
						R.drawable.xuan6,
						R.drawable.xuan7,
						R.drawable.xuan8
			 };
			 xuan=new Bitmap[xuanID.length];
			 for(int i = 0; i < xuanID.length; i++)
			 {
				 xuan[i] = createBmp(xuanID[i]);
			 }
			 break;
		case 4:
			spx_ui_menu = new SpriteX("/assets/a480/rect.sprite", R.drawable.rect);
			break;
		case 5:
			spx_hand = new SpriteX("/assets/a480/hand.sprite",
					R.drawable.hand);
			break;
		case 6:
			spx_effort = new SpriteX("/assets/a480/effort.sprite",R.drawable.effort);
			img_backGround=createBmp(R.drawable.splash);
			break;
		case 7:
			img_back = createBmp(R.drawable.back);
			img_leaf = createBmp(R.drawable.leaf);
			break;
		case 8:
			img_sound = null;
			if(img_sound2 == null)
			{
				img_sound2 =createBmp(R.drawable.sound2);
			}
			bit_recode = createBmp(R.drawable.no_record_big);
			break;
		case 9:
			// Nine tap areas: items 0..3 stacked down the left edge, items 4..8 down the right,
			// with k = i - 4 as the row; item 5 is row 1 on the right.
			rect_menus = new Rect[9];
			int w = xuan[0].getWidth();
			int h = xuan[0].getHeight();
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
							ADActivity.SCREEN_WIDTH, ADActivity.MENU_RIGHT_STARTY + (k + 1) * h + ADActivity.MENU_RIGHT_OFFH * k);
				}
			}
			break;
		case 10:
			setGameState(ADActivity.GAME_MENU);
			break;
		}
		s_loadStep++;
	}
	
	/**
	 * Images 0..2 are drawn in the left column and 4..8 in the right column, using the same row
	 * spacing as rect_menus.
	 */
	static void drawXuan(Graphics g)
	{
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		int w = xuan[0].getWidth();
		int h = xuan[0].getHeight();
		for(int i = 0; i < xuan.length; i++)
		{
			if(i < 3)
			{
				g.drawImage(xuan[i], 0, ADActivity.MENU_LEFT_STARTY + i * h + ADActivity.MENU_LEFT_OFFH * i);
			}
			else
			{
				if(i>=4)
				{
				int k = i - 4;
				g.drawImage(xuan[i], ADActivity.SCREEN_WIDTH - w, ADActivity.MENU_RIGHT_STARTY + k * h + ADActivity.MENU_RIGHT_OFFH * k);
				}
			}
			
		}
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
	}

	public static  void updateMenu(Graphics g) {

		// Index of the last of the nine menu items.
		int last = 8;

	
		g.drawColor(0xff000000);
		g.drawImage(img_backGround, 0, 0, 0);
		drawXuan(g);
		if (is_draw_norecode) {
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.drawImage(bit_recode, ADActivity.SCREEN_WIDTH_HALF
					- (bit_recode.getWidth() >> 1), ADActivity.SCREEN_HEIGHT_HALF
					- (bit_recode.getHeight() >> 1));
		}else
		{
			// Keys are ignored while timer 0 runs past its first frame; entering GAME_MENU stops
			// it, which makes getTime(0) equal -GAME_COUNT.
			if (getTime(0) > 0)
			return;
		if (checkKeyPress(ADActivity.GKEY_LEFT)) {
			s_menu_select = s_menu_select != 0 ? s_menu_select - 1 : last;
			releaseAllKey();
		} else if (checkKeyPress(ADActivity.GKEY_RIGHT)) {
			s_menu_select = s_menu_select == 8 ? 0 : s_menu_select + 1;
			releaseAllKey();
		} else if (checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE)) {
			switch (s_menu_select) {
			case ADActivity.MENU_START:
				setGameState(ADActivity.GAME_LOAD_INGAME_FIRST);
				break;
			case ADActivity.MENU_CONTINUE:// 继续游戏
				// Continue needs a save with a level of at least 1; otherwise the no-record
				// picture is shown.
				if(shared(false,0)){
					if(s_level < 1){
						is_draw_norecode = true;
					}else{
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
				myhandler.sendEmptyMessage(ADActivity.SECOND_EXIT_GAME);
				break;
			}
			releaseAllKey();
		}
		}
	}

	/**
	 * Ten skills, 0..9, can be browsed; the upgrade prompt reuses s_sellPlant as its yes/no flag.
	 */
	static void updateTech(Graphics g) {
		drawBackGround(g);
		int max = 9;
		spx_ui_menu
				.paint(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF);
		spx_skill.paint3(g, ADActivity.SCREEN_WIDTH_HALF,ADActivity.SCREEN_HEIGHT_HALF, 0, s_menu_select);
		g.drawImage(img_tech, ADActivity.SCREEN_WIDTH_HALF - (img_tech.getWidth() >> 1),
				0, 0);
		drawLeaf(g, true, ADActivity.GAME_NUM_X, ADActivity.GAME_NUM_Y);
		t_drawNum(g, img_num2, ADActivity.GAME_NUM_X + 10, ADActivity.GAME_NUM_Y,
				s_tech_num);
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);

		ADUI.drawStaticStr(g, ADActivity.SKILL_STR[s_menu_select], 0xff000000,
				ADActivity.SCREEN_HEIGHT_HALF - ADActivity.GAME_ABOUNT_OFF);
		String temp = "(" + ADActivity.SKILL_FUNC[s_menu_select][0]
				+ "/" + ADActivity.SKILL_FUNC[s_menu_select][1] + "/"
				+ ADActivity.SKILL_FUNC[s_menu_select][2] + ")";
		ADUI.drawStaticStr(g, temp, 0xffff0000, ADActivity.SCREEN_HEIGHT_HALF);

		ADUI.drawStaticStr(g, "等级", 0xff000000, ADActivity.GAME_TECH_LEVEL_Y);
		// Leaves are drawn for SKILL_MAX_LEVEL slots, each marked good or not by comparing the
		// skill level with its slot.
		int level = s_skill.getTechLevel(s_menu_select);
		for (int i = 0; i < ADActivity.SKILL_MAX_LEVEL; i++) {
			drawLeaf(g, level >= i , ADActivity.GAME_TECH_LEAF_X +ADActivity.GAME_TECH_LEAF_OFF* i,
					ADActivity.GAME_TECH_LEAF_Y);
		}
		switch (s_techState){
		case ADActivity.GAME_TECH_NORMAL:
			updateAiShopMenu(g);
			g.setClip(ADActivity.SOFT_OFFW, ADActivity.SCREEN_HEIGHT - img_go.getHeight() / 2-ADActivity.SOFT_OFFH,
					img_go.getWidth(), img_go.getHeight() >> 1);
			g.drawImage(img_go, ADActivity.SOFT_OFFW, ADActivity.SCREEN_HEIGHT - img_go.getHeight()-ADActivity.SOFT_OFFH, 0);
			t_drawImgSoft(g,-1,ADActivity.SOFT_CONTINUE);
			if (checkKeyPress(ADActivity.GKEY_LEFT)) {
				s_menu_select = s_menu_select == 0 ? max : s_menu_select - 1;
				releaseAllKey();
			} else if (checkKeyPress(ADActivity.GKEY_RIGHT)) {
				s_menu_select = s_menu_select == max ? 0 : s_menu_select + 1;
				releaseAllKey();
			} else if (checkKeyPress(ADActivity.GKEY_FIRE)
					|| checkKeyPress(ADActivity.GKEY_SOFTLEFT)) {
				s_techState = ADActivity.GAME_TECH_UP;
				releaseAllKey();
			} else if (checkKeyPress(ADActivity.GKEY_SOFTRIGHT)) {
				setGameState(ADActivity.GAME_LOAD_FARM);
				releaseAllKey();
			}
			break;
		case ADActivity.GAME_TECH_UP:
			g.setClip(0,0,ADActivity.SCREEN_WIDTH,ADActivity.SCREEN_HEIGHT);
			ADUI.drawStrWithRect(g, "是否升级?      是         否", 0xff000000, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF,5);
			int hx = ADActivity.SCREEN_WIDTH_HALF + ADActivity.FARM_SELL_X;
			int hy = 0;
			if (s_sellPlant) {
				hy = ADActivity.SCREEN_HEIGHT_HALF + ADActivity.FARM_SELL_NO;
			} else {
				hy = ADActivity.SCREEN_HEIGHT_HALF + ADActivity.FARM_SELL_YES;
			}
			drawHand(g, hx, hy);
			if (checkKeyPress(ADActivity.GKEY_UP)) {
				s_sellPlant = !s_sellPlant;
				releaseAllKey();
			} else if (checkKeyPress(ADActivity.GKEY_DOWN)) {
				s_sellPlant = !s_sellPlant;
				releaseAllKey();
			} else if (checkKeyPress(ADActivity.GKEY_FIRE) || checkKeyPress(ADActivity.GKEY_SOFTLEFT)) {
				if (s_sellPlant) {
					// The max-level check comes before the point check, so a maxed skill says so
					// even with no points left.
					if(s_skill.getTechLevel(s_menu_select)+1>=ADActivity.SKILL_MAX_LEVEL){
						s_techState = ADActivity.GAME_TECH_MAX;
					}else if(s_tech_num==0){
						s_techState = ADActivity.GAME_TECH_NO;
					}else{ //升级
						// One tech point buys one level, and the result is saved at once.
						s_tech_num -= 1;
						s_skill.upLevel(s_menu_select);
						if(s_menu_select==0){
	
						}
						controlEffort(ADActivity.EFFORT_TYPE_YLP);
						shared(true,0);
						s_techState = ADActivity.GAME_TECH_NORMAL;
					}
				
				} else {
					s_techState = ADActivity.GAME_TECH_NORMAL;
				}
				releaseAllKey();
			}
			
			break;
		case ADActivity.GAME_TECH_NO:
			g.setClip(0,0,ADActivity.SCREEN_WIDTH,ADActivity.SCREEN_HEIGHT);
			ADUI.drawStrWithRect(g, "科技值不足", 0xff000000, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF,5);
			if (checkKeyPress(ADActivity.GKEY_FIRE)
					|| checkKeyPress(ADActivity.GKEY_SOFTLEFT)) {
				s_techState = ADActivity.GAME_TECH_NORMAL;
				releaseAllKey();
			}
			break;
		case ADActivity.GAME_TECH_MAX:
			g.setClip(0,0,ADActivity.SCREEN_WIDTH,ADActivity.SCREEN_HEIGHT);
			ADUI.drawStrWithRect(g, "科技已满级", 0xff000000, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF,5);
			if (checkKeyPress(ADActivity.GKEY_FIRE)
					|| checkKeyPress(ADActivity.GKEY_SOFTLEFT)) {
				s_techState = ADActivity.GAME_TECH_NORMAL;
				releaseAllKey();
			}
			break;
		}
	}
	
	/**
	 * Step 0 frees in-game assets, steps 4..7 load the tech screen, step 10 enters it; the other
	 * steps only move the bar.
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
			spx_skill = new SpriteX("/assets/a480/skill.sprite",
					R.drawable.skill);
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
	
	static void updateUI(Graphics g) {
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		drawUI(g, ADActivity.ACTION_UI_TOP);
		// Bread is drawn in the first slot; the loop then draws every other stock entry except the
		// last in the following slots.
		t_drawNum(g, img_num3, ADActivity.FRAM_MONEY_X+deltaX, ADActivity.FARM_MONEY_Y+deltaY,
				s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD]);
		for (int i = 0; i < s_copy_fruit.length - 1; i++) {
			t_drawNum(g, img_num3, ADActivity.FRAM_MONEY_X + ((i+1) * ADActivity.FARM_MONEY_OFF) +deltaX,
					ADActivity.FARM_MONEY_Y+deltaY, s_copy_fruit[i]);
		}
		// While the coconut stock is at or above the threshold, the achievement counter is bumped
		// again on every frame.
		if(s_copy_fruit[ADActivity.FRUIT_TYPE_COCONUT]>=ADActivity.EFFORT_FUNC_NUM[ADActivity.EFFORT_TYPE_YZWJX])
		{
			controlEffort(ADActivity.EFFORT_TYPE_YZWJX, ADActivity.EFFORT_FUNC_NUM[ADActivity.EFFORT_TYPE_YZWJX]);
		}
		
	}

	/**
	 * who selects the pass over one road: 0 moves and draws animals, 1 humans, 2 animal shots.
	 */
	static void updateAll(Graphics g, int offx, int who, int road) {
		if (who == 1) {
			for (int i = 0; i < s_vec_human.size(); i++) {
				Human temp = (Human) s_vec_human.elementAt(i);
				if (temp.m_grade == road) {
					temp.updateMan(g, offx);
				}
			}
		} else
			for (int i = 0; i < s_vec_animal.size(); i++) {
				switch (who) {
				case 0:
					Animal temp = (Animal) s_vec_animal.elementAt(i);
					if (temp.m_grade == road) {
						temp.updateAnimal(g, offx);
					}
					break;
				case 2:
					Animal ani = (Animal) s_vec_animal.elementAt(i);
					if (ani.m_grade == road) {
						ani.updateShoot(g, offx);
					}
					break;
				}
			}
	}
	
	static void updateGame(Graphics g) {		
		int offx = s_map.getViewX();
		// Roads are drawn 1 to 3, each as animals, humans, then shots, so later roads and shots
		// draw over earlier ones.
		for (int i = 1; i <= 3; i++) {
			updateAll(g, offx, 0, i);
			updateAll(g, offx, 1, i);
			updateAll(g, offx, 2, i);
		}
	}

	/**
	 * Same step scheme as the other loaders; the big level (s_level / LEVEL_BIG_LEVEL) selects the
	 * map images, and step 30 starts music and timer 1 and enters play.
	 */
	static void updateLoadIngame() {
		switch (s_loadStep) {
		case 0:
			unLoadMenu();
			unLoadFarm();
			break;
		case 1:
			s_map = new Map();
			img_map_up = createBmp(R.drawable.grass);
			int bigLevel = getBigLevel();
			int[] mapID = {
					R.drawable.map_rect_0,
					R.drawable.map_rect_1,
					R.drawable.map_rect_2
			};
			img_map_down = createBmp(mapID[bigLevel]);
			break;
		case 2:
			String s = "/assets/a480/map_element_" + getBigLevel() + ".sprite";
			bigLevel = getBigLevel();
			int[] mapele ={
					R.drawable.map_element_0,
					R.drawable.map_element_1,
					R.drawable.map_element_2
			};
			int i = mapele[bigLevel];
			spx_map = new SpriteX(s, i);
			break;
		case 3:
			img_pause = createBmp(R.drawable.pause);
			img_off = createBmp(R.drawable.off);
			img_on = createBmp(R.drawable.on);
			img_bg = createBmp(R.drawable.bg);
			break;
		case 4:
			spx_head = new  SpriteX("/assets/a480/tongji.sprite",R.drawable.tongji);
			img_bj = createBmp(R.drawable.bj);
			break;
		case 5:
			spx_man = new SpriteX[4];
			int manID[] = {
					R.drawable.man_0,
					R.drawable.man_1,
					R.drawable.man_2,
					R.drawable.man_3
			};
			for(i = 0; i < 3; i++)
			{
				// Three enemy sprites per big level, chosen through ADD_TYPE[bigLevel * 3 + i] and
				// placed in slots 0..2.
				int temp = ADActivity.ADD_TYPE[getBigLevel() *3 +i];
				spx_man[i] =
						new SpriteX("/assets/a480/man_" + temp + ".sprite",manID[temp]);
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
			int anis_head_id[] = {
					R.drawable.anitou0,
					R.drawable.anitou1,
					R.drawable.anitou2,
					R.drawable.anitou3,
					R.drawable.anitou4
			};
		for(i = 0; i < anis_head.length; i++)
		{
			anis_head[i] = createBmp(anis_head_id[i]);
		}
			break;
		case 9:
			spx_ani =	new SpriteX[6];
			int spx_aniID[] = {
					R.drawable.ani_0,
					R.drawable.ani_1,
					R.drawable.ani_2,
					R.drawable.ani_3,
					R.drawable.ani_4,
					R.drawable.ani_5,
			};
			for(i = 0; i < spx_ani.length; i++)
			{
				spx_ani[i] =
						new SpriteX("/assets/a480/ani_" + i + ".sprite",spx_aniID[i]);
			}
			break;
		case 10:
			img_round = createBmp(R.drawable.round);
			spx_cd = new SpriteX("/assets/a480/cai.sprite", R.drawable.cai);
			break;
		case 12:
			img_ani = new Bitmap[5];
			int img_aniID[] = {
					R.drawable.ani0,
					R.drawable.ani1,
					R.drawable.ani2,
					R.drawable.ani3,
					R.drawable.ani4
			};
			for(i = 0; i < img_ani.length; i++)
			{
				img_ani[i] = createBmp(img_aniID[i]);
			}
			for(i = 0; i < img_ani.length; i++)
			{
				ani_allwidth += img_ani[i].getWidth();
			}
			break;
		case 13:
			img_fru = new Bitmap[4];
			int fruID[] = {
					R.drawable.fru0,
					R.drawable.fru1,
					R.drawable.fru2,
					R.drawable.fru3,
					R.drawable.fru4
			};
			for(i = 0; i	< img_fru.length; i++)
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
			spx_spe = new SpriteX("/assets/a480/spe.sprite",R.drawable.spe);
			break;
		case 17:
			img_fruiticon = createBmp(R.drawable.fruiticon);
			break;
		case 18:
			spx_aciton_fru = new SpriteX[4];
			int fru_actionID[] = {
					R.drawable.fru_action_0,
					R.drawable.fru_action_1,
					R.drawable.fru_action_2,
					R.drawable.fru_action_3
			};	
			i = 0;
			for(i = 0; i	< spx_aciton_fru.length; i++)
			{
				spx_aciton_fru[i] = 
						new SpriteX("/assets/a480/fru_action_" + i + ".sprite", fru_actionID[i]);
			}
			break;
		case 19:
			spx_321 = new SpriteX("/assets/a480/321.sprite", R.drawable.ji321);
			spx_dear = new SpriteX("/assets/a480/dear.sprite", R.drawable.dear);
			break;
		case 20:
			spx_win = new SpriteX("/assets/a480/win.sprite", R.drawable.win);
			break;
		case 23:
			s_allEffort.initTempCount();
			break;
		case 25:
			// Levels 1 and 2 start with 20 of FRUIT_TYPE_APPLE and 10 bread; this must run after
			// initFruit at step 15, which resets the stocks.
			if(s_level == 1 || s_level == 2)
			{
				s_copy_fruit[ADActivity.FRUIT_TYPE_APPLE] = 20;
				s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD] = 10;
			}
			break;
		case 27:
			// Spawning restarts from the first ADD_CODE entry.
			s_round = 0;
			s_isAdd = true;
			s_inGame_state = ADActivity.IN_START;
			break;
		case 29:
			bit_shopmenu = createBmp(R.drawable.shopmenu);
			bit_shopmenu2 = createBmp(R.drawable.shopmenu2);
			bit_aishop=createBmp(R.drawable.aishop);
			break;
		case 30:
			snd_play(ADActivity.SOUND_NAME_FIGHT);
			countStart(1);
			setGameState(ADActivity.GAME_INGAME);
			break;

		}
		s_loadStep++;
	}
	
	/**
	 * Differs from updateLoadIngame in four places: step 0 wipes progress, step 1 resets the
	 * tutorial, step 25 seeds level 0's stocks, and step 30 saves before play starts.
	 */
	static void updateLoadIngame_first() {
		switch (s_loadStep) {
		case 0:
			unLoadMenu();
			unLoadFarm();
			// Progress is cleared before any level data is read, so getBigLevel sees level 0.
			deleteData();
			break;
		case 1:
			s_map = new Map();
			img_map_up = createBmp(R.drawable.grass);
			int bigLevel = getBigLevel();
			int[] mapID = {
					R.drawable.map_rect_0,
					R.drawable.map_rect_1,
					R.drawable.map_rect_2
			};
			img_map_down = createBmp(mapID[bigLevel]);
			s_teachStep = 0;
			break;
		case 2:
			String s = "/assets/a480/map_element_" + getBigLevel() + ".sprite";
			bigLevel = getBigLevel();
			int[] mapele ={
					R.drawable.map_element_0,
					R.drawable.map_element_1,
					R.drawable.map_element_2
			};
			int i = mapele[bigLevel];
			spx_map = new SpriteX(s, i);
			break;
		case 3:
			img_pause = createBmp(R.drawable.pause);
			img_off = createBmp(R.drawable.off);
			img_on = createBmp(R.drawable.on);
			img_bg = createBmp(R.drawable.bg);
			break;
		case 4:
			spx_head = new  SpriteX("/assets/a480/tongji.sprite",R.drawable.tongji);
			img_bj = createBmp(R.drawable.bj);
			break;
		case 5:
			spx_man = new SpriteX[4];
			int manID[] = {
					R.drawable.man_0,
					R.drawable.man_1,
					R.drawable.man_2,
					R.drawable.man_3
			};
			for(i = 0; i < 3; i++)
			{
				int temp = ADActivity.ADD_TYPE[getBigLevel() *3 +i];
				spx_man[i] =
						new SpriteX("/assets/a480/man_" + temp + ".sprite",manID[temp]);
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
			int anis_head_id[] = {
					R.drawable.anitou0,
					R.drawable.anitou1,
					R.drawable.anitou2,
					R.drawable.anitou3,
					R.drawable.anitou4
			};
		for(i = 0; i < anis_head.length; i++)
		{
			anis_head[i] = createBmp(anis_head_id[i]);
		}
			break;
		case 9:
			spx_ani =	new SpriteX[6];
			int spx_aniID[] = {
					R.drawable.ani_0,
					R.drawable.ani_1,
					R.drawable.ani_2,
					R.drawable.ani_3,
					R.drawable.ani_4,
					R.drawable.ani_5,
			};
			for(i = 0; i < spx_ani.length; i++)
			{
				spx_ani[i] =
						new SpriteX("/assets/a480/ani_" + i + ".sprite",spx_aniID[i]);
			}
			break;
		case 10:
			img_round = createBmp(R.drawable.round);
			spx_cd = new SpriteX("/assets/a480/cai.sprite", R.drawable.cai);
			break;
		case 12:
			img_ani = new Bitmap[5];
			int img_aniID[] = {
					R.drawable.ani0,
					R.drawable.ani1,
					R.drawable.ani2,
					R.drawable.ani3,
					R.drawable.ani4
			};
			for(i = 0; i < img_ani.length; i++)
			{
				img_ani[i] = createBmp(img_aniID[i]);
			}
			for(i = 0; i < img_ani.length; i++)
			{
				ani_allwidth += img_ani[i].getWidth();
			}
			break;
		case 13:
			img_fru = new Bitmap[4];
			int fruID[] = {
					R.drawable.fru0,
					R.drawable.fru1,
					R.drawable.fru2,
					R.drawable.fru3,
					R.drawable.fru4
			};
			for(i = 0; i	< img_fru.length; i++)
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
			spx_spe = new SpriteX("/assets/a480/spe.sprite",R.drawable.spe);
			break;
		case 17:
			img_fruiticon = createBmp(R.drawable.fruiticon);
			break;
		case 18:
			spx_aciton_fru = new SpriteX[4];
			int fru_actionID[] = {
					R.drawable.fru_action_0,
					R.drawable.fru_action_1,
					R.drawable.fru_action_2,
					R.drawable.fru_action_3
			};	
			i = 0;
			for(i = 0; i	< spx_aciton_fru.length; i++)
			{
				spx_aciton_fru[i] = 
						new SpriteX("/assets/a480/fru_action_" + i + ".sprite", fru_actionID[i]);
			}
			break;
		case 19:
			spx_321 = new SpriteX("/assets/a480/321.sprite", R.drawable.ji321);
			spx_dear = new SpriteX("/assets/a480/dear.sprite", R.drawable.dear);
			break;
		case 20:
			spx_win = new SpriteX("/assets/a480/win.sprite", R.drawable.win);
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
			bit_shopmenu=createBmp(R.drawable.shopmenu);
			bit_shopmenu2 = createBmp(R.drawable.shopmenu2);
			bit_aishop=createBmp(R.drawable.aishop);
			break;
		case 30:
			shared(true,0);
			snd_play(ADActivity.SOUND_NAME_FIGHT);
			countStart(1);
			setGameState(ADActivity.GAME_INGAME);
			break;
		}
		s_loadStep++;
	}
	
	/**
	 * Replaces the plot table with a new one in which every plot is empty.
	 */
	public static void removeallfarm() {
		s_farm_fruit = new int[ADActivity.FARM_MAX_RECT][2];
		for(int i=0;i<s_farm_fruit.length;i++){
			for(int j=0;j<s_farm_fruit[0].length;j++){
				s_farm_fruit[i][j]=ADActivity.FARM_NUM_NULL;
			}
		}
	}

	/**
	 * Drops the references to in-game art so it can be collected, then asks for a collection.
	 */
	static void unLoadIngame()
	{
		if(s_map != null)
		{
			s_map = null;
		}
		
		if(img_pause != null)
		{
			img_pause = null;
		}
		
		if(img_off != null)
		{
			img_off = null;
		}
		
		if(img_on != null)
		{
			img_on = null;
		}
		
		if(img_map_up != null)
		{
			img_map_up = null;
		}
		
		if(img_map_down != null)
		{
			img_map_down = null;
		}
		
		if(spx_map != null)
		{
			spx_map = null;
		}
		
		if(spx_head != null)
		{
			spx_head = null;
		}
		
		if(img_bj != null)
		{
			img_bj = null;
		}
		
		if(spx_man != null)
		{
			spx_man = null;
		}

		if(img_num != null)
		{
			img_num = null;
		}
		
		if(spx_ani != null)
		{
			spx_ani = null;
		}
		
		if(img_ani != null)
		{
			img_ani = null;
		}
		
		if(img_fru != null)
		{
			img_fru = null;
		}
		if(spx_spe != null)
		{
			spx_spe = null;
		}
		
		if(img_fruiticon != null)
		{
			img_fruiticon = null;
		}
		
		if(spx_aciton_fru != null)
		{
			spx_aciton_fru = null;
		}
		
		if(spx_321 != null)
		{
			spx_321 = null;
		}
		
		if(spx_dear != null)
		{
			spx_dear = null;
		}
		if(spx_win != null)
		{
			spx_win = null;
		}
		
		if(img_round != null)
		{
			img_round = null;
		}
		
		if(spx_cd != null)
		{
			spx_cd = null;
		}
		if(anis_head != null)
		{
			anis_head = null;
		}
		
		System.gc();
	}
	
	static void unLoadTech()
	{
		if(spx_skill != null)
		{
			spx_skill = null;
		}
		
		if(img_back != null)
		{
			img_back = null;
		}
		
		if(img_go != null)
		{
			img_go = null;
		}
		
		if(img_tech != null)
		{
			img_tech = null;
		}
	}
	
	/**
	 * Scripted tutorial: steps 0..6 are text pages, 7 waits for a fourth animal (initAni already
	 * adds three), 10 waits for animal 3 to hold an apple, 12 spawns one enemy on that animal's
	 * road, 13 waits for it to die, and 14 ends as a win.
	 */
	static void updateTeach(Graphics g) {
		if (s_teachStep <= 6) {
			updateUI(g);
			drawNpc(g);
			ADUI.drawStrWithRect(g, ADActivity.TEACH_LOG[s_teachStep], 0xff000000,
					ADActivity.SCREEN_WIDTH / 4, ADActivity.SCREEN_HEIGHT_HALF,
					ADActivity.TEACH_MAX_STR);
			if (checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE)) {
				s_teachStep++;
				releaseAllKey();
			}
		} else {
			switch (s_teachStep) {
			case 7:
				updateGame(g);
				updateUI(g);
				updateShop(g);
				if (s_vec_animal.size() == 4) {
					s_teachStep++;
					releaseAllKey();
				}
				break;
			case 8:
			case 9:
				updateUI(g);
				drawNpc(g);
				ADUI.drawStrWithRect(g, ADActivity.TEACH_LOG[s_teachStep], 0xff000000,
						ADActivity.SCREEN_WIDTH / 4, ADActivity.SCREEN_HEIGHT_HALF,
						ADActivity.TEACH_MAX_STR);
				if (checkKeyPress(ADActivity.GKEY_SOFTLEFT)
						|| checkKeyPress(ADActivity.GKEY_FIRE)) {
					s_teachStep++;
					releaseAllKey();
				}
				updateShop(g);
				break;
			case 10:
				updateGame(g);
				updateUI(g);
				updateShop(g);
				// Index 3 is the first animal the player placed, after the three bees.
				Animal temp = (Animal) s_vec_animal.elementAt(3);
				if (temp.m_fruit_type == ADActivity.FRUIT_TYPE_APPLE) {
					s_teachStep++;
					releaseAllKey();
				}
				break;
			case 11:
			case 12:
				updateUI(g);
				drawNpc(g);
				ADUI.drawStrWithRect(g, ADActivity.TEACH_LOG[s_teachStep], 0xff000000,
						ADActivity.SCREEN_WIDTH / 4, ADActivity.SCREEN_HEIGHT_HALF,
						ADActivity.TEACH_MAX_STR);
				if (checkKeyPress(ADActivity.GKEY_SOFTLEFT)
						|| checkKeyPress(ADActivity.GKEY_FIRE)) {
					if (s_teachStep == 12) {
						Animal ani = (Animal) s_vec_animal
								.elementAt(3);
						int hang = ani.m_grade;
						// The tutorial enemy uses type 0 and special 0 on the same road as the
						// player's animal.
						s_vec_human.addElement(new Human(0, 0, hang));
					}
					s_teachStep++;
					releaseAllKey();
				}
				break;
			case 13:
				updateGame(g);
				Human man = (Human) s_vec_human.elementAt(0);
				if (man.m_dead) {
					s_teachStep++;
					releaseAllKey();
				}
				spx_cd.paint(g,0,ADActivity.SCREEN_HEIGHT);
				spx_cd.nextFrame2();
				updateUI(g);
				break;
			case 14:
				updateUI(g);
				drawNpc(g);
				ADUI.drawStrWithRect(g, ADActivity.TEACH_LOG[s_teachStep], 0xff000000,
						ADActivity.SCREEN_WIDTH / 4, ADActivity.SCREEN_HEIGHT_HALF,
						ADActivity.TEACH_MAX_STR);
				if (checkKeyPress(ADActivity.GKEY_SOFTLEFT)
						|| checkKeyPress(ADActivity.GKEY_FIRE)) {
					setInGameState(ADActivity.IN_WIN);
					releaseAllKey();
				}
				break;
			}
		}
	}

	static void drawNpc(Graphics g) {
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		g.drawImage(img_npc, 0, ADActivity.SCREEN_HEIGHT_HALF - 100, ADActivity.ANCHOR_LV);
	}

	 
	/**
	 * The farm backdrop animates each 100 ms on timer 1, plants are drawn in plot order, their
	 * frames advance each 100 ms on timer 2, and then the current farm mode runs.
	 */
	static void updateFarm(Graphics g) {        
		t_FillRect(g, Color.rgb(219, 182, 103), 0, 0,
				ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		t_FillRect(g, Color.rgb(166, 197, 41), 0, ADActivity.FARM_BACK_Y1,
				ADActivity.SCREEN_WIDTH, ADActivity.FARM_BACK_H1);
		t_FillRect(g, 0xffffffff, 0, ADActivity.FARM_BACK_Y2,
				ADActivity.SCREEN_WIDTH, ADActivity.FARM_BACK_H2);
		if (spx_farm != null) {
			spx_farm.paint(g, ADActivity.SCREEN_WIDTH_HALF,
					ADActivity.SCREEN_HEIGHT_HALF);
			if (getTime(1, 100)) {
				countStart(1);
				spx_farm.nextFrame();
			}
		}
		// For each plot, only the first plant with a matching m_num is drawn.
		for (int i = 0; i < s_farm_fruit.length; i++) {
			for (int j = 0; j < s_vec_plant.size(); j++) {
				Plant temp = (Plant) s_vec_plant.elementAt(j);
				if (temp.m_num == i) {
					temp.updatePlant(g);
					break;
				}
			}
		}
		if (getTime(2, 100)) {
			countStart(2);
			for (int i = 0; i < s_vec_plant.size(); i++) {
				Plant temp = (Plant) s_vec_plant.elementAt(i);
				temp.nextFrame(spx_plant[temp.m_type]);
			}
		}
		updateOther(g);
		switch (s_farmState) {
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
			ADUI.drawStrWithRect(g, "RM币不足", 0xff000000,
					ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF - 30, 5);
			if (checkKeyPress(ADActivity.GKEY_FIRE)) {
				s_farmState = ADActivity.FARM_STATE_NORMAL;
				releaseAllKey();
			}
			break;
		}
	}

	static void updateOther(Graphics g) {
		if (spx_mouse != null) {
			spx_mouse.paint(g, 35, ADActivity.SCREEN_HEIGHT-10);
			if (getTime(4, 100)) {
				countStart(4);
				spx_mouse.nextFrame();
			}
		}
	}

	static void updateFarmNormal(Graphics g) {
		int x = s_farmhand_x + (s_farmhand % 3) * ADActivity.FARM_HAND_OFF_X + (s_farmhand / 3)
				* ADActivity.FARM_GRADE_OFF;
		int y = s_farmhand_y + (s_farmhand / 3) * ADActivity.FARM_HAND_OFF_Y+20;
		drawHand(g, x, y);
		if(img_go != null && img_go2 != null)
		{	if(is_draw_norecode2){
			g.setClip(0, ADActivity.SCREEN_HEIGHT - img_go.getHeight()/2,
					img_go.getWidth(), img_go.getHeight()>>1);
			g.drawImage(img_go, 0, ADActivity.SCREEN_HEIGHT - img_go.getHeight()/2, 0);
			}else{
				g.setClip(0, ADActivity.SCREEN_HEIGHT - img_go.getHeight()/2,
						img_go.getWidth(), img_go.getHeight()>>1);
				g.drawImage(img_go2, 0, ADActivity.SCREEN_HEIGHT - img_go.getHeight()/2, 0);
			}
		}
		t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
		if (checkKeyPress(ADActivity.GKEY_LEFT)) {
			// Left and right wrap across all plots; up from row 0 adds 9 and down from row 3 takes
			// % 3, so 1 goes up to 10 and 10 goes down to 1.
			s_farmhand = s_farmhand == 0 ? s_farm_fruit.length - 1 : s_farmhand - 1;
			releaseAllKey();
		} else if (checkKeyPress(ADActivity.GKEY_RIGHT)) {
			s_farmhand = s_farmhand == s_farm_fruit.length - 1  ? 0 : s_farmhand  + 1;
			releaseAllKey();
		} else if (checkKeyPress(ADActivity.GKEY_UP)) {
			s_farmhand = s_farmhand  < 3 ? s_farmhand+9 : s_farmhand - 3;
			releaseAllKey();
		} else if (checkKeyPress(ADActivity.GKEY_DOWN)) {
			s_farmhand = s_farmhand >8 ? s_farmhand%3 : s_farmhand+3;
			releaseAllKey();
		} else if (checkKeyPress(ADActivity.GKEY_FIRE)) {
			// Fire on an empty plot opens the seed shop, and on a planted one the remove prompt.
			if (s_farm_fruit[s_farmhand][0] == ADActivity.FARM_NUM_NULL)
				s_farmState = ADActivity.FARM_STATE_BUY;
			else
				s_farmState = ADActivity.FARM_STATE_SELL;
			releaseAllKey();
		} else if (checkKeyPress(ADActivity.GKEY_SOFTLEFT)) {
			// With no level played yet, starting from the farm runs the first-game loader.
			if(is_draw_norecode2){
				setGameState(ADActivity.GAME_LOAD_INGAME_FIRST);
			}else{
				setGameState(ADActivity.GAME_LOAD_INGAME);  
			}
			releaseAllKey();
		} else if (checkKeyPress(ADActivity.GKEY_SOFTRIGHT)) {
			setGameState(ADActivity.GAME_MENU);
			releaseAllKey();
		}
	}
	
	/**
	 * Rebuilds one Plant for each planted plot from its saved type and second field, marking each
	 * with setOK.
	 */
	static void initFarm() {
		s_farmhand_x = ADActivity.FARM_HAND_X;
		s_farmhand_y = ADActivity.FARM_HAND_Y-25;
		s_vec_plant = new Vector();
		for (int i = 0; i < s_farm_fruit.length; i++) {
			int type = s_farm_fruit[i][0];
			if (type != ADActivity.FARM_NUM_NULL) {
				System.out.println("有植物！");
				Plant temp = new Plant(type, s_farm_fruit[i][1]);
				temp.setOK();
				s_vec_plant.addElement(temp);
			}
		}
	}
	
	static void updateFarmBuy(Graphics g) {
		drawUI(g, ADActivity.ACTION_UI_FARM_TOP);
		t_drawNum(g, img_num3, ADActivity.FRAM_MONEY_X, ADActivity.FARM_MONEY_Y,
				s_money);
		drawUI(g, ADActivity.ACTION_UI_FARM_DOWN);
		drawPlantHead(g);
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
		int maxIndex = 4;
		if (checkKeyPress(ADActivity.GKEY_LEFT))
		{
			s_shop_point = (s_shop_point != 0) ? s_shop_point - 1 : maxIndex;
			releaseAllKey();
		}else if (checkKeyPress(ADActivity.GKEY_RIGHT))
		{
			s_shop_point = (s_shop_point == maxIndex) ? 0 : s_shop_point + 1;
			releaseAllKey();
		} 
		else if (checkKeyPress(ADActivity.GKEY_FIRE))
		{
			// 购买种子
			if (s_money >= ADActivity.PLANT_PRICE[s_shop_point]) {
				s_money -= ADActivity.PLANT_PRICE[s_shop_point];
				s_vec_plant.addElement(new Plant(s_shop_point, s_farmhand));
				s_farm_fruit[s_farmhand][0] = s_shop_point;
				s_farm_fruit[s_farmhand][1] = s_farmhand;
				s_farmState = ADActivity.FARM_STATE_NORMAL;
				shared(true,0);
			} else {
				s_farmState = ADActivity.FARM_STATE_NOMONEY;
			}
			releaseAllKey();
		} 
		else if (checkKeyPress(ADActivity.GKEY_SOFTRIGHT)) 
		{
			s_farmState = ADActivity.FARM_STATE_NORMAL;
			releaseAllKey();
		}
	}

	static void drawAllAni(Graphics g) {
		if (img_ani != null) {
			// The five animal pictures sit in a row centred on the screen.
			int x = ADActivity.SCREEN_WIDTH_HALF - (ani_allwidth >> 1);
			for (int i = 0; i < img_ani.length; i++) {
				g.drawImage(img_ani[i], x + img_ani[i].getWidth() * i,
						ADActivity.SCREEN_HEIGHT - 70);
			}
		}

	}
	
	/**
	 * Clears the screen, draws the map, runs the sub-state, then overlays the hand, status panel
	 * and shop while fighting.
	 */
	static void updateInGame(Graphics g) {
		t_FillRect(g,0xff000000,0,0,ADActivity.SCREEN_WIDTH,ADActivity.SCREEN_HEIGHT);
		s_map.updateMap(g);
		if(checkKeyPress(ADActivity.GKEY_XING)){
			
		}else if(checkKeyPress(ADActivity.GKEY_SOFTRIGHT)){
			
		}
		switch (s_inGame_state) {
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
			//真正游戏
			
			if (s_level == 0) {
				updateTeach(g);
				if (s_shop) {
						if(s_shop_state == ADActivity.SHOP_STATE_BUY)
				
						s_map.updateHand(g);
				}
				return;
			}else{
			updateWar(g);
			}
			break;
		case ADActivity.IN_TALK:
			updateTalk(g);
			break;
		case ADActivity.IN_HELP:
			updateGameHelp(g);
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
		// The drag hand is shown only while buying, both during the pre-battle pan and in battle.
		if ((s_inGame_state == ADActivity.IN_WAR ||s_inGame_state==ADActivity.IN_WAIT) && s_shop && s_shop_state == ADActivity.SHOP_STATE_BUY) {
			s_map.updateHand(g);
		}
		if (s_inGame_state == ADActivity.IN_WAR) {
			updateUI(g);
		}
		if (s_inGame_state == ADActivity.IN_WAR) {
			updateShop(g);
			updateAiShopMenu(g);
		}
		
	}
	
				
	static void updateAiShop(Graphics g)
	{	
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		g.drawImage(bit_aishop, 0,0);
		t_drawImgSoft(g,-1,ADActivity.SOFT_BACK);
		// Reads the raw flag; going back to battle resumes timer 2 from its snapshot so spawn
		// timing does not skip ahead.
		if(s_allKey[ADActivity.GKEY_SOFTRIGHT])
		{
			if(s_lastState==ADActivity.GAME_INGAME){
				countStart2(2);
			}
			releaseAllKey();
			backGameState();
		}
	}
	
	/**
	 * Applies each purchase flag set on ADActivity, clears them all through resetBool, and saves
	 * once if anything changed.
	 */
	void doneSms(){
			boolean isshared=false;
			if(ADActivity.is_add_tech){
				s_tech_num=s_tech_num+3;
				isshared=true;
			}
			if(ADActivity.is_add_money){
				s_money=s_money+20;
				isshared=true;
			}
			if(ADActivity.is_experience_package){
				s_copy_fruit[0]+=5;
				s_copy_fruit[1]+=5;
				s_copy_fruit[2]+=5;
				s_copy_fruit[3]+=5;
				isshared=true;
			}
			if(ADActivity.is_add_bread){
				s_copy_fruit[4]+=200;
				isshared=true;
			}
			if(ADActivity.is_add_ani_attribute){
				// The three attribute purchases each raise the skill at ADActivity.skillpoint by
				// one level.
				s_skill.upLevel(ADActivity.skillpoint);
				isshared=true;
			}
			if(ADActivity.is_add_fruit_attribute){
				s_skill.upLevel(ADActivity.skillpoint);
				isshared=true;
			}
			if(ADActivity.is_reduce_man_attribute){
				s_skill.upLevel(ADActivity.skillpoint);
				isshared=true;
			}
			resetBool();
			if(isshared){
				shared(true,0);
			}
	}
	
	static void updateAiShopMenu(Graphics g){
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		if(!shanshuo){
			g.drawImage(bit_shopmenu, ADActivity.SCREEN_WIDTH-bit_shopmenu.getWidth(), 0);
		}else{
			shancount++;
			if(shancount%3==0){
				g.drawImage(bit_shopmenu2, ADActivity.SCREEN_WIDTH-bit_shopmenu2.getWidth(), 0);
			}else{
				g.drawImage(bit_shopmenu, ADActivity.SCREEN_WIDTH-bit_shopmenu.getWidth(), 0);
			}
			if(shancount>=100){
				shancount=0;
				shanshuo=false;
			}
		}
	}
	
	static void resetBool(){
		ADActivity.is_add_tech=false;
		ADActivity.is_add_money=false;
		ADActivity.is_experience_package=false;
		ADActivity.is_add_bread=false;
		ADActivity.is_add_fruit_attribute=false;
		ADActivity.is_add_ani_attribute=false;
	    ADActivity.is_reduce_man_attribute=false;
	}

	/**
	 * Plays the intro sprite's action 0 once, then loops action 1 until Fire or the left soft key
	 * opens the talk.
	 */
	static void updateStart(Graphics g) {
		spx_dear.paint(g, ADActivity.SCREEN_WIDTH_HALF,
				ADActivity.SCREEN_HEIGHT_HALF);
		if (spx_dear.getAction() == 1) {
			spx_dear.nextFrame();
			if (checkKeyPress(ADActivity.GKEY_FIRE) || checkKeyPress(ADActivity.GKEY_SOFTLEFT)) {
				setInGameState(ADActivity.IN_TALK);
			}
		} else {
			boolean end = spx_dear.nextFrame2();
			if (end) {
				spx_dear.setAction(1);
			}
		}
	}
	
	/**
	 * Fakes a held direction key: clears all keys, then sets that key and the any-key flag for
	 * code that reads s_allKey.
	 */
	static void setViewPoint(int point)
	{
		releaseAllKey();
		s_allKey[ADActivity.GKEY_ALLKEY] = true;
		s_allKey[point] = true;
	}
	
	/**
	 * Two 3-second phases on timer 4, started by IN_WAIT: right first, then left after timer 4
	 * restarts, then the countdown.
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
	
	static void updateWait(Graphics g) {
		updateGame(g);
		moveView();
	}

	static void update321(Graphics g) {
		spx_321.paint(g,ADActivity.SCREEN_WIDTH_HALF,ADActivity.SCREEN_HEIGHT_HALF);
		boolean end = spx_321.nextFrame2();
		if (end) {
			// After the countdown, input returns and timer 2, the spawn clock, starts at 1.
			setControl(true);
			countStart(2);
			setInGameState(ADActivity.IN_WAR);
		}
	}
	
	static void updateWar(Graphics g) 
	{
		updateGame(g);
		updateAddHuman();
		delHuman();
		updateFruit();
		spx_cd.paint(g,0,ADActivity.SCREEN_HEIGHT);
		spx_cd.nextFrame2();
		if(checkKeyPress(ADActivity.GKEY_SOFTLEFT))
		{
			// Pausing keeps timer 2's count in counter_2 and stops it, so spawn delays do not run
			// during the pause.
			counter_2 = s_allTimer[2];
			countStop(2);
			setInGameState(ADActivity.IN_MENU);
		}
	}
	
	static void updateTalk(Graphics g) {
		g.drawImage(img_npc, 0, ADActivity.SCREEN_HEIGHT_HALF - 100, ADActivity.ANCHOR_LV);
		g.translate(45, 0);
		// Uses the first ADD_CODE entry of the level; the head frame is spe * 4 + type.
		int type = getManType(0);
		int spe = getManSpeType(0);
		drawHumanHead(g, (spe * 4) + type);
		String str = ADActivity.MAN_TALK_STR[type];
		if (spe == 1) {
			str += ADActivity.MAN_SPE_STR[type];
		}
		ADUI.drawStaticStr(g, ADActivity.MAN_NAME[type], 0xff000000, ADActivity.MAN_TALK_NAME_X,
				ADActivity.MAN_TALK_NAME_Y);
		ADUI.drawStaticStr(g, str, 0xff000000, ADActivity.MAN_TALK_NAME_X, ADActivity.MAN_TALK_NAME_Y + 20 );
		if (checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE))
			setInGameState(ADActivity.IN_321);
		g.translate(-45, 0);
		g.drawImage(img_round, ADActivity.SCREEN_WIDTH_HALF - 50,
				ADActivity.SCREEN_HEIGHT - 50, 17);
		// Two-digit level numbers start 12 px further right than one-digit ones.
		int numOffX = s_level+1 >= 10? 38 : 50 ;
		t_drawNum(g, img_num, ADActivity.SCREEN_WIDTH_HALF -numOffX, ADActivity.SCREEN_HEIGHT -40, s_level+1);
	}
	
	/**
	 * img_pause holds five labels stacked, each h tall; row index sits at INMENU_START_Y + index *
	 * (offh + h), and drawing the image index * h higher places that label in the clip.
	 */
	static void drawInmenu(Graphics g, int index, int offh) {
		int w = img_pause.getWidth();
		int h = img_pause.getHeight() / 5;
		int x = ADActivity.SCREEN_WIDTH_HALF ;
		int y = ADActivity.INMENU_START_Y + index * offh + index * h;
		g.setClip(x - (w >> 1), y, w, h);
		g.drawImage(img_pause, x-35-35, y - index * h, 17);
	
		if (index == ADActivity.MENU_IN_SOUND) {
			if (s_sound == 1) {
				g.drawImage(img_off, x+5, y);
			} else {
				g.drawImage(img_on, x+5, y);
			}
		}
	}
	
	static void updateGameMenu(Graphics g) {
		spx_ui_menu.paint3(g, ADActivity.SCREEN_WIDTH_HALF,
				ADActivity.SCREEN_HEIGHT_HALF, 0, ADActivity.ACTION_UIMENU_SMALL);
		// Five entries, 0..4, with wrap-around on up and down.
		for (int index = 0; index < 5; index++) {
			drawInmenu(g, index, ADActivity.INMENU_OFFY);
		}
		if(checkKeyPress(ADActivity.GKEY_UP)){
			s_menu_select  = s_menu_select==0 ? 4:s_menu_select-1;
		releaseAllKey();
		}else if(checkKeyPress(ADActivity.GKEY_DOWN)){
			s_menu_select = s_menu_select!=4 ? s_menu_select+1 : 0;
		releaseAllKey();
		}
		else if (checkKeyPress(ADActivity.GKEY_SOFTLEFT)||checkKeyPress(ADActivity.GKEY_FIRE)) {
			switch (s_menu_select) {
			case ADActivity.MENU_IN_GAME:
				// Resuming puts back timer 2's snapshot before fighting continues.
				countStart2(2);
				setInGameState(ADActivity.IN_WAR);
				break;
			case ADActivity.MENU_IN_HELP:
				setInGameState(ADActivity.IN_HELP);
				break;
			case ADActivity.MENU_IN_SOUND:
				s_sound = s_sound != 0 ? 0 : 1;
				if(s_sound==0){
				snd_play(ADActivity.SOUND_NAME_FIGHT);
				}else{
				snd_stop();
				}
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
		else if (checkKeyPress(ADActivity.GKEY_SOFTRIGHT)) {
			countStart2(2);
			setInGameState(ADActivity.IN_WAR);
			releaseAllKey();
		}
	}
	
	/**
	 * Won only when spawning has ended and every enemy in the list is dead.
	 */
	static boolean checkGameWin() {
		if (!s_isAdd) {
			for (int i = 0; i < s_vec_human.size(); i++) {
				Human temp = (Human) s_vec_human.elementAt(i);
				if (!temp.m_dead)
					return false;
			}
			return true;
		}
		return false;
	}

	static int getBigLevel() {
		return (s_level / ADActivity.LEVEL_BIG_LEVEL);
	}
	
	/**
	 * An ADD_CODE entry holds a type digit, a special digit, then a delay; the delay is shifted
	 * left by 10, so "2105" gives type 2, special 1 and 5 << 10 = 5120 ms.
	 */
	static int getManTime() {
		String temp = ADActivity.ADD_CODE[s_level][s_round].substring(2,ADActivity.ADD_CODE[s_level][s_round].length());
		return Integer.parseInt(temp) << 10;
	}

	static int getManType() {
		return getManType(s_round);
	}

	/**
	 * Each digit is parsed from a one-character string.
	 */
	static int getManType(int round) {
		return Integer.parseInt(ADActivity.ADD_CODE[s_level][round].charAt(0) + "");
	}

	static int getManSpeType() {
		return getManSpeType(s_round);
	}

	static int getManSpeType(int round) {
		return Integer.parseInt(ADActivity.ADD_CODE[s_level][round].charAt(1) + "");
	}
	
	static int getManNameType() {
		return Integer.parseInt(ADActivity.ADD_CODE[s_level][0].charAt(1) + "");
	}

	static int getManMaxNum() {
		return ADActivity.ADD_CODE[s_level].length;
	}

	static void delHuman() {
		for (int i = 0; i < s_vec_human.size(); i++) {
			Human temp = (Human) s_vec_human.elementAt(i);
			if (temp.m_dead) {
				s_vec_human.removeElement(temp);
			}
		}
	}

	static void updateAddHuman() {
		// Timer 2 is never restarted here, so each entry's delay counts from the start of battle;
		// with delays 5 and 8 (<<10) the spawns land about 5 s and 8 s in.
		if (s_isAdd && getTime(2, getManTime())) {
			// Type digits are 1-based; 0 or less is clamped to 0.
			int type = getManType() - 1;
			if(type < 0)
			{
				type = 0;
			}
			int st = getManSpeType();
			// Random road 1..3.
			int hang = t_Random(1, 4);
			s_vec_human.addElement(new Human(type, st, hang));
			s_round++;
			if (s_round >= getManMaxNum()) {
				s_isAdd = false;
			}
		}
	}

	static void drawHumanHead(Graphics g, int action) {
		if (spx_head != null) {
			spx_head.paint3(g, ADActivity.SCREEN_WIDTH_HALF,
					ADActivity.SCREEN_HEIGHT_HALF, 0, action);
		}
	}
	
	/**
	 * Empties the grid and both lists, then puts one bee on each road at column -1; these take
	 * list indexes 0..2 and have no grid cell.
	 */
	static void initAni() {
		if (s_ani_stay == null) {
			s_ani_stay = new int[ADActivity.MAP_MAX_ROAD][ADActivity.MAP_MAX_ANI_ONEROAD_NUM];
		}
		for (int j = 0; j < s_ani_stay.length; j++) {
			for (int i = 0; i < s_ani_stay[j].length; i++) {
				s_ani_stay[j][i] = -1;
			}
		}
		if (s_vec_animal == null) {
			s_vec_animal = new Vector();
		} else {
			s_vec_animal.removeAllElements();
		}
		if (s_vec_human == null) {
			s_vec_human = new Vector();
		} else {
			s_vec_human.removeAllElements();
		}
		for (int i = 0; i < 3; i++) {
			s_vec_animal.addElement(new Animal(ADActivity.ANI_TYPE_BEE, i + 1, -1));
		}
	}
	
	static void updateFruit() {
		// s_fruit_v is added each frame; once the total reaches 1 << ACTION_MAX_COUNT it resets,
		// and every planted plot adds PLANT_FUC of its type to that stock.
		s_fruit_count += s_fruit_v;
		if (s_fruit_count >> ADActivity.ACTION_MAX_COUNT > 0) {
			s_fruit_count = 0;
			for (int i = 0; i < s_farm_fruit.length; i++) {
				int type = s_farm_fruit[i][0];
				if (type != ADActivity.FARM_NUM_NULL) {
					// A stock stops at 9999, the largest value t_drawNum shows.
					s_copy_fruit[type] = Math.min(ADActivity.GAME_MAXNUM, s_copy_fruit[type]
							+ ADActivity.PLANT_FUC[type]);
					// The achievement counter rises once per planted plot at each harvest.
					controlEffort(ADActivity.EFFORT_TYPE_XGTL);
				}	
			}
		}
	}
	
	/**
	 * Stocks restart from s_fruit_num, and harvest speed is the harvest skill's value plus the
	 * base speed.
	 */
	static void initFruit() {
		s_copy_fruit = new int[s_fruit_num.length];
		for (int i = 0; i < s_fruit_num.length; i++) {
			s_copy_fruit[i] = s_fruit_num[i];
		}
		s_fruit_v = s_skill.getTechNum(ADActivity.SKILL_TYPE_HF) + ADActivity.FRUIT_COUNT_V;
	}
	
	static void updateSplash(Graphics g) {
		// The first call only builds the splash assets and returns false, so drawing starts on the
		// next frame.
		if (updateLoadSplash()) {
			t_FillRect(g, 0xFF000000, 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.drawColor(0xFF000000);
			t_FillRect(g, 0xffffffff, 0, ADActivity.SPLASH_SHOW_Y, ADActivity.SCREEN_WIDTH,
					ADActivity.SPLASH_SHOW_H);
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			if (s_splash_step < ADActivity.SPLASH_STEP_TREE)
				g.drawImage(img_load, ADActivity.SPLASH_TREE_X + 126, ADActivity.SPLASH_TREE_Y, 0);
			// Most steps end when s_splash_count reaches their threshold; steps 3 and 4 end from
			// drawBullet and drawMan, which call nextSplashStep(0).
			switch (s_splash_step) {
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
				end = nextSplashStep(455);
				if(end)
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
			t_drawImgSoft(g,-1,ADActivity.SOFT_JUMP);
			// The splash clock ticks once every 40 ms on timer 1.
			if (getTime(1, 40)) {
				countStart(1);
				s_splash_count++;
			}
			// Past SPLASH_MAX_COUNT, or on the right soft key, the splash is left for the menu
			// loader.
			if (s_splash_count > ADActivity.SPLASH_MAX_COUNT || checkKeyPress(ADActivity.GKEY_SOFTRIGHT)) {
				setGameState(ADActivity.GAME_LOAD_MAINMENU);
				
			}
		}

	}
	
	/**
	 * Action 3 stands at s_splash_bullet_x, action 6 runs right 5 px each frame, and any other
	 * action stands by the tree; with loop false, action 6 or 7 plays once, then switches to 3 and
	 * moves to the next step.
	 */
	static void drawMan(Graphics g, boolean loop) {
		if(splash_man.getAction() == 3)
		{
			splash_man.paint(g, s_splash_bullet_x, ADActivity.SPLASH_MAN_Y);
		}
		else
		{
			if(splash_man.getAction() == 6)
			{
				splash_man.paint(g, s_splash_bullet_x, ADActivity.SPLASH_MAN_Y);
				s_splash_bullet_x += 5;
			}
			else
			{
				splash_man.paint(g, ADActivity.SCREEN_WIDTH_HALF+ADActivity.SPLASH_TREE_X, ADActivity.SPLASH_MAN_Y);
			}
		}
		if (loop) {
			splash_man.nextFrame();
		} else {
			if(splash_man.getAction() == 3)
			{
				splash_man.setAction(3);
			}
			else
			{
				boolean end = splash_man.nextFrame2();
				if (end) {
					splash_man.setAction(3);
					nextSplashStep(0);
				}
			}
		}
	}
	
	static void drawAni(Graphics g, int y, int type) {
		splash_ani[type].paint(g, ADActivity.SPLASH_ANI_X
				+ ADActivity.SPLASH_ANI_OFFX * type, y);
		splash_ani[type].nextFrame();
	}

	
	/**
	 * Looping moves the shot right until SPLASH_BULLET_BOMB_X, then sets the shot's action 1, the
	 * man's action 7, and the next step; non-looping plays that action once and then hides the
	 * shot.
	 */
	static void drawBullet(Graphics g, boolean loop) {
		if (s_splash_bullet) {
			splash_bullet[0].paint(g, s_splash_bullet_x, s_SPLASH_BULLET_Y);
			if (loop) {
				splash_bullet[0].nextFrame();
				s_splash_bullet_x += ADActivity.SPLASH_BULLET_V;
				if (s_splash_bullet_x >= ADActivity.SPLASH_BULLET_BOMB_X) {
					splash_bullet[0].setAction(1);
					splash_man.setAction(7);
					nextSplashStep(0);
				}
			} else {
				boolean end = splash_bullet[0].nextFrame2();
				if (end) {
					s_splash_bullet = false;
				}
			}
		}
	}
	
	static void drawAllBullet(Graphics g)
	{
		for(int i = 0; i < splash_bullet.length; i++)
		{
			// Four shots spaced SPLASH_BULLET_OFF apart, shot 1 at SPLASH_BULLET_Y + 10, moving at
			// twice the single-shot speed.
			splash_bullet[i].paint(g, s_splash_bullet_x, ADActivity.SPLASH_BULLET_Y + 10 + (i - 1) * ADActivity.SPLASH_BULLET_OFF);
			splash_bullet[i].nextFrame();
		}
		s_splash_bullet_x += ADActivity.SPLASH_BULLET_V << 1;
	}

	static void drawLog(Graphics g) {
		String temp = ADActivity.SPLASH_STR[s_splash_step];
		// A leading 'u' puts the line in the upper position and any other first character in the
		// lower; that marker is not drawn.
		int y = (temp.charAt(0) == 'u' ? ADActivity.SPLASH_LOG_UP
				: ADActivity.SPLASH_LOG_DOWN);
		temp = temp.substring(1, temp.length());
		ADUI.drawStaticStr(g, temp,Color.rgb(255, 240, 0), 20,
				y + 10 );
	}
	
	/**
	 * Step 1 sets is_draw_norecode2 from the level; steps 12..14 load menu art only if the menu
	 * loader's art was freed; step 19 builds plants; step 20 starts timers 1, 2 and 4 and opens
	 * the farm.
	 */
	static void updateLoadFarm() {
		switch (s_loadStep) {
		case 0:

			unLoadTech();
			break;
		case 1:
			if(s_level < 1){
				is_draw_norecode2 = true;
			}else{
				is_draw_norecode2 = false;
			}
			spx_farm = new SpriteX("/assets/a480/farm.sprite", R.drawable.farm);
			break;
		case 2:
			spx_plant = new SpriteX[5];
			int fruitID[] = {
					R.drawable.fruit_0,
					R.drawable.fruit_1,
					R.drawable.fruit_2,
					R.drawable.fruit_3,
					R.drawable.fruit_4
			};
			for (int i = 0; i < spx_plant.length; i++) {
				spx_plant[i] = new SpriteX("/assets/a480/fruit_" + i
						+ ".sprite",fruitID[i]);
			}
			break;
		case 3:
			img_fru = new Bitmap[5];
			int fruID[] = {
					R.drawable.fru0,
					R.drawable.fru1,
					R.drawable.fru2,
					R.drawable.fru3,
					R.drawable.fru4
			};
			for(int i = 0; i	< img_fru.length; i++)
			{
				img_fru[i] = createBmp(fruID[i]);
			}
			break;
		case 5:
			spx_mouse = new SpriteX("/assets/a480/mouse.sprite",
					 R.drawable.mouse);
			break;
		case 10:
			img_go = createBmp(R.drawable.go);
			img_go2 = createBmp(R.drawable.go2);
			break;
		case 12:
			if (spx_effort == null) {
				spx_effort = new SpriteX("/assets/a480/effort.sprite",R.drawable.effort);
			}
			break;
		case 13:
			if (img_back == null) {
				img_back = createBmp(R.drawable.back);
			}
			break;
		case 14:
			if (img_sound2 == null) {
				img_sound2 =createBmp(R.drawable.sound2);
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
		s_loadStep++;
	}

	static void unLoadMenu() {
		if (spx_effort != null) {
			spx_effort = null;
		}
		if (img_back != null) {
			img_back = null;
		}
		if (img_sound != null) {
			img_sound = null;
		}
		if (img_sound2 != null) {
			img_sound2 = null;
		}
	}
	static boolean updateLoadSplash() {
		// Runs only once per splash, while splash_man is null; the logo sprite is released here.
		if (splash_man == null) {
			splash_man = new SpriteX("/assets/a480/man_0.sprite", R.drawable.man_0);
			splash_man.setAction(1);
			splash_bullet = new SpriteX[4];
			int[] fru_actionID = {
					R.drawable.fru_action_0,
					R.drawable.fru_action_1,
					R.drawable.fru_action_2,
					R.drawable.fru_action_3
			};
			for (int i = 0; i < splash_bullet.length; i++) {
				splash_bullet[i] = new SpriteX("/assets/a480/fru_action_"
						+ i + ".sprite", fru_actionID[i]);
			}
			splash_ani = new SpriteX[4];
			int[] aniID  = {
					R.drawable.ani_0,
					R.drawable.ani_1,
					R.drawable.ani_2,
					R.drawable.ani_3,
					R.drawable.ani_4,
					R.drawable.ani_5
			};
			for (int i = 0; i <splash_ani.length; i++) {
				splash_ani[i] = new SpriteX("/assets/a480/ani_" + i + ".sprite",aniID[i]);
			}
			spx_logo = null;
			System.gc();
			snd_play(ADActivity.SOUND_NAME_SPLASH);
			countStart(1);
			setGameState(ADActivity.GAME_SPLASH);
			return false;
		}
		return true;

	}

	static void unLoadSplash() {
		if (splash_man != null) {
			splash_man = null;
		}
		if (splash_bullet != null) {
			splash_bullet = null;
		}
		if (splash_ani != null) {
			splash_ani = null;
		}
		System.gc();
	}
	
	/**
	 * A count of 0 always advances, which the bullet and man callbacks rely on.
	 */
	static boolean nextSplashStep(int count) {
		boolean advanced;
		if (s_splash_count >= count) {
			s_splash_step++;
			advanced = true;
		} else {
			advanced = false;
		}
		return advanced;
	}
	
	static void unLoadFarm() {
		if (spx_farm != null) {
			spx_farm = null;
		}

		if (spx_plant != null) {
			spx_plant = null;
		}
		if (img_fru != null) {
			img_fru = null;
		}
		if (spx_mouse != null) {
			spx_mouse = null;
		}
		if (s_vec_plant != null) {
			s_vec_plant = null;
		}

		if (img_go != null) {
			img_go = null;
		}
		System.gc();
	}


	static boolean checkKeyPress(int key) {
		boolean result = false;
		// A key index past the array reads as not pressed.
		if (key < s_allKey.length) {
			if (s_allKey[key]) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}
	
	static void releaseAllKey() {
		for (int i = 0; i < s_allKey.length; i++) {
			s_allKey[i] = false;
		}
	}
	
	/**
	 * True when no key is held, judged only by the any-key slot.
	 */
	static boolean checkAllKeyRelease() {
		return !s_allKey[ADActivity.GKEY_ALLKEY];
	}
	
	static byte Game_translateKeyCode(int keyCode) {
		byte i = 0;
		// Negative key codes are folded to positive before matching.
		if(keyCode <= 0)
		{
			keyCode = -keyCode;
		}
		switch (keyCode) {
		case ADActivity.DEVICE_UP_ARROW:
		case ADActivity.DEVICE_NUM2:
			i = ADActivity.GKEY_UP;
			break;
		case ADActivity.DEVICE_LEFT_ARROW:
		case ADActivity.DEVICE_NUM4:
			i = ADActivity.GKEY_LEFT;
			break;
		case ADActivity.DEVICE_RIGHT_ARROW:
		case ADActivity.DEVICE_NUM6:
			i = ADActivity.GKEY_RIGHT;
			break;
		case ADActivity.DEVICE_DOWN_ARROW:
		case ADActivity.DEVICE_NUM8:
			i = ADActivity.GKEY_DOWN;
			break;
		case ADActivity.DEVICE_LEFT_SOFT:
			i = ADActivity.GKEY_SOFTLEFT;
			break;
		case ADActivity.DEVICE_RIGHT_SOFT:
			i = ADActivity.GKEY_SOFTRIGHT;
			break;
		case ADActivity.DEVICE_MIDDLE:
		case ADActivity.DEVICE_NUM5:
			i = ADActivity.GKEY_FIRE;
			break;
		case ADActivity.DEVICE_JING:
			i = ADActivity.GKEY_JING;
			break;
		case ADActivity.DEVICE_XING:
			i = ADActivity.GKEY_XING;
			break;
		case ADActivity.DEVICE_ZERO:
			i = ADActivity.GKEY_ZERO;
			break;
		}
		// Unmapped codes give 0, which keyPressed and keyReleased reject, so slot 0 is never set
		// from a key event.
		return i;
	}
	
	static void setControl(boolean c) {
		s_control = c;
	}
	
	protected void keyPressed(int key) {
		if(s_control){
		byte i = Game_translateKeyCode(key);
		if (i >= s_allKey.length || i == 0)
			return;
		s_allKey[i] = true;
		s_allKey[ADActivity.GKEY_ALLKEY] = true;
		}
	}
	
	protected void keyReleased(int key) {
		if(s_control){
		byte i = Game_translateKeyCode(key);
		if (i >= s_allKey.length || i == 0)
			return;
		s_allKey[i] = false;
		// Releasing any key also clears the any-key slot, even while others are held.
		s_allKey[ADActivity.GKEY_ALLKEY] = false;
		}
	}	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	       int action =event.getAction();
	       final int X =(int)event.getX();
	       final int Y =(int)event.getY();
	       // Touches become key flags: a press sets flags for the state shown, a lift clears every
	       // key and may drop a bought animal, and a move drags the hand.
	       switch(action){
		   	  case MotionEvent.ACTION_DOWN:
		   		switch(s_gameState)
					{
					case ADActivity.GAME_SOUND:
						if(ptInRect(X,Y,ADActivity.SOFT_LEFT_RECT)){
							s_allKey[ADActivity.GKEY_SOFTLEFT]=true;
						}else if(ptInRect(X,Y,ADActivity.SOFT_RIGHT_RECT))
						{
							s_allKey[ADActivity.GKEY_SOFTRIGHT]=true;
						}
						break;
					case ADActivity.GAME_SPLASH:
					if( ptInRect(X,Y,ADActivity.SOFT_RIGHT_RECT)){
                        s_allKey[ADActivity.GKEY_SOFTRIGHT]=true;
					}
						break;
					case ADActivity.GAME_MENU:
						// With the no-record picture showing, the first tap only dismisses it.
						if (is_draw_norecode) {
							is_draw_norecode = false;
							break;
						}
						// A tap on a menu item selects it and fires it at once.
						for (int i = 0; i < rect_menus.length; i++)
						{
							if(ptInRect(X, Y, rect_menus[i]))
							{
								s_menu_select = i;
								s_allKey[ADActivity.GKEY_FIRE] = true;
								break;
							}
						}
						break;
					case ADActivity.GAME_INGAME:
						if(ptInRect(X,Y,ADActivity.SOFT_LEFT_RECT)){
       					 s_allKey[ADActivity.GKEY_SOFTLEFT]=true;
						}
						// Tapping the left soft box sets the left soft key first; the sub-state
						// checks below may set more flags.
						switch(s_inGame_state)
						{
						case ADActivity.IN_START:
						case ADActivity.IN_TALK:
							s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
							break;
						case ADActivity.IN_WAR:
							if (!s_shop) {
								if (s_level == 0) {
									if(ptInRect(X,Y,rect_teach)){
										s_allKey[ADActivity.GKEY_FIRE]=true;
									}
									if(s_teachStep == 13&& ptInRect(X,Y,ADActivity.SOFT_LEFT_RECT)){
										setInGameState(ADActivity.IN_MENU);
										break;
									}
										// After the text pages, tapping a head opens the buy panel
										// for it and tapping a placed animal may open the feeding
										// panel.
										if(s_teachStep > 6){
									for(int i = 0; i < anis_head.length; i++)
									{
										int w = anis_head[0].getWidth();
										int h = anis_head[0].getHeight();
										int offw = ADActivity.ANIS_HEAD_OFFW;
										int num = 5;
										if (ptInRect(X, Y,
												ADActivity.SCREEN_WIDTH - (num - i) * w - (num - i) * offw,
												ADActivity.SCREEN_HEIGHT - h, w, h)) {
											Log.i("tag1","s_shop_point ="+i);
											s_shop_point = i;
											s_shop_state = ADActivity.SHOP_STATE_BUY;
											s_shop = true;
											// The hand is stored in map coordinates by removing
											// the view offset.
											s_map.m_handx = X - s_map.m_viewx;
											s_map.m_handy = Y;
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
									if (ptInRect(X, Y,
											ADActivity.SCREEN_WIDTH - (num - i) * w - (num - i) * offw,
											ADActivity.SCREEN_HEIGHT - h, w, h)) {
										s_shop_point = i;
										s_shop_state = ADActivity.SHOP_STATE_BUY;
										s_shop = true;
										s_map.m_handx = X - s_map.m_viewx;
										s_map.m_handy = Y;
										break;
									}
								}
								checkHand_XY(X,Y);
								// Opening the AI shop pauses the spawn clock the same way the
								// pause menu does.
								if(ptInRect(X, Y, rect_shopmenu)){
									counter_2 = s_allTimer[2];
									countStop(2);
									setGameState(ADActivity.IN_AISHOP);
								}
								
								break;
							}
							// 点击商店 射击还是购买
								switch (s_shop_state) {
								case ADActivity.SHOP_STATE_BULLET:
									int max = 3;
									if (ptInRect(X, Y, rect_nextright)) {
										s_shop_point = (s_shop_point == max) ? 0
												: s_shop_point + 1;
									}

									if (ptInRect(X, Y, rect_nextleft)) {
										s_shop_point = (s_shop_point != 0) ? s_shop_point - 1
												: max;
									}
									if (ptInRect(X, Y, rect_buy)) {
										setAniBollet();
										s_shop = false;
										s_shop_point = 0;
										break;
									}
			       					 if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
			       					 s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
			       					 }
									break;
							case ADActivity.SHOP_STATE_NOMONEY: //铁
								s_allKey[ADActivity.GKEY_FIRE]=true;
								break;
								}
							break;
						case ADActivity.IN_HELP://帮助
							 if(ptInRect(X,Y,rect_helpleft)){
								 s_allKey[ADActivity.GKEY_LEFT]=true;
							 }else if(ptInRect(X,Y,rect_helpright)){
								 s_allKey[ADActivity.GKEY_RIGHT]=true;
							 }else if(ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)){
		       					 s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
		       				 }
						break;
						case  ADActivity.IN_WIN:
						case ADActivity.IN_FAILD: // 结束
							s_allKey[ADActivity.GKEY_FIRE] = true;
							break;
						case ADActivity.IN_MENU:
						{
							int startx = ADActivity.SCREEN_WIDTH_HALF - 60;
							int starty = ADActivity.INMENU_START_Y;
							int w = img_pause.getWidth();
							// Each pause-menu row is one fifth of img_pause plus 9 px tall,
							// starting 60 px left of centre.
							int smallh = img_pause.getHeight()/ 5 + 9;
							for(int i = 0; i < 5;i++){
								if(ptInRect(X,Y,startx,starty + i*smallh,w,smallh)){
									s_menu_select = i;
									s_allKey[ADActivity.GKEY_FIRE] = true;
									break;
								}
							}
							break;
						}
					}
						break;
					case ADActivity.GAME_FARM:  //farm
						if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
       					 s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
       				   }
						if (ptInRect(X, Y, ADActivity.SOFT_LEFT_RECT)) {
	       					 s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
	       				   }
						switch(s_farmState){
						case ADActivity.FARM_STATE_NORMAL:
						{
							// Grid hit test: col = sp_x / smallw and row = sp_y / smallh, then
							// index = col + row * 3; sp_x = smallw + 5 with sp_y = 2 * smallh + 1
							// gives plot 7.
							int sp_x = X - ADActivity.FARM_HAND_X + 43;
							int sp_y = Y - ADActivity.FARM_HAND_Y +23;
							int smallw = ADActivity.FARM_HAND_OFF_X+10;
							int smallh =ADActivity.FARM_HAND_OFF_Y-4;
							if(sp_x >=  0 && sp_y>=0 && sp_x <= smallw*3 && sp_y <= smallh*4){
								int col =sp_x / smallw;
								int row =sp_y /smallh;
								int index = col+row*3;
									if(index <= 11){
										s_farmhand =index;
										// A first tap only selects a plot; tapping it again fires.
										if(lastindex==index){
											s_allKey[ADActivity.GKEY_FIRE]=true;
										}
										lastindex=index;
									}
							}
							break;
						}
						case ADActivity.FARM_STATE_BUY:
							if(ptInRect(X,Y,rect_buy)) {
								s_allKey[ADActivity.GKEY_FIRE]=true;
							}if(ptInRect(X,Y,rect_nextright)) {
								s_allKey[ADActivity.GKEY_RIGHT]=true;
							}if(ptInRect(X,Y,rect_nextleft)) {
								s_allKey[ADActivity.GKEY_LEFT]=true;
							}
							break;
						case ADActivity.FARM_STATE_SELL:
							// Yes and No boxes sit 30 and 67 px below the prompt's corner; the
							// choice fires when it equals the one kept at the previous lift.
							if(ptInRect(X,Y,p_sx+5,p_sy+30,100,35)){
								s_sellPlant = true ;
								if(lastsell==s_sellPlant)
								s_allKey[ADActivity.GKEY_FIRE]=true;
							}
							if(ptInRect(X,Y,p_sx+5,p_sy+30+37,100,35)){
								s_sellPlant  = false;
								if(lastsell==s_sellPlant)
								s_allKey[ADActivity.GKEY_FIRE]=true;
							}
						break;
						case ADActivity.FARM_STATE_NOMONEY:
							s_allKey[ADActivity.GKEY_FIRE]=true;
							break;
						}
						break;
					case ADActivity.GAME_EFFORT: //effort
					if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
     					 s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
     				 }
					if(ptInRect(X,Y,rect_effortleft)){
						 s_allKey[ADActivity.GKEY_LEFT]=true;
					 }else if(ptInRect(X,Y,rect_effortright)){
						 s_allKey[ADActivity.GKEY_RIGHT]=true;
					 }
					break;
					case ADActivity.GAME_HELP: //help
						if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
       					 s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
       				 }
						 if(ptInRect(X,Y,rect_helpleft)){
							 s_allKey[ADActivity.GKEY_LEFT]=true;
						 }else if(ptInRect(X,Y,rect_helpright)){
							 s_allKey[ADActivity.GKEY_RIGHT]=true;
						 }
						break;
					case ADActivity.GAME_ABOUT:
						if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
     					 s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
     					 }
						break;
					case ADActivity.GAME_TECH: //tech
						switch(s_techState){
						case ADActivity.GAME_TECH_NORMAL:
							if(ptInRect(X,Y,ADActivity.SOFT_LEFT_RECT)){
								s_allKey[ADActivity.GKEY_SOFTLEFT]=true;
							}
							if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
	     					 s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
	     					 }
							 if(ptInRect(X,Y,rect_effortleft)){
								 s_allKey[ADActivity.GKEY_LEFT]=true;
							 }else if(ptInRect(X,Y,rect_effortright)){
								 s_allKey[ADActivity.GKEY_RIGHT]=true;
							 }if (ptInRect(X, Y, rect_shopmenu)) {
								 setGameState(ADActivity.IN_AISHOP);
								 }
							break;
						case ADActivity.GAME_TECH_UP: // 是否要升级
							if(ptInRect(X,Y,rect_techshi)){
								 s_sellPlant  = true;
								 if(lastsell==s_sellPlant)
								 s_allKey[ADActivity.GKEY_FIRE]=true;
							 }else if(ptInRect(X,Y,rect_techfou)){
								 s_sellPlant  = false;
								 if(lastsell==s_sellPlant)
								 s_allKey[ADActivity.GKEY_FIRE]=true;
							 }
							break;
						case ADActivity.GAME_TECH_NO: // 科技值不足
						case ADActivity.GAME_TECH_MAX:
							 s_allKey[ADActivity.GKEY_FIRE]=true;
							break;
						}
						
						break;
					case ADActivity.GAME_SECOND_SURE:
						// Yes and No rows of the confirm panel set s_secondtemp and confirm at
						// once with the left soft key.
						if(ptInRect(X, Y, ADActivity.SCREEN_WIDTH_HALF-ADActivity.STR_W*4, ADActivity.SECOND_SHIFOU_Y-28, ADActivity.STR_W*8, 42)){
							s_secondtemp = 0;
							s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
						} else if(ptInRect(X, Y, ADActivity.SCREEN_WIDTH_HALF-ADActivity.STR_W*4, ADActivity.SECOND_SHIFOU_Y-28+42+3, ADActivity.STR_W*8, 42))
						{
							s_secondtemp = 1;
							s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
						}
						break;
						case ADActivity.IN_AISHOP: // ai商店
							if(ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)){
								 s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
								 break;
							 }
							// Only the first matching row sends its code.
							if(ptInRect(X,Y,rect_shop_tech))
							{
								myhandler.sendEmptyMessage(2);
								break;
							}else if(ptInRect(X,Y,rect_shop_money))
							{
								myhandler.sendEmptyMessage(3);
								break;
							}else if(ptInRect(X,Y,rect_shop_libao))
							{
								myhandler.sendEmptyMessage(4);
								break;
							}else if(ptInRect(X,Y,rect_shop_bread))
							{
								myhandler.sendEmptyMessage(5);
								break;
							}else if(ptInRect(X,Y,rect_shop_fru))
							{
								myhandler.sendEmptyMessage(6);
								break;
							}else if(ptInRect(X,Y,rect_shop_ani))
							{
								myhandler.sendEmptyMessage(7);
								break;
							}else if(ptInRect(X,Y,rect_shop_man))
							{
								myhandler.sendEmptyMessage(8);
								break;
							}
						break;
					}
	       	   break;
	          case MotionEvent.ACTION_UP:
	       	    releaseAllKey();
	       	    // Kept so the next press can tell a repeat tap on the same choice.
	       	    lastsell=s_sellPlant;
	       	    switch(s_gameState)
				{
				case ADActivity.GAME_INGAME:
					switch (s_inGame_state) {
					case ADActivity.IN_WAR:
						if (s_shop) {
							switch (s_shop_state) {
							case ADActivity.SHOP_STATE_BUY:
							case ADActivity.SHOP_STATE_BUY_OLD:
								s_map.m_handx = X - s_map.m_viewx;
								s_map.m_handy = Y;
								// Outside the placement area the panel just closes; inside it,
								// bread is checked first, a dead animal in the cell is revived,
								// and addAnimal then places a new one only if the cell is empty.
								if(checkHands_XY()){
								if (getBreadNum() >= ADActivity.ANI_PRICE[s_shop_point]) {
									if (checkDead()) {
										reCreatAni();
									}
									addAnimal();
									releaseAllKey();
									s_shop = false;
									s_shop_point = 0;
								} else {
									s_shop_state = ADActivity.SHOP_STATE_NOMONEY;
									countStart(3);
									releaseAllKey();
								}} else {
									s_shop = false;
									s_shop_point = 0;
								}
								break;
							}
						}
						// 判断 事 购买 还是重建
						break;
					}
					break;
				}
	       	   break;
	          case MotionEvent.ACTION_MOVE:
	        	    switch(s_gameState)
					{
					case ADActivity.GAME_INGAME:
						switch (s_inGame_state) {
						case ADActivity.IN_WAR:
							// The hand follows the finger except while the feeding panel is open.
							if(s_shop_state != ADActivity.SHOP_STATE_BULLET) {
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
	 * True only when the hand's cell is inside the five-by-three grid and holds a dead animal.
	 */
	boolean checkDead() {
		int x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
		int y = (s_map.m_handy - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
		if( x > 4)
			x = 4;
		if(x >= 0 && x <= 4 && y >=0 && y<= 2)
		{
			if (s_ani_stay[y][x] != -1) {
				Animal temp = (Animal) s_vec_animal.elementAt(s_ani_stay[y][x]);
				if(temp.m_dead)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Bounds are strict, so a touch exactly on an edge misses.
	 */
	public boolean ptInRect(int dx, int dy, int x, int y, int w, int h) {
		if (dx > x && dx < x + w) {
			if (dy > y && dy < y + h) {
				return true;
			}
		}
		return false;
	}

	public boolean ptInRect(int dx, int dy, Rect destRect) {
		Rect tempRect = destRect;
		if (dx > tempRect.left
				&& dx < tempRect.right) {
			if (dy > tempRect.top
					&& dy < tempRect.bottom) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Placement area: map x 40..360 and y from MAP_START_Y to MAP_ENDY, edges included.
	 */
	boolean checkHands_XY(){
		int middle = 360;
		if(  s_map.m_handx >= 40 && s_map.m_handx <= middle && s_map.m_handy >= ADActivity
						.MAP_START_Y && s_map.m_handy <= (ADActivity.MAP_ENDY))
					return true;
		return false;
	}
	
	void checkHand_XY(int x1,int y1){
		int middle = 360;
		int handx = x1 - s_map.m_viewx;
		if( handx >= 40 && handx <= middle && y1 >= ADActivity
				.MAP_START_Y && y1 <= (ADActivity.MAP_ENDY)){
			 // Columns count from x 40 here, with the 40 px margin removed before dividing.
			 int x = (handx- 40) / ADActivity.MAP_BIGSIZE;
			 int y = (y1- ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
			 if(x<5&&y<3){
			if (s_ani_stay[y][x] != -1) {
			Animal temp = (Animal) s_vec_animal.elementAt(s_ani_stay[y][x]);
			if (temp.m_dead) {
				s_shop_state = ADActivity.SHOP_STATE_BUY_OLD;
			} else {
				// A live animal that is not a hamster and not dying opens the feeding panel with
				// the hand on it.
				if ((temp.m_type != ADActivity.ANI_TYPE_HAMSTER &&  temp.m_action !=ADActivity.ANI_ACTION_DEAD)){
					s_shop = true;
					s_shop_state = ADActivity.SHOP_STATE_BULLET;
					s_map.m_handx = handx;
					s_map.m_handy = y1;
				}}
			 }
			}
		}
	}
	
	/**
	 * The panel slides up from the bottom; type waits in s_secondtemp until the slide finishes.
	 */
	static void goToSecond(int type) {
		s_second_y = ADActivity.SCREEN_HEIGHT ;
		s_secondtemp = type;
		s_secondtype = 0 ;
		setGameState(ADActivity.GAME_SECOND_SURE);
	}
	
	//button 临时存储用
	static int s_secondtemp = 0;
	static int s_secondtype = 0;
	static void updateSecond(Graphics g)
	{	
		// Type 1 blanks the screen above the panel and shows img_load.
		if(s_secondtype == 1)
		{
			t_FillRect(g, 0xff000000, 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT - ADActivity.SECOND_UI_H);
			g.drawColor(0xff000000);
			g.drawImage(img_load, ADActivity.SCREEN_WIDTH_HALF-60, ADActivity.SCREEN_HEIGHT_HALF-60, ADActivity.ANCHOR_VH);
		}
		ADUI.drawTriRect(g, 0, s_second_y, ADActivity.SCREEN_WIDTH, ADActivity.SECOND_UI_H);
		switch(s_secondtype)
		{
		case 0:
			// Once at SECOND_END_Y the stored type becomes s_secondtype, and s_secondtemp turns
			// into the yes(0)/no(1) cursor.
			s_second_y -= ADActivity.SECOND_UI_V;
			if(s_second_y <= ADActivity.SECOND_END_Y)
			{
				s_second_y = ADActivity.SECOND_END_Y;
				s_secondtype = s_secondtemp;
				s_secondtemp = 0;
			}
			break;
		case 1:
			ADUI.drawStr(g, "您确定要退出?", 0xff000000, ADActivity.SECOND_STRY);
			break;
		case 2:
			ADUI.drawStr(g, "您确定要返回主菜单?", 0xff000000, ADActivity.SECOND_STRY);
			break;
		case 3:
			ADUI.drawStr(g, "您确定要退出?", 0xff000000, ADActivity.SECOND_STRY);
			break;
		case 4:
			ADUI.drawStr(g, "您确定要删除存档?", 0xff000000, ADActivity.SECOND_STRY);
			break;
		}
		if(s_secondtype != 0)
		{
			t_DrawFiveStr(g, 0xffffffff, 0xffff0000, "是", ADActivity.SCREEN_WIDTH_HALF-(ADActivity.STR_W>>1), ADActivity.SECOND_SHIFOU_Y, 17);
			t_DrawFiveStr(g, 0xffffffff, 0xffff0000, "否", ADActivity.SCREEN_WIDTH_HALF-(ADActivity.STR_W>>1), ADActivity.SECOND_SHIFOU_Y+30+ADActivity.SECOND_SHIFOU_OFF, 17);
			if(checkKeyPress(ADActivity.GKEY_DOWN)||checkKeyPress(ADActivity.GKEY_UP)){
				s_secondtemp = s_secondtemp == 0 ? 1 : 0 ;
				releaseAllKey();
			}
		}
		
		// Yes on types 1 and 3 exits, 2 goes to the menu loader and 4 only goes back; No always
		// goes back to the previous state.
		if (checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE)) {
			if(s_secondtemp==0){
			switch(s_secondtype)
			{
			case 1:
				//点击是 退出游戏
				setGameState(ADActivity.GAME_EXIT);
				break;
			case 2:
				//点击是 返回主菜单
				setGameState(ADActivity.GAME_LOAD_MAINMENU);
				break;
			case 3:
				setGameState(ADActivity.GAME_EXIT);
				break;
			case 4:
				backGameState();

					break;
				}
			}else{
				backGameState();
				releaseAllKey();
			}
		}
	} 
	
	/**
	 * The shop Handler calls this listener, so it should be set before any shop tap.
	 */
	public void setGameListener(Game_Listener listener) {
		ADView.listener = listener;
	}
	
}
