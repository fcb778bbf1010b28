/*
 * Serializable holder of five string fields, among them id, token and code, which UserUpdateResult
 * wraps.
 */
package com.nordemex.littleforce.api.child;

import java.io.Serializable;

public class UserUpdate implements Serializable {

	private static final long serialVersionUID = 1L;

    public String id;

    public String tw_flg;

    public String fb_flg;

    public String token;

    public String code;

}
