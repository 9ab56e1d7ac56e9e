/*
 * Flags instances that have no proposed solution. showVisualCue fetches solution info for all
 * instances in one call and reads the "to.from[ProposedSolution]" flag from each row; the cue is
 * hidden only when that flag equals "TRUE", ignoring case. The message method returns a fixed
 * localized "not found" text without querying the object.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.cues;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueMessageInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.fl.sad.util.db.SolutionsManagement;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.calnera.apps.domain.util.MapList;

import jakarta.json.JsonArray;

import java.util.Map;

import matrix.db.Context;

/**
 * IdsflVisualCue implementation flagging instances without a proposed solution.
 */
public class ENOXSolutionsCueNoSolution extends ENOXAbstractProposedSolutionCue implements IdsflVisualCue {

    /**
     * Falls back to a fixed English label when the NLS lookup throws ENOXException.
     */
    @Override
    public String getCueLabel(Context context) {
        try {
            return NLS.flsad(context, "CUE.Label.NoProposedSolution", new String[0]);
        } catch (ENOXException e) {
            return "No Proposed Solution";
        }
    }

    @Override
    public String getCombinedConvergeCueLabel(Context context) throws ENOXException {
        return NLS.flsad(context, "CUE.Label.HasProposedSolution", new String[0]);
    }

    @Override
    public String getCueIcon(Context context) {
        return "noProposedSolution.png";
    }
    
    @Override
	public CueMessageInfo getCueMessageInfo(Context context, String objectId) throws ENOXException {
		CueMessageInfo cmi = new CueMessageInfo();
		cmi.setMessage(NLS.flsad(context, "CUE.Solution.NotFound", new String[0]));
		return cmi;
	}


     @Override
	public boolean[] showVisualCue(Context context, JsonArray instances) throws ENOXException {
		// Entries left unset stay false, so a missing result row hides the cue for that instance.
		boolean[] showCue = new boolean[instances.size()];
		String[] ids = new String[instances.size()];
		for (int i = 0; i < instances.size(); i++) {
        	ids[i] = instances.getString(i);
        }
		String attrProposedSolution = "to.from[ProposedSolution]";
		MapList instancesDesignSpaceDetails = SolutionsManagement.getInstanceSolutionInfo(context, ids);
		for (int i = 0; i < instancesDesignSpaceDetails.size(); i++) {
			 Map instancesDesignSpaceDetail = (Map) instancesDesignSpaceDetails.get(i);
			 // The flag is read as a String. Any value other than "TRUE", including null or
			 // "FALSE", counts as no proposed solution and shows the cue.
			 String designZoneNameObj = (String) instancesDesignSpaceDetail.get(attrProposedSolution);
			 if("TRUE".equalsIgnoreCase(designZoneNameObj) ){
				 showCue[i] = false;
			 }
			 else {
				 showCue[i] = true;			 }
		}
		
		return showCue;
	}

	
}
