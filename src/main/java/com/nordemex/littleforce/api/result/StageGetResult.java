/*
 * Pairs the inherited status, message and update flags with one StageGet payload, which nests
 * stages and their units.
 */
package com.nordemex.littleforce.api.result;

import com.nordemex.littleforce.api.child.StageGet;

import java.io.Serializable;

/**
 * ステージ情報取得APIの結果
 *
 */
public class StageGetResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public StageGet result;

}
