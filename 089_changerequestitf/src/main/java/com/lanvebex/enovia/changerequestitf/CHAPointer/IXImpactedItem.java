package com.lanvebex.enovia.changerequestitf.CHAPointer;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperation;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * An impacted item is both a stored pointer and its own key. Unlike an impact basis it also
 * carries an impact status and can be consumed by ChangeAction operations.
 */
public interface IXImpactedItem extends IXChangeAnalysisResourcePointer, IXImpactedItemKey {

	/**
	  * Access the Pointed object. {@link IResourceHandler} is provided to avoid direct access to the tnr attributes...
	  * This handler is the standard way in a XL ChangeOrchestration definition to access attributes of the pointer Object.
	  */
	 IResourceHandler getResourceHandler();
	 
	 /** says why this Object is defined as a impact element */
	 String getWhy();
	 
	 /**
	  * Set the Why attribute of the impactedItem object.
	  * Why attribute can be freely edited by the user. This value does not defines anything about the business semantic of the pointer
	  * 
	  * @param context
	  * @param why
	  * @throws Exception
	  */
	 void setWhy(Context context, String why) throws Exception;
	 
	 /**
	     * Define the Impact Status of the pointed Object
	     * 
	     * @param context
	     * @param newStatus
	     */
	    void setStatus(Context context, XImpactedItemStatus newStatus) throws Exception;

	    /**
	     * Return current status according to known enumeration {@link XImpactedItemStatus}
	     * 
	     * @return
	     */
	    XImpactedItemStatus getXImpactedItemStatus();


	    /**
	     * Return all changeAction operation consuming the Impacted Item object.
	     * 
	     * @param context
	     * @return
	     * @throws Exception
	     */
	    Map<IXChgAction, List<IXOperation>> getChangeActionOperationConsumers(Context context) throws Exception;
}
