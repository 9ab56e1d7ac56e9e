/*
 * Trigger checks for sourcing qualification objects. Each public method reads ids or data from its
 * arguments, fetches attributes or related objects through the helpers, and returns 0 to let the
 * operation continue or 1 to block it. Before most returns of 1, a localized message is looked up
 * and printed with the shared ERROR format. The static qualificationImpl instance is shared by
 * every call, and each method runs on its own with no required call order.
 */
package com.lanvebex.enovia.dssourcing.services.implementations.trigger;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.services.implementations.ENOXSourcingQualificationImplementation;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXSourcingQualificationTriggerImpl extends ENOXSourcingCommonBaseImpl
{
	/**
	 * Shared by all instances and calls; used for the MEI target check and for deleting unused
	 * qualification objects.
	 */
	static ENOXSourcingQualificationImplementation qualificationImpl = new ENOXSourcingQualificationImplementation();

	private static final XLogger _log = XLoggerFactory.getXLogger(ENOXSourcingQualificationTriggerImpl.class);

	/**
	 * Message format passed to printError; the $1 placeholder is filled with the single localized
	 * message in the argument array.
	 */
	String ERROR = "error $1";

	/**
	 * Blocks (returns 1) when the qualification-approved attribute of the object in args[0] is
	 * null or empty, and allows any non-empty value.
	 */
	public int checkQualificationApproved(Context context, String[] args) throws FoundationException
	{
		String objectId = args[0];
		List<Select> select = new ArrayList<>(1);
		select.add(new Select("qualificationStatus", "attribute[" + ENOComponentSourcingConstants.ATTRIBUTE_QUALIFICATION_APPROVED + "]", ExpressionType.BUS, null, false));
		com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject qualificationObj  = getHelper().print(context, objectId, select);
		String isApproved = (String)qualificationObj.getDataelements().get("qualificationStatus");

		//Added to check whether Qualification is approved or not
		if (UIUtil.isNullOrEmpty(isApproved))
		{
			try
			{
				// Qualifications whose target is a manufacturer equivalent item get a different
				// message key; both branches still return 1.
				if(qualificationImpl.isQualificationTargetIsMEI(context, objectId))
				{
					String errorMessage = getApiHelper().getMessage(context,"emxXSourcing.Error.Qualification_Not_Approved");
					// Print the error
					getHelper().printError(context, ERROR, new String[]{errorMessage});
					return 1;
				}
				String errorMessage = getApiHelper().getMessage(context,"emxXSourcing.Error.QualificationStatus_Not_Approved");
				// Print the error
				getHelper().printError(context, ERROR, new String[]{errorMessage});
				return 1;
			}
			catch (FrameworkException e)
			{
				// If looking up or printing a message throws, the exception is logged and control
				// falls through to return 0.
				_log.catching(e);
			}
			catch (FoundationException e)
			{
				_log.catching(e);
			}
		}

		return 0;
	}

    public int deleteConnectedUsageQualification(Context context, String[] args) throws FoundationException
    {
        return 0;
    }
    /**
     * args[1] is the manufacturer equivalent item id and args[2] the qualification name. With an
     * empty id, no check is made and 0 is returned.
     */
    public int validateDuplicateGQualificationForMEI(Context context, String[] args) throws FoundationException
    {
    	String manufacturerEquivalentItemId = args[1];
    	String qualifcationName = args[2];
    	List<Select> select=new ArrayList<>();
        Select nameSelect = new Select(ENOComponentSourcingConstants.KEY_NAME, ENOComponentSourcingConstants.KEY_NAME, ExpressionType.BUS, null, true);
        select.add(nameSelect);
        if(UIUtil.isNotNullAndNotEmpty(manufacturerEquivalentItemId))
        {
        	// Fetches general qualifications connected through the qualification-target
        	// relationship, selecting only their names.
        	Datacollection relatedItem =  getHelper().getRelatedObjects(context, manufacturerEquivalentItemId, ENOComponentSourcingConstants.TYPE_SRCGENERALQUALIFICATION, getApiHelper().RELATIONSHIP_SRCQUALIFICATIONTARGET(), true, false, select);
        	String name = null;
        	// Only the first related object's name is compared, so with several related
        	// qualifications the result depends on which one comes first.
        	if(relatedItem.getDataobjects().size()>0)
        		name = DataelementMapAdapter.getDataelementValue(relatedItem.getDataobjects().get(0), ENOComponentSourcingConstants.KEY_NAME);
            // A match on name counts as the same qualification being validated again. Example: the
            // item already has "Q1"; args[2] "Q2" returns 1, while "Q1" returns 0.
            if(relatedItem!=null && relatedItem.getDataobjects().size()>0 && !qualifcationName.equals(name))
			{
            	 String errorMessage = getApiHelper().getMessage(context,"emxXSourcing.Error.Error_General_Qualfication_Create_Duplicate_MEI");
				// Print the error
                 getHelper().printError(context, ERROR, new String[]{errorMessage});
				 return 1;
			}
        }
        return 0;
    }
    
    /**
     * Reads the manufacturer name from the item in args[1] and blocks with 1 when no organization
     * matches it; an empty id or missing attribute map returns 0.
     */
    public int validateManufacturerAttribute(Context context, String[] args) throws FoundationException
    {
    	String manufacturerEquivalentItemId = args[1];
    	List<Select> select=new ArrayList<>();
    	Select attrManufacturerSelect = new Select("manufacturer", "attribute[ManufacturerEquivalentItemExtension.ManufacturerName]", ExpressionType.BUS, null, false);
        select.add(attrManufacturerSelect);
        if(UIUtil.isNotNullAndNotEmpty(manufacturerEquivalentItemId))
        {
    	  com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap dataElementMap = getHelper().print(context, manufacturerEquivalentItemId, select).getDataelements();
    	  if (dataElementMap != null )
    	  {
    		String manufacturerName = (String)dataElementMap.get("manufacturer");
    	  	int manufacturerCheck = validate3DSpaceManufacturer(context, manufacturerName);
    	  	if (manufacturerCheck == 1)
    	  	{
    	  		String errorMessage = getApiHelper().getMessage(context,"emxXSourcing.Error.xPDM_Manufacturer_Name_Validation");
  				// Print the error
	            getHelper().printError(context, ERROR, new String[]{errorMessage});
    	  		return manufacturerCheck;
    	  	}
    	  }
        }
        return 0;
    }
    
    /**
     * Returns 1 when no organization object has the given text as its name or Title, and 0 when at
     * least one does; only the physical id is selected, since only the count matters.
     */
    protected int validate3DSpaceManufacturer(Context context, String manufacturerName) throws FoundationException
    {
        String pattern = ENOComponentSourcingConstants.TYPE_ORGANIZATION;

        List<Selectable> selects = new ArrayList<Selectable>();

    	selects.add(new Select("ID", "physicalid", ExpressionType.BUS, null, false));
   	 	
    	// The name is escaped before being placed inside double quotes, so a quote in the name
    	// cannot end the string in the where expression.
    	String quotedName = escapeWhereValue(manufacturerName);
    	String whereExp = "name  == \""+quotedName+"\" || attribute[Title] == \""+quotedName+"\"";

    	QueryData queryData = new QueryData();
        queryData.setTypePattern(pattern);
        queryData.setWhereExpression(whereExp);
        
        Datacollection objects = ObjectUtil.query(context, queryData, selects);
        List<Dataobject> dataobjectList = objects.getDataobjects();
        
        if (dataobjectList == null || dataobjectList.isEmpty())
        {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped; reversing the order would double the
     * backslash added for each quote. Example: a"b becomes a\"b. A null input returns null.
     */
    private static String escapeWhereValue(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

	/* This method is for deleting unused Qualification
	 */
	public int deleteUnusedQualification(Context context ,String relPhysicalId) throws FoundationException, MatrixException
	{
		try
		{
			// Sets a global environment variable naming the deletion context before the delete
			// runs, so code reached during the delete can read it.
			MqlUtil.mqlCommand(context, "set env global $1 $2", new String[]{"qualificationCurrentDeletionContext", "disconnectTrigger"});
			// The implementation's return code is passed through unchanged; Foundation and Matrix
			// exceptions are turned into 1.
			return qualificationImpl.deleteUnusedQualificationObjects(context,relPhysicalId);
		}
		catch (FoundationException e)
		{
			return 1;
		}
		catch (MatrixException e)
		{
			return 1;
		}
	}

	/* This method is for validating date
	 */
	public int validateCreateModifyQualificationData(Context context , String qualificationData) throws FoundationException, MatrixException
	{
		// The input is newline-separated key=value lines, and only the first line is read for the
		// id.
		StringList qualificationIdList = FrameworkUtil.split(qualificationData, "\n");
		String qualificationId = "";
		String effectivityStartDate ="";
		String effectivityEndDate = "";
		// If the first line has no "id=", qualificationId stays empty and is still passed to
		// print.
		if(qualificationIdList.get(0).contains("id="))
		{
			// Takes the text after the first "="; for example "id=1.2.3" gives "1.2.3".
			qualificationId = (String) FrameworkUtil.split(qualificationIdList.get(0), "=").get(1);
		}
		List<Select> qualificationSelect = new ArrayList<>(2);
		qualificationSelect.add(new Select(ENOComponentSourcingConstants.KEY_EFFECTIVITYSTARTDATE, "attribute["+ENOComponentSourcingConstants.ATTRIBUTE_QUALIFICATION_SRCEFFECTIVITYSTARTDATE+"].value", ExpressionType.BUS, null, false));
		qualificationSelect.add(new Select(ENOComponentSourcingConstants.KEY_EFFECTIVITYENDDATE, "attribute["+ENOComponentSourcingConstants.ATTRIBUTE_QUALIFICATION_SRCEFFECTIVITYENDDATE+"].value", ExpressionType.BUS, null, false));

		com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject relatedQualificationdataObject = new com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject();
		// Replaces the empty Dataobject created above with the fetched one, which holds the start
		// and end date values.
		relatedQualificationdataObject = getHelper().print(context, qualificationId, qualificationSelect);
		effectivityStartDate = (String) relatedQualificationdataObject.getDataelements().get(ENOComponentSourcingConstants.KEY_EFFECTIVITYSTARTDATE);
		effectivityEndDate =  (String) relatedQualificationdataObject.getDataelements().get(ENOComponentSourcingConstants.KEY_EFFECTIVITYENDDATE);

		// The result of the date check is not used, so this method returns 0 whenever no exception
		// is thrown.
		getApiHelper().validateEffectivityDates(context, effectivityStartDate, effectivityEndDate);
        return 0;
	}

}
