/*
 * Serializable result wrapper that adds one ItemGet payload to the inherited status, message and
 * update flags.
 */
package com.nordemex.littleforce.api.result;

import com.nordemex.littleforce.api.child.ItemGet;

import java.io.Serializable;

public class ItemGetResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public ItemGet result;

}
