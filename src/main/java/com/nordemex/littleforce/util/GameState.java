/*
 * Shared, mutable game state held in public static fields that activities, views and utilities
 * read and write directly: fonts, screen size, the loaded user profile, texture lookups, music and
 * sound-effect handles, settings flags and references to live activities. resetState stops both
 * music players, then returns part of the fields to their starting values. Only the two music
 * player fields are volatile; the others are plain fields.
 */
package com.nordemex.littleforce.util;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.nordemex.littleforce.activity.BattleActivity;
import com.nordemex.littleforce.activity.StageCreateActivity;
import com.nordemex.littleforce.activity.UnitActivity;
import com.nordemex.littleforce.api.child.stageget.Stage;
import com.nordemex.littleforce.api.result.StageGetResult;
import com.nordemex.littleforce.shopitem.StageRecord;
import com.nordemex.littleforce.dto.BaseStatus;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.dto.Tutorial;

import java.util.List;
import java.util.Map;

public class GameState {

	public static Typeface fontRegular;

	public static Typeface fontBold;

	public static float density = 0;

	public static Integer postStageNo;

	public static String appVersion;

	public static String pushRegistrationId;

	public static Integer screenWidth;

	public static Integer screenHeight;

	public static ShipmentRecord userProfile;

	public static Map<String, Integer> nameToIdMap;

	public static Map<Integer, Integer> motionTextures;

	public static Map<Integer, Integer> enemyMotionTextures;

	public static Tutorial tutorial;

	public static boolean isOnline = false;

	public static int battleSpeed = 2;

	public static boolean effectEnabled = true;

	public static boolean damageEnabled = true;

	public static boolean tweetPending = false;

	public static boolean mailFetched = false;

	/**
	 * volatile so a player set or cleared on one thread is seen by every other thread that reads
	 * it.
	 */
	public static volatile MediaPlayer bgmPlayer = null;
	public static volatile MediaPlayer subBgmPlayer = null;
	public static SoundPool soundPool = null;
	/**
	 * SoundPlayer and SoundTask index into this by sound number: 0 for click, 3 for cancel, 4 for
	 * win and 5 for lose.
	 */
	public static int[] seSoundIds = null;
	public static boolean soundLoaded = false;

	public static int currentScreen;
	public static BattleActivity battleActivity;
	public static Boolean seEnabled;
	public static UnitActivity unitActivity;
	public static StageCreateActivity stageCreateActivity;
	public static int stagePage = 1;
	public static StageGetResult stageGetResult;
	public static StageRecord dataCache;
	public static List<String> friendIds;
	public static Map<Integer, BaseStatus> baseStatuses;
	public static int reviewDays;
	public static Stage currentStage;

	/** 初期化*/
	public static void resetState() {
		// Stop each player before dropping the reference, since once it is cleared nothing here
		// could stop it.
		if(bgmPlayer != null) {
			bgmPlayer.stop();
			bgmPlayer = null;
		}

		if(subBgmPlayer != null) {
			subBgmPlayer.stop();
			subBgmPlayer = null;
		}

		// SoundPlayer and SoundTask read these two fields, so they must be loaded again before any
		// sound plays after a reset.
		soundPool = null;
		seSoundIds = null;

		// Fields not listed here survive a reset: fonts, density, settings flags, currentScreen,
		// seEnabled and tutorial.
		appVersion = null;
		pushRegistrationId = null;
		screenWidth = null;
		screenHeight = null;
		nameToIdMap = null;
		motionTextures = null;
		enemyMotionTextures = null;
		userProfile = null;

		battleActivity = null;
		unitActivity = null;
		stageCreateActivity = null;
		mailFetched = false;

		stageGetResult = null;
		currentStage = null;
		tweetPending = false;
		dataCache = null;
		baseStatuses = null;
		friendIds = null;
		postStageNo = null;
		reviewDays = 0;

		stagePage = 1;
	}
}
