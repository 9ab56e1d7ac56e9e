package com.lanvebex.enovia.change.interfaces.changeaction;

import matrix.db.Context;

/**
 * Instances are obtained from IPublicChangeFactory rather than constructed directly.
 */
public interface IPublicChangeActionServices {

    /**
     * Retrieve an existing change action using its name
     * 
     * @param context :
     *            context
     * @param changeActionName :
     *            Existing change action name
     * @return an instance of IPublicChangeAction
     * @throws Exception 
     */
    IPublicChangeAction retrieveChangeAction(Context context, String changeActionName) throws Exception;

    /**
     * Create a new change action using its name, type, policy and vault
     * 
     * @param context :
     *            context
     * @param changeActionName :
     *            the desired change action name
     * @return a new change action instance
     */
    IPublicChangeAction createChangeAction(Context context, String changeActionName, String type, String policy, String vault) throws Exception;

}
