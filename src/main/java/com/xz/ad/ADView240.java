/*
 * Runs the whole game on a SurfaceView: a thread started in surfaceCreated locks the canvas each
 * frame, calls onDraw, which hands a shared Graphics to renderAD, then advances the frame timers
 * and sleeps out the rest of the frame. renderAD switches on s_gameState to one update method per
 * screen, and each of these both draws and reads input from the static s_allKey flags that key and
 * touch handlers set and that updaters clear with releaseAllKey. Loader states advance s_loadStep
 * once per frame, building bitmaps and sprites a step at a time before setGameState moves on.
 * Progress lives in static fields and is written to and read from SharedPreferences by shared.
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

public class ADView240 extends SurfaceView
  implements SurfaceHolder.Callback, Runnable{
  /**
   * Loop switch for run: surfaceCreated sets it true just before starting the thread and
   * surfaceDestroyed clears it, so the loop ends after its current frame.
   */
  public static boolean flag=false;
  /**
   * When true, run still draws every frame but skips countUp, so every s_allTimer timer holds its
   * value until the flag clears.
   */
  public static boolean isPause=false;
/**
 * Wall-clock time at the start of the current frame; run subtracts it from the time after drawing
 * to work out how long to sleep.
 */
static long s_frameTimer=0;
SurfaceHolder surfaceHolder;
public static Thread gameThread;
/**
 * Built only on the first onDraw call, from that frame's canvas, and reused by every later frame;
 * all update and draw helpers receive this one object.
 */
public static Graphics g;
/**
 * Set by the constructor; createBmp reads resources through it, so no bitmap can be built before a
 * view exists.
 */
public static Context ct;

/**
 * One flag per game key, indexed by the GKEY constants. keyPressed, keyReleased, onTouchEvent,
 * setViewPoint and checkHand_XY set entries; checkKeyPress reads them and releaseAllKey clears
 * them all, which is how a handled press is consumed.
 */
static boolean[] s_allKey;
static int level=0;
static boolean isRms=false;
static boolean s_debug=false;
static byte s_debugCount=0;
/**
 * Top-level screen that renderAD switches on; starts as the main-menu loader but the constructor
 * replaces it with GAME_TIANYI_LOGO because initAll returns true.
 */
static int s_gameState=ADActivity.GAME_LOAD_MAINMENU;
/**
 * Screen active before the last setGameState call; backGameState returns to it and updateSound
 * picks its layout from it.
 */
static int	s_lastState=ADActivity.GAME_LOGO;
/**
 * Current step of whichever loader is running; each loader increments it once per frame, and
 * setGameState resets it to 0 for states of 20 and above.
 */
static int	s_loadStep=0;
static Random s_random;

static Map 				s_map;
static Skill			s_skill=null;
static AllEffort		s_allEffort=null;
static Bitmap img_jt=null;
static Bitmap img_yuan=null;
static Bitmap img_num2=null;
static Bitmap img_num3=null;
static int s_fruit_count=0;
static Bitmap img_bg=null;
static Bitmap img_car=null;

/**
 * Reward rolled by setInGameState(IN_WIN) and added to s_money when a win is confirmed.
 */
static int s_randomMoney=0;
static int s_old_ingame=0;
/**
 * Index into ADActivity.LOAD_LOG chosen at random when a loading state begins, so one loading text
 * stays on screen for that whole load.
 */
static int s_randstr=0;
/**
 * One selection index shared by every menu-like screen (main menu, in-game menu, effort, help,
 * tech); setGameState resets it, so each screen starts from its first entry.
 */
static int s_menu_select=0;
static int s_techState=ADActivity.GAME_TECH_NORMAL;
static int s_tech_num=0;
static int s_farmState=ADActivity.FARM_STATE_NORMAL;
static int s_money=0;
/**
 * Grid of roads by columns on the battle map; each cell holds the index of the Animal in
 * s_vec_animal standing there, or -1 when empty. initAni fills it with -1 and addAnimal writes new
 * indices.
 */
static int[][] s_ani_stay=null;
static Vector s_vec_animal=null;
static Vector s_vec_human=null;
/**
 * While true, updateAiShopMenu flashes the shop button; shancount counts its frames and clears the
 * flag after 100.
 */
static boolean shanshuo=false;
static int shancount=0;

/**
 * Touch areas in screen pixels (left, top, right, bottom) tested with ptInRect, whose edges are
 * exclusive; the seven shop rectangles send message codes 2 to 8 on the IN_AISHOP screen.
 */
static Rect rect_shop_tech=new Rect(25,115,115,130);
static Rect rect_shop_money=new Rect(25,150,115,190);
static Rect rect_shop_libao=new Rect(25,210,115,250);
static Rect rect_shop_bread=new Rect(25,270,115,310);
static Rect rect_shop_fru=new Rect(125,90,215,130);
static Rect rect_shop_ani=new Rect(125,150,215,190);
static Rect rect_shop_man=new Rect(125,210,215,250);
static Rect rect_menuleft=new Rect(30,280,92,300);
static Rect rect_menuright=new Rect(148,280,211,300);
static Rect rect_menuselect=new Rect(93,280,145,300);
static Rect rect_effortleft=new Rect(58,220,93,250);
static Rect rect_effortright=new Rect(145,220,248,250);
static Rect rect_helpleft=new Rect(60,285,97,300);
static Rect rect_helpright=new Rect(143,285,175,300);
/**
 * Farm plot index of the previous tap; a tap on the same plot a second time also sets the fire
 * key, so one tap selects and the next one confirms.
 */
static int lastindex=-1;
/**
 * Map cell (column and row) of the previous battle tap, kept by checkHand_XY so that a second tap
 * on the same cell fires.
 */
static int s_lastaddaniindex=0;
static int s_lastaddaniindey=0;
static Rect rect_shop_nomoney=new Rect(80,160,180,260);
/**
 * s_secondtemp first holds the dialog type goToSecond asked for and, once the panel has slid in,
 * the yes (0) or no (1) choice; s_secondtype is the dialog on show, 0 while sliding; s_second_y is
 * the panel's top edge.
 */
static int s_secondtemp=0;
static int s_secondtype=0;
static int s_second_y=0;
/**
 * In-game menu entry selected when the last touch was lifted; a tap confirms only if it lands on
 * that same entry, so the first tap selects and the second activates.
 */
int s_lastmenuselect=-1;

/**
 * Input gate: when false keyPressed and keyReleased ignore keys and drawHand draws nothing.
 * IN_WAIT clears it while the view pans, and update321 sets it again.
 */
static boolean s_control=true;
/**
 * Offset applied to the top UI bar and its numbers; both drawUI(ACTION_UI_TOP) and updateUI add
 * it, so the bar and its counters move together.
 */
private static int deltaX=0;
private static int deltaY=36;
/**
 * Receives the actions that myhandler dispatches; it is static, so the listener set on the most
 * recent view serves all of them.
 */
public static Game_Listener listener;


/**
 * Registers this view for surface callbacks so surfaceCreated can start the loop, and runs
 * initAll; the static state it builds is shared by every instance.
 */
public ADView240(Context context, AttributeSet attribute)
  {
    super(context, attribute);
   ct=context;
   this.surfaceHolder = getHolder();
  surfaceHolder.addCallback(this);
	
 // initAll always returns true here, so every new view starts at GAME_TIANYI_LOGO, which renderAD
 // sends on to the logo screen.
 if(initAll())
 {
	 s_gameState=ADActivity.GAME_TIANYI_LOGO;
 }
 
  }


/**
 * Called by run with the locked canvas rather than by the system draw pass; renderAD both draws
 * and advances the game by one frame.
 */
protected void onDraw(Canvas canvas)  {
	super.onDraw(canvas);
	if(g==null)
	{
		g=new Graphics(canvas);
	}
	if(g!=null)
	{
		renderAD(g);
	}
}
/**
 * Frame loop: draw one frame, tick the timers unless paused, then sleep so each frame takes about
 * GAME_COUNT milliseconds. The canvas is posted in finally, after the sleep, so the frame appears
 * once the wait ends.
 */
public void run()
{
 while (flag) {
	 Canvas c = null;
	 s_frameTimer = System.currentTimeMillis();
	 try {
	 synchronized (surfaceHolder)
	 {
	   // lockCanvas can return null, for example while the surface is going away; the frame then
	   // skips drawing but timers still tick and the sleep still runs.
	   c = surfaceHolder.lockCanvas();
	   if (c != null)
	   {
	     onDraw(c);
	   }
	   if(!isPause)
	   countUp();
	   long temp = System.currentTimeMillis() - s_frameTimer;

	   // Sleeps for whatever is left of GAME_COUNT, never a negative time. With GAME_COUNT of 50
	   // as an example, a 12 ms frame sleeps 38 ms, and a 70 ms frame sleeps 0.
	   temp = ADActivity.GAME_COUNT - temp < 0 ? 0 : ADActivity.GAME_COUNT - temp;
	   Thread.sleep(temp);
	 }
	 }
	 catch (Exception e)
	 {
	   // Any exception from a frame, including an interrupted sleep, is printed and the loop
	   // carries on with the next frame while flag stays true.
	   e.printStackTrace();
	 }
	 finally  {
	   // Posts only a canvas that was actually locked, so a failed lock never reaches
	   // unlockCanvasAndPost.
	   if(c!=null)
	   {
		   surfaceHolder.unlockCanvasAndPost(c);	
	   }
	 }
 }
}
public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {}
/**
 * Clears flag and passes the old thread to ADActivity.joinLoop before making a new one, so a
 * previous loop is told to stop before another starts on the new surface.
 */
public void surfaceCreated(SurfaceHolder surfaceHolder)
{
 com.xz.ad.ADView240.flag = false;
 ADActivity.joinLoop(gameThread);
 gameThread = new Thread(this);
 // flag must be true before start, or the new thread's while test would end the loop at once.
 com.xz.ad.ADView240.flag = true;
 gameThread.start();
 Log.i("tag1", "surfaceCreated");
}
/**
 * Clearing flag makes run leave its loop after the current frame; the thread is then handed to
 * ADActivity.joinLoop while the surface still exists.
 */
public void surfaceDestroyed(SurfaceHolder surfaceHolder)
{
	com.xz.ad.ADView240.flag=false;
	ADActivity.joinLoop(gameThread);
}

/**
 * Decodes one drawable resource through the Context stored by the constructor; every lazy image
 * load in this class goes through it.
 */
public static Bitmap createBmp(int id)
{
	return BitmapFactory.decodeResource(ct.getResources(), id); 
}
/**
 * Decodes the first num ids into a new array, so id must hold at least num entries.
 */
public Bitmap[] createBmp(int[] id,int num)
{
	Bitmap[] bmp=new Bitmap[num];
	for(int i=0;i<bmp.length;i++)
	{Resources res=ct.getResources();
		bmp[i]=BitmapFactory.decodeResource(res, id[i]);
	}
	return bmp;
}
/**
 * Ticks every running timer once per frame: a value of 0 means stopped and is left alone, 1 or
 * more means running and grows by one; reaching GAME_MAXCOUNT wraps it to 1 rather than 0 so it
 * keeps running.
 */
static void countUp()
{
  for (int i = 0; i < s_allTimer.length; i++) {
    if (s_allTimer[i] >= 1) {
      s_allTimer[i]++;
      if (s_allTimer[i] >= ADActivity.GAME_MAXCOUNT)
        s_allTimer[i] = 1;
    }
  }
}
/**
 * Frame-count timers indexed by number. Timer 0 gates menus and end screens, 1 paces the splash
 * and farm animations, 2 is the battle clock that times enemy waves and plant frames, 3 the
 * no-bread notice, 4 the view pan and mouse animation.
 */
static int[] s_allTimer = new int[ADActivity.GAME_COUNTER_ALL];
/**
 * Battle timer 2 value saved when the battle is paused by the in-game menu or the shop button, so
 * countStart2 can resume the wave clock where it stopped.
 */
static int counter_2 = 0;
static boolean checkStart(int countname) {
  return s_allTimer[countname] > 0;
}

/**
 * Sets the timer to 1, which getTime reads as 0 ms elapsed.
 */
static void countStart(int countname) {
  s_allTimer[countname] = 1;
}
/**
 * Restores a timer to the value saved in counter_2; a saved value of 0 leaves the timer stopped.
 */
static void countStart2(int countname)
{
  s_allTimer[countname] =counter_2;
}
static void countStop(int countname) {
  s_allTimer[countname] = 0;
}
/**
 * Elapsed milliseconds from a tick count: a timer at 21 has run 20 frames, so it reads 20 ×
 * GAME_COUNT. A stopped timer gives (0 - 1) × GAME_COUNT.
 */
static int getTime(int countname){
  return (s_allTimer[countname] - 1) * ADActivity.GAME_COUNT;
}

/**
 * Returns false for a stopped timer instead of comparing its negative reading, so a stopped timer
 * never counts as due.
 */
static boolean getTime(int countname, int time){
  if (s_allTimer[countname] == 0) {
    return false;
  }
  return (getTime(countname) >= time);
}

static void controlEffort(int which) {controlEffort(which, 1);
}
 
/**
 * Adds num to an effort's temporary counter; a call made while s_allEffort is null is dropped.
 */
static void controlEffort(int which, int num)
{
  if (s_allEffort != null) s_allEffort.upTempEffortCount(which, num);
}


/**
 * Sets up the state needed from the very first frame: random source, key flags, logo sprite and an
 * empty farm. The logo sprite is built once and kept across later calls.
 */
public static boolean initAll() {
  s_random = new Random();

  s_allKey = new boolean[ADActivity.GKEY_AMOUNT];

  if (spx_logo == null) {
    spx_logo = new SpriteX("/assets/a240/logo.sprite",R.drawable.logo);
  }

  // Each farm plot holds a pair (plant type, plot number); FARM_NUM_NULL in both marks an empty
  // plot.
  s_farm_fruit = new int[ADActivity.FARM_MAX_RECT][2];
  for (int i = 0; i < s_farm_fruit.length; i++) {
    for (int j = 0; j < s_farm_fruit[0].length; j++)
      s_farm_fruit[i][j] = ADActivity.FARM_NUM_NULL;
  }
  s_skill = new Skill();
  s_allEffort = new AllEffort();

  // Timer 0 starts running here; updateTianyiLogo restarts it.
  countStart(0);
  return true;

}
/**
 * Wipes progress for a new game: level, money, tech points, skills, efforts and every plot, then
 * seeds plots 0 and 1 with the same two starting entries updateLogo writes when no save exists.
 */
public static void deleteData()
{
	  s_level=0;
	  s_money=0;
	  s_tech_num=0;
	  s_skill=null;
	  s_allEffort=null;
	 // removeallfarm allocates a new plot array, so the seed writes below must come after it.
	 removeallfarm();
	  s_skill=new Skill();
	  s_allEffort=new AllEffort();
	  s_farm_fruit[0][0]=4;
	  s_farm_fruit[0][1]=0;
	  s_farm_fruit[1][0]=0;
	  s_farm_fruit[1][1]=1;
}

/**
 * Starts looping music for the title, splash or battle track. Any playing track stops first, so
 * with sound off (s_sound 1) the call still silences the current music; an id not listed just
 * stops playback.
 */
static void snd_play(int id) {
  snd_stop();
  if (s_sound == 1) {
    return;
  }
  switch (id)
  {
  case ADActivity.SOUND_NAME_TITLE:
	  music_id=ADActivity.SOUND_NAME_TITLE;
	  GameSound.playMedia(ct,R.raw.mm0,true);
	  break;
  case ADActivity.SOUND_NAME_SPLASH:
	  music_id=ADActivity.SOUND_NAME_SPLASH;
	  GameSound.playMedia(ct,R.raw.mm1,true);
	  break;

  case ADActivity.SOUND_NAME_FIGHT:
	  music_id=ADActivity.SOUND_NAME_FIGHT;
	  GameSound.playMedia(ct,R.raw.mm2,true);
	  break;

  }
}

/**
 * Plays the win or lose track once, without looping; the loop parameter plays no part in the
 * choice.
 */
static void snd_play(int id, int loop) {
  snd_stop();
  if (s_sound == 1)
    return;
  
  switch(id)
  {
  case ADActivity.SOUND_NAME_WIN:
	  music_id=ADActivity.SOUND_NAME_WIN;
	  GameSound.playMedia(ct,R.raw.mm3,false);
	  break;
  case ADActivity.SOUND_NAME_LOSE:
	  music_id=ADActivity.SOUND_NAME_LOSE;
	  GameSound.playMedia(ct,R.raw.mm4,false);
	  break;
  }
}

/**
 * Id of the last track started by snd_play; snd_stop leaves it unchanged.
 */
static int music_id=-1;
static void snd_stop() {

	GameSound.stopMedia();
}

/**
 * Draws text with a one-pixel outline: four copies in colorn shifted left, right, up and down,
 * then the text in colorw on top.
 */
public static void t_DrawFiveStr(Graphics g, int colorw, int colorn, String str, int x, int y, int anchor)
 {
	 g.setColor(colorn);
	 g.drawString(str, x - 1, y, anchor);
	 g.drawString(str, x + 1, y, anchor);
	 g.drawString(str, x, y - 1, anchor);
	 g.drawString(str, x, y + 1, anchor);
	 g.setColor(colorw);
	 g.drawString(str, x, y, anchor);
 }
public static void t_DrawRect(Graphics g, int color, int x, int y, int w, int h) {
  g.setColor(color);
  g.drawRect(x, y, w, h);
}
/**
 * x and y are the top-left of the bounding square and r the radius, so the square's side is r <<
 * 1; radius 10 gives a 20 by 20 circle.
 */
public static void t_DrawArc(Graphics g, int color, int x, int y, int r) {
  g.setColor(color);
  g.drawArc(x, y, r << 1, r << 1, 0, 360);
}

/**
 * Resets the clip to the whole screen afterwards, so later drawing is not limited by a clip set
 * before the call.
 */
public static void t_FillRect(Graphics g, int color, int x, int y, int w, int h) {
  g.setColor(color);
  g.fillRect(x, y, w, h);
  g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
}
public static void t_FillRdRect(Graphics g, int color, int x, int y, int w, int h) {
  g.setColor(color);
  g.fillRoundRect(x, y, w, h, 16, 16);
}
public static void t_drawLine(Graphics g, int color, int x, int y, int x2, int y2) {
  g.setColor(color);
  g.drawLine(x, y, x2, y2);
}
/**
 * Unlike t_DrawArc, r is passed straight through as the width and height, so it acts as the
 * diameter here.
 */
public static void t_FillArc(Graphics g, int color, int x, int y, int r) {
  g.setColor(color);
  g.fillArc(x, y, r, r, 0, 360);
}

static SpriteX[] spx_aciton_fru = null;
static SpriteX[] spx_man=null;
static SpriteX[] spx_ani = null;
static SpriteX spx_spe = null;


static Bitmap[] img_ani=null;
static Bitmap[] img_fru=null;

static SpriteX spx_321=null;
static SpriteX spx_logo = null;
static Bitmap bit_tianyilogo=null;
/**
 * When false the logo animation is skipped, a wait message is shown instead and the logo screen
 * ends on its first frame.
 */
static boolean s_showLogo=true;
static Bitmap img_sound=null;
static Bitmap img_sound2=null;
/**
 * Sound setting: 0 means on and 1 means off; snd_play returns without playing when it is 1.
 */
static int s_sound=0;
static Bitmap img_command=null;
static SpriteX spx_map = null;

/**
 * Panel for the farm buy screen showing plant s_shop_point: its picture, arrow, name in a box and
 * three numbers taken from FRUIT_HARD, FRUIT_WEIGHT and PLANT_PRICE.
 */
static void drawPlantHead(Graphics g)
{
	
	g.drawImage(img_yuan, 5, ADActivity.SCREEN_HEIGHT - 50,0);
	int y = ADActivity.MAP_UI_Y + 50;
	// The clip limits the plant picture to its own size; it is reset to the full screen before the
	// arrow and text.
	g.setClip(ADActivity.FARM_FRU_X, y, img_fru[s_shop_point].getWidth(), img_fru[s_shop_point].getHeight());
	g.drawImage(img_fru[s_shop_point], ADActivity.FARM_FRU_X, y, 17);
	int sx = ADActivity.SHOP_POINT_X - 15;
	int sy = ADActivity.MAP_UI_Y + 10;
	g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
	drawJT(g,210, 268);
	
	ADUI.drawStrWithRect(g, ADActivity.PLANT_SHOW[s_shop_point] ,Color.BLACK, sx, sy - 10,ADActivity.PLANT_SHOW[s_shop_point].length());
	t_drawNum(g, img_num3, sx + 40, sy + 48, ADActivity.FRUIT_HARD[s_shop_point]);
	t_drawNum(g, img_num3, sx + 92, sy + 48, ADActivity.FRUIT_WEIGHT[s_shop_point]);
	t_drawNum(g, img_num2, sx + 80, sy + 48 + 14, ADActivity.PLANT_PRICE[s_shop_point]);
}



