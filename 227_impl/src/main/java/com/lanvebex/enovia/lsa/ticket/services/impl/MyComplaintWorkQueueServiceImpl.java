/*
 * Answers complaint work-queue requests by turning a ticket type and a filter into a where
 * expression: a configured policy:state list, the current user, roles, a state name or a
 * regulatory team role. getComplaints or getComplaintTickets then runs that expression through
 * DomainObject.findObjects, after checking that one of two licenses is assigned and that the type
 * derives from the complaint tickets type. Several select builders add their relationship paths to
 * the static DomainObject.MULTI_VALUE_LIST on every call, so that list is state shared with all
 * other code in the process. Other methods read object history, walk the events and products below
 * one complaint, and add or remove the assigned interface while running as the complaint's owner.
 * getDetailedSummaryReport drives getDetailedSummaryReportContent, which calls one section builder
 * per related object in a fixed order and concatenates their HTML or plain-text output.
 */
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
import com.lanvebex.enovia.lsa.LSAException;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.XSSUtil;
import matrix.db.File;
import matrix.db.FileList;
import com.lanvebex.enovia.actiontasks.ActionTasks;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.HashMap;
import matrix.db.JPO;
import java.util.ArrayList;
import matrix.db.BusinessInterface;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainRelationship;
import matrix.util.Pattern;

/**
 * Holds no fields; every public method receives the Context it works with, and collaborating
 * services are looked up again on each call. All failures leave the public methods as
 * TicketException, usually rebuilt from the localized message alone, so the original exception
 * type and cause are not kept.
 */
