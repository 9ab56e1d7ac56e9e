package com.lanvebex.enovia.dssrc.caa.requesttemplates;

import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class RequestTemplateCAAServices {

	/**
	 * One shared implementation serves every call, so it must not hold per-request state.
	 */
	static RequestTemplateCAA requestTemplateImpl = new RequestTemplateCAA();

private static CommonAPIHelper commonhelper;
	
	/**
	 * The method is synchronized, so concurrent first calls still create only one helper.
	 */
	public synchronized static CommonAPIHelper getCommonhelper() {
		if (commonhelper == null) {
			commonhelper = new CommonAPIHelper();
		}
		return commonhelper;
	}

	/**
	 * This method unpacks the argument from servicehelperservlet and extracts
	 * Service Parameters from Service Parameters the datacollection in send to
	 * impl as per whether the service is called with POST or GET Method if it is
	 * with POST method then datacollection contains the object ids which the
	 * get Request templates are to be derived
	 * 
	 * @param context
	 * @param args - packed parameters
	 * @return
	 * @throws MatrixException
	 * @throws FoundationException
	 */
	public static Datacollection getRequestTemplates(Context context,
			String args[]) throws FoundationException, MatrixException {

		// The args are expected to unpack to ServiceParameters; anything else fails the cast
		// before any work is done.
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

		List<Selectable> selectables = serviceParameters.getSelects();
		Datacollection datacollection = serviceParameters.getDatacollection();
		Datacollection temp = null;

		// The start time is passed to both debug calls so the end message can be tied to this
		// request's start.
		long startTime = getCommonhelper().startDebug(serviceParameters);

		getCommonhelper().debug("Start of getComponentRequests: ", startTime);
		// check if the datacollection is empty if yes then return an empty
		// collection
		if (datacollection.getDataobjects().isEmpty()) {
			temp = requestTemplateImpl.getRequestTemplateInfo(context, selectables);
		}
		// or else populate only the given object ids
		else {
			temp = requestTemplateImpl.getRequestTemplateInfo(context, datacollection, selectables);
		}

		getCommonhelper().debug("End of getComponentRequests: ", startTime);
		return temp;
	}

}
