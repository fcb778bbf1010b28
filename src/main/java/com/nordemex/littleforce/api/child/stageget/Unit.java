/*
 * Serializable entry of the Stage.unit list, with fifteen string fields; positions and stats all
 * stay text, so any arithmetic needs them parsed first, and parsing a null or non-numeric value
 * throws.
 */
package com.nordemex.littleforce.api.child.stageget;

import java.io.Serializable;

public class Unit implements Serializable {

	private static final long serialVersionUID = 1L;

	public String unit_id;

    public String unit_lv;

    public String pos_x;

    public String pos_y;

    public String add_x;

    public String add_y;

    public String hp;

    public String atk;

    public String def;

    public String crt;

    public String atk_ct;

    public String move;

    public String target;

    public String size;

    public String atk_cnt;

}
