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
	public String shipmentCode;
	/** TOKEN */
	public String token;
	/** CODE */
	public String customerCode;
	/** PUSH_FLG */
	public Integer shipmentQty;
	/** TW_ID */
	public String twitterId;
	/** TW_TOKEN */
	public String trackingNumber;
	/** TW_SECRET */
	public String addressLine;
	/** FB_ID */
	public String facebookId;
	/** FB_TOKEN */
	public String memo;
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
	public Integer weightA;
	/** AD_FLG */
	public Integer weightB;
	/** SPD_FLG */
	public Integer countA;
	/** LV_LIMIT */
	public Integer countB;
	/** MAIL_ID */
	public Integer countC;
	/** MST_VER */
	public Integer masterVersion;
	/** LANGUAGE */
	public String zoneA;
	/** COUNTRY */
	public String zoneB;
	/** REVIEW_FLG */
	public Integer statusCode;
	/** AD_DISP_DATE */
	public Date updatedDate;
	/** REVIEW_DISP_DATE */
	public Date startDate;
	/** STAGE_CODE_1 */
	public String startTimeText;
	/** STAGE_CODE_2 */
	public String startDateText;
	/** STAGE_CODE_3 */
	public String endDateText;
	/** LOGIN_DATE */
	public Date endDate;
	/** LOGIN_CNT */
	public Integer loginDays;
	/** SYNC_DATE */
	public Date lastUpdateDate;

	/** ログイン日 */
	public Date getLoginDate() {
		return endDate;
	}

	/** ログイン日（yyyy/MM/dd） */
	public String getLoginDateText() {
		return DateUtils.formatDate(endDate, "yyyy/MM/dd");
	}

	/** レビュー依頼表示日（yyyy/MM/dd） */
	public String getReviewDateText() {
		return DateUtils.formatDate(startDate, "yyyy/MM/dd");
	}
}
