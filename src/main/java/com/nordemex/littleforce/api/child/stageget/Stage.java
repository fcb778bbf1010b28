/*
 * Serializable entry of the StageGet.stage list, with nine string fields holding counts, level and
 * points as text, plus a nested list of Unit records.
 */
package com.nordemex.littleforce.api.child.stageget;

import java.io.Serializable;
import java.util.List;

public class Stage implements Serializable {

	private static final long serialVersionUID = 1L;

    public String no;

    public String win_cnt;

    public String lose_cnt;

    public String code;

    public String fb_id;

    public String name;

    public String lv;

    public String hp;

    public String op;

	public List<Unit> unit;

}
