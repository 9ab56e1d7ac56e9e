/*
 * Keeps dispositions in a map keyed by physical id, so the collection never holds two entries with
 * the same id. It can load chosen parts of every member in one DAOEngine pass. Iteration, toArray
 * and size all read the map values. retainAll throws UnsupportedOperationException.
 */
package com.lanvebex.enovia.investigationprocess.disposition;

import com.lanvebex.enovia.unifiedchange.dao.DAOEngine;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DispositionCollection implements Collection<Disposition>{
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	/**
	 * Key is Disposition.getPhysicalId(); the map's values hold the collection's contents in
	 * HashMap order.
	 */
	private final HashMap<String,Disposition> _dispositionMap = new HashMap<>();
	
	public DispositionCollection() {
		super();
	}
	public DispositionCollection(Collection<Disposition> dispositionList) {
		super();
		addAll(dispositionList);
	}
	
	/**
	 * Asks each member for the DAOs matching the loaders, adds them all to one DAOEngine, and
	 * loads them with a single call. With an empty collection the engine is loaded with no DAOs.
	 */
	public void loadDispositionBatch(Context context, EnumSet<Disposition.DispositionLoader> loaders) throws Exception {
		_log.trace("loadDispositionBatchList start {}", loaders);
		DAOEngine daoEngine = new DAOEngine();
		_dispositionMap.values().forEach(disposition -> {
			daoEngine.addAllDAO(disposition.getDispositionDAO(loaders));
		});
		daoEngine.load(context);
		_log.trace("loadDispositionBatchList end {}", loaders);
	}
	@Override
	public Iterator<Disposition> iterator() {
		return _dispositionMap.values().iterator();
	}
	@Override
	public Object[] toArray() {
		return _dispositionMap.values().toArray();
	}
	@Override
	public <T> T[] toArray(T[] dispositionArray) {
		return _dispositionMap.values().toArray(dispositionArray);
	}
	public Disposition get(String physicalId) {
		return _dispositionMap.get(physicalId);
	}
	@Override
	public boolean add(Disposition e) {
		// Keeps the first disposition stored for an id. Adding a second object with id P1 leaves
		// the original in place and returns false.
		return _dispositionMap.putIfAbsent(e.getPhysicalId(), e) == null;
	}
	@Override
	public boolean addAll(Collection<? extends Disposition> c) {
		// Returns true if at least one element was new. For example, adding [P1, P1, P2] to an
		// empty collection stores two elements and returns true.
		boolean result = false;
		for (Disposition disposition : c) {
			result |= add(disposition);
		}
		return result;
	}
	/**
	 * Only overwrites an id that is already present. An unknown id is not added and the method
	 * returns false.
	 */
	public boolean replace(Disposition e) {
		if (_dispositionMap.containsKey(e.getPhysicalId())) {
			_dispositionMap.put(e.getPhysicalId(), e);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean remove(Object o) {
		// Removal matches by physical id, not by object identity. Objects that are not a
		// Disposition are never removed.
		if (o instanceof Disposition) 
			return _dispositionMap.remove(((Disposition) o).getPhysicalId()) != null;
		return false;
	}
	@Override
	public boolean removeAll(Collection<?> c) {
		boolean result = false;
		for (Object object : c) {
			result |= remove(object);
		}
		return result;
	}
	@Override
	public boolean contains(Object o) {
		// Accepts either a Disposition or a bare physical id String. Any other type gives false.
		if (o instanceof Disposition) 
			return _dispositionMap.containsKey(((Disposition) o).getPhysicalId());
		if (o instanceof String) 
			return _dispositionMap.containsKey(((String) o));
		return false;
	}
	@Override
	public boolean containsAll(Collection<?> c) {
		// An empty argument gives true, because allMatch holds over no elements.
		return c.stream().allMatch(o -> contains(o));
	}
	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException("Retain All not implemented");
	}
	@Override
	public int size() {
		return _dispositionMap.size();
	}
	@Override
	public boolean isEmpty() {
		return _dispositionMap.isEmpty();
	}
	@Override
	public void clear() {
		_dispositionMap.clear();
	}
}
