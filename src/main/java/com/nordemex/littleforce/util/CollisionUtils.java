package com.nordemex.littleforce.util;

/**
 * 当たり判定ユーティリティ
 * 矩形同士の当たり判定を行う
 */
public class CollisionUtils {

    /**
     * 矩形同士の当たり判定
     *
     * @param widthA  矩形Aの横幅（半分の大きさ）
     * @param widthB  矩形Bの横幅（半分の大きさ）
     * @param heightA 矩形Aの縦幅（半分の大きさ）
     * @param heightB 矩形Bの縦幅（半分の大きさ）
     * @param posAX   矩形Aの中心X座標
     * @param posBX   矩形Bの中心X座標
     * @param posAY   矩形Aの中心Y座標
     * @param posBY   矩形Bの中心Y座標
     * @return true: 当たっている, false: 当たっていない
     */
    public static boolean isOverlapping(float widthA, float widthB, float heightA, float heightB, float posAX, float posBX, float posAY, float posBY) {
        // Strict comparison, so rectangles that only touch do not overlap. For example,
        // half-widths 1 and 2 with centres 3 apart give false.
        return Math.abs(posAX - posBX) < widthA + widthB &&
            Math.abs(posAY - posBY) < heightA + heightB;
    }
}
