package com.lanvebex.enovia.dssrc.caa.requesttemplates;

import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Both overloads of getRequestTemplateInfo return a Datacollection, so callers handle the empty
 * and populated cases the same way.
 */
public class RequestTemplateCAA extends ENOXSourcingCommonBaseImpl {

	/**
	 * Returns an empty collection; used when no object ids are given.
	 */
	public Datacollection getRequestTemplateInfo(Context context, List<Selectable> selectables) {
		// The selectables are ignored; the result has no data objects whatever fields were asked
		// for.
		return new Datacollection();
	}

	/**
	 * This method is used to validate if the object id's passed to the webservice
	 * call
	 * are of valid object type
	 * and return the information for these objects with selectable
	 * 
	 * @param context
	 * @param datacollection  -- contains the list of object ids
	 * @param selectables     -- list of fields to be returned by the webservice
	 * @return Datacollection - returns fields for Request Template from the
	 *         datacollection and its selectable
	 * @throws MatrixException
	 * @throws FoundationException
	 */
	public Datacollection getRequestTemplateInfo(Context context, Datacollection datacollection,
			List<Selectable> selectables) throws FoundationException, MatrixException {

		// Every id is checked before anything is read, so one id of the wrong type fails the whole
		// call and nothing is printed for the others.
		validateComponentRequestObjects(context, datacollection);

		// The selectables pick which fields come back for each id that passed validation.
		return ObjectUtil.print(context, datacollection, null, selectables, false);
	}
	
	/**
	 * This method will check if the incoming elements are objects of type Request
	 * Template
	 * 
	 * @param context
	 * @param datacollection -- contains the list of object ids
	 * @throws MatrixException
	 * @throws FoundationException
	 */
	public void validateComponentRequestObjects(Context context,
			Datacollection datacollection)
			throws FoundationException, MatrixException {

		// An empty collection makes this loop do nothing, so emptiness never raises an error here;
		// the service layer routes that case to the overload that takes no collection.
		for (Dataobject eachRequest : datacollection.getDataobjects()) {
			getApiHelper().validateGivenObjectType(context, eachRequest.getId(),
					ENOComponentSourcingConstants.TYPE_REQUEST_TEMPLATE);
		}
	}
}
