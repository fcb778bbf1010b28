/*
 * Serializable holder of one string field, code, which StageRegisterResult wraps as its result.
 */
package com.nordemex.littleforce.api.child;

import java.io.Serializable;

public class StageRegister implements Serializable {

	private static final long serialVersionUID = 1L;

	public String code;

}
