/*
 * Claims the rewards of the mail shown in MailDetailDialog. It marks the mail received, adds its
 * coin and jem amounts to the player profile, and sets weightB when an ad reward is present. It
 * then reloads the profile, refreshes StageActivity and closes the dialog.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.database.master.MailDao;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.EventRecord;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

import java.util.List;

class RewardClickListener implements View.OnClickListener {

    final MailDetailDialog dialog;

    RewardClickListener(MailDetailDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // Locking on the mail and checking eventStatus inside the lock means a second click finds
        // status 1 and grants nothing.
        synchronized (dialog.mail) {
            SoundPlayer.playClickSound();

            if (dialog.mail.eventStatus == 0) {

                MailDao dao = new MailDao(dialog.stageActivity.getApplicationContext());
                EventRecord event = new EventRecord();
                event.eventId = dialog.mail.eventId;
                event.eventStatus = 1;

                dao.update(null, event);
                // The in-memory mail is marked too, so later clicks skip the grant without
                // rereading the table.
                dialog.mail.eventStatus = 1;

                if (dialog.mail.eventGroup > 0 || dialog.mail.eventOwner > 0 || dialog.mail.eventVersion > 0) {

                    UserTable uTable = new UserTable(dialog.stageActivity.getApplicationContext());
                    ShipmentRecord uCriteria = new ShipmentRecord();
                    uCriteria.userId = GameState.userProfile.userId;
                    // Only the rewards that are present are set on uCriteria: eventGroup 500 with
                    // priceD 1000 sets priceD to 1500.
                    if (dialog.mail.eventGroup > 0) {
                        uCriteria.priceD = GameState.userProfile.priceD + dialog.mail.eventGroup;
                    }
                    if (dialog.mail.eventOwner > 0) {
                        uCriteria.priceB = GameState.userProfile.priceB + dialog.mail.eventOwner;
                    }
                    if (dialog.mail.eventVersion > 0) {
                        uCriteria.weightB = 1;
                    }
                    uTable.update(null, uCriteria);

                    List<ShipmentRecord> users = uTable.selectAll(null);
                    // The profile is reloaded from the first user row so GameState matches what
                    // was written.
                    GameState.userProfile = users.get(0);

                    dialog.stageActivity.updateMailState();
                    dialog.stageActivity.showMessage(dialog.stageActivity.getString(R.string.mail_get_comp));
                    dialog.stageActivity.refreshStatus();
                }

            }

            // The dialog closes on every click, whether or not anything was granted.
            dialog.dismiss();
        }
    }
}
