/*
 * Gson instance creator that returns a fresh, empty ItemGetResult on each call, whatever type is
 * requested.
 */
package com.nordemex.littleforce.api;

import com.google.gson.InstanceCreator;
import com.nordemex.littleforce.api.result.ItemGetResult;

import java.lang.reflect.Type;

/**
 * ItemGet作成クラス
 */
public class ItemGetCreator implements InstanceCreator {

	@Override
	public Object createInstance(Type type) {
		return this.createResult(type);
	}

	public ItemGetResult createResult(Type type) {
		return new ItemGetResult();
	}

}
