package com.nordemex.littleforce.dialog;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    final AlchemyDialog ここ;

    DismissClickListener2(AlchemyDialog dialog) {
        ここ = dialog;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until ItemGetTask has set dismissable.
        if (ここ.dismissable) {
            ここ.dismiss();
        }
    }
}
