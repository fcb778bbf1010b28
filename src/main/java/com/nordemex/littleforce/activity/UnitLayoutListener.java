/*
 * Once the unit screen is laid out, shifts the three circle images by a centre offset read from
 * dimension resources and starts two endless rotations, the outer ring counter-clockwise and the
 * spin ring clockwise. The inner circle is shifted but not animated. The listener then removes
 * itself, since every later layout pass would otherwise shift the images again by the same offset
 * and restart the animations.
 */
package com.nordemex.littleforce.activity;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordemex.littleforce.R;

/**
 * 円画像の回転アニメーションを設定するグローバルレイアウトリスナーです。
 */
class UnitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /** 呼び出し元のアクティビティ */
    final UnitActivity activity;
    /** 内円へのイメージ */
    private final ImageView innerCircle;
    /** 外円へのイメージ */
    private final ImageView outerCircle;
    /** 回転円へのイメージ */
    private final ImageView spinCircle;
    /** ルートレイアウト */
    private final RelativeLayout rootLayout;

    /**
     * コンストラクタ
     */
    UnitLayoutListener(UnitActivity activity, ImageView innerCircle, ImageView outerCircle, ImageView spinCircle, RelativeLayout rootLayout) {
        this.activity = activity;
        this.innerCircle = innerCircle;
        this.outerCircle = outerCircle;
        this.spinCircle = spinCircle;
        this.rootLayout = rootLayout;
    }

    @Override
    public void onGlobalLayout() {

        // 中心座標を算出します。
        int centerX = activity.getResources().getDimensionPixelSize(R.dimen.unit_circle_x);
        int centerY = activity.getResources().getDimensionPixelSize(R.dimen.unit_circle_y);
        // Negative scroll values move each image's drawing right and down, for example an offset
        // of 100,50 draws it 100 px right and 50 px down.
        this.innerCircle.scrollBy(-centerX, -centerY);
        this.outerCircle.scrollBy(-centerX, -centerY);
        this.spinCircle.scrollBy(-centerX, -centerY);

        // 回転アニメーションの設定
        // ・ 20000ミリ秒（20秒）で１回転
        // ・ 無限回繰り返し
        RotateAnimation outerAni = new RotateAnimation(0, 360 * (-1), centerX + (this.outerCircle.getWidth() / 2),
                centerY + (this.outerCircle.getHeight() / 2));
        // The pivot is the offset plus half the view's size, so it lands on the shifted circle's
        // centre. For example, offset 100 and width 200 give pivot x 200. The end angle of -360
        // turns the ring counter-clockwise.
        outerAni.setDuration(20000);
        outerAni.setRepeatCount(Animation.INFINITE);
        outerAni.setInterpolator(activity.getApplicationContext(), R.anim.interpolator);

        // アニメーション開始
        this.outerCircle.startAnimation(outerAni);

        // 回転アニメーションの設定
        // ・ 12000ミリ秒（12秒）で１回転
        // ・ 無限回繰り返し
        RotateAnimation spinAni = new RotateAnimation(0, 360, centerX + (this.spinCircle.getWidth() / 2),
                centerY + (this.spinCircle.getHeight() / 2));
        // The spin ring goes from 0 to 360, so it turns clockwise, pivoting on its own size in the
        // same way.
        spinAni.setDuration(12000);
        spinAni.setRepeatCount(Animation.INFINITE);
        spinAni.setInterpolator(activity.getApplicationContext(), R.anim.interpolator);

        // アニメーション開始
        this.spinCircle.startAnimation(spinAni);

        // 初期化のみ行うので、リスナを解除
        rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