/**
 * Top-left of the sell prompt, saved each frame so onTouchEvent can place its yes and no hit boxes
 * on the same spot.
 */
static int p_sx,p_sy;
/**
 * Sell prompt for the plot under the cursor. Confirming with s_sellPlant true empties the plot and
 * drops its Plant; either way the farm returns to normal mode and the plots are saved.
 */
static void updateFarmSell(Graphics g)
{
  g.setClip(0, 0, ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
	// Plots sit in rows of three: the column is s_farmhand % 3 and the row s_farmhand / 3. Plot 7
	// is column 1, row 2, so x = s_farmhand_x + FARM_HAND_OFF_X + 2 × FARM_GRADE_OFF and y =
	// s_farmhand_y + 2 × FARM_HAND_OFF_Y + 20.
	int x = s_farmhand_x +  s_farmhand % 3 *  ADActivity.FARM_HAND_OFF_X +  s_farmhand / 3 *  ADActivity.FARM_GRADE_OFF;
	int y = s_farmhand_y +  s_farmhand / 3 *  ADActivity.FARM_HAND_OFF_Y + 20;
	int sx = x - 50;
	int sy = y - 20;
	p_sx = sx; p_sy = sy;
	
	ADUI.drawStrWithRect(g, "是否移除?    是    否", -16777216, sx, sy, 5);
	int hx = sx +  ADActivity.FARM_SELL_X;
	int hy;
	// The hand marks the current choice: the FARM_SELL_NO offset is used when s_sellPlant is true,
	// FARM_SELL_YES otherwise.
	if ( s_sellPlant)
		hy = sy +  ADActivity.FARM_SELL_NO;
	else
	hy = sy +  ADActivity.FARM_SELL_YES;

	drawHand(g, hx, hy);
	
	// With only two choices, up and down both just flip s_sellPlant.
	if (checkKeyPress(ADActivity.GKEY_UP))
	{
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
	if (s_sellPlant)
	{
	s_farm_fruit[s_farmhand][0] = ADActivity.FARM_NUM_NULL;
	int index = 0;
	// Finds the Plant whose m_num is this plot; when several match, the last one found is removed.
	for (int i = 0; i < s_vec_plant.size(); i++)
	{
	Plant temp = (Plant)s_vec_plant.elementAt(i);
	if (temp.m_num == s_farmhand) {
	index = i;
	}
	}
	s_vec_plant.removeElementAt(index);
	}
	
	s_farmState = ADActivity.FARM_STATE_NORMAL;
	shared(true, 0);
	releaseAllKey();
	}
}
 /**
  * Draws a number from a strip of ten digit glyphs, each one tenth of the image width. Values
  * below 0 or above GAME_MAXNUM draw nothing. transInt right-aligns the digits, so a number always
  * ends at the same x.
  */
 public static void t_drawNum(Graphics g, Bitmap img, int x, int y, int num) {
	    if ((num < 0) || (num > ADActivity.GAME_MAXNUM)) {
	      return;
	    }
	    int nw = img.getWidth() / 10;
	    int nh = img.getHeight();
	    // transInt fills SCREEN_MAX_NUM slots; unused leading slots hold -1, which t_drawOneNum
	    // skips, leaving a gap instead of leading zeros.
	    byte[] n = transInt(num);
	    for (int i = 0; i < n.length; i++)
	    	t_drawOneNum(g, img, x + i * nw, y, n[i], nw, nh);
	  }
 
 /**
  * Splits num into decimal digits from the right. With SCREEN_MAX_NUM of 4, 47 yields [-1, -1, 4,
  * 7]: 7 and 4 are written, temp becomes -1, and -1 % 10 stays -1 in the leading slots. Zero
  * yields a single 0 in the last slot.
  */
 static byte[] transInt(int num) {
	    byte[] result = new byte[ADActivity.SCREEN_MAX_NUM];
	    int temp = num;
	    for (int d = ADActivity.SCREEN_MAX_NUM - 1; d > -1; d--) {
	      result[d] = (byte)(temp % 10);
	      if (temp > 9)
	        temp /= 10;
	      else
	        temp = -1;
	    }
	    return result;
	  }
 /**
  * Draws one digit by clipping to a single glyph cell and sliding the strip left so glyph num
  * falls into it; the clip stays set afterwards.
  */
 public static void t_drawOneNum(Graphics g, Bitmap img, int x, int y, int num, int w, int h)
 {
   if ((num < 0) || (num > 9))
     return;
   g.setClip(x, y, w, h);
   // Glyph num starts num × w pixels into the strip; for digit 3 with 8-pixel glyphs the strip is
   // drawn 24 pixels left of x.
   int nx = x - num * w;
   g.drawImage(img, nx, y, ADActivity.ANCHOR_LT);
 }
 
 /**
  * Paints one action of the ui sprite at screen centre; only the top bar action is moved by deltaX
  * and deltaY. Nothing is drawn until the menu loader has built spx_ui.
  */
 static void drawUI(Graphics g, int action) {
     if (spx_ui != null)
     {
         g.setClip(0, 0, ADActivity.screen_widht, ADActivity.SCREEN_HEIGHT);
         if (action == ADActivity.ACTION_UI_TOP)
         {
        	 spx_ui.paint3(g,  ADActivity.SCREEN_WIDTH_HALF + deltaX,  ADActivity.SCREEN_HEIGHT_HALF + deltaY, 0, action);
     }
         else
         {
        	 spx_ui.paint3(g,  ADActivity.SCREEN_WIDTH_HALF,  ADActivity.SCREEN_HEIGHT_HALF, 0, action);
     }
     }
 }
 /**
  * Draws the arrow image with its bottom-left corner at x, y; nothing is drawn until it has been
  * loaded.
  */
 static void drawJT(Graphics g, int x, int y)
 {
   if (img_jt != null)
   {
     g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
     g .drawImage(img_jt, x, y, ADActivity.ANCHOR_LB);
   }
 }
 static SpriteX spx_hand = null;

 static boolean	s_sellPlant =false;
 /**
  * Each call draws the pointer and steps its animation one frame, so the hand animates only on
  * frames where it is drawn.
  */
 static void drawHand(Graphics g, int x, int y) {
	    if (s_control)
	    {
	      spx_hand.paint(g, x, y);
	      spx_hand.nextFrame();
	    }
	  }
 
 static Bitmap img_map_up = null;
 static Bitmap img_map_down = null;

 /**
  * Shown for a single frame: clears to white, restarts timer 0 and moves straight on to the logo
  * screen.
  */
 static void updateTianyiLogo(Graphics g)
 {
	 g.drawColor(-1);
	 countStop(0);
	 countStart(0);
	 setGameState(ADActivity.GAME_LOGO);
 }
 
 
 /**
  * Plays the logo animation once while lazily loading the loading bar, sound and command images.
  * When it ends, a missing save is replaced by two seeded plots and saved, the sound system is set
  * up and the sound choice screen follows.
  */
 static void updateLogo(Graphics g) {

  g.drawColor(-1);
  boolean end = false;
  if (s_showLogo)
  {
    spx_logo.paint(g,  ADActivity.SCREEN_WIDTH_HALF,  ADActivity.SCREEN_HEIGHT_HALF);
    end = spx_logo.nextFrame2();
  }
  else
  {
    ADUI.drawStaticStr(g, "请稍候..", -16777216,  ADActivity.SCREEN_WIDTH_HALF - 30,  ADActivity.SCREEN_HEIGHT_HALF);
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
  if ((end) && (img_command != null))
  {
		// shared(false, 0) returns false when nothing has ever been saved; the seeded plots are
		// then written at once so the next start finds a save.
		if(!shared(false,0))
		{
			s_farm_fruit[0][0]=4;
			s_farm_fruit[0][1]=0;
			s_farm_fruit[1][0]=0;
			s_farm_fruit[1][1]=1;
			shared(true,0);	
		} 
		// Timer 0 stops here; setGameState(GAME_SOUND) then starts it again for the sound screen.
		countStop(0);
    GameSound.sound_init();
    setGameState(ADActivity.GAME_SOUND);
  }
}
 
 /**
  * Two layouts chosen by the previous screen. Straight after the logo it asks once whether to play
  * sound and goes on to the splash loader; reached from the menu it is a settings page that
  * toggles sound and returns to the menu.
  */
 static void updateSound(Graphics g) {
  g.drawColor(-16777216);
  g.setColor(Color.RED);
  if (s_lastState == ADActivity.GAME_LOGO)
  {
    g.drawImage(img_sound,  ADActivity.SCREEN_WIDTH_HALF - 50,  ADActivity.SCREEN_HEIGHT_HALF, ADActivity.ANCHOR_VH);
    // img_sound holds seven equal cells; one cell is clipped at the bottom left and the next one,
    // by drawing the strip one cell further left, at the bottom right.
    int w = img_sound.getWidth() / 7;
    int h = img_sound.getHeight();
    g.setClip(0,  ADActivity.SCREEN_HEIGHT - h, w, h);
    g.drawImage(img_sound, 0,  ADActivity.SCREEN_HEIGHT - h, 0);

    g.setClip( ADActivity.SCREEN_WIDTH - w,  ADActivity.SCREEN_HEIGHT - h, w, h);
    g.drawImage(img_sound,  ADActivity.SCREEN_WIDTH - w - w,  ADActivity.SCREEN_HEIGHT - h, 0);

    // Soft-left picks sound on (0) and soft-right picks off (1); either way the splash loader
    // comes next.
    if ((checkKeyPress(ADActivity.GKEY_SOFTLEFT)))
    {
      s_sound = 0;
      setGameState(ADActivity.GAME_LOAD_SPLASH);
      releaseAllKey();
    }
    else if ((checkKeyPress(ADActivity.GKEY_SOFTRIGHT)))
    {
      s_sound = 1;
      setGameState(ADActivity.GAME_LOAD_SPLASH);
      releaseAllKey();
    }
  }
  else
  {
    // A black box covers one option, 25 pixels further left when sound is off, so only the current
    // setting's label shows.
    g.drawImage(img_sound2,  ADActivity.SCREEN_WIDTH_HALF - 50,  ADActivity.SCREEN_HEIGHT_HALF, ADActivity.ANCHOR_VH);
    if (s_sound == 0) {
      t_FillRect(g, -16777216,  ADActivity.SOUND_RECT_X,  ADActivity.SOUND_RECT_Y,  ADActivity.SOUND_RECT_W,  ADActivity.SOUND_RECT_H);
    }
    else {
      t_FillRect(g, -16777216,  ADActivity.SOUND_RECT_X - 25,  ADActivity.SOUND_RECT_Y,  ADActivity.SOUND_RECT_W,  ADActivity.SOUND_RECT_H);
    }
    t_drawImgSoft(g, ADActivity.SOFT_OK, ADActivity.SOFT_BACK);
    if ((checkKeyPress(ADActivity.GKEY_SOFTLEFT)) || (checkKeyPress(ADActivity.GKEY_FIRE)))
    {
      // Fire or soft-left flips the setting and applies it at once: title music starts when turned
      // on and stops when turned off.
      s_sound = s_sound == 0 ? 1 : 0;
      if (s_sound == 0)
      {
    	  snd_play(ADActivity.SOUND_NAME_TITLE);
      }
      else {
    	  snd_stop();
      }
      releaseAllKey(); } else {
        if ((checkKeyPress(ADActivity.GKEY_SOFTRIGHT)))
        {
          setGameState(ADActivity.GAME_MENU);
          releaseAllKey();
        }
      }
  }
}
 static void t_drawImgSoft(Graphics g, int left, int right)
 {
   t_drawImgSoft(g, left, right, 0, 0);
 }

 /**
  * Draws soft-key labels from img_command, a strip of four labels; left and right pick a label for
  * each corner and a negative index hides that side. offy moves both labels down.
  */
 static void t_drawImgSoft(Graphics g, int left, int right, int offx, int offy)
 {
   int h = img_command.getHeight();
   // Each label is a quarter of the strip; label i begins i × w pixels in.
   int w = img_command.getWidth() >> 2;
   int x = ADActivity.SCREEN_STRSOFT_OFF;
   int y = ADActivity.SCREEN_HEIGHT - h + offy;
   if (left >= 0)
   {
     g.setClip(x, y, w, h);
     g.drawImage(img_command, x - left * w, y, ADActivity.ANCHOR_LT);
   }
   if (right >= 0)
   {
     g.setClip(ADActivity.SCREEN_WIDTH - x - w, y, w, h);
     // The right clip sits at SCREEN_WIDTH - x - w; drawing the strip a further right × w to the
     // left puts label number right in it, so right = 2 shifts it by 2w.
     g.drawImage(img_command, ADActivity.SCREEN_WIDTH - w - x - right * w, y, ADActivity.ANCHOR_LT);
   }
 }
 
 
 /**
  * Creates the map the first time it is asked for; the in-game loaders assign s_map directly
  * instead.
  */
 static Map getMap() {
  if (s_map == null) {
    s_map = new Map();
  }
  return s_map;
}
  
 static Bitmap img_back=null;
 /**
  * Bread is the currency for buying animals in battle; it is kept in the battle stock array under
  * FRUIT_TYPE_BREAD.
  */
 static int getBreadNum() {
   return  s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD];
 }

 /**
  * Takes bread away but never lets the stock drop below 0.
  */
 static void downBread(int num) {
   s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD] -= num;
   s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD] = s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD] < 0 ? 0 : s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD];
 }

 /**
  * True while the battle shop panel is open; updateShop draws only then, and the hand is hidden.
  */
 static boolean s_shop = false;
 static int s_shop_state = ADActivity.SHOP_STATE_BUY;

 /**
  * Opens or closes the battle shop. Closing resets the item selection; opening first picks the
  * shop mode from the map cell under the hand, and returns without opening when no mode applies.
  */
 static void setShop() {
  if (s_shop) {
    s_shop_point = 0;
  }
  else {
    // The cell is the hand position divided by MAP_BIGSIZE; the shop opens only for columns 0 to 4
    // and rows 0 to 2.
    int x = s_map.getHandX() /  ADActivity.MAP_BIGSIZE;
    if (x >= 5) return;
    int y = (s_map.m_handy -  ADActivity.MAP_START_Y) /  ADActivity.MAP_BIGSIZE;
    if ((x < 0) || (x >= 5) || (y < 0) || (y >= 3)) return;
    // An empty cell sells a new animal; a dead animal can be bought again; a live one can be given
    // fruit to shoot, except a hamster or one in its dead action, which leaves the shop shut.
    if (s_ani_stay[y][x] != -1) {
      Animal temp = (Animal)s_vec_animal.elementAt( s_ani_stay[y][x]);
      if (temp.m_dead)
        s_shop_state = ADActivity.SHOP_STATE_BUY_OLD;
      else {
        if ((temp.m_type == ADActivity.ANI_TYPE_HAMSTER) || (temp.m_action == ADActivity.ANI_ACTION_DEAD)) {
          return;
        }
        s_shop_state = ADActivity.SHOP_STATE_BULLET;
      }
    }
    else {
      s_shop_state = ADActivity.SHOP_STATE_BUY;
     }
  }

  // Reached only when a mode was chosen or the shop was open, so every early return above leaves
  // it closed.
  s_shop = !s_shop;
  releaseAllKey();
}
 /**
  * Selected item in the open shop panel, used as animal type, fruit type or plant type depending
  * on the screen.
  */
 static int s_shop_point = 0;
 static void delOneFruit(int type, int num) {
 s_copy_fruit[type] -= num;
 if (s_copy_fruit[type] < 0) {
  s_copy_fruit[type] = 0;
 }
}

/**
 * Animal shop panel for type s_shop_point: picture, arrow, three starting stats from
 * ANI_START_STR, ANI_START_PHY and ANI_START_NIM, and the bread price.
 */
