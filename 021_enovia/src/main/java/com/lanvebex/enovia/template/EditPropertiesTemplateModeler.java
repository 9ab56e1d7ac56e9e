/*
 * Properties modeler for route templates that leaves commit handling out and runs no commit-time
 * checks. On read, it asks EditPropertiesTemplateImp whether the user may edit the template and
 * marks every attribute read-only when the answer is no.
 */
package com.lanvebex.enovia.template;

import com.lanvebex.properties.itf.AttributeElementAbstract;
import com.lanvebex.properties.itf.ENOPropertiesModelerAbstract;
import com.lanvebex.properties.itf.ENOUObjectItf;
import com.lanvebex.properties.models.NotificationBase;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class EditPropertiesTemplateModeler extends ENOPropertiesModelerAbstract{
	
	/**
	 * Logger named "Route"; EditPropertiesTemplateImp also writes through this field.
	 */
	protected static final XLogger  _log    = XLoggerFactory.getXLogger("Route");
	
	
	/**
	 * Returns false, so this modeler does not take over the commit.
	 */
	@Override
	public boolean commitIsManaged() {
		return false;
	}

	@Override
	public NotificationBase checkAttributesForCommit(Context ctx, ENOUObjectItf obj,Map<String, AttributeElementAbstract> phyAttrs) {
		return null;
	}

	@Override
	public NotificationBase checkAttributesForRead(Context ctx, ENOUObjectItf obj,Map<String, AttributeElementAbstract> phyAttrs) {
		// One permission check covers the whole object, so all attributes turn read-only together
		// or all stay as they were.
		if(!EditPropertiesTemplateImp.canModifyTemplateAttributes(ctx,obj.getPhysicalId(ctx))) {
			for (Map.Entry<String, AttributeElementAbstract> entry: phyAttrs.entrySet()) { 
				String attributeName = entry.getKey();
				_log.trace("attributeName : {}",attributeName);
				entry.getValue().setReadOnly(true);
			}
		}
		// Returns no notification in either case; the only effect is the read-only flags.
		return null;
	}
}
