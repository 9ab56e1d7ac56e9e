package com.lanvebex.enovia.unifiedchange.changedata;

import com.lanvebex.enovia.changecommon.interfaces.IECMPerson;

import java.util.Objects;

/**
 * A person of a change's team (owner, coordinator, assignee, contributor, reviewer, follower), known by its user
 * name; equality and hashing use only the name, so a person added twice to a set stands there once.
 */
public class ECMPerson implements IECMPerson {

	private final String _name;

	public ECMPerson(String name) {
		_name = name;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public int hashCode() {
		// A null name is allowed: it hashes like any other value, and two persons with null names
		// are equal.
		return Objects.hash(_name);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// A subclass instance never equals a plain ECMPerson, even with the same name.
		if (getClass() != obj.getClass())
			return false;
		ECMPerson other = (ECMPerson) obj;
		return Objects.equals(_name, other._name);
	}

	@Override
	public String toString() {
		return "ECMPerson [_name=" + _name + "]";
	}
}
