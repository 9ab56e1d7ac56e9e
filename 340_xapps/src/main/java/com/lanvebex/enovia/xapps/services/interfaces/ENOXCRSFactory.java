/*
 * Chooses the IENOXCRS implementation that services call. A static initializer reads the service
 * package from configuration and scans it for implementations. If exactly one is found, it creates
 * that one. Otherwise it builds one instance for each configuration key, using the class name the
 * key names. The context-aware getXCRS asks the corpus registry for the modeler of the context's
 * version. The older getXCRS uses the single instance, or else chooses from the map.
 */
package com.lanvebex.enovia.xapps.services.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;

public class ENOXCRSFactory {

	/**
	 * Set once by the static initializer. If reading the configuration fails, it stays empty.
	 */
	private static String _crsServicePackage = "";

	private static Map<String, IENOXCRS> _mapxCRSForODT = new HashMap<>();

	static private IENOXCRS _xCRS = null;

	static {
		
		ENOInternalResourceHandler ir = new ENOInternalResourceHandler();
		String key = "ServicePackage";
		try {
			_crsServicePackage = ir.getConfiguration(key);
		} catch (ENOXException e) {
			e.printStackTrace();
		}

		////// Getting all classes implementing IENOXCRS
		Reflections reflections = new Reflections(new ConfigurationBuilder().setUrls(
				ClasspathHelper.forPackage(_crsServicePackage, new ClassLoader[0])));
		Set<Class<? extends IENOXCRS>> crsClasses = reflections.getSubTypesOf(IENOXCRS.class);
		
		// With zero implementations, as with several, the code takes the configuration branch, so
		// _xCRS stays null.
		boolean isSingleCRS = crsClasses.size() == 1;

		if(isSingleCRS){
			try {
					_xCRS = (IENOXCRS) crsClasses.iterator().next().getDeclaredConstructor().newInstance();
					
				} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
						| InvocationTargetException | NoSuchMethodException | SecurityException e) {
					e.printStackTrace();
			}
		} else {
			//Get Configuration keys deployed from the properties
			Set <String> CRSTypes = ir.getConfigurationKeySet();
			for (String CRSType : CRSTypes) {
				// Skips the "ServicePackage" key itself. Each other key maps a CRS name to a class
				// name inside the service package. A class that fails to load or construct is
				// printed and left out of the map.
				if (!CRSType.equals(key)) {
					try {
							_mapxCRSForODT.put(CRSType.toString(), 				
								(IENOXCRS) Class.forName(_crsServicePackage+"."+ir.getConfiguration(CRSType))
								.getDeclaredConstructor().newInstance());
						} catch (InstantiationException | IllegalAccessException | ClassNotFoundException | ENOXException | IllegalArgumentException
								| InvocationTargetException | NoSuchMethodException | SecurityException e) {
							e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * Read the 'CRS_SERVICE' env var to select the service
	 * @return
	 * @throws ENOXException
	 */
	@Deprecated
	public static IENOXCRS getXCRS() throws ENOXException {
		IENOXCRS CRS = _xCRS;
		
		// Only a null single instance leads to the map lookup.
		if (_xCRS == null) {
			//When multiple CRS -Parse OS environment for selected modeler
			String selectedCRS = System.getenv("CRS_SERVICE");
			// If CRS_SERVICE is unset, empty or not a map key, the "3DSpace" entry is used. If
			// that key was never configured, null is returned.
			if (!ENOXMiscTools.isNullOrEmpty(selectedCRS) && _mapxCRSForODT.containsKey(selectedCRS)) {
			
				CRS = _mapxCRSForODT.get(selectedCRS);
			}else {
				CRS = _mapxCRSForODT.get("3DSpace") ;
			}
		}
		
		return CRS;
	}
	
	/**
	 * returned the correct CRS according to the corpus
	 * @param context
	 * @return
	 * @throws ENOXException
	 */
	public static IENOXCRS getXCRS(ENOXContext context) throws ENOXException {
		IENOXCRS CRS = null;

		// A null context or an empty corpus name falls back to the context-free selection.
		if (context == null || ENOXMiscTools.isNullOrEmpty(context.getCorpusName())) {
			//corpus is not defined
			CRS = getXCRS();
		} else {
			CRS = ENOCorpusRegistryManager.getRegistryManager().getCorpusRegistry(context.getCorpusName()).getModeler(context.getVersion()).getxCRS();
		}
		return CRS;
	}
}
