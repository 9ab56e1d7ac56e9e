/*
 * Base for visual cues that judge parts by their implement links. It holds two maps from part ID
 * to occurrence paths, one for implementing links and one for implemented-by links. Subclasses
 * look these maps up by part ID, so setOccPathInfo must supply the maps first. The cue ID is the
 * concrete class's simple name, and the family is "ImplementLinks".
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.cues;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccPath;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public abstract class ENOXAbstractImplementLinkCue implements IdsflVisualCue
{
	protected Map<String, List<OccPath>> i_isImplementingPath = new HashMap<String, List<OccPath>>();
	protected Map<String, List<OccPath>> i_isImplementedByPath = new HashMap<String, List<OccPath>>();
	
	@Override
	public String getCueID(Context context)
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public String getCueFamily(Context context)
	{
		return "ImplementLinks";
	}
		
	@Override
    public void setOccPathInfo(Map<String, List<OccPath>> i_isImplementingPath, Map<String, List<OccPath>> i_isImplementedByPath) throws ENOXException
    {
		// Stores the caller's maps themselves, so a part missing from a map yields null on lookup
		// in subclasses.
		this.i_isImplementingPath = i_isImplementingPath;
		this.i_isImplementedByPath = i_isImplementedByPath;
    }
	
	@Override
	public boolean initializeOccurrenceInfo() throws ENOXException
    {
		return true;
    }
	
	/**
	 * Returns true at the first non-empty ID that isKindOf reports as the given type, and false
	 * for an empty list. Any failure of the check is rethrown as an ENOXException with code 500.
	 */
	protected boolean checkInstanceType(Context context, List<String> instanceList, String type) throws ENOXException
	{
		boolean compatibleTypeFound = false;
		for(Object instanceID: instanceList)
		{
			try
			{
				compatibleTypeFound = !ENOXMiscTools.isNullOrEmpty(instanceID.toString()) && ENOXERKernelTools.isKindOf(context, instanceID.toString(), type);
			}catch(Exception ex)
			{
				throw new ENOXException(500, ex.getMessage(), ex);
			}
			if(compatibleTypeFound)
			{
				break;
			}
		}
		return compatibleTypeFound;
	}

}
