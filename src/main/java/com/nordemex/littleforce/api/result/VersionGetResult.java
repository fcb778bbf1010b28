/*
 * Serializable result wrapper that adds one VersionGet payload to the inherited status, message
 * and update flags.
 */
package com.nordemex.littleforce.api.result;

import com.nordemex.littleforce.api.child.VersionGet;

import java.io.Serializable;

public class VersionGetResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public VersionGet result;

}
