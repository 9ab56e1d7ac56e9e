/*
 * Declares one operation that takes a Context, ServiceParameters and Dataobject input and declares
 * no checked exceptions.
 */
package com.lanvebex.enovia.dstdp.interfaces;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import matrix.db.Context;

public interface ENOXPublicationFileImplementation_I1 {
	public void createPublicationInBackground(Context context, ServiceParameters serviceParameters, Dataobject input);
}
