/*
 * Specializes a request template service for component request templates. getAll and create each
 * pick the component template type and request template policy and pass them to the parent's
 * overloads. Before delegating, create fills the params map with every allowed value for two
 * multi-value attributes, with commas rewritten to the service value separator.
 */
package com.lanvebex.enovia.dssourcing.services.implementations;

import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ENOXSourcingSRCComponentRequestTemplate extends ENOXSourcingSRCRequestTemplate {

	@Override
	public List<Dataobject> getAll(Context context, ServiceParameters params) throws FoundationException {

		String searchType = ENOComponentSourcingConstants.TYPE_SRCCOMPONENTREQUESTTEMPLATE;
		String policyName = ENOComponentSourcingConstants.POLICY_REQUEST_TEMPLATE;

		return (super.getAll(context, params, searchType, policyName));
	}
	
	@Override
	public List<Dataobject> create(Context context, ServiceParameters serviceParameters, Map<String, String> params)
			throws FoundationException, MatrixException, UnsupportedEncodingException
	{
		String sourcingType         = ENOComponentSourcingConstants.TYPE_SRCCOMPONENTREQUESTTEMPLATE;
		String sourcingPolicyName   = ENOComponentSourcingConstants.POLICY_REQUEST_TEMPLATE;

		// Set all values to the "Has Answer Items" and "Supported in Process Items" attributes
		String sKeyValue = ENOComponentSourcingConstants.HAS_ANSWER_ITEMS_ALL_VALUES;

		// Only a comma-separated list is rewritten; a single value without commas is stored
		// unchanged.
		if (sKeyValue.contains(",")) {
			sKeyValue = sKeyValue.replace(",", ServiceConstants.VALUE_SEPARATOR);
		}

		// put replaces any value the caller gave for this key and changes the caller's map in
		// place.
		params.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_HASANSWERITEMS, sKeyValue);

		sKeyValue = ENOComponentSourcingConstants.SUPPORTED_IN_PROCESS_ITEMS_ALL_VALUES;

		if (sKeyValue.contains(",")) {
			sKeyValue = sKeyValue.replace(",", ServiceConstants.VALUE_SEPARATOR);
		}

		params.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_SUPPORTEDINPROCESSITEMS, sKeyValue);

		// Object data comes from the data collection in serviceParameters, and params carries the
		// attribute values set above.
		return super.create(context, serviceParameters, sourcingType, sourcingPolicyName, serviceParameters.getDatacollection(), params);
	}

}
