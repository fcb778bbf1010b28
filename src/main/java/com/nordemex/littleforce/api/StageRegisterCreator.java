/*
 * Gson instance creator that returns a fresh, empty StageRegisterResult on each call, ignoring the
 * type Gson passes in.
 */
package com.nordemex.littleforce.api;

import com.google.gson.InstanceCreator;
import com.nordemex.littleforce.api.result.StageRegisterResult;

import java.lang.reflect.Type;

/**
 * StageRegister作成クラス
 */
public class StageRegisterCreator implements InstanceCreator {

	@Override
	public Object createInstance(Type type) {
		return this.createResult(type);
	}

	public StageRegisterResult createResult(Type type) {
		return new StageRegisterResult();
	}

}
