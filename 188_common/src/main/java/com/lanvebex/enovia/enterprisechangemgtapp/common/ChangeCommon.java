/*
 * Provides shared helpers for change objects built on the domain object base class. One method
 * reads this object's route template members for a given purpose and formats their full names as
 * plain text or HTML. The other maps a batch of object ids to localized state labels and marks
 * change actions, orders and requests that are on hold. The instance method queries by getId, so
 * it needs an object id set through a constructor; the static method works only from the ids
 * passed in.
 */
package com.lanvebex.enovia.enterprisechangemgtapp.common;

import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.mxType;

import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

public class ChangeCommon extends DomainObject
{
	/**
	 * Resource bundle suite name used to look up the hold label in getStateWithHoldInfo.
	 */
	private static final String SUITE_KEY = "EnterpriseChangeMgt";
	    
    /**
	 * default generic serial version UID 
	 */
	private static final long serialVersionUID = -2187863962578476266L;
	

	



	public ChangeCommon(String objectId) throws Exception {
        super(objectId);
    }
	public ChangeCommon(){
	}

	public ChangeCommon(BusinessObject object){
        super(object);
    }
	
	/**
	 * Returns the full names of the persons found for sPurpose joined into one string, as plain
	 * text when textFormat is true and as HTML otherwise; when the split member list is empty the
	 * result is an empty string.
	 */
	public String getMembersBasedOnPurpose(Context context, String sPurpose, boolean textFormat) throws Exception
    {
    	StringBuffer String = new StringBuffer(1024);
    	
        String routeStatus = DomainConstants.STATE_ROUTE_TEMPLATE_ACTIVE;
        
        // The select walks from this object through Object Route to route templates in the active
        // state whose route base purpose equals sPurpose, then through Route Node to Person
        // objects, and reads their names.
        String getClause = 	
        	"from[" + DomainConstants.RELATIONSHIP_OBJECT_ROUTE +
            "|to.type=='" + DomainConstants.TYPE_ROUTE_TEMPLATE + "'" +
            "  && to.current == '" + routeStatus + "'" + 
            " && attribute[" + DomainConstants.ATTRIBUTE_ROUTE_BASE_PURPOSE + "]==" + sPurpose +
            "].to.from[" + DomainConstants.RELATIONSHIP_ROUTE_NODE +
            "|to.type==" + DomainConstants.TYPE_PERSON + "].to.name";
    	
        // The object id and select clause are passed as the $1 and $2 parameters of the print
        // command, and the dump output is split on commas into person names.
        StringList membersList = FrameworkUtil.split(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", getId(context), getClause), ",");
		// j counts names on the current line. It runs 1, 2, 3 and wraps back to 1, and a line
		// break comes before a name only when j is 3. For names A to E: A (j=1), space B (2),
		// space C (3), break D (1), space E (2), which gives three names per line.
		int j = 0;
		boolean firstPass = true;
		
		if (membersList.size() > 0) {
			for (Iterator itr = membersList.iterator(); itr.hasNext();) {
				if (textFormat) {
					if (firstPass) {
						firstPass = false;
					}
					else
					{
						String = (j == 3) ? String.append("\n") : String.append(" ");
					}
					String.append(PersonUtil.getFullName(context, itr.next().toString())); 
					
					j = (j == 3) ? 1 : j + 1;
				}
				else
				{
					if (firstPass) {
						firstPass = false;
					}
					else
					{
						// The HTML variant puts three non-breaking spaces between names and a br
						// tag after every third name, and prefixes each name with a small person
						// icon.
						String = (j == 3) ? String.append("<br/>") : String.append("&#160;&#160;&#160;");
					}
					String.append("<img border=\"0\" src=\"images/iconSmallPerson.gif\"/>" + PersonUtil.getFullName(context, itr.next().toString())); 
					
					j = (j == 3) ? 1 : j + 1;    					
				}
			}
		}
        
		return String.toString();
    }

  
	/**
	 * Gets the states of the specified objects
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param args
	 *            the ids of the objects
	 * @return StringList the display state of each object, marked with the hold
	 *         label for change objects that are on hold
	 * @throws FrameworkException
	 *             if the operation fails
	 */
	public static StringList getStateWithHoldInfo(Context context, String[] args) throws FrameworkException {
		try {
			String language = context.getSession().getLanguage();
			StringList busSelects = new StringList();
			busSelects.add(ChangeConstants.SELECT_INTERFACE_CHANGE_ON_HOLD);
			busSelects.add("current");
			busSelects.add(DomainObject.SELECT_TYPE);
			busSelects.add(DomainObject.SELECT_POLICY);
			StringList holdStateList = new StringList(args.length);
			MapList objectStatus = DomainObject.getInfo(context, args, busSelects);
			for (int i = 0; i < objectStatus.size(); i++) {
				Map mapStatus = (Map) objectStatus.get(i);
				// Spaces in the state and policy names become underscores to build the property
				// key; for policy My Policy and state In Work the key is
				// emxFramework.State.My_Policy.In_Work.
				String strState = ((String) mapStatus.get("current")).replace(" ", "_");
				String strType = (String) mapStatus.get("type");
				String policy  = ((String) mapStatus.get(DomainObject.SELECT_POLICY)).replace(" ", "_");
				
			    String stateDisplayName = EnoviaResourceBundle.getProperty(context, "Framework", "emxFramework.State." + policy + "." + strState, language);
				String isOnHoldAttr = (String) mapStatus.get(ChangeConstants.SELECT_INTERFACE_CHANGE_ON_HOLD);
				String onHoldString = (String)EnoviaResourceBundle.getProperty(context, SUITE_KEY, "EnterpriseChangeMgt.Label.hold", language);
			    
				// The hold suffix is added only when the hold flag reads TRUE in any letter case
				// and the type is, or derives from, change action, change order or change request;
				// every other object gets the plain state label.
				if (isOnHoldAttr.equalsIgnoreCase("TRUE")) {
					if ((mxType.isOfParentType(context, strType, ChangeConstants.TYPE_CHANGE_ACTION))
							|| (mxType.isOfParentType(context, strType, ChangeConstants.TYPE_CHANGE_ORDER))
							|| (mxType.isOfParentType(context, strType, ChangeConstants.TYPE_CHANGE_REQUEST))) 
					{
						holdStateList.add(stateDisplayName + " ["+ onHoldString + "]");
					} 
					else {
						
						holdStateList.add(stateDisplayName);
					}
	
				} 
				else {
					
					holdStateList.add(stateDisplayName);
				}
	
			}
			return holdStateList;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new FrameworkException(ex.getMessage());
		}
	}
}
