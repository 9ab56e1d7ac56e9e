/*
 * Creates an engineering item as a product reference from JSON input. PLMAttributeHandler reads
 * the input and the identifier and derives from them the dictionary class type, the attribute
 * table and the extension list. The reference factory then builds the item inside a MODIFY
 * user-fact bracket. The elapsed time is logged at trace level.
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

public class dsengEngItemModelImpl implements IdsengFactory {
	private static final XLogger _log = XLoggerFactory.getXLogger(dsengEngItemModelImpl.class);
	@Override
	public INavBusObject createItem(Context iContext,final JsonObject iEngItemJsonObject, String strEngItemIdentifier)	throws Exception {
		
		_log.entry("dsengEngItemModelImpl.createItem");
		// strEngItemIdentifier must not be null, because toString is called on it here.
		_log.debug("inputs : {} corpus : {}", iEngItemJsonObject, strEngItemIdentifier.toString());
		long startTime = System.currentTimeMillis();
		PLMAttributeHandler phAttOperations = new PLMAttributeHandler(iContext,iEngItemJsonObject,strEngItemIdentifier);
						
		IPLMDictionaryPublicClassItf IPLMDictionaryPublicClassItf = phAttOperations.getClassType();

		Hashtable iAttrMap = phAttOperations.getAttributeList();
	
		List extensionProxies = phAttOperations.getExtensionList();	
		
		// beginUserfact opens the MODIFY bracket, which endUserfact closes after the create call
		// returns.
		LWCServices.beginUserfact(iContext, "MODIFY", "");

		INavBusObject item = null;
		// Only the class type, extension proxies and attribute map are passed; the other
		// positional arguments are null.
		item = ProductBrowseProvider.getReferenceFactory()
				.createProductReferenceFromType(iContext, null,
						IPLMDictionaryPublicClassItf,
						extensionProxies, iAttrMap, null);
		LWCServices.endUserfact(iContext);
		long endTime = System.currentTimeMillis();
		
		_log.trace("end dsengEngItemModelImpl.createEngItems in {} milliseconds", endTime - startTime);
		return item;

	}
}