public class MyComplaintWorkQueueServiceImpl extends AbstractService
  implements MyComplaintWorkQueueService, TicketConstants
{

  /**
   * Looks up EventService in the component registered as "LSATicketCoreComponent". The detailed
   * report uses it to list the events of a complaint.
   */
  private EventService getEventService(Context context) throws TicketException
  {
    try
    {
      return (EventService) ComponentFactory.getInstance(context, "LSATicketCoreComponent").getService(EventService.class);
    }
    catch (ComponentException e)
    {
      // Wrapping ComponentException lets callers declare TicketException alone.
      throw new TicketException(e);
    }
  }

  /**
   * Looks up ContactService in "LSACommonCoreComponent"; the detailed report uses it for the
   * contacts section.
   */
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

  /**
   * Returns ComplaintProductEvaluationService, not a type with "Investigation" in its name; the
   * report's complaint-investigation section reads its product evaluations.
   */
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

  /**
   * Unlike the three lookups above, this one is static and lets ComponentException escape
   * unwrapped; getDetailedSummaryReportContent's outer catch turns it into TicketException.
   */
  private static CorrespondenceService getCorrespondenceService(Context context)
    throws ComponentException
  {
    return (CorrespondenceService) ComponentFactory.getInstance(context,
                                                                  "LSACommonCoreComponent").getService(
      CorrespondenceService.class);
  }

  /**
   * Lists complaint tickets of the given type that the current user owns or originated and whose
   * state appears in a configured list. bActive picks the active or the closed list. The where
   * expression is built here and run by getComplaints, which repeats the type check and adds the
   * license check.
   */
  public MapList getActiveClosedComplaintTickets(Context context, String strSymbolicType,
                                                 boolean bActive) throws TicketException
  {
    // These checks run before the try block, so their failures are not rewrapped by the catch
    // below.
    Helper.ensureNotNull(context, "context");
    Helper.ensureNotNull(bActive, "isActive");
    Helper.ensureNotEmpty(strSymbolicType, "symbolicType");
    MapList complaintsMap = null;
    // Stays empty when the configured state list is missing; getComplaints then runs with an empty
    // where expression, so neither state nor user limits the result.
    StringBuffer whereExp = new StringBuffer();
    // Counts the state entries processed so far, so the last entry can be told apart and closed
    // without a trailing " || ".
    int i = 0;

    try
    {
      // Get Type name
      String type = PropertyUtil.getSchemaProperty(context, strSymbolicType);
      // Builds the type from its resolved name in the context's vault so its parent types can be
      // read.
      BusinessType bType = new BusinessType(type, context.getVault());
      StringList parentList = bType.getParents(context);
      // A type is accepted only if the resolved "type_COMPLAINTTICKETS" name is among its parents.
      // The TicketException thrown here is caught by the catch below and rebuilt from its message.
      if (!parentList.contains(PropertyUtil.getSchemaProperty(context, "type_COMPLAINTTICKETS")))
      {
        throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                                       "PQC.Common.InvalidComplaintTicketTypeError"));
      }
      // Holds the comma-separated policy:state list read from the properties; the name says
      // active, but it holds the closed list when bActive is false.
      String activeStates = null;
      if (bActive)
      {
        activeStates = Helper.getProperty(context, "LQIComplaints.MyComplaints.Active.States");

      }
      else
      {
        activeStates = Helper.getProperty(context, "LQIComplaints.MyComplaints.Closed.States");
      }
      // An empty or missing property skips the whole clause, including the owner/originator
      // restriction.
      if (!UIUtil.isNullOrEmpty(activeStates))
      {
        // Each entry is "policy:state"
        StringList activeStatesList = FrameworkUtil.split(activeStates, ",");

        // Opens the group of state alternatives; it is closed after the loop so the user
        // restriction applies to the whole OR group.
        whereExp.append("(");
        for (int index = 0; index < activeStatesList.size(); index++)
        {
          ++i;
          StringList tempActiveStatesList = new StringList();
          String activeState = (String) activeStatesList.get(index);
          // Splits one entry at ':' into its two halves: element 0 is passed as the symbolic
          // policy and element 1 as the symbolic state. An entry must therefore hold both parts.
          tempActiveStatesList = FrameworkUtil.split(activeState, ":");
          // Replaces the symbolic pair with the real state name, which is what "current" is
          // compared against.
          activeState = TicketUtil.getStateName(context, (String) tempActiveStatesList.get(0),
                                                (String) tempActiveStatesList.get(1));
          whereExp.append("current == '");
          whereExp.append(activeState);
          // Worked example with two entries resolving to S1 and S2. The first pass appends
          // "current == 'S1' || ", and the second, where i equals the size 2, appends "current ==
          // 'S2'". The group reads "(current == 'S1' || current == 'S2')".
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
        // The user restriction is ANDed onto the state group. With user U the tail reads " &&
        // ((owner == 'U') || (attribute[originator]== 'U'))", where the attribute select text
        // comes from DomainObject.getAttributeSelect.
        whereExp.append(" && ");
        whereExp.append("((owner == '");
        whereExp.append(context.getUser());
        whereExp.append("') || ");
        whereExp.append("(");
        // Because the expression contains the originator attribute select, getComplaintTickets
        // would not append its organization clause to it, and getComplaints skips its console
        // print.
        whereExp.append(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR));
        whereExp.append("== '");
        whereExp.append(context.getUser());
        whereExp.append("'))");
      }
    }
    catch (Exception e)
    {
      // Every failure in the block, including the type-check TicketException, becomes a new
      // TicketException holding only the localized message.
      throw new TicketException(e.getLocalizedMessage());
    }
    complaintsMap = getComplaints(context, strSymbolicType, whereExp.toString());
    return complaintsMap;
  }

  /**
   * Lists In Process (and, for investigators, Create) complaints for the work queue. bActive
   * together with the user's roles picks the where expression, and getComplaints runs it.
   */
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
      // Same parent-type validation as getActiveClosedComplaintTickets; a rejected type ends in
      // the catch below.
      String type = PropertyUtil.getSchemaProperty(context, strSymbolicType);
      BusinessType bType = new BusinessType(type, context.getVault());
      StringList parentList = bType.getParents(context);
      if (!parentList.contains(PropertyUtil.getSchemaProperty(context, "type_COMPLAINTTICKETS")))
      {
        throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                                       "PQC.Common.InvalidComplaintTicketTypeError"));
      }
      // Resolves the In Process state of policy_ComplaintRecord; the variable names pickUpState
      // and assignedState are kept as they stand.
      String pickUpState = TicketUtil.getStateName(context, "policy_ComplaintRecord",
                                                  "state_InProcess");
      String assignedState = TicketUtil.getStateName(context, "policy_ComplaintRecord",
                                                     "state_Create");

      // Takes the owner branch only when bActive is true and the user holds
      // role_ComplaintInvestigator or role_VPLMProjectLeader. bActive false, or true without
      // either role, falls to the else branch, which ignores the owner.
      if (bActive && (Helper.hasRoles(context, new String[] {"role_ComplaintInvestigator"}) || Helper.hasRoles(context, new String[] {"role_VPLMProjectLeader"})))
      {
        // Builds "(current == 'P' || current == 'C') && (owner == 'U')" for In Process P, Create C
        // and user U.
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
        // Builds "(current == 'P') &&(" followed by the two alternatives below, so only In Process
        // tickets qualify.
        whereExp.append("(");
        whereExp.append("current == '");
        whereExp.append(pickUpState);
        whereExp.append("')");
        whereExp.append(" &&(");
        // Refers to the relationship by the literal name "Complaint Investigation" rather than a
        // resolved symbolic name, and tests it against "false".
        whereExp.append("from[Complaint Investigation]==\"false\"||");
        // The second alternative compares the resolved ReassignRationale attribute with '' using
        // the ~~ operator; the closing parenthesis ends the group opened after "&&".
        whereExp.append(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                                                                                      "attribute_ReassignRationale")));
        whereExp.append("~~'')");
      }
    }
    catch (Exception e)
    {
      throw new TicketException(e.getLocalizedMessage());
    }
    // The type check runs again inside getComplaints together with the license check.
    complaintsMap = getComplaints(context, strSymbolicType, whereExp.toString());
    return complaintsMap;
  }

  /**
   * Lists complaint tickets filtered by state alone, with no owner or originator restriction.
   * "Active States" (any letter case) expands to the configured active policy:state list; any
   * other value is used verbatim as the state name.
   */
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
      // Counter for the active-state loop, used the same way as in getActiveClosedComplaintTickets
      // to leave " || " off the last entry.
      int i = 0;

      // The inner try turns any failure into TicketException, and the outer catch wraps that again
      // with the first as its cause.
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
        // The comparison ignores case, so "active states" also selects the configured list.
        if (strStateName.equalsIgnoreCase("Active States"))
        {

          String activeStates = Helper.getProperty(context,
                                                   "LQIComplaints.MyComplaints.Active.States");
          // A missing property leaves the where expression empty, so the query returns tickets of
          // the type in every state.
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
              // Each resolved state becomes one "current == '...'" term; with states S1 and S2 the
              // group is "(current == 'S1' || current == 'S2')".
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
          // For a state name X the expression is "(current == 'X')". X is not resolved through
          // TicketUtil, so callers must pass the real state name.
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
      // Re-wraps the TicketException as the cause of a new one; the exceptions from the checks
      // above reach here only if they are TicketExceptions.
      throw new TicketException(e);
    }
    // Runs outside both try blocks, so getComplaints' own TicketException reaches the caller
    // unchanged.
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
      // The user's default organization name fills both the organization and ownership tests
      // below.
      String currentOrganizationId = PersonUtil.getDefaultOrganization(context, context.getUser());

      // get current context company id
      String companyId = PersonUtil.getUserCompanyId(context);
      // The Organization built here is only passed to the null check; the subsidiary lookup goes
      // through the Company instance below.
      Organization organizationObject = new Organization(companyId);
      Helper.ensureNotNull(organizationObject, "organizationObject");
      // Only the subsidiary name is selected, because names are what the matchlist test compares.
      StringList objectSelects = new StringList();
      objectSelects.add(DomainConstants.SELECT_NAME);

      Company companyObject = (Company)DomainObject.newInstance(context, companyId);
      // Each map in the result carries one subsidiary's name under SELECT_NAME.
      MapList subsidiaries = companyObject.getSubsidiaries(context, objectSelects);
      String companyIds = "";
      String organizationIds = "";
      Map subsidiary;
      String subsidiaryId;
      // Appends ",name" per subsidiary, so subsidiaries A and B give ",A,B".
      for (Iterator subsidiaryItr = subsidiaries.iterator(); subsidiaryItr.hasNext(); ) { subsidiary = (Map)subsidiaryItr.next();
        subsidiaryId = (String)subsidiary.get(DomainConstants.SELECT_NAME);
        companyIds = companyIds + "," + subsidiaryId;
      }
      if (!Helper.isNullOrEmpty(companyIds)) {
        // Drops everything up to and including the first comma: ",A,B" becomes "A,B".
        companyIds = companyIds.substring(companyIds.indexOf(",") + 1);
        // Worked example with default organization O and subsidiaries A and B: " && (organization
        // match \"O\" || organization matchlist 'A,B' ',' || ownership match \"O|*\")". The ','
        // argument names the list delimiter and "O|*" matches ownership entries that start with O.
        return " && (organization match \"" + currentOrganizationId + "\" || organization matchlist '" + companyIds + "' ',' || ownership match \"" + currentOrganizationId + "|*\")";
      }
      // Reached only without subsidiaries; with organization O it gives " && (organization match
      // \"O\" || ownership match \"O|*\" )".
      if (!Helper.isNullOrEmpty(currentOrganizationId))
        return " && (organization match \"" + currentOrganizationId + "\" || ownership match \"" + currentOrganizationId + "|*\" )";

      return organizationIds.trim();
    } catch (Exception ex) {
      // Unlike most methods here, the original exception is kept as the cause.
      throw new TicketException(ex);
    }
    
  }

  /**
   * Runs a where expression against complaint tickets of a symbolic type after two gates: a COLS
   * or AERG license must be assigned, and the type must derive from the complaint tickets type.
   * Results come back as one map per object keyed by the select strings from
   * objectSelectStringList.
   */
  private MapList getComplaints(Context context, String strSymbolicType, String strWhere)
    throws TicketException
  {
    MapList complaintInfoList = null;
    // strWhere may be empty but not null; the public callers pass an empty string when their
    // configuration yields no clause.
    Helper.ensureNotNull(context, "context");
    Helper.ensureNotNull(strWhere, "strWhere");
    Helper.ensureNotEmpty(strSymbolicType, "symbolicType");
    // Builds the selects before the try block, and with it registers their relationship paths in
    // DomainObject.MULTI_VALUE_LIST on every call.
    StringList objSelectList = objectSelectStringList(context);
    try
    {
      // Both flags start false, so a license check that throws counts as not assigned.
      boolean isCoreAssigned = false;
      boolean isAERGAssigned = false;
      // Receives the message from a failing COLS check; if neither license passes, that message
      // becomes the text of the exception thrown below.
      String sError = new String();
      try 
      {
        // Passes an array holding the single license COLS.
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
                                                                                      
      // Either license is enough to continue; only when both checks fail or throw does the query
      // stop.
      if (!(isCoreAssigned || isAERGAssigned))
        throw new Exception(sError);

	  // For callers that pass "type_Complaint" directly, such as getRegulatoryFilterComplaint,
	  // this is the only parent-type check.
	  String type = PropertyUtil.getSchemaProperty(context, strSymbolicType);
      BusinessType bType = new BusinessType(type, context.getVault());
      StringList parentList = bType.getParents(context);
      if(!parentList.contains(PropertyUtil.getSchemaProperty(context, "type_COMPLAINTTICKETS")))
	  {
        throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                                       "PQC.Common.InvalidComplaintTicketTypeError"));
	  }
	  // Expressions built from the user's owner/originator restriction do not reach the console
	  // print.
	  if(!strWhere.contains(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR)))
      {
		 
        System.out.println("Where Expression for WorkQueue  " + strWhere);
	  }
		
      // Searches the context's vault for objects of the resolved type that satisfy strWhere. The
      // select list decides which keys appear in each result map.
      complaintInfoList = DomainObject.findObjects(context,
		                                         PropertyUtil.getSchemaProperty(context, strSymbolicType),
                                                 context.getVault().getName(),
                                                 strWhere,
                                                 objSelectList);
    }
    catch (Exception e)
    {
      // License, type and query failures all leave as TicketException carrying the localized
      // message.
      throw new TicketException(e.getLocalizedMessage());
    }
    return complaintInfoList;
  }


    // Builds the object selectables used to query complaint work queue data: basic selects,
    // attribute selects and relationship paths resolved from schema property names. The
    // relationship paths are also registered as multi-value selects.
    private StringList objectSelectStringList(Context context) {
        // The returned list feeds getComplaints and getComplaintsAssociatedWithProduct.
        StringList stringList = new StringList();
        // Plain selects read the object's own id, name, type, creation time and current state.
        stringList.addElement("id");
        stringList.addElement("name");
        stringList.addElement("type");
        stringList.addElement("originated");
        stringList.addElement("current");
        // Attribute selects are built from resolved attribute names, so result keys have the form
        // attribute[Name].
        stringList.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                "attribute_ComplaintTicketSeverity")));
        stringList.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                "attribute_ComplaintInvalidatedDate")));
        stringList.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")));
        stringList.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")));
        stringList.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                "attribute_ComplaintReportableStatus")));


        // DomainObject.MULTI_VALUE_LIST is static, so this add affects every later query in the
        // process and is repeated on each call. The path must be identical to the one added to
        // stringList below for the registration to apply to it.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.description");
        // from[R].to.description follows relationship R forward from the complaint and reads the
        // description of each event at its far end.
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
                + "].to.description");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.id");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.id");
        // Event attributes are read through the same ComplaintEvent path, one value per connected
        // event.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
                + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
                + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
                + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");

        // The ComplaintInvestigation paths read id, type, state and severity of each investigation
        // connected to the complaint.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.id");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation")
                + "].to.id");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.type");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation")
                + "].to.type");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.current");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation")
                + "].to.current");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity") + "]");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation")
                + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity") + "]");
        // First and last names come from the objects reached over the Contact relationship.
        DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact")
                + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_FirstName") + "]");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact") + "].to.attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_FirstName") + "]");
        DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact")
                + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_LastName") + "]");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact") + "].to.attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_LastName") + "]");

        // Goes one step past the event: from each event along ComplaintEventProduct to its
        // product, reading the product's id and then its name.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.id");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.id");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.name");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.name");
        // Reaches the product line from the product: backwards over MainProduct to its source,
        // then backwards over ProductLineModels to that object's source, whose id is read.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

        // Adds one more backward step over CompanyProductLines, reaching the organization that
        // holds the product line.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");

        // A shorter route to an organization: backwards from the product over CompanyProduct
        // directly.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");

        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");

        // The list holds the plain selects followed by the paths, in the order added; callers use
        // the strings as map keys, not positions.
        return stringList;
    }


	/**
	 * Method used to fetch all the complaint tickets based on Symbolic Type and Where_Expression criteria
	 */
	@Override
	public MapList getComplaintTickets(Context context, String symbolicType, String where_Expression) throws TicketException {

		// Stays null unless the organization clause is appended; only then is it used to build the
		// new expression.
		StringBuffer where_Expression_Default = null;

		Helper.ensureNotNull(context, "context");
		Helper.ensureNotNull(where_Expression, "strWhere");
		Helper.ensureNotEmpty(symbolicType, "symbolicType");
		
		// Repeats the select set of objectSelectStringList and adds modification time, owner,
		// originator, close time and country code. The product and organization paths are also
		// registered in DomainObject.MULTI_VALUE_LIST on every call.
		StringList objSelects = new StringList();
		objSelects.addElement(DomainConstants.SELECT_ID);
		objSelects.addElement(DomainConstants.SELECT_NAME);
		objSelects.addElement(DomainConstants.SELECT_TYPE);
		objSelects.addElement("originated");
		objSelects.addElement("current");
		
		// Resolved attribute names make the result keys attribute[Name], matching what the other
		// builders read.
		objSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_ComplaintTicketSeverity")));

		objSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_ComplaintInvalidatedDate")));
		objSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_ClosedDate")));
		objSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")));
		objSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintReportableStatus")));
		
		// Each path string is added both to MULTI_VALUE_LIST and to objSelects; the two copies
		// must stay identical.
		DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.description");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.description");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.id");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.id");

		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");

		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");

		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.id");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.id");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.type");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.type");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.current");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.current");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity") + "]");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity") + "]");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_FirstName") + "]");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_FirstName") + "]");
		  
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context,"relationship_Contact") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_LastName") + "]");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact") + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_LastName") + "]");
		  
		  // Product
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.id");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.id");
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.name");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.name");
		  
		  // Product Line reached through the Main Product
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

		  // Organization owning the Product Line
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");

		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");


		  // Organization owning the Product
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");
		  DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");
		  objSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to[" 
	        		+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");
		
		// These three selects are extra compared with objectSelectStringList.
		objSelects.addElement("modified");
		objSelects.addElement(DomainConstants.SELECT_OWNER);
		objSelects.addElement(DomainConstants.SELECT_ORIGINATOR);
		
		// Reads the actual time the object reached the state literally named "Closed"; the state
		// name is not resolved through a policy.
		objSelects.addElement("state[Closed].actual");
		// Follows BelongsToCountry forward and reads the country object's resolved two-letter code
		// attribute.
		objSelects.addElement("from["+ PropertyUtil.getSchemaProperty(context,"relationship_BelongsToCountry")+"].to." + DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_CountryCode2Letter"))); 

		MapList complaintTicketList = null;
		boolean isCOLSlicensePresent = false;
		boolean isAERGlicensePresent = false;
		// Keeps the COLS failure message; the AERG failure is discarded.
		String exceptionMessage = new String();
		try {
			try {
				// Uses the single-license form of isLicenseAssigned, unlike getComplaints, which
				// passes an array.
				isCOLSlicensePresent = Helper.isLicenseAssigned(context, Helper.LSALicense.COLS);
			} catch(Exception e) {
				exceptionMessage = e.getMessage();
			}
			try {
				isAERGlicensePresent = Helper.isLicenseAssigned(context, Helper.LSALicense.AERG);
			} catch(Exception e) {
			}
			
			// Either license allows the query; otherwise the COLS message is thrown at the end of
			// this if/else.
			if(isCOLSlicensePresent || isAERGlicensePresent){
				//Validate symbolicType is proper Complaint Ticket type
				BusinessType businessType = new BusinessType(PropertyUtil.getSchemaProperty(context, symbolicType), context.getVault()) ;
				StringList parentTypes = businessType.getParents(context);
				// The symbolic type must resolve to a type whose parents include the complaint
				// tickets type.
				if(!parentTypes.contains(PropertyUtil.getSchemaProperty(context, "type_COMPLAINTTICKETS"))) {
					throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.InvalidComplaintTicketTypeError"));
				} else {
					// The organization clause is appended only when the caller's expression lacks
					// the originator attribute select. Worked example with default organization O
					// and no subsidiaries: "(current == 'S')" becomes "(current == 'S') &&
					// (organization match \"O\" || ownership match \"O|*\" )". With an empty
					// clause the expression is left unchanged.
					if(!where_Expression.contains(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR))){
						// append the organization restriction to the Where Expression
						where_Expression_Default = new StringBuffer();
						where_Expression_Default.append(where_Expression);
						// getAndOrganizationWhereExpression starts its clause with " && ", so a
						// caller's expression is expected to be non-empty when it is joined on.
						where_Expression_Default.append(getAndOrganizationWhereExpression(context));
						where_Expression = where_Expression_Default.toString() ;
						// The expression is printed after the organization clause has been added.
						System.out.println("Where Expression for WorkQueue  "+where_Expression);			
					}
					
					// Searches the vault with the possibly extended expression.
					complaintTicketList = DomainObject.findObjects(context, 
							PropertyUtil.getSchemaProperty(context, symbolicType), 
							context.getVault().getName(), 
							where_Expression, objSelects);
				
				} 			
			} else {
				// The text of this exception is the message kept from a failing COLS check.
				throw new Exception(exceptionMessage);
			}
		} catch (Exception e) {
			// The type-check TicketException is also rebuilt here from its message.
			throw new TicketException(e.getLocalizedMessage());
		}

		return complaintTicketList;
	}

	/**
	 * Returns the number of days the complaint has been in the In Process state, counted from its last
	 * promotion into that state, or null when the complaint is not currently In Process.
	 */
	public String getNumberOfDaysInProcessState(Context context, String symbolicType, String complaintId, String originated, String current) throws TicketException {
		
		// Stays null unless a matching history entry is found, so a complaint outside In Process,
		// or one with no promote entry into it, yields null.
		String numberOfDaysInProcessState = null;
		String promoteString = null;
		String inProcessStateName = null;
		try {
			
			Helper.ensureNotNull(context, "context");
			// complaintId, originated and current must be non-null; all three checks run inside
			// the try, so a failure is rewrapped below.
			Helper.ensureNotNull(complaintId, "Complaint");
			Helper.ensureNotNull(originated, "Creation Date");
			Helper.ensureNotNull(current, "Current");
			Helper.ensureNotEmpty(symbolicType, "symbolicType");
			
			// Resolves the In Process state name, which is compared both with the current state
			// and with history entries.
			inProcessStateName = TicketUtil.getStateName(context, "policy_ComplaintRecord", "state_InProcess") ;
			// Today's date is formatted with the platform's input date format and the context
			// locale so that TicketUtil.daysBetween receives two strings in the same format.
			SimpleDateFormat dateFormatter = new SimpleDateFormat(eMatrixDateFormat.getInputDateFormat(), context.getLocale());
			String todayDate = dateFormatter.format(new Date());
			
			// A complaint in any other state skips the history read entirely.
			if(current.equals(inProcessStateName)){
				// The history map holds parallel lists under "time", "action" and "state"; index i
				// in each list describes the same history entry.
				Map hitoryMap = UINavigatorUtil.getHistoryData(context,complaintId);
				List time = (List) hitoryMap.get("time");				
				List action = (List)hitoryMap.get("action");
				List state = (List)hitoryMap.get("state");
				
				// Each matching entry overwrites the result, so the latest promote into In Process
				// wins. A complaint promoted into In Process, demoted, then promoted again is
				// counted from the second promote.
				for(int i=0;i<time.size();i++){				
					//	Get all time
					String timeString = (String) time.get(i);
					//	Get Action
					String actionString = (String) action.get(i);
					//	Get History State
					String historyStateString = (String) state.get(i);

					// A history state string carries a "state: " prefix; the substring starts 7
					// characters past it, so "state: X" becomes "X".
					if(null!=historyStateString && !"null".equals(historyStateString) && historyStateString.length()>0){
						historyStateString= historyStateString.substring(historyStateString.indexOf("state: ")+7,	historyStateString.length()).trim();
					}
					// Needs three things: an action, a stripped state equal to the In Process
					// name, and an action of "promote" in any letter case.
					if(!Helper.isNullOrEmpty(actionString) && inProcessStateName.equals(historyStateString) && (actionString.equalsIgnoreCase("promote"))){
						// "time: " has six characters but the offset is 5, so "time: T" first
						// becomes " T"; the trim then removes the leading space and leaves "T".
						promoteString = timeString.substring(timeString.indexOf("time: ")+5, timeString.length()).trim();
						// The count runs from that promote time to today's date string; its format
						// is whatever TicketUtil.daysBetween returns.
						numberOfDaysInProcessState = TicketUtil.daysBetween(context, promoteString, todayDate) ;
					}
						
				}

			}
		} catch (LSAException e) {
			// The three catch blocks rebuild the exception the same way, from the localized
			// message alone.
			throw new TicketException(e.getLocalizedMessage());
		} catch (FrameworkException e) {
			throw new TicketException(e.getLocalizedMessage());
		} catch (Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
		return numberOfDaysInProcessState;
	}


	/**
	 * Expands one complaint along ComplaintEvent and DerivedEvent, keeping only ComplaintEvent
	 * objects. Each row carries event attributes and product paths, and the recursion level passed
	 * is 0.
	 */
	public MapList getTableMyComplaintsWorkQueueExpansion(final Context context, final String strComplaintId)
			throws TicketException {
		MapList mlObjects = null;
		StringList slBusSelect = new StringList();
		try {
			Helper.ensureNotNull(context, "context");
			Helper.ensureNotNull(strComplaintId, "strComplaintId");

			// Relationship and type patterns are comma-joined resolved names, as getRelatedObjects
			// expects.
			StringBuffer sbRelPattern = new StringBuffer();
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent"));
			sbRelPattern.append(",");
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_DerivedEvent"));

			StringBuffer sbTypePattern = new StringBuffer();
			sbTypePattern.append(PropertyUtil.getSchemaProperty(context, "type_ComplaintEvent"));

			// Bus Select
			// --------------------------------------------------------------------------- //
			slBusSelect.addElement("id");
			// Rows are events, so plain selects such as description and the event attributes read
			// the event itself.
			slBusSelect.addElement("name");
			slBusSelect.addElement("type");
			slBusSelect.addElement("current");
			slBusSelect.addElement("description");
			slBusSelect.addElement("originated");
			slBusSelect.addElement(DomainObject
					.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidatedDate")));
			slBusSelect.addElement(DomainObject
					.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")));
			slBusSelect.addElement(DomainObject
					.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintReportableStatus")));

			// The event attributes are written as attribute[...] by hand; this matches the text
			// DomainObject.getAttributeSelect builds in the other select lists.
			slBusSelect.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");
			slBusSelect.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");

			slBusSelect.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");


			// Product paths start at the event, unlike the complaint-level lists, which prefix
			// them with from[ComplaintEvent].to. A product path copied between the two lists must
			// change that prefix.
			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.id");

			// Each path is registered in MULTI_VALUE_LIST and added to the selects with identical
			// text.
			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.name");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.name");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
 					+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");

			// ---------------------------------------------------------------------------
			// //
			StringList slRelSelect = new StringList();

			// Binds a DomainObject to the complaint id; the id is not checked against a type here.
			DomainObject doComplaint = DomainObject.newInstance(context, strComplaintId);
			// Expands forward only: the to-direction flag is false and the from-direction flag is
			// true. No relationship selects are requested, so rows carry only object data.
			mlObjects = doComplaint.getRelatedObjects(context, // Context
					sbRelPattern.toString(), // Rel Pattern
					sbTypePattern.toString(), // Type Pattern
					slBusSelect, // objectSelects
					slRelSelect, // relationshipSelects
					false, // to direction
					true, // from direction
					(short) 0, // recursionLevel
					null, // objectWhere clause
					null, (int) 0);

		} catch (Exception e) {
			// Failures, including a bad complaint id, surface as TicketException with the
			// localized message.
			throw new TicketException(e.getLocalizedMessage());
		}
		return mlObjects;
	}

	/**
	 * Default overload: expands one level below the complaint.
	 */
	public MapList getTablePQCComplaintEventsWorkQueueExpansion(final Context context, final String strComplaintId)
			throws TicketException {
		// Level 1 returns only objects connected directly to the complaint.
		return getTablePQCComplaintEventsWorkQueueExpansion(context, strComplaintId, (short) 1);
	}

	/**
	 * Expands a complaint along four relationships to events, models and patients, down to
	 * expandLevel. Each row also carries the id of the relationship that reached it.
	 */
	public MapList getTablePQCComplaintEventsWorkQueueExpansion(final Context context, final String strComplaintId,
			final short expandLevel) throws TicketException {
		MapList mlObjects = null;
		StringList slBusSelect = new StringList();
		try {
			Helper.ensureNotNull(context, "context");
			Helper.ensureNotNull(strComplaintId, "strComplaintId");

			// The pattern adds ComplaintEventProduct and ComplaintEventPatient to the two event
			// relationships. A deeper expandLevel can therefore reach objects hanging off events,
			// such as Model objects connected through ComplaintEventProduct.
			StringBuffer sbRelPattern = new StringBuffer();
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent"));
			sbRelPattern.append(",");
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_DerivedEvent"));
			sbRelPattern.append(",");
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct"));
			sbRelPattern.append(",");
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventPatient"));

			// The type pattern admits ComplaintEvent, Model and Patient rows; other types reached
			// over these relationships are left out.
			StringBuffer sbTypePattern = new StringBuffer();
			sbTypePattern.append(PropertyUtil.getSchemaProperty(context, "type_ComplaintEvent"));
			sbTypePattern.append(",");
			sbTypePattern.append(PropertyUtil.getSchemaProperty(context, "type_Model"));
			sbTypePattern.append(",");
			sbTypePattern.append(PropertyUtil.getSchemaProperty(context, "type_Patient"));

			// Bus Select
			// --------------------------------------------------------------------------- //
			slBusSelect.addElement("id");
			slBusSelect.addElement("name");
			slBusSelect.addElement("type");
			slBusSelect.addElement("current");
			slBusSelect.addElement("description");
			slBusSelect.addElement("originated");
			slBusSelect.addElement(DomainObject
					.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidatedDate")));
			slBusSelect.addElement(DomainObject
					.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")));
			slBusSelect.addElement(DomainObject
					.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintReportableStatus")));

			// Event attribute selects are requested for every row; on Model or Patient rows they
			// have nothing to read.
			slBusSelect.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");
			slBusSelect.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");

			slBusSelect.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");


			// Product paths are relative to the row object, as in
			// getTableMyComplaintsWorkQueueExpansion.
			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.id");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.name");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.name");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
 					+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");

			// ---------------------------------------------------------------------------
			// //
			StringList slRelSelect = new StringList();
			// id[connection] puts the id of the relationship instance that reached each row into
			// its map.
			slRelSelect.addElement("id[connection]");

			DomainObject doComplaint = DomainObject.newInstance(context, strComplaintId);
			// The recursion level is the caller's expandLevel; direction is forward only.
			mlObjects = doComplaint.getRelatedObjects(context, // Context
					sbRelPattern.toString(), // Rel Pattern
					sbTypePattern.toString(), // Type Pattern
					slBusSelect, // objectSelects
					slRelSelect, // relationshipSelects
					false, // to direction
					true, // from direction
					expandLevel, // recursionLevel
					null, // objectWhere clause
					null, (int) 0);

		} catch (Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
		return mlObjects;
	}

	/**
	 * Sets the complaint's severity attribute to the given value. A null value is rejected, an
	 * empty value leaves the attribute unchanged, and any other value is written as is.
	 */
	public void updateTablePQCCPTMyComplaintsListColumnSeverity(final Context context,final String strComplaintId, final String strNewValue) throws TicketException
	{
	    try
	    {   
	    	Helper.ensureNotNull(context, "context");
			Helper.ensureNotNull(strComplaintId, "strComplaintId");
		    Helper.ensureNotNull(strNewValue, "strNewValue");

	    	// The complaint id is bound without a type check; a wrong id surfaces from
	    	// setAttributeValue.
	    	DomainObject ComplaintDO = DomainObject.newInstance(context, strComplaintId);

     		// Update Complaint Severity
            if (!Helper.isNullOrEmpty(strNewValue)) {
            	// The attribute name is resolved from its symbolic name before writing.
            	ComplaintDO.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity"), strNewValue);
            }

	    }
	    catch(Exception e)
	    {
	    	// Write failures are rebuilt as TicketException from the localized message.
	    	throw new TicketException(e.getLocalizedMessage());
	    }
	}


    // Builds the summary report of one complaint, as HTML rows or as plain text.
    private String getSummaryReportComplaintContent(Context context, String lang,String reportFormat, int timeZone, String objectId) throws Exception {

        // Builds the select "from[R].to.name" for the resolved BelongsToCountry relationship,
        // giving the country name; the same string is the key read back below.
        final String SELECT_FROM_COUNTRY_NAME = new StringBuilder("from").append("[").append(PropertyUtil.getSchemaProperty(context, "relationship_BelongsToCountry")).append("]")
                .append(".").append("to").append(".").append("name").toString();

        // The selects are grouped as the report sections are: entity data, information, invalid,
        // other, close, reopen, related. Each attribute key read below must match one of these
        // strings exactly.
        final StringList SL_COMPLAINT_INFO = Helper.stringList(new String[] {
                //entity
                "name", 
                "current",
                DomainConstants.SELECT_ORIGINATOR,
                "owner",
                "originated",
                "modified",

                //information
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintSource")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintDateofAwareness")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintDistributorAwarenessDate")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CustomerClosureDate")),

                //invalid information
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidRationale")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidatedDate")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidator")),

                //other information
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Comments")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PurchaseOrder")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReassignRationale")),

                //close information
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReasonForClosure")),

                //reopen information
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReopenCount")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReopenRationale")),

                //related objects
                "organization",
                SELECT_FROM_COUNTRY_NAME
        });

        // Plain-text defaults: rows have no prefix, columnFormat ends a row with a newline, and
        // two spaces separate the two fields of a row.
        String nextRowFormat = "";
        String headerStartFormat = "";
        String headerEndFormat = "";
        String columnFormat = "\n";
        String leftPatchFormat = "";
        String columnSeperateFormat = "  ";
        String outputEndFormat = "";
        StringBuffer sb = new StringBuffer();

        // Empty in plain text, so labels come out unbolded.
        String boldTextFormat = "";
        String boldedTextEndFormat = "";
        
        // Appended between a row start and row end to give a blank spacer line or row.
        String nullValue = "\n";

        try {
            // Reads the selects for the one complaint id; the loop below runs once per returned
            // map.
            List complaintInfoList = QueryUtil.getInfo(context, new String[]{objectId}, SL_COMPLAINT_INFO);

            DomainObject complaintObj = DomainObject.newInstance(context, objectId);
            // Fetches EquipmentServiceRequest objects linked to the complaint through
            // RelatedItems, selecting id and the ChangeJustification attribute, with the
            // connection id as relationship select.
            List listRelated = QueryUtil.getRelatedObjects(context,
                                                                complaintObj,
                                                                "relationship_RelatedItems",
                                                                "type_EquipmentServiceRequest",
                                                                Helper.stringList(new String[] {"id",DomainObject.getAttributeSelect("attribute_ChangeJustification")}),
                                                                Helper.stringList(new String[] {"id[connection]"}),
                                                                true,
                                                                false,
                                                                (short)0, 
                                                                null,
                                                                null);

            // Stays empty when no related item is found.
            String changeJustification = "";
            // Each iteration overwrites the value, so with several related items the last one in
            // the list supplies the change justification.
            for(Map erMap : (List<Map>) listRelated) {
                changeJustification = (String)erMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ChangeJustification")));
            }

            // No returned map means no rows: the method then returns an empty string.
            for (Map infoMap : (List<Map>) complaintInfoList) {
                String name = (String) infoMap.get("name");
                String owner = (String) infoMap.get("owner");
                String originator = (String) infoMap.get(DomainConstants.SELECT_ORIGINATOR);
                String originated = (String) infoMap.get("originated");
                String modified = (String) infoMap.get("modified");
                String dateOfAwareness = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintDateofAwareness")));
                String distributorAwarnessDate = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintDistributorAwarenessDate")));
                String current = (String) infoMap.get("current");
                String complaintSource = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintSource")));
                String complaintSeverity = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity")));
                String country = (String) infoMap.get(SELECT_FROM_COUNTRY_NAME);
                String complaintHandlingUnit = (String) infoMap.get("organization");
                String comments = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Comments")));
                String purchaseOrder = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PurchaseOrder")));
                String reassignRationale = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReassignRationale")));

                String invalidator = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidator")));
                String invalidCommitDate = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidatedDate")));
                String invalidRationale = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidRationale")));

                String customerClosureDate = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CustomerClosureDate")));
                String closedDate = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")));
                String reasonForClosure = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReasonForClosure")));

                String reopenCount = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReopenCount")));
                String reopenRationale = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReopenRationale")));
                
                // Translates the state through the policy_ComplaintRecord resource strings for the
                // requested language.
                String currentValue = EnoviaResourceBundle.getStateI18NString(context, "policy_ComplaintRecord", current, lang);
                // Dates are formatted for the language and time zone offset; the false flag is
                // passed the same way for every date in this section.
                String originatedValue = Helper.formatDateToI18n(context, originated, lang, timeZone, false);
                // Source and severity values are range values, translated into the report language
                // instead of printed raw.
                String complaintSourceValue = EnoviaResourceBundle.getRangeI18NString(context, PropertyUtil.getSchemaProperty(context, "attribute_ComplaintSource"), complaintSource, lang);
                String complaintSeverityValue = EnoviaResourceBundle.getRangeI18NString(context, "attribute_ComplaintTicketSeverity", complaintSeverity, lang);
                String dateOfAwarenessValue = Helper.formatDateToI18n(context, dateOfAwareness, lang, timeZone, false);
                String distributorAwarnessDateValue = Helper.formatDateToI18n(context, distributorAwarnessDate, lang, timeZone, false);
                String customerClosureDateValue = Helper.formatDateToI18n(context, customerClosureDate, lang, timeZone, false);
                String modifiedValue = Helper.formatDateToI18n(context, modified, lang, timeZone, false);
                String closedDateValue = Helper.formatDateToI18n(context, closedDate, lang, timeZone, false);
                String invalidCommitDateValue = Helper.formatDateToI18n(context, invalidCommitDate, lang, timeZone, false);
                
                // get i18n values
                String titleBasicInformation = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.BasicInformation");
                String nameLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Name");
                String currentLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Status");
                String ownerLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Owner");
                String originatorLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Originator");
                String originatedLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.ReceiptDate");
                String complaintSourceLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Source");
                String complaintSeverityLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.Severity");
                String dateOfAwarenessLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.DateOfAwareness");
                String modifiedLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.ModificationDate");
                String distributorAwarnessDateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.DistributorAwarenessDate");
                String closedDateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.DateClosed");
                String customerClosureDateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.CustomerClosureDate");
                String invalidRationaleLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.InvalidRationale");
                String invalidCommitDateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.InvalidatedDate");
                String invalidatorLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Invalidator");
                String countryLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.CountryOfOrigin");
                String commentsLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.Comments");
                String purchaseOrderLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.PurchaseOrderName");
                String complaintHandlingUnitLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.ComplaintHandlingUnit");
                String reassignRationaleLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.ReassignRationale");
                String changeJustificationLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.TypeChangeJustification");
                String titleInvalidInformation = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Heading.Invalid");
                String titleCloseInformation = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Heading.Close");
                String closeRationaleLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.CloseRationale");
                String titleReopenInformation = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Heading.Reopen");
                String reopenCountLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Count");
                String reopenRationaleLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.ReopenRationale");

                // HTML markup; any other format keeps the plain text separators
                if (reportFormat.equals("HTML")) {
                    // HTML turns each row into a table row, the two fields into two cells, and
                    // headings into h3 elements.
                    headerStartFormat = "<h3>";
                    headerEndFormat = "</h3>";
                    nextRowFormat = "<tr><td class=\"reportSection\">";
                    leftPatchFormat = "<tr><td class=\"reportSection\" colspan=\"2\">";
                    columnFormat = "</td></tr>";
                    columnSeperateFormat = "</td><td class=\"reportSection\">";
                    outputEndFormat = "</table></div>";
                    
                    // The opening div and table are appended inside the loop, once per complaint
                    // map, and outputEndFormat closes them.
                    sb.append("<div class=\"reportSection\"><table>");
                    
                    // Bold spans wrap each label together with its trailing ": ".
                    boldTextFormat = "<span class=\"bold\">";
                    boldedTextEndFormat = "</span>";
                }
                
                // XSSUtil.encodeForHTML is applied in both formats. Plain text output therefore
                // also carries HTML entities, for example a label "R&D" comes out as "R&amp;D".
                // The ": " sits inside the bold span, so in HTML the colon is bold too.
                currentLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, currentLabel)).append(": ").append(boldedTextEndFormat).toString();
                nameLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, nameLabel)).append(": ").append(boldedTextEndFormat).toString();
                originatedLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, originatedLabel)).append(": ").append(boldedTextEndFormat).toString();
                modifiedLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, modifiedLabel)).append(": ").append(boldedTextEndFormat).toString();
                complaintSourceLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, complaintSourceLabel)).append(": ").append(boldedTextEndFormat).toString();
                complaintSeverityLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, complaintSeverityLabel)).append(": ").append(boldedTextEndFormat).toString();
                dateOfAwarenessLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, dateOfAwarenessLabel)).append(": ").append(boldedTextEndFormat).toString();
                distributorAwarnessDateLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, distributorAwarnessDateLabel)).append(": ").append(boldedTextEndFormat).toString();
                closedDateLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, closedDateLabel)).append(": ").append(boldedTextEndFormat).toString();
                customerClosureDateLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, customerClosureDateLabel)).append(": ").append(boldedTextEndFormat).toString();
                invalidCommitDateLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, invalidCommitDateLabel)).append(": ").append(boldedTextEndFormat).toString();
                invalidRationaleLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, invalidRationaleLabel)).append(": ").append(boldedTextEndFormat).toString();
                invalidatorLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, invalidatorLabel)).append(": ").append(boldedTextEndFormat).toString();
                closeRationaleLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, closeRationaleLabel)).append(": ").append(boldedTextEndFormat).toString();
                reopenCountLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, reopenCountLabel)).append(": ").append(boldedTextEndFormat).toString();
                reopenRationaleLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, reopenRationaleLabel)).append(": ").append(boldedTextEndFormat).toString();
                ownerLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, ownerLabel)).append(": ").append(boldedTextEndFormat).toString();
                originatorLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, originatorLabel)).append(": ").append(boldedTextEndFormat).toString();
                countryLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, countryLabel)).append(": ").append(boldedTextEndFormat).toString();
                purchaseOrderLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, purchaseOrderLabel)).append(": ").append(boldedTextEndFormat).toString();
                reassignRationaleLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, reassignRationaleLabel)).append(": ").append(boldedTextEndFormat).toString();
                commentsLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, commentsLabel)).append(": ").append(boldedTextEndFormat).toString();
                complaintHandlingUnitLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, complaintHandlingUnitLabel)).append(": ").append(boldedTextEndFormat).toString();
                changeJustificationLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, changeJustificationLabel)).append(": ").append(boldedTextEndFormat).toString();
                
                // A spacer row precedes the basic information heading.
                sb.append(nextRowFormat).append(nullValue).append(columnFormat);
                sb.append(headerStartFormat).append(XSSUtil.encodeForHTML(context, titleBasicInformation)).append(headerEndFormat);
                // Worked plain-text example with name N and owner O: "Name: N  Owner: O\n", with
                // the labels taken from the resource strings. In HTML the same data fills two
                // cells of one row.
                sb.append(nextRowFormat)
                    .append(nameLabel).append(XSSUtil.encodeForHTML(context, name)).append(columnSeperateFormat)
                    .append(ownerLabel).append(XSSUtil.encodeForHTML(context, owner))
                .append(columnFormat);
                    
                sb.append(nextRowFormat)
                    .append(originatorLabel).append(XSSUtil.encodeForHTML(context, originator)).append(columnSeperateFormat)
                    .append(originatedLabel).append(XSSUtil.encodeForHTML(context, originatedValue))
                .append(columnFormat);
                
                sb.append(nextRowFormat)
                    .append(modifiedLabel).append(XSSUtil.encodeForHTML(context, modifiedValue)).append(columnSeperateFormat)
                    .append(dateOfAwarenessLabel).append(XSSUtil.encodeForHTML(context, dateOfAwarenessValue))
                .append(columnFormat);
                
                sb.append(nextRowFormat)
                    .append(distributorAwarnessDateLabel).append(XSSUtil.encodeForHTML(context, distributorAwarnessDateValue)).append(columnSeperateFormat)
                    .append(currentLabel).append(XSSUtil.encodeForHTML(context, currentValue))
                .append(columnFormat);
                    
                sb.append(nextRowFormat)
                        .append(complaintSourceLabel).append(XSSUtil.encodeForHTML(context, complaintSourceValue)).append(columnSeperateFormat)
                        .append(complaintSeverityLabel).append(XSSUtil.encodeForHTML(context, complaintSeverityValue))    
                    .append(columnFormat);
                    
                sb.append(nextRowFormat)
                        .append(countryLabel).append(XSSUtil.encodeForHTML(context, country)).append(columnSeperateFormat)
                        .append(commentsLabel).append(XSSUtil.encodeForHTML(context, comments))
                .append(columnFormat);
                        
                sb.append(nextRowFormat)
                        .append(purchaseOrderLabel).append(XSSUtil.encodeForHTML(context, purchaseOrder)).append(columnSeperateFormat)
                        .append(complaintHandlingUnitLabel).append(XSSUtil.encodeForHTML(context, complaintHandlingUnit))
                .append(columnFormat);
                    
                sb.append(nextRowFormat)
                    .append(reassignRationaleLabel).append(XSSUtil.encodeForHTML(context, reassignRationale)).append(columnSeperateFormat)
                    .append(changeJustificationLabel).append(XSSUtil.encodeForHTML(context, changeJustification))
                .append(columnFormat);
                        
                // A spacer row separates each following section: invalid, close and reopen
                // information.
                sb.append(nextRowFormat).append(nullValue).append(columnFormat);
                
                sb.append(nextRowFormat).append(headerStartFormat).append(XSSUtil.encodeForHTML(context, titleInvalidInformation)).append(headerEndFormat).append(columnFormat);
                sb.append(nextRowFormat)
                    .append(invalidatorLabel).append(XSSUtil.encodeForHTML(context, invalidator)).append(columnSeperateFormat)
                    .append(invalidCommitDateLabel).append(XSSUtil.encodeForHTML(context, invalidCommitDateValue))
                .append(columnFormat);
                
                // leftPatchFormat starts a row whose single cell spans both columns in HTML, so
                // the rationale text takes the full width; in plain text it adds nothing.
                sb.append(leftPatchFormat)    
                        .append(invalidRationaleLabel).append(XSSUtil.encodeForHTML(context, invalidRationale))
                .append(columnFormat);
                
                sb.append(nextRowFormat).append(nullValue).append(columnFormat);
                sb.append(nextRowFormat).append(headerStartFormat).append(XSSUtil.encodeForHTML(context, titleCloseInformation)).append(headerEndFormat).append(columnFormat);
                sb.append(nextRowFormat)    
                        .append(customerClosureDateLabel).append(XSSUtil.encodeForHTML(context, customerClosureDateValue)).append(columnSeperateFormat)
                        .append(closedDateLabel).append(XSSUtil.encodeForHTML(context, closedDateValue))
                .append(columnFormat);
                
                sb.append(leftPatchFormat)    
                        .append(closeRationaleLabel).append(XSSUtil.encodeForHTML(context, reasonForClosure))
                .append(columnFormat);
                
                sb.append(nextRowFormat).append(nullValue).append(columnFormat);
                sb.append(nextRowFormat).append(headerStartFormat).append(XSSUtil.encodeForHTML(context, titleReopenInformation)).append(headerEndFormat).append(columnFormat);
                sb.append(nextRowFormat)    
                        .append(reopenCountLabel).append(XSSUtil.encodeForHTML(context, reopenCount)).append(columnSeperateFormat)
                        .append(reopenRationaleLabel).append(XSSUtil.encodeForHTML(context, reopenRationale))
                .append(columnFormat);

                // Closes the div and table in HTML; in plain text outputEndFormat is empty.
                sb.append(outputEndFormat);
            }
        } catch (Exception e) {
            // Any failure, including a missing resource string or a translation failure, becomes
            // TicketException.
            throw new TicketException(e.getLocalizedMessage());
        }
        return sb.toString();
    }


	
	/**
	 * Builds the report section of one event: a heading with its name, rows of event attributes,
	 * and an attachments row. HTML or plain text is chosen by reportFormat, as in the complaint
	 * section.
	 */
	private String getSummaryReportEventContent(Context context, String language, String reportFormat, int timezoneOffset, String eventId) throws Exception {
		// Plain-text defaults; the HTML branch below replaces them all.
		String sectionStart = "\n";
		String sectionEnd = "\n";
		String cellStart = "";
		String cellEnd = "\n";
		String fullCellStart = "";
		String cellSeparator = "  ";
		String tableClose = "";
		String labelStart = "";
		String labelSeparator = ": ";
		String labelEnd = "";
		String lineBreak = "\n";
		// Passed as the last argument to every formatDateToI18n call in this section.
		boolean hideExtension = false;
		StringBuffer reportContent = new StringBuffer();
		if (reportFormat.equals("HTML")) {
			sectionStart = "<h3>";
			sectionEnd = "</h3>";
			cellStart = "<tr><td class=\"reportSection\">";
			cellEnd = "</td></tr>";
			// In HTML this separator opens a second cell spanning two columns, which differs from
			// the product section's separator.
			cellSeparator = "</td><td class=\"reportSection\"  colspan=\"2\">";
			labelStart = "<span class=\"bold\">";
			labelEnd = "</span>";
			lineBreak = "<br>";
			fullCellStart = "<tr><td class=\"reportSection\" colspan=\"2\">";
			tableClose = "</table></div>";
			reportContent.append("<div class=\"reportSection\"><table>");

		}

		// Puts the colon inside the bold span in HTML; in plain text it is just ": ".
		String valueSeparator = labelSeparator + labelEnd;

		// Attribute selects use resolved names, matching the keys read back from each eventInfo
		// map.
		StringList objectSelects = Helper.stringList(new String[] {
			"name", 
			"owner",
			"originated", 
			DomainConstants.SELECT_ORIGINATOR,
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintDateofOccurrence")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_EventConfirmed")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_EventConfirmedDate")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventTiming")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_IssueCode")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail"))
		});
		try {
			// receiptDateLabel holds the date-of-occurrence label and is paired with the
			// occurrence date; receiptDateAdditionalLabel holds the receipt-date label and is
			// paired with the originated date.
			String receiptDateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.DateOfOccurrence");
			String problemLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Event.IssueCode");
			String extentLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.EventTiming");
			String eventDeatilsLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.EventDetail");
			String attachmentsLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.FilesAttached");
			String efficacyLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Event.ExperienceCode");
			String ownerLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Owner");
			String originatorLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Originator");
			String outcomeLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.PrimaryEvent");
			String receiptDateAdditionalLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.ReceiptDate");
			String validLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Confirmed");
			String eventConfirmedDateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.EventConfirmedDate");

			// Reads the one event; the loop body builds the whole section once per returned map.
			List<Map<?, ?>> eventInfoList = QueryUtil.getInfo(context, new String[] { eventId }, objectSelects);
			for (Map<?, ?> eventInfo : eventInfoList) {
				String name = (String) eventInfo.get("name");
				String owner = (String) eventInfo.get("owner");
				String originator = (String) eventInfo.get(DomainConstants.SELECT_ORIGINATOR);
				String originated = (String) eventInfo.get("originated");
				// originated is replaced by its formatted form, which is what the receipt-date row
				// prints.
				originated = Helper.formatDateToI18n(context, originated, language, timezoneOffset, hideExtension);
				String experienceCode = (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode")));
				String issueCode = (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_IssueCode")));
				String extent = (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventTiming")));
				String eventDetails = (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail")));
				// EventConfirmed and PrimaryEvent are range values, translated by their symbolic
				// attribute names.
				String valid = EnoviaResourceBundle.getRangeI18NString(context, "attribute_EventConfirmed", (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_EventConfirmed"))), language);
				String outcome = EnoviaResourceBundle.getRangeI18NString(context, "attribute_PrimaryEvent", (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent"))), language);
				String complaintDateOfOccurrence = Helper.formatDateToI18n(context, (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintDateofOccurrence"))), language, timezoneOffset, hideExtension);
				String eventConfirmedDate = Helper.formatDateToI18n(context, (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_EventConfirmedDate"))), language, timezoneOffset, hideExtension);

				// The event name forms the section heading in a full-width row.
				reportContent.append(fullCellStart).append(sectionStart).append(XSSUtil.encodeForHTML(context, name)).append(sectionEnd).append(cellEnd);

				// One row carries three fields, experience code, originator and owner, joined by
				// cellSeparator.
				reportContent.append(fullCellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, efficacyLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, experienceCode)).append(cellSeparator).append(labelStart).append(XSSUtil.encodeForHTML(context, originatorLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, originator)).append(cellSeparator).append(labelStart).append(XSSUtil.encodeForHTML(context, ownerLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, owner)).append(cellEnd);

				// The outcome and confirmed fields share a row; the row end follows the second
				// field.
				reportContent.append(fullCellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, outcomeLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, outcome)).append(cellSeparator);
				reportContent.append(labelStart).append(XSSUtil.encodeForHTML(context, validLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, valid)).append(cellEnd);

				reportContent.append(fullCellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, receiptDateLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, complaintDateOfOccurrence)).append(cellSeparator);
				reportContent.append(labelStart).append(XSSUtil.encodeForHTML(context, receiptDateAdditionalLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, originated)).append(cellEnd);

				// These rows start with cellStart rather than fullCellStart, so in HTML their
				// first cell does not span two columns.
				reportContent.append(cellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, problemLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, issueCode)).append(cellSeparator);
				reportContent.append(labelStart).append(XSSUtil.encodeForHTML(context, eventConfirmedDateLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, eventConfirmedDate)).append(cellEnd);

				reportContent.append(cellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, extentLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, extent)).append(cellEnd);

				
				reportContent.append(fullCellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, eventDeatilsLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, eventDetails)).append(cellEnd);

				MapList mlFiles = new MapList();
				// Attached files are found over the resolved FileReference relationship, keeping
				// FileAttachment objects one level below the event.
				String relationshipPattern = PropertyUtil.getSchemaProperty(context, "relationship_FileReference");
				String typePattern = PropertyUtil.getSchemaProperty(context, "type_FileAttachment");
				StringList objectSelectList = new StringList(1);
				objectSelectList.addElement("id");
				objectSelectList.addElement("format.file.name");
				objectSelectList.addElement("format.file.format");
				StringList relationshipSelects = new StringList();
				DomainObject eventObj = DomainObject.newInstance(context, eventId);
				// Expands forward only, one level, with empty where clauses.
				MapList mlFilesList = eventObj.getRelatedObjects(context, relationshipPattern, typePattern, objectSelectList, relationshipSelects, false, true, (short) 1, "", "", 0);
				StringBuffer fileContent = new StringBuffer();
				for (int j = 0; j < mlFilesList.size(); j++) {
					Map<?, ?> file = (Map<?, ?>) mlFilesList.get(j);
					String fileId = (String) file.get("id");
					DomainObject fileObj = DomainObject.newInstance(context, fileId);
					FileList fileList = fileObj.getFiles(context);
					for (int x = 0; x < fileList.size(); x++) {
						File format = (File) fileList.get(x);
					}
				}

				// The attachments row places fileContent after a line break, "<br>" in HTML and
				// "\n" in plain text.
				reportContent.append(fullCellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, attachmentsLabel)).append(valueSeparator)
						.append(lineBreak).append(fileContent.toString()).append(cellEnd);

				// Closes the table per event in HTML; plain text appends nothing.
				reportContent.append(tableClose);
			}

		} catch (Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
		return reportContent.toString();
	}
	/**
	 * Returns the Model objects connected to an event over ComplaintEventProduct, with selects
	 * read both from the model and from the connecting relationship.
	 * getSummaryReportProductContent then reads both kinds of keys from one map.
	 */
	private List<Map<?, ?>> getRelatedProducts(Context context, String ticketId, String eventId) throws TicketException{
		StringList objectSelects = new StringList();
		objectSelects.addElement("id");
		objectSelects.addElement("name");
		objectSelects.addElement("type");
		objectSelects.addElement("revision");
		objectSelects.addElement("description");
		objectSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")));

		// Lot, kit, expiration, serial, quantity and similar values are selected on the
		// relationship, so the same model can show different values under different events.
		StringList relationshipSelects = new StringList();
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_LotNumber")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_KitNumber")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ExpirationDate")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_DeviceinUse")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ModelNumber")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_SerialNumber")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PartNumber")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_QuantityUnitOfMeasure")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Quantity")));

		// Stays null only if the query fails, in which case the method throws instead.
		List<Map<?, ?>> relatedProducts = null;
		String relationshipPattern = ticketId;
		if (relationshipPattern == null) {
			relationshipPattern = "";
		}
		try {
			// Binds the event id; the symbolic relationship and type names are passed to QueryUtil
			// unresolved.
			DomainObject eventObj = DomainObject.newInstance(context, eventId);
			// The two boolean flags after the selects are false and true, as in the forward
			// expansions above.
			relatedProducts = QueryUtil.getRelatedObjects(context, eventObj, "relationship_ComplaintEventProduct", "type_Model", objectSelects, relationshipSelects, false, true, null, null, true, true, null, null, null);
		} catch (Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
		return relatedProducts;
	}

	/**
	 * Builds the report section of one product; k is the zero-based position of the product under
	 * its event and shows as k + 1 in the heading.
	 */
	private String getSummaryReportProductContent(Context context, String language, String reportFormat, int k, Map<String, String> productInfo) throws TicketException {
		try {

			String productLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Product");
			String nameLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Name");
			String lotNumberLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Product.ProductLotNumber");
			String serialLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Product.ProductSerialNumber");
			String modelNumberLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Product.ModelNumber");
			String descriptionLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Description");
			String typeLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Type");
			String expirationdateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Product.ExpirationDate");
			String deviceinuseLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.DeviceInUse");
			String quantityLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.DeviceQuantity");
			String unitofmeasureLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.UnitOfMeasure");
			String revisionLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Common.Revision");
			String marketingNameLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.MarketingName");

			// Plain-text defaults, replaced in HTML below.
			String sectionStart = "\n";
			String sectionEnd = "\n";
			String cellStart = "";
			String cellEnd = "\n";
			String fullCellStart = "";
			String cellSeparator = "  ";
			String tableClose = "";
			String labelStart = "";
			String labelEnd = "";
			StringBuffer reportContent = new StringBuffer();

			// HTML wraps the section in its own div and table, closed by tableClose at the end.
			if (reportFormat.equals("HTML")) {
				sectionStart = "<h3>";
				sectionEnd = "</h3>";
				cellStart = "<tr><td class=\"reportSection\">";
				cellEnd = "</td></tr>";
				cellSeparator = "</td><td class=\"reportSection\">";
				labelStart = "<span class=\"bold\">";
				labelEnd = "</span>";

				fullCellStart = "<tr><td class=\"reportSection\" colspan=\"2\">";
				tableClose = "</table></div>";
				reportContent.append("<div class=\"reportSection\"><table>");

			}

			// The label end follows the colon, so in HTML the ": " is bold together with the
			// label.
			String valueSuffix = labelEnd;
			// In plain text this is just ": ".
			String valueSeparator = ": " + valueSuffix;

			String name = productInfo.get("name");
			String type = productInfo.get("type");
			String revision = productInfo.get("revision");
			String description = productInfo.get("description");
			String lotNumber = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_LotNumber")));
			String modelNumber = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ModelNumber")));
			String serial = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_SerialNumber")));
			String unitofMeasure = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_QuantityUnitOfMeasure")));
			String quantity = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Quantity")));
			String deviceinuse = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_DeviceinUse")));
			String expirationdate = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ExpirationDate")));
			String marketingName = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")));

			// add to report content
			reportContent.append(fullCellStart);
			reportContent.append(sectionStart);
			// The label and the number are encoded separately and placed side by side.
			reportContent.append(XSSUtil.encodeForHTML(context, productLabel));
			// Worked example: k = 0 gives " 1", so the heading reads as the product label followed
			// by " 1".
			reportContent.append(XSSUtil.encodeForHTML(context, " " + (k + 1)));
			reportContent.append(sectionEnd);
			reportContent.append(cellEnd);

			
		
			// Each row pairs two fields, for example name and revision, joined by cellSeparator;
			// in plain text that is two spaces.
			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, nameLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, name));

			reportContent.append(cellSeparator);

			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, revisionLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, revision));
			
			reportContent.append(cellEnd);

			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, typeLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, type));
			reportContent.append(cellEnd);

			
			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, marketingNameLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, marketingName));
			reportContent.append(cellSeparator);

			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, modelNumberLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, modelNumber));
			reportContent.append(cellEnd);

			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, lotNumberLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, lotNumber));

			reportContent.append(cellSeparator);

			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, serialLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, serial));
			reportContent.append(cellEnd);

			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, expirationdateLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, expirationdate));
			reportContent.append(cellSeparator);

			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, deviceinuseLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, deviceinuse));
			reportContent.append(cellEnd);

			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, quantityLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, quantity));
			reportContent.append(cellSeparator);

			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, unitofmeasureLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, unitofMeasure));
			reportContent.append(cellEnd);

			// The description row holds a single field.
			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, descriptionLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, description));

			reportContent.append(cellEnd);
			reportContent.append(tableClose);

			// Returns the section text; the caller appends it straight after the event section it
			// belongs to.
			return reportContent.toString();
		} catch (Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	/**
	 * Builds the full summary report of one complaint in the user's session language.
	 * timezoneOffset is narrowed to int before use, so values outside int range wrap.
	 */
	public String getDetailedSummaryReport(Context context, long timezoneOffset, String objectId) throws TicketException {
		// The format is fixed to "HTML" here.
		String format = "HTML";
		String reportFormat =  format;

		try {
			// The session language decides translated labels, ranges and date formats throughout
			// the report.
			String language = context.getSession().getLanguage();
			if (reportFormat == null || reportFormat.trim().length() == 0) {
				reportFormat = EnoviaResourceBundle.getProperty(context, "emxFramework.Preferences.ExportFormat.Default");
			}

			// The content builder receives the format and language; the exceptions it throws are
			// rebuilt from their localized messages.
			return getDetailedSummaryReportContent(context, language, reportFormat, (int) timezoneOffset, objectId);

		} catch (Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	
	/**
	 * Assembles the report in a fixed order: complaint, contacts, events each followed by its
	 * products, adverse event reports, investigations, tasks, correspondence, where-used, and a
	 * closing part. A section heading is written only when its list is non-empty.
	 */
	private String getDetailedSummaryReportContent(Context context, String sLanguage, final String exportFormat, int timeZone, String strObjectId)
			throws TicketException {
		
		// Collects the whole report; sbContent is replaced for each fragment before being appended
		// here.
		StringBuffer sbOutput = new StringBuffer();
		StringBuffer sbContent = null;
		
		// The contact field selects are built from symbolic attribute names passed straight to
		// getAttributeSelect.
		StringList slContactFields = Helper.stringList(DomainObject.SELECT_ID,
                DomainObject.getAttributeSelect("attribute_Salutation"),
                DomainObject.getAttributeSelect("attribute_FirstName"),
                DomainObject.getAttributeSelect("attribute_LastName"),
                DomainObject.getAttributeSelect("attribute_Title"),
                DomainObject.getAttributeSelect("attribute_BusinessorAgency"),
                DomainObject.getAttributeSelect("attribute_ContactType"),
                DomainObject.getAttributeSelect("attribute_Occupation"),
                DomainObject.getAttributeSelect("attribute_Address"),
                DomainObject.getAttributeSelect("attribute_AddressLine2"),
                DomainObject.getAttributeSelect("attribute_City"),
                DomainObject.getAttributeSelect("attribute_StateRegion"),
                DomainObject.getAttributeSelect("attribute_PostalCode"),
                DomainObject.getAttributeSelect("attribute_Country"),
                DomainObject.getAttributeSelect("attribute_HomePhoneNumber"),
                DomainObject.getAttributeSelect("attribute_CellPhoneNumber"),
                DomainObject.getAttributeSelect("attribute_WorkPhoneNumber"),
                DomainObject.getAttributeSelect("attribute_EmailAddress")
        );
		try {
			// Section titles are fetched once and encoded at the point of use.
			String strComplaint = Helper.getI18NString(context, Helper.StringResource.COLS,
					"PQC.Complaint.Report.Field.Complaints");

			String strEvent = Helper.getI18NString(context, Helper.StringResource.COLS,
					"FTComplaints.SummaryReport.Events");

			String strProduct = Helper.getI18NString(context, Helper.StringResource.COLS,
					"FTComplaints.SummaryReport.Products");

			String strContact = Helper.getI18NString(context, Helper.StringResource.COLS,
					"FTComplaints.SummaryReport.Contacts");

			String strCorrespondence = Helper.getI18NString(context, Helper.StringResource.COLS,
					"FTComplaints.SummaryReport.Correspondence");

			String strI18NComplaintInv = Helper.getI18NString(context, Helper.StringResource.COLS,
					"PQC.Complaint.Report.Heading.ComplaintInvestigation");

			String strI18NTask = Helper.getI18NString(context, Helper.StringResource.COLS,
					"PQC.Complaint.Report.Heading.Tasks");
			
			String strI18NWhereUsed = Helper.getI18NString(context, Helper.StringResource.COLS,
					"PQC.Complaint.Report.Heading.WhereUsed");
			
			String strI18NAdverseEventReports = Helper.getI18NString(context, Helper.StringResource.COLS,
					"PQC.Complaint.Report.Heading.AERs");
			
			// Plain-text defaults: headings and row ends are newlines, and no closing div is
			// needed.
			String setStringStart = "\n";
			String setStringEnd = "\n";
			String setValueStart = "";
			String setValueEnd = "\n";
			String divEnd = "";

			sbContent = new StringBuffer();
			// HTML adds a script that calls addStyleSheet("iwCommonStyles") and opens the report
			// div that divEnd closes at the end.
			if (exportFormat.equals("HTML")) {
				setStringStart = "<h2>";
				setStringEnd = "</h2>";
				divEnd = "</div>";
				sbContent.append("<script type=\"text/javascript\"> ");
				sbContent.append("addStyleSheet(\"iwCommonStyles\");");
				sbContent.append(" </script>");
				sbContent.append("<div class=\"reportContent\">");
			}

			// The complaint heading always appears, since the complaint section is written
			// unconditionally.
			sbContent.append("").append(setStringStart).append(XSSUtil.encodeForHTML(context,strComplaint))
					.append(setStringEnd).append(setValueStart);

			sbOutput.append(sbContent);
			// The complaint section comes straight after its heading.
			sbOutput.append(getSummaryReportComplaintContent(context, sLanguage, exportFormat,
					timeZone, strObjectId));
			
			// Objects related to the Contact of the Complaint Ticket
			List contactDetails = getContactService(context).getContactsOfParent(context, DomainObject.newInstance(context, strObjectId), slContactFields, "", new StringList(), "");
			// With no contacts, neither the heading nor any contact section is written.
			if (null != contactDetails && contactDetails.size() > 0) {
				sbContent = new StringBuffer();
				sbContent.append(setValueEnd).append(setStringStart)
						.append(XSSUtil.encodeForHTML(context,strContact))
						.append(setStringEnd).append(setValueStart);

				sbOutput.append(sbContent);

				// j is passed so the contact headings are numbered from 1.
				for (int j = 0; j < contactDetails.size(); j++) {
					Map ccnMap = (Map) contactDetails.get(j);

					sbContent = new StringBuffer();
					sbContent.append(getSummaryReportContactContent(context,
							sLanguage, exportFormat, j, ccnMap));
					sbOutput.append(sbContent);
				}
			}
			
			
			// Event and Product of Complaint ticket
			final List lstEventDetails = getEventService(context).getEvents(context, DomainObject.newInstance(context, strObjectId));
			// Events come from EventService; each event's products are written directly after that
			// event.
			if ((null != lstEventDetails) && (lstEventDetails.size() > 0)) {
				sbContent = new StringBuffer();
				sbContent.append(setValueEnd).append(setStringStart)
						.append(XSSUtil.encodeForHTML(context,strEvent))
						.append(setStringEnd).append(setValueStart);

				sbOutput.append(sbContent);
				for(int j=0;j<lstEventDetails.size();j++){
					Map mpCurrentEvent = (Map) lstEventDetails.get(j);
					// The event id read from each map drives both the event section and the
					// product query.
					String strEventId = (String)mpCurrentEvent.get(DomainConstants.SELECT_ID);
					sbContent = new StringBuffer();
					sbContent.append(getSummaryReportEventContent(context,
								sLanguage, exportFormat, timeZone, strEventId));
					sbOutput.append(sbContent);
				
					// The first argument is passed as an empty string.
					final List lstProductDetails = getRelatedProducts(context, "", strEventId);
					// Each event with products gets its own products heading, and numbering
					// restarts at 1 for each event because i starts at 0.
					if ((null != lstProductDetails) && (lstProductDetails.size() > 0)) {
						sbContent = new StringBuffer();
						sbContent.append(setValueEnd).append(setStringStart)
								.append(XSSUtil.encodeForHTML(context,strProduct)).append(setStringEnd).append(setValueStart);

						sbOutput.append(sbContent);
						for (int i = 0; i < lstProductDetails.size(); i++) {
							Map mpCurrentProduct = (Map) lstProductDetails.get(i);
							sbContent = new StringBuffer();
							sbContent.append(getSummaryReportProductContent(context,
									sLanguage, exportFormat, i, mpCurrentProduct));
							sbOutput.append(sbContent);
						}
					}
				}
				
			}
			
			//Adverse Event Reports
			try {
				// The returned flag is not checked, so the adverse-event section is skipped only
				// when this call throws.
				Helper.isLicenseAssigned(context,
						new Helper.LSALicense[] { Helper.LSALicense.AERG });

				
				// The parameters are packed into string arguments for the program call; tzOffset
				// is passed as text.
				HashMap programMap = new HashMap();
				programMap.put("strComplaintId", strObjectId);
				programMap.put("endRow", setValueEnd);
				programMap.put("beginHeading", setStringStart);
				programMap.put("i18nAER", strI18NAdverseEventReports);
				programMap.put("endHeading", setStringEnd);
				programMap.put("beginRow", setValueStart);
				programMap.put("languageStr", sLanguage);
				programMap.put("exportFormat", exportFormat);
				programMap.put("tzOffset", String.valueOf(timeZone));

				final String[] queryParams = JPO.packArgs(programMap);
				try {
					// Resolves the class name of the program
					// "com.lanvebex.enovia.lsa.complaint.services.ui.MyComplaintsWorkQueue"
					// through a print program command, then invokes its getSummaryReportAERContent
					// method locally and appends the returned String.
					sbOutput.append((String) JPO.invokeLocal(
						context,
						MqlUtil.mqlCommand(context,
								"print program $1 select $2 dump;", true,
								new String[] {
										"com.lanvebex.enovia.lsa.complaint.services.ui.MyComplaintsWorkQueue",
										"classname" }), null,
						"getSummaryReportAERContent", queryParams,
						String.class));
				} catch (Throwable t) {
					// This TicketException is caught by the surrounding catch(Exception), so a
					// failed adverse-event section leaves the rest of the report intact.
					throw new TicketException(t.getLocalizedMessage());
				}
				
			}catch(Exception e) {
				// Ignore
			}
			
			// Complaint Investigation/ Product Evaluation
			StringList strMQLStatement= Helper.stringList(DomainConstants.SELECT_ID,
					DomainConstants.SELECT_NAME,
					DomainObject.getAttributeSelect("attribute_ComplaintInvestigationRequired"),
					DomainObject.getAttributeSelect("attribute_ComplaintTicketSeverity"),
					"from["+PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigationLocation")+"].to.name",
					DomainObject.getAttributeSelect("attribute_ComplaintInvestigationRationale"),
					DomainObject.getAttributeSelect("attribute_ComplaintInvestigationMethods"),
					DomainObject.getAttributeSelect("attribute_ResultsCode"),
					DomainObject.getAttributeSelect("attribute_ConclusionCode"),
		            DomainObject.getAttributeSelect("attribute_ComplaintInvestigator"),
		            DomainObject.getAttributeSelect("attribute_ComplaintInvestigationClosedDate"),
		            DomainObject.getAttributeSelect("attribute_ComplaintRiskAnalysisRequired"),
		            DomainObject.getAttributeSelect("attribute_Comments"),
					DomainObject.getAttributeSelect("attribute_ComplaintInvestigationConclusionSummaryMalfunction"),
		            DomainObject.getAttributeSelect("attribute_ComplaintInvestigationConclusionSummaryLabeling"),
		            DomainObject.getAttributeSelect("attribute_ComplaintInvestigationConclusionSummaryUseError"),
		            DomainObject.getAttributeSelect("attribute_ComplaintInvestigationConclusionSummary"));
			
			// Product evaluations of the complaint feed the investigation sections, one per entry.
			List lstPEDetails = getComplaintInvestigationService(context).getComplaintAssociatedProductEvaluations(context, DomainObject.newInstance(context, strObjectId), "");
			
			// The heading and sections are written only when at least one evaluation exists.
			if ((null != lstPEDetails) && (lstPEDetails.size() > 0)) {
				sbContent = new StringBuffer();
				sbContent.append(setValueEnd).append(setStringStart)
						.append(XSSUtil.encodeForHTML(context,strI18NComplaintInv)).append(setStringEnd).append(setValueStart);
				
				sbOutput.append(sbContent);
				for (int j = 0; j < lstPEDetails.size(); j++) {
					Map pe = (Map) lstPEDetails.get(j);

					sbContent = new StringBuffer();
					sbContent.append(getSummaryReportComplaintInvestigationContent(context,
							sLanguage, exportFormat, j, pe));
					sbOutput.append(sbContent);
				}
			}
			

			// Tasks

			List taskList = ActionTasks.getInstance().getAllActionTask(context, DomainObject.newInstance(context, strObjectId), Helper.stringList(
					"name", DomainConstants.SELECT_ID, "current", DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_SCHEDULED_COMPLETION_DATE),
					DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_INSTRUCTIONS),
					DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_TITLE),
					"from[" + DomainConstants.RELATIONSHIP_PROJECT_TASK + "].to.name"), Helper
					.stringList("name[connection]", "id[connection]"), null);
			// Tasks come from ActionTasks with name, state, due date, instructions, title and the
			// name reached over the project task relationship.
			if (null != taskList && taskList.size() > 0) {
				sbContent = new StringBuffer();
				sbContent.append(setValueEnd).append(setStringStart)
						.append(XSSUtil.encodeForHTML(context,strI18NTask)).append(setStringEnd).append(setValueStart);
				sbOutput.append(sbContent);

				// Task sections follow in list order; j is passed on although the task heading
				// shows the task name.
				for (int j = 0; j < taskList.size(); j++) {
					Map taskDetails = (Map) taskList.get(j);

					sbContent = new StringBuffer();
					sbContent.append(getSummaryReportTasksContent(context,
							sLanguage, exportFormat, timeZone, j, taskDetails));
					sbOutput.append(sbContent);
				}
			}
			
			// Correspondence
			StringList slCorrespondenceFields = Helper.stringList(
					DomainConstants.SELECT_ID,
					DomainObject.getAttributeSelect("attribute_CorrespondenceCommunicator"),
					DomainObject.getAttributeSelect("attribute_CorrespondenceDate"),
					DomainObject.getAttributeSelect("attribute_CorrespondenceMethod"),
					DomainObject.getAttributeSelect("attribute_CorrespondenceComments"),
					DomainObject.getAttributeSelect("attribute_CorrespondenceSource")
					);
			// Correspondence is read through CorrespondenceService; its ComponentException is
			// caught by the outer catch.
			List lstCorresPonDetails = getCorrespondenceService(context).getCorrespondences(context, DomainObject.newInstance(context, strObjectId), slCorrespondenceFields, "", new StringList(), "");
			if (null != lstCorresPonDetails && lstCorresPonDetails.size() > 0) {
				sbContent = new StringBuffer();
				sbContent.append(setValueEnd).append(setStringStart)
						.append(XSSUtil.encodeForHTML(context,strCorrespondence))
						.append(setStringEnd).append(setValueStart);

				sbOutput.append(sbContent);
				// j numbers the correspondence headings from 1.
				for (int j = 0; j < lstCorresPonDetails.size(); j++) {
					Map corresponDetails = (Map) lstCorresPonDetails
							.get(j);

					sbContent = new StringBuffer();
					sbContent.append(getSummaryReportCorrespondenceContent(context,
							sLanguage, exportFormat, timeZone, j,
							corresponDetails));
					sbOutput.append(sbContent);
				}
			}
			
			// Where Used
			String hierarchyLevel = "0";
			// Level "0" and dataType "hierarchy" are handed to the where-used program as text.
			String dataType = "hierarchy";

			HashMap programMap = new HashMap();
			programMap.put("objectId", strObjectId);
			programMap.put("level", hierarchyLevel);
			programMap.put("dataType", dataType);

			final String[] queryParams = JPO.packArgs(programMap);
			MapList ml;
			try {
				// Resolves the class name of the program "WhereUsed" and invokes its getWhereUsed
				// method locally, expecting a MapList back.
				ml = (MapList) JPO.invokeLocal(
						context,
						MqlUtil.mqlCommand(context,
								"print program $1 select $2 dump;", true,
								new String[] {
										"WhereUsed",
										"classname" }), null,
						"getWhereUsed", queryParams,
						MapList.class);

				int iSize = ml.size();
				// The section needs more than one entry in the list; a list of one entry produces
				// no where-used heading.
				if((null != ml) && (iSize > 1)){
					sbContent = new StringBuffer();
					sbContent.append(setValueEnd).append(setStringStart)
							.append(XSSUtil.encodeForHTML(context,strI18NWhereUsed)).append(setStringEnd).append(setValueStart);
					sbOutput.append(sbContent);
					String strSchApplication = "";
					// The array has one slot per entry; slots whose entry has no id stay null.
					String[] sApplicationOIDs = new String[iSize];
					Map mpCurrentObj = null;
					for (int iIx = 0; iIx < iSize; iIx++) {
						mpCurrentObj = (Map) ml.get(iIx);
						String strParentObjectId = (String) mpCurrentObj.get("id");
						if(!Helper.isNullOrEmpty(strParentObjectId)){
							sApplicationOIDs[iIx] = strParentObjectId;
						}
					}
					// Builds "from[R].to.attribute[attribute_ComplaintEventDetail].value" with R
					// resolved and the attribute name left symbolic.
					// getSummaryReportWhereUsedContent builds identical text as its map key, so
					// the two must change together.
					StringBuilder sbApplication = new StringBuilder();
					sbApplication.append("from[")
							.append(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent"))
							.append("].to.attribute[")
							.append("attribute_ComplaintEventDetail").append("].value");
					
					StringList slObjectSelect = Helper.stringList(DomainObject.SELECT_NAME);
					slObjectSelect.addElement(DomainConstants.SELECT_TYPE);
					slObjectSelect.addElement(DomainConstants.SELECT_CURRENT);
					slObjectSelect.addElement(DomainConstants.SELECT_OWNER);
					slObjectSelect.addElement(sbApplication.toString());

					// Reads name, type, state, owner and the event detail for all collected ids in
					// one call.
					List<Map> lstApplicationInfo = QueryUtil.getInfo(context, sApplicationOIDs, slObjectSelect);

					// Counts sections so each where-used heading is numbered from 1.
					int iObjectIndex = 0;
					for (Map objectInfo : lstApplicationInfo) {
						sbContent = new StringBuffer();
						sbContent.append(getSummaryReportWhereUsedContent(context,
								sLanguage, exportFormat, iObjectIndex, objectInfo));
						sbOutput.append(sbContent);
						iObjectIndex++;
					}
				}
			} catch (Throwable t) {
			      // Unlike the adverse-event section, a where-used failure is not swallowed: it
			      // propagates through the outer catch and the whole report fails.
			      throw new TicketException(t.getLocalizedMessage());
			}
						
						
			// A final row end, a newline in plain text.
			sbContent = new StringBuffer();
			sbContent.append(setValueEnd);
			sbOutput.append(sbContent);
			
			// Closes the report div opened for HTML; plain text appends nothing.
			sbContent = new StringBuffer();
			sbContent.append(divEnd);
			sbOutput.append(sbContent);
		} catch (Exception ex) {
			// Failures from any section, except the adverse-event one, become TicketException.
			throw new TicketException(ex.getLocalizedMessage());
		}
		return sbOutput.toString();
	}



    /**
     * Build a HTML or ASCII(Text) text for a Complaint contact object
     * @param context
     * @param locale locale used for range translations
     * @param type (HTML or ASCII)
     * @param index: Used to give a index number to multiple contacts
     * @param result: Map with contact information
     * @return the report section text
     * @throws TicketException if the section cannot be built
     */
    private String getSummaryReportContactContent(Context context, String locale, String type, int index, Map<?, ?> result) throws TicketException {
        // Contact values are read with resolved attribute names as keys; each section builder
        // fetches its labels on every call.
        try {

            // Get labels for report
            String title = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Title");
            String contactLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.SummaryReport.Contact");
            String salutationLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Salutation");
            String firstnameLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Name.First");
            String lastNameLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.LastName");
            String addressLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Address");
            String cityLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Contact.City");
            String stateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Contact.State");
            String zipLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Contact.ZIPCode");
            String countryLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Country");
            String emailLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.EmailAddress");
            String mobileLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.Mobile");
            String occupationLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Occupation");
            String businessOrAgencyName = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.BusinessOrAgency");
            String typeOfTargetField = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.ContactType");
            String address2Label = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Address.Line1");
            String address3Label = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Address.Line2");
            String homePhoneLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.Home");
            String workPhoneLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.Work");
            String phoneNumberLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Heading.PhoneNumbers");

            // Initialize variables....
            String hLevel1 = "\n";
            // Plain-text defaults, replaced in HTML below.
            String hLevel1T = "\n";
            String trStart = "";
            String trEnd = "\n";
            String columnStart = "";
            String column = "  ";
            String tableEnd = "";

            String extra = "";
            String extraEnd = "";
            String NEWLINE = "\n";

            StringBuffer sb = new StringBuffer();

            String hLevel2 = "";
            String hLevel2T = "";
            String separator = ": ";

            String VALUE = "";

            if (type.equals("HTML")) {
                hLevel1 = "<h3>";
                hLevel1T = "</h3>";
                trStart = "<tr><td class=\"reportSection\">";
                trEnd = "</td></tr>";
                column = "</td><td class=\"reportSection\">";
                extra = "<span class=\"bold\">";
                extraEnd = "</span>";
                NEWLINE = "<br>";
                columnStart = "<tr><td class=\"reportSection\" colspan=\"2\">";
                tableEnd = "</table></div>";
                // The contact gets its own div and table in HTML, closed by tableEnd.
                sb.append("<div class=\"reportSection\"><table>");
                hLevel2 = "<h3>";
                hLevel2T = "</h3>";
            }


            // outputLabel opens the bold span and outputSeparator closes it after ": ", so in HTML
            // the colon is bold.
            String outputLabel = extra;
            String outputSeparator = separator + extraEnd;

            //Process Contact information
            String contactSalutation = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Salutation")));
            String contactFirstname = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FirstName")));
            String contactLastname = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_LastName")));
            String contactTitle = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Title")));
            String homePhoneNumber = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_HomePhoneNumber")));
            String address2Data = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Address")));
            String address3Data = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_AddressLine2")));
            String cityData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_City")));
            String stateData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_StateRegion")));
            String zipData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PostalCode")));
            String mobilePhoneNumber = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CellPhoneNumber")));
            String EmailAddress = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_EmailAddress")));
            String occupationData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Occupation")));
            // Occupation is a range value, so it is replaced by its translation into the requested
            // locale.
            occupationData = EnoviaResourceBundle.getRangeI18NString(context, PropertyUtil.getSchemaProperty(context,
                            "attribute_Occupation"), occupationData,
                    locale);
            // Empty unless a business or agency name is present, so the row never prints a null
            // business value.
            String typeOfTargetData = "";
            String businessOrAgencyNameData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_BusinessorAgency")));
            if(!Helper.isNullOrEmpty(businessOrAgencyNameData)){
                typeOfTargetData = businessOrAgencyNameData;
            }
            String contactType = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ContactType")));
            String workPhoneNumber = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_WorkPhoneNumber")));
            String country= "";

            // The country field is filled only when a raw value exists; otherwise it stays empty.
            String countryValue = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Country")));
            if(!Helper.isNullOrEmpty(countryValue)){
                country = EnoviaResourceBundle.getRangeI18NString(context, PropertyUtil.getSchemaProperty(context,
                        "attribute_Country"), countryValue,
                                locale);
                // Keeps the translation only when it equals the raw value ignoring case, otherwise
                // falls back to the raw value. The net result is the stored value, or a version
                // differing from it only in letter case.
                if(!country.equalsIgnoreCase(countryValue)){
                    country = countryValue;
                }
            }


            // Heading "Contact N", with N = index + 1.
            sb.append(columnStart).append(hLevel1).append(XSSUtil.encodeForHTML(context, contactLabel)).append(" ")
                .append(XSSUtil.encodeForHTML(context, (index+1) + "")).append(hLevel1T)
                .append(trEnd);

            // One row holds salutation, first name and last name, joined by the column separator.
            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, salutationLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, contactSalutation))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, firstnameLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, contactFirstname))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, lastNameLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, contactLastname)).append(" ").append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, title)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, contactTitle))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, businessOrAgencyName)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, typeOfTargetData))
                    .append(trEnd);

            sb.append(columnStart).append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, typeOfTargetField)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, contactType))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, occupationLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, occupationData))
                    .append(trEnd);

            // A blank row, "<br>" in HTML or a newline in plain text, separates the address and
            // phone subsections.
            sb.append(trStart).append(NEWLINE).append(trEnd);
            // Subheadings use h3 in HTML and nothing in plain text.
            sb.append(trStart).append(hLevel2).append(XSSUtil.encodeForHTML(context, addressLabel)).append(hLevel2T)
                .append(trEnd);

            sb.append(columnStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, address2Label)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, address2Data))
                    .append(column).append(outputLabel).append(address3Label).append(outputSeparator).append(XSSUtil.encodeForHTML(context, address3Data))
                    .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, cityLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, cityData))
                    .append(column).append(outputLabel).append(stateLabel).append(outputSeparator).append(XSSUtil.encodeForHTML(context, stateData))
                    .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, zipLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, zipData)).append(column)
                    .append(outputLabel).append(XSSUtil.encodeForHTML(context, countryLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, country))
                    .append(trEnd);

            sb.append(trStart).append(NEWLINE).append(trEnd);
            sb.append(trStart).append(hLevel2).append(XSSUtil.encodeForHTML(context, phoneNumberLabel)).append(hLevel2T).append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, homePhoneLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, homePhoneNumber))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, mobileLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, mobilePhoneNumber))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, workPhoneLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, workPhoneNumber)).append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, emailLabel)).append(outputSeparator)
                    .append(XSSUtil.encodeForHTML(context, EmailAddress)).append(trEnd);

            sb.append(tableEnd);


            // The result is the whole contact section, ending with the closed table in HTML.
            VALUE = sb.toString();

            return VALUE;
        } catch (Exception ex) {
            throw new TicketException(ex.getLocalizedMessage());
        }
    }

    /**
     * Build a HTML or ASCII(Text) text for a Complaint investigation object
     * @param context
     * @param locale
     * @param type (HTML or ASCII)
     * @param index
     * @param result: Map with investigation information
     * @return the report section text
     * @throws TicketException if the section cannot be built
     */
    private String getSummaryReportComplaintInvestigationContent(Context context, String locale, String type, int index, Map<?, ?> result) throws TicketException {
        // Builds the report section for one product evaluation map, with subsections for approval
        // sign-off, risk analysis and conclusion; index is not used in the output.
        try {

            // Get the labels
            String investigationRequiredLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.InvestigationRequired");
            String severityLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Complaint.Severity");
            String locationLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.Location");
            String rationaleLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Common.Rationale");
            String methodsLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Investigation.InvestigationMethods");
            String resultCodeLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Investigation.ResultsCode");
            String conclusionCodeLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Investigation.ConclusionCode");
            String responsibleInvestigatorLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.ResponsibleInvestigator");
            String noInvestigationLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Investigation.NoInvestigationDate");
            String riskAnalysisRequiredLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.RiskAnalysisRequired");
            String commentsLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.Comments");
            String malfunctionProblemLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.Malfunction");
            String packagingLabelingProblemLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.PackagingLabelingProblem");
            String userErrorLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.UseError");
            String conclusionSummaryLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Investigation.ConclusionSummary");
            String approvalSignOFFHeading = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Heading.ApprovalSignOff");
            String riskAnalysisHeading = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Heading.RiskAnalysis");
            String conclusionHeading = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Investigation.Conclusion");

            // Initialize variables for report handling
            String trStart = "";
            // Plain-text defaults: rows end with a newline and headings are plain.
            String trEnd = "\n";
            String columnStart = "";
            String column = "  ";
            String tableEnd = "";

            String extra = "";
            String extraEnd = "";
            String NEWLINE = "\n";

            StringBuffer sb = new StringBuffer();

            String hLevel1 = "";
            String hLevel1T = "";
            String separator = ": ";

            String CONSTANT = "";

            // Change handling if report is to be produced in HTML
            if (type.equals("HTML")) {
                // HTML replaces rows with table rows, headings with h3 and labels with bold spans.
                trStart = "<tr><td class=\"reportSection\">";
                trEnd = "</td></tr>";
                column = "</td><td class=\"reportSection\">";
                extra = "<span class=\"bold\">";
                extraEnd = "</span>";
                NEWLINE = "<br>";
                columnStart = "<tr><td class=\"reportSection\" colspan=\"2\">";
                tableEnd = "</table></div>";
                sb.append("<div class=\"reportSection\"><table>");
                hLevel1 = "<h3>";
                hLevel1T = "</h3>";
            }

            // As in the contact section, outputSeparator closes the bold span after the colon.
            String outputLabel = extra;
            String outputSeparator = separator + extraEnd;

            // Process Complaint Investigation information
            String name = (String) result.get("name");
            String investigationRequired = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationRequired")));
            String severity = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity")));
            String location = (String) result.get("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigationLocation") + "].to.name");
            // Location falls back to an empty string when missing, so the row prints nothing in
            // its place.
            String locationValue="";
            if(!Helper.isNullOrEmpty(location)){
                locationValue = location;
            }

            String rationale = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationRationale")));
            // Rationale uses the same empty-string fallback as location.
            String rationaleValue="";
            if(!Helper.isNullOrEmpty(rationale)){
                rationaleValue = rationale;
            }
            String methods = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationMethods")));
            String resultCode = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ResultsCode")));
            String conclusionCode = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ConclusionCode")));
            String responsibleInvestigatorData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigator")));
            String noInvestigationData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationClosedDate")));
            String riskAnalysisRequiredData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintRiskAnalysisRequired")));
            String commentsData = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Comments")));
            String malfunctionProblemData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationConclusionSummaryMalfunction")));
            String packagingLabelingProblemData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationConclusionSummaryLabeling")));
            String userErrorData = (String) result.get(DomainObject
                    .getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationConclusionSummaryUseError")));
            String conclusionSummaryData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationConclusionSummary")));

            // The evaluation name forms the section heading.
            sb.append(columnStart).append(hLevel1).append(XSSUtil.encodeForHTML(context, name)).append(hLevel1T)
                .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, investigationRequiredLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, investigationRequired))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, severityLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, severity))
                    .append(trEnd);

            sb.append(columnStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, locationLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, locationValue))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, rationaleLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, rationaleValue))
                    .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, methodsLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, methods))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, resultCodeLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, resultCode))
                    .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, conclusionCodeLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, conclusionCode))
                    .append(trEnd);

            // new section
            sb.append(trStart).append(NEWLINE).append(trEnd);

            // Each subsection starts with its own heading row after a blank row.
            sb.append(trStart).append(hLevel1).append(XSSUtil.encodeForHTML(context, approvalSignOFFHeading)).append(hLevel1T)
                    .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, responsibleInvestigatorLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, responsibleInvestigatorData))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, noInvestigationLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, noInvestigationData))
                    .append(trEnd);


            // new section
            sb.append(trStart).append(NEWLINE).append(trEnd);

            sb.append(trStart).append(hLevel1).append(XSSUtil.encodeForHTML(context, riskAnalysisHeading)).append(hLevel1T).append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, riskAnalysisRequiredLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, riskAnalysisRequiredData))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, commentsLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, commentsData))
                    .append(trEnd);

            // new section
            sb.append(trStart).append(NEWLINE).append(trEnd);

            sb.append(trStart).append(hLevel1).append(XSSUtil.encodeForHTML(context, conclusionHeading)).append(hLevel1T).append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, malfunctionProblemLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, malfunctionProblemData))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, packagingLabelingProblemLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, packagingLabelingProblemData))
                    .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, userErrorLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, userErrorData))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, conclusionSummaryLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, conclusionSummaryData))
                    .append(trEnd);

            // Closes the evaluation's table in HTML.
            sb.append(tableEnd);


            CONSTANT = sb.toString();

            return CONSTANT;
        } catch (Exception ex) {
            throw new TicketException(ex.getLocalizedMessage());
        }
    }


	/**
	 * Builds the report section for one correspondence entry, numbered iContentNumber + 1; dates
	 * are formatted without time.
	 */
	private String getSummaryReportCorrespondenceContent(final Context context, final String userLocale, final String strFormat, final int iTimezone, final int iContentNumber, final Map<?, ?> objCorrespondence) throws TicketException {
		// Passed to formatDateToI18n for the correspondence date.
		final boolean includeTime = false;
		String strReportContent  = "";
		String strSectionHeader  = "\n";
		String strSectionHeaderEnd = "\n";
		String strSectionStart   = "";
		String strSectionDivider = "\n";
		String strFieldDivider   = "  ";
		String strSectionEnd     = "";
		String strLabelStart     = "";
		String strLabelEnd       = "";
		// Computed from the still-empty label end; the HTML branch recomputes it after strLabelEnd
		// changes, since this string does not follow later assignments.
		String strFieldEnd       = ": " + strLabelEnd;
		final StringBuffer reportBuffer = new StringBuffer();

		// HTML replaces every marker below with table and span markup and opens the section's own
		// div and table.
		if(strFormat.equals("HTML")){
			strSectionHeader = "<h3>";
			strSectionHeaderEnd = "</h3>";
			strSectionStart   = "<tr><td class=\"reportSection\">";
			strSectionDivider = "</td></tr>";
			strFieldDivider  = "</td><td class=\"reportSection\">";
			strLabelStart     = "<span class=\"bold\">";
			strLabelEnd       = "</span>";
			strFieldEnd       = ": " + strLabelEnd;
			// strSectionEnd holds the start of a full-width row and strReportContent holds the
			// table closing; the names do not describe those roles.
			strSectionEnd     = "<tr><td class=\"reportSection\" colspan=\"2\">";
			strReportContent  = "</table></div>";
			reportBuffer.append("<div class=\"reportSection\"><table>");
		}

		try {
			final String correspondenceHeader = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Correspondence");
			final String methodLabel          = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.CommunicationMethod");
			final String communicatorLabel    = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Correspondence.Communicator");
			final String dateLabel            = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Correspondence.Date");
			final String commentsLabel        = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Correspondence.Comments");
			final String sourceLabel          = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Source");

			// Correspondence method is a range value and is translated into the user's locale.
			final String methdNLSValue        = EnoviaResourceBundle.getRangeI18NString(context, PropertyUtil.getSchemaProperty(context, "attribute_CorrespondenceMethod"), (String)objCorrespondence.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CorrespondenceMethod"))), userLocale);
			final String communicator         = (String)objCorrespondence.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CorrespondenceCommunicator")));
			// The date is formatted for the locale and time zone offset without time.
			final String dateValue            = Helper.formatDateToI18n(context, (String)objCorrespondence.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CorrespondenceDate"))), userLocale, iTimezone, includeTime);
			final String comments             = (String)objCorrespondence.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CorrespondenceComments")));
			final String source               = (String)objCorrespondence.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CorrespondenceSource")));

			// Heading "Correspondence N", with N = iContentNumber + 1.
			reportBuffer.append(strSectionEnd).append(strSectionHeader).append(XSSUtil.encodeForHTML(context, correspondenceHeader)).append(XSSUtil.encodeForHTML(context, " " + (iContentNumber + 1))).append(strSectionHeaderEnd).append(strSectionDivider);
			// Communicator and date share one row.
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, communicatorLabel)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, communicator)).append(strFieldDivider).append(strLabelStart).append(dateLabel).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, dateValue)).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, methodLabel)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, methdNLSValue)).append(strFieldDivider).append(strLabelStart).append(XSSUtil.encodeForHTML(context, sourceLabel)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, source)).append(strSectionDivider);
			reportBuffer.append(strSectionEnd).append(strLabelStart).append(XSSUtil.encodeForHTML(context, commentsLabel)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, comments)).append(strSectionDivider);
			// Closes the table in HTML; empty in plain text.
			reportBuffer.append(strReportContent);
			return reportBuffer.toString();
		} catch(final Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	/**
	 * Builds the report section for one task, with the task name as heading and title, state, due
	 * date, assignee and instructions as rows.
	 */
	private String getSummaryReportTasksContent(final Context context, final String userLocale, final String strFormat, final int iTimezone, final int taskNumber, final Map<?, ?> objTask) throws TicketException {
		final boolean includeTime = false;
		String strReportContent  = "";
		String strSectionHeader  = "\n";
		String strSectionHeaderEnd = "\n";
		String strSectionStart   = "";
		String strSectionDivider = "\n";
		String strFieldDivider   = "  ";
		String strSectionEnd     = "";
		String strLabelStart     = "";
		String strLabelEnd       = "";
		String strFieldEnd       = ": " + strLabelEnd;
		final StringBuffer reportBuffer = new StringBuffer();
		// Same HTML substitution as the correspondence section, including recomputing strFieldEnd.
		if(strFormat.equals("HTML")){
			strSectionHeader = "<h3>";
			strSectionHeaderEnd = "</h3>";
			strSectionStart   = "<tr><td class=\"reportSection\">";
			strSectionDivider = "</td></tr>";
			strFieldDivider  = "</td><td class=\"reportSection\">";
			strLabelStart     = "<span class=\"bold\">";
			strLabelEnd       = "</span>";
			strFieldEnd       = ": " + strLabelEnd;
			strSectionEnd     = "<tr><td class=\"reportSection\" colspan=\"2\">";
			strReportContent  = "</table></div>";
			reportBuffer.append("<div class=\"reportSection\"><table>");
		}
		try {
			final String instructionsHeader = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.ActionTask.Instructions");
			final String statusHeader       = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Status");
			final String titleHeader        = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Title");
			final String responsibleHeader  = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Assignee");
			final String dueDateHeader      = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.DueDate");
			// Keys match the selects passed to ActionTasks.getAllActionTask in
			// getDetailedSummaryReportContent.
			final String taskName           = (String)objTask.get(DomainObject.SELECT_NAME);
			final String taskTitle          = (String)objTask.get(DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_TITLE));
			final String taskStatus         = (String)objTask.get(DomainObject.SELECT_CURRENT);
			// The scheduled completion date is formatted without time.
			final String taskDueDate        = Helper.formatDateToI18n(context, ((String)objTask.get(DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_SCHEDULED_COMPLETION_DATE))), userLocale, iTimezone, includeTime);
			// The assignee is the name reached over the project task relationship.
			final String taskAssignee       = (String)objTask.get("from["+DomainConstants.RELATIONSHIP_PROJECT_TASK+"].to.name");
			final String taskInstructions   = (String)objTask.get(DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_INSTRUCTIONS));

			// The heading is the task name itself, not a number.
			reportBuffer.append(strSectionEnd).append(strSectionHeader).append(XSSUtil.encodeForHTML(context, taskName)).append(strSectionHeaderEnd).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, titleHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, taskTitle)).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, statusHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, taskStatus)).append(strFieldDivider).append(strLabelStart).append(dueDateHeader).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, taskDueDate)).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, responsibleHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, taskAssignee)).append(strFieldDivider).append(strLabelStart).append(XSSUtil.encodeForHTML(context, instructionsHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, taskInstructions)).append(strSectionDivider);   
			reportBuffer.append(strReportContent);
			return reportBuffer.toString();
		} catch(final Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	/**
	 * Builds the report section for one where-used object: name, type, state, owner and the event
	 * detail read through its ComplaintEvent relationship.
	 */
	private String getSummaryReportWhereUsedContent(final Context context, final String userLocale, final String strFormat, final int iContextNumber, final Map<?, ?> objWU) throws TicketException{
		String strReportContent  = "";
		String strSectionHeader  = "\n";
		String strSectionHeaderEnd = "\n";
		String strSectionStart   = "";
		String strSectionDivider = "\n";
		String strFieldDivider   = "  ";
		String strSectionEnd     = "";
		String strLabelStart     = "";
		String strLabelEnd       = "";
		String strFieldEnd       = ": " + strLabelEnd;
		final StringBuffer reportBuffer = new StringBuffer();

		// Same HTML substitution as the correspondence section.
		if(strFormat.equals("HTML")){
			strSectionHeader = "<h3>";
			strSectionHeaderEnd = "</h3>";
			strSectionStart   = "<tr><td class=\"reportSection\">";
			strSectionDivider = "</td></tr>";
			strFieldDivider  = "</td><td class=\"reportSection\">";
			strLabelStart     = "<span class=\"bold\">";
			strLabelEnd       = "</span>";
			strFieldEnd       = ": " + strLabelEnd;
			strSectionEnd     = "<tr><td class=\"reportSection\" colspan=\"2\">";
			strReportContent  = "</table></div>";
			reportBuffer.append("<div class=\"reportSection\"><table>");
		}

		try {
			final String whereUsedHeader   = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Heading.WhereUsed");
			final String nameHeader        = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Name");
			final String typeHeader        = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Type");
			final String statusHeader      = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Status");
			final String ownerHeader       = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Owner");
			final String descriptionHeader = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Description");

			// Must produce exactly the select text built in getDetailedSummaryReportContent, or
			// the description lookup finds no value.
			final StringBuilder sbAttributeDetail = new StringBuilder("from[");
			sbAttributeDetail.append(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent"))
			.append("].to.attribute[")
			.append("attribute_ComplaintEventDetail")
			.append("].value");

			final String ctxName        = (String)objWU.get(DomainObject.SELECT_NAME);
			final String ctxType        = (String)objWU.get(DomainObject.SELECT_TYPE);
			final String ctxStatus      = (String)objWU.get(DomainObject.SELECT_CURRENT);
			final String ctxOwner       = (String)objWU.get(DomainObject.SELECT_OWNER);
			// The description shown is the event detail read through that select, not the object's
			// own description.
			final String ctxDescription = (String)objWU.get(sbAttributeDetail.toString());

			// Heading "Where Used N", with N = iContextNumber + 1.
			reportBuffer.append(strSectionEnd).append(strSectionHeader).append(XSSUtil.encodeForHTML(context, whereUsedHeader)).append(XSSUtil.encodeForHTML(context, " " + (iContextNumber + 1))).append(strSectionHeaderEnd).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, nameHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, ctxName)).append(strFieldDivider).append(strLabelStart).append(XSSUtil.encodeForHTML(context, typeHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, ctxType)).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, statusHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, ctxStatus)).append(strFieldDivider).append(strLabelStart).append(XSSUtil.encodeForHTML(context, ownerHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, ctxOwner)).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, descriptionHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, ctxDescription)).append(strSectionDivider);
			reportBuffer.append(strReportContent);
			return reportBuffer.toString();
		} catch(final Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	/**
	 * Adds the assigned interface to each listed complaint that does not already carry it. The
	 * owner is read as super user, and the change itself runs as that owner.
	 */
	@Override
	public void setComplaintsAsAssigned(final Context context, final String[] strComplaintId) throws TicketException{
		// An empty id array is rejected before any lookup.
		Helper.ensureNotEmpty(strComplaintId, "strComplaintId");
		// Resolves the interface name once; the same BusinessInterface is reused for every
		// complaint.
		final String schemaId = PropertyUtil.getSchemaProperty(context, "interface_Assigned");
		try{
			final BusinessInterface bi = new BusinessInterface(schemaId, context.getVault());
			// Processes ids from last to first. When one fails the loop stops: with ids [a, b, c]
			// and a failure on b, c is already changed and a is untouched.
			for(int i = strComplaintId.length-1; i >= 0; i--){
				final DomainObject doComplaint = DomainObject.newInstance(context, strComplaintId[i]);
				// Reading the owner runs as super user, so it does not depend on what the caller
				// may read.
				final String cptOwner = (String) Helper.runWithSuperUser(context, new Helper.Callable(){
					@Override
					public Object run(final Context context, final Object... params) throws LSAException {
						final DomainObject cptDomObj = (DomainObject)params[0];
						try {
							return cptDomObj.getInfo(context, "owner");
						} catch (final FrameworkException e) {
							throw new LSAException(e);
						}
					}}
				,new Object[]{doComplaint});
				// The interface change runs under the owner's identity, with the complaint and
				// interface passed in as parameters.
				Helper.runWithUser(context, cptOwner, new Helper.Callable(){
					@Override
					public Object run(final Context context, final Object... params) throws LSAException {
						final DomainObject doCpt = (DomainObject)params[0];
						final BusinessInterface bInterface = (BusinessInterface)params[1];
						try {
							// Checking first keeps a complaint that already carries the interface
							// from being given it a second time.
							if(!isComplaintAssigned(context, doCpt.getId(context))){
								doCpt.addBusinessInterface(context, bInterface);
							}
						} catch (final Exception e) {
							// LSAException carries the failure out of the callable; the outer
							// catch turns it into TicketException.
							throw new LSAException(e);
						}
						return null;
					}
				}
				,new Object[]{doComplaint, bi});
			}
		}catch(final Exception e){
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	/**
	 * Returns the ids that carry the assigned interface, in reverse of the input order: [a, b, c]
	 * all assigned gives [c, b, a].
	 */
	@Override
	public List<String> getAssignedComplaints(final Context context, final String[] strComplaintId) throws TicketException{
		Helper.ensureNotEmpty(strComplaintId, "strComplaintId");
		final List<String> laOfAssignedCpt = new ArrayList<String>();
		try {
			// Iterates backwards, which reverses the order of the result.
			for(int i=strComplaintId.length -1; i>=0; i--){
				if(isComplaintAssigned(context, strComplaintId[i])){
					laOfAssignedCpt.add(strComplaintId[i]);
				}
			}
		return laOfAssignedCpt;
		} catch (final Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	/**
	 * Mirrors setComplaintsAsAssigned: the owner is read as super user and the interface is
	 * removed as that owner, only where it is present.
	 */
	@Override
	public void removeComplaintAsAssigned(final Context context, final String[] strComplaintId) throws TicketException{
		Helper.ensureNotEmpty(strComplaintId, "strComplaintId");
		final String schemaId = PropertyUtil.getSchemaProperty(context, "interface_Assigned");
		try{
			final BusinessInterface bi = new BusinessInterface(schemaId, context.getVault());
			for(int i = strComplaintId.length-1; i >= 0; i--){
				final DomainObject doComplaint = DomainObject.newInstance(context, strComplaintId[i]);
				// Owner lookup runs as super user, as in setComplaintsAsAssigned.
				final String STR_CPT_OWNER = (String) Helper.runWithSuperUser(context, new Helper.Callable(){
					@Override
					public Object run(final Context context, final Object... params) throws LSAException {
						final DomainObject cptDomObj = (DomainObject)params[0];
						try {
							return cptDomObj.getInfo(context, "owner");
						} catch (final FrameworkException e) {
							throw new LSAException(e);
						}
					}}
				,new Object[]{doComplaint});
				Helper.runWithUser(context, STR_CPT_OWNER, new Helper.Callable(){
					@Override
					public Object run(final Context context, final Object... params) throws LSAException {
						final DomainObject doCpt = (DomainObject)params[0];
						final BusinessInterface bInterface = (BusinessInterface)params[1];
						try {
							// Removing only when the interface is present makes a second call for
							// the same id change nothing.
							if(isComplaintAssigned(context, doCpt.getId(context))){
								doCpt.removeBusinessInterface(context, bInterface);
							}
						} catch (final Exception e) {
							throw new LSAException(e);
						}
						return null;
					}
				}
				,new Object[]{doComplaint, bi});
			}
		}catch(final Exception e){
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	/**
	 * Reports whether the complaint carries the interface resolved from "interface_Assigned", by
	 * looking it up by name in the complaint's interface list.
	 */
	private Boolean isComplaintAssigned(final Context context, final String cptId) throws TicketException{
		Helper.ensureNotNull(cptId, "cptId");
		final String schemaId = PropertyUtil.getSchemaProperty(context, "interface_Assigned");
		try{
			final DomainObject domcpt = DomainObject.newInstance(context, cptId);
			// find returns null when no interface of that name is attached.
			final BusinessInterface bi = domcpt.getBusinessInterfaces(context).find(schemaId);
			if(bi == null || "null".equals(bi)){
				return false;
			}else {
				return true;
			}
		}catch(final Exception e){
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	/**
	 * Returns the ids without the assigned interface, in reverse of the input order; the list
	 * variable's name is kept from getAssignedComplaints.
	 */
	@Override
	public List<String> getUnAssignedComplaints(final Context context, final String[] strComplaintId) throws TicketException{
		Helper.ensureNotEmpty(strComplaintId, "strComplaintId");
		final List<String> laOfAssignedCpt = new ArrayList<String>();
		try {
			// A failed lookup on one id ends the call with TicketException and no partial list.
			for(int i=strComplaintId.length -1; i>=0; i--){
				if(!isComplaintAssigned(context, strComplaintId[i])){
					laOfAssignedCpt.add(strComplaintId[i]);
				}
			}
		return laOfAssignedCpt;
		} catch (final Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	/**
	 * Lists the complaints linked to a person as team members with the role value "Assignee"; each
	 * map carries the complaint id and the connection id.
	 */
	@Override
	public List<Map<?, ?>> getComplaintAssigneedToUser(final Context context, final String userId) throws TicketException{
		Helper.ensureNotNull(userId, "strUserId");
		final List<Map<?, ?>> laAssignedToUser = new ArrayList<Map<?, ?>>();
		try {
			// userId is an object id, bound as the person's DomainObject.
			final DomainObject doPerson = DomainObject.newInstance(context, userId);
			// The where clause compares ComplaintTeamRole's value with the literal "Assignee"; the
			// direction flags passed are true and false.
			final List lResult = QueryUtil.getRelatedObjects(context, doPerson, "relationship_ComplaintTeamMember", "type_Complaint", Helper.stringList(new String[]{DomainConstants.SELECT_ID}), Helper.stringList(new String[]{DomainConstants.SELECT_RELATIONSHIP_ID}), Boolean.valueOf(true), Boolean.valueOf(false), (short)0, null, new StringBuilder().append(DomainObject.getAttributeSelect("attribute_ComplaintTeamRole")).append(".value").append("==").append("Assignee").toString());
			// The plain list is wrapped into a MapList before returning.
			return new MapList(lResult);
		} catch (final Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}


	/**
	 * Get Regulatory Filtered Complaints for WQ
	 */
	public List<Map<?, ?>> getRegulatoryFilterComplaint(Context context, String strFilter, String strStateName,
			Person person) throws TicketException {
		// strStateName must be non-null and is used verbatim as the state name in every branch.
		Helper.ensureNotNull(context, "context");
		Helper.ensureNotNull(strStateName, "strStateName");
		Helper.ensureNotEmpty(strFilter, "filter");

		// Shared by the three branches; since the filter names differ, at most one branch appends
		// to it.
		StringBuffer whereExpression = new StringBuffer();
		MapList mxQueryResultList;
		// Starts empty, so a filter matching no branch returns an empty list.
		MapList listRegulatoryComplaints = new MapList();
		try {

			// Compares with the enum constant's name ignoring case.
			if (strFilter.equalsIgnoreCase(MyComplaintWorkQueueService.Regulatory.Unassigned.toString())) {
				// Builds the query for In-review complaints with RequireRegulatoryAnalysis
				// matching 'Yes' that either have no team member connection, or have one whose
				// role differs from "Regulatory". The loop below then re-checks the roles
				// connection by connection.
				whereExpression.append("(current == '");
				whereExpression.append(strStateName);
				whereExpression.append("' && ");
				whereExpression.append("attribute[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "attribute_RequireRegulatoryAnalysis"));
				whereExpression.append("].value ~~ 'Yes'");
				whereExpression.append(") &&");
				whereExpression.append("((from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("] ~~ 'False') || ");
				whereExpression.append("(from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("].to.exists ~~ TRUE  && ");
				whereExpression.append("from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("].attribute[");
				whereExpression
						.append(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"));
				whereExpression.append("].value!='");
				whereExpression.append("Regulatory");
				whereExpression.append("')");
				whereExpression.append(")");
				// getComplaints applies the license and type checks to "type_Complaint"; the
				// printed expression lacks the originator select, so it is echoed to the console.
				mxQueryResultList = getComplaints(context, "type_Complaint", whereExpression.toString());

				// Loads the team members of each candidate with their connection ids to read the
				// role on each connection.
				for (Iterator iterator = mxQueryResultList.iterator(); iterator.hasNext();) {
					Map<?, ?> mapObject = (Map<?, ?>) iterator.next();
					DomainObject complaintObj = DomainObject.newInstance(context, (String) mapObject.get("id"));
					List<Map<?, ?>> listTeamMembers = QueryUtil.getRelatedObjects(context, complaintObj,
							"relationship_ComplaintTeamMember", "type_Person",
							Helper.stringList(new String[] {
							"id", "type", "name", "current" }),
							Helper.stringList(new String[] { "id[connection]" }),
							Boolean.FALSE, Boolean.TRUE,
							(short) 0, "", null);
					Iterator<Map<?, ?>> iterator2 = listTeamMembers.iterator();

					// Reset per complaint; it ends true only if some connection carries the
					// Regulatory role.
					boolean regulatoryTeamMemberExits = false;

					// The loop stops at the first Regulatory role. Roles [Assignee, Regulatory]
					// exclude the complaint, [Assignee] keeps it, and no members keeps it.
					for (int i = 0; i <= listTeamMembers.size() && iterator2.hasNext(); i++) {
						Map<?, ?> map = (Map<?, ?>) iterator2.next();
						DomainRelationship domainRelationshipRegulatoryTeamMember = DomainRelationship
								.newInstance(context, (String) map.get("id[connection]"));
						// The role is read from the connection, not from the person.
						String strRegulatoryTeamRole = domainRelationshipRegulatoryTeamMember
								.getAttributeValue(context,
										PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"));

						// The comparison ignores case.
						if (!strRegulatoryTeamRole.equalsIgnoreCase("Regulatory")) {
							regulatoryTeamMemberExits = false;
						} else {
							regulatoryTeamMemberExits = true;
							break;
						}
					}
					if (!regulatoryTeamMemberExits) {
						listRegulatoryComplaints.add(mapObject);
					}
				}
			}

			// Complaints in the state where the given person is a team member with the Regulatory
			// role. The where clause requires both, and the loop confirms them connection by
			// connection.
			if (strFilter.equalsIgnoreCase(MyComplaintWorkQueueService.Regulatory.Assigned.toString())) {
				whereExpression.append("(");
				whereExpression.append("current == '");
				whereExpression.append(strStateName);
				whereExpression.append("' && ");
				whereExpression.append("attribute[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "attribute_RequireRegulatoryAnalysis"));
				whereExpression.append("].value");
				whereExpression.append("=='");
				whereExpression.append("Yes'");
				whereExpression.append(" && ");
				whereExpression.append("(from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				// The person's name is inserted verbatim into the expression.
				whereExpression.append("].to.name=='");
				whereExpression.append(person.getName());
				whereExpression.append("') && ");
				whereExpression.append("(from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("].attribute[");
				whereExpression
						.append(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"));
				whereExpression.append("].value=='");
				whereExpression.append("Regulatory");
				whereExpression.append("')");
				whereExpression.append(")");
				// Reuses getComplaints with "type_Complaint"; person must be non-null in this
				// branch.
				mxQueryResultList = getComplaints(context, "type_Complaint", whereExpression.toString());

				for (Iterator iterator = mxQueryResultList.iterator(); iterator.hasNext();) {
					Map<?, ?> map = (Map<?, ?>) iterator.next();
					DomainObject complaintObj = DomainObject.newInstance(context, (String) map.get("id"));
					List<Map<?, ?>> listTeamMembers = QueryUtil.getRelatedObjects(context, complaintObj,
							"relationship_ComplaintTeamMember", "type_Person",
							Helper.stringList(new String[] {
							"id", "type", "name", "current" }),
							Helper.stringList(new String[] { "id[connection]" }),
							Boolean.FALSE, Boolean.TRUE,
							(short) 0, "", null);
					Iterator<Map<?, ?>> iterator2 = listTeamMembers.iterator();

					// Adds the complaint once per matching connection: a person with two
					// Regulatory connections on one complaint makes it appear twice.
					for (int i = 0; i <= listTeamMembers.size() && iterator2.hasNext(); i++) {
						Map<?, ?> map2 = (Map<?, ?>) iterator2.next();
						String strRegulatoryTeamMember = (String) map2.get("name");
						DomainRelationship domainRelationshipRegulatoryTeamMember = DomainRelationship
								.newInstance(context, (String) map2.get("id[connection]"));
						String strRegulatoryTeamRole = domainRelationshipRegulatoryTeamMember
								.getAttributeValue(context,
										PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"));
						// Both the name and the role comparisons ignore case.
						if (strRegulatoryTeamMember.equalsIgnoreCase(person.getName())
								&& strRegulatoryTeamRole.equalsIgnoreCase("Regulatory")) {
							listRegulatoryComplaints.add(map);
						}
					}
				}
			}

			// Identical to the Assigned branch in shape; only the state passed in by the caller
			// differs.
			if (strFilter.equalsIgnoreCase(MyComplaintWorkQueueService.Regulatory.Closed.toString())) {
				whereExpression.append("(");
				whereExpression.append("current == '");
				whereExpression.append(strStateName);
				whereExpression.append("' && ");
				whereExpression.append("attribute[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "attribute_RequireRegulatoryAnalysis"));
				whereExpression.append("].value");
				whereExpression.append("=='");
				whereExpression.append("Yes'");
				whereExpression.append(" && ");
				whereExpression.append("(from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("].to.name=='");
				whereExpression.append(person.getName());
				whereExpression.append("') && ");
				whereExpression.append("(from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("].attribute[");
				whereExpression
						.append(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"));
				whereExpression.append("].value=='");
				whereExpression.append("Regulatory");
				whereExpression.append("')");
				whereExpression.append(")");
				// Candidates are filtered by the same loop as in the Assigned branch.
				mxQueryResultList = getComplaints(context, "type_Complaint", whereExpression.toString());

				for (Iterator iterator = mxQueryResultList.iterator(); iterator.hasNext();) {
					Map<?, ?> map = (Map<?, ?>) iterator.next();
					DomainObject complaintObj = DomainObject.newInstance(context, (String) map.get("id"));
					List<Map<?, ?>> listTeamMembers = QueryUtil.getRelatedObjects(context, complaintObj,
							"relationship_ComplaintTeamMember", "type_Person",
							Helper.stringList(new String[] {
							"id", "type", "name", "current" }),
							Helper.stringList(new String[] { "id[connection]" }),
							Boolean.FALSE, Boolean.TRUE,
							(short) 0, "", null);
					Iterator<Map<?, ?>> iterator2 = listTeamMembers.iterator();

					// As above, one complaint can be added more than once.
					for (int i = 0; i <= listTeamMembers.size() && iterator2.hasNext(); i++) {
						Map<?, ?> map2 = (Map<?, ?>) iterator2.next();
						String strRegulatoryTeamMember = (String) map2.get("name");
						DomainRelationship domainRelationshipRegulatoryTeamMember = DomainRelationship
								.newInstance(context, (String) map2.get("id[connection]"));
						String strRegulatoryTeamRole = domainRelationshipRegulatoryTeamMember
								.getAttributeValue(context,
										PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"));
						if (strRegulatoryTeamMember.equalsIgnoreCase(person.getName())
								&& strRegulatoryTeamRole.equalsIgnoreCase("Regulatory")) {
							listRegulatoryComplaints.add(map);
						}
					}
				}
			}
		} catch (Exception e) {
			// Unlike most methods here, the cause is kept.
			throw new TicketException(e);
		}
		// Holds the complaint maps collected by whichever branch ran.
		return listRegulatoryComplaints;
	}

	/**
	 * Selects whose values are normalized to StringLists in complaint query results.
	 */
	private StringList getSelectListForComplaints(Context context) {
		// Contains the relationship-path selects of objectSelectStringList, spelled identically.
		// getComplaintsAssociatedWithProduct uses it to decide which result keys hold lists.
		StringList selectList = new StringList();

		// Select for Primary Complaint Event Symbolic Names
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.description");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.id");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute" + "["
						+ PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute" + "["
						+ PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute" + "["
						+ PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");
		selectList
				.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation")
						+ "].to.id");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.type");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.current");
		selectList
				.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation")
						+ "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity")
						+ "]");

		// Select for Reporter
		selectList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact")
				+ "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_FirstName") + "]");
		selectList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact")
				+ "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_LastName") + "]");

		// Select for Product Name/Line
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.id");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.name");

		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct")
						+ "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels")
						+ "].from.id");
		selectList
				.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct")
						+ "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels")
						+ "].from.name");

		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct")
						+ "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels")
						+ "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines")
						+ "].from.id");

		selectList
				.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct")
						+ "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels")
						+ "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines")
						+ "].from.name");

		selectList
				.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct")
						+ "].from.id");

		selectList
				.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct")
						+ "].from.name");

		// Includes no plain or attribute selects on the complaint itself, so those values are left
		// as returned.
		return selectList;
	}

	/**
	 * Get Complaints Associated to Product By Product Id
	 */
	public List<Map<?, ?>> getComplaintsAssociatedWithProduct(Context context, String strProductId) throws TicketException {
		// Holds the result of the related-object query and is normalized in place before being
		// returned.
		List<Map<?, ?>> listComplaintEvents = null;

		// Uses the complaint-level select set, which also registers its paths in
		// DomainObject.MULTI_VALUE_LIST.
		StringList objectSelects = objectSelectStringList(context);
		try {
			// Walks from the product over ComplaintEventProduct and ComplaintEvent through event
			// and complaint types. A Pattern of the resolved complaint type is passed among the
			// arguments, and the connection name is selected on each row.
			listComplaintEvents = QueryUtil.getRelatedObjects(
					context, DomainObject.newInstance(context, strProductId), new StringBuffer(
					"relationship_ComplaintEventProduct").append(",").append("relationship_ComplaintEvent")
							.toString(),
					new StringBuffer("type_ComplaintEvent").append(",").append("type_Complaint").toString(),
					objectSelects,
					Helper.stringList(new String[] { "name[connection]" }),
					true,
					true,
					null,
					null,
					false,
					true,
					new Pattern(PropertyUtil.getSchemaProperty(context, "type_Complaint")),
					null,
					null);

			// The multi-value keys are taken from getSelectListForComplaints, whose strings match
			// the registered paths.
			StringList selectList = getSelectListForComplaints(context);

			// Normalizes each result map in place, changing the maps the query returned rather
			// than copies.
			for (Iterator iterator = listComplaintEvents.iterator(); iterator.hasNext();) {
				Map<?, ?> map = (Map<?, ?>) iterator.next();
				for (Iterator iterator2 = map.entrySet().iterator(); iterator2.hasNext();) {
					Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) iterator2.next();
					Object objValue = entry.getValue();
					Object objKey = entry.getKey();
					// The "level" entry is overwritten with "1" in every map, whatever depth the
					// row came from.
					if ("level".equals(objKey)) {
						entry.setValue("1");
					}

					// Only keys in the multi-value select list are converted; other values stay as
					// returned.
					if (selectList.contains(objKey)) {
						StringList stringListValue = Helper.stringList(new String[] {});
						// A single String value becomes a one-element StringList: "E1" becomes
						// ["E1"].
						if (objValue instanceof String) {
							stringListValue = Helper.stringList(new String[] { (String) objValue });
						} else {
							// A value that is not a String is cast to StringList; a null value
							// stays null.
							stringListValue = (StringList) objValue;
						}
						// Afterwards each of these keys holds a StringList or null, so callers can
						// treat them as lists.
						entry.setValue(stringListValue);
					}
				}
			}
		} catch (Exception e) {
			// A conversion or query failure becomes TicketException with the localized message.
			throw new TicketException(e.getLocalizedMessage());
		}
		// Returns the normalized maps.
		return listComplaintEvents;
	}
}
