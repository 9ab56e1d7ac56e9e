/*
 * Flags parts that implement no logical instance of kind RFLVPMLogicalInstance. For each requested
 * part ID it resolves the stored implementing paths into instance IDs, and it marks the part when
 * that list is empty or holds no instance of that kind. Labels and the message come from localized
 * resources, with a built-in English label if the lookup fails. The combined label states the
 * opposite condition.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.cues;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueMessageInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksNavigation;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;

import java.util.List;

import matrix.db.Context;

public class ENOXImplementLinkCueNoImplementing extends ENOXAbstractImplementLinkCue implements IdsflVisualCue
	{

	@Override
	public String getCueLabel(Context context)
		{
		String label = "Not Implementing Any Discipline Logical Instance";
		try
			{
				label = NLS.flsad(context, "CUE.Label.NotImplementing.DisciplineLogicalInstance", new String[0]);
			}catch(ENOXException e)
			{
				// fall back to the default label
			}
		return label;
		}

	@Override
    public String getCombinedConvergeCueLabel(Context context) throws ENOXException
    {
		return NLS.flsad(context, "CUE.Label.HasImplementingDisciplineLogicalInstance", new String[0]);
    }
	
	@Override
	public String getCueIcon(Context context)
		{
		return "notImplementing.png";
		}
	
	@Override
	public String getCueID(Context context)
	{
		return this.getClass().getSimpleName();
	}
	
	@Override
    public CueMessageInfo getCueMessageInfo(Context context, String partID) throws ENOXException
    {
		CueMessageInfo cueMessageInfo = new CueMessageInfo();
        cueMessageInfo.setMessage(NLS.flsad(context, "CUE.ImplementedLink.NotFound", new String[0]));
        return cueMessageInfo;
    }
    
	@Override
	public boolean[] showVisualCue(Context context, JsonArray array) throws ENOXException 
	{
		boolean[] visualCues = new boolean[array.size()];
		
		for (int i = 0; i < array.size(); i++) {
			String partID = array.getString(i);
			// A part with no entry in the implementing map passes null paths to the navigation
			// call.
			List<String> implementingInstances = OccurrenceLinksNavigation.getImplementingInstances(context, this.i_isImplementingPath.get(partID));
			visualCues[i] = ENOXMiscTools.isObjectNullOrEmpty(implementingInstances);
			// The type check runs only when instances exist: instances [A, B] with neither an
			// RFLVPMLogicalInstance give true, while an empty list is already true and skips the
			// database queries.
			visualCues[i] = visualCues[i] ? visualCues[i] : !checkInstanceType(context, implementingInstances, "RFLVPMLogicalInstance");
		}
		  
		return visualCues;
	}
}
