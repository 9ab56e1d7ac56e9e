/*
 * Decides which instances get the "more than one proposed solution" cue, and builds that cue's
 * export data and tooltip message. Each method asks SolutionsManagement.getInstanceSolutionInfo
 * for solution data and reads the value stored under the "to.from[ProposedSolution].to.name"
 * select. A single solution comes back as a String and several come back as a StringList, and that
 * type is what the cue keys on. The message path then loads revision, Title and V_Name for each
 * solution ID through BusMQL to build one line per solution.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.cues;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueExportInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueMessageInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.fl.sad.util.db.SolutionsManagement;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.MapList;

import jakarta.json.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * IdsflVisualCue implementation flagging instances with more than one proposed solution.
 */
public class ENOXSolutionsCueMultipleSolutions extends ENOXAbstractProposedSolutionCue implements IdsflVisualCue {

    /**
     * Returns the localized label, or a fixed English label if the NLS lookup throws
     * ENOXException, so callers of this method never see that exception.
     */
    @Override
    public String getCueLabel(Context context) {
        try {
            return NLS.flsad(context, "CUE.Label.MoreThanOneProposedSolution", new String[0]);
        } catch (ENOXException e) {
            return "More Than One Proposed Solution";
        }
    }

    /**
     * Unlike getCueLabel, this lookup has no fallback, so an NLS failure reaches the caller.
     */
    @Override
    public String getCombinedConvergeCueLabel(Context context) throws ENOXException {
        return NLS.flsad(context, "CUE.Label.NoProposedSolutionORHasSingleProposedSolution", new String[0]);
    }

    @Override
    public String getCueIcon(Context context) {
        return "moreThanOneProposedSolution.png";
    }
    
    @Override
    public CueExportInfo getCueExportInfo(Context context, String id) throws ENOXException {
        // The name select shows how many solutions exist, and the physicalid select gives the IDs
        // that are exported.
        String attrProposedSolutionName = "to.from[ProposedSolution].to.name";
    	String attrProposedSolutionID = "to.from[ProposedSolution].to.physicalid";
    	CueExportInfo cueExportInfo = new CueExportInfo();
    	MapList instancesDesignSpaceDetails = SolutionsManagement.getInstanceSolutionInfo(context, new String[]{id});
    	// Only one ID was queried, so only the first row is read.
    	Map instancesDesignSpaceDetail = (Map) instancesDesignSpaceDetails.get(0);
    	Object designZoneNameObj = instancesDesignSpaceDetail.get(attrProposedSolutionName);
		// With no proposed solution, the export info is returned with neither a block name nor any
		// IDs set.
		if(designZoneNameObj == null || designZoneNameObj == ""){
			return cueExportInfo; 
		}
		List solutionsID = new ArrayList();
		// A String name means one solution, so its single ID is wrapped in a list. A StringList
		// means several, so its ID list is used as is. For any other type the list stays empty,
		// but the block name below is still set.
		if( designZoneNameObj instanceof String ) {
			solutionsID.add((String) instancesDesignSpaceDetail.get(attrProposedSolutionID));
		}
		else if (designZoneNameObj instanceof StringList){
			StringList sl = (StringList) instancesDesignSpaceDetail.get(attrProposedSolutionID);
			solutionsID = sl.toList();
		}
				
		cueExportInfo.setInformationBlockName(NLS.flsad(context, "CUE.Export.Column.Information_Block.Solution", new String[0]));
		cueExportInfo.setInformationBlockIDs(solutionsID);
		 
		return cueExportInfo;
    }
 
       
	@Override
	public CueMessageInfo getCueMessageInfo(Context context, String id) throws ENOXException {
		String attrProposedSolutionName = "to.from[ProposedSolution].to.name";
    	String attrProposedSolutionID = "to.from[ProposedSolution].to.physicalid";
    	CueMessageInfo cmi = new CueMessageInfo();
    	MapList instancesDesignSpaceDetails = SolutionsManagement.getInstanceSolutionInfo(context, new String[]{id});
    	Map instancesDesignSpaceDetail = (Map) instancesDesignSpaceDetails.get(0);
    	Object designZoneNameObj = instancesDesignSpaceDetail.get(attrProposedSolutionName);
		if(designZoneNameObj == null || designZoneNameObj == ""){
			return cmi; 
		}
		// A single solution does not trigger this cue, so the message is left empty. Only
		// instances with a StringList of names get past this point.
		if( designZoneNameObj instanceof String ){
			return cmi;
		}
		// Assumes the ID select returns a StringList whenever the name select does.
		StringList sl = (StringList) instancesDesignSpaceDetail.get(attrProposedSolutionID);
		List solutionsID = sl.toList();

		String attrTitle = "attribute[Title]";
		String attrVName = "attribute[PLMEntity.V_Name]";
        List maps = BusMQL.getDomainObjectInfo(context, (String[]) solutionsID.toArray(new String[0]), StringList.asList(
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
			
			// V_Name is preferred and Title is the fallback, e.g. V_Name "Sol" with revision "B"
			// gives "Sol B", and an empty V_Name with Title "Alt" and revision "A" gives "Alt A".
			result.add((ENOXMiscTools.isNullOrEmpty(vName) ? title : vName) + " " + revision);
        });
		String solutionCount = Integer.toString(maps.size());
        // The count line goes in at index 0, so the message reads as the header followed by one
        // line per solution, joined with newlines.
        result.add(0, NLS.flsad(context, "CUE.MultipleSolutions.NoOfSolutions", new String[]{solutionCount}));
        cmi.setMessage(ENOXMiscTools.join(result, "\n"));
		// The solution IDs are attached so the message can point to the objects it lists.
		cmi.setRelatedObjects(solutionsID);
        return cmi;
	}

	@Override
	public boolean[] showVisualCue(Context context, JsonArray instances) throws ENOXException {
		// Java initializes the array to false, so any instance without a matching result row shows
		// no cue.
		boolean[] showCue = new boolean[instances.size()];
		String[] ids = new String[instances.size()];
		for (int i = 0; i < instances.size(); i++) {
        	ids[i] = instances.getString(i);
        }
		String attrProposedSolutionName = "to.from[ProposedSolution].to.name";
		MapList instancesDesignSpaceDetails = SolutionsManagement.getInstanceSolutionInfo(context, ids);
		// Results are matched to instances by position, so row i is taken to describe ids[i].
		for (int i = 0; i < instancesDesignSpaceDetails.size(); i++) {
			 Map instancesDesignSpaceDetail = (Map) instancesDesignSpaceDetails.get(i);
			 Object designZoneNameObj = instancesDesignSpaceDetail.get(attrProposedSolutionName);
			 // a single solution comes back as a String, several as a StringList
			 if(designZoneNameObj == null || designZoneNameObj == "" || designZoneNameObj instanceof String  ){
				 showCue[i] = false;
			 }
			 else {
				 showCue[i] = true;
			 }
		}
		
		return showCue;
	}
}
