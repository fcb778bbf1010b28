/*
 * Gson instance creator that returns a fresh, empty UserUpdateResult on each call, ignoring the
 * type Gson passes in.
 */
package com.nordemex.littleforce.api;

import com.google.gson.InstanceCreator;
import com.nordemex.littleforce.api.result.UserUpdateResult;

import java.lang.reflect.Type;

/**
 * UserUpdate作成クラス
 */
public class UserUpdateCreator implements InstanceCreator {

	@Override
	public Object createInstance(Type type) {
		return this.createResult(type);
	}

	public UserUpdateResult createResult(Type type) {
		return new UserUpdateResult();
	}

}
