package com.lanvebex.enovia.changerequestitf.CRPointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysis;

import java.util.List;

import matrix.db.Context;

/**
 * An affected item is both a stored pointer and its own key. It links to ChangeAnalysis objects,
 * which are read without a Context.
 */
public interface IXAffectedItem extends IXChangeRequestResourcePointer, IXAffectedItemKey {

    /**
     * Access the Pointed object. {@link IResourceHandler} is provided to avoid direct access to the tnr attributes...
     * This handler is the standard way in a XL ChangeOrchestration definition to access attributes of the pointer Object.
     */
    IResourceHandler getResourceHandler();

    /** says why this Object is defined as a affected element */
    String getWhy();

    /**
     * Set the Why attribute of the AffectedItem object.
     * Why attribute can be freely edited by the user. This value does not defines anything about the business semantic of the pointer
     * 
     * @param context
     * @param why
     * @throws Exception
     */
    void setWhy(Context context, String why) throws Exception;

    /* CHA Specific methods around AffectedItems */


    /**
     * Return all Change Analysis attached to this affected Items
     * 
     * @return
     */
    List<IXChangeAnalysis> getAssociatedChangeAnalysisList();

}
