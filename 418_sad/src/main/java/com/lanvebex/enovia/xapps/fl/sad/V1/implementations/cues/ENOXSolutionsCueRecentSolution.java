/*
 * Flags instances whose proposed solution has a more recent revision in one of the states returned
 * by getSolutionStates. Each method first reads the proposed-solution name from
 * SolutionsManagement.getInstanceSolutionInfo and stops early when it is absent. Otherwise it
 * passes that row and the states to getRecentFrozenRevisionSolutionList, and a non-empty result
 * drives the cue. For the message, the returned IDs are then resolved through BusMQL into "name
 * revision" lines.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.cues;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueExportInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueMessageInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflRecentSolutionCriteria;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.fl.sad.util.db.SolutionsManagement;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.MapList;

import jakarta.json.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * IdsflVisualCue implementation flagging instances whose proposed solution has a more recent matured revision.
 */
public class ENOXSolutionsCueRecentSolution extends ENOXAbstractProposedSolutionCue implements IdsflVisualCue, IdsflRecentSolutionCriteria {
    /**
     * Falls back to a fixed English label when the NLS lookup throws ENOXException.
     */
    @Override
    public String getCueLabel(Context context) {
        try {
            return NLS.flsad(context, "CUE.Label.MoreRecentMaturedRevisionOfSolution", new String[0]);
        } catch (ENOXException e) {
            return "More Recent Matured Revision Of Solution";
        }
    }

    @Override
    public String getCombinedConvergeCueLabel(Context context) throws ENOXException {
        return NLS.flsad(context, "CUE.Label.NoRecentMaturedRevisionOfSolution", new String[0]);
    }

    @Override
    public String getCueIcon(Context context) {
        return "moreRecentFrozenRevisionOfSolution.png";
    }
    
	@Override
    public CueExportInfo getCueExportInfo(Context context, String id) throws ENOXException {
    	
    	// An export info with no block set is what callers receive whenever there is nothing newer
    	// to export.
    	CueExportInfo cueExportInfo = new CueExportInfo();
		List solutionsID = null;  
    	
    	String attrProposedSolutionName = "to.from[ProposedSolution].to.name";  // it is the attribute which holds solution name  
        MapList instancesDesignSpaceDetails = SolutionsManagement.getInstanceSolutionInfo(context, new String[]{id}); 
        Map instancesDesignSpaceDetail = (Map) instancesDesignSpaceDetails.get(0); 
		Object designZoneNameObj = instancesDesignSpaceDetail.get(attrProposedSolutionName); 
		
		if(designZoneNameObj == null || designZoneNameObj == ""){ 
			
			return cueExportInfo;
		}
		
		// The whole detail row goes to the lookup, together with the accepted solution states.
		List recentSolutions  =  SolutionsManagement.getRecentFrozenRevisionSolutionList(context, instancesDesignSpaceDetail, getSolutionStates(context)); 
		// A null or empty list leaves the export info without a block name or IDs.
		if(recentSolutions != null && !recentSolutions.isEmpty()) {  
			
			solutionsID = recentSolutions;
			
			cueExportInfo.setInformationBlockName(NLS.flsad(context, "CUE.Export.Column.Information_Block.Solution", new String[0]));
			cueExportInfo.setInformationBlockIDs(solutionsID);
			
		}
		return cueExportInfo;
	}



