/*
 * Turns a service call into a classification data lookup. It reads the field name from the JPO
 * arguments and optional comma-separated class and attribute lists from the service arguments. It
 * then passes them, with the request's data collection, to ClassificationUtil.
 */
package com.lanvebex.enovia.classification;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;

import java.util.List;

import matrix.db.Context;

public class ClassService implements ServiceConstants {
	public static void getClassificationData(Context context, ServiceParameters serviceParameters) throws FoundationException {
		String fieldName = serviceParameters.getJpoArgs().get("FieldName");

		Datacollection datacollection = serviceParameters.getDatacollection();
		String sAttributes = serviceParameters.getServiceArgs().get("attributes");
		String sClasses = serviceParameters.getServiceArgs().get("classes");


		// A missing argument is passed on as null rather than split into an empty list, and the
		// same holds for the class list below.
		StringElements attributes = sAttributes != null?StringUtil.splitString(sAttributes, ","):null;

		ClassificationUtil.getClassificationData(context, datacollection, fieldName, sClasses != null?(List) StringUtil.splitString(sClasses, ","):null, (List) attributes);


	}

}
