/*
 * Creates a 3D part from JSON input. PLMAttributeHandler supplies the class type, the attribute
 * table and the extensions derived from the input and the identifier. create3DPartFromType runs
 * between beginUserfact and endUserfact, and the elapsed time is logged at trace level.
 */
package com.lanvebex.enovia.xapps.dseng.V1.implementations;

import com.lanvebex.enovia.xapps.dseng.interfaces.IdsengFactory;
import com.lanvebex.enovia.xapps.services.ER.implementations.util.PLMAttributeHandler;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;

import jakarta.json.JsonObject;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsengEngItemPartModelImpl implements IdsengFactory{
	private static final XLogger _log = XLoggerFactory.getXLogger(dsengEngItemPartModelImpl.class);
	
	@Override
	public INavBusObject createItem(Context iContext, JsonObject iEngItemJsonObject, String strEngItemIdentifier) throws Exception {

		_log.entry("dsengEngItemPartModelImpl.createItem");
		// Calling toString here requires strEngItemIdentifier to be non-null.
		_log.debug("inputs : {} corpus : {}", iEngItemJsonObject, strEngItemIdentifier.toString());
		long startTime = System.currentTimeMillis();
		PLMAttributeHandler phAttOperations = new PLMAttributeHandler(iContext, iEngItemJsonObject,
				strEngItemIdentifier);

		IPLMDictionaryPublicClassItf IPLMDictionaryPublicClassItf = phAttOperations.getClassType();

		Hashtable iAttrMap = phAttOperations.getAttributeList();

		List extensionProxies = phAttOperations.getExtensionList();

		LWCServices.beginUserfact(iContext, "MODIFY", "");

		INavBusObject item = null;
		// The part is built from the class type, extensions and attribute map, and the four
		// trailing arguments are null.
		item = ProductBrowseProvider.get3DPartFactory().create3DPartFromType(iContext, IPLMDictionaryPublicClassItf,
				extensionProxies, iAttrMap, null, null, null, null);

		LWCServices.endUserfact(iContext);
		long endTime = System.currentTimeMillis();

		_log.trace("end dsengEngItemModelImpl.createEngItems in {} milliseconds", endTime - startTime);
		return item;
	}

}
