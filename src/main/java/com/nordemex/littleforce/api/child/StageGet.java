/*
 * Serializable holder of win and loss totals, money and jem, all kept as strings, plus a list of
 * Stage records; StageGetResult carries one of these as its result.
 */
package com.nordemex.littleforce.api.child;

import com.nordemex.littleforce.api.child.stageget.Stage;

import java.io.Serializable;
import java.util.List;

public class StageGet implements Serializable {

	private static final long serialVersionUID = 1L;

	public String total_win_cnt;

    public String total_lose_cnt;

    public String money;

    public String jem;

    public String play_total_win_cnt;

    public String play_total_lose_cnt;

    /**
     * Each Stage in turn holds its own Unit list, so this payload is a two-level tree.
     */
    public List<Stage> stage;

}
