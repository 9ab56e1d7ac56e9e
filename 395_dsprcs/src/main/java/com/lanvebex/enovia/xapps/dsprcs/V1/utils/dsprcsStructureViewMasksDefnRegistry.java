package com.lanvebex.enovia.xapps.dsprcs.V1.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.ObjectReferenceUtil;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewMasksDefnRegistry;
import com.lanvebex.delmia.ppr.nav.utils.NavBusUtil;

import java.util.Map;

import matrix.db.Context;

/**
 * This class registers the mask definitions related to the dsprcs corpus
 *
 */ 
public class dsprcsStructureViewMasksDefnRegistry extends StructureViewMasksDefnRegistry
{
	private static final int 	_version 		= 1;
	private static final String _dsprcs 		= "dsprcs";


 
	public dsprcsStructureViewMasksDefnRegistry(Context context) {
		super(context, _version, _dsprcs);	
 	}
	
	@Override
	public void addMasksDefinitions() {
		
		// First set the field definition registry
		setFieldDefinitionRegistry(new dsprcsStructureViewFieldsDefnRegistry());
		//Mask for Default + DETAILS + CONTEXT of URL expand performance
		addMaskDefinition("dsprcs:MfgProcess.ExpandMask.Default", "DSPRCS_EXPAND_MASK_DEFAULT_MASK_DEFN.json");
		addMaskDefinition("dsprcs:MfgProcess.ExpandMask.Default.V1", "DSPRCS_EXPAND_MASK_DEFAULT_MASK_DEFN.json");
		addMaskDefinition("dsprcs:MfgProcess.ExpandMask.Details.V1", "DSPRCS_EXPAND_MASK_DETAILS_V1_MASK_DEFN.json");

		//Mask for ModelView of Structure Performance
		addMaskDefinition("dsprcs:MfgProcessMask.Structure.ModelView.Index", "DSPRCS_STRUCTURE_MODELVIEW_MASK_DEFN.json");
	
		//Mask for Occurrence View of structure Performance
		addMaskDefinition("dsprcs:MfgProcessMask.Structure.OccurrenceView.Index", "DSPRCS_STRUCTURE_OCCVIEW_MASK_DEFN.json");
		
		//Mask for MModel View of structure performance for flat tables
		addMaskDefinition("dsprcs:MfgProcessMask.Structure.ModelView_Flat.Index", "DSPRCS_STRUCTURE_MODELVIEW_FLAT_MASK_DEFN.json");
		
		
		//Mask for ModelView of Structure WKI Performance
		addMaskDefinition("dsprcs:MfgProcessMask.StructureAndWKI.ModelView.Index", "DSPRCS_STRUCTURE_WKI_MODELVIEW_MASK_DEFN.json");
		
		//Mask for Occurrence View of structure WKI Performance
		addMaskDefinition("dsprcs:MfgProcessMask.StructureAndWKI.OccurrenceView.Index", "DSPRCS_STRUCTURE_WKI_OCCVIEW_MASK_DEFN.json");
		
		//Mask for Occurrence View of structure WKI Performance with referenced object
		addMaskDefinition("dsprcs:MfgProcessMask.StructureAndWKI.OccurrenceViewWithReferencedObject.Index", "DSPRCS_STRUCTURE_WKI_OCCVIEW_REFOBJECT_MASK_DEFN.json");
		
		//Mask for Occurrence View of structure WKIGroup 
		addMaskDefinition("dsprcs:MfgProcessMask.StructureAndWKIGroup.OccurrenceView.Index", "DSPRCS_STRUCTURE_WKIGROUP_OCCVIEW_MASK_DEFN.json");
	
	}

	@Override
	/**
	 * Returns the properties of the referenced object.
	 * For a connection object, the object id is first resolved from its physical id.
	 * Returns null if the lookup fails.
	 */
	public Map<String, Object> getReferencedObject(Context ctx, String attrName,String strnextObjPid, String objectId) throws Exception {
		try {
			 
			// An id that is not a bus object is treated as a connection, and the object id passed
			// in is replaced by the one resolved from its physical id.
			if(! NavBusUtil.isNavBusObject(ctx, strnextObjPid))
				objectId = NavBusUtil.getFromPhysicalIdForConnectionObject(ctx, strnextObjPid);
				
			return ObjectReferenceUtil.getReferencedObjectProperties(ctx, attrName, strnextObjPid, objectId);
		} catch (Exception e) {
			// Every lookup failure is swallowed after its stack trace is printed, so callers must
			// handle a null result rather than an exception.
			e.printStackTrace();
		}
		return null;
	} 
  }
