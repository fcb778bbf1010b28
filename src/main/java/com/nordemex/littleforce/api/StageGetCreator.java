/*
 * Gson instance creator that returns a fresh, empty StageGetResult on each call, ignoring the type
 * Gson passes in.
 */
package com.nordemex.littleforce.api;

import com.google.gson.InstanceCreator;
import com.nordemex.littleforce.api.result.StageGetResult;

import java.lang.reflect.Type;

/**
 * StageGet作成クラス
 */
public class StageGetCreator implements InstanceCreator {

	@Override
	public Object createInstance(Type type) {
		return this.createResult(type);
	}

	public StageGetResult createResult(Type type) {
		return new StageGetResult();
	}

}
