/*
 * Serializable holder of one public string field, id, which ItemGetResult wraps as its result.
 */
package com.nordemex.littleforce.api.child;

import java.io.Serializable;

public class ItemGet implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
}
