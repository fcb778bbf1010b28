package com.nordemex.littleforce.api.child;

import java.io.Serializable;

/**
 * jem is a String, so parse it before doing any arithmetic on it.
 */
public class StageResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public String jem;
}
