package com.nordemex.littleforce.api.child;

import java.io.Serializable;

/**
 * jem is an int; Gson reads "5" or 5 into it.
 */
public class StageResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public int jem;
}
