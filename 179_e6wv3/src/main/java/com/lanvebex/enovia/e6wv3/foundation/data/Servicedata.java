package com.lanvebex.enovia.e6wv3.foundation.data;

import com.lanvebex.enovia.e6wv3.foundation.jaxb.Label;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ServiceItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The payload of a service request and of its answer: the data objects, an optional summary object, the
 * definitions asked for ($definition) and the outcome (success, status code, messages). Status and
 * messages are boxed, so an answer leaves out what was never set. The start time is the request's, for
 * the timing trace.
 */
@SuppressWarnings("javadoc")
public class Servicedata implements Serializable {

	/**
	 * The value is fixed so serialized payloads stay compatible. Changing it makes earlier
	 * serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 12345L;

	protected Label label;
	protected Datacollection data;
	protected Dataobject summary;
	/**
	 * Calling a collection getter turns a null field into an empty collection, so code reading the
	 * field directly sees null where a getter would see empty.
	 */
	protected List<ServiceItem> definition;
	// Names of the related data written as one object instead of an array, and of the structured
	// services (those that always carry their children), copied from the service definition.
	protected StringElements singleCardinality;
	protected StringElements structured;
	protected Boolean success;
	protected Integer statusCode;
	protected String info;
	protected String error;
	protected String internalError;
	// Renames the data array of the answer; null keeps "data".
	protected String dataCollectionName;
	// Names the summary object of the answer; null keeps "summary", an empty name merges it into the root.
	protected String summaryObjectName;
	/**
	 * startTime is primitive, so it reads 0 until set, and a zero start time cannot be told apart
	 * from an unset one.
	 */
	protected long startTime;

	public Label getLabel() {
		return label;
	}

	public void setLabel(Label value) {
		this.label = value;
	}

	// The collection getters create their collection on first access and never return null; callers
	// add to the live collection.
	public Datacollection getData() {
		if (data == null) {
			data = new Datacollection();
		}
		return data;
	}

	/**
	 * Unlike the collection getters, this returns null until a summary is set.
	 */
	public Dataobject getSummary() {
		return summary;
	}

	public void setSummary(Dataobject value) {
		this.summary = value;
	}

	public List<ServiceItem> getDefinition() {
		if (definition == null) {
			definition = new ArrayList<ServiceItem>();
		}
		return definition;
	}

	public StringElements getSingleCardinality() {
		if (singleCardinality == null) {
			singleCardinality = new StringElements();
		}
		return singleCardinality;
	}

	public StringElements getStructured() {
		if (structured == null) {
			structured = new StringElements();
		}
		return structured;
	}

	/**
	 * Null means never set, which is distinct from false. Unboxing it unchecked throws
	 * NullPointerException.
	 */
	public Boolean isSuccess() {
		return success;
	}

	public void setSuccess(Boolean value) {
		this.success = value;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer value) {
		this.statusCode = value;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String value) {
		this.info = value;
	}

	public String getError() {
		return error;
	}

	public void setError(String value) {
		this.error = value;
	}

	public String getInternalError() {
		return internalError;
	}

	public void setInternalError(String value) {
		this.internalError = value;
	}

	public String getDataCollectionName() {
		return dataCollectionName;
	}

	public void setDataCollectionName(String value) {
		this.dataCollectionName = value;
	}

	public String getSummaryObjectName() {
		return summaryObjectName;
	}

	public void setSummaryObjectName(String value) {
		this.summaryObjectName = value;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
