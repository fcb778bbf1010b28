/*
 * Serializable result wrapper carrying a StageResult payload, whose jem is the only int field
 * among the payloads shown.
 */
package com.nordemex.littleforce.api.result;

import com.nordemex.littleforce.api.child.StageResult;

import java.io.Serializable;

public class StageResultResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public StageResult result;

}
