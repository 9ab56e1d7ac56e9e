package com.lanvebex.enovia.lsa.ticket.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.componentframework.ComponentException;
import com.lanvebex.enovia.lsa.componentframework.ComponentFactory;
import com.lanvebex.enovia.lsa.services.ContactService;
import com.lanvebex.enovia.lsa.services.CorrespondenceService;
import com.lanvebex.enovia.lsa.ticket.TicketConstants;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.lanvebex.enovia.lsa.ticket.TicketUtil;
import com.lanvebex.enovia.lsa.ticket.services.ComplaintProductEvaluationService;
import com.lanvebex.enovia.lsa.ticket.services.EventService;
import com.lanvebex.enovia.lsa.ticket.services.MyComplaintWorkQueueService;
import com.calnera.apps.common.Company;
import com.calnera.apps.common.Organization;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;
import java.util.Iterator;
import java.util.Map;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.util.StringList;

public class MyComplaintWorkQueueServiceImpl extends AbstractService
  implements MyComplaintWorkQueueService, TicketConstants
{

  private EventService getEventService(Context context) throws TicketException
  {
    try
    {
      return (EventService) ComponentFactory.getInstance(context, "LSATicketCoreComponent").getService(EventService.class);
    }
    catch (ComponentException e)
    {
      throw new TicketException(e);
    }
  }

  private ContactService getContactService(Context context) throws TicketException
  {
    try
    {
      return (ContactService) ComponentFactory.getInstance(context,
                                                             "LSACommonCoreComponent").getService(
        ContactService.class);
    }
    catch (ComponentException e)
    {
      throw new TicketException(e);
    }
  }

  private ComplaintProductEvaluationService getComplaintInvestigationService(Context context)
    throws TicketException
  {
    try
    {
      return (ComplaintProductEvaluationService) ComponentFactory.getInstance(
        context, "LSATicketCoreComponent").getService(ComplaintProductEvaluationService.class);
    }
    catch (ComponentException e)
    {
      throw new TicketException(e);
    }
  }

  private static CorrespondenceService getCorrespondenceService(Context context)
    throws ComponentException
  {
    return (CorrespondenceService) ComponentFactory.getInstance(context,
                                                                  "LSACommonCoreComponent").getService(
      CorrespondenceService.class);
  }

  public MapList getActiveClosedComplaintTickets(Context context, String strSymbolicType,
                                                 boolean bActive) throws TicketException
  {
    Helper.ensureNotNull(context, "context");
    Helper.ensureNotNull(bActive, "isActive");
    Helper.ensureNotEmpty(strSymbolicType, "symbolicType");
    MapList complaintsMap = null;
    StringBuffer whereExp = new StringBuffer();
    int i = 0;

    try
    {
      // Get Type name
      String type = PropertyUtil.getSchemaProperty(context, strSymbolicType);
      BusinessType bType = new BusinessType(type, context.getVault());
      StringList parentList = bType.getParents(context);
      if (!parentList.contains(PropertyUtil.getSchemaProperty(context, "type_COMPLAINTTICKETS")))
      {
        throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                                       "PQC.Common.InvalidComplaintTicketTypeError"));
      }
      String activeStates = null;
      if (bActive)
      {
        activeStates = Helper.getProperty(context, "LQIComplaints.MyComplaints.Active.States");

      }
      else
      {
        activeStates = Helper.getProperty(context, "LQIComplaints.MyComplaints.Closed.States");
      }
      if (!UIUtil.isNullOrEmpty(activeStates))
      {
        // Each entry is "policy:state"
        StringList activeStatesList = FrameworkUtil.split(activeStates, ",");

        whereExp.append("(");
        for (int index = 0; index < activeStatesList.size(); index++)
        {
          ++i;
          StringList tempActiveStatesList = new StringList();
          String activeState = (String) activeStatesList.get(index);
          tempActiveStatesList = FrameworkUtil.split(activeState, ":");
          activeState = TicketUtil.getStateName(context, (String) tempActiveStatesList.get(0),
                                                (String) tempActiveStatesList.get(1));
          whereExp.append("current == '");
          whereExp.append(activeState);
          if (i != activeStatesList.size())
          {
            whereExp.append("' || ");
          }
          else
          {
            whereExp.append("'");
          }
        }
        whereExp.append(")");
        whereExp.append(" && ");
        whereExp.append("(owner == '");
        whereExp.append(context.getUser());
        whereExp.append("') || ");
        whereExp.append("(");
        whereExp.append(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR));
        whereExp.append("== '");
        whereExp.append(context.getUser());
        whereExp.append("')");
      }
    }
    catch (Exception e)
    {
      throw new TicketException(e.getLocalizedMessage());
    }
    complaintsMap = getComplaints(context, strSymbolicType, whereExp.toString());
    return complaintsMap;
  }

  public MapList getAssignedUnassignedComplaintTickets(Context context, String strSymbolicType,
                                                       boolean bActive) throws TicketException
  {
    Helper.ensureNotNull(context, "context");
    Helper.ensureNotNull(bActive, "isAssigned");
    Helper.ensureNotEmpty(strSymbolicType, "symbolicType");
    MapList complaintsMap = null;
    StringBuffer whereExp = new StringBuffer();
    try
    {
      String type = PropertyUtil.getSchemaProperty(context, strSymbolicType);
      BusinessType bType = new BusinessType(type, context.getVault());
      StringList parentList = bType.getParents(context);
      if (!parentList.contains(PropertyUtil.getSchemaProperty(context, "type_COMPLAINTTICKETS")))
      {
        throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                                       "PQC.Common.InvalidComplaintTicketTypeError"));
      }
      String pickUpState = TicketUtil.getStateName(context, "policy_ComplaintRecord",
                                                  "state_InProcess");
      String assignedState = TicketUtil.getStateName(context, "policy_ComplaintRecord",
                                                     "state_Create");

      if (bActive && (Helper.hasRoles(context, new String[] {"role_ComplaintInvestigator"}) || Helper.hasRoles(context, new String[] {"role_VPLMProjectLeader"})))
      {
        whereExp.append("(");
        whereExp.append("current == '");
        whereExp.append(pickUpState);
        whereExp.append("'");
        whereExp.append(" || ");
        whereExp.append("current == '");
        whereExp.append(assignedState);
        whereExp.append("')");
        whereExp.append(" && ");
        whereExp.append("(owner == '" + context.getUser() + "')");
      }
      else
      {
        whereExp.append("(");
        whereExp.append("current == '");
        whereExp.append(pickUpState);
        whereExp.append("')");
        whereExp.append(" &&(");
        whereExp.append("from[Complaint Investigation]==\"false\"||");
        whereExp.append(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                                                                                      "attribute_ReassignRationale")));
        whereExp.append("~~'')");
      }
    }
    catch (Exception e)
    {
      throw new TicketException(e.getLocalizedMessage());
    }
    complaintsMap = getComplaints(context, strSymbolicType, whereExp.toString());
    return complaintsMap;
  }

  public MapList getCreateFilterComplaintTickets(Context context, String strSymbolicType,
                                                 String strStateName) throws TicketException
  {
    MapList complaintsMap = null;
    StringBuffer whereExp = new StringBuffer();
    try
    {
      Helper.ensureNotNull(context, "context");
      Helper.ensureNotNull(strStateName, "strStateName");
      Helper.ensureNotEmpty(strSymbolicType, "symbolicType");
      int i = 0;

      try
      {
        String type = PropertyUtil.getSchemaProperty(context, strSymbolicType);
        BusinessType bType = new BusinessType(type, context.getVault());
        StringList parentList = bType.getParents(context);
        if (!parentList.contains(PropertyUtil.getSchemaProperty(context, "type_COMPLAINTTICKETS")))
        {
          throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                                         "PQC.Common.InvalidComplaintTicketTypeError"));
        }
        if (strStateName.equalsIgnoreCase("Active States"))
        {

          String activeStates = Helper.getProperty(context,
                                                   "LQIComplaints.MyComplaints.Active.States");
          if (!UIUtil.isNullOrEmpty(activeStates))
          {
            StringList activeStatesList = FrameworkUtil.split(activeStates, ",");
            whereExp.append("(");
            for (int index = 0; index < activeStatesList.size(); index++)
            {
              ++i;
              StringList tempActiveStatesList = new StringList();
              String activeState = (String) activeStatesList.get(index);
              tempActiveStatesList = FrameworkUtil.split(activeState, ":");
              activeState = TicketUtil.getStateName(context,
                                                    (String) tempActiveStatesList.get(0),
                                                    (String) tempActiveStatesList.get(1));
              whereExp.append("current == '");
              whereExp.append(activeState);
              if (i != activeStatesList.size())
              {
                whereExp.append("' || ");
              }
              else
              {
                whereExp.append("'");
              }
            }
            whereExp.append(")");
          }
        }
        else
        {
          whereExp.append("(");
          whereExp.append("current == '");
          whereExp.append(strStateName);
          whereExp.append("'");
          whereExp.append(")");
        }
      }
      catch (Exception e)
      {
        throw new TicketException(e.getLocalizedMessage());
      }
    }
    catch (TicketException e)
    {
      throw new TicketException(e);
    }
    complaintsMap = getComplaints(context, strSymbolicType, whereExp.toString());
    return complaintsMap;
  }

  /**
   * Returns '&& (organization match "Company" || organization matchlist 'Subsidiary list' ',' || ownership match "Company|*")',
   * or an empty string when there are no subsidiaries and no default organization.
   * @param context Context
   * @return String
   * @throws TicketException 
   */
  private String getAndOrganizationWhereExpression( Context context ) throws TicketException {

    try{
      String currentOrganizationId = PersonUtil.getDefaultOrganization(context, context.getUser());

      // get current context company id
      String companyId = PersonUtil.getUserCompanyId(context);
      Organization organizationObject = new Organization(companyId);
      Helper.ensureNotNull(organizationObject, "organizationObject");
      StringList objectSelects = new StringList();
      objectSelects.add(DomainConstants.SELECT_NAME);

      Company companyObject = (Company)DomainObject.newInstance(context, companyId);
      MapList subsidiaries = companyObject.getSubsidiaries(context, objectSelects);
      String companyIds = "";
      String organizationIds = "";
      Map subsidiary;
      String subsidiaryId;
      for (Iterator localIterator = subsidiaries.iterator(); localIterator.hasNext(); ) { subsidiary = (Map)localIterator.next();
        subsidiaryId = (String)subsidiary.get(DomainConstants.SELECT_NAME);
        companyIds = companyIds + "," + subsidiaryId;
      }
      if (!Helper.isNullOrEmpty(companyIds)) {
        companyIds = companyIds.substring(companyIds.indexOf(",") + 1);
        return " && (organization match \"" + currentOrganizationId + "\" || organization matchlist '" + companyIds + "' ',' || ownership match \"" + currentOrganizationId + "|*\")";
      }
      if (!Helper.isNullOrEmpty(currentOrganizationId))
        return " && (organization match \"" + currentOrganizationId + "\" || ownership match \"" + currentOrganizationId + "|*\" )";

      return organizationIds.trim();
    } catch (Exception ex) {
      throw new TicketException(ex);
    }
    
  }

  private MapList getComplaints(Context context, String strSymbolicType, String strWhere)
    throws TicketException
  {
    MapList complaintInfoList = null;
    Helper.ensureNotNull(context, "context");
    Helper.ensureNotNull(strWhere, "strWhere");
    Helper.ensureNotEmpty(strSymbolicType, "symbolicType");
    StringList objSelectList = objectSelectStringList(context);
    try
    {
      boolean isCoreAssigned = false;
      boolean isAERGAssigned = false;
      String sError = new String();
      try 
      {
        isCoreAssigned = Helper.isLicenseAssigned(context, new Helper.LSALicense[] {Helper.LSALicense.COLS});
      }
      catch (Exception ex)
      {
        sError = ex.getMessage();
      }

      try
      {
        isAERGAssigned = Helper.isLicenseAssigned(context, new Helper.LSALicense[] {Helper.LSALicense.AERG});
      }
      catch(Exception ex) 
      {
        // the COLS license error is the one reported
      }
                                                                                      
      if (!(isCoreAssigned || isAERGAssigned))
        throw new Exception(sError);

	  String type = PropertyUtil.getSchemaProperty(context, strSymbolicType);
      BusinessType bType = new BusinessType(type, context.getVault());
      StringList parentList = bType.getParents(context);
      if(!parentList.contains(PropertyUtil.getSchemaProperty(context, "type_COMPLAINTTICKETS")))
	  {
        throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                                       "PQC.Common.InvalidComplaintTicketTypeError"));
	  }
	  if(!strWhere.contains(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR)))
      {
		 
        System.out.println("Where Expression for WorkQueue  " + strWhere);
	  }
		
      complaintInfoList = DomainObject.findObjects(context,
		                                         PropertyUtil.getSchemaProperty(context, strSymbolicType),
                                                 context.getVault().getName(),
                                                 strWhere,
                                                 objSelectList);
    }
    catch (Exception e)
    {
      throw new TicketException(e.getLocalizedMessage());
    }
    return complaintInfoList;
  }
}
