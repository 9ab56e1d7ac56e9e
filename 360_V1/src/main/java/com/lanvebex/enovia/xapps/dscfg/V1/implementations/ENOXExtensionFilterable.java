/*
 * An extension that accepts every object and ignores the attributes it is given: both methods only
 * write a trace line.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXExtension;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import java.util.Map;

public class ENOXExtensionFilterable  implements IENOXExtension {

	@Override
	public void setAttributes(ENOXContext cxt, String businessObjectType, String businessObjectPhysicalid,
			Map<String, Object> args) throws ENOXException {
		// Has no effect on the object; it only writes a trace line.
		ConfigTrace.Trace("CONFIG_TRACES", "<======= ENOXExtensionFilterable::setAttributes =======>");
	}

	@Override
	public boolean hasExtension(ENOXContext cxt, String businessObjectType, String identifier) throws ENOXException {
		ConfigTrace.Trace("CONFIG_TRACES", "<======= ENOXExtensionFilterable::hasExtension =======>");
		// Always reports the extension as applicable.
		return true;
	}

}
