/*
 * Answers IENOXOpenAPI header file name requests with an empty string for any version.
 */
package com.lanvebex.enovia.xapps.dsfct.V1.implementations;

import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;

public class dsfctOpenAPIImpl implements IENOXOpenAPI {

	@Override
	public String getHeaderFileName(int version) {

		return "";
	}
}
