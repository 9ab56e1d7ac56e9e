/*
 * Applies link changes for each object in the service parameters' data collection, choosing by the
 * object's update action whether LinkUtil creates, modifies or deletes a link.
 * ServiceDataFunctions.fillLinkUpdates gathers each object's updates into one reused map. When a
 * link is added, the "service" and "uri" entries are taken out of that map, and the entries left
 * over become the link's attributes. The same collection comes back, with new link IDs set on the
 * objects that were added.
 */
package com.lanvebex.enovia.e6wv3.foundation.helper;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.UpdateActions;
import com.lanvebex.enovia.e6wv3.foundation.db.LinkUtil;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.LinkData;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ServiceLink  implements ServiceConstants {
	
	private static final XLogger _logger = XLoggerFactory.getXLogger(ServiceLink.class);

	/**
	 * Update and create new links
	 * @param context
	 * @param serviceContext
	 * @param ld
	 * @return collection of Dataobjects containing link information
	 * @throws FoundationException
	 */
	public static Datacollection linkData(Context context, ServiceParameters serviceContext, LinkData ld) throws FoundationException {
		Datacollection datacol = serviceContext.getDatacollection();
		_logger.debug("link data called.  objects={}", datacol.size());
		
		Map<String, String> attrMap = new HashMap<>();
		
		for (Dataobject data : datacol) {
			// The map is shared across objects, so clearing it keeps one object's entries from
			// reaching the next link.
			attrMap.clear();
			ServiceDataFunctions.fillLinkUpdates(context, data, serviceContext, attrMap);
			
			UpdateActions updateAction = data.getUpdateAction();
			if (UpdateActions.ADD.equals(updateAction)) {
				// A service in the object's updates wins over the one from the link data, and
				// removing it keeps it out of the attributes.
				String service = attrMap.remove("service");
				service = service == null ? ld.getService() : service;
				// The link's owner is the parent object's ID.
				String from = data.getParent().getId();
				String type = ld.getType();
				String to = attrMap.remove("uri");
				String id = LinkUtil.createLink(context, from, type, to, service, attrMap);
				// Objects with any other update action are left unchanged.
				data.setId(id);
			} else if (UpdateActions.MODIFY.equals(updateAction)) {
				LinkUtil.modifyLink(context, data.getId(), attrMap);
			} else if (UpdateActions.REMOVE.equals(updateAction)) {
				LinkUtil.deleteLink(context, data.getId());
			}
		}
		
		return datacol;
	}
}
