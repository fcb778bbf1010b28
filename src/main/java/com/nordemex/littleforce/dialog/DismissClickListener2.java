package com.nordemex.littleforce.dialog;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    final AlchemyDialog dialog;

    DismissClickListener2(AlchemyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until ItemGetTask has set dismissable.
        if (dialog.dismissable) {
            dialog.dismiss();
        }
    }
}
