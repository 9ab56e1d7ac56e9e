package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changeorder.factory.ChangeOrderFactory;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices.ChangeIdCardENUM;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.DateFormatUtil;

/**
 * Web service helper for change actions. Its public methods are static, take the caller's Context,
 * and return JAXB data collections that are serialized to the client as JSON.
 */
public class ChangeActionService implements ServiceConstants
{
	private static final String CHG_CONTEXTS_SERVICE = "ChangeManagementUX.CA.contexts";
    
    private static final String strAction = "action";
    private static final String strHold = "hold";
    private static final String strResume = "resume";
    private static final String strCancel = "cancel";
    private static final String reasonField = "reason";
    
    private static final String dlRole = "role";
    private static final String dlList = "list";
    private static final String dlUser = "user";
    private static final String dlIcon = "icon";
    private static final String dlPreviewIcon = "previewicon";
    private static final String strRoleOwner = "owner";
    private static final String strRoleApprover = "approver";
    private static final String strRoleReviewer = "reviewer";
    private static final String strRoleFollower = "follower";
    private static final String strRoleAssignee = "contributor";
    private static final String strRoleRouteReviewer = "routeReviewer";
    private static final String strRoleTemplateReviewer = "templateReviewer";

    private static final String dlUserId = "userid";
    private static final String dlName = "name";
    private static final String dlTitle = "title";
    private static final String dlRoles = "roles";

    private static final String dlType = "type";
    private static final String dlTypeNLS = "typeNLS";


    private static final String dlPolicy = "policy";
    private static final String dlPolicyNLS = "policyNLS";


    private static final String dlOwner = "owner";
    private static final String dlOwnerFullName = "ownerFullName";

    private static final String dlDescription = "description";

    private static final String dlCurrent = "current";
    private static final String dlCurrentNLS = "currentNLS";

    private static final String dlProject = "project";
    private static final String dlOrganization = "organization";

    private static final String dlEcmChangeOnHold = "ecm_change_on_hold";

    private static final String dlSeverity = "severity";
    private static final String dlSeverityNLS = "severityNLS";

    private static final String dlDueDate = "dueDate";

    private static final String dlOriginator = "originator";
    
    private static final String dlModified = "modified";

    private static final String dlOriginated ="originated";

    private static final String dlApplicability = "applicability";

    private static final String dlIsGoverned = "isGoverned";

    private static final String dlSixw = "sixw";
    private static final String dlField = "field";
    private static final String dlObject = "object";
    
    private static final String dlCount = "count";
    private static final String dlGlobalCount = "globalCount";

    private static final String dlEnoviaRefineId = "enoviaRefineId";

    private static final String dlTotalPages = "Total Pages";
    
    private static final String dlCurrentPage = "Current Page";
    
    private static final String dlFacets = "Facets";
    
    private static final String dlGroupURI = "groupURI";
    
	public static final String RElEASE = "Release";
	public static final String OBSOLETE = "Obsolete";    
	public static final String RESTORE = "Restore";