	@Override
    public CueMessageInfo getCueMessageInfo(Context context, String id) throws ENOXException {
    	CueMessageInfo cmi = new CueMessageInfo();
    	// Starts as an empty list so the related objects are never null once the method gets past
    	// the checks below.
    	List recentSolutionIDs = Collections.emptyList();
    	
    	String attrProposedSolutionName = "to.from[ProposedSolution].to.name";  // it is the attribute which holds solution name  
        MapList instancesDesignSpaceDetails = SolutionsManagement.getInstanceSolutionInfo(context, new String[]{id}); 
        Map instancesDesignSpaceDetail = (Map) instancesDesignSpaceDetails.get(0); 
		Object designZoneNameObj = instancesDesignSpaceDetail.get(attrProposedSolutionName); 
		
		if(designZoneNameObj == null || designZoneNameObj == ""){  // no solution exists 
			
			return cmi;
		}
		
		// The same lookup as the export path, so the message and the export list the same newer
		// revisions.
		List recentSolutions  =  SolutionsManagement.getRecentFrozenRevisionSolutionList(context, instancesDesignSpaceDetail, getSolutionStates(context)); 
		if(recentSolutions != null && !recentSolutions.isEmpty()) { // if most recent solution exist
			recentSolutionIDs = recentSolutions;
		} 
		else {
			return cmi;  // no matured recent solution 
		}
		
		String attrTitle = "attribute[Title]";
		String attrVName = "attribute[PLMEntity.V_Name]"; 
		
        // Loads revision, Title and V_Name for each newer revision, not for the solution that is
        // currently proposed.
        List maps = BusMQL.getDomainObjectInfo(context, (String[]) recentSolutionIDs.toArray(new String[0]), StringList.asList(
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
   
			// V_Name is used when it is present and Title otherwise, e.g. V_Name "Sol" with
			// revision "C" gives "Sol C".
			result.add((ENOXMiscTools.isNullOrEmpty(vName) ? title : vName) + " " + revision);
        });
		
        // The header line goes in at index 0, ahead of the per-revision lines.
        result.add(0, NLS.flsad(context, "CUE.MoreRecentSolution.Available", new String[0]));  
        
        // An extra line is added only when the instance has several proposed solutions, which show
        // up as a StringList, and the context custom data holds no non-empty
        // "hasMultipleSolutionsCue" entry. That key is then removed from the context. A
        // MatrixException from the removal is rethrown as an ENOXException with code 500.
        if ((designZoneNameObj instanceof StringList) && (ENOXMiscTools.isNullOrEmpty(context.getCustomData( "hasMultipleSolutionsCue" )))) {
			result.add(NLS.flsad(context, "CUE.Solution.MoreThanOne.Exist", new String[0]));
			try {
				context.removeFromCustomData( "hasMultipleSolutionsCue" );
			} catch (MatrixException e) {
				throw new ENOXException(500, e.getMessage(), e);
			}
		}
        cmi.setMessage(ENOXMiscTools.join(result, "\n"));
		cmi.setRelatedObjects(recentSolutionIDs);
        return cmi;
    }

       

	@Override
	public boolean[] showVisualCue(Context context, JsonArray instances) throws ENOXException {
		boolean[] showCue = new boolean[instances.size()]; 
		String[] ids = new String[instances.size()];
		for (int i = 0; i < instances.size(); i++) {
        	ids[i] = instances.getString(i);
        }
		
		
		// Reassigned on every pass, so no value carries over from one instance to the next.
		List solutionsID = null;
		String attrProposedSolutionName = "to.from[ProposedSolution].to.name";
		MapList instancesDesignSpaceDetails = SolutionsManagement.getInstanceSolutionInfo(context, ids);
		for (int i = 0; i < instancesDesignSpaceDetails.size(); i++) {
			 
			 Map instancesDesignSpaceDetail = (Map) instancesDesignSpaceDetails.get(i);
			 Object designZoneNameObj = instancesDesignSpaceDetail.get(attrProposedSolutionName);
			 
			 // Instances with no proposed solution are skipped before any query for newer
			 // revisions runs.
			 if(designZoneNameObj == null || designZoneNameObj == "" ){
				 showCue[i] = false;
				 continue;
			 }
			// One lookup runs per instance that has a solution. The cue is shown exactly when this
			// list is non-null and non-empty.
			List recentSolutions  =  SolutionsManagement.getRecentFrozenRevisionSolutionList(context, instancesDesignSpaceDetail, getSolutionStates(context)); 
			if(recentSolutions != null && !recentSolutions.isEmpty()) {  
				
				solutionsID = recentSolutions;
				
			}
			else {
				solutionsID = Collections.emptyList();
			} 
			 if(solutionsID == null || solutionsID.isEmpty() ){
				 showCue[i] = false;
			 }
			 else {
				 showCue[i] = true;
			 }
		}
		
		return showCue;
	}
 
}
