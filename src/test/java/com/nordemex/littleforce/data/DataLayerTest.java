package com.nordemex.littleforce.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nordemex.littleforce.TestSupport;
import com.nordemex.littleforce.activity.MainActivity;
import com.nordemex.littleforce.database.UnitDao;
import com.nordemex.littleforce.database.master.CategoryDao;
import com.nordemex.littleforce.database.master.OrderDao;
import com.nordemex.littleforce.database.master.StageDeployDao;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.BattleOrder;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.dto.StatsRecord;
import com.nordemex.littleforce.shopitem.Squad;
import com.nordemex.littleforce.shopitem.Unit2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The DAOs over the rows that a new player's title download (create_get, master_get) and GAME START put in. */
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
	public void seedRowsAreReadBackByTheDaos() throws Exception {
		Activity stage = newPlayerAtTitle();

		ShipmentRecord user = new UserTable(stage).selectAll(null).get(0);
		assertEquals("token1", user.token);
		assertEquals(6, user.food.intValue());

		// T_CATEGORY, T_STAGE and T_ITEM twice (ITEM_ID_1, ITEM_ID_2)
		List<Squad> stages = new CategoryDao(stage).searchStages(null, null);
		assertEquals(5, stages.size());
		Squad hill = stages.get(1);
		assertEquals("Grassland", hill.formation.tagName);
		assertEquals("Green Hill", hill.leader.name);
		assertEquals("Sword", hill.frontLine.name);
		assertEquals("Shield", hill.backLine.name);
		assertNull(stages.get(0).backLine);

		// M_UNIT with T_UNIT and M_LV: the starter unit first, with its level's stats
		UnitDao units = new UnitDao(stage);
		List<Unit2> party = units.queryUnitMasters(null, null, null, 1);
		assertEquals("Soldier", party.get(0).element.name);
		assertEquals(1, party.get(0).job.rangeMax.intValue());
		assertEquals(100, party.get(0).unitKind.hp.intValue());
		assertEquals(30, party.get(0).unitKind.expBonus.intValue());
		assertEquals(3, party.size());
		assertNull(party.get(1).job);

		// M_BASE and M_DEPLOY with the deployed level's M_LV row
		Unit2 base = units.findBaseLevel(null, 3);
		assertEquals(1200, base.armor.hp.intValue());
		assertEquals(300, base.armor.requiredExp.intValue());
		List<Unit2> enemies = units.queryDeploys(null, 3);
		assertEquals(3, enemies.size());
		assertEquals("Goblin", enemies.get(0).element.name);
		assertEquals(95, enemies.get(0).unitKind.hp.intValue());
		assertEquals("Orc", enemies.get(2).element.name);

		// M_ORDER: LV and OP are upper bounds, in SORT order
		BattleOrder where = new BattleOrder();
		where.cost = 15;
		List<BattleOrder> orders = new OrderDao(stage).findOrders(null, where);
		assertEquals(3, orders.size());
		assertEquals("Hold Fast", orders.get(1).name);

		// T_STAGE_DEPLOY: a saved deployment comes back on the unit, and goes with delete
		StatsRecord slot = new StatsRecord();
		slot.areaId = 1;
		slot.stageNo = 0;
		slot.row = 2;
		slot.col = 3;
		slot.elementId = 1;
		slot.sortOrder = 1;
		new StageDeployDao(stage).insert(null, slot);
		Unit2 placed = units.queryStageUnits(null, 1, 0, null).get(0);
		assertEquals(2, placed.targetRow);
		assertEquals(3, placed.queueCol);
		new StageDeployDao(stage).delete(null, 1, 0);
		assertTrue(units.queryStageUnits(null, 1, 0, null).isEmpty());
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
