/*
 * Wraps a string-keyed map of JSON values so it can be used as a single JSON value. Its text form
 * is produced by handing the map to a ChangeJsonObjectBuilder. Equality and hashing follow the map
 * contents.
 */
package com.lanvebex.enovia.unifiedchange.jsonbuilders.jsonvalue;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonValue;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class ChangeJsonMap implements ChangeJsonValue {

	private Map<String,ChangeJsonValue> _mapValue;

	/**
	 * Keeps the caller's map reference, so later changes the caller makes to that map show up in
	 * this value.
	 */
	public ChangeJsonMap(Map<String,ChangeJsonValue> map) {
		_mapValue = map;
	}

	/**
	 * Pairs keys and values by position until either collection runs out; extra keys or values are
	 * dropped, and a repeated key keeps the value paired with its last occurrence.
	 */
	public ChangeJsonMap(Collection<String> keysList, Collection<? extends ChangeJsonValue> valuesList) {
		_mapValue = new HashMap<>();
		Iterator<String> keysIter = keysList.iterator();
		Iterator<? extends ChangeJsonValue> valueIter = valuesList.iterator();

		while ( keysIter.hasNext() && valueIter.hasNext()) {
			String key = keysIter.next();
			ChangeJsonValue value = valueIter.next();
			_mapValue.put(key, value);
		}

	}

	/**
	 * Serialises on every call through a fresh object builder, so the result follows the map's
	 * current contents.
	 */
	@Override
	public String getValue() {
		ChangeJsonObjectBuilder cjo = new ChangeJsonObjectBuilder();
		cjo.add(_mapValue);
		return cjo.toString();
	}

	@Override
	public boolean isEmpty() {
		return _mapValue.isEmpty();
	}

	@Override
	public int hashCode() {
		return Objects.hash(_mapValue);
	}

	/**
	 * Only an object of exactly this class can be equal, and only when the two maps are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChangeJsonMap other = (ChangeJsonMap) obj;
		return Objects.equals(_mapValue, other._mapValue);
	}

}
