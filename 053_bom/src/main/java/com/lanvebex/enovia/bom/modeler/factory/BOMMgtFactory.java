package com.lanvebex.enovia.bom.modeler.factory;

import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.impl.EBOMService;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This is the Factory class that provides methods for instantiating the
 * service object based on the given configuration.
 */
public class BOMMgtFactory {
	
	private static IBOMService getEBOMService(matrix.db.Context context, Map<String,String> paramMap) throws BOMMgtException, matrix.util.MatrixException {
		
		return new EBOMService(context,paramMap);

	}

	@SuppressWarnings({ "rawtypes", "unchecked", "deprecation" })
	private static IBOMService getConfigBOMService(matrix.db.Context context, Map<String,String> paramMap) throws BOMMgtException, matrix.util.MatrixException, java.lang.Exception {

		// The class is loaded by name at run time, so this module has no compile-time tie to it; a
		// missing class fails here as ClassNotFoundException.
		Class configServiceClass = Class.forName("com.calnera.apps.unresolvedebom.ConfigBOMService");
		// The target class must have a public constructor taking exactly (Context, Map), or
		// getConstructor throws NoSuchMethodException.
		java.lang.reflect.Constructor configServiceConst = configServiceClass.getConstructor(new Class [] { matrix.db.Context.class, Map.class });
		IBOMService configBOMService = (IBOMService) configServiceConst.newInstance(new Object[]{context, paramMap});
		
		return configBOMService;
	}

	/**
	 * Returns the instances of BOMService that is responsible to execute BOM
	 * specific operations.
	 * 
	 * @param context
	 * @param parentPartId 
	 * @param withChild if set to true then the connectionId where the parentPartId is the child will be added to the map.
	 * @return IBOMService, BOM 
	 * @throws matrix.util.MatrixException
	 */
	@SuppressWarnings("unchecked")
	public static IBOMService getBOMService(Context context, String parentPartId, boolean withChild) throws matrix.util.MatrixException {
		try {
		    Map<String,String> ids = new HashMap<>();
		    ids.put("ParentId", parentPartId);
		    if(withChild) {
		        // Here parentPartId is taken as a connection id, and the whole map is replaced by
		        // the parent and child ids of that connection.
		        ids = BOMMgtKernel.getParentAndChildId(context, parentPartId);
		        // The connection id is stored after the lookup, because the lookup replaced the
		        // map that held only ParentId.
		        ids.put("ConnectionId", parentPartId);
		    }
		    String parentId = ids.get("ParentId");
		    // A configured parent gets the ConfigBOMService and any other part gets the
		    // EBOMService, both built from the same id map.
		    if(IPartService.getInfo(context,parentId).isConfiguredPart())
		    	return getConfigBOMService(context, ids);
		    else
		    	return getEBOMService(context, ids);
		}catch(Exception e) {
		    // Every failure, checked or not, including reflection errors, reaches the caller
		    // wrapped as a MatrixException.
		    throw new MatrixException(e);
		}
	}
}
