/*
 * Abstract base for a change order's reported-against pointer: each subclass supplies the resource
 * it points to and creates or removes that pointer's database connection to the change order, and
 * the pointer itself serves as an XReportedAgainstKey.
 */
package com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst;

import com.lanvebex.enovia.changeorder.COPointer.IXReportedAgainst;
import com.lanvebex.enovia.changeorder.COPointer.XReportedAgainstKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class ReportedAgainst extends XReportedAgainstKey implements IXReportedAgainst {
	abstract public ResourceHandler getResourceHandler();
	abstract public void connectToCO(Context context, BusinessObject boCO) throws Exception;
	abstract public void disconnectFromCO(Context context) throws MatrixException;
}
