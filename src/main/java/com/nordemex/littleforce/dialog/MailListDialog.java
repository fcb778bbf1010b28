/*
 * Lists the mails passed in, in a ListView inside a dialog that is sized like the other dialogs
 * here. Rows are drawn by NewsAdapter with the lst_mail row layout, and the close area goes to
 * DialogDismissListener.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.adapter.NewsAdapter;
import com.nordemex.littleforce.dto.EventRecord;

import java.util.List;

public class MailListDialog extends Dialog {

    Activity activity;
    /**
     * Application context, used to build the adapter instead of the activity itself.
     */
    private Context context;

    public MailListDialog(Activity activity, int width, int height, List<EventRecord> mails) {
        super(activity, R.style.theme_dialog_4);
        this.activity = activity;
        this.context = activity.getApplicationContext();

        setupView(width, height, mails);
    }

    private void setupView(int width, int height, List<EventRecord> mails) {

        /* ウィンドウレイアウトの設定 */
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        /* タイトルを非表示に設定 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* レイアウトの設定 */
        setContentView(R.layout.dlg_mail_list);
        RelativeLayout parent = (RelativeLayout)findViewById(R.id.root);
        // Both sizes must be positive to override the root's size; otherwise the layout file's
        // size stays.
        if (width > 0 && height > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            parent.setLayoutParams(params);
        }

        /* メール一覧 */
        ListView listView = (ListView)findViewById(R.id.lst_mail);
        NewsAdapter adapter = new NewsAdapter(context, R.layout.lst_mail, mails, 0);
        listView.setAdapter(adapter);
        // Row clicks go to MailItemClickListener, which receives this dialog.
        listView.setOnItemClickListener(new MailItemClickListener(this));

        /** 閉じるボタン **/
        LinearLayout closeBack = (LinearLayout)findViewById(R.id.ll_close_back);
        closeBack.setOnClickListener(new DialogDismissListener(this));
    }
}
