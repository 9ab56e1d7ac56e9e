package com.lanvebex.enovia.changeaction.interfaces;

import matrix.db.Context;

/**
 * Exposes services for proposed and realized objects
 * 
 */
@Deprecated
public interface IChangeActionProposedRealizedServices
{

    /**
	 * @param context : user's context
	 * @param physicalId : physical id of the object to look up
	 * 
	 * @return the IProposedActivity or IProposedChanges.
	 * @throws Exception if the operation fails
	 */
    public IProposedActivity retrieveExistingActivityOrProposedChange(Context context, String physicalId) throws Exception;


}
