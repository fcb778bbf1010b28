/*
 * Serializable result wrapper that adds one UserUpdate payload to the inherited status, message
 * and update flags.
 */
package com.nordemex.littleforce.api.result;

import com.nordemex.littleforce.api.child.UserUpdate;

import java.io.Serializable;

public class UserUpdateResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public UserUpdate result;

}
