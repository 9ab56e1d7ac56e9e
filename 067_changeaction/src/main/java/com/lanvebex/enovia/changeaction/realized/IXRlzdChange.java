/*
 * Groups the realized activities recorded against one where object, with its handler and
 * operation; only getRequestedChangeOperation needs a Context and may throw.
 */
package com.lanvebex.enovia.changeaction.realized;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.List;

import matrix.db.Context;

public interface IXRlzdChange {

    public IResourceHandler getWhereHandler();

    public String getWhereOperation();

    public List<IXRlzdActivity> getRlzdActivities();

    public String getRequestedChangeOperation(Context ctx) throws Exception;
}
