package com.lanvebex.enovia.dssourcing.requesttemplate.interfaces;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Contract for request template services; the factory instantiates implementations reflectively,
 * so each needs a public no-argument constructor.
 */
public interface ENOXSourcingRequestTemplateInt {
	/**
	 * Method to create a request template
	 * @param context
	 * @param serviceParameters
	 * @param headerMap
	 * @return listDataObj containing response of REST Service Call
	 * @throws FoundationException
	 * @throws MatrixException 
	 * @throws UnsupportedEncodingException 
	 */
	public List<Dataobject> create(Context context, ServiceParameters serviceParameters, Map<String, String> headerMap) throws FoundationException, MatrixException, UnsupportedEncodingException; 

	/**
	 * Method to get all request templates
	 * @param context
	 * @param serviceParameters
	 * @return listDataObj containing response of REST Service Call
	 * @throws FoundationException
	 */
	public List<Dataobject> getAll(Context context, ServiceParameters serviceParameters) throws FoundationException;
	
	/**
	 * Method to get information about a request template
	 * @param context
	 * @param serviceParameters
	 * @return
	 * @throws FoundationException
	 */
	public List<Dataobject> getInfo(Context context, ServiceParameters serviceParameters) throws FoundationException;

	/**
	 * Method to update a request template
	 * @param context
	 * @param serviceParameters
	 * @param headerMap
	 * @return
	 * @throws FoundationException
	 * @throws MatrixException
	 */
	public Dataobject update(Context context, ServiceParameters serviceParameters, Map<String, String> headerMap) throws FoundationException, MatrixException;

	/**
	 * Method to delete a request template
	 * @param context
	 * @param dataobject
	 * @throws FoundationException
	 * @throws MatrixException 
	 */
	public void delete(Context context, Dataobject dataobject) throws FoundationException, MatrixException;
}
