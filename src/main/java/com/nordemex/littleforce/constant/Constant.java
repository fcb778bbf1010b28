/*
 * Holds the game's shared constants: database version, flag and category codes, unit sizes, scale
 * factors, battle phase and action pattern codes, dialog ids, frame rates and a connection
 * timeout. Two nested enums turn integer codes into purchase states and billing response codes by
 * ordinal, and each falls back to a default value when the code is out of range.
 */
package com.nordemex.littleforce.constant;

/**
 * 定数を管理するクラス
 *
 */
public class Constant
{

    /** DB */
    public static final int DATABASE_VERSION = 1;

    public static long DEFAULT_ID = -1L;
    public static final int ITEM_KBN_UNIT = 0;
    public static final int ITEM_KBN_ALL = 1;

    public static final int MAIL_READ_FLG_OFF = 0;
    public static final int MAIL_READ_FLG_ON = 1;
    public static final int FLG_OFF = 0;
    public static final int FLG_ON = 1;
    public static final int ITEM_GET_FLG_OFF = 0;
    public static final int ITEM_GET_FLG_ON = 1;
    /**
     * The labels are indexed from 0, while the size codes SIZE_S to SIZE_L start at 1.
     */
    public static final String[] SIZE_LABELS = new String[]{"S", "M", "L"};
    public static final int SIZE_S = 1;
    public static final int SIZE_M = 2;
    public static final int SIZE_L = 3;
    /**
     * Each box value is the square of its size code: 1×1, 2×2 and 3×3.
     */
    public static final int SIZE_S_BOX = 1;
    public static final int SIZE_M_BOX = 4;
    public static final int SIZE_L_BOX = 9;
    public static final int BATTLE_RESULT_CNT = 30;
    public static final int PARTY_FLG_ENEMY = 0;
    public static final int PARTY_FLG_NOT_ENEMY = 1;
    public static final int STAGE_KBN_NORMAL = 0;
    public static final int STAGE_KBN_HARD = 1;
    public static final int STAGE_KBN_HELL = 2;
    public static final int REVIEW_JEM_CNT = 5;
    public static final int CHANGE_ALCHEMY_JEM = 20;

    public static final int ORDER_KBN_NOT_ENEMY = 0;
    public static final int ORDER_KBN_ENEMY = 1;

    /** 拡大率 */
    public static float SCALE_A = 0.13f;
    /**
     * SCALE_B and SCALE_C are two and three times SCALE_A, SCALE_D equals SCALE_A, and SCALE_F
     * equals SCALE_B.
     */
    public static float SCALE_B = 0.26f;
    public static float SCALE_C = 0.39f;
    public static float SCALE_D = 0.13f;
    public static float SCALE_E = 0.105f;
    public static float SCALE_F = 0.26f;
    public static float SCALE_G = 0.17f;

    public static final int NOT_MOVE_1 = 10;
    public static final int NOT_MOVE_2 = 20;

    /** 戦闘パターン */
    public static final int BATTLE_PTN_START = 0;
    public static final int BATTLE_PTN_UNIT_SET = 1;
    public static final int BATTLE_PTN_UNIT_ALL_GROUND = 2;
    public static final int BATTLE_PTN_BATTLE = 3;
    public static final int BATTLE_PTN_BATTLE_ORDER = 4;
    public static final int BATTLE_PTN_PRE_BATTLE = 5;
    public static final int BATTLE_PTN_BATTLE_END = 6;

    /** パターン */
    public static final int PATTERN_WAIT = -1;
    /**
     * Unit2.updateTimers tests its pattern field against these literal values: 0 advances
     * moveFrame, 1 advances atkFrame, and -1 may run the wait motion.
     */
    public static final int PATTERN_MOVE = 0;
    public static final int PATTERN_ATK = 1;

    /** 各種ダイアログ */
    public static final int DIALOG_CANNOT_CONNECT_ID = 1;
    public static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    public static final int DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID = 3;

    /** フレーム速度 */
    public static final int FRAME_RATE_1 = 80;
    public static final int FRAME_RATE_2 = 60;
    public static final int FRAME_RATE_3 = 0;

    public static final int BATTLE_ATK_CT_MIN = 8;
    /**
     * Seven is also the number of values Unit2.cloudFrame cycles through, 0 to 6.
     */
    public static final int CLOUD_CNT = 7;

    /** 通信のタイムアウト */
    public static final int CONNECT_TIMEOUT = 5000;

    /** 課金ステータス */
    public enum PurchaseState {
        // 注文が受け入れられて支払われた場合
        PURCHASED,
        // ユーザーが購入の取り消しをしたとき
        CANCELED,
        // 購入が払い戻された場合
        REFUNDED;

        // 注文ステータスに基づきenumを取得する（範囲外はCANCELED）
        public static PurchaseState valueOf(int index) {
            // The lookup goes by ordinal, so declaration order fixes each code: 0 is PURCHASED, 1
            // is CANCELED and 2 is REFUNDED, while 3 or -1 falls back to CANCELED.
            PurchaseState[] values = PurchaseState.values();
            if (index < 0 || index >= values.length) {
                return CANCELED;
            }
            return values[index];
        }
    }

    /** 課金のレスポンスコード */
    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;

        // int値からResponseCodeを取得する（範囲外はRESULT_ERROR）
        public static ResponseCode valueOf(int index) {
            // The lookup also goes by ordinal: 0 gives RESULT_OK and 6 gives RESULT_ERROR, and 7
            // or any negative index also returns RESULT_ERROR, so reordering the constants changes
            // every mapping.
            ResponseCode[] values = ResponseCode.values();
            if (index < 0 || index >= values.length) {
                return RESULT_ERROR;
            }
            return values[index];
        }
    }

}
