package com.nordemex.littleforce.data;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.nordemex.littleforce.TestSupport;
import com.nordemex.littleforce.activity.MainActivity;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.ShipmentRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user table's update rule, over the row that a new player's GAME START puts in. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	/** TestSupport.newPlayer() up to GAME START, without opening the stage screen that it asks for. */
	private static Activity newPlayerAtTitle() throws Exception {
		TestSupport.reset();
		MainActivity title = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitUntil(() -> title.startButton.isEnabled());
		title.startButton.performClick();
		TestSupport.waitUntil(() -> title.isFinishing());
		return title;
	}

	@Test
	public void userUpdateCapsJemExpMoneyAndLeavesUnsetFieldsAlone() throws Exception {
		Activity stage = newPlayerAtTitle();
		UserTable table = new UserTable(stage);

		ShipmentRecord change = new ShipmentRecord();
		change.userId = table.selectAll(null).get(0).userId;
		change.priceB = 12000;
		change.exp = Integer.MAX_VALUE;
		change.priceD = 1000000000;
		change.token = "";
		change.food = null;
		table.update(null, change);

		// the capped value is written back for the caller too
		assertEquals(9999, change.priceB.intValue());
		ShipmentRecord user = table.selectAll(null).get(0);
		assertEquals(9999, user.priceB.intValue());
		assertEquals(2100000000, user.exp.intValue());
		assertEquals(999999999, user.priceD.intValue());
		assertEquals("token1", user.token);
		assertEquals(6, user.food.intValue());
		assertEquals(1, user.masterVersion.intValue());
	}
}
