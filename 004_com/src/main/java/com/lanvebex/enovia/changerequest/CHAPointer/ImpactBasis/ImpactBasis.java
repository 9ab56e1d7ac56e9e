/*
 * Abstract base for an impact basis, a pointer from a change analysis to a resource. It is itself
 * a key type, and it leaves to each subclass the resource handler, the stored reason for change,
 * writing that reason, and linking to or unlinking from the change analysis.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis;

import com.lanvebex.enovia.changerequest.interfaces.IImpactBasis;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactBasis;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactBasisKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class ImpactBasis extends XImpactBasisKey implements IImpactBasis, IXImpactBasis {

	@Override
	public abstract ResourceHandler getResourceHandler();

	public abstract String getWhy();

	public abstract void setWhyInternal(Context context, String why) throws Exception;

	public abstract void connectToCHA(Context context, BusinessObject CHAPhysicalId) throws Exception;

	public abstract void disconnectFromCHA(Context context) throws MatrixException;
}
