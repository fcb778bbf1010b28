package com.nordemex.littleforce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.nordemex.littleforce.activity.MainActivity;
import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.util.GameState;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.Provider;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.security.Security;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;
import javax.net.ssl.SSLContext;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** Shared steps for the tests: the stand-in server, a clean state, waiting for tasks, a stand-in GPU. */
public final class TestSupport {

	private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

	private TestSupport() {
	}

	/** Starts the stand-in server once, forgets its memory and clears the app's static state. */
	public static void reset() throws Exception {
		prepareServerTls();
		StandInServer.start();
		StandInServer.reset();
		StandInServer.setDown(false);
		// A task that the last test left running ends first, while the state that it reads is still there.
		waitUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		GameState.resetState();
		GameState.tutorial = null;
		GameState.seEnabled = null;
		GameState.currentScreen = 0;
		clearStatic(DatabaseHelper.class, "instance");
		clearStatic(DatabaseBase.class, "helper");
		// The host's part: sound files play as hour-long media (a short looping track would make the
		// player stand-in queue ever more events).
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	/**
	 * A new player as the program makes one: the title downloads its data, GAME START creates the
	 * user on the server, and the screen that it opens is started.
	 */
	public static Activity newPlayer() throws Exception {
		reset();
		MainActivity title = start(MainActivity.class, null);
		waitUntil(() -> title.startButton.isEnabled());
		title.startButton.performClick();
		waitUntil(() -> title.isFinishing());
		return next(title);
	}

	/**
	 * Starts, as the system would, the activity that the given one asked for last: the one left is
	 * paused, then stopped, and destroyed if it finished.
	 */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<?> left = CONTROLLERS.remove(from);
		if (left != null) {
			left.pause();
		}
		Activity activity = start(type, intent);
		if (left != null) {
			left.stop();
			if (from.isFinishing()) {
				left.destroy();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Creates, starts and resumes an activity, and keeps its controller for next(). */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		CONTROLLERS.put(controller.get(), controller);
		return controller.get();
	}

	/**
	 * The JDK's TLS, which the stand-in serves https with, sets up its named groups through the
	 * first security provider; inside Robolectric that is Conscrypt, which has no binary curves.
	 * That setup runs once per JVM, so it is done here with Conscrypt briefly moved aside.
	 */
	private static void prepareServerTls() throws Exception {
		Provider[] providers = Security.getProviders();
		if (providers.length == 0 || !providers[0].getName().equals("Conscrypt")) {
			return;
		}
		Security.removeProvider(providers[0].getName());
		try {
			SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
			context.init(null, null, null);
			context.createSSLEngine();
		} finally {
			Security.insertProviderAt(providers[0], 1);
		}
	}

	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper until the condition holds; AsyncTasks work on their own threads meanwhile. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** A GL10 that accepts every call, for driving a renderer off a device. */
	public static GL10 gl() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> method.getReturnType() == int.class ? 0
						: method.getReturnType() == boolean.class ? false : null);
	}
}
