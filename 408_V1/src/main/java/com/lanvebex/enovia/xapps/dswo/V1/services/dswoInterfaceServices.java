/*
 * Collects the dictionary entities that descend from a named interface. getAllChildren looks the
 * interface up in the public dictionary and takes its direct children from getChildren. It then
 * walks the growing list and appends each entry's own children, so deeper levels are included. It
 * returns null when the context or name is null. It returns an empty list when the dictionary or
 * the interface is not found.
 */
package com.lanvebex.enovia.xapps.dswo.V1.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Services thats help to get information about an interface name.
 */

public class dswoInterfaceServices {
	private static final XLogger _log = XLoggerFactory.getXLogger(dswoInterfaceServices.class);

	/**
	 * Return all entities that are in a interface.
	 *
	 * @param context
	 * @param interfaceName
	 * @return IPLMDictionaryPublicEntityItf
	 * @throws Exception
	 */

	public static List<IPLMDictionaryPublicEntityItf> getAllChildren(Context context, String interfaceName) throws Exception {
		_log.info("dswoInterfaceServices::getAllChildren");
		_log.entry(context, interfaceName);
		List<IPLMDictionaryPublicEntityItf> listAllChildren = null;
	
		if ( null != context && null != interfaceName) {
			listAllChildren = new ArrayList<>();
			IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
			if(dico != null) {
				_log.debug("Debug : dico = {}",dico);
				IPLMDictionaryPublicInterfaceItf dicoEntity = dico.getInterface(context, interfaceName);
				_log.debug("Debug : dicoEntity = {}",dicoEntity);
				if( dicoEntity != null) {
	
					List<IPLMDictionaryPublicEntityItf> listChildren = getChildren(context,dicoEntity);
					// The list returned by getChildren becomes the result itself and is extended
					// in place below.
					listAllChildren = listChildren;
	
					// The size is read again on every pass, so entries appended by addAll are
					// visited too. This gives a breadth-first walk, e.g. C1 and C2, then C1's
					// children, then C2's, ending when no new entries are added.
					for(int i=0; i<listAllChildren.size(); i++) {
						IPLMDictionaryPublicEntityItf dicoEntityTMP = listAllChildren.get(i);
						_log.debug("Debug : dicoEntityTMP = {}",dicoEntityTMP.getName());
						_log.debug("Debug : dicoEntityTMP.isCusto = {}",dicoEntityTMP.isCusto(context));
						_log.debug("Debug : dicoEntityTMP.isOOTB = {}",dicoEntityTMP.isOOTB(context));
	
						if(dicoEntityTMP != null) {
							List<IPLMDictionaryPublicEntityItf> listChildren2 = getChildren(context,dicoEntityTMP);
							List<IPLMDictionaryPublicEntityItf> listAllChildren2 = listChildren2;
							listAllChildren.addAll(listAllChildren2);
						}
					}
				}
			}
		}
		return listAllChildren;
	}

	
	/**
	 * Returns the entity's direct children as the dictionary gives them, or null when the context
	 * or the entity is null.
	 */
	private static List<IPLMDictionaryPublicEntityItf> getChildren(Context context, IPLMDictionaryPublicEntityItf ditionaryObject ) throws Exception {
		_log.info("dswoInterfaceServices::getChildren");
		_log.entry(context, ditionaryObject);
		List<IPLMDictionaryPublicEntityItf> listChildren = null;

		if ( null != context && null != ditionaryObject) {
			listChildren = ditionaryObject.getChildren(context);
			_log.debug("Debug : listChildren = {}",listChildren); 
		}
		return listChildren;

	}
}
