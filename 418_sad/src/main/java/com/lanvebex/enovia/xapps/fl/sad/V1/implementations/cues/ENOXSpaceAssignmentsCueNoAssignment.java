/*
 * Flags instances with no space assignment. For each instance, showVisualCue resolves the target
 * with RelMQL.getToID and asks ZoneManagement for its design space references, showing the cue
 * when that list is null or empty. The message is a fixed localized "not found" text.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.cues;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueMessageInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.fl.sad.util.db.ZoneManagement;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;

import jakarta.json.JsonArray;

import java.util.List;

import matrix.db.Context;

public class ENOXSpaceAssignmentsCueNoAssignment extends ENOXAbstractSpaceAssignmentsCue implements IdsflVisualCue {
	/**
	 * Falls back to a fixed English label when the NLS lookup throws ENOXException.
	 */
	@Override
    public String getCueLabel(Context context) {
        try {
            return NLS.flsad(context, "CUE.Label.NoSpaceAssignment", new String[0]);
        } catch (ENOXException e) {
            return "No Space Assignment";
        }
    }

    @Override
    public String getCombinedConvergeCueLabel(Context context) throws ENOXException {
        return NLS.flsad(context, "CUE.Label.HasSpaceAssignment", new String[0]);
    }

    @Override
    public String getCueIcon(Context context) {
        return "noSpaceAssignment.png";
    } 
    
    @Override
	public CueMessageInfo getCueMessageInfo(Context context, String objectId) throws ENOXException {
		CueMessageInfo cmi = new CueMessageInfo();
		// The same text is returned for every objectId, with no database lookup.
		cmi.setMessage(NLS.flsad(context, "CUE.Space.NotFound", new String[0]));
		return cmi;
	}
    
	@Override
    public boolean[] showVisualCue(Context context, JsonArray instances) throws ENOXException {
    	
		boolean[] showCue = new boolean[instances.size()];
        
        for (int i = 0; i < instances.size(); i++) {
        	String id = instances.getString(i);
        	
			List<String> designSpaceReferences = ZoneManagement.getDesignSpaceReferences(context, RelMQL.getToID(context, id));
			// A null list is treated the same as an empty one, so both count as unassigned and
			// show the cue.
			boolean hasSpaceAssignment = (designSpaceReferences != null && !designSpaceReferences.isEmpty());

            if(hasSpaceAssignment){
				showCue[i] = false;
			} else {
				showCue[i] = true;
			}
    	}	
        return showCue;
    }
}
