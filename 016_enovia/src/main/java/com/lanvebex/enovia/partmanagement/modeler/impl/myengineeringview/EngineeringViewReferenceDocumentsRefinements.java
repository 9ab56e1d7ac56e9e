/*
 * Limits the search to TYPE_DOCUMENTS objects that pass the base project, ownership, policy and
 * state clause. Each must also be the to-end of a reference document relationship and not use the
 * version policy. The where clause then narrows them by title when one is set.
 */
package com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.calnera.apps.common.CommonDocument;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * <h1>EngineeringViewReferenceDocumentsRefinements</h1>
 * <p>
 * This class is responsible for giving refinement definations for My Engineering Views.
 *  
 *
 */
public class EngineeringViewReferenceDocumentsRefinements extends EngineeringViewRefinements
{
			
	public EngineeringViewReferenceDocumentsRefinements(Context context){
		super(context);
	}

	@Override
	protected final String[] getSupportedTypes(Context ctx){
		
		return new String[]{CommonDocument.TYPE_DOCUMENTS};
	}		
		
	@Override
	public final String getWhereExpression(Context ctx) throws MatrixException {

		StringBuffer buf = new StringBuffer(100);
		
		buf.append(getBasicWhereExpression(ctx)).append(" && ");
		
		buf.append("to[").append(PartMgtConstants.RELATIONSHIP_REFERENCE_DOCUMENT)
		   .append("]==\"TRUE\" && policy!=\"").append(PartMgtConstants.POLICY_VERSION).append("\"");
		
		// Title values use the ~= match operator, so patterns are allowed, and "*" adds no clause.
		updateWhereExpr(getTitle(ctx), buf, "attribute[" + PartMgtConstants.ATTRIBUTE_TITLE + "]~=");
																		
		return buf.toString();			
	}	
}
