/*
 * Handles a tap on a unit row of EquipLevelUpDialog. The dialog's item is moved onto that unit, or
 * taken off it when the unit already holds it. The item is then reloaded, and the dialog and
 * ItemActivity's grid are refreshed.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.activity.ItemActivity;
import com.nordemex.littleforce.database.UnitDao;
import com.nordemex.littleforce.database.master.ItemDao;
import com.nordemex.littleforce.database.master.UnitTable;
import com.nordemex.littleforce.shopitem.Formation;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.dto.EquipmentRecord;
import com.nordemex.littleforce.dto.OwnedUnit;
import com.nordemex.littleforce.util.SoundPlayer;

import java.util.List;

class EquipUnitClickListener implements View.OnClickListener {

    final EquipLevelUpDialog dialog;

    /**
     * Raw list of Unit2 captured when the rows were built; used only to find the tapped unit.
     */
    private final List units;
    private final Formation equip;

    EquipUnitClickListener(EquipLevelUpDialog dialog, List unitList, Formation equip) {
        super();
        this.dialog = dialog;
        this.units = unitList;
        this.equip = equip;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playClickSound();

        // The tag is the unit's job id as text, set in bindEquipment.
        Integer unitId = Integer.valueOf(view.getTag().toString());

        for (Object obj : units) {
            Unit2 unit = (Unit2)obj;
            UnitTable table = new UnitTable(dialog.activity.getApplicationContext());
            if (unit.job.id.intValue() == unitId.intValue()) {
                // If the unit does not hold this item yet, every unit holding it is cleared first,
                // so after the update only the tapped unit carries it.
                if (unit.job.itemId.intValue() != equip.formationUnit.id.intValue()) {

                    /* ユニットの装備品を解除 */
                    UnitDao unitDao = new UnitDao(dialog.activity.getApplicationContext());
                    // The units are queried again rather than reusing the captured list, so
                    // holders assigned since the dialog was bound are also found.
                    List<Unit2> units = unitDao.queryStageUnits(null, null, null, null);
                    OwnedUnit criteria = new OwnedUnit();
                    for (Object o : units) {
                        Unit2 u = (Unit2)o;
                        if (u.job.itemId.intValue() == equip.formationUnit.id.intValue()) {
                            criteria = new OwnedUnit();
                            criteria.id = u.job.id;
                            criteria.itemId = null;
                            table.update(null, criteria);
                        }
                    }

                    /* ユニットに装備品を装着 */
                    criteria = new OwnedUnit();
                    // id carries the unit id and itemId the equipment id; a null
                    // itemId removes the equipment.
                    criteria.id = unitId;
                    criteria.itemId = equip.formationUnit.id;
                    table.update(null, criteria);

                    ((ItemActivity)dialog.activity).populateItemGrid();
                }
                else {
                    /* ユニットの装備品を解除 */
                    OwnedUnit criteria = new OwnedUnit();
                    // Tapping the unit that already holds the item unequips it, so repeated taps
                    // toggle it on and off.
                    criteria.id = unitId;
                    criteria.itemId = null;
                    table.update(null, criteria);

                    ((ItemActivity)dialog.activity).populateItemGrid();
                }
                // Only the first unit with a matching job id is handled.
                break;
            }
        }

        ItemDao dao = new ItemDao(dialog.activity.getApplicationContext());
        Formation item = new Formation();
        item.formationUnit = new EquipmentRecord();
        item.formationUnit.id = equip.formationUnit.id;

        // Reloads the item by id for the rebind; get(0) throws if the search returns no rows.
        item = dao.searchItemsWithUnit(null, item).get(0);
        dialog.bindEquipment(item);

        ((ItemActivity)dialog.activity).populateItemGrid();
    }
};
