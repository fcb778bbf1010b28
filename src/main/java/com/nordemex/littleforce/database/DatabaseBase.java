/*
 * Abstract base holding one static DatabaseHelper field shared by all subclasses; each subclass
 * constructor here sets it only while it is null.
 */
package com.nordemex.littleforce.database;

import com.nordemex.littleforce.helper.DatabaseHelper;

public abstract class DatabaseBase {

	/**
	 * DBヘルパー
	 */
	protected static DatabaseHelper helper;

}
