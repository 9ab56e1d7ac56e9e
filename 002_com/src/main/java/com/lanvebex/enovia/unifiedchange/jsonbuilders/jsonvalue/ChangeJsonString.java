package com.lanvebex.enovia.unifiedchange.jsonbuilders.jsonvalue;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonValue;

import java.util.Objects;

/**
 * Wraps one string so it can be nested as a JSON string value (quoted and escaped) inside another builder.
 */
public class ChangeJsonString implements ChangeJsonValue {

	private String _stringValue;

	/**
	 * Nothing is escaped or checked here; escaping happens on each getValue call.
	 */
	public ChangeJsonString(String value) {
		_stringValue = value;
	}

	/**
	 * The value must not be null: a null string throws NullPointerException from replace. Example:
	 * a"b/c becomes "a\"b\/c" with its outer quotes.
	 */
	@Override
	public String getValue() {
		// Same escapes as the object and array builders, backslash first.
		return "\"" + _stringValue
				.replace("\\", "\\\\")
				.replace("\"", "\\\"")
				.replace("\n", "\\n")
				.replace("\t", "\\t")
				.replace("/", "\\/")
				.replace("\b", "\\b")
				.replace("\f", "\\f")
				.replace("\r", "\\r") + "\"";
	}

	/**
	 * A null string is empty; an empty string is not, it is written as "".
	 */
	@Override
	public boolean isEmpty() {
		return _stringValue == null;
	}

	@Override
	public String toString() {
		return getValue();
	}

	@Override
	public int hashCode() {
		return Objects.hash(_stringValue);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChangeJsonString other = (ChangeJsonString) obj;
		return Objects.equals(_stringValue, other._stringValue);
	}

}
