/*
 * Declares the create, read, update and delete operations that each request authoring
 * implementation provides. ENOXSourcingRequestFactory builds instances reflectively with
 * newInstance, so implementations need an accessible no-argument constructor.
 */
package com.lanvebex.enovia.dssourcing.partrequest.interfaces;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Interface for the request authoring implementations
 */

public interface ENOXSourcingRequestInt {
	
	public abstract List<Dataobject> create(Context context, ServiceParameters serviceParameters, Map<String, String> inputData) throws FoundationException, MatrixException;

	public abstract List<Dataobject> getInfo(Context context, ServiceParameters serviceParameters) throws FoundationException;

	public abstract List<Dataobject> getAll(Context context, ServiceParameters serviceParameters) throws FoundationException;

	/**
	 * Unlike create, update returns a single data object rather than a list, and delete receives
	 * the whole data object instead of an id.
	 */
	public abstract Dataobject update(Context context, ServiceParameters serviceParameters, Map<String, String> inputData) throws FoundationException, MatrixException;

	public abstract void delete(Context context, Dataobject data) throws FoundationException;

	

	
}
