/*
 * Handles a tap on a mail row in MailListDialog. It reads the EventRecord from the list's
 * NewsAdapter and, if the record is unread, marks it read in the mail database. It then calls the
 * StageActivity's updateMailState and opens a MailDetailDialog for the record.
 */
package com.nordemex.littleforce.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.adapter.NewsAdapter;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.database.master.MailDao;
import com.nordemex.littleforce.dto.EventRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

class MailItemClickListener implements AdapterView.OnItemClickListener {
    final MailListDialog owner;

    MailItemClickListener(MailListDialog _owner) {
        this.owner = _owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoundPlayer.playClickSound();
        EventRecord eventRecord = ((NewsAdapter) parent.getAdapter()).getItem(position);

        MailDao eDao = new MailDao(this.owner.activity.getApplicationContext());
        // eventLevel holds the read flag, so mail already marked read skips the database write.
        if (eventRecord.eventLevel == Constant.MAIL_READ_FLG_OFF) {
            // The update record carries only eventId and the new eventLevel; no other field of
            // eventRecord is set on it.
            EventRecord update = new EventRecord();
            update.eventId = eventRecord.eventId;
            update.eventLevel = Constant.MAIL_READ_FLG_ON;
            eDao.update(null, update);
        }

        ((StageActivity) this.owner.activity).updateMailState();

        // The record passed here still holds its old eventLevel, because only the separate update
        // object was changed.
        MailDetailDialog dialog = new MailDetailDialog(this.owner.activity, eventRecord, GameState.screenWidth, GameState.screenHeight);
        dialog.show();
    }
}
