package com.nordemex.littleforce.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.nordemex.littleforce.TestSupport;
import com.nordemex.littleforce.api.query.DeckSaveRequest;
import com.nordemex.littleforce.api.result.StageGetResult;
import com.nordemex.littleforce.api.result.UserUpdateResult;
import com.nordemex.littleforce.api.result.VersionGetResult;
import com.nordemex.littleforce.util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** HttpUtil's GET and form POST, over http and https, through the stand-in server as the JVM's proxy. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	@Test
	public void getAndPostOverHttpAndHttps() throws Exception {
		TestSupport.reset();
		Gson gson = new Gson();

		// http GET, and the SQL text comes back as received, \r\n line ends and all
		VersionGetResult version = gson.fromJson(HttpUtil.request("http://game.example/api/version_get.php"), VersionGetResult.class);
		assertEquals("1", version.result.master);
		assertTrue(HttpUtil.request("http://game.example/api/create_get.php").endsWith(")\r\nEOF\r\n"));

		// http POST: registration as UserCreateTask sends it
		UserUpdateResult user = gson.fromJson(HttpUtil.request("http://game.example/api/user_update.php", "&app_ver=1&mst_ver=1&device=0&udid=x"),
				UserUpdateResult.class);
		assertEquals("token1", user.result.token);

		// https POST with an encoded name, then https GET of what it stored
		DeckSaveRequest deck = new DeckSaveRequest();
		deck.token = user.result.token;
		deck.appVersion = "1";
		deck.masterVersion = "1";
		deck.number = "1";
		deck.name = "城 & 砦";
		deck.level = "1";
		deck.deleteFlag = "0";
		deck.unitIds = new String[] { "1" };
		deck.unitLevels = new String[] { "1" };
		deck.posX = new String[] { "2" };
		deck.posY = new String[] { "3" };
		HttpUtil.request("https://game.example/api/stage_register.php", deck.toQueryString());
		StageGetResult stages = gson.fromJson(HttpUtil.request("https://api.example/api/stage_get.php?token=token1&app_ver=1&mst_ver=1&self_flg=1"),
				StageGetResult.class);
		assertEquals("城 & 砦", stages.result.stage.get(0).name);
		assertEquals("3", stages.result.stage.get(0).unit.get(0).pos_y);
	}

	@Test
	public void unreachableServerGivesAnEmptyAnswer() throws Exception {
		TestSupport.reset();
		StandInServer.setDown(true);
		assertEquals("", HttpUtil.request("http://game.example/api/version_get.php"));
		assertEquals("", HttpUtil.request("https://game-api.example/api/item_get.php", "token=token1&app_ver=1&mst_ver=1"));
	}
}
