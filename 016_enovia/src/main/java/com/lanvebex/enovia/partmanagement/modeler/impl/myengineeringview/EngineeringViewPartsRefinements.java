/*
 * Builds the part search for My Engineering View: the base Part type, the base project, ownership,
 * policy and state clause, and exclusion of the manufacturing part policy. Optional title, release
 * phase and age filters follow.
 */
package com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * <h1>EngineeringViewPartsRefinements</h1>
 * <p>
 * This class is responsible for giving refinement definations for My Engineering Views.
 *  
 *
 */
public class EngineeringViewPartsRefinements extends EngineeringViewRefinements {
			
	public EngineeringViewPartsRefinements(Context context) {
		super(context);
	}

	@Override
	protected final String[] getSupportedTypes(Context ctx) throws MatrixException {
		return super.getSupportedTypes(ctx);
	}		
	
	/**
	 * The count is multiplied by a week in seconds. For example, 2 gives duration > 1209600 && <
	 * 1814400, and 10 or more leaves the range open at the top.
	 */
	public final String getWhereExpCurrentDuration(int noOfDays) {
		
		String whereExp = "&& (current.duration > " + noOfDays * 3600 * 24 * 7;
		
		if(noOfDays < 10)			
			whereExp += "&& current.duration < " + (noOfDays + 1)*3600*24*7 + ")";
		else
		    whereExp += ")";
		
		return whereExp;			
	}

	@Override
	public final String getWhereExpression(Context ctx) throws MatrixException {

		StringBuffer buf = new StringBuffer(100);
		
		buf.append(getBasicWhereExpression(ctx))
		   .append(" && policy != \"")
		   .append(PartMgtConstants.POLICY_MANUFACTURING_PART)
		   .append("\"");				
		
		updateWhereExpr(getTitle(ctx), buf, "attribute[" + PartMgtConstants.ATTRIBUTE_V_NAME + "]~=");
		
		updateWhereExpr(getReleasePhase(ctx), buf, "attribute[" + PartMgtConstants.ATTRIBUTE_RELEASE_PHASE + "].value==");
		
		// An age of -1, the default, adds no duration filter.
		if(getAgeInWeeks() > -1)
			buf.append(getWhereExpCurrentDuration(getAgeInWeeks()));
		
		return buf.toString();			
	}		
}
