/*
 * Generic in-memory store that keys entities by name in a HashMap. put casts each T to Entity to
 * read its name and stamp lastModified, so every stored T must be an Entity. add and putAll both
 * go through put, so each insert replaces any entry with the same name and gets a new timestamp.
 * The map has no locking of its own; AdminDataCache serializes access through its synchronized
 * methods.
 */
package com.lanvebex.enovia.webapps.common.rest.eao;

import com.lanvebex.enovia.webapps.common.rest.entity.Entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class EntityEao<T> implements EntityAccessObject<T> {

	private Map<String, T> contentProvider;

	public EntityEao() {
		this.contentProvider = new HashMap<>();
	}

	/**
	 * Builds a new list, so callers can change the list without affecting the map, but its
	 * elements are the stored objects.
	 */
	public List<T> getAll() {
		List<T> result = new ArrayList<>();
		for (T asset : this.contentProvider.values()) {
			result.add(asset);
		}
		return result;
	}

	public void putAll(List<T> entities) throws DatatypeConfigurationException {
		if (entities != null) {
			for (T ity : entities) {
				put(ity);
			}
		}
	}

	public int count() {
		return this.contentProvider.size();

	}

	public T add(T ity) throws DatatypeConfigurationException {
		return put(ity);
	}

	public T get(String name) {
		return this.contentProvider.get(name);
	}

	/**
	 * A T that is not an Entity throws ClassCastException before the map changes. Returns the
	 * previous entity under that name, or null.
	 */
	public T put(T ity) throws DatatypeConfigurationException {
		final String name = ((Entity) ity).getName();
		((Entity) ity).setLastModified(currentTimestamp());
		return this.contentProvider.put(name, ity);
	}

	public T delete(String name) {
		return this.contentProvider.remove(name);
	}

	public void deleteAll() {
                this.contentProvider.clear();
	}

	public boolean exists(String name) {
		return this.contentProvider.containsKey(name);
	}

	/*
	 * Calculates the current timestamp.
	 * @return current timestamp
	 */
	private static XMLGregorianCalendar currentTimestamp() throws DatatypeConfigurationException {
		GregorianCalendar gcal = new GregorianCalendar();
		gcal.setTime(new Date());
		// A new DatatypeFactory is created on every put, and this call is where
		// DatatypeConfigurationException can arise.
		return DatatypeFactory.newInstance().newXMLGregorianCalendar(gcal);
	}

}
