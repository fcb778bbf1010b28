/*
 * Serializable result wrapper whose payload is a list of MailGet entries; the field starts as an
 * empty ArrayList, so a new instance holds no entries rather than null.
 */
package com.nordemex.littleforce.api.result;

import com.nordemex.littleforce.api.child.MailGet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MailGetResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<MailGet> result = new ArrayList<MailGet>();

}
