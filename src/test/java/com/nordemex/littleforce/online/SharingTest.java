/*
 * Robolectric tests of the online page's social features, built on OnlineStageTest's static
 * helpers. They cover a Twitter sign-in through the page's WebView followed by a tweet of the
 * player's stage, a Facebook sign-in followed by a post, and a stage link that reopens the game at
 * that stage's challenge. Each test registers its stage on the server first. Results are then read
 * back from the user table, GameState, dialogs and StandInServer.lastStatus.
 */
package com.nordemex.littleforce.online;

import static com.nordemex.littleforce.online.OnlineStageTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.Session;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.TestSupport;
import com.nordemex.littleforce.activity.BattleActivity;
import com.nordemex.littleforce.activity.MainActivity;
import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Signing in with Twitter and Facebook, posting the player's stage to them, and a shared stage's link. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	/** Opens the write dialog for the stage in slot 1 with the given button of its edit dialog. */
	private static Dialog write(StageActivity a, int button) {
		// Slot 1 must already hold a stage so that its tap opens stageEditDialog. The write dialog
		// is taken as the newest dialog after the button's click.
		a.findViewById(R.id.ll_save_1).performClick();
		a.stageEditDialog.findViewById(button).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static ShipmentRecord user(StageActivity a) {
		return (ShipmentRecord) new UserTable(a).selectAll(null).get(0);
	}

	@Test
	public void twitterSignInAndTweet() throws Exception {
		StageActivity a = onlinePage();
		String code = register(GameState.userProfile.token, 1, "My Keep", 20, 3);
		// with no answer from Twitter, the page comes back with its message
		StandInServer.setDown(true);
		a.findViewById(R.id.btn_tw_start).performClick();
		TestSupport.waitUntil(() -> a.getString(R.string.connection_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, a.headerLayout.getVisibility());
		StandInServer.setDown(false);

		a.findViewById(R.id.btn_tw_start).performClick();
		WebView web = (WebView) a.findViewById(R.id.wv_twitter);
		// Waits until the WebView has loaded a URL carrying an oauth_token parameter, which is the
		// sign-in page.
		TestSupport.waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("oauth_token="));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_twitter).getVisibility());

		// the sign-in page, and the player's tap on its link back to the app
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(HttpUtil.request(shadowOf(web).getLastLoadedUrl()));
		assertTrue(link.find());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		TestSupport.waitUntil(() -> GameState.stageGetResult != null && a.findViewById(R.id.ll_online).getVisibility() == View.VISIBLE);
		assertEquals("1002", user(a).twitterId);
		assertEquals("1002-at", user(a).twitterToken);
		assertEquals(View.GONE, a.findViewById(R.id.ll_twitter).getVisibility());

		Dialog write = write(a, R.id.btn_twitter);
		EditText message = (EditText) write.findViewById(R.id.edt_msg);
		assertEquals(a.getString(R.string.write_default, "1", "My Keep"), message.getText().toString());
		// This text is 68 characters, so the counter reads 2/70, which is the characters left of
		// 70. The three appended marks make 71, so posting is refused with write_ng_1 and nothing
		// is sent.
		message.setText("Come and try my keep, it has only one soldier but he is very brave!!");
		assertEquals("2/70", text(write, R.id.txt_length));
		message.append("!!!");
		write.findViewById(R.id.btn_action).performClick();
		dialog(a.getString(R.string.write_ng_1));
		assertNull(StandInServer.lastStatus);

		message.setText("Come and try!");
		write.findViewById(R.id.btn_action).performClick();
		dialog(a.getString(R.string.write_finish, "Twitter"));
		// The status sent is the message, a newline, the stage's link and the hashtag, and the
		// write dialog closes after posting.
		assertEquals("Come and try!\nhttp://game.example/stage/" + code + "/ #littleforce", StandInServer.lastStatus);
		assertFalse(write.isShowing());
	}

	@Test
	public void facebookSignInFriendsAndPost() throws Exception {
		StageActivity a = onlinePage();
		String code = register(GameState.userProfile.token, 1, "My Keep", 20, 3);
		signIn(a);
		// A Facebook sign-in stores the account id in the user table, and the fetched stage
		// carries the same id in fb_id.
		assertEquals("100000000000001", user(a).facebookId);
		// the server took the id: it names the owner of the player's stage
		assertEquals("100000000000001", GameState.stageGetResult.result.stage.get(0).fb_id);

		Dialog write = write(a, R.id.btn_facebook);
		// For this player, who signed in only with Facebook, the edit dialog's Twitter button is
		// expected to be GONE.
		assertEquals(View.GONE, a.stageEditDialog.findViewById(R.id.btn_twitter).getVisibility());
		write.findViewById(R.id.btn_action).performClick();
		dialog(a.getString(R.string.write_finish, "facebook"));
		// After the post, the write dialog's txt_fix still holds the stage link.
		assertEquals("http://game.example/stage/" + code + "/", text(write, R.id.txt_fix));
	}

	@Test
	public void aSharedStageLinkOpensTheGameAtItsChallenge() throws Exception {
		StageActivity a = onlinePage();
		String code = register("rival", 1, "Rival Fort", 20, 3);
		signIn(a);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://game.example/stage/" + code + "/"));
		// The link's intent resolves to MainActivity, so a stage link opens the title screen.
		assertEquals(MainActivity.class.getName(), a.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		// the game starts again, from the link
		GameState.resetState();
		Session.setActiveSession(null);
		MainActivity title = TestSupport.start(MainActivity.class, link);
		TestSupport.waitUntil(() -> title.startButton.isEnabled());
		title.startButton.performClick();
		TestSupport.waitUntil(() -> title.isFinishing());
		Activity stage = TestSupport.next(title);
		// After GAME START, the stage screen at once asks to challenge the linked stage; the
		// expected text uses the same string resource through a.
		confirm(dialog(a.getString(R.string.online_stage_challenge, "Rival Fort")));
		assertEquals(code, GameState.currentStage.code);

		// the online battle opens its surface, and its deployment offers the player's own stages
		BattleActivity battle = (BattleActivity) TestSupport.next(stage);
		// The test calls the renderer's surface callbacks by hand at 960 by 480, and the shadow's
		// surface holder emits the size change. After that, the renderer is expected to show
		// stageLoadDialog.
		GL10 gl = TestSupport.gl();
		battle.surfaceView.getRenderer().onSurfaceCreated(gl, null);
		battle.surfaceView.getRenderer().onSurfaceChanged(gl, 960, 480);
		Shadow.<ShadowSurfaceView>extract(battle.surfaceView).getFakeSurfaceHolder().emitSurfaceChanged(0, 960, 480);
		TestSupport.waitUntil(() -> battle.surfaceView.getRenderer().stageLoadDialog != null);
		assertTrue(battle.surfaceView.getRenderer().stageLoadDialog.isShowing());
	}
}
