/*
 * Decides on each read whether a route's attributes may be edited: checkAttributesForRead passes
 * the object's physical id to EditPropertiesRouteImp.canModifyRouteAttributes and, if that returns
 * false, makes every attribute in the map read-only. The commit check returns no notification.
 */
package com.lanvebex.enovia.route;

import com.lanvebex.properties.itf.AttributeElementAbstract;
import com.lanvebex.properties.itf.ENOPropertiesModelerAbstract;
import com.lanvebex.properties.itf.ENOUObjectItf;
import com.lanvebex.properties.models.NotificationBase;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class EditPropertiesRouteModeler extends ENOPropertiesModelerAbstract {

	/**
	 * EditPropertiesRouteImp writes its trace messages through this same logger.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("Route");

	public boolean commitIsManaged() {
		return false;
	}

	@Override
	public NotificationBase checkAttributesForCommit(Context ctx, ENOUObjectItf occur,
			Map<String, AttributeElementAbstract> attributeElement) {
		return null;
	}

	@Override
	public NotificationBase checkAttributesForRead(Context ctx, ENOUObjectItf occur,
			Map<String, AttributeElementAbstract> attributeElement) {
		
		// canModifyRouteAttributes returns false on any exception, so a failed lookup locks every
		// attribute.
		boolean isEditable = EditPropertiesRouteImp.canModifyRouteAttributes(ctx, occur.getPhysicalId(ctx));
		if (!isEditable) {
			for (Map.Entry<String, AttributeElementAbstract> e : attributeElement.entrySet()) {
				String attributeName = e.getKey();
				_log.trace("attributeName : {}", attributeName);
				AttributeElementAbstract attribute = e.getValue();
				attribute.setReadOnly(true);
			}
		}
		return null;
	}

	
}
