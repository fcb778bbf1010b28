package com.nordemex.littleforce;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.util.GameState;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import standin.StandInServer;

/** Shared steps for the tests: the stand-in server, a clean state, waiting for tasks, a stand-in GPU. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in server once, forgets its memory and clears the app's static state. */
	public static void reset() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		StandInServer.setDown(false);
		GameState.resetState();
		GameState.unlockState = null;
		GameState.refreshRequired = null;
		GameState.currentScreen = 0;
		clearStatic(DatabaseHelper.class, "instance");
		clearStatic(DatabaseBase.class, "helper");
	}

	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper until the condition holds; AsyncTasks work on their own threads meanwhile. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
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
