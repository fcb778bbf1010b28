/*
 * Builds the shop's swipeable pages. Each Layout in the list becomes one inflated page, and its
 * six buttons are filled from its six Rank slots, from top to fallback. Each bound button gets its
 * own ShopItemClickListener that points back to this adapter. Through the adapter, the listener
 * reaches the activity and the single ActionDialog created in the constructor. Both shop listeners
 * use that one dialog rather than creating their own.
 */
package com.nordemex.littleforce.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.ShopActivity;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.shopitem.Layout;
import com.nordemex.littleforce.shopitem.Rank;
import com.nordemex.littleforce.util.GameState;

import java.util.List;

/**
 * 商店画面のPagerAdapter
 */
public class ShopPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    ShopActivity activity;
    private List<Layout> items;
    ActionDialog dialog;

    /**
     * コンストラクタ
     */
    public ShopPagerAdapter(ShopActivity activity, List<Layout> items) {
        Context context = activity.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.items = items;
        this.dialog = new ActionDialog(activity, GameState.screenWidth, GameState.screenHeight);
    }

    /**
     * アイテムを作成
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // アイテムセット
        Layout item = this.items.get(position);

        // アイテムのViewを作成
        LinearLayout view = (LinearLayout) this.inflater.inflate(R.layout.pager_shop, container, false);
        this.bindItemButton(view, R.id.btn_shop_1, item.topRank);
        this.bindItemButton(view, R.id.btn_shop_2, item.upperRank);
        this.bindItemButton(view, R.id.btn_shop_3, item.middleRank);
        this.bindItemButton(view, R.id.btn_shop_4, item.lowerRank);
        this.bindItemButton(view, R.id.btn_shop_5, item.bottomRank);
        this.bindItemButton(view, R.id.btn_shop_6, item.fallbackRank);

        // The page is added to the container here, and the same view is returned as the page key.
        // That is why isViewFromObject can compare with equals and destroyItem can cast the key
        // back to a View.
        container.addView(view);
        return view;
    }

    /**
     * アイテムボタンをViewにバインド
     */
    private void bindItemButton(LinearLayout layout, int resourceId, Rank item) {

        // アイテム作成
        Button shopButton = (Button) layout.findViewById(resourceId);
        if (item != null) {
            shopButton.setVisibility(View.VISIBLE);
            // String.valueOf turns a null rankName into the text "null" instead of failing. The
            // click listener looks the item up in shopItems by this tag.
            shopButton.setTag(String.valueOf(item.rankName));
            shopButton.setBackgroundResource(item.rankPoints);
            shopButton.setOnClickListener(new ShopItemClickListener(this));
        } else {
            // INVISIBLE rather than GONE, so an empty slot keeps its space and the other buttons
            // on the page do not shift.
            shopButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * アイテムを破棄
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * アイテム件数を取得
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Viewがオブジェクトとイコールか判定
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
