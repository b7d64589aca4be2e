/*
 * Runs the game under Robolectric from the script in the "play" system property, at the width
 * given by "screen" (default 480), so screens can be captured without a device. Each word is split
 * on ':' and ',' into a command and its numbers and run against the Host, and the state is printed
 * after each word.
 */
package com.xz.ad;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's start under Robolectric, its host here:
 * mvn -q test -Dtest=Play -Dscreen=480 -Dplay="40 png:logo tap:20,300 100 png:menu"
 * Each word of play is a number of frames to run, tap:x,y, drag:x1,y1,x2,y2, back (the Back
 * key), ok (the shown dialog's OK) or png:name (the screen to target/play/name.png).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		Host host = new Host(Integer.parseInt(System.getProperty("screen", "480")));
		// The output folder is made first so every png word can write into it.
		new File("target/play").mkdirs();
		// Without a script it runs 60 frames and saves one PNG named screen.
		for (String word : System.getProperty("play", "60 png:screen").trim().split("\\s+")) {
			String[] a = word.split("[:,]");
			if (a[0].equals("tap")) {
				host.tap(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
			} else if (a[0].equals("drag")) {
				host.drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]),
						Integer.parseInt(a[4]));
			} else if (a[0].equals("back")) {
				host.back();
			} else if (a[0].equals("ok")) {
				AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
				for (int b : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL }) {
					// Clicks the first visible button, positive before neutral; visibility 0 is
					// View.VISIBLE.
					if (d.getButton(b) != null && d.getButton(b).getVisibility() == 0) {
						d.getButton(b).performClick();
						break;
					}
				}
				host.frame();
			} else if (a[0].equals("png")) {
				host.png("target/play/" + a[1] + ".png");
			} else {
				// Any other word must be a frame count, and a word that is not a number throws and
				// ends the run.
				host.frames(Integer.parseInt(a[0]));
			}
			System.out.println(word + " -> " + host.state());
		}
	}
}
