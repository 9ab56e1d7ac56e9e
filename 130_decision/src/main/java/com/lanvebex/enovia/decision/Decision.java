/*
 * Provides static operations on decision objects: querying them by a linked object, printing given
 * ones, creating one with an optional link to a planned object, disconnecting, deleting, revising
 * and modifying attributes. A static initializer runs init once in an anonymous context when the
 * class loads. init resolves the license product string and the schema names of the decision type,
 * policy and relationships into static fields that every method reads. Each public operation
 * starts with checkDecisionLicense. Creation also checks the active security context and creates
 * and connects the object in one transaction, then sets the owner and sends a notification after
 * the commit.
 */
package com.lanvebex.enovia.decision;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.calnera.apps.common.DecisionNotification;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.Policy;
import matrix.util.StringList;

public class Decision
  implements ServiceConstants
{
  /**
   * Product string from the license of the "bps.decision" service definition; it stays null if
   * that lookup throws, and checkDecisionLicense passes it on as it is.
   */
  private static String ENOCBS_TP = null;
  
  private static String TYPE_DECISION = null;
  private static String POLICY_DECISION = null;
  public static String RELATIONSHIP_DECISION_REFERENCE_DOCUMENT = null;
  public static String RELATIONSHIP_DECISION_APPLIES_TO = null;
  public static String  RELATIONSHIP_DECISION= null;
  
  public static final String DECISION_STATE_SUPERCEDED = "Superceded";
  
  /**
   * Built with their names, "latest" and "state", so that reviseDecision can read the printed
   * values back by those names.
   */
  public static final Select SELECTABLE_LAST_ID = new Select("latest", "last.physicalid", ExpressionType.BUS, null, false);
  public static final Select SELECTABLE_DEC_STATE = new Select("state", "current", ExpressionType.BUS, null, false);

  /**
   * The license lookup has its own try block, so a failure there still lets the schema names below
   * be resolved.
   */
  private static void init(Context context)
  {
    try {
      ENOCBS_TP = ServiceDefinition.getServiceDefinition(context, "bps.decision").getLicense().getProducts();
    }
    catch (FoundationException e1)
    {
    }
    TYPE_DECISION = PropertyUtil.getSchemaName(context, "type_Decision");
    POLICY_DECISION = PropertyUtil.getSchemaName(context, "policy_Decision");
    RELATIONSHIP_DECISION_REFERENCE_DOCUMENT = PropertyUtil.getSchemaName(context, "relationship_ReferenceDocument");
    RELATIONSHIP_DECISION_APPLIES_TO = PropertyUtil.getSchemaName(context, "relationship_DecisionAppliesTo");
    RELATIONSHIP_DECISION = PropertyUtil.getSchemaName(context, "relationship_Decision");
  }
  static {
    // The callable lets init run with a context that runInAnonymousContext supplies; if that call
    // throws, the exception is swallowed and the static names stay null.
    ContextUtil.Callable callable = new ContextUtil.Callable() {

      public Object call(Context context) throws FoundationException
      {
        Decision.init(context);
        return null;
      }
    };
    try
    {
      ContextUtil.runInAnonymousContext(callable);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Queries every object of the decision type; with a non-empty objectId, it keeps only decisions
   * whose Decision or Decision Applies To relationship reaches an object whose physicalid or id
   * equals it, so either id form matches.
   */
  public static Datacollection getDecisions(Context context, List<Selectable> selects, String objectId)
    throws FoundationException
  {
    checkDecisionLicense(context);
    QueryData query = new QueryData();
    query.setTypePattern(TYPE_DECISION);
    if ((objectId != null) && (!"".equals(objectId)))
    {
      // The id is quoted before it goes into the where clause, so a quote inside it cannot end the
      // literal.
      String quotedId = quoteWhereValue(objectId);
      String where = "from[" + RELATIONSHIP_DECISION + "].to.physicalid == " + quotedId + " || from[" + RELATIONSHIP_DECISION + "].to.id == " + quotedId;
      where = where + " || from[" + RELATIONSHIP_DECISION_APPLIES_TO + "].to.physicalid == " + quotedId + " || from[" + RELATIONSHIP_DECISION_APPLIES_TO + "].to.id == " + quotedId;
      
      
      query.setWhereExpression(where);
      System.out.println("---get decision where clause is: " + where);
    }
    return ObjectUtil.query(context, query, selects);
  }

  /**
   * Prints the objects already named in dcInput with the given selects, without running a query.
   */
  public static Datacollection getDecisionInfoByID(Context context, Datacollection dcInput, List<Selectable> selects)
    throws FoundationException
  {
    checkDecisionLicense(context);
    return ObjectUtil.print(context, dcInput, null, selects, false);
  }

  /**
   * Requires a mutable, non-null attribute map: its "owner" entry is removed before creation and
   * applied afterwards through setOwner.
   */
  public static String createDecision(Context context, Dataobject dataObjectInput, String syPlanedObjectID, String decisionName, Map<String, String> decisionAttributes) throws FoundationException, FrameworkException {
    checkDecisionLicense(context);
    checkCreateDecisionAccess(context);
    com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(context, true);
    String vault = context.getVault().getName();
    String policySequence = "";
    try
    {
      // The policy sequence is a comma list and its first entry becomes the revision; if the
      // lookup throws, the sequence stays "", split returns an empty list and the revision stays
      // null.
      policySequence = new Policy(POLICY_DECISION).getSequence(context);
    }
    catch (Exception e)
    {
    }
    StringList policySequenceList = split(policySequence, ",");
    String revision = null;
    if (policySequenceList.size() > 0)
    {
      revision = (String)policySequenceList.get(0);
    }
    if ((decisionName == null) || ("".equals(decisionName)))
    {
    	
      String strType = FrameworkUtil.getAliasForAdmin(context, "type", TYPE_DECISION, true);
      decisionName = FrameworkUtil.autoName(context, strType, null, FrameworkUtil.getAliasForAdmin(context, "policy", POLICY_DECISION, true), vault, null, true, false);
   
    }
    
    String owner = decisionAttributes.get("owner");
    String decisionTitle = decisionAttributes.get("Title");
    decisionAttributes.remove("owner");
    String newObjectID;
    try
    {
      newObjectID = ObjectEditUtil.create(context, TYPE_DECISION, decisionName, revision, POLICY_DECISION, null, null, false, false, decisionAttributes);

      // The link to the planned object is made in the same transaction as the creation, so the
      // abort below undoes both if either step fails.
      if ((syPlanedObjectID != null) && (!"".equals(syPlanedObjectID)))
      {
        ObjectEditUtil.connect(context, newObjectID, RELATIONSHIP_DECISION, syPlanedObjectID, null, false);
      }
      com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);
    }
    catch (Exception e)
    {
      com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
      throw new FoundationException(e);
    }
    // Runs after the commit: if setting the owner or sending the notification fails, the decision
    // stays in place but the caller gets a FrameworkException that carries only the message.
    try
    {
      DomainObject domDecision = DomainObject.newInstance(context, newObjectID);
      domDecision.setOwner(context, owner);

      //To send notification to owner
      final String DECISION_NEWID = "DECISION_ID";
  	 final String DECISION_TITLE = "DECISION_TITLE";
      Map requestValuesMap = new HashMap();
      requestValuesMap.put(DECISION_NEWID, newObjectID);
      requestValuesMap.put(DECISION_TITLE, decisionTitle);
      List itemids = new ArrayList();
      itemids.add(owner);
      DecisionNotification notification = new DecisionNotification();
      notification.sendDecisionCreated3DNotification(context, requestValuesMap, itemids);

    }
    catch (Exception e)
    {
      throw new FrameworkException(e.getMessage());
    }
    return newObjectID;
  }

  /**
   * Removes only the Decision relationship to the parent; the decision object itself remains.
   */
  public static void removeDecision(Context context, String parentObjectId, String decisionId)
    throws FoundationException
  {
    checkDecisionLicense(context);
    ObjectEditUtil.disconnect(context, decisionId, RELATIONSHIP_DECISION, parentObjectId);
  }

  public static void deleteDecision(Context context, String decisionId) throws FoundationException
  {
    checkDecisionLicense(context);
    ObjectEditUtil.delete(context, decisionId);
  }
  
  /**
   * Prints the vault (SELECTABLE_VAULT comes from ServiceConstants), the physicalid of the last
   * revision and the current state of objectId. It rejects a Superceded decision, then revises the
   * last revision rather than objectId itself and returns the new physicalid.
   */
  public static String reviseDecision(Context context, String objectId, Dataobject dcInput) throws FoundationException {
	    checkDecisionLicense(context);

	    List selects = new ArrayList(2);
	    selects.add(SELECTABLE_VAULT);
	    selects.add(SELECTABLE_LAST_ID);
	    selects.add(SELECTABLE_DEC_STATE);
	    Dataobject dataobjInput = ObjectUtil.print(context, objectId, null, selects);

	    String strCurrentState = (String)DataelementMapAdapter.getDataelementValue(dataobjInput, SELECTABLE_DEC_STATE.getName());
	    if (DECISION_STATE_SUPERCEDED.equals(strCurrentState))
	    {
	      String strMessage = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplateReviseFailed", context.getLocale());
	      throw new FoundationUserException(strMessage);
	    }
	    String sLatestRevision = (String)DataelementMapAdapter.getDataelementValue(dataobjInput, SELECTABLE_LAST_ID.getName());

	    String sVault = (String)DataelementMapAdapter.getDataelementValue(dataobjInput, SELECTABLE_VAULT.getName());

	    // $1 to $3 are filled from the array in order; "select physicalid dump" makes the command
	    // print only the new revision's physicalid.
	    return MqlUtil.mqlCommand(context, "revise bus $1 vault $2 select $3 dump", new String[] { sLatestRevision, sVault, "physicalid" });
	  }
  public static void modifyDecision(Context context, Dataobject dc, Map<String, String> attributes)
    throws FoundationException
  {
    checkDecisionLicense(context);
    ObjectEditUtil.modify(context, dc.getId(), attributes, false);
  }

  /**
   * Every public operation calls this before it does any work.
   */
  protected static void checkDecisionLicense(Context context) throws FoundationException
  {
    LicenseUtil.checkLicenseReserved(context, ENOCBS_TP);
  }

  /**
   * Blocks creation when the active security context contains either admin role name; the check is
   * a substring test on the context string.
   */
  private static void checkCreateDecisionAccess(Context context) throws FoundationException
  {
    String strASC = PersonUtil.getActiveSecurityContext(context);
    String strVPLMProjectAdmin = PropertyUtil.getSchemaName(context, "role_VPLMProjectAdministrator");
    String strVPLMAdmin = PropertyUtil.getSchemaName(context, "role_VPLMAdmin");
    if ((strASC.contains(strVPLMProjectAdmin)) || (strASC.contains(strVPLMAdmin)))
    {
      String strMessage = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.NoCreateAccessError", context.getLocale());
      throw new FoundationUserException(strMessage);
    }
  }

  /**
   * Backslashes are doubled before quotes are escaped; in the reverse order the backslash added
   * before each quote would be doubled too. Example: a\b"c becomes "a\\b\"c".
   */
  private static String quoteWhereValue(String value) {
    return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  /**
   * Delimiters are returned as tokens so that empty fields survive. Example: "A,,B," gives A, "",
   * B, "", while a leading delimiter adds no empty entry, and null or "" gives an empty list.
   */
  private static StringList split(String value, String delimiter) {
    if (value == null) {
      return new StringList(0);
    }
    StringTokenizer tokenizer = new StringTokenizer(value, delimiter, true);
    int size = tokenizer.countTokens();
    StringList list = new StringList(size);
    String token = null;
    String lastToken = null;
    while (tokenizer.hasMoreTokens()) {
      token = tokenizer.nextToken();
      if (delimiter.equals(token)) {
        if (delimiter.equals(lastToken)) {
          list.add("");
        }
      } else
        list.add((String)token);

      lastToken = token;
    }
    if (delimiter.equals(lastToken)) {
      list.add("");
    }
    return list;
  }
}
