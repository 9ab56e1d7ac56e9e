/*
 * An Operation named "Flowdown" that records, for each path id, which realized activity the
 * flowdown reached. It retargets itself at the where object of the latest non-null activity it is
 * given.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObject;

public class OperationFlowdown extends Operation
{
	Map<String,IRealizedActivity> _pathIdToFlowdownedAmoMap = new HashMap<String,IRealizedActivity>();
	
	public OperationFlowdown(String businessIdOfAMO) throws Exception
	{
		_operationName="Flowdown";
		_targetPid=businessIdOfAMO;
		_targetBusinessObject= new BusinessObject(_targetPid);
		_targetBusOrRel=new ProposedActivityArgument(_targetBusinessObject);
	}
	

	
	public OperationFlowdown(ProposedActivity proposed) throws Exception
	{
		_operationName="Flowdown";
	}

	@Override
	public Map<String,IRealizedActivity> getPathIdsAndPointedRealizedIds() throws Exception
	{
		// Returns a copy, so callers cannot change the recorded map through it.
		return new HashMap (_pathIdToFlowdownedAmoMap);
	}

	public void enrichOperationWithFlowdown(String pathId, String pathOpcuranceId,RealizedActivity amo) throws Exception
	{
		// A null amo is still recorded for the path but leaves the current target unchanged. A
		// repeated pathId replaces the earlier entry.
		_pathIdToFlowdownedAmoMap.put(pathId,amo);
		if (amo!=null)
		{
			// update target
			_targetPid=amo.getWhere().getObjectId();
			_targetBusinessObject= new BusinessObject(_targetPid);
			_targetBusOrRel=new ProposedActivityArgument(_targetBusinessObject);
		}
	}
	
}