static void drawAniHead(Graphics g) {
  drawUI(g, ADActivity.ACTION_UI_FIGHT_DOWN_A);
  g.drawImage(img_yuan, 5,  ADActivity.SCREEN_HEIGHT - 50, 0);
  int y =  ADActivity.MAP_UI_Y + 25;
  g.setClip(0, y, img_ani[s_shop_point].getWidth(), img_ani[s_shop_point].getHeight());
  g.drawImage(img_ani[s_shop_point], 0,  y, 0);

  drawJT(g, 210,  ADActivity.SCREEN_HEIGHT - 55);

  g.setColor(-1);
  int sx =  ADActivity.SHOP_POINT_X + 8;
  int sy =  ADActivity.MAP_UI_Y + 17 + 41;
  t_drawNum(g, img_num3, sx, sy, ADActivity.ANI_START_STR[ s_shop_point]);
  t_drawNum(g, img_num3, sx + 36, sy, ADActivity.ANI_START_PHY[ s_shop_point]);
  t_drawNum(g, img_num3, sx + 72, sy, ADActivity.ANI_START_NIM[ s_shop_point]);
  t_drawNum(g, img_num2, sx + 60, sy + 15, ADActivity.ANI_PRICE[ s_shop_point]);

  t_drawImgSoft(g, -1, ADActivity.SOFT_BACK);
}
 /**
  * Fruit panel for arming an animal: the fruit picture, its FRUIT_HARD and FRUIT_WEIGHT values and
  * its name after a fixed prefix.
  */
 static void drawFruHead(Graphics g) {
	  drawUI(g, ADActivity.ACTION_UI_FIGHT_DOWN_B);
	  g.drawImage(img_yuan, 5,  ADActivity.SCREEN_HEIGHT - 50, 0);
	  int y =  ADActivity.MAP_UI_Y + 50;
	  g.setClip( ADActivity.FARM_FRU_X -  (img_fru[s_shop_point].getWidth() >> 1), y, img_fru[s_shop_point]
	    .getWidth() + 15, img_fru[s_shop_point].getHeight());
	  g.drawImage(img_fru[s_shop_point],  ADActivity.FARM_FRU_X, y, 17);

	  drawJT(g, 210,  ADActivity.SCREEN_HEIGHT - 55);

	  g.setClip(0, y,  ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT - y);
	  int sx =  ADActivity.SHOP_POINT_X + 25;
	  int sy =  ADActivity.MAP_UI_Y + 57;
	  t_drawNum(g, img_num3, sx, sy, ADActivity.FRUIT_HARD[ s_shop_point]);
	  t_drawNum(g, img_num3, sx + 50, sy, ADActivity.FRUIT_WEIGHT[ s_shop_point]);
	  g.setClip(0, 0,  ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
	  ADUI.drawStrWithRect(g, "装备" + ADActivity.FRU_NAME[ s_shop_point],  -16777216, 
			  sx - 40, sy - 50, ADActivity.FRU_NAME[ s_shop_point].length() + 2);
	  t_drawImgSoft(g, -1, ADActivity.SOFT_BACK);
}
 
 /**
  * Input and drawing for the open battle shop. Left and right cycle items, fire acts on the
  * current mode and then closes the shop through setShop, and soft-right closes it without acting.
  */
 static void updateShop(Graphics g) {
  if (s_shop) {
    // max is the last item index used for wrapping: 4 when buying animals, 3 for fruit; in the
    // no-bread notice it stays 0.
    int max = 0;
    switch (s_shop_state)
    {
    case ADActivity.SHOP_STATE_BUY:
      max = 4;
      drawAniHead(g);
      break;
    case ADActivity.SHOP_STATE_BULLET:
      max = 3;
      drawFruHead(g);
      break;
    case ADActivity.SHOP_STATE_BUY_OLD:
      max = 4;
      drawAniHead(g);
      break;
    case ADActivity.SHOP_STATE_NOMONEY:
      g.setClip(0, 0,  ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
      ADUI.drawStrWithRect(g, "我是铁，不是钢，没面包，不上场。",  -16777216, 
    		  ADActivity.SCREEN_WIDTH_HALF - 40,  ADActivity.SCREEN_HEIGHT_HALF, 4, 1, 3,  ADActivity.UI_RECT_OPENTIME_FAST);
    }
    if (checkKeyPress(ADActivity.GKEY_LEFT)) {
    	
    	// When the selection is not 0, max is set to s_shop_point - 1, which is the same item the
    	// next line would choose; only at 0 does it wrap to the last item.
    	if(s_shop_point!=0)
    	{
    		max=s_shop_point-1;
    	}
      s_shop_point = s_shop_point == 0 ? max : s_shop_point - 1;
      releaseAllKey();
    } else if (checkKeyPress(ADActivity.GKEY_RIGHT)) {
      s_shop_point = s_shop_point == max ? 0 : s_shop_point + 1;	
      releaseAllKey();
    } else if (checkKeyPress(ADActivity.GKEY_FIRE))
    {
        switch (s_shop_state) {
        case ADActivity.SHOP_STATE_BUY:
          // A successful purchase breaks out of the switch and so reaches setShop, which closes
          // the shop; running short shows the no-bread notice and returns with the shop still
          // open.
          if (getBreadNum() >= ADActivity.ANI_PRICE[ s_shop_point]) {
          downBread( ADActivity.ANI_PRICE[s_shop_point]);
          addAnimal();
          releaseAllKey();
          break;
          }
          else {
        	  // Timer 3 starts with the notice; a confirm stops it.
        	  s_shop_state = ADActivity.SHOP_STATE_NOMONEY;
        	  countStart(3);
        	  releaseAllKey();
          }
        return;
        case ADActivity.SHOP_STATE_BULLET:
          setAniBollet();
          releaseAllKey();
          break;
        // Only the price check happens here; reCreatAni takes the bread itself.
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
          if (checkKeyPress(ADActivity.GKEY_FIRE)) {
        	  
            countStop(3);
          }
        releaseAllKey();
        break; }
        // Reached after every fire branch that breaks; the shop is open, so setShop resets the
        // selection and closes it.
        setShop();
        } else if (checkKeyPress(ADActivity.GKEY_SOFTRIGHT)) {
        // setShop clears the keys itself as well; releasing them again here does no harm.
        setShop();
        releaseAllKey();
        }
      }
 }

 /**
  * Arms the animal in the cell under the hand with fruit s_shop_point. setShop chose this mode
  * only for a cell holding a live animal, so s_ani_stay there is a valid index.
  */
 static void setAniBollet() {
   int x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
   int y = (s_map.m_handy - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
   Animal temp = (Animal)s_vec_animal.elementAt(s_ani_stay[y][x]);
   temp.setFruit(s_shop_point);
 }

 /**
  * Places a new animal of type s_shop_point in the cell under the hand. Roads are numbered from 1,
  * so row y becomes road y + 1.
  */
 static void addAnimal() {
   int x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
   int y = (s_map.m_handy - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
   // Columns past 4 are pulled back to 4 to stay inside s_ani_stay's five columns.
   if (x > 4) {
     x = 4;
   }
   s_vec_animal.addElement(new Animal(s_shop_point, y + 1, x));
   // The new animal is the last element, so its index is size - 1; the grid stores that index for
   // later shop lookups.
   s_ani_stay[y][x] = s_vec_animal.size() - 1;
 }

 /**
  * Reuses the dead animal's own object with a fresh type and place, so the index already stored in
  * s_ani_stay stays valid; the bread is deducted here.
  */
 static void reCreatAni() {
   int x = s_map.getHandX() / ADActivity.MAP_BIGSIZE;
   int y = (s_map.m_handy - ADActivity.MAP_START_Y) / ADActivity.MAP_BIGSIZE;
   if (x > 4) {
     x = 4;
   }
   downBread(ADActivity.ANI_PRICE[s_shop_point]);
   Animal temp = (Animal)s_vec_animal.elementAt(s_ani_stay[y][x]);
   temp.reCreatAni(s_shop_point, y + 1, x);
 }

 /**
  * Win or loss screen, drawn after the opening animation from ADUI.drawOpenScreen finishes. A
  * confirmed win advances the level and hands out rewards, then saves; either outcome then goes to
  * the unload state, which leads on to the tech screen.
  */
 static void updateGameEnd(Graphics g, boolean win) {
   boolean end = ADUI.drawOpenScreen(g, img_load, 0, false);
   if (end) {
     spx_ui_menu.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 0, ADActivity.ACTION_UIMENU_BIG);
     if (win) {
       spx_win.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 0, 0);
       t_drawNum(g, img_num2, ADActivity.GAME_RANDOMMONEY_X, ADActivity.GAME_RANDOMMONEY_Y, s_randomMoney);
       if (checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE)) {
         // If the next level would reach LEVEL_MAX_LEVEL the level is set back to 1 and no reward
         // is given; otherwise the level rises and money, one tech point and two effort counters
         // are added.
         if (s_level + 1 >= ADActivity.LEVEL_MAX_LEVEL) {
           s_level = 1;
         } else {
           s_level++;
           controlEffort(ADActivity.EFFORT_TYPE_CCSG);
           controlEffort(ADActivity.EFFORT_TYPE_SLSWZ);
           s_money += s_randomMoney;
           s_tech_num++;
           s_allEffort.upEffort();
         }
         // Saves on every confirmed win, so the new level survives even if the app is stopped
         // during the following load.
         shared(true, 0);
         setGameState(ADActivity.GAME_UNLOADGAME);
         releaseAllKey();
       }
     } else {
       // Action 1 of the win sprite is the loss picture; confirming a loss changes no progress.
       spx_win.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 0, 1);
       if (checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE)) {
         setGameState(ADActivity.GAME_UNLOADGAME);
         releaseAllKey();
       }
     }
     t_drawImgSoft(g, ADActivity.SOFT_CONTINUE, -1);
   }
 }

 /**
  * Applies each reward whose ADActivity flag is set: 3 tech points, 20 money, 5 of each of fruit
  * types 0 to 3, 200 of index 4, or a skill level at ADActivity.skillpoint. The flags are cleared
  * afterwards and the game is saved only if something was applied.
  */
 void doneSms(){
	 boolean isshared=false;
	 if(ADActivity.is_add_tech){
			s_tech_num+=3;
		    isshared=true;
		}
	 if(ADActivity.is_add_money){
			s_money+=20;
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
	 // Clearing every flag means a reward is applied once, even if this method runs again.
	 resetBool();
	 if(isshared){
			shared(true,0);
	}
 }
 static Bitmap bit_shopmenu=null;
 static Bitmap bit_shopmenu2=null;
 static Bitmap bit_aishop=null;
 static Rect rect_shopmenu=new Rect(190,22,240,66);
 /**
  * Full-screen image shown by state IN_AISHOP, whose touch areas send shop codes 2 to 8 to
  * myhandler. Soft-right returns to the previous screen.
  */
 static void updateAiShop(Graphics g){
	 g.setClip(0,0, ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
	 g.drawImage(bit_aishop,0,0);
	 t_drawImgSoft( g,-1,  ADActivity.SOFT_BACK);
	 if(s_allKey[ADActivity.GKEY_SOFTRIGHT]){	  
		 if(s_lastState==ADActivity.GAME_INGAME){
			 // Opening this screen from battle paused timer 2 into counter_2; returning to battle
			 // resumes the wave clock from that value.
			 countStart2(2);
		 }
		 releaseAllKey();
		 backGameState();
	 }
 }
 
 /**
  * Draws the shop button at the top right. While shanshuo is set the alternate image shows on
  * every third frame (shancount 3, 6, 9 and so on), and after 100 frames the flashing stops and
  * the count resets.
  */
 static void updateAiShopMenu(Graphics g){
	 g.setClip(0,0, ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
	 if(!shanshuo)
	 {
		 g.drawImage(bit_shopmenu, ADActivity.SCREEN_WIDTH-bit_shopmenu.getWidth(),0);
	 }
	 else
	 {		 
		 shancount++;
		 if(shancount%3==0)
		 {
			 g.drawImage(bit_shopmenu2,ADActivity.SCREEN_WIDTH-bit_shopmenu2.getWidth(),0);
		 }
		 else
		 {
			 g.drawImage(bit_shopmenu,ADActivity.SCREEN_WIDTH-bit_shopmenu.getWidth(),0);
		 }
		 if(shancount>=100)
		 {
			 shancount=0;
			 shanshuo=false;
		 }
	 }	 
 }
 /**
  * Clears every reward flag that doneSms reads.
  */
 static void resetBool(){
	 ADActivity.is_add_tech=false;
	 ADActivity.is_add_money=false;
	 ADActivity.is_experience_package=false;
	 ADActivity.is_add_bread=false;
	 ADActivity.is_add_fruit_attribute=false;
	 ADActivity.is_add_ani_attribute=false;
	 ADActivity.is_reduce_man_attribute=false;
}
 static SpriteX spx_dear=null;
 /**
  * Intro of a battle: the dear sprite plays its opening action once, then switches to action 1,
  * which loops with a continue key until fire or soft-left moves on to the enemy talk.
  */
 static void updateStart(Graphics g) {
   spx_dear.paint(g,  ADActivity.SCREEN_WIDTH_HALF,  ADActivity.SCREEN_HEIGHT_HALF);

   if (spx_dear.getAction() == 1) {
     spx_dear.nextFrame();
     t_drawImgSoft(g, ADActivity.SOFT_CONTINUE, -1);
     if ((checkKeyPress(ADActivity.GKEY_FIRE)) || (checkKeyPress(ADActivity.GKEY_SOFTLEFT)))
       setInGameState(ADActivity.IN_TALK);
   }
   else
   {
     boolean end = spx_dear.nextFrame2();
     if (end)
       spx_dear.setAction(1);
   }
 }
 static boolean s_is_move = false;
 /**
  * Fakes a held key: all flags are cleared, then the all-key flag and the one direction are set,
  * so anything reading s_allKey this frame sees just that key down.
  */
 static void setViewPoint(int point)
 {
   releaseAllKey();
   s_allKey[ADActivity.GKEY_ALLKEY] = true;
   s_allKey[point] = true;
 }
 /**
  * Two timed phases driven by timer 4, which setInGameState(IN_WAIT) starts. For 3000 ms it holds
  * right; then it restarts the timer and holds left for another 3000 ms, after which the countdown
  * begins and s_is_move is false again.
  */
 static void moveView() {
   if (s_is_move) {
     setViewPoint(ADActivity.GKEY_LEFT);
     if (getTime(4, 3000)) {
       s_is_move = false;
       setInGameState(ADActivity.IN_321);
     }
   }
   else {
     setViewPoint(ADActivity.GKEY_RIGHT);
     if (getTime(4, 3000)) {
       countStart(4);
       s_is_move = true;
     }
   }
 }
 static void updateWait(Graphics g) {
   updateGame(g);
   moveView();
 }
 /**
  * Countdown animation over the battlefield. When it ends, control returns (IN_WAIT switched it
  * off), the wave clock timer 2 starts at zero elapsed time and the battle begins.
  */
 static void update321(Graphics g) {
   spx_321.paint(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF);
   boolean end = spx_321.nextFrame2();
   if (end)
   {
     setControl(true);
     countStart(2);
       setInGameState(ADActivity.IN_WAR);
   }
 }
 /**
  * One battle frame: draw and update every unit road by road, spawn any due enemy, drop dead
  * enemies, produce fruit, and draw the progress sprite. Soft-left pauses into the in-game menu.
  */
 static void updateWar(Graphics g) {
   updateGame(g);
   updateAddHuman();
   delHuman();
   updateFruit();
   spx_cd.paint(g, 0,  ADActivity.SCREEN_HEIGHT);
   spx_cd.nextFrame2();
   if ((checkKeyPress(ADActivity.GKEY_SOFTLEFT)))
   {
	 // Saving timer 2 before stopping it lets countStart2 resume wave timing exactly where the
	 // pause began.
	 counter_2 = s_allTimer[2];
     countStop(2);
     setInGameState(ADActivity.IN_MENU);
   }
 }

 /**
  * Shows who leads the first wave: type and special flag come from the level's first ADD_CODE
  * entry, and the head frame is spe × 4 + type. The level number is drawn at the bottom, and
  * confirming moves on to the pan of the view.
  */
 static void updateTalk(Graphics g)
 {
  int offset=45;
  g.drawImage(img_npc, 0,  ADActivity.SCREEN_HEIGHT_HALF - 100, ADActivity.ANCHOR_LV);
	// Shifts the head and text 45 pixels right; the matching translate below undoes it before the
	// level number is drawn.
	g.translate(45,0);
  int type = getManType(0);
  int spe = getManSpeType(0);
  drawHumanHead(g, spe * 4 + type);
  String str = ADActivity.MAN_TALK_STR[ type];
  if (spe == 1) str = str +  ADActivity.MAN_SPE_STR[ type];
  ADUI.drawStaticStr(g, ADActivity.MAN_NAME[ type],  -16777216,  ADActivity.MAN_TALK_NAME_X,  ADActivity.MAN_TALK_NAME_Y);
  ADUI.drawStaticStr(g, str,  -16777216,  ADActivity.MAN_TALK_NAME_X, 
		             ADActivity.MAN_TALK_NAME_Y + 20);
  if ((checkKeyPress(ADActivity.GKEY_SOFTLEFT)) || (checkKeyPress(ADActivity.GKEY_FIRE))) {
    setInGameState(ADActivity.IN_WAIT);
  }
  g.translate(-45,0);
  g.drawImage(img_round, ADActivity.SCREEN_WIDTH_HALF - 50,  ADActivity.SCREEN_HEIGHT - 50, 17);
  int numOffset=50;
  // Digits are right-aligned by t_drawNum, so for two-digit levels the number starts 5 pixels
  // further right (45 instead of 50 left of centre).
  if((s_level+1)>=10)
  {
	  numOffset=offset;
  }
  t_drawNum(g, img_num, ADActivity.SCREEN_WIDTH_HALF -numOffset, ADActivity.SCREEN_HEIGHT - 40, s_level + 1);
  t_drawImgSoft(g, ADActivity.SOFT_CONTINUE, -1);
}

 /**
  * Random integer from start up to max - 1; nextInt() >>> 1 clears the sign bit so the remainder
  * is never negative. When max is not above start the range becomes 10, so t_Random(10, 0) and
  * t_Random(10, 20) both give 10 to 19.
  */
 public static int t_Random(int start, int max)
	{
		if(s_random==null){s_random= new Random();}
		int num = max - start;
		if (num <= 0) { num = 10; }
		return start + (s_random.nextInt()>>>1) % num;
	}
	
 /**
  * One row of the in-game menu. img_pause holds five label rows of height h; row index sits at
  * INMENU_START_Y + index × (offh + h), and the strip is drawn index × h higher so that row's
  * label shows through the clip.
  */
 static void drawInmenu(Graphics g, int index, int offh) {
	    int w = img_pause.getWidth();
	    int h = img_pause.getHeight() / 5;

	    int x =  ADActivity.SCREEN_WIDTH_HALF;
	    int y =  ADActivity.INMENU_START_Y + index * offh + index * h;
	    if (s_menu_select == index)
	    {
	      g.setClip(x - (w >> 1), y, w, h);
	      t_FillRect(g, -16777216, x - (w >> 1), y, w, h);
	    }
	    g.setClip(x - (w >> 1), y, w, h);
	    // The selected row's black fill was already drawn under this clip; the label then draws on
	    // top.
	    g.drawImage(img_pause, x - 35, y - index * h, 17);

		if (index == ADActivity.MENU_IN_SOUND) {
		      g.setColor(-65536);
		      String s = s_sound == 1 ? "off" : "on";
		      g.setClip(0, 0,  ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
		      g.drawString(s, x, y + 15, ADActivity.ANCHOR_LT);
		    }
	  }
 
 /**
  * Pause menu with five rows that wrap at both ends. Resume restores the wave clock, help opens
  * the battle help, sound toggles music, back asks for confirmation, and exit posts a message to
  * myhandler.
  */
 static void updateGameMenu(Graphics g) {
   spx_ui_menu.paint3(g,  ADActivity.SCREEN_WIDTH_HALF,  ADActivity.SCREEN_HEIGHT_HALF, 0, ADActivity.ACTION_UIMENU_SMALL);
   for (int i = 0; i < 5; i++)
   {
     drawInmenu(g, i,  ADActivity.INMENU_OFFY);
   }
   t_drawImgSoft(g, ADActivity.SOFT_OK, ADActivity.SOFT_BACK);
   if (checkKeyPress(ADActivity.GKEY_UP))
   {
     s_menu_select = s_menu_select == 0 ? 4 : s_menu_select - 1;
     releaseAllKey();
   }
   else if (checkKeyPress(ADActivity.GKEY_DOWN))
   {
     s_menu_select = s_menu_select == 4 ? 0 : s_menu_select + 1;
     releaseAllKey();
   }
   else if (checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE))
   {
       switch (s_menu_select) {
       // Resuming restores timer 2 from counter_2, saved when the pause began.
       case ADActivity.MENU_IN_GAME:
           countStart2(2);
           setInGameState(ADActivity.IN_WAR);
           break;
         case ADActivity.MENU_IN_HELP:
           setInGameState(ADActivity.IN_HELP);
           break;
         case ADActivity.MENU_IN_SOUND:
           s_sound = s_sound == 0 ? 1 : 0;
           if (s_sound == 0)
           {
        	   	snd_play(ADActivity.SOUND_NAME_FIGHT);
           }
           else {
        	   snd_stop();
           }
           break;
         case ADActivity.MENU_IN_BACK:
            // goToSecond(2) slides in the confirm panel for returning to the main menu; the choice
            // is made in updateSecond.
            goToSecond(2);
           break;
         case ADActivity.MENU_IN_EXIT:
           	 myhandler.sendEmptyMessage(ADActivity.SECOND_EXIT_GAME);
           break;

              
       }
       releaseAllKey();
     }
       else if (checkKeyPress(ADActivity.GKEY_SOFTRIGHT))
       {

         // Soft-right resumes the battle the same way as choosing the first row.
         countStart2(2);
         setInGameState(ADActivity.IN_WAR);
         releaseAllKey();
       }
   }

 
 static Bitmap img_leaf=null;
   /**
    * Draws one half of the two-part leaf image, loading it on first use: the clip is half the
    * width, and good draws the strip w pixels further left so the right half shows, otherwise the
    * left half.
    */
   static void drawLeaf(Graphics g, boolean good, int x, int y) {
   if(img_leaf==null)
   {
	   img_leaf=createBmp(R.drawable.leaf);
   }
   int w = img_leaf.getWidth() >> 1;
   int h = img_leaf.getHeight();
   g.setClip(x, y, w, h);
   int imgX = good ?  x - w :  x;
   g.drawImage(img_leaf, imgX, y, 0);
 }
   /**
    * Full-screen background; nothing is drawn when it is not loaded.
    */
   static void drawBackGround(Graphics g) {
   if (img_back != null)
   {
	  g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
     g.drawImage(img_back, 0, 0, 0);
   }
 }
 
 static SpriteX spx_ui = null;

 static Bitmap img_load = null;
 static Bitmap bit_about=null;
 /**
  * About screen; back works only once drawOpenScreen reports its opening animation finished.
  */
 static void updateAbout(Graphics g) {
		drawBackGround(g);
		g.drawImage(bit_about,0,30);
		t_drawImgSoft(g, -1, ADActivity.SOFT_BACK);
		boolean end = ADUI.drawOpenScreen(g, img_load, 0, true);
		if ((checkKeyPress(ADActivity.GKEY_SOFTRIGHT))&&end)
		{
		  setGameState(ADActivity.GAME_MENU);		  
		  releaseAllKey();
		}
	}
	/**
	 * Achievement screen for ten entries that wrap from 9 to 0. An opened entry shows its
	 * description, the target number in brackets and an opened note; a closed one shows only its
	 * picture and a closed note.
	 */
	static void updateEffort(Graphics g) {
		drawBackGround(g);
		spx_ui_menu.paint(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF);

		if (s_allEffort.getEffortOpen(s_menu_select))
		{
		  spx_effort.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 0, s_menu_select);

		  ADUI.drawStaticStr(g, ADActivity.EFFORT_STR[s_menu_select],  -16777216, 
				  ADActivity.SCREEN_HEIGHT_HALF - ADActivity.GAME_ABOUNT_OFF * 2);
		  ADUI.drawStaticStr(g, "(" + ADActivity.EFFORT_FUNC_NUM[s_menu_select] + ")",  -65536, 
				  ADActivity.SCREEN_HEIGHT_HALF - ADActivity.GAME_ABOUNT_OFF);
		  ADUI.drawStaticStr(g, "已开启",  -16776961, 
				  ADActivity.SCREEN_HEIGHT_HALF + ADActivity.GAME_ABOUNT_OFF);
		}
		else
		{
		  spx_effort.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 0, s_menu_select);
		  ADUI.drawStaticStr(g, "未开启",  -16777216, ADActivity.SCREEN_HEIGHT_HALF);
		}
		if ((checkKeyPress(ADActivity.GKEY_LEFT)))
		{
		  s_menu_select = s_menu_select == 0 ? 9 : s_menu_select - 1;
		  releaseAllKey();
		}
		else if ((checkKeyPress(ADActivity.GKEY_RIGHT)))
		{
		  s_menu_select = s_menu_select == 9 ? 0 : s_menu_select + 1;
		  releaseAllKey();
		}
		boolean end = ADUI.drawOpenScreen(g, img_load, 0, true);
		t_drawImgSoft(g, -1, ADActivity.SOFT_BACK);

		if ((checkKeyPress(ADActivity.GKEY_SOFTRIGHT)) && end)
		{
		  setGameState(ADActivity.GAME_MENU);
		  releaseAllKey();
		}
	}
	
	static Bitmap bit_recode=null;
	static boolean is_draw_norecode=false;
	static boolean is_draw_norecode2=false;
	static Bitmap img_backGround = null;
	static SpriteX spx_ui_menu = null;
	static SpriteX spx_effort = null;
	static Bitmap img_go2=null;
	

	/**
	 * Saves all progress when save is true and loads it otherwise. Returns false only when loading
	 * finds that nothing was ever saved; every save returns true.
	 */
	public static boolean shared(boolean save,int which)
	{
		// Record layout: 1 to 10 are skills and 11 to 30 are efforts, each effort written as
		// its hundreds then the rest. 31 to 54 hold the 12 plots as type and number pairs, 55 is tech points, 56
		// money and 57 level. Slot 0 is never filled.
		int[] record=new int[57+1];
		SharedPreferences sp=ADActivity.activity.getSharedPreferences("AD", Context.MODE_PRIVATE);
		// Values are gathered into record first; the same slot layout is used when loading, so
		// slots and keys must stay in step.
		if(save)
		{
			System.out.println("存档");
			Log.i("tag1", "cun dang !");
			
			for(int i=0;i<10;i++)
			{
				// Every field but money and tech points passes through a byte cast, so only values
				// in -128 to 127 come back unchanged.
				record[i+1]=(byte)s_skill.saveByRms(i);
			}
			for(int i=0;i<10*2;i++)
			{
				record[i+11]=(byte)s_allEffort.saveByRms(i/2, i%2==0);
			}			
			for(int i=0;i<12*2;i++)
			{
				record[i+31]=(byte)s_farm_fruit[i/2][i%2];
			}
			record[55]=s_tech_num;
			record[56]=s_money;
			record[57]=(byte)s_level;
			
			
			// which 1 writes only the activate flag; any other value writes the saved marker and
			// then every slot under its own key, each with its own commit.
			if(which==1)
			{ 
				sp.edit().putBoolean("activate",ADActivity.is_activate_game).commit();
			}
			else
			{
				sp.edit().putBoolean("isrms",true).commit();
				
				for(int i=0;i<10;i++)
				{
					sp.edit().putInt("skill"+i, record[i+1]).commit();
				}
				for(int i=0;i<10*2;i++)
				{
					sp.edit().putInt("effort"+i, record[i+11]).commit();
				}			
				for(int i=0;i<12*2;i++)
				{
					sp.edit().putInt("plant"+i, record[i+31]).commit();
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
			// The isrms marker is written only by a full save; without it the load stops here and
			// returns false, leaving every field unchanged.
			isRms=sp.getBoolean("isrms",isRms);
			
			
			if(!isRms)
			{
				return false;
			}
			else
			{
				// Keys that are missing read back as the slot's current value, which is 0 in a new
				// array.
				for(int i=0;i<10;i++)
				{
					record[i+1]=sp.getInt("skill"+i, record[i+1]);
				}
				for(int i=0;i<10*2;i++)
				{
					record[i+11]=sp.getInt("effort"+i, record[i+11]);
				}			
				for(int i=0;i<12*2;i++)
				{
					record[i+31]=sp.getInt("plant"+i, record[i+31]);
				}
				record[55]=sp.getInt("tech_num", record[55]);
				record[56]=sp.getInt("money", record[56]);
				record[57]=sp.getInt("level", record[57]);

				
				for(int i=0;i<10;i++)
				{
					s_skill.initByRms(i, record[i+1]);
				}
				for(int i=0;i<10*2;i++)
				{
					// Each effort gets two calls, first the slot saved with true and then the one
					// saved with false; both go through a byte cast again.
					s_allEffort.initByRms(i/2, (byte)record[i+11]);
				}			
				for(int i=0;i<12*2;i++)
				{
					s_farm_fruit[i/2][i%2]=record[i+31];
				}
				s_tech_num=record[55];
				s_money=record[56];
				s_level=record[57];

				ADActivity.is_activate_game=sp.getBoolean("activate",ADActivity.is_activate_game);

			}

		}
		return true;
	}
	
	
  /**
   * Main menu with nine entries cycled by left and right; entry 2 is always skipped. Fire or
   * soft-left opens the chosen screen, and a no-save overlay blocks every key until a touch clears
   * it.
   */
  public static void updateMenu(Graphics g)
	{
	 
	  g.drawColor(-16777216);
	  g.drawImage(img_backGround, 0, 0, 0);
	  spx_menu.paint(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF);
	  spx_menu.nextFrame();
	  t_drawImgSoft(g, ADActivity.SOFT_OK, -1);
	  // After the overlay check, an empty else-if ignores all input while getTime(0) is above 0; a
	  // stopped timer 0 gives a negative reading, so the gate holds only while timer 0 runs.
	  if(is_draw_norecode)
	  {
		  g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		  g.drawImage(bit_recode, 
				  ADActivity.SCREEN_WIDTH_HALF - (bit_recode.getWidth() >> 1),  
				  ADActivity.SCREEN_HEIGHT_HALF - (bit_recode.getHeight() >> 1));
	  }
	  else if (getTime(0) > 0);
	  else if (checkKeyPress(ADActivity.GKEY_LEFT))
	  {
	    // From 0 left wraps to 8; from 3 left reaches 2 and is pushed on to 1. Moving right from 1
	    // likewise lands on 3.
	    s_menu_select = s_menu_select == 0 ? 8 : s_menu_select - 1;
	      if(s_menu_select==2)
	    {
	      s_menu_select--;
	    }
	    spx_menu.setAction(s_menu_select);
	    System.out.println("s_menu_select====="+s_menu_select);
	    releaseAllKey();
	  }
	  else if (checkKeyPress(ADActivity.GKEY_RIGHT))
	  { 
		  s_menu_select=s_menu_select==8?0:s_menu_select+1;
		  if(s_menu_select==2)
		    {
		      s_menu_select++;
		    }
		  System.out.println("s_menu_select====="+s_menu_select);
		  spx_menu.setAction(s_menu_select);
		  releaseAllKey();
	  } 
	  else if (checkKeyPress(ADActivity.GKEY_SOFTLEFT)||checkKeyPress(ADActivity.GKEY_FIRE))
	  {
	    switch (s_menu_select) {
	    case ADActivity.MENU_START:
		  		setGameState(ADActivity.GAME_LOAD_INGAME_FIRST);

	      break;
	    case ADActivity.MENU_CONTINUE:
	    	// Continue loads the save first. Nothing happens when no save exists; with a save
	    	// below level 1 the no-save overlay shows instead of loading a battle.
	    	if(shared(false,0))
	    	{
		    	if (s_level < 1)
		      	{
		    		
			          is_draw_norecode = true;
		      	}
		     else
		     {
		        setGameState(ADActivity.GAME_LOAD_INGAME);
		     }
	    	}
	      break;
	    // Selection 3 goes to the farm loader.
	    case 3:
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
	static Bitmap img_tech=null;
	static int s_techSelect=0;
	static Rect rect_frambuy=new Rect(55,243,207,287);
	static Rect rect_nextplant=new Rect(210,243,235,290);
	static Rect rect_framnomoney=new Rect(120,130,240,175);
	static Rect rect_ingamesure=new Rect(95,175,145,270);
	static Rect rect_teach=new Rect(60,160,230,265);
	static Rect rect_techleft=new Rect(55,228,92,248);
	static Rect rect_techright=new Rect(145,228,182,248);
	static Rect rect_techshi=new Rect(135,180,200,195);
	static Rect rect_techfou=new Rect(135,197,200,212);
	static Rect rect_techbuzu=new Rect(ADActivity.SCREEN_WIDTH_HALF,ADActivity.SCREEN_HEIGHT_HALF,236,205);
	static Rect rect_inhelpleft=new Rect(20,285,85,300);
	static Rect rect_inhelpright=new Rect(150,285,215,300);
	/**
	 * Skill upgrade screen for ten skills. It shows the skill's text and three values, its level
	 * as leaves, and the free tech points, then runs a small state machine: browse, confirm, not
	 * enough points, or maximum level.
	 */
	static void updateTech(Graphics g)
	{
		drawBackGround(g);
		spx_ui_menu.paint(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF);
		spx_skill.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF,0,s_menu_select);
		g.drawImage(img_tech, 0, 0, 0);
		// Leaf i is lit when level >= i, so level 0 already lights the first leaf.
		drawLeaf(g,true,ADActivity.GAME_NUM_Y,ADActivity.GAME_NUM_Y);
		t_drawNum(g, img_num2, ADActivity.GAME_NUM_X, ADActivity.GAME_NUM_Y, s_tech_num);
		
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		ADUI.drawStaticStr(g, ADActivity.SKILL_STR[s_menu_select],  -16777216, 
				  ADActivity.SCREEN_HEIGHT_HALF - ADActivity.GAME_ABOUNT_OFF * 2);
		String temp="("+ADActivity.SKILL_FUNC[s_menu_select][0];
		temp=temp+"/"+ADActivity.SKILL_FUNC[s_menu_select][1];
		temp=temp+"/"+ADActivity.SKILL_FUNC[s_menu_select][2]+")";
		ADUI.drawStaticStr(g, temp,  -65536, 
				  ADActivity.SCREEN_HEIGHT_HALF - ADActivity.GAME_ABOUNT_OFF);
		ADUI.drawStaticStr(g, "等级",  -16777216, 
				  ADActivity.GAME_TECH_LEVEL_Y);
		int level=s_skill.getTechLevel(s_menu_select);
		for(int i=0;i<ADActivity.SKILL_MAX_LEVEL;i++)
		{
			drawLeaf(g,level>=i,ADActivity.GAME_TECH_LEAF_X+ADActivity.GAME_TECH_LEAF_OFF*i,ADActivity.GAME_TECH_LEAF_Y);
		}

		switch(s_techState)
		{
		case ADActivity.GAME_TECH_NORMAL:
			updateAiShopMenu(g);
			// The go image holds two stacked halves; only the bottom half of the screen strip is
			// clipped in.
			g.setClip(0, ADActivity.SCREEN_HEIGHT - img_go.getHeight()/2, img_go.getWidth(), img_go.getHeight() >> 1);
			g.drawImage(img_go, 0, ADActivity.SCREEN_HEIGHT - img_go.getHeight(), 0);
			t_drawImgSoft(g, -1, ADActivity.SOFT_CONTINUE);
			if ((checkKeyPress(ADActivity.GKEY_LEFT))) {
			      s_menu_select = s_menu_select == 0 ? 9 : s_menu_select - 1;
			      releaseAllKey();
			    }
			    else if ((checkKeyPress(ADActivity.GKEY_RIGHT))) {
			      s_menu_select = s_menu_select == 9 ? 0 : s_menu_select + 1;
			      releaseAllKey();
			    } else if ((checkKeyPress(ADActivity.GKEY_FIRE)) || (checkKeyPress(ADActivity.GKEY_SOFTLEFT)))
			    {
			      s_techState = ADActivity.GAME_TECH_UP;
			      releaseAllKey();
			    } else if ((checkKeyPress(ADActivity.GKEY_SOFTRIGHT)))
			    {

			      setGameState(ADActivity.GAME_LOAD_FARM);
			      releaseAllKey();
			    }
			break;
		case ADActivity.GAME_TECH_UP:
		      g.setClip(0, 0, ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
		      ADUI.drawStrWithRect(g, 
		    		  "是否升级?    是    否",  -16777216, 
		                  ADActivity.SCREEN_WIDTH_HALF, 
		                  ADActivity.SCREEN_HEIGHT_HALF, 5);
		      int hx = ADActivity.SCREEN_WIDTH_HALF + ADActivity.FARM_SELL_X;
		      int hy;
		      // s_sellPlant is the same yes/no cursor the farm sell prompt uses, so its value
		      // carries over between the two prompts.
		      if (s_sellPlant)
		        hy = ADActivity.SCREEN_HEIGHT_HALF + ADActivity.FARM_SELL_NO;
		      else {
		        hy = ADActivity.SCREEN_HEIGHT_HALF + ADActivity.FARM_SELL_YES;
		      }
		      drawHand(g, hx, hy);

		      if (checkKeyPress(ADActivity.GKEY_UP))
		      {
		        s_sellPlant = !s_sellPlant;
		        releaseAllKey();
		      }
		      else if (checkKeyPress(ADActivity.GKEY_DOWN))
		      {
		        s_sellPlant = !s_sellPlant;
		        releaseAllKey();
		      } else if ((checkKeyPress(ADActivity.GKEY_FIRE)) || (checkKeyPress(ADActivity.GKEY_SOFTLEFT)))
		      {
		        // Upgrading needs both room and points: at the last level the max notice shows;
		        // with no tech points the shortage notice shows; otherwise one point is spent, the
		        // skill rises, an effort counter grows and the game is saved.
		        if (s_sellPlant)
		        {
		          if(s_skill.getTechLevel(s_menu_select)+1>=ADActivity.SKILL_MAX_LEVEL)
		          {
		        	  s_techState=ADActivity.GAME_TECH_MAX;
		          }
		          else
		          {
				      if (s_tech_num == 0)
				      {
				    	  s_techState=ADActivity.GAME_TECH_NO;
				      }
				      else
				      {
				        s_tech_num--;
				        s_skill.upLevel(s_menu_select);
				        if(s_menu_select==0)
				        {
				        }
				        controlEffort(ADActivity.EFFORT_TYPE_YLP, 1);
				        shared(true,0);
				        s_techState=ADActivity.GAME_TECH_NORMAL;

				      }
		          }
		        }
		        else
		        {
		        	s_techState=ADActivity.GAME_TECH_NORMAL;
		        }

		        releaseAllKey();
		      }
			break;
		case ADActivity.GAME_TECH_NO:
		     g.setClip(0, 0, ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
		     ADUI.drawStrWithRect(g, "科技值不足",  -16777216,  ADActivity.SCREEN_WIDTH_HALF,  ADActivity.SCREEN_HEIGHT_HALF, 5);

		     if ((checkKeyPress(ADActivity.GKEY_FIRE)) || (checkKeyPress(ADActivity.GKEY_SOFTLEFT)))
		     {
		        s_techState=ADActivity.GAME_TECH_NORMAL;
		        releaseAllKey();
		     }
			break;
		case ADActivity.GAME_TECH_MAX:
		     g.setClip(0, 0, ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
		     ADUI.drawStrWithRect(g, "科技已满级",  -16777216,  ADActivity.SCREEN_WIDTH_HALF,  ADActivity.SCREEN_HEIGHT_HALF, 5);

		     if ((checkKeyPress(ADActivity.GKEY_FIRE)) || (checkKeyPress(ADActivity.GKEY_SOFTLEFT)))
		     {
		        s_techState=ADActivity.GAME_TECH_NORMAL;
		        releaseAllKey();
		     }
			break;
		}	
	}
	static SpriteX spx_skill=null;
	static Bitmap img_go=null;
	/**
	 * Drops the references the tech screen used so the images can be collected.
	 */
	static void unLoadTech()
	{
	   if (spx_skill != null)
	     spx_skill = null;
	   if (img_back != null)
	     img_back = null;
	   if (img_go != null)
	     img_go = null;

	   if (img_tech != null)
	     img_tech = null;

	}
	/**
	 * Tech screen loader: one case per frame, with steps 1 to 3 and 8 to 9 doing nothing but
	 * counting, so renderLoad(10) draws a bar that fills steadily; step 10 opens the screen.
	 */
	static void updateLoadTech()
	{
	    switch (s_loadStep)
	    {
	    // The tech screen follows a battle, so step 0 drops the battle assets first.
	    case 0:
	      unLoadIngame();
	      break;
	    case 4:
	      img_back = createBmp(R.drawable.back);
	      break;
	    case 5:
	      spx_skill = new SpriteX("/assets/a240/skill.sprite",R.drawable.skill);
	      break;
	    case 6:
	      img_go =  createBmp(R.drawable.go);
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
	  * Top battle bar: bread count in the first slot, then fruit types 0 to length - 2 each
	  * FARM_MONEY_OFF further right. Reaching the coconut target reports that many coconuts to the
	  * effort counter.
	  */
	 static void updateUI(Graphics g) {
		   g.setClip(0, 0, ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
		   drawUI(g, ADActivity.ACTION_UI_TOP);
		   t_drawNum(g, img_num3,  ADActivity.FRAM_MONEY_X + deltaX,  ADActivity.FARM_MONEY_Y + deltaY, s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD]);

		   for (int i = 0; i < s_copy_fruit.length - 1; i++) {
			   t_drawNum(g, img_num3,  ADActivity.FRAM_MONEY_X + (i + 1) *  ADActivity.FARM_MONEY_OFF + deltaX, 
					                    ADActivity.FARM_MONEY_Y + deltaY, s_copy_fruit[i]);

		   }
		   if (s_copy_fruit[ADActivity.FRUIT_TYPE_COCONUT] >= ADActivity.EFFORT_FUNC_NUM[ADActivity.EFFORT_TYPE_YZWJX]) {
			   controlEffort(ADActivity.EFFORT_TYPE_YZWJX, ADActivity.EFFORT_FUNC_NUM[ADActivity.EFFORT_TYPE_YZWJX]);
		   }}
	 static SpriteX spx_head = null;
	 static Bitmap img_npc = null;

	 /**
	  * Updates every member of one group standing on road number road, scrolled by offx: who 1
	  * means enemies, 0 animals and 2 animal shots.
	  */
	 static void updateAll(Graphics g, int offx, int who, int road)
	 {
	   if (who == 1) {
	     for (int i = 0; i < s_vec_human.size(); i++) {
	       Human temp = (Human)s_vec_human.elementAt(i);
	       if (temp.m_grade != road) continue;
	       temp.updateMan(g, offx);
	     }

	     return;
	   }
	   for (int i = 0; i < s_vec_animal.size(); i++)
	   {
	     switch (who) {
	     case 0:
	       Animal temp = (Animal)s_vec_animal.elementAt(i);
	       if (temp.m_grade != road) continue;
	       temp.updateAnimal(g, offx);
	       break;
	     case 2:
	    	 Animal ani=(Animal)s_vec_animal.elementAt(i);
	       if (ani.m_grade != road) continue;
	       ani.updateShoot(g, offx);
	       break;
	     }
	   }
	 }
	 /**
	  * Draws by road 1 to 3 and within each road animals, then enemies, then shots, so later items
	  * cover earlier ones and road 3 is on top.
	  */
	 static void updateGame(Graphics g) {
		   int offx = s_map.getViewX();
		   for (int i = 1; i <= 3; i++) {
		     updateAll(g, offx, 0, i);
		     updateAll(g, offx, 1, i);
		     updateAll(g, offx, 2, i);
		   }
		 }
	 static Bitmap img_round = null;
	 static Bitmap img_pause = null;
	 static SpriteX spx_cd = null;

	 /**
	  * Battle loader for continuing play, 30 steps at one per frame, matching renderLoad(30). It
	  * frees menu and farm assets, builds the map and sprites for the current big level, resets
	  * the armies and fruit stock, and opens the battle at step 30.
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
	      // getBigLevel picks one of three map sets, so the level must give a big level of 0 to 2.
	      int bigLevel=getBigLevel();
	      int[] id={R.drawable.map_rect_0,R.drawable.map_rect_1,R.drawable.map_rect_2};
	      img_map_down = createBmp(id[bigLevel]);
	      break;
	    case 2:
	      String s = "/assets/a240/map_element_" + getBigLevel() + ".sprite";
	      bigLevel=getBigLevel();
	      int[] mapElementID={R.drawable.map_element_0,R.drawable.map_element_1,R.drawable.map_element_2};
	      spx_map = new SpriteX(s,mapElementID[bigLevel]);
	      break;
	    case 3:
	      img_pause =  createBmp(R.drawable.pause);
	      img_bg =  createBmp(R.drawable.bg);
	      break;

	    case 4:
	      spx_head = new SpriteX("/assets/a240/tongji.sprite",R.drawable.tongji);
	      img_bj = createBmp(R.drawable.bj);
	      break;
	    case 5:
	        spx_man=new SpriteX[4];
	      int[] manID={R.drawable.man_0,R.drawable.man_1,R.drawable.man_2,R.drawable.man_3};
	       for(int i=0;i<3;i++)
	       {
		      // The three enemy kinds for this big level come from ADD_TYPE[bigLevel × 3 + i];
		      // only slots 0 to 2 of spx_man are filled.
		      int manType=ADActivity.ADD_TYPE[getBigLevel()*3+i];
		      spx_man[i]=new SpriteX("/assets/a240/man_"+manType+".sprite",manID[manType]);
	       }
	       img_npc=createBmp(R.drawable.npc);
	      break;
	    case 6:
	      img_npc = createBmp(R.drawable.npc);
	      break;
	    case 7:
	      img_num = createBmp(R.drawable.num);
	      break;
	    case 9:
	      spx_ani = new SpriteX[6];
	      int[] aniID={R.drawable.ani_0,R.drawable.ani_1,R.drawable.ani_2,R.drawable.ani_3,R.drawable.ani_4,R.drawable.ani_5};
	      for (int i = 0; i < spx_ani.length; i++) 
	    	  spx_ani[i] = new SpriteX("/assets/a240/ani_" + i + ".sprite",aniID[i]);

	      break;
	    case 10:
	      img_round =  createBmp(R.drawable.round);
	      spx_cd = new SpriteX("/assets/a240/cai.sprite",R.drawable.cai);
	      break;
	    case 12:
	      img_ani = new Bitmap[5];
	      int[] aniImgID={R.drawable.ani0,R.drawable.ani1,R.drawable.ani2,R.drawable.ani3,R.drawable.ani4};
	      for (int i = 0; i < img_ani.length; i++)
		      img_ani[i] =  createBmp(aniImgID[i]);
	      break;
	    case 13:
	      img_fru = new Bitmap[4];
	      int []fruID={R.drawable.fru0,R.drawable.fru1,R.drawable.fru2,R.drawable.fru3,R.drawable.fru4};
	      for (int i = 0; i < img_fru.length; i++)
		      img_fru[i] =createBmp(fruID[i]);
	      break;
	    // initAni resets the grid and both armies and adds the three starting bees.
	    case 14:
	    	 initAni();
	      break;
	    case 15:
	    	initFruit();
	      break;
	    case 16:
	      spx_spe = new SpriteX("/assets/a240/spe.sprite",R.drawable.spe);
	      break;
	    case 17:
	      img_fruiticon = createBmp(R.drawable.fruiticon);
	      break;
	    case 18:
	      spx_aciton_fru = new SpriteX[4];
	      int[] fru_actionID={R.drawable.fru_action_0,R.drawable.fru_action_1,R.drawable.fru_action_2,R.drawable.fru_action_3};
	      for (int i = 0; i < spx_aciton_fru.length; i++)
		  	spx_aciton_fru[i] = new SpriteX("/assets/a240/fru_action_" + i + ".sprite",fru_actionID[i]);

	      break;
	    case 19:
	      spx_321=new SpriteX("/assets/a240/321.sprite",R.drawable.ji321);
	      spx_dear =new SpriteX("/assets/a240/dear.sprite",R.drawable.dear);
	      break;

	    case 20:
	      spx_win=new SpriteX("/assets/a240/win.sprite",R.drawable.win);
	      break;

	    case 23:
	      s_allEffort.initTempCount();
	      break;
	    case 25:
	    	// Runs after initFruit at step 15, so levels 1 and 2 get 20 apples and 10 bread on top
	    	// of the fresh stock. Step 14 for the tutorial means level 0 shows only its last
	    	// message.
	    	if(s_level==1||s_level==2){
	    		s_copy_fruit[ADActivity.FRUIT_TYPE_APPLE]=20;
	    		s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD]=10;
	    	}
	    	
	         s_teachStep = 14;
	         break;
	    case 27:
	      // Wave state restarts: no enemies spawned yet, spawning on, and the battle opens with
	      // its intro.
	      s_round = 0;
	      s_isAdd = true;
	      s_inGame_state = ADActivity.IN_START;
	      break;
	    case 29:
	    	bit_shopmenu=createBmp(R.drawable.shopmenu);
	    	bit_shopmenu2=createBmp(R.drawable.shopmenu2);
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
	  * New-game battle loader, the same 30 steps as updateLoadIngame apart from three: step 0 also
	  * wipes saved progress, step 25 starts the tutorial at its first step with 10 apples and 30
	  * bread at level 0, and step 30 saves the wiped progress before the battle opens.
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
	      int bigLevel=getBigLevel();
	      int[] id={R.drawable.map_rect_0,R.drawable.map_rect_1,R.drawable.map_rect_2};
	      img_map_down = createBmp(id[bigLevel]);
	      break;
	    case 2:
	      String s = "/assets/a240/map_element_" + getBigLevel() + ".sprite";
	      bigLevel=getBigLevel();
	      int[] mapElementID={R.drawable.map_element_0,R.drawable.map_element_1,R.drawable.map_element_2};
	      spx_map = new SpriteX(s,mapElementID[bigLevel]);
	      break;
	    case 3:
	      img_pause =  createBmp(R.drawable.pause);
	      img_bg =  createBmp(R.drawable.bg);
	      break;

	    case 4:
	      spx_head = new SpriteX("/assets/a240/tongji.sprite",R.drawable.tongji);
	      img_bj = createBmp(R.drawable.bj);
	      break;
	    case 5:
	        spx_man=new SpriteX[4];
	      int[] manID={R.drawable.man_0,R.drawable.man_1,R.drawable.man_2,R.drawable.man_3};
	       for(int i=0;i<3;i++)
	       {
		      int manType=ADActivity.ADD_TYPE[getBigLevel()*3+i];
		      spx_man[i]=new SpriteX("/assets/a240/man_"+manType+".sprite",manID[manType]);
	       }
	       img_npc=createBmp(R.drawable.npc);
	      break;
	    case 6:
	      img_npc = createBmp(R.drawable.npc);
	      break;
	    case 7:
	      img_num = createBmp(R.drawable.num);
	      break;
	    case 9:
	      spx_ani = new SpriteX[6];
	      int[] aniID={R.drawable.ani_0,R.drawable.ani_1,R.drawable.ani_2,R.drawable.ani_3,R.drawable.ani_4,R.drawable.ani_5};
	      for (int i = 0; i < spx_ani.length; i++) 
	    	  spx_ani[i] = new SpriteX("/assets/a240/ani_" + i + ".sprite",aniID[i]);

	      break;
	    case 10:
	      img_round =  createBmp(R.drawable.round);
	      spx_cd = new SpriteX("/assets/a240/cai.sprite",R.drawable.cai);
	      break;
	    case 12:
	      img_ani = new Bitmap[5];
	      int[] aniImgID={R.drawable.ani0,R.drawable.ani1,R.drawable.ani2,R.drawable.ani3,R.drawable.ani4};
	      for (int i = 0; i < img_ani.length; i++)
		      img_ani[i] =  createBmp(aniImgID[i]);
	      break;
	    case 13:
	      img_fru = new Bitmap[4];
	      int []fruID={R.drawable.fru0,R.drawable.fru1,R.drawable.fru2,R.drawable.fru3,R.drawable.fru4};
	      for (int i = 0; i < img_fru.length; i++)
		      img_fru[i] =createBmp(fruID[i]);
	      break;
	    case 14:
	    	 initAni();
	      break;
	    case 15:
	    	initFruit();
	      break;
	    case 16:
	      spx_spe = new SpriteX("/assets/a240/spe.sprite",R.drawable.spe);
	      break;
	    case 17:
	      img_fruiticon = createBmp(R.drawable.fruiticon);
	      break;
	    case 18:
	      spx_aciton_fru = new SpriteX[4];
	      int[] fru_actionID={R.drawable.fru_action_0,R.drawable.fru_action_1,R.drawable.fru_action_2,R.drawable.fru_action_3};
	      for (int i = 0; i < spx_aciton_fru.length; i++)
		  	spx_aciton_fru[i] = new SpriteX("/assets/a240/fru_action_" + i + ".sprite",fru_actionID[i]);

	      break;
	    case 19:
	      spx_321=new SpriteX("/assets/a240/321.sprite",R.drawable.ji321);
	      spx_dear =new SpriteX("/assets/a240/dear.sprite",R.drawable.dear);
	      break;

	    case 20:
	      spx_win=new SpriteX("/assets/a240/win.sprite",R.drawable.win);
	      break;

	    case 23:
	      s_allEffort.initTempCount();
	      break;
	    case 25:
	    	s_teachStep=0;
	    	if(s_level==0){
	    		s_copy_fruit[ADActivity.FRUIT_TYPE_APPLE]=10;
	    		s_copy_fruit[ADActivity.FRUIT_TYPE_BREAD]=30;
	    	}
	         
	         break;
	    case 27:
	      s_round = 0;
	      s_isAdd = true;
	      s_inGame_state = ADActivity.IN_START;
	      break;
	    case 29:
	    	bit_shopmenu=createBmp(R.drawable.shopmenu);
	    	bit_shopmenu2=createBmp(R.drawable.shopmenu2);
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
	  * Drops every battle asset reference, then asks the VM to collect them.
	  */
	 static void unLoadIngame()
	 {
	   if (s_map != null)
	     s_map = null;

	   if (img_pause != null)
	     img_pause = null;

	   if (img_map_up != null)
	     img_map_up = null;

	   if (img_map_down != null)
	     img_map_down = null;

	   if (spx_map != null)
	     spx_map = null;

	   if (spx_head != null)
	     spx_head = null;

	   if (img_bj != null)
	     img_bj = null;

	   if (spx_man != null)
	     spx_man = null;

	   if (img_num != null)
	     img_num = null;

	   if (spx_ani != null)
	     spx_ani = null;

	   if (img_ani != null)
	     img_ani = null;

	   if (img_fru != null)
	     img_fru = null;

	   if (spx_spe != null)
	     spx_spe = null;

	   if (img_fruiticon != null)
	     img_fruiticon = null;

	   if (spx_aciton_fru != null)
	     spx_aciton_fru = null;

	   if (spx_321 != null)
	     spx_321 = null;

	   if (spx_dear != null)
	     spx_dear = null;

	   if (spx_win != null)
	     spx_win = null;

	   if (img_round != null)
	     img_round = null;

	   if (spx_cd != null)
	     spx_cd = null;

	   System.gc();
	 }
	 static SpriteX spx_mouse = null;
	 static SpriteX spx_farm = null;
	 
	 /**
	  * Farm loader of 20 steps, matching renderLoad(20). It frees tech assets, loads farm and
	  * plant sprites, rebuilds the plants from the saved plots, and starts timers 1, 2 and 4 for
	  * the farm, plant and mouse animations.
	  */
	 static void updateLoadFarm()
	    {
	       switch (s_loadStep)
	       {
	       case 0:
	         unLoadTech();
	         break;
	       case 1:
	    	   // A player below level 1 has never finished a battle, so the farm will start the
	    	   // new-game loader and show the matching go image.
	    	   if(s_level<1)
		       {
		         is_draw_norecode2=true;
		       }
	    	   else is_draw_norecode2=false;
	    	   spx_farm = new SpriteX("/assets/a240/farm.sprite",R.drawable.farm);
	         break;
	       case 2:
	         spx_plant = new SpriteX[5];
	         int[] id={R.drawable.fruit_0,R.drawable.fruit_1,R.drawable.fruit_2,R.drawable.fruit_3,R.drawable.fruit_4};
	        
	         for (int i = 0; i < spx_plant.length; i++) 
	        	 spx_plant[i] = new SpriteX("/assets/a240/fruit_" + i + ".sprite",id[i]);

	         break;
	       case 3:
	         img_fru = new Bitmap[5];
	         int[] fruID={R.drawable.fru0,R.drawable.fru1,R.drawable.fru2,R.drawable.fru3,R.drawable.fru4};

	         for (int i = 0; i < img_fru.length; i++)
		         img_fru[i] =  createBmp(fruID[i]);
	         break;
	        
	       case 5:
	         spx_mouse =new SpriteX("/assets/a240/mouse.sprite",R.drawable.mouse);
	    	 break;        
	       case 10:
	        img_go =  createBmp(R.drawable.go);
	        img_go2=createBmp(R.drawable.go2);
	         break;
	       case 11:
	    	spx_menu = new SpriteX("/assets/a240/mainmenu.sprite",R.drawable.mainmenu);

	         break;
	       case 12:
	    	   if(spx_effort==null)
	           {
		         spx_effort = new SpriteX("/assets/a240/effort.sprite",R.drawable.effort);
	           }
	         break;
	       case 13:
	         if (img_back == null)
	           img_back =  createBmp(R.drawable.back);
	         break;
	       case 14:
	         if (img_sound2 == null)
	           img_sound2 =  createBmp(R.drawable.sound2);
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

	     /**
	      * Drops the main-menu assets so their images can be collected.
	      */
	     static void unLoadMenu()
	     {
	      if (spx_effort != null)
	        spx_effort = null;
	      if (img_back != null)
	        img_back = null;
	      if (img_sound != null)
	        img_sound = null;
	      if (img_sound2 != null)
	        img_sound2 = null;
	       if(spx_menu != null)
	    	 spx_menu=null;
	     }

	     /**
	      * Drops the farm assets and the plant list, then asks the VM to collect them; initFarm
	      * must run before the farm is shown again.
	      */
	     static void unLoadFarm()
	     {
	      if (spx_farm != null)
	        spx_farm = null;
	      if (spx_plant != null)
	        spx_plant = null;
	      if (img_fru != null)
	        img_fru = null;
	      if (spx_mouse != null)
	        spx_mouse = null;
	      if (s_vec_plant != null)
	        s_vec_plant = null;
	      if (img_go != null)
	        img_go = null;
	      System.gc();
	     }
	     
	     /**
	      * Replaces the plot array with a new one whose plots are all empty.
	      */
	     public static void removeallfarm(){
	    	 s_farm_fruit = new int[ADActivity.FARM_MAX_RECT][2];
		     for (int i = 0; i < s_farm_fruit.length; i++) 
			       {
			         for (int j = 0; j < s_farm_fruit[0].length; j++)
			           s_farm_fruit[i][j] = ADActivity.FARM_NUM_NULL;
			        }

	     }
	     
	     

	     /**
	      * Places the farm cursor and builds one Plant per occupied plot from its stored type and
	      * number, calling setOK on each.
	      */
	     static void initFarm()
	     {
	      s_farmhand_x =  ADActivity.FARM_HAND_X;
	      s_farmhand_y =  ADActivity.FARM_HAND_Y - 25;
	      s_vec_plant = new Vector();
	      for (int i = 0; i < s_farm_fruit.length; i++)
	      {
	        int type = s_farm_fruit[i][0];
	        if (type != ADActivity.FARM_NUM_NULL) {
	        	System.out.println("有植物！");
	          Plant temp = new Plant(type, s_farm_fruit[i][1]);
	          temp.setOK();
	          s_vec_plant.addElement(temp);
	        }
	      }
	     }
	     static SpriteX spx_menu = null;
	     /**
	      * Plant shop on the farm: five plants that wrap at both ends. Buying costs s_money rather
	      * than battle bread; on success the plant is placed in the cursor's plot, recorded and
	      * saved, otherwise the no-money notice shows.
	      */
	     static void updateFarmBuy(Graphics g)
	     {
	        int lastPoint = 4;
	       drawUI(g, ADActivity.ACTION_UI_FARM_TOP);
	       t_drawNum(g, img_num3, ADActivity.FRAM_MONEY_X, ADActivity.FARM_MONEY_Y, s_money);
	       drawUI(g, ADActivity.ACTION_UI_FARM_DOWN);

	      drawPlantHead(g);
	      g.setClip(0, 0, ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
	      g.drawImage(img_jt,  ADActivity.SCREEN_WIDTH / 6,  ADActivity.SCREEN_HEIGHT, ADActivity.ANCHOR_LB);
	      t_drawImgSoft( g,  -1, ADActivity.SOFT_BACK);

	      if ((checkKeyPress(ADActivity.GKEY_LEFT)))
	      {
	        s_shop_point = s_shop_point != 0 ? s_shop_point - 1 : lastPoint;
	        releaseAllKey();
	      }
	      else if ((checkKeyPress(ADActivity.GKEY_RIGHT)))
	      {
	        s_shop_point = s_shop_point == 4 ? 0 : s_shop_point + 1;
	        releaseAllKey();
	      } else if ((checkKeyPress(ADActivity.GKEY_FIRE)))
	      {
	        if (s_money >= ADActivity.PLANT_PRICE[s_shop_point])
			    {
			      s_money -= ADActivity.PLANT_PRICE[s_shop_point];
			      s_vec_plant.addElement(new Plant(s_shop_point, s_farmhand));
			      // The plot array is what gets saved and what initFarm rebuilds plants from, so
			      // it is updated together with the live list.
			      s_farm_fruit[s_farmhand][0] = s_shop_point;
			      s_farm_fruit[s_farmhand][1] = s_farmhand;
			      s_farmState = ADActivity.FARM_STATE_NORMAL;
			      shared(true,0);
			     }
				else
				{
					 s_farmState=ADActivity.FARM_STATE_NOMONEY;
				}
				releaseAllKey();
	      }
	      else if ((checkKeyPress(ADActivity.GKEY_SOFTRIGHT)))
	      {
	        s_farmState = ADActivity.FARM_STATE_NORMAL;
	     	releaseAllKey();
	      }
	    }
	     static SpriteX spx_plant[];

	     /**
	      * The mouse sprite steps one frame each time timer 4 reaches 100 ms, and the timer
	      * restarts.
	      */
	     static void updateOther(Graphics g)
	     {
	      if (spx_mouse != null)
	      {
	        spx_mouse.paint(g, 35,  ADActivity.SCREEN_HEIGHT - 10);
	        if (getTime(4, 100)) {
	          countStart(4);
	          spx_mouse.nextFrame();
	        }
	      }
	     }
	     /**
	      * Plot data: one (type, number) pair per plot, FARM_NUM_NULL when empty. It feeds saving,
	      * initFarm and fruit production during battles.
	      */
	     static int[][] s_farm_fruit = null;
	     /**
	      * Farm cursor plot, 0 to 11, laid out three per row.
	      */
	     static int	s_farmhand =0;
	     static int s_farmhand_x=0;
	     static int s_farmhand_y=0;
	     /**
	      * Live Plant objects for the occupied plots; each m_num names its plot.
	      */
	     static Vector s_vec_plant = null;
	     /**
	      * Moves the farm cursor and opens plots. The hand is drawn over the cursor plot; fire
	      * opens the buy panel for an empty plot and the sell prompt otherwise; soft-left starts a
	      * battle and soft-right returns to the menu.
	      */
	     static void updateFarmNormal(Graphics g)
	     {
		        int x =  s_farmhand_x +  s_farmhand % 3 *  ADActivity.FARM_HAND_OFF_X +  s_farmhand / 3 *  ADActivity.FARM_GRADE_OFF;
		        int y =  s_farmhand_y +  s_farmhand / 3 *  ADActivity.FARM_HAND_OFF_Y + 20;

		        drawHand(g, x, y);


		        if (img_go != null) {
		          if (is_draw_norecode2)
		          {
		        	   g.setClip(0, ADActivity.SCREEN_HEIGHT - img_go.getHeight()/2, img_go.getWidth(), img_go.getHeight() >> 1);
				       g.drawImage(img_go, 0, ADActivity.SCREEN_HEIGHT - img_go.getHeight()/2, 0);
		          }
		          else
		          {
		        	  g.setClip(0, ADActivity.SCREEN_HEIGHT - img_go.getHeight()/2, img_go.getWidth(), img_go.getHeight() >> 1);
				      g.drawImage(img_go2, 0, ADActivity.SCREEN_HEIGHT - img_go.getHeight()/2, 0);
				  }
		        }
		        t_drawImgSoft(g, -1, ADActivity.SOFT_BACK);

		    if ((checkKeyPress(ADActivity.GKEY_LEFT))) {
		          // Left and right step through all plots with wrap: left from 0 goes to the last
		          // plot.
		          s_farmhand = s_farmhand == 0 ?  s_farm_fruit.length - 1 :  s_farmhand - 1;
		          releaseAllKey();
		        } else if ((checkKeyPress(ADActivity.GKEY_RIGHT))) {
		          s_farmhand = s_farmhand ==  s_farm_fruit.length - 1 ? 0 :  s_farmhand + 1;
		          releaseAllKey();
		        } else if ((checkKeyPress(ADActivity.GKEY_UP)))
		        {
		          // Up and down move by whole rows of three within 12 plots: up from plot 1 goes
		          // to 10, down from 10 comes back to 1.
		          s_farmhand =  s_farmhand < 3 ?  s_farmhand + 9 :  s_farmhand - 3;
		          releaseAllKey();
		        } else if ((checkKeyPress(ADActivity.GKEY_DOWN)))
		        {
		          s_farmhand =  s_farmhand > 8 ?  s_farmhand % 3 :  s_farmhand + 3;
		          releaseAllKey();
		        }
		        else if ((checkKeyPress(ADActivity.GKEY_FIRE))) {
		          if ( s_farm_fruit[ s_farmhand][0] == ADActivity.FARM_NUM_NULL)
		            s_farmState = ADActivity.FARM_STATE_BUY;
		          else {
		            s_farmState = ADActivity.FARM_STATE_SELL;
		          }
		          releaseAllKey();
		        }
		    else if ((checkKeyPress(ADActivity.GKEY_SOFTLEFT)))
		       { 

		    	// Players who have not passed level 1 take the new-game loader, which wipes
		    	// progress and starts the tutorial.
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
		    else if ((checkKeyPress(ADActivity.GKEY_SOFTRIGHT))) {

		          setGameState(ADActivity.GAME_MENU);
		          releaseAllKey();
		        }
	     }

	     /**
	      * Farm screen: three background bands, the farm sprite, every plant in plot order, the
	      * mouse, then the current mode's panel. Timers 1 and 2 each step one animation every 100
	      * ms and are restarted when they fire.
	      */
	     static void updateFarm(Graphics g)
	     {
	      t_FillRect(g, Color.rgb(219,182,103), 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
	      t_FillRect(g, Color.rgb(166,197,41), 0,  ADActivity.FARM_BACK_Y1, ADActivity.SCREEN_WIDTH,  ADActivity.FARM_BACK_H1);
	      t_FillRect(g, Color.WHITE, 0,  ADActivity.FARM_BACK_Y2, ADActivity.SCREEN_WIDTH,  ADActivity.FARM_BACK_H2);
	      if (spx_farm != null)
	      {
	        spx_farm.paint(g,  ADActivity.SCREEN_WIDTH_HALF,  ADActivity.SCREEN_HEIGHT_HALF);
	        if (getTime(1, 100)) {
	          countStart(1);
	          spx_farm.nextFrame();
	        }
	      }

	      // For each plot only the first matching Plant is drawn, so plants are drawn in plot
	      // order.
	      for (int i = 0; i < s_farm_fruit.length; i++)
	        for (int j = 0; j < s_vec_plant.size(); j++)
	        {
	          Plant temp = (Plant)s_vec_plant.elementAt(j);
	          if (temp.m_num != i) continue;
	          temp.updatePlant(g);
	          break;
	        }

	      if (getTime(2, 100)) {
	        countStart(2);
	        for (int i = 0; i < s_vec_plant.size(); i++) {
	          Plant temp = (Plant)s_vec_plant.elementAt(i);
	          temp.nextFrame(spx_plant[temp.m_type]);
	        }

	      }

	      updateOther(g);
	      switch (s_farmState)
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
		      // The no-money notice stays up until fire returns the farm to normal mode.
		      case ADActivity.FARM_STATE_NOMONEY:
		    		 ADUI.drawStrWithRect(g, "RM币不足", -16777216,  ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF - 30, 5);
		    		    if(checkKeyPress(ADActivity.GKEY_FIRE))
		    		    {
		    		    	s_farmState=ADActivity.FARM_STATE_NORMAL;
		    		    	releaseAllKey();
		    		    }
		    		    break;
		      }
	     }
	     /**
	      * Scripted intro. s_splash_count grows by one each time timer 1 reaches 40 ms, and most
	      * steps wait for a given count through nextSplashStep. Steps 3 and 4 move on from
	      * drawBullet and drawMan instead. The scene ends after SPLASH_MAX_COUNT counts or on
	      * soft-right.
	      */
	     static void updateSplash(Graphics g)
		    {
			  g.drawColor(-16777216);
			  t_FillRect(g,-1, 0,  ADActivity.SPLASH_SHOW_Y, ADActivity.SCREEN_WIDTH,  ADActivity.SPLASH_SHOW_H);
			  g.setClip(0, 0,  ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
		      boolean end;
		      if(s_splash_step<ADActivity.SPLASH_STEP_TREE)
		      g.drawImage(img_load,  ADActivity.SPLASH_TREE_X,  ADActivity.SPLASH_TREE_Y, 0);
		      switch(s_splash_step)
		      {
		      case 0:
		    	  drawMan(g, true);
		    	  // Step 0 waits for count 25, at least 25 × 40 ms, about one second, depending on
		    	  // frame length.
		    	  nextSplashStep(25);
		    	  break;
		      case 1:
		    	  drawMan(g,true);
		    	  nextSplashStep(50);
		    	  break;
		      case 2:
		    	  drawMan(g,true);
		    	  drawBullet(g, true);
		    	  nextSplashStep(75);
		    	  break;
		      // No count check here: drawBullet advances to step 4 when the shot reaches
		      // SPLASH_BULLET_BOMB_X.
		      case 3:
		    	  drawMan(g, true);
		    	  drawBullet(g,true);
		    	  break;
		      // drawMan advances to step 5 when the man's one-shot action ends; the shot then
		      // plays out its remaining frames.
		      case 4:
		    	  drawMan(g,false);
		    	  drawBullet(g, false);
		    	  break;
		      case 5:
		    	  drawMan(g, true);
		    	  nextSplashStep(130);
		    	  break;
		      case 6:
		    	  drawMan(g,true);
		    	  nextSplashStep(165);
		    	  break;
		      case 7:
		    	  drawMan(g,true);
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
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,0);
		    	  nextSplashStep(335);
		    	  break;
		      case 13:
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,0);
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,1);
		    	  nextSplashStep(350);
		    	  break;
		      case 14:
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,0);
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,1);
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,2);
		    	  nextSplashStep(365);
		    	  break;
		      case 15:
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,0);
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,1);
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,2);
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,3);
		    	  nextSplashStep(380);
		    	  break;
		      case 16:
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,0);
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,1);
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,2);
		    	  drawAni(g,ADActivity.SPLASH_MAN_Y,3);
		    	  end=nextSplashStep(405);
		    	  if(end)
		    	  {
		    		  // The volley in steps 17 and 18 starts again from the left edge with the
		    		  // first shot back on action 0.
		    		  s_splash_bullet_x=0;
		    		  splash_bullet[0].setAction(0);
		    	  }
		    	  break;
		      case 17:
		    	  drawAllBullet(g);
		    	  nextSplashStep(430);
		    	  break;
		      case 18:
		    	  drawAllBullet(g);
		    	  end=nextSplashStep(455);
		    	  if(end)
		    	  {
		    		  // s_splash_bullet_x is then reused as the man's x: action 6 makes drawMan
		    		  // move him 5 pixels per frame from SPLASH_MAN_RUN_X.
		    		  s_splash_bullet_x=ADActivity.SPLASH_MAN_RUN_X;
		    		  splash_man.setAction(6);
		    	  }
		    	  break;
		      case 19:
		    	  drawMan(g, true);
		    	  break;
		      }
		      
		      drawLog(g);
		     t_drawImgSoft(g, -1, ADActivity.SOFT_JUMP);

		      // Timer 1 is restarted every time it fires, so each count needs at least 40 ms
		      // measured afresh.
		      if (getTime(1, 40)) {
		        countStart(1);
		        s_splash_count++;
		      }
		      if ((s_splash_count> ADActivity.SPLASH_MAX_COUNT) || (checkKeyPress(ADActivity.GKEY_SOFTRIGHT)))
		      {
		        setGameState(ADActivity.GAME_LOAD_MAINMENU);
		      }
		    }
	     
	     static SpriteX splash_man=null;
	     static SpriteX[] splash_bullet=null;
	     static SpriteX[] splash_ani=null;
	     /**
	      * Current scene step, which also indexes SPLASH_STR in drawLog, so that array needs an
	      * entry for every step.
	      */
	     static int s_splash_step=0;
	     static int s_splash_count=0;
	     /**
	      * Moves to the next step once s_splash_count reaches count and reports whether it did; a
	      * count of 0 always advances, which drawBullet and drawMan use to move on from events.
	      */
	     static boolean nextSplashStep(int count)
	     {
	    	 boolean result;
	    	 if(s_splash_count>=count)
	    	 {
	    		 s_splash_step++;
	    		 result=true;
	    	 }
	    	 else result= false;
	    	  return result;
	     }
	     
	     /**
	      * The first character of each SPLASH_STR entry chooses the caption's height, u for the
	      * upper position and anything else the lower one; the rest is the text.
	      */
	     static void drawLog(Graphics g)
	     {
	    	 String temp=ADActivity.SPLASH_STR[s_splash_step];
	    	 int y= temp.charAt(0)=='u'?ADActivity.SPLASH_LOG_UP:ADActivity.SPLASH_LOG_DOWN;
	    	 temp=temp.substring(1, temp.length());
	    	 ADUI.drawStaticStr(g,temp,Color.rgb(255,240,0),20,y+10);
	     }
	     /**
	      * Four shots at one x, in rows SPLASH_BULLET_OFF apart, starting one row above
	      * SPLASH_BULLET_Y + 10; the volley moves at twice the single shot's speed.
	      */
	     static void drawAllBullet(Graphics g)
	     {
	    	 for(int i=0;i<splash_bullet.length;i++)
	    	 {
	    		 splash_bullet[i].paint(g, s_splash_bullet_x, ADActivity.SPLASH_BULLET_Y+10+(i-1)* ADActivity.SPLASH_BULLET_OFF);
	    		 splash_bullet[i].nextFrame();
	    	 }
	    	 s_splash_bullet_x+= ADActivity.SPLASH_BULLET_V*2;
	     }
	     static void drawAni(Graphics g,int y,int type)
	     {
	    	 splash_ani[type].paint(g, ADActivity.SPLASH_ANI_X+ ADActivity.SPLASH_ANI_OFFX*type, y);
	    	 splash_ani[type].nextFrame();
	     }
	     static int s_splash_bullet_x=0;
	     static int s_splash_bullet_y= ADActivity.SPLASH_BULLET_Y;
	     static boolean s_splash_bullet=true;
	     /**
	      * Single shot. In loop mode it flies right until SPLASH_BULLET_BOMB_X, then switches
	      * itself to action 1 and the man to action 7 and advances the step; otherwise it plays
	      * its current action once and then is hidden for good.
	      */
	     static void drawBullet(Graphics g,boolean loop)
	     {
	    	if(s_splash_bullet) 
	    	{
	    	 splash_bullet[0].paint(g, s_splash_bullet_x, s_splash_bullet_y);
	    	 if(loop)
	    	 {
	    	  splash_bullet[0].nextFrame();
	    	  s_splash_bullet_x+= ADActivity.SPLASH_BULLET_V;
	    	  if(s_splash_bullet_x>= ADActivity.SPLASH_BULLET_BOMB_X)
	    	  {
	    		  splash_bullet[0].setAction(1);
	    		  splash_man.setAction(7);
	    		  nextSplashStep(0);
	    	  }
	    	 }
	    	 else
	    	 {
	    		 boolean end=splash_bullet[0].nextFrame2();
	    		 if(end)
	    		 {
	    			 s_splash_bullet=false;
	    		 }
	    	 }
	    	}
	     }
	     /**
	      * The man stands at a fixed spot except in actions 3 and 6, which follow
	      * s_splash_bullet_x, action 6 moving him 5 pixels a frame. In non-loop mode he plays his
	      * action once, then holds action 3 and advances the step.
	      */
	     static void drawMan(Graphics g,boolean loop)
	     {

	    	 if(splash_man.getAction()==3)
	    	 {
	    		 splash_man.paint(g,s_splash_bullet_x, ADActivity.SPLASH_MAN_Y);
	    	 }
	    	 else if(splash_man.getAction()==6)
	    	 {
	    		 splash_man.paint(g,s_splash_bullet_x, ADActivity.SPLASH_MAN_Y);
	    		 s_splash_bullet_x+=5;
	    	 }
	    	 else
	    	 {
	    		 splash_man.paint(g,  ADActivity.SCREEN_WIDTH_HALF+ ADActivity.SPLASH_TREE_X,  ADActivity.SPLASH_MAN_Y);
	    	 }
	    	
	    	 if(loop)
	    	 {
	    	  splash_man.nextFrame();
	    	 }
	    	 else
	    	 {
	    		 // Once action 3 is reached it is only set again, so the scene holds on it and no
	    		 // further step is triggered.
	    		 if (splash_man.getAction() == 3)
	    		 {
	    			 splash_man.setAction(3);
	    		 }
	    		 else
	    		 {
	    		 boolean end =splash_man.nextFrame2();
	    		 if(end)
	    		 {
	    			 splash_man.setAction(3);
	    			 nextSplashStep(0);
	    		 }
	    		 }
	    	 }
	     }
	     
		 /**
		  * Level number, 0 for the tutorial battle; it is saved and picks the wave table row.
		  */
		 static int s_level = 0;
		 /**
		  * Phase of the battle screen that updateInGame switches on; changed through
		  * setInGameState.
		  */
		 static int s_inGame_state = ADActivity.IN_START;
		 /**
		  * Number of enemies spawned so far in this battle, which is also the index of the next
		  * ADD_CODE entry.
		  */
		 static int s_round = 0;
		    /**
		     * Levels grouped by LEVEL_BIG_LEVEL; the group picks the map set and enemy kinds.
		     */
		    static int getBigLevel() {
			    return s_level / ADActivity.LEVEL_BIG_LEVEL;
			  }
			  /**
			   * True while enemies are still to be spawned; cleared after the level's last
			   * ADD_CODE entry.
			   */
			  static boolean s_isAdd = true;
			  static int getManMaxNum() {
			    return ADActivity.ADD_CODE[s_level].length;
			  }

			  static int getManType() {
			    return getManType(s_round);
			  }

			  /**
			   * Each ADD_CODE entry is a decimal number read digit by digit: first the enemy type,
			   * second the special flag, the rest the spawn time. 1105 gives type 1 and flag 1;
			   * getManTime turns the last digits into time.
			   */
			  static int getManType(int round) {
			    String temp = ADActivity.ADD_CODE[s_level][round] + "";
			    temp = temp.charAt(0) + "";
			    return Integer.parseInt(temp);
			  }

			  static int getManSpeType() {
			    return getManSpeType(s_round);
			  }

			  static int getManSpeType(int round) {
			    String temp = ADActivity.ADD_CODE[s_level][round] + "";
			    temp = temp.charAt(1) + "";
			    return Integer.parseInt(temp);
			  }

			  /**
			   * Spawn time in ms from the digits after the first two, shifted left by 10 bits,
			   * that is times 1024: 1105 gives 5 × 1024 = 5120 ms.
			   */
			  static int getManTime() {
			    String temp = ADActivity.ADD_CODE[s_level][s_round] + "";
			    temp = temp.substring(2, temp.length());
			    int time = Integer.parseInt(temp);
			    return time << 10;
			  }
			  /**
			   * The battle counts as won only once spawning is over and no enemy in the list is
			   * alive; an empty list after spawning also counts.
			   */
			  static boolean checkGameWin() {
			    boolean result = false;
			    if (!s_isAdd) {
			      for (int i = 0; i < s_vec_human.size(); i++) {
			        Human temp = (Human)s_vec_human.elementAt(i);
			        if (!temp.m_dead)
			        {
			          return result;
			        }
			      }

			      return true;
			    }
			    return result;
			  }
			  /**
			   * Removes dead enemies from the list.
			   */
			  static void delHuman()
			  {
			    for (int i = 0; i < s_vec_human.size(); i++) {
			      Human temp = (Human)s_vec_human.elementAt(i);
			      if (temp.m_dead) {
			        s_vec_human.removeElement(temp);
			      }
			    }
			  }

			  static SpriteX spx_win=null;
			  /**
			   * Spawns the next enemy once timer 2 passes its spawn time. The timer is not
			   * restarted here, so each time is measured from the start of the battle.
			   */
			  static void updateAddHuman()
			  {
			    if ((s_isAdd) && (getTime(2, getManTime()))) {
			      // The type digit counts from 1 while enemy types count from 0; a digit of 0 is
			      // treated as 1.
			      int type = getManType() - 1;
			      if (type < 0) type = 0;
			      int st = getManSpeType();
			      // t_Random(1, 4) picks road 1, 2 or 3.
			      int hang = t_Random(1, 4);
			      s_vec_human.addElement(new Human(type, st, hang));
			      s_round += 1;
			      if (s_round >= getManMaxNum())
			        s_isAdd = false;
			    }
			  }

			  static void drawHumanHead(Graphics g, int action) {
			    if (spx_head != null)
			      spx_head.paint3(g, ADActivity.SCREEN_WIDTH_HALF, ADActivity.SCREEN_HEIGHT_HALF, 0, action);
			}

			  /**
			   * Clears the animal grid and both armies, then adds three bees on roads 1 to 3 at
			   * column -1, off the grid. These three are not in s_ani_stay, so the first bought
			   * animal is index 3.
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
			  
			  /**
			   * Main-menu loader of 10 steps matching renderLoad(10): it frees the splash and farm
			   * assets, loads the shared UI images and sprites, and opens the menu at step 10.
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
			    	spx_ui = new SpriteX("/assets/a240/ui.sprite",R.drawable.ui);

			        img_jt = createBmp(R.drawable.jt);

			         break;
			       case 2:
			        img_num2 =  createBmp(R.drawable.num2);
			        img_num3 = createBmp(R.drawable.num3);
			         break;
			       case 3:
			         img_yuan =  createBmp(R.drawable.yuan);
			         break;
			       case 4:
			            spx_ui_menu = new SpriteX("/assets/a240/rect.sprite",R.drawable.rect);
			           break;
			       case 5:
			    	 spx_hand = new SpriteX("/assets/a240/hand.sprite",R.drawable.hand);
			    	   break;
			      	
			       case 6:

			    	   spx_effort = new SpriteX("/assets/a240/effort.sprite",R.drawable.effort);
			    	   img_backGround =  createBmp(R.drawable.splash);
			         break;
			       case 7:
			        img_back =  createBmp(R.drawable.back);
			        img_leaf =  createBmp(R.drawable.leaf);
			        bit_about=createBmp(R.drawable.about);
			         break;
			       case 8:
			         spx_menu = new SpriteX("/assets/a240/mainmenu.sprite",R.drawable.mainmenu);
			         break;
			         
			       case 9:
			         img_sound = null;
			         if (img_sound2 == null)
			           img_sound2 =  createBmp(R.drawable.sound2);
			         bit_recode = createBmp(R.drawable.no_record_small);
			         break;
			       case 10:
			         setGameState(ADActivity.GAME_MENU);
			         break;
			       }
			       s_loadStep++;
			     }
	     
	     /**
	      * One help page: an outlined title, its text lines, and a page footer between arrows.
	      * Page 0 has one text block, page 1 puts lines SCREEN_HELP_UI apart, and pages 2 and 3
	      * twice that.
	      */
	     static void drawHelpPage(Graphics g, int index)
	     {
	      t_DrawFiveStr(g, Color.rgb( 255,240,0), -65536, ADActivity.GAME_HELP_PAGE[index],  ADActivity.SCREEN_WIDTH_HALF, 
	    		  ADActivity.SCREEN_HELP_UI - 4, 17);

	      int i = 0;
	      switch (index) {
	      case 0:ADUI.drawStaticStr(g, ADActivity.GAME_HELP_STR[index][0], -16776961, ADActivity.SCREEN_HELP_UI * 2,  ADActivity.SCREEN_HELP_UI / 2,  ADActivity.SCREEN_WIDTH + ADActivity.SCREEN_HELP_UI / 2, 0);break;
	      case 1:  for (i = 0; i < ADActivity.GAME_HELP_STR[index].length; i++)
			        ADUI.drawStaticStr(g, ADActivity.GAME_HELP_STR[index][i], -16776961,  ADActivity.SCREEN_HELP_UI * 2 +  ADActivity.SCREEN_HELP_UI * i,  ADActivity.SCREEN_HELP_UI / 2,  ADActivity.SCREEN_WIDTH + ADActivity.SCREEN_HELP_UI / 2, 0);break;
	      case 2:
	      case 3:
	        for (i = 0; i < ADActivity.GAME_HELP_STR[index].length; i++)
	        ADUI.drawStaticStr(g, ADActivity.GAME_HELP_STR[index][i], -16776961,  ADActivity.SCREEN_HELP_UI * 2 +  ADActivity.SCREEN_HELP_UI * i * 2,  ADActivity.SCREEN_HELP_UI / 2,  ADActivity.SCREEN_WIDTH + ADActivity.SCREEN_HELP_UI / 2, 0);
	        break;
	     
	      }
	      t_DrawFiveStr(g, -16777216, 16777215, "<<  " + "第" + ADActivity.GAME_NUMSTRING[index] + "页" + "  >>",  ADActivity.SCREEN_WIDTH_HALF,  ADActivity.SCREEN_HEIGHT - ADActivity.SCREEN_HELP_UI, 65);
	    }
	     
	     /**
	      * Help opened from the main menu: pages wrap both ways, and back is accepted only once
	      * the opening animation has finished.
	      */
	     static void updateHelp(Graphics g)
	     {
	        int zero = 0;
	      drawBackGround(g);
	      spx_ui_menu.paint3(g,  ADActivity.SCREEN_WIDTH_HALF,  ADActivity.SCREEN_HEIGHT_HALF, 0, ADActivity.ACTION_UIMENU_BIG);
	      drawHelpPage(g, s_menu_select);
	      t_drawImgSoft(g, -1, ADActivity.SOFT_BACK);
	      boolean end = ADUI.drawOpenScreen(g, img_load, 0, true);
	      if (checkKeyPress(ADActivity.GKEY_LEFT)) {
	        s_menu_select = s_menu_select == 0 ?  ADActivity.GAME_HELP_STR.length - 1 : s_menu_select - 1;
	        releaseAllKey();
	      } else if (checkKeyPress(ADActivity.GKEY_RIGHT)) {
	        s_menu_select = s_menu_select ==  ADActivity.GAME_HELP_STR.length + zero - 1 ? 0 : s_menu_select + 1;
	        releaseAllKey();
	      } else if ((checkKeyPress(ADActivity.GKEY_SOFTRIGHT)) && (end)) {
	        setGameState(ADActivity.GAME_MENU);
	        releaseAllKey();
	      }
	    }

	     /**
	      * Help during battle: the same pages without the background or opening animation; back
	      * returns to the pause menu.
	      */
	     static void updateGameHelp(Graphics g)
	     {
	        int zero = 0;
	      spx_ui_menu.paint3(g,  ADActivity.SCREEN_WIDTH_HALF,  ADActivity.SCREEN_HEIGHT_HALF, 0, ADActivity.ACTION_UIMENU_BIG);
	      drawHelpPage(g, s_menu_select);
	      t_drawImgSoft(g, -1, ADActivity.SOFT_BACK);
	      if (checkKeyPress(ADActivity.GKEY_LEFT)) {
	        s_menu_select = s_menu_select == 0 ?  ADActivity.GAME_HELP_STR.length - 1 : s_menu_select - 1;
	        releaseAllKey();
	      } else if (checkKeyPress(ADActivity.GKEY_RIGHT)) {
	        s_menu_select = s_menu_select ==  ADActivity.GAME_HELP_STR.length + zero - 1 ? 0 : s_menu_select + 1;
	        releaseAllKey();
	      } else if ((checkKeyPress(ADActivity.GKEY_SOFTRIGHT))) {
	        setInGameState(ADActivity.IN_MENU);
	        releaseAllKey();
	      }
	    }
	     
	     /**
	      * Fruit production. Each frame adds s_fruit_v to s_fruit_count; once the count reaches 2
	      * to the power ACTION_MAX_COUNT it is reset and each planted farm plot adds PLANT_FUC of
	      * its type to the battle stock, capped at GAME_MAXNUM.
	      */
	     static void updateFruit()
	     {
	      s_fruit_count += s_fruit_v;
	 
	      // Shifting right by ACTION_MAX_COUNT is above 0 exactly when the count reaches
	      // 2^ACTION_MAX_COUNT. With 8 and a speed of 4, for example, a harvest happens every 64
	      // frames; a higher speed shortens the wait.
	      if (s_fruit_count >>  ADActivity.ACTION_MAX_COUNT > 0) {
	        s_fruit_count = 0;
	        for (int i = 0; i < s_farm_fruit.length; i++) {
	          int type = s_farm_fruit[i][0];
	          if (type != ADActivity.FARM_NUM_NULL) {
	            s_copy_fruit[type] = Math.min(ADActivity.GAME_MAXNUM, s_copy_fruit[type] + ADActivity.PLANT_FUC[type]);
	                controlEffort(ADActivity.EFFORT_TYPE_XGTL, 1);
	          }
	        }
	      }
	    }
	     /**
	      * Production speed, set in initFruit from the HF skill plus FRUIT_COUNT_V.
	      */
	     static int	s_fruit_v = ADActivity.FRUIT_COUNT_V;
	     /**
	      * Resets the battle stock to a copy of s_fruit_num and sets the production speed from the
	      * HF skill, so skill upgrades show up from the next battle.
	      */
	     static void initFruit()
	     {
	      s_copy_fruit = new int[s_fruit_num.length];
	      for (int i = 0; i < s_fruit_num.length; i++) {
	        s_copy_fruit[i] = s_fruit_num[i];
	      }
	      s_fruit_v = s_skill.getTechNum(ADActivity.SKILL_TYPE_HF) + ADActivity.FRUIT_COUNT_V;
	    }
	     
	     /**
	      * Battle stock by fruit type, bread included; it buys animals and arms them, and it is
	      * rebuilt by initFruit at every battle load.
	      */
	     static int[] s_copy_fruit = null;
	     static Bitmap img_bj = null;
	     static Bitmap img_num;

	     static Bitmap img_fruiticon = null;
	     static int[] s_fruit_num = new int[5];

	     /**
	      * Battle frame: black screen and map, then the current phase. Level 0 battle time goes to
	      * the tutorial, which draws its own UI and returns early. Outside that, the hand is shown
	      * in the wait and battle phases when the shop is shut, and the UI bar and shop only in
	      * battle.
	      */
	     static void updateInGame(Graphics g)
	     {
	      t_FillRect(g, -16777216, 0, 0,  ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
	         s_map.updateMap(g);

	      if (!checkKeyPress(ADActivity.GKEY_XING)) {
	    	  checkKeyPress(ADActivity.GKEY_SOFTRIGHT);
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
	    	  if(s_level==0){
	    		  updateTeach(g);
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
	   
	      case ADActivity.IN_WIN:
	    	  updateGameEnd(g,true);
	        break;
	      case ADActivity.IN_FAILD:
	    	  updateGameEnd(g,false);
	        break;
	      case ADActivity.IN_MENU:
	    	  updateGameMenu(g);
	        break;
	      }
	      // Hand input is not handled while the shop panel is open, so the keys reach updateShop
	      // instead.
	      if ((!s_shop) && ((s_inGame_state == ADActivity.IN_WAR) || (s_inGame_state == ADActivity.IN_WAIT)))
	      {
	        s_map.updateHand(g);
	      }
	      if (s_inGame_state == ADActivity.IN_WAR)
	      {
	       updateUI(g);
	      }
	      if (s_inGame_state == ADActivity.IN_WAR)
	      {
	      updateShop(g);
	      updateAiShopMenu(g);
	      }
	    }

	     /**
	      * Tutorial steps 0 to 6 are messages; 7 waits for a purchase, 10 for arming the new
	      * animal with an apple, 13 for the first enemy to fall, and 14 ends the battle as a win.
	      */
	     final static int TEACH_START = 0;
	     static int s_teachStep = TEACH_START;
	     static void updateTeach(Graphics g) {
		    // Each message step waits for fire or soft-left and then moves to the next step.
		    if (s_teachStep <= 6)
		    {
		      updateUI(g);
		      drawNpc(g);
		      ADUI.drawStrWithRect(g, ADActivity.TEACH_LOG[s_teachStep],  -16777216,  ADActivity.SCREEN_WIDTH / 4,  ADActivity.SCREEN_HEIGHT_HALF,  ADActivity.TEACH_MAX_STR);
		      t_drawImgSoft(g, ADActivity.SOFT_CONTINUE, -1);
		      if ((checkKeyPress(ADActivity.GKEY_SOFTLEFT)) || (checkKeyPress(ADActivity.GKEY_FIRE)))
		      {
		        s_teachStep++;
		        releaseAllKey();
		      }
		    }
		    else
		    {
		      switch (s_teachStep) {
		      case 7:
		        updateGame(g);
		        if (!s_shop) s_map.updateHand(g);
		        updateUI(g);
		        updateShop(g);
		        // Three bees are there from the start, so four animals means one bought.
		        if (s_vec_animal.size() == 4) {
		          s_teachStep++;
		          releaseAllKey(); } break;
		      case 8:
		    	  case 9:
			        updateUI(g);
			        drawNpc(g);
			        ADUI.drawStrWithRect(g, ADActivity.TEACH_LOG[s_teachStep],  -16777216,  ADActivity.SCREEN_WIDTH / 4,  ADActivity.SCREEN_HEIGHT_HALF, ADActivity.TEACH_MAX_STR);
			        t_drawImgSoft(g, ADActivity.SOFT_CONTINUE, -1);
			        if ((checkKeyPress(ADActivity.GKEY_SOFTLEFT)) || (checkKeyPress(ADActivity.GKEY_FIRE)))
			        {
			          s_teachStep++;
			          releaseAllKey();
			        }
			        updateShop(g);
			        break;
		      case 10:
		    	  updateGame(g);
		          if (!s_shop) s_map.updateHand(g);
		          updateUI(g);
		          updateShop(g);
		          // Index 3 is the animal bought in step 7; the next step needs it armed with
		          // apples.
		          Animal temp=(Animal)s_vec_animal.elementAt(3);
		          if(temp.m_fruit_type==ADActivity.FRUIT_TYPE_APPLE) {
		        	 s_teachStep++;
			          releaseAllKey(); 
		          }
		        break;
		      case 11:
		    	  
		      case 12:
			        updateUI(g);
			        drawNpc(g);
			        ADUI.drawStrWithRect(g, ADActivity.TEACH_LOG[s_teachStep],  -16777216,  ADActivity.SCREEN_WIDTH / 4,  ADActivity.SCREEN_HEIGHT_HALF,  ADActivity.TEACH_MAX_STR);
			        t_drawImgSoft(g, ADActivity.SOFT_CONTINUE, -1);
			        if ((checkKeyPress(ADActivity.GKEY_SOFTLEFT)) || (checkKeyPress(ADActivity.GKEY_FIRE)))
			        {
			          // Leaving step 12 spawns a type 0 enemy on the road of the bought animal so
			          // it is sure to meet it.
			          if (s_teachStep == 12) {
				          Animal ani=(Animal)s_vec_animal.elementAt(3);
				          int hang=ani.m_grade;
			        	  s_vec_human.addElement(new Human(0, 0, hang));
			          }
			          s_teachStep++;
			          releaseAllKey();
			        }
			        break;
		      case 13:
		    	  updateGame(g);
			        if (!s_shop) s_map.updateHand(g);
			       // Index 0 is the enemy spawned at step 12, the only one in the tutorial.
			       Human man=(Human)s_vec_human.elementAt(0);
			       if(man.m_dead)
			       {
			        	 s_teachStep++;
				          releaseAllKey();  
			       }
			        spx_cd.paint(g, 0,  ADActivity.SCREEN_HEIGHT);
				       spx_cd.nextFrame2();
				       updateUI(g);
			        break;
		      case 14:
		    	  updateUI(g);
			        drawNpc(g);
			        ADUI.drawStrWithRect(g, ADActivity.TEACH_LOG[s_teachStep],  -16777216,  ADActivity.SCREEN_WIDTH / 4,  ADActivity.SCREEN_HEIGHT_HALF,  ADActivity.TEACH_MAX_STR);
			        t_drawImgSoft(g, ADActivity.SOFT_CONTINUE, -1);
			        if ((checkKeyPress(ADActivity.GKEY_SOFTLEFT)) || (checkKeyPress(ADActivity.GKEY_FIRE)))
			        {
			        	setInGameState(ADActivity.IN_WIN);
				        releaseAllKey(); 
			        }
		    	  break;
		      }
		    }
		  }
	     
	     /**
	      * True when checkHand_XY had to pull the hand back onto the map.
	      */
	     static boolean out = false;
	     /**
	      * Keeps a tapped hand position on the playfield: x between 40 and 360 less the hand
	      * width, y between MAP_START_Y and MAP_ENDY. A tap inside the field selects a map cell,
	      * and tapping the same cell again sets fire, so two taps open the shop there.
	      */
	     void checkHand_XY() {
           int middle=360;
		    out = false;
		    if (s_map.m_handx < 40) {
		      s_map.m_handx = Map.hw + 40;
		      out = true; }
		    if (s_map.m_handx > middle) {
		      s_map.m_handx = middle - Map.hw;
		      out = true; }
		    if (s_map.m_handy <  ADActivity.MAP_START_Y) {
		      s_map.m_handy =  ADActivity.MAP_START_Y;
		      out = true;
		    }
		    if (s_map.m_handy >  ADActivity.MAP_ENDY +  ADActivity.MAP_BIGSIZE - 15) {
		      s_map.m_handy =  ADActivity.MAP_ENDY;
		      out = true; }
		    // A clamped tap never fires, so a tap outside the field cannot open the shop.
		    if (!out)
		    {
		      int x = s_map.getHandX() /  ADActivity.MAP_BIGSIZE;
		      int y = (s_map.m_handy -  ADActivity.MAP_START_Y) /  ADActivity.MAP_BIGSIZE;
		      // Only cells of the 5 by 3 grid count; a first tap on a cell just remembers it.
		      if ((s_lastaddaniindex == x) && (s_lastaddaniindey == y) && (x >= 0) && (x <= 4) && (y >= 0) && (y <= 2))
		      {
		        s_allKey[ADActivity.GKEY_FIRE] = true;
		      }
		      s_lastaddaniindex = x;
		      s_lastaddaniindey = y;
		    }
		  }
	     
	     /**
	      * Draws the helper portrait on the left for tutorial messages.
	      */
	     static void drawNpc(Graphics g) {
		    g.setClip(0, 0,  ADActivity.SCREEN_WIDTH,  ADActivity.SCREEN_HEIGHT);
		    g.drawImage(img_npc, 0,  ADActivity.SCREEN_HEIGHT_HALF - 80, ADActivity.ANCHOR_LV);
		  }
	     /**
	      * Value of s_sellPlant when the last touch was lifted; a yes or no tap fires only when it
	      * matches, so the first tap on a choice selects it and the second confirms.
	      */
	     boolean lastsell=false;
	     
	     /**
	      * Splash loader of 10 steps matching renderLoad(10): it builds the man, four shots and
	      * four animal sprites, frees the logo sprite, and at step 10 starts the splash music and
	      * opens the splash.
	      */
	     static void updateLoadSplash()
	     {
	    	 switch(s_loadStep)
			    {
	    	 case 0:
	    		 splash_man=new SpriteX("/assets/a240/man_0.sprite",R.drawable.man_0);
	    		 splash_man.setAction(1);
	    		 break;
	    	 case 1:
	    		 splash_bullet=new SpriteX[4];
	    		 int[] fru_actionID={R.drawable.fru_action_0,R.drawable.fru_action_1,R.drawable.fru_action_2,R.drawable.fru_action_3};
	    	     for (int i = 0; i < splash_bullet.length; i++)
	    	    	 splash_bullet[i] = new SpriteX("/assets/a240/fru_action_" + i + ".sprite",fru_actionID[i]);
	    		 break;
	    	 case 3:
	    		 splash_ani=new SpriteX[4];
	    		 int[] aniID={R.drawable.ani_0,R.drawable.ani_1,R.drawable.ani_2,R.drawable.ani_3,R.drawable.ani_4,R.drawable.ani_5};
	    		 for(int i=0;i<splash_ani.length;i++)
	    			 splash_ani[i]=new SpriteX("/assets/a240/ani_" + i + ".sprite",aniID[i]);
	    		 break;
	    	 case 4:
	    		 // The logo is not shown again after this, so its sprite is released here.
	    		 spx_logo=null;
	    		 System.gc();
	    		 break;
	    	 case 10:
	    		 snd_play(ADActivity.SOUND_NAME_SPLASH);
	    		 countStart(1);
	    		 setGameState(ADActivity.GAME_SPLASH);
	    		 break;
			    }
			    s_loadStep++;
	     }
	 
		     /**
		      * Drops the splash sprites and asks the VM to collect them.
		      */
		     static void unLoadSplash()
		     {
		      if (splash_man != null)
		        splash_man = null;
		      if (splash_bullet != null)
		        splash_bullet = null;
		      if (splash_ani != null) 
		        splash_ani = null;
		      System.gc();
		    }

	     /**
	      * Created with the no-argument Handler constructor, so its messages run on the looper of
	      * the thread that first initialises this class. Codes 2 to 10 and 14 each call one
	      * listener method; any other code is ignored.
	      */
	     static Handler myhandler=new Handler()
	 	{
	 		public void handleMessage(Message msg)
	 		{			
	 			switch(msg.what)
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
	      * Changes the battle phase, remembers the old one, and runs the side effects of the new
	      * phase; keys are always cleared so a press cannot carry into it.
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
	         // The reward range is 10 to max - 1; for big levels 0, 1 and 2, max is 0, 10 or 20,
	         // and t_Random gives 10 to 19 in each case.
	         int max = getBigLevel() * 10;
	         s_randomMoney = t_Random(10, max);
	         countStart(0);
	         snd_play(ADActivity.SOUND_NAME_WIN, 1);
	         break;
	       case ADActivity.IN_FAILD:
	         countStart(0);
	         snd_play(ADActivity.SOUND_NAME_LOSE, 1);
	         break;
	       }
	       releaseAllKey();
	     }

	     /**
	      * Level-up with the same rewards as a confirmed win, followed by a save.
	      */
	     static void end_upLevel() {
	       s_level++;
	       controlEffort(ADActivity.EFFORT_TYPE_CCSG);
	       controlEffort(ADActivity.EFFORT_TYPE_SLSWZ);
	       s_money += s_randomMoney;
	       s_tech_num++;
	       s_allEffort.upEffort();
	       shared(true, 0);
	     }

	     /**
	      * Starts or stops timer 0, which the menu uses to hold back input.
	      */
	     static void setOpenCount(boolean open) {
	       if (open) {
	         countStart(0);
	       } else {
	         countStop(0);
	       }
	     }

	     /**
	      * Switches the top-level screen. Negative states below -1 are ignored. The menu selection
	      * resets, timer 0 starts for info screens and stops for the main menu, and loading states
	      * restart their step count before the previous state is recorded.
	      */
	     static void setGameState(int state) {
	       if (state >= -1) {
	         // For state 3 a player past level 1 starts on selection 1, every other case on 0.
	         if (s_level >= 1 && state == 3) {
	           s_menu_select = 1;
	         } else {
	           s_menu_select = 0;
	         }
	         if (spx_menu != null) {
	           spx_menu.setAction(s_menu_select);
	         }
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
	         // loading states restart the loading progress
	         if (state >= 20) {
	           s_loadStep = 0;
	           s_randstr = t_Random(0, ADActivity.LOAD_LOG.length);
	         }
	         // backGameState calls this with s_lastState, which then becomes the screen being
	         // left, so two calls in a row swap between two screens.
	         s_lastState = s_gameState;
	         s_gameState = state;
	       }
	     }

	     static void backGameState() {
	       setGameState(s_lastState);
	     }

	     /**
	      * Loading screen: a random text, and img_load revealed from the bottom up as s_loadStep
	      * grows. With h of 120 and maxstep 30, step 10 shows 40 pixels; past maxstep it stays
	      * full.
	      */
	     static void renderLoad(int maxstep, Graphics g) {
	       g.drawColor(-16777216);
	       int w = img_load.getWidth();
	       int h = img_load.getHeight();
	       int startx = ADActivity.SCREEN_WIDTH_HALF - (w >> 1);
	       int starty = ADActivity.SCREEN_HEIGHT - h - 60;
	       int shown;
	       if (s_loadStep * h / maxstep > h) {
	         shown = h;
	       } else {
	         shown = s_loadStep * h / maxstep;
	       }
	       // The text colour moves to the next LOAD_STR_COLOR entry every four steps and wraps.
	       ADUI.drawStaticStr(g, ADActivity.LOAD_LOG[s_randstr],
	           ADActivity.LOAD_STR_COLOR[(s_loadStep >> 2) % ADActivity.LOAD_STR_COLOR.length], 20, 40);
	       g.setClip(startx, starty + h - shown, w, shown);
	       g.drawImage(img_load, startx, starty, 0);
	       g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
	       t_FillRect(g, Color.rgb(126, 0, 255), 0, ADActivity.SCREEN_HEIGHT - 40, ADActivity.SCREEN_WIDTH, 26);
	       t_FillRect(g, Color.rgb(164, 75, 255), 0, ADActivity.SCREEN_HEIGHT - 38, ADActivity.SCREEN_WIDTH, 22);
	       ADUI.drawStaticStr(g, "正在加载中", Color.rgb(255, 240, 0),
	           ADActivity.SCREEN_WIDTH_HALF - 50, ADActivity.SCREEN_HEIGHT - 40 + 20);
	     }

	     /**
	      * Dispatches one frame to the update method of the current screen. Every frame it also
	      * sends the activity handler message 1 during battle and 0 otherwise.
	      */
	     static void renderAD(Graphics g) {
	       if (s_gameState == ADActivity.GAME_INGAME) {
	         ADActivity.activity.handler.sendEmptyMessage(1);
	       } else {
	         ADActivity.activity.handler.sendEmptyMessage(0);
	       }
	       switch (s_gameState) {
	       // Ends the whole process at once from the render thread.
	       case ADActivity.GAME_EXIT:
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
	       // Each loader's maxstep matches its last step: 10 for menu, splash and tech, 20 for
	       // farm, 30 for both battle loaders.
	       case ADActivity.GAME_LOAD_MAINMENU:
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
	       case ADActivity.GAME_LOAD_SPLASH:
	         renderLoad(10, g);
	         updateLoadSplash();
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
	      * Reads a key flag without clearing it; keys outside the array read as not pressed.
	      */
	     static boolean checkKeyPress(int key) {
	       boolean result = false;
	       if (key < s_allKey.length) {
	         result = s_allKey[key];
	       }
	       return result;
	     }

	     /**
	      * Clears every key flag; updaters call it after acting on a key so one press is handled
	      * once.
	      */
	     static void releaseAllKey() {
	       for (int i = 0; i < s_allKey.length; i++) {
	         s_allKey[i] = false;
	       }
	     }

	     /**
	      * True when the all-key flag is clear, that is no key is marked held.
	      */
	     static boolean checkAllKeyRelease() {
	       return !s_allKey[ADActivity.GKEY_ALLKEY];
	     }

	     // maps device key codes to the game's key slots
	     static byte Game_translateKeyCode(int keyCode) {
	       if (keyCode <= 0) {
	         keyCode = -keyCode;
	       }
	       if (keyCode == ADActivity.DEVICE_UP_ARROW || keyCode == ADActivity.DEVICE_NUM2) return ADActivity.GKEY_UP;
	       if (keyCode == ADActivity.DEVICE_LEFT_ARROW || keyCode == ADActivity.DEVICE_NUM4) return ADActivity.GKEY_LEFT;
	       if (keyCode == ADActivity.DEVICE_RIGHT_ARROW || keyCode == ADActivity.DEVICE_NUM6) return ADActivity.GKEY_RIGHT;
	       if (keyCode == ADActivity.DEVICE_DOWN_ARROW || keyCode == ADActivity.DEVICE_NUM8) return ADActivity.GKEY_DOWN;
	       if (keyCode == ADActivity.DEVICE_LEFT_SOFT) return ADActivity.GKEY_SOFTLEFT;
	       if (keyCode == ADActivity.DEVICE_RIGHT_SOFT) return ADActivity.GKEY_SOFTRIGHT;
	       if (keyCode == ADActivity.DEVICE_MIDDLE || keyCode == ADActivity.DEVICE_NUM5) return ADActivity.GKEY_FIRE;
	       if (keyCode == ADActivity.DEVICE_JING) return ADActivity.GKEY_JING;
	       if (keyCode == ADActivity.DEVICE_XING) return ADActivity.GKEY_XING;
	       if (keyCode == ADActivity.DEVICE_ZERO) return ADActivity.GKEY_ZERO;
	       return 0;
	     }

	     static void setControl(boolean c) {
	       s_control = c;
	     }

	     /**
	      * Marks the key and the all-key flag as held; ignored while s_control is false.
	      */
	     protected void keyPressed(int key) {
	       if (s_control) {
	         byte i = Game_translateKeyCode(key);
	         if (i < s_allKey.length && i != 0) {
	           s_allKey[i] = true;
	           s_allKey[ADActivity.GKEY_ALLKEY] = true;
	         }
	       }
	     }

	     /**
	      * Releasing any key clears the all-key flag too, even if another key is still down.
	      */
	     protected void keyReleased(int key) {
	       if (s_control) {
	         byte i = Game_translateKeyCode(key);
	         if (i < s_allKey.length && i != 0) {
	           s_allKey[i] = false;
	           s_allKey[ADActivity.GKEY_ALLKEY] = false;
	         }
	       }
	     }

	     /**
	      * Turns touches into key flags for the current screen. Touch-down (action 0) sets flags
	      * or moves the hand by hit area; touch-up (action 1) clears every flag and records the
	      * values used by the two-tap confirms. The updaters read the flags on the following
	      * frame.
	      */
	     @Override
	     public boolean onTouchEvent(MotionEvent event) {
	       int X = (int) event.getX();
	       int Y = (int) event.getY();
	       switch (event.getAction()) {
	       case 0:
	         switch (s_gameState) {
	         case ADActivity.GAME_SOUND:
	           if (ptInRect(X, Y, ADActivity.SOFT_LEFT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
	           }
	           if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
	           }
	           break;
	         case ADActivity.GAME_SPLASH:
	           if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
	           }
	           break;
	         // A tap while the no-save overlay shows only closes it.
	         case ADActivity.GAME_MENU:
	           if (is_draw_norecode) {
	             is_draw_norecode = false;
	             break;
	           }
	           if (ptInRect(X, Y, rect_menuleft)) {
	             s_allKey[ADActivity.GKEY_LEFT] = true;
	           }
	           if (ptInRect(X, Y, rect_menuright)) {
	             s_allKey[ADActivity.GKEY_RIGHT] = true;
	           }
	           if (ptInRect(X, Y, rect_menuselect)) {
	             s_allKey[ADActivity.GKEY_FIRE] = true;
	           }
	           if (ptInRect(X, Y, ADActivity.SOFT_LEFT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
	           }
	           break;
	         case ADActivity.GAME_INGAME:
	           if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
	           }
	           if (ptInRect(X, Y, ADActivity.SOFT_LEFT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
	           }
	           switch (s_inGame_state) {
	           case ADActivity.IN_START:
	           case ADActivity.IN_TALK:
	             if (ptInRect(X, Y, ADActivity.SOFT_LEFT_RECT)) {
	               s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
	             }
	             if (ptInRect(X, Y, rect_ingamesure)) {
	               s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
	             }
	             break;
	           case ADActivity.IN_WAR:
	             // With the shop shut the tap moves the hand; with it open the taps drive the shop
	             // instead.
	             if (!s_shop) {
	               if (s_level == 0) {
	                 if (ptInRect(X, Y, rect_teach)) {
	                   s_allKey[ADActivity.GKEY_FIRE] = true;
	                 }
	                 if (s_teachStep == 13 && ptInRect(X, Y, ADActivity.SOFT_LEFT_RECT)) {
	                   setInGameState(ADActivity.IN_MENU);
	                   break;
	                 }
	                 // In the tutorial the hand follows touches only from step 7, when the player
	                 // first has to buy.
	                 if (s_teachStep > 6) {
	                   s_map.m_handx = X - s_map.m_viewx;
	                   s_map.m_handy = Y;
	                   checkHand_XY();
	                 }
	                 break;
	               }
	               // The map scrolls, so subtracting m_viewx turns a screen x into a map x.
	               s_map.m_handx = X - s_map.m_viewx;
	               s_map.m_handy = Y;
	               checkHand_XY();
	               // The shop button pauses the wave clock into counter_2, the same way the pause
	               // menu does, before the shop image screen opens.
	               if (ptInRect(X, Y, rect_shopmenu)) {
	                 counter_2 = s_allTimer[2];
	                 countStop(2);
	                 setGameState(ADActivity.IN_AISHOP);
	               }
	               break;
	             }
	             switch (s_shop_state) {
	             case ADActivity.SHOP_STATE_BUY:
	             case ADActivity.SHOP_STATE_BULLET:
	             case ADActivity.SHOP_STATE_BUY_OLD:
	               // Tapping the buy area fires; tapping the arrow moves to the next item.
	               if (ptInRect(X, Y, 50, 270, 140, 50)) {
	                 s_allKey[ADActivity.GKEY_FIRE] = true;
	               }
	               if (ptInRect(X, Y, rect_nextplant)) {
	                 s_allKey[ADActivity.GKEY_RIGHT] = true;
	               }
	               break;
	             case ADActivity.SHOP_STATE_NOMONEY:
	               if (ptInRect(X, Y, rect_shop_nomoney)) {
	                 s_allKey[ADActivity.GKEY_FIRE] = true;
	               }
	               break;
	             }
	             break;
	           case ADActivity.IN_HELP:
	             if (ptInRect(X, Y, rect_inhelpleft)) {
	               s_allKey[ADActivity.GKEY_LEFT] = true;
	             }
	             if (ptInRect(X, Y, rect_inhelpright)) {
	               s_allKey[ADActivity.GKEY_RIGHT] = true;
	             }
	             break;
	           case ADActivity.IN_WIN:
	           case ADActivity.IN_FAILD:
	             s_allKey[ADActivity.GKEY_FIRE] = true;
	             break;
	           case ADActivity.IN_MENU:
	             // Row hit boxes are 125 pixels tall and start 25 apart, so they overlap and the
	             // last match wins: a tap at y 150 lies in rows 0 and 1 and selects row 1.
	             for (int i = 0; i < 5; i++) {
	               if (ptInRect(X, Y, 75, i * 25 + 110, 168, 125)) {
	                 s_menu_select = i;
	               }
	             }
	             // Fire only when the tap is on the same row as when the previous touch was
	             // lifted.
	             if (ptInRect(X, Y, 75, 110, 168, 140) && s_lastmenuselect == s_menu_select) {
	               Log.i("tag1", "in war");
	               s_allKey[ADActivity.GKEY_FIRE] = true;
	             }
	             break;
	           }
	           break;
	         case ADActivity.GAME_FARM:
	           if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
	           }
	           if (ptInRect(X, Y, ADActivity.SOFT_LEFT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
	           }
	           switch (s_farmState) {
	           case ADActivity.FARM_STATE_NORMAL:
	             // Turns the tap into a plot index: column sp_x / FARM_HAND_OFF_X and row sp_y /
	             // FARM_HAND_OFF_Y, with index = column + row × 3.
	             int sp_x = X - ADActivity.FARM_HAND_X + 32;
	             int sp_y = Y - ADActivity.FARM_HAND_Y + 22;
	             if (sp_x >= 0 && sp_y >= 0 && sp_x <= ADActivity.FARM_HAND_OFF_X * 3
	                 && sp_y <= ADActivity.FARM_HAND_OFF_Y * 4) {
	               int col = sp_x / ADActivity.FARM_HAND_OFF_X;
	               int row = sp_y / ADActivity.FARM_HAND_OFF_Y;
	               int index = col + row * 3;
	               if (index <= 11) {
	                 s_farmhand = index;
	                 // a second tap on the same field confirms it
	                 if (lastindex == index) {
	                   s_allKey[ADActivity.GKEY_FIRE] = true;
	                 }
	                 lastindex = index;
	               }
	             }
	             break;
	           case ADActivity.FARM_STATE_BUY:
	             if (ptInRect(X, Y, rect_frambuy)) {
	               s_allKey[ADActivity.GKEY_FIRE] = true;
	             }
	             if (ptInRect(X, Y, rect_nextplant)) {
	               s_allKey[ADActivity.GKEY_RIGHT] = true;
	             }
	             break;
	           case ADActivity.FARM_STATE_SELL:
	             int offx = 15;
	             int offy = 20;
	             // Two stacked 65 by 16 boxes under the prompt: the upper sets s_sellPlant true
	             // and the lower false; fire needs the same choice as at the last release.
	             if (ptInRect(X, Y, p_sx + offx, p_sy + offy, 65, 16)) {
	               s_sellPlant = true;
	               if (lastsell == s_sellPlant) {
	                 s_allKey[ADActivity.GKEY_FIRE] = true;
	               }
	             }
	             if (ptInRect(X, Y, p_sx + offx, p_sy + offy + 18, 65, 16)) {
	               s_sellPlant = false;
	               if (lastsell == s_sellPlant) {
	                 s_allKey[ADActivity.GKEY_FIRE] = true;
	               }
	             }
	             break;
	           case ADActivity.FARM_STATE_NOMONEY:
	             if (ptInRect(X, Y, rect_framnomoney)) {
	               s_allKey[ADActivity.GKEY_FIRE] = true;
	             }
	             break;
	           }
	           break;
	         case ADActivity.GAME_EFFORT:
	           if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
	           }
	           if (ptInRect(X, Y, rect_effortleft)) {
	             s_allKey[ADActivity.GKEY_LEFT] = true;
	           }
	           if (ptInRect(X, Y, rect_effortright)) {
	             s_allKey[ADActivity.GKEY_RIGHT] = true;
	           }
	           break;
	         case ADActivity.GAME_HELP:
	           if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
	           }
	           if (ptInRect(X, Y, rect_helpleft)) {
	             s_allKey[ADActivity.GKEY_LEFT] = true;
	           }
	           if (ptInRect(X, Y, rect_helpright)) {
	             s_allKey[ADActivity.GKEY_RIGHT] = true;
	           }
	           break;
	         case ADActivity.GAME_ABOUT:
	           if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
	           }
	           break;
	         case ADActivity.GAME_TECH:
	           switch (s_techState) {
	           case ADActivity.GAME_TECH_NORMAL:
	             if (ptInRect(X, Y, ADActivity.SOFT_LEFT_RECT)) {
	               s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
	             }
	             if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
	               s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
	             }
	             if (ptInRect(X, Y, rect_techleft)) {
	               s_allKey[ADActivity.GKEY_LEFT] = true;
	             }
	             if (ptInRect(X, Y, rect_techright)) {
	               s_allKey[ADActivity.GKEY_RIGHT] = true;
	             }
	             if (ptInRect(X, Y, rect_shopmenu)) {
	               setGameState(ADActivity.IN_AISHOP);
	             }
	             break;
	           // Same two-tap yes/no handling as the farm sell prompt.
	           case ADActivity.GAME_TECH_UP:
	             if (ptInRect(X, Y, rect_techshi)) {
	               s_sellPlant = true;
	               if (lastsell == s_sellPlant) {
	                 s_allKey[ADActivity.GKEY_FIRE] = true;
	               }
	             }
	             if (ptInRect(X, Y, rect_techfou)) {
	               s_sellPlant = false;
	               if (lastsell == s_sellPlant) {
	                 s_allKey[ADActivity.GKEY_FIRE] = true;
	               }
	             }
	             break;
	           case ADActivity.GAME_TECH_NO:
	           case ADActivity.GAME_TECH_MAX:
	             if (ptInRect(X, Y, rect_techbuzu)) {
	               s_allKey[ADActivity.GKEY_FIRE] = true;
	             }
	             break;
	           }
	           break;
	         case ADActivity.GAME_SECOND_SURE:
	           if (ptInRect(X, Y, ADActivity.SOFT_LEFT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTLEFT] = true;
	           }
	           // Tapping yes or no only moves the hand; confirming still needs soft-left.
	           if (ptInRect(X, Y, ADActivity.SCREEN_WIDTH_HALF - 20, ADActivity.SECOND_SHIFOU_Y, 60, 22)) {
	             s_secondtemp = 0;
	           }
	           if (ptInRect(X, Y, ADActivity.SCREEN_WIDTH_HALF - 20,
	               ADActivity.SECOND_SHIFOU_OFF + ADActivity.SECOND_SHIFOU_Y, 60, 22)) {
	             s_secondtemp = 1;
	           }
	           break;
	         // Each shop area posts one code, 2 to 8, to myhandler, which calls the matching
	         // listener method.
	         case ADActivity.IN_AISHOP:
	           if (ptInRect(X, Y, ADActivity.SOFT_RIGHT_RECT)) {
	             s_allKey[ADActivity.GKEY_SOFTRIGHT] = true;
	           } else if (ptInRect(X, Y, rect_shop_tech)) {
	             myhandler.sendEmptyMessage(2);
	           } else if (ptInRect(X, Y, rect_shop_money)) {
	             myhandler.sendEmptyMessage(3);
	           } else if (ptInRect(X, Y, rect_shop_libao)) {
	             myhandler.sendEmptyMessage(4);
	           } else if (ptInRect(X, Y, rect_shop_bread)) {
	             myhandler.sendEmptyMessage(5);
	           } else if (ptInRect(X, Y, rect_shop_fru)) {
	             myhandler.sendEmptyMessage(6);
	           } else if (ptInRect(X, Y, rect_shop_ani)) {
	             myhandler.sendEmptyMessage(7);
	           } else if (ptInRect(X, Y, rect_shop_man)) {
	             myhandler.sendEmptyMessage(8);
	           }
	           break;
	         }
	         break;
	       // Lifting the finger clears every flag, so a touch-set key lasts only while the finger
	       // is down.
	       case 1:
	         releaseAllKey();
	         switch (s_gameState) {
	         case ADActivity.GAME_INGAME:
	           if (s_inGame_state == ADActivity.IN_MENU) {
	             s_lastmenuselect = s_menu_select;
	           }
	           break;
	         case ADActivity.GAME_FARM:
	         case ADActivity.GAME_TECH:
	           lastsell = s_sellPlant;
	           break;
	         }
	         break;
	       }
	       return super.onTouchEvent(event);
	     }

	     /**
	      * Edges are excluded: for a box at x 25 with width 90, x 25 and 115 miss while 26 and 114
	      * hit.
	      */
	     public boolean ptInRect(int dx, int dy, int x, int y, int w, int h) {
	       return dx > x && dx < x + w && dy > y && dy < y + h;
	     }

	     /**
	      * Rect.right and bottom are edges, not sizes; like the other overload, points on any edge
	      * are outside.
	      */
	     public boolean ptInRect(int dx, int dy, Rect destRect) {
	       Rect tempRect = destRect;
	       return dx > tempRect.left && dx < tempRect.right && dy > tempRect.top && dy < tempRect.bottom;
	     }

	     /**
	      * Opens the slide-up confirm panel: it starts just below the screen, and the requested
	      * dialog type waits in s_secondtemp until the slide ends.
	      */
	     static void goToSecond(int type) {
	       s_second_y = ADActivity.SCREEN_HEIGHT;
	       s_secondtemp = type;
	       s_secondtype = 0;
	       setGameState(ADActivity.GAME_SECOND_SURE);
	     }

	     /**
	      * Confirm panel. While type is 0 the panel slides up by SECOND_UI_V a frame; at
	      * SECOND_END_Y the requested dialog shows with a yes/no hand. Yes exits, returns to the
	      * main-menu loader or just goes back, depending on the type; no always goes back.
	      */
	     static void updateSecond(Graphics g) {
	       if (s_secondtype == 1) {
	         g.drawColor(-16777216);
	         g.drawImage(img_load, ADActivity.SCREEN_WIDTH_HALF - 60, ADActivity.SCREEN_HEIGHT_HALF - 60, ADActivity.ANCHOR_VH);
	       }
	       ADUI.drawTriRect(g, 0, s_second_y, ADActivity.SCREEN_WIDTH, ADActivity.SECOND_UI_H);
	       switch (s_secondtype) {
	       case 0:
	         // slide the panel up, then show the requested dialog
	         s_second_y -= ADActivity.SECOND_UI_V;
	         if (s_second_y <= ADActivity.SECOND_END_Y) {
	           s_second_y = ADActivity.SECOND_END_Y;
	           // From here s_secondtemp is the yes/no choice, starting on yes.
	           s_secondtype = s_secondtemp;
	           s_secondtemp = 0;
	         }
	         break;
	       case 1:
	         ADUI.drawStaticStr(g, "您确定要退出?", -16777216, ADActivity.SECOND_STRX,
	             ADActivity.SECOND_STRY);
	         break;
	       case 2:
	         ADUI.drawStaticStr(g, "您确定要返回主菜单?", -16777216,
	             ADActivity.SECOND_STRX - 30, ADActivity.SECOND_STRY);
	         break;
	       case 3:
	         ADUI.drawStaticStr(g, "您确定要退出?", -16777216, ADActivity.SECOND_STRX,
	             ADActivity.SECOND_STRY);
	         break;
	       case 4:
	         ADUI.drawStaticStr(g, "您确定要删除存档?", -16777216,
	             ADActivity.SECOND_STRX - 10, ADActivity.SECOND_STRY);
	         break;
	       }
	       if (s_secondtype != 0) {
	         t_DrawFiveStr(g, -1, -65536, "是", ADActivity.SCREEN_WIDTH_HALF, ADActivity.SECOND_SHIFOU_Y + 15, 17);
	         t_DrawFiveStr(g, -1, -65536, "否", ADActivity.SCREEN_WIDTH_HALF,
	             ADActivity.SECOND_SHIFOU_OFF + ADActivity.SECOND_SHIFOU_Y + 15, 17);
	         drawHand(g, ADActivity.SCREEN_WIDTH_HALF - 50,
	             ADActivity.SECOND_SHIFOU_Y + 10 + s_secondtemp * ADActivity.SECOND_SHIFOU_OFF);
	         t_drawImgSoft(g, ADActivity.SOFT_OK, -1);
	         if (checkKeyPress(ADActivity.GKEY_DOWN) || checkKeyPress(ADActivity.GKEY_UP)) {
	           s_secondtemp = s_secondtemp == 0 ? 1 : 0;
	           releaseAllKey();
	         }
	       }
	       // During the slide s_secondtemp still holds the dialog type, which is not 0, so a
	       // confirm then simply goes back.
	       if (checkKeyPress(ADActivity.GKEY_SOFTLEFT) || checkKeyPress(ADActivity.GKEY_FIRE)) {
	         if (s_secondtemp == 0) {
	           switch (s_secondtype) {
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
	         } else {
	           backGameState();
	           releaseAllKey();
	         }
	       }
	     }

	     /**
	      * Stores the listener in the static field, so it serves myhandler for every view.
	      */
	     public void setGameListener(Game_Listener listener) {
	       ADView240.listener = listener;
	     }
}
