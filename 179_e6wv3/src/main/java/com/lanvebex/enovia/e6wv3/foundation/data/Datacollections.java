package com.lanvebex.enovia.e6wv3.foundation.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JAXB Data Collections
 * 
 *
 */
@SuppressWarnings("javadoc")
public class Datacollections implements Serializable, Iterable<Datacollection> {

	private static final long serialVersionUID = 12345L;

	/**
	 * Lazily created by its getter so iteration and size never see null.
	 */
	protected List<Datacollection> datacollections;
	protected Dataobject summary;
	protected String info;
	protected String name;
	protected String dataCollectionName;
	protected String summaryObjectName;

	public List<Datacollection> getDatacollections() {
		if (datacollections == null) {
			this.datacollections = new ArrayList<Datacollection>();
		}
		return this.datacollections;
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
	 * Gets the value of the info property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * Sets the value of the info property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setInfo(String value) {
		this.info = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the DataCollectionName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDataCollectionName() {
		return dataCollectionName;
	}

	/**
	 * Sets the value of the DataCollectionName property.
	 * 
	 * @param dataCollectionName allowed object is {@link String }
	 * 
	 */
	public void setDataCollectionName(String dataCollectionName) {
		this.dataCollectionName = dataCollectionName;
	}

	/**
	 * Gets the value of the SummaryObjectName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSummaryObjectName() {
		return summaryObjectName;
	}

	/**
	 * Sets the value of the SummaryObjectName property.
	 * 
	 * @param summaryObjectName allowed object is {@link String }
	 * 
	 */
	public void setSummaryObjectName(String summaryObjectName) {
		this.summaryObjectName = summaryObjectName;
	}

	@Override
	public Iterator<Datacollection> iterator() {
		return getDatacollections().iterator();
	}

	public int size() {
		return getDatacollections().size();
	}

	public Datacollection get(int index) {
		return getDatacollections().get(index);
	}

	public void clear() {
		getDatacollections().clear();
	}

	public boolean isEmpty() {
		return getDatacollections().isEmpty();
	}

	/**
	 * Null items are accepted and later returned as null by get and iteration.
	 */
	public void add(Datacollection item) {
		getDatacollections().add(item);
	}

	/**
	 * Removes by position; an index outside 0 to size minus 1 throws IndexOutOfBoundsException.
	 */
	public void remove(int i) {
		getDatacollections().remove(i);
	}
}