    /**
     * Fetches the change action information for the change actions specified in the service parameters
     * 
     * @param context the eMatrix context
     * @param serviceParameters the service parameters
     * @return the change action information
     * @throws Exception if the operation fails
     */
    public static Datacollection getChangeActionInfo(Context context, ServiceParameters serviceParameters) throws Exception
    {
		// Debug lines carry the request start time so each stage can be timed. Each stage is
		// logged with a start message and a matching "done" message.
		FoundationUtil.debug(" .. getChangeActionInfo... ", serviceParameters.getStartTime());
        Datacollection datacollection = new Datacollection();
        List<Dataobject> dataobjects = datacollection.getDataobjects();
		List<String> selects = serviceParameters.getSelects();

        Datacollection idsList = serviceParameters.getDatacollection();
        List<String> ids = new ArrayList<String>();
		List<Dataobject> idsDataObjects = idsList.getDataobjects();
		// Collects the ids in request order and passes them on as given, duplicates included. An
		// empty input collection gives an empty ids list.
		for (int i = 0; i < idsDataObjects.size(); i++)
		{
			ids.add(idsDataObjects.get(i).getId());
		}

		// This pattern must match the text the date selectables return, e.g.
		// "2020/03/15@14:05:00:GMT". A value in any other shape makes parse throw, and that fails
		// the whole call rather than one field. The formatter is built per call, not kept in a
		// static field.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
        // Every selectable read through getSelectData further down must be in this list. A select
        // read without being requested here does not come back with the id card.
        List<ChangeIdCardENUM> changeSelectList = new ArrayList<ChangeIdCardENUM>();
        changeSelectList.add(ChangeIdCardENUM.NAMESELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.TYPESELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.SEVERITYSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.PROJECTSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.POLICYSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.OWNERSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.ORIGINATORSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.ORIGINATEDSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.ORGANIZATIONSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.ONHOLDSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.MODIFIEDSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.DUEDATESELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.DESCRIPTIONSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.CURRENTSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.CATITLESELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.ISTYPECHANGEACTIONSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE);

		//Get Id card for all change objects given their Ids
		FoundationUtil.debug(" .. Creating change order factory instance... ", serviceParameters.getStartTime());
		// A factory is created on each call, and the id card fetch below reads all requested ids
		// in one round trip instead of once per object.
		IChangeOrderServices changeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
		FoundationUtil.debug(" .. Creating change order factory instance... done", serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving id card details for change actions... ", serviceParameters.getStartTime());
		Map<?, ?> idCardMap = changeOrderFactory.getChangeIdCard(context, ids, changeSelectList);
		FoundationUtil.debug(" .. Retrieving id card details for change actions... done", serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Preparing for response json... ", serviceParameters.getStartTime());
		String id = null;
        // The output follows the key order of the returned map, not the order of the requested
        // ids. An id that has no entry in the map produces no data object.
        for (Iterator<String> iterator = (Iterator<String>) idCardMap.keySet().iterator(); iterator.hasNext();)
        {
        	id = iterator.next();
            BusinessObjectWithSelect bows = (BusinessObjectWithSelect)idCardMap.get(id);
            String typeName = bows.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString());
            String isType = bows.getSelectData(ChangeIdCardENUM.ISTYPECHANGEACTIONSELECTABLE.toString()); 
            // Any object whose is-change-action select reads "FALSE" (case-insensitive) aborts the
            // whole request with a localized user error. No partial collection is returned. Any
            // other value, including an empty one, lets the object through.
            if("FALSE".equalsIgnoreCase(isType)) {
        		throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.ObjectTypeNotSupported"));
            }
            Dataobject dataobject = new Dataobject();
            dataobject.setId(id);
            // The object type is set from the type select so callers can tell the object's type
            // apart from its data elements.
            dataobject.setType(typeName);


             DataelementMapAdapter.setDataelementValue(dataobject, dlType, bows.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
             // The NLS element receives the same raw type value as dlType. No translation is done
             // in this method.
             DataelementMapAdapter.setDataelementValue(dataobject, dlTypeNLS, bows.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlName, bows.getSelectData(ChangeIdCardENUM.NAMESELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlPolicy, bows.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
             // Like typeNLS, policyNLS carries the raw policy value.
             DataelementMapAdapter.setDataelementValue(dataobject, dlPolicyNLS, bows.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));

             DataelementMapAdapter.setDataelementValue(dataobject, dlOwner, bows.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
             // The full-name element is filled from the same owner select as dlOwner, so both hold
             // the same value here.
             DataelementMapAdapter.setDataelementValue(dataobject, dlOwnerFullName, bows.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));

             DataelementMapAdapter.setDataelementValue(dataobject, dlDescription, bows.getSelectData(ChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));

             DataelementMapAdapter.setDataelementValue(dataobject, dlCurrent, bows.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
             // currentNLS repeats the raw state value read for dlCurrent.
             DataelementMapAdapter.setDataelementValue(dataobject, dlCurrentNLS, bows.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));

             DataelementMapAdapter.setDataelementValue(dataobject, dlProject, bows.getSelectData(ChangeIdCardENUM.PROJECTSELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlOrganization, bows.getSelectData(ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
             // Upper-cases the on-hold flag so clients always see one spelling, e.g. "true"
             // becomes "TRUE".
             DataelementMapAdapter.setDataelementValue(dataobject, dlEcmChangeOnHold, bows.getSelectData(ChangeIdCardENUM.ONHOLDSELECTABLE.toString()).toUpperCase());
             DataelementMapAdapter.setDataelementValue(dataobject, dlOriginator, bows.getSelectData(ChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlTitle, bows.getSelectData(ChangeIdCardENUM.CATITLESELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlSeverity, bows.getSelectData(ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
             // severityNLS repeats the raw severity value.
             DataelementMapAdapter.setDataelementValue(dataobject, dlSeverityNLS, bows.getSelectData(ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));

             String dueDateStr = bows.getSelectData(ChangeIdCardENUM.DUEDATESELECTABLE.toString());
			// A missing or empty due date is written as "" so the element is always present in the
			// response. A non-empty value is parsed with the pattern above and reformatted for the
			// context.
			if (!ChangeUtil.isNullOrEmpty(dueDateStr))
			{
				DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, DateFormatUtil.formatDate(context, dateFormat.parse(dueDateStr)));
			} else {
				DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, "");
			}

	        String modDateStr = bows.getSelectData(ChangeIdCardENUM.MODIFIEDSELECTABLE.toString());
			// Same rule as the due date: an empty modified date is sent as "", otherwise it is
			// reparsed and formatted for the context.
			if (!ChangeUtil.isNullOrEmpty(modDateStr))
			{
	            DataelementMapAdapter.setDataelementValue(dataobject, dlModified, DateFormatUtil.formatDate(context, dateFormat.parse(modDateStr)));
			} else {
	            DataelementMapAdapter.setDataelementValue(dataobject, dlModified, "");
			}

	        String origDateStr = bows.getSelectData(ChangeIdCardENUM.ORIGINATEDSELECTABLE.toString());
			// Same rule for the originated date. A value that does not match the pattern throws
			// here and ends the request.
			if (!ChangeUtil.isNullOrEmpty(origDateStr))
			{
	            DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, DateFormatUtil.formatDate(context, dateFormat.parse(origDateStr)));
			} else {
	            DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, "");
			}

	        dataobjects.add(dataobject);
        }

        FoundationUtil.debug(" .. Preparing for response json... done", serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Processing formats... ", serviceParameters.getStartTime());
        // Formats run once, after every object has been built, and are driven by the selects the
        // caller requested. This is why the elements above are filled in raw first.
        FormatUtil.processFormats(context, datacollection, selects);
		FoundationUtil.debug(" .. Processing formats... done", serviceParameters.getStartTime());

		FoundationUtil.debug(" .. getChangeActionInfo ... done", serviceParameters.getStartTime());
		return datacollection;
    }

}
