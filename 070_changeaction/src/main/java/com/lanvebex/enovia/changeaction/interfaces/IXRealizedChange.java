package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.List;

/**
 * 
 * IXRealizedChange
 *
 * This interface defines contract  for wrappers connected to ChangeOrder
 *
 */
@Deprecated
public interface IXRealizedChange
{
    /**
     * Returns the handler for the WHERE resource that this realized change applies to.
     */
    public IResourceHandler getWhereHandler();

    /**
     * Returns the operation carried out on the WHERE resource.
     */
    public String getWhereOperation();

    /**
     * Returns the realized activities grouped under this realized change.
     */
    public List<IXRealizedActivity> getRealizedActivities();

}
