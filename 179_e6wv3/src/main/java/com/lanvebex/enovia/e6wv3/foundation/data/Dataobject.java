package com.lanvebex.enovia.e6wv3.foundation.data;

import java.io.Serializable;

/**
 * JAXB Data Object
 * 
 *
 */
@SuppressWarnings({ "javadoc" })
public class Dataobject implements Serializable {

	private static final long serialVersionUID = 12345L;

	protected String id;
	protected String service;
	protected String tenant;
	protected String type;
	protected String identifier;
	protected String source;
	protected String relativePath;
	protected String relId;
	protected String tempId;
	protected String cestamp;
	protected UpdateActions updateAction;
	protected Boolean updateSuccessful;
	protected String updateMessage;
	// Both maps are created lazily by their getters; getDataelements(false) is the only way to
	// read the field without creating it.
	protected DataelementMap dataelements;
	protected RelateddataMap relateddata;
	protected Dataobject parent;

	public Dataobject() {
	}

	public Dataobject(String id) {
		this.setId(id);
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param id allowed object is {@link String }
	 * 
	 */
	public Dataobject setId(String id) {
		this.id = id;
		return this;
	}

	/**
	 * Gets the value of the service property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getService() {
		return service;
	}

	/**
	 * Sets the value of the service property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setService(String value) {
		this.service = value;
	}

	/**
	 * Gets the value of the tenant property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTenant() {
		return tenant;
	}

	/**
	 * Sets the value of the tenant property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setTenant(String value) {
		this.tenant = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the identifier property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Sets the value of the identifier property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdentifier(String value) {
		this.identifier = value;
	}

	/**
	 * Gets the value of the source property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSource() {
		return source;
	}

	/**
	 * Sets the value of the source property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSource(String value) {
		this.source = value;
	}

	/**
	 * Gets the value of the relativePath property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelativePath() {
		return relativePath;
	}

	/**
	 * Sets the value of the relativePath property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setRelativePath(String value) {
		this.relativePath = value;
	}

	/**
	 * Gets the value of the relId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelId() {
		return relId;
	}

	/**
	 * Sets the value of the relId property.
	 * 
	 * @param relId allowed object is {@link String }
	 * 
	 */
	public Dataobject setRelId(String relId) {
		this.relId = relId;
		return this;
	}

	/**
	 * Gets the value of the tempId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTempId() {
		return tempId;
	}

	/**
	 * Sets the value of the tempId property.
	 * 
	 * @param tempId allowed object is {@link String }
	 * 
	 */
	public Dataobject setTempId(String tempId) {
		this.tempId = tempId;
		return this;
	}

	/**
	 * Gets the value of the cestamp property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCestamp() {
		return cestamp;
	}

	/**
	 * Sets the value of the cestamp property.
	 * 
	 * @param cestamp allowed object is {@link String }
	 * 
	 */
	public void setCestamp(String cestamp) {
		this.cestamp = cestamp;
	}

	/**
	 * Gets the value of the updateAction property.
	 * 
	 * @return possible object is {@link UpdateActions }
	 * 
	 */
	public UpdateActions getUpdateAction() {
		return updateAction;
	}

	/**
	 * Sets the value of the updateAction property.
	 * 
	 * @param value allowed object is {@link UpdateActions }
	 * 
	 */
	public void setUpdateAction(UpdateActions value) {
		this.updateAction = value;
	}

	/**
	 * Gets the value of the updateSuccessful property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isUpdateSuccessful() {
		return updateSuccessful;
	}

	/**
	 * Sets the value of the updateSuccessful property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setUpdateSuccessful(Boolean value) {
		this.updateSuccessful = value;
	}

	/**
	 * Gets the value of the updateMessage property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUpdateMessage() {
		return updateMessage;
	}

	/**
	 * Sets the value of the updateMessage property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setUpdateMessage(String value) {
		this.updateMessage = value;
	}

	/**
	 * Gets the value of the dataelements property, creating it if missing.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live map, not a snapshot.
	 * Therefore any modification you make to the returned map will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to put a new Item, do as follows:
	 * 
	 * <pre>
	 * getDataelements().put("field", "value");
	 * </pre>
	 * 
	 * 
	 */
	public DataelementMap getDataelements() {
		return getDataelements(true);
	}

	// With create false this may return null, which lets callers test for absence without adding
	// an empty map.
	public DataelementMap getDataelements(boolean create) {
		if ((dataelements == null) && create) {
			dataelements = new DataelementMap();
			this.setDataelements(dataelements);
		}
		return dataelements;
	}

	public void setDataelements(DataelementMap map) {
		this.dataelements = map;
	}

	/**
	 * Gets the value of the relateddata property, creating it if missing.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live map, not a snapshot.
	 * Therefore any modification you make to the returned map will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to put a new item, do as follows:
	 * 
	 * <pre>
	 * getRelateddata().put("key", datacollection);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the map {@link Datacollection }
	 * 
	 * 
	 */
	public RelateddataMap getRelateddata() {
		// Creating the map here means every getRelated and addRelated call leaves a non-null map
		// behind, even for read-only lookups.
		if (relateddata == null) {
			this.relateddata = new RelateddataMap();
			this.setRelateddata(relateddata);
		}
		return relateddata;
	}

	public void setRelateddata(RelateddataMap map) {
		this.relateddata = map;
	}

	public Dataobject getParent() {
		return parent;
	}

	public Dataobject setParent(Dataobject parent) {
		this.parent = parent;
		return this;
	}

	/**
	 * Gets the value of the Datacollections for a given relation name
	 * 
	 * @return possible object is {@link Datacollection }
	 * 
	 */
	public Datacollection getRelated(String relationName) {
		// Uses the creating lookup, so asking for an unknown relation name adds an empty
		// Datacollection under that name.
		return getRelateddata().get(relationName);
	}

	// With create false an unknown relation name returns null and the map is left unchanged.
	public Datacollection getRelated(String relationName, boolean create) {
		return getRelateddata().get(relationName, create);
	}
	/**
	 * Add the relDataObject to the collection BUT do not set the relationname in
	 * relativePath
	 * 
	 * @param relationName
	 * @param relDataObject
	 */
	public Dataobject addRelated(String relationName, Dataobject relDataObject) {
		// The relation collection is created if missing, but a null relation name returns null
		// from the lookup and the add throws NullPointerException.
		getRelateddata().get(relationName).add(relDataObject);
		return relDataObject;
	}
	/**
	 * Add the relDataObject to the collection BUT do not set the relationname in
	 * relativePath
	 * 
	 * @param index
	 * @param relationName
	 * @param relDataObject
	 */
	public Dataobject addRelated(String relationName, int index, Dataobject relDataObject) {
		// The index must lie between 0 and the current size of the relation collection; a newly
		// created collection accepts only 0.
		getRelateddata().get(relationName).add(index, relDataObject);
		return relDataObject;
	}

	/**
	 * Adds all the dataobjects in the related datacollection
	 * 
	 * @param index
	 * @param relationName
	 * @param relDataCollection
	 * 
	 */
	public void addRelated(int index, String relationName, Datacollection relDataCollection) {
		// Null name or collection is silently ignored. For a new relation the collection is copied
		// instead of stored, so the caller's collection is not aliased.
		if ((relDataCollection != null) && (relationName != null)) {
			RelateddataMap relatedDataMap = getRelateddata();
			if (relatedDataMap.containsKey(relationName)) {
				// The index applies only when the relation already exists; for a new relation it
				// is ignored and the items are copied in their original order.
				relatedDataMap.get(relationName).addAll(index, relDataCollection);
			} else {
				relatedDataMap.put(relationName, new Datacollection(relDataCollection));
			}
		}
	}
	/**
	 * Adds all the dataobjects in the related datacollection
	 * 
	 * @param relationName
	 * @param relDataCollection
	 * 
	 */
	public void addRelated(String relationName, Datacollection relDataCollection) {
		if ((relDataCollection != null) && (relationName != null)) {
			RelateddataMap relatedDataMap = getRelateddata();
			if (relatedDataMap.containsKey(relationName)) {
				relatedDataMap.get(relationName).addAll(relDataCollection);
			} else {
				relatedDataMap.put(relationName, new Datacollection(relDataCollection));
			}
		}
	}

	/**
	 * Remove the relDataObject from the collection
	 * 
	 * @param relationName
	 * @param relDataObject
	 * @return true if the object was removed
	 */
	public boolean removeRelated(String relationName, Dataobject relDataObject) {
		// A missing relation is created empty before the remove, so the call returns false but
		// leaves an empty entry behind.
		return getRelateddata().get(relationName).remove(relDataObject);
	}

	// Stores the caller's collection as is, replacing any existing one, so later changes by the
	// caller show up here; null is stored as a value.
	public void putRelated(String relationName, Datacollection relDataCollection) {
		getRelateddata().put(relationName, relDataCollection);
	}

	/**
	 * Convenience method to get the value of a data element as a StringElements
	 * 
	 * @param name - the name of the data element
	 * @return the value of the data element as @see {@link StringElements}. Never
	 *         null but can be an empty {@link StringElements}
	 */
	public StringElements getAsStringElements(String name) {
		return getDataelements().getAsStringElements(name);
	}

	/**
	 * Convenience method to get the value of a data element as a StringElements
	 * 
	 * @param select - the name of the data element
	 * @return the value of the data element as @see {@link StringElements}. Never
	 *         null but can be an empty {@link StringElements}
	 */
	public StringElements getAsStringElements(Select select) {
		return getAsStringElements(select.getName());
	}

	/**
	 * Convenience method to get the value of a data element as a StringElements and
	 * remove it
	 * 
	 * @param name - the name of the data element
	 * @return the value of the data element as @see {@link StringElements}. Never
	 *         null but can be an empty {@link StringElements}
	 */
	public StringElements removeAsStringElements(String name) {
		StringElements stringValue = getDataelements().getAsStringElements(name);
		getDataelements().remove(name);
		return stringValue;
	}

	/**
	 * Convenience method to get the value of a data element as a StringElements and
	 * remove it
	 * 
	 * @param select - the name of the data element
	 * @return the value of the data element as @see {@link StringElements}. Never
	 *         null but can be an empty {@link StringElements}
	 */
	public StringElements removeAsStringElements(Select select) {
		return removeAsStringElements(select.getName());
	}

	/**
	 * Convenience method to get the value of a data element as a String
	 * 
	 * @param name - the name of the data element
	 * @return the value of the data element as @see {@link String}. Can be null
	 */
	public String getAsString(String name) {
		return getDataelements().getAsString(name);
	}

	/**
	 * Convenience method to get the value of a data element as a String
	 * 
	 * @param select - the name of the data element
	 * @return the value of the data element as @see {@link String}. Can be null
	 */
	public String getAsString(Select select) {
		return getAsString(select.getName());
	}

	public Dataobject setDataelementValue(String name, String value) {
		getDataelements().put(name, value);
		return this;
	}

	public Dataobject setDataelementValue(Select select, String value) {
		getDataelements().put(select.getName(), value);
		return this;
	}

	// The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
	// assignment, not here.
	public <T> T get(String name) {
		return (T) getDataelements().get(name);
	}

	public <T> T get(Select select) {
		return get(select.getName());
	}

	// Removing through this getter creates the data element map if it did not exist.
	public <T> T remove(String name) {
		return (T) getDataelements().remove(name);
	}

	public void put(String name, Object value) {
		getDataelements().put(name, value);
	}

	public void put(Select select, Object value) {
		put(select.getName(), value);
	}
}
