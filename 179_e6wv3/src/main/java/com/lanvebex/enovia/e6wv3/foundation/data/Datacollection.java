package com.lanvebex.enovia.e6wv3.foundation.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * JAXB Data Collection
 * 
 *
 */
@SuppressWarnings("javadoc")
public class Datacollection implements Serializable, Iterable<Dataobject> {

	/**
	 * Holds an ordered list of Dataobject plus an optional summary object; the list is created
	 * lazily on first access.
	 */
	private static final long serialVersionUID = 12345L;

	protected List<Dataobject> dataobjects;
	protected Dataobject summary;
	protected String childrenProperty;
	protected String info;
	protected Integer size;

	public Datacollection() {
	}

	/**
	 * The size is only an initial capacity hint for the lazily created list, not a limit; a
	 * negative value makes the first access throw IllegalArgumentException.
	 */
	public Datacollection(int collectionSize) {
		this.size = collectionSize;
	}

	/**
	 * Copies the list of the source into a fresh list, so later adds to either collection do not
	 * affect the other, but the Dataobject instances are shared.
	 */
	public Datacollection(Datacollection copy) {
		this.addAll(copy);
	}

	/**
	 * Gets the value of the dataobjects property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the dataobjects property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDataobjects().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Dataobject }
	 * 
	 * 
	 */
	public List<Dataobject> getDataobjects() {
		// Every list operation goes through this getter, so the list is never null for callers
		// even after deserialization left the field null.
		if (dataobjects == null) {
			if (this.size != null) {
				dataobjects = new ArrayList<Dataobject>(size.intValue());
			} else {
				dataobjects = new ArrayList<Dataobject>();
			}
		}
		return this.dataobjects;
	}

	/**
	 * Gets the value of the summary property.
	 * 
	 * @return possible object is {@link Dataobject }
	 * 
	 */
	public Dataobject getSummary() {
		return summary;
	}

	/**
	 * Sets the value of the summary property.
	 * 
	 * @param summary allowed object is {@link Dataobject }
	 * 
	 */
	public void setSummary(Dataobject summary) {
		this.summary = summary;
	}

	/**
	 * Gets the value of the childrenProperty property.
	 * 
	 * @return - possible object is {@link String}
	 */
	public String getChildrenProperty() {
		return childrenProperty;
	}

	/**
	 * Sets the value of the childrenProperty property.
	 * 
	 * @param - allowed object is {@link String}
	 */
	public void setChildrenProperty(String propertyNames) {
		this.childrenProperty = propertyNames;
	}

	/**
	 * Gets the value of the info property.
	 * 
	 * @return - possible object is {@link String}
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * Sets the value of the info property.
	 * 
	 * @param - allowed object is {@link String}
	 */
	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Returns the element count, not the capacity hint stored in the size field.
	 */
	public int size() {
		return getDataobjects().size();
	}

	@Override
	public Iterator<Dataobject> iterator() {
		return getDataobjects().iterator();
	}

	/**
	 * add {@link Dataobject} at the end of the list
	 * 
	 * @param item
	 * @return
	 */
	public Datacollection add(Dataobject item) {
		getDataobjects().add(item);
		return this;
	}

	/**
	 * add {@link Dataobject} at a specific position
	 * 
	 * @param index
	 * @param item
	 */
	public void add(int index, Dataobject item) {
		getDataobjects().add(index, item);
	}

	/**
	 * Adding a collection to itself doubles its contents, since ArrayList.addAll copies the
	 * argument array first.
	 */
	public Datacollection addAll(Datacollection set) {
		getDataobjects().addAll(set.getDataobjects());
		return this;
	}

	public void addAll(Set<Dataobject> set) {
		getDataobjects().addAll(set);
	}

	public Datacollection addAll(int index, Datacollection set) {
		getDataobjects().addAll(index, set.getDataobjects());
		return this;
	}

	public Datacollection addAll(List<Dataobject> list) {
		getDataobjects().addAll(list);
		return this;
	}

	/**
	 * Both remove overloads exist; an int argument removes by position, any boxed or object
	 * argument removes by equality.
	 */
	public Dataobject remove(int index) {
		return getDataobjects().remove(index);
	}

	public boolean remove(Object dataobject) {
		return getDataobjects().remove(dataobject);
	}

	public Dataobject get(int index) {
		return getDataobjects().get(index);
	}

	public boolean isEmpty() {
		return getDataobjects().isEmpty();
	}

	public void clear() {
		getDataobjects().clear();
	}

	/**
	 * Copy the portion of this list between the specified fromIndex, inclusive, and
	 * toIndex, exclusive, into a new collection.
	 * 
	 * @param fromIndex
	 * @param toIndex
	 * @return
	 */
	public Datacollection subList(int fromIndex, int toIndex) {
		// The list view from subList is copied at once, so the result stays valid when this
		// collection is later changed; invalid bounds throw IndexOutOfBoundsException. For example
		// subList(1, 3) on five items yields a collection of two.
		List<Dataobject> sublist = getDataobjects().subList(fromIndex, toIndex);
		return new Datacollection(sublist.size()).addAll(sublist);
	}
}
