package com.nordemex.littleforce.dto;

import com.nordemex.littleforce.util.DateUtils;

import java.util.Date;

/**
 * ユーザーデータ（T_USER）
 *
 */
public class ShipmentRecord {
	/** ID */
	public Integer userId;
	/** NAME */
	public String name;
	/** TOKEN */
	public String token;
	/** CODE */
	public String code;
	/** PUSH_FLG */
	public Integer pushFlag;
	/** TW_ID */
	public String twitterId;
	/** TW_TOKEN */
	public String twitterToken;
	/** TW_SECRET */
	public String twitterSecret;
	/** FB_ID */
	public String facebookId;
	/** FB_TOKEN */
	public String facebookToken;
	/** LV */
	public Integer level;
	/** JEM */
	public Integer priceB;
	/** EXP */
	public Integer exp;
	/** MONEY */
	public Integer priceD;
	/** STM */
	public Integer food;
	/** STM_DATE */
	public Date foodDate;
	/** SOUND_FLG */
	public Integer soundFlag;
	/** AD_FLG */
	public Integer weightB;
	/** SPD_FLG */
	public Integer countA;
	/** LV_LIMIT */
	public Integer countB;
	/** MAIL_ID */
	public Integer mailId;
	/** MST_VER */
	public Integer masterVersion;
	/** LANGUAGE */
	public String language;
	/** COUNTRY */
	public String country;
	/** REVIEW_FLG */
	public Integer reviewFlag;
	/** AD_DISP_DATE */
	public Date updatedDate;
	/** REVIEW_DISP_DATE */
	public Date reviewDate;
	/** STAGE_CODE_1 */
	public String stageCode1;
	/** STAGE_CODE_2 */
	public String stageCode2;
	/** STAGE_CODE_3 */
	public String stageCode3;
	/** LOGIN_DATE */
	public Date loginDate;
	/** LOGIN_CNT */
	public Integer loginDays;
	/** SYNC_DATE */
	public Date lastUpdateDate;

	/** ログイン日 */
	public Date getLoginDate() {
		return loginDate;
	}

	/** ログイン日（yyyy/MM/dd） */
	public String getLoginDateText() {
		return DateUtils.formatDate(loginDate, "yyyy/MM/dd");
	}

	/** レビュー依頼表示日（yyyy/MM/dd） */
	public String getReviewDateText() {
		return DateUtils.formatDate(reviewDate, "yyyy/MM/dd");
	}
}
