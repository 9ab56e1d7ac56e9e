/*
 * Flags instances assigned to more than one design space, unless something implementing them has a
 * discipline type. Each instance ID is resolved with RelMQL.getToID, and its design space
 * references come from ZoneManagement. The cue needs at least two references, and then the private
 * helper walks the instances that implement the occurrence and checks their types. The message
 * method lists each space as "name revision" under a count header, and the export method exports
 * all references as zone IDs.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.cues;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueExportInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueMessageInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflDisciplineTypesCriteria;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.fl.sad.util.db.ZoneManagement;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksInput;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksNavigation;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ENOXSpaceAssignmentsCueMultipleAssignments extends ENOXAbstractSpaceAssignmentsCue implements IdsflVisualCue, IdsflDisciplineTypesCriteria {
	/**
	 * Falls back to a fixed English label when the NLS lookup throws ENOXException.
	 */
	@Override
    public String getCueLabel(Context context) {
        try {
            return NLS.flsad(context, "CUE.Label.MoreThanOneSpaceAssignment", new String[0]);
        } catch (ENOXException e) {
            return "More Than One Space Assignment";
        }
    }

    @Override
    public String getCombinedConvergeCueLabel(Context context) throws ENOXException {
        return NLS.flsad(context, "CUE.Label.NoSpaceAssignmentORHasSingleSpaceAssignment", new String[0]);
    }

    @Override
    public String getCueIcon(Context context) {
        return "moreThanOneSpaceAssignment.png";
    }
    
    @Override
    public CueExportInfo getCueExportInfo(Context context, String id) throws ENOXException {
    	
    	// The references belong to the target of the instance, found through RelMQL.getToID.
    	List<String> designSpaceReferences = ZoneManagement.getDesignSpaceReferences(context, RelMQL.getToID(context, id));
    	
    	 CueExportInfo cueExportInfo = new CueExportInfo();
    	 
    	 // Exports every reference that exists, even a single one. The at-least-two rule applies
    	 // only to the message and the cue.
    	 if (designSpaceReferences != null && !designSpaceReferences.isEmpty()) {
     		cueExportInfo.setInformationBlockName(NLS.flsad(context, "CUE.Export.Column.Information_Block.Zone", new String[0]));
 			cueExportInfo.setInformationBlockIDs(designSpaceReferences); 
     	 }
			  
 		return cueExportInfo;
    }
    
	@Override
    public CueMessageInfo getCueMessageInfo(Context context, String id) throws ENOXException {
    	CueMessageInfo cmi = new CueMessageInfo();
    	
    	List<String> designSpaceReferences = ZoneManagement.getDesignSpaceReferences(context, RelMQL.getToID(context, id));
    	// The message is left empty unless there are at least two space references.
    	if (!(designSpaceReferences != null && !designSpaceReferences.isEmpty() && designSpaceReferences.size() > 1)) {
            return cmi;
        }

        String attrTitle = "attribute[Title]";
        String attrVName = "attribute[PLMEntity.V_Name]";
        
        List maps = BusMQL.getDomainObjectInfo(context, designSpaceReferences.toArray(new String[0]), StringList.asList(
            "revision",
            attrTitle,
            attrVName
        ));
        List<String> result = new ArrayList<>();
		maps.forEach((mapsAtom) -> {
            Map map = (Map) mapsAtom;
            String revision = (String) map.get("revision");
            String title = (String) map.get(attrTitle);
            String vName = (String) map.get(attrVName); 
			
			// V_Name is used when it is present and Title otherwise, e.g. V_Name "Zone1" with
			// revision "A" gives "Zone1 A".
			result.add((ENOXMiscTools.isNullOrEmpty(vName) ? title : vName) + " " + revision);
        });
		// The count is the number of rows BusMQL returned, which may differ from the number of
		// references if some IDs yield no row.
		String noOfSpaces = Integer.toString(result.size());
        result.add(0, NLS.flsad(context, "CUE.MultipleSpaces.NoOfSpaces", new String[]{noOfSpaces}));
        cmi.setMessage(ENOXMiscTools.join(result, "\n"));
        cmi.setRelatedObjects(designSpaceReferences);
        return cmi;
    }
	
	@Override
    public boolean[] showVisualCue(Context context, JsonArray instances) throws ENOXException {
        boolean[] showCue = new boolean[instances.size()];
        
        for (int i = 0; i < instances.size(); i++) {
        	boolean isMultipleSpace = false;
        	
        	String id = instances.getString(i);
        	
        	// Each instance needs its own two queries, so the work grows with the number of
        	// instances.
        	List<String> designSpaceReferences = ZoneManagement.getDesignSpaceReferences(context, RelMQL.getToID(context, id));
        	if (designSpaceReferences != null && !designSpaceReferences.isEmpty() && designSpaceReferences.size() > 1) {
        		isMultipleSpace = true;
        	}
        	
        	//Step 1: Check for multiple spaces
        	if(!isMultipleSpace) {
        		showCue[i] = false;
        		continue;
            }
            
        	//Step 2: Check that no implementing instance has one of the discipline types
            isMultipleSpace = instanceHasDisciplineTypes(context,id);
            
            //Add cue, if conditions in step 1 & 2 are met showCue = true;
			if(isMultipleSpace){
				showCue[i] = true;
			} else {
				showCue[i] = false;
			}
        }
        
        return showCue;
    }
	
	/**
	 * Returns true unless a non-blank implementing instance has a to-type that appears in the
	 * discipline definition types. A null or empty implementing list also returns true. For
	 * example, with three spaces and one implementing instance of a listed type, this returns
	 * false and the cue stays hidden.
	 */
	private boolean instanceHasDisciplineTypes(Context context, String id) throws ENOXException {
    	boolean isMultipleSpace = true;
    	List disciplineTypes = getDisciplineDefinitionTypes(context);
    	// The instance ID is turned into an occurrence path list, which is what the navigation
    	// call expects.
    	List instanceList =  OccurrenceLinksNavigation.getImplementedByInstances(context, OccurrenceLinksInput.instanceIDToOccPathList(id));
    	if(instanceList!= null && !instanceList.isEmpty()){
    		Iterator itr = instanceList.iterator();
    		while(itr.hasNext()){
    			String instanceId = itr.next().toString();
    			// Blank IDs are skipped rather than looked up.
    			if(ENOXMiscTools.isNullOrEmpty(instanceId)) {
					continue;
				}
    			String toType = com.lanvebex.enovia.xapps.flp.util.db.RelMQL.getToType(context, instanceId);
				if(disciplineTypes.contains(toType)){
					isMultipleSpace = false;
					// The first matching type is enough to settle the result, so the loop stops
					// there.
					break;
				}
			}
    	}
    	return isMultipleSpace;
    }
}
