package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.List;

import matrix.db.BusinessObject;

/**
 * Deprecated realized change on a where object. Prefer getWhereHandler to the deprecated
 * accessors.
 */
@Deprecated
public interface IRealizedChange {
    /**
     * @deprecated use {@link #getWhereProxy()} instead
     */
    @Deprecated BusinessObject getWhere();

    /**
     * @return the where proxy.
     * @see {@linkplain #getWhereHandler()}
     */
    @Deprecated IBusinessObjectOrRelationshipObject getWhereProxy();

    /**
     * Gets the where handler.
     * @return the where handler.
     */
    IResourceHandler getWhereHandler();

    /**
     * Operation applied to the where object.
     */
    public String getWhereOperation();
    public List<IRealizedActivity> getActivites();
}
