/*
 * A set of change impacts backed by a HashMap that maps each impact to itself. An added impact
 * equal to a stored one is merged into the stored instance instead of replacing it. Lookup,
 * removal and iteration all work through the map's keys, so they depend on ChangeImpact's equals
 * and hashCode.
 */
package com.lanvebex.enovia.unifiedchange.changedata.changeimpact;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * ChangeImpactSet contains different ChangeImpact objects. Adding an impact equal to one already
 * in the set merges it into the existing one.
 *
 */
public class ChangeImpactSet implements Set<ChangeImpact> {

	// Forces a change object to be unique in the set
	private HashMap<ChangeImpact, ChangeImpact> _changeImpactMap = new HashMap<ChangeImpact, ChangeImpact>();;

	@Override
	public int size() {
		return _changeImpactMap.size();
	}

	@Override
	public boolean isEmpty() {
		return _changeImpactMap.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return _changeImpactMap.containsKey(o);
	}

	@Override
	public Iterator<ChangeImpact> iterator() {
		// The iterator runs over the map's key set, so removing through it also removes the map
		// entry.
		return _changeImpactMap.keySet().iterator();
	}

	@Override
	public Object[] toArray() {
		return _changeImpactMap.keySet().toArray();
	}

	@SuppressWarnings("hiding")
	@Override
	public <ChangeImpact> ChangeImpact[] toArray(ChangeImpact[] a) {
		return _changeImpactMap.keySet().toArray(a);
	}

	/**
	 * When an equal impact is already stored, the stored instance absorbs the new one through
	 * merge and the call returns false, even though the stored impact may have changed.
	 */
	@Override
	public boolean add(ChangeImpact e) {
		if (this.contains(e)) {
			_changeImpactMap.get(e).merge(e);
			return false;
		} else {
			_changeImpactMap.put(e, e);
			return true;
		}
	}

	@Override
	public boolean remove(Object o) {
		return _changeImpactMap.remove(o) != null;
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return _changeImpactMap.keySet().containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends ChangeImpact> c) {
		boolean modify = false;

		for (ChangeImpact o : c) {
			// Calling add before the || makes every element get added or merged; with modify
			// first, short-circuiting would skip the rest once one add had returned true.
			modify = this.add(o) || modify;
		}

		return modify;
	}

	/**
	 * Removes, through the key-set iterator, every stored impact that the given collection does
	 * not contain, and returns true if at least one was removed.
	 */
	@Override
	public boolean retainAll(Collection<?> c) {
		boolean change = false;

		Iterator<ChangeImpact> it = _changeImpactMap.keySet().iterator();
		while (it.hasNext()) {
			if (!c.contains(it.next())) {
				change = true;
				it.remove();
			}
		}

		return change;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		boolean modify = false;

		for (Object o : c) {
			modify = this.remove(o) || modify;
		}

		return modify;
	}

	@Override
	public void clear() {
		_changeImpactMap.clear();
	}

	@Override
	public String toString() {
		return _changeImpactMap.keySet().toString();
	}

}
