/*
 * Copies the stage code from the edit dialog to the clipboard, using the ClipData path on
 * Honeycomb and later and the legacy text clipboard before that. It then toasts the code, inserted
 * into the copy_code format string.
 */
package com.nordemex.littleforce.dialog;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.nordemex.littleforce.R;

class CopyCodeClickListener implements View.OnClickListener {
    final OnlineStageEditDialog owner;

    CopyCodeClickListener(OnlineStageEditDialog _owner) {
        this.owner = _owner;
    }

    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Only attached when the edit dialog found stage data, so code has been set from the
            // stage by then.
            this.owner.copyText(this.owner.code);
        } else {
            this.owner.copyTextLegacy(this.owner.code);
        }
        Toast.makeText(this.owner.activity.getApplicationContext(), String.format(this.owner.activity.getString(R.string.copy_code), this.owner.code), Toast.LENGTH_SHORT).show();
    }
}
