package com.lanvebex.enovia.lsa.ncr;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.ticket.TicketUtil;
import com.calnera.apps.common.Company;
import com.calnera.apps.common.Organization;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class NCRUtil extends TicketUtil{
	
	/**
	 * creates relationship between the input objects
	 * 
	 * @param context matrix context of the user
	 * @param dmoFromObject DomainObject of the from object
	 * @param sToRel String name of relationship to be created
	 * @param dmoToObject DomainObject of the to object
	 * @param hmAttributes Map of attributes to set on the relationship
	 * @return DomainRelationship object created
	 * @throws NCRException if operation fails
	 */	
	public static DomainRelationship connectObjects(matrix.db.Context context,
			DomainObject dmoFromObject,
			String sToRel,
			DomainObject dmoToObject,
			Map<String, String> hmAttributes) throws NCRException {

		// A symbolic name that does not resolve gives an empty schema name; then nothing is
		// connected and the method returns null without an error.
		String sSchemaRel = PropertyUtil.getSchemaProperty(context, sToRel);
		DomainRelationship dmrRel = null;		

		// Both ends are checked before the transaction starts, so a null argument never leaves an
		// open transaction.
		Helper.ensureNotNull(dmoFromObject, "dmoFromObject");
		Helper.ensureNotNull(dmoToObject, "dmoToObject");

		//add an object to another object
		try {
			// Connecting and setting attributes share one transaction, so a failing attribute
			// update also undoes the new connection.
			ContextUtil.startTransaction(context, true);
			try {   
				if (! Helper.isNullOrEmpty(sSchemaRel)) {
					dmrRel = DomainRelationship.connect(context, dmoFromObject, sSchemaRel, dmoToObject);		
					if (hmAttributes != null)
						dmrRel.setAttributeValues(context, hmAttributes);
				}
				ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				// Abort before rethrowing so the transaction is not left open on this context; the
				// outer catch then wraps the wrapped exception again.
				ContextUtil.abortTransaction(context);
				throw new NCRException(e);
			}
		} catch (Exception e) {
			throw new NCRException(e);
		}
		return dmrRel;
	}

	/**
	 * gets the state name from the symbolic name using the policy name
	 * 
	 * @param context matrix context of the user
	 * @param p NCRRecordPolicyState enumeration for the NCRRecord policy interface
	 * @return String name of the actual state corresponding to the input enumeration
	 * @throws NCRException if operation fails
	 */	
	public static String getActualStateName(Context context, NCRConstants.NCRRecordPolicyState p) throws NCRException {
		// The symbolic state name is looked up under the resolved NCR Record policy, and the
		// result is trimmed because this text is put inside quoted where clauses.
		return PropertyUtil.getSchemaProperty(context,
				"policy",
				PropertyUtil.getSchemaProperty(context, NCRConstants.SYMBOLIC_POLICY_NCR_RECORD),
				p.toString()).trim();
	}

	/**
	 * gets the query select expression used by the NCR program to find objects
	 * owned by or originated by the user
	 * 
	 * @param context matrix context of the user
	 * @return String expression for where clause to be used in query
	 * @throws NCRException if operation fails
	 */
	public static String getContextOwnerOriginatorExpression(Context context) throws NCRException {
		
		StringBuilder sbExpression = new StringBuilder();
		// The user name is put inside double quotes unescaped, so a quote in the name would end
		// the literal early. Result example for user "u1": (owner == "u1" || originator == "u1" ).
		sbExpression.append("(owner == \"");
		sbExpression.append(context.getUser());
		sbExpression.append("\" ");
		sbExpression.append("|| ");
		sbExpression.append(DomainObject.SELECT_ORIGINATOR);
		sbExpression.append(" == \"");
		sbExpression.append(context.getUser());
		sbExpression.append("\" )");

		return sbExpression.toString();
	}

	/**
	 * gets the query select expression used by the NCR program to find objects
	 * owned by user
	 * 
	 * @param context matrix context of the user
	 * @return String expression for where clause to be used in query
	 * @throws NCRException if operation fails
	 */
	public static String getContextOwnerExpression(Context context) throws NCRException {
		
		StringBuilder sbExpression = new StringBuilder();
		sbExpression.append("(owner == \"");
		sbExpression.append(context.getUser());
		sbExpression.append("\")");
		
		return sbExpression.toString();
	}

	/**
	 * gets the query select expression used by the NCR program to find objects
	 * not owned by user
	 * 
	 * @param context matrix context of the user
	 * @return String expression for where clause to be used in query
	 * @throws NCRException if operation fails
	 */
	public static String getNoContextOwnerExpression(Context context) throws NCRException {
		
		StringBuilder sbExpression = new StringBuilder();
		sbExpression.append("(owner != \"");
		sbExpression.append(context.getUser());
		sbExpression.append("\")");
		
		return sbExpression.toString();
	}
	
	/**
	 * gets the where clause used to query for business objects having a given state
	 * 	 
	 * @param context matrix context of the user
	 * @param p NCRRecordPolicyState enumeration for the NCRRecord policy interface
	 * @return String expression usable in the where clause to get objects of the input state
	 * @throws NCRException if operation fails
	 */
	public static String getBusWhereExpression(Context context, NCRConstants.NCRRecordPolicyState p) throws NCRException {
		
		try {
			StringBuilder sbExpression = new StringBuilder();
			sbExpression.append("(current == \"");
			sbExpression.append(getActualStateName(context, p));
			sbExpression.append("\")");
			
			// The organization clause starts with " && " or is empty, so it is appended directly;
			// with no organization data the result filters only by state.
			return sbExpression.toString().trim() + getAndOrganizationWhereExpression(context);
		} catch (NCRException e) {
			throw new NCRException(e);
		}
	}

	/**
	 * gets the where clause used to query for business objects having a given state
	 * 	 
	 * @param context matrix context of the user
	 * @param p NCRRecordPolicyState enumeration for the NCRRecord policy interface
	 * @return String expression usable in the where clause to get objects of the input state
	 * @throws NCRException if operation fails
	 */
	public static String getStateWhereExpression(Context context, NCRConstants.NCRRecordPolicyState p) throws NCRException {
		try {
			StringBuilder sbExpression = new StringBuilder();
			sbExpression.append("(current == \"");
			sbExpression.append(getActualStateName(context, p));
			sbExpression.append("\")");
			return sbExpression.toString().trim();
		} catch (NCRException e) {
			throw new NCRException(e);
		}
	}

	/**
	 * gets the organization where clause
	 * 	 
	 * @param context matrix context of the user
	 * @return String expression usable in the where clause to restrict objects to the user's organization and its subsidiaries
	 * @throws NCRException if operation fails
	 */
	public static String getAndOrganizationWhereExpression(Context context) throws NCRException {
		String companyName 	= "";
		String subsidiaryNames 	= "";
		String orgFilter 	= "";
		
		try {
			String assignedOrg = PersonUtil.getDefaultOrganization(context, context.getUser());
			String companyId = PersonUtil.getUserCompanyId(context);
			Organization organization = new Organization(companyId);
			Helper.ensureNotNull(organization, "organizationObject");
			DomainObject dmoObject = DomainObject.newInstance(context, companyId);
			StringList businessSelectList = new StringList();
			businessSelectList.add (DomainConstants.SELECT_NAME);
			// The cast assumes the user's company id refers to a Company object; another type
			// makes the cast fail, and the exception is wrapped as NCRException.
			MapList maplstChildren = ((Company) dmoObject).getSubsidiaries(context, businessSelectList);
			
			Map mapChildren = null;
			for(Iterator iter = maplstChildren.iterator(); iter.hasNext();)
			{			    
				mapChildren = (Map)iter.next();
				companyName = (String)mapChildren.get("name");
				// Each name is added with a leading comma, so for A and B this builds ",A,B"; the
				// substring below drops only the first comma, giving "A,B" for matchlist with ','
				// as separator.
				subsidiaryNames += "," + companyName;
			}
			// The subsidiary branch is tried first; when subsidiaries exist it uses assignedOrg
			// even if that is empty, and the second branch applies only with no subsidiaries.
			if (!Helper.isNullOrEmpty(subsidiaryNames)) {

				subsidiaryNames = subsidiaryNames.substring(subsidiaryNames.indexOf(",") + 1);
				StringBuilder sbExpression = new StringBuilder();
				sbExpression.append(" && (organization match \"");
				sbExpression.append(assignedOrg);
				sbExpression.append("\" ");
				sbExpression.append("|| ");
				sbExpression.append("organization matchlist '");
				sbExpression.append(subsidiaryNames);
				sbExpression.append("' ',' ");
				sbExpression.append("|| ");
				sbExpression.append("ownership match \"");
				sbExpression.append(assignedOrg);
				// The "|*" pattern matches ownership entries whose value begins with the assigned
				// organization followed by '|', whatever comes after.
				sbExpression.append("|*\")");
				orgFilter = sbExpression.toString();
			} else if (!Helper.isNullOrEmpty(assignedOrg)) {
				StringBuilder sbExpression = new StringBuilder();
				sbExpression.append(" && ");
				sbExpression.append("(organization match \"");
				sbExpression.append(assignedOrg);
				sbExpression.append("\" ");
				sbExpression.append("|| ");
				sbExpression.append("ownership match \"");
				sbExpression.append(assignedOrg);
				sbExpression.append("|*\" )");
				orgFilter = sbExpression.toString();
			}
		} catch (Exception e) {
			throw new NCRException(e);
		}
		return orgFilter;
	}

	/**
	 * gets the duration between the date given and current date  
	 * 	
	 * @param context matrix context of the user
	 * @param sDate date to be used in calculation
	 * @return String expression of duration
	 * @throws NCRException if operation fails
	 */
	public static String getDurationFromNowInDays(Context context, 
			String sDate) throws NCRException {

		long duration = 0;
		String durationDays = "";
		try {
			// A null or empty date gives an empty string, not "0".
			if (! Helper.isNullOrEmpty(sDate)) {
				SimpleDateFormat sdf = null;
				Date dCreatedDate = null;
				Date currentDate = null;

				// Parsing uses the platform input date format with Locale.US so month names read
				// the same on every server locale.
				sdf = new SimpleDateFormat(eMatrixDateFormat.getInputDateFormat(), Locale.US);
				dCreatedDate = sdf.parse(sDate);
				currentDate = new Date(System.currentTimeMillis());
				// Whole days are found by integer division of the millisecond gap, rounding down;
				// Math.abs makes future dates count too, so 36 hours either way gives "1".
				duration  = Math.abs(currentDate.getTime() - dCreatedDate.getTime()) / (24 * 60 * 60 * 1000);
			durationDays = String.valueOf(duration);
			}
		} catch (ParseException pe) {
			throw new NCRException (pe);
		}
		return durationDays;
	}
	
	/**
	 * Method to check whether or not QIC is installed 
	 * @param context matrix context of the user
	 * @return true if QIC is registered
	 */
	public static boolean isQICInstalled(Context context) throws NCRException {
		
		// Passes false and two nulls to the registration check; the result is true only when the
		// "appVersionQIC" suite is registered.
		return (boolean) FrameworkUtil.isSuiteRegistered(context, "appVersionQIC", false, null, null);
	}
}
