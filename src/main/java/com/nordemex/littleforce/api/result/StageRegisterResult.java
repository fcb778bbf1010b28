/*
 * Serializable result wrapper that adds one StageRegister payload to the inherited status, message
 * and update flags.
 */
package com.nordemex.littleforce.api.result;

import com.nordemex.littleforce.api.child.StageRegister;

import java.io.Serializable;

public class StageRegisterResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public StageRegister result;

}
