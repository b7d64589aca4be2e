/*
 * Ten void callbacks without arguments, one for each request a view can raise. The implementing
 * activity decides what each dialog or notice shows and does.
 */
package com.xz.ad;

/**
 * What the views ask of the activity: the paid-shop dialogs, the notices and the exit dialog.
 * The views post a code to their myhandler, which calls the matching method.
 */
public interface Game_Listener {
	void addTech();

	void addMoney();

	void experiencePackage();

	void addBread();

	void addFruitAttribute();

	void addAniAttribute();

	void reduceManAttribute();

	void noLand();

	void updateMax();

	void sureExitGame();
}
