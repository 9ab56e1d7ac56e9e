package com.lanvebex.enovia.xapps.fl.sad.V1.openness;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfo;
import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;
import com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIForm;

import java.util.List;

import javax.json.JsonObject;

import matrix.db.Context;

/**
 * Openness for logical reference (building parts) creation implementations.
 */
public interface IdsflLogicalReferenceCreate extends IdsflSingleImplementation {
	/**
	 * get input fields for the business object type
	 * 
	 * @param context     matrix context
	 * @param bizTypeName business object type for which input fields are requested
	 * 
	 * @return input fields customization. If no fields specific to object type needed, simply return null
	 * @throws ENOXException exception raised during execution
	 */
	public CustomizationUIForm getCustomFields(Context context, String bizTypeName) throws ENOXException;
	
	/**
	 * Post processing after creation of a logical reference for a specific type. 
	 * 
	 * @param context     matrix context
	 * @param id The id of the created logical reference (building part)
	 * @param policy The policy of id
	 * @param createInfo The creation information coming from the UI.
	 * @throws ENOXException exception raised during execution
	 */
	public void createLogicalReferencePostProcess(Context context, String id, String policy, JsonObject createInfo) throws ENOXException;
	
	
	/**
	 * Post processing after creation of multiple logical references from architecture diagram
	 * 
	 * @param context     matrix context
	 * @param id The id of the created logcial reference (building part)
	 * @param policy The policy of id
	 * @param archNumbers The architecture numbers coming from the UI.
	 * @throws ENOXException exception raised during execution
	 */
	public void createLogicalReferencesFromDiagramPostProcess(Context context, String id, String policy, List<ArchitectureNumberInfo> archNumbers) throws ENOXException;

}
