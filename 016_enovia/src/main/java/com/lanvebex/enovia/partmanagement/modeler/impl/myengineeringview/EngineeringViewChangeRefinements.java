/*
 * Supplies the change-object variant of the My Engineering View refinements: the types to search
 * and the where clause. Supported types are every derivative of the change type except TYPE_MCO,
 * TYPE_MECO and TYPE_DCR, read through MQL on the first call and then served from the view cache.
 * The where clause keeps objects owned or originated by the current user and modified after a
 * cutoff. It adds the optional severity and state filters.
 */
package com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview;

import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Date;
import java.util.GregorianCalendar;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class EngineeringViewChangeRefinements extends EngineeringViewRefinements {

	public EngineeringViewChangeRefinements(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected final String[] getSupportedTypes(Context ctx) throws MatrixException {
		
		StringList types;
		
		types = getCachedData(ctx, "MyEngViewChangeTypeList");
		
		// A missing or empty cache entry triggers the MQL query, and the result is stored so later
		// calls skip it.
		if(PartMgtUtil.getSize(types) == 0) {
			
			// The derivatives come back as one "|"-delimited string, which is split into the type
			// list.
			String stTypes = MqlUtil.mqlCommand(ctx, "print type $1 select $2 dump $3", PartMgtConstants.TYPE_CHANGE, "derivative", "|");
			
			types = FrameworkUtil.split(stTypes, "|");
			//removing MCO from all type means show all other derivative type
			types.remove(PartMgtConstants.TYPE_MCO);
			types.remove(PartMgtConstants.TYPE_MECO);
			types.remove(PartMgtConstants.TYPE_DCR);
			
			super.updateCache(ctx, "MyEngViewChangeTypeList", types);
		}
		return PartMgtUtil.getValuesInArray(types);
	}
	
	@Override
	public final String getWhereExpression(Context ctx) throws MatrixException {
		
		String modPreference = PropertyUtil.getAdminProperty(ctx, PartMgtConstants.TYPE_PERSON, ctx.getUser(), "preference_MyViewPreference");
		
		String sSeverity = getSeverity(); 
		
		if(PartMgtUtil.isNullOrEmpty(modPreference))
		{                    
			// When the user has no preference, the system default number of days is used instead.
			modPreference = PartMgtUtil.getPropertyValue(ctx, "emxEngineeringCentral.MyView.DefaultNoOfDays");
		}
		
		StringBuffer buf = new StringBuffer(100);
		//(owner=='<user>'||originator=='<user>')&&modified>'<date>'
		buf.append("(").append("owner").append("=='").append(ctx.getUser()).append("'||")
		   .append(PartMgtConstants.SELECT_ORIGINATOR).append("=='").append(ctx.getUser()).append("')")
		   .append("&&").append("modified").append(">'").append(getDateAfter(modPreference)).append("'");
		
		if(PartMgtUtil.isNotNullAndNotEmpty(sSeverity))
		{                  
			buf.append("&&" + ChangeConstants.SELECT_ATTRIBUTE_SEVERITY + ".value==" + sSeverity); 
		}
		// The state filter is skipped when no states were set, because the default value "*" adds
		// no clause.
		updateWhereExpr(getState(ctx), buf, "current==");
		
		return buf.toString();
	}
	
	private String getDateAfter(String sNoOfDays) {
		
		// The day count is negated so the calendar moves back. With a value of 7, days is -7 and
		// the add below shifts back 8 days.
		int days = 0 - PartMgtUtil.getValueInShort(sNoOfDays);

		 Date dt = new Date();

	    GregorianCalendar gcal = new GregorianCalendar();
	    gcal.setTime(dt);

		//one day before the start of the period, as M/D/YYYY
		gcal.add(GregorianCalendar.DATE, days - 1);
		int iDateAfterMonth = gcal.get(GregorianCalendar.MONTH);
		// Calendar months are zero-based, so 1 is added. The result is formatted as M/D/YYYY
		// without zero padding.
		iDateAfterMonth=iDateAfterMonth+1;
		int iDateAfterDay = gcal.get(GregorianCalendar.DAY_OF_MONTH);
		int iDateAfterYear = gcal.get(GregorianCalendar.YEAR);

		String sDateAfter = iDateAfterMonth+"/"+iDateAfterDay+"/"+iDateAfterYear; 

		return sDateAfter;
		
	}	
}
