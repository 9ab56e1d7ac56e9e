package com.lanvebex.enovia.unifiedchange.jsonbuilders.jsonvalue;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Wraps a list of JSON values so it can be nested as a single array value inside another builder.
 */
public class ChangeJsonList implements ChangeJsonValue {

	private List<ChangeJsonValue> _listValue;

	/**
	 * Copies the values in their order; empty values are left out of the array, as the array builder does.
	 */
	public ChangeJsonList(Collection<? extends ChangeJsonValue> values) {
		// The collection is copied, so later changes to it do not reach this value; a null
		// collection throws NullPointerException.
		_listValue = new ArrayList<>(values);
	}

	@Override
	public String getValue() {
		ChangeJsonArrayBuilder cja = new ChangeJsonArrayBuilder();
		// The array text is rebuilt on every call; nothing is cached.
		cja.addAll(_listValue);
		return cja.toString();
	}

	@Override
	public boolean isEmpty() {
		// Emptiness is by element count, so a list holding only empty values is not empty.
		return _listValue.isEmpty();
	}

	@Override
	public String toString() {
		return getValue();
	}

	@Override
	public int hashCode() {
		return Objects.hash(_listValue);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChangeJsonList other = (ChangeJsonList) obj;
		return Objects.equals(_listValue, other._listValue);
	}

}
