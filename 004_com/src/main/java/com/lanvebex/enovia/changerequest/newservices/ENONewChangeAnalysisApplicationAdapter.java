/*
 * Creates Change Analysis objects for a generic "new object" flow and links each one to a single
 * parent Change Request. createProxyForUIinitialization checks that the requested type is a kind
 * of Change Analysis and fills in a name, either the one set through setEnforcedName or one built
 * from the object generator settings. insertNewObject calls createNewObject, which checks the date
 * attributes, defaults the Title, runs the PLMActionCreate business rule, creates the object and
 * connects it to its parent. It then returns the new object's incoming connections whose other end
 * is one of the "parentPIDs" passed in the options.
 */
package com.lanvebex.enovia.changerequest.newservices;

import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.servicesimpl.ChangeRequestServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.i3dx.kwe.I3DXBOProxy;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.Vault;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENONewChangeAnalysisApplicationAdapter extends ENONewApplicationAdapter {

  /**
   * Shared by all instances; every log call in this class is at trace level.
   */
  protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

  /**
   * Name set through setEnforcedName, kept on the instance across calls; when non-empty it
   * overrides any proposed name in createProxyForUIinitialization and getAutoName returns it as
   * is.
   */
  String _enforcedName = null;

  /**
   * Builds the UI proxy through the parent adapter and then makes sure its basic values carry a
   * name; throws LEADING_APP_INIT when the type is not a kind of Change Analysis.
   */
  @Override
  public ENONewBOProxy createProxyForUIinitialization(ENONewType iType, ENONewOptions iOptions) throws ENONewAppException {

    _log.trace("createProxyForUIinitialization Change Analysis start");

    Context vContext = this.newContext.getContext();

    String aType = iType.getType();

    _log.trace("type : {}", aType);

    // A missing or empty type defaults to "Change Analysis" before the kind-of check, so callers
    // may omit the type.
    if (aType == null || aType.isEmpty()) {
      iType.setType("Change Analysis");
    }

    // Uses the possibly defaulted type from iType, while the error message below reports the type
    // as originally received.
    if (this.isKindOfChangeAnalysis(iType.getType())) {

      ENONewBOProxy ai3dxProxy = super.createProxyForUIinitialization(iType, iOptions);
      
      I3DXBOProxy vI3dxProxy = ai3dxProxy.getProxy();

      Map aBasicValues = vI3dxProxy.getBasicValues();

      // if a particular ChangeAnalysis name has been requested OR one hasn't been
      // proposed by the Navigation Service, let's get one
      if ((this._enforcedName != null && !this._enforcedName.isEmpty()) || aBasicValues.get("name") == null || ((String) aBasicValues.get("name")).isEmpty()) {
        // The map is changed in place and then set back, so the proxy holds the new name even if
        // getBasicValues hands out a copy.
        aBasicValues.put("name", getAutoName(vContext));
        vI3dxProxy.setBasicValues(aBasicValues);
      }

      _log.trace("createProxyForUIinitialization Change Request end");

      // return the prepared proxy instance
      return ai3dxProxy;

    } else {
      throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, "Invalid Type", null, "Type " + aType + " is not a subtype of 'Change Analysis'");
    }

  }

  /**
   * Creates the object, then returns only those incoming connections of the new object whose other
   * end is one of the "parentPIDs"; with no such option the returned list is empty.
   */
  public List<INavBusConnection> insertNewObject(ENONewType iType, ENONewBOProxy iBOProxy, ENONewOptions iOptions)
      throws ENONewAppException {

    _log.trace("insertNewObject for Change Analysis start");

       
    INavBusObject vNewObject = createNewObject(iType,iBOProxy,iOptions);
    
    List<INavBusConnection> vList;

    List<String> vParentIDs = new ArrayList<String>();

    Map<String, Object> vOptions = iOptions.getParam();

    // The option is used only when it is a List; any other value leaves the list empty, and
    // retrieveConnections then matches nothing.
    if (vOptions != null && vOptions.get("parentPIDs") != null && vOptions.get("parentPIDs") instanceof List) {
      vParentIDs = (List<String>) vOptions.get("parentPIDs");
    }

    _log.trace("insertNewObject for Change Analysis ends");

    // Runs after createNewObject, so the connection made in finalizeChangeAnalysisCreation already
    // exists and can be found by the expansion.
    vList = retrieveConnections(this.newContext.getContext(),vParentIDs,vNewObject);
    return vList;

  }


  /**
   * Checks the user-entered dates, completes the create parameters, runs the create business rule,
   * creates the object, connects it to its Change Request and wraps it as a navigation object; any
   * failed check aborts before anything is created.
   */
  public INavBusObject createNewObject(ENONewType iType, ENONewBOProxy iBOProxy, ENONewOptions iOptions)    throws ENONewAppException {

    _log.trace("createNewObject for Change Analysis start");

    Context vContext = this.newContext.getContext();
    HashMap<String, Object> vOptions = iOptions.getParam();

    _log.trace("options: {}", vOptions);

    CreateParameters aCreateParameters = iBOProxy.getCreateParameters();

    AttributeList aAttributeList = aCreateParameters.getAttributeList();

    // Becomes true only for a Title attribute with a non-empty value; a blank Title still counts
    // as missing.
    boolean aIsTitleProvided = false;

    // The three dates stay null unless their attribute is present with a non-blank value, so the
    // cross-checks after the loop skip any date that was not entered.
    Date aDueDate = null;
    Date anEstimatedCompletionDate = null;
    Date anEstimatedStartDate = null;

    // Each date is compared with midnight at the start of the current day in the system time zone,
    // so any time today is accepted. For example, with today 00:00 as the bound, a due date of
    // yesterday 18:00 is rejected and one of today 08:00 passes.
    for (Iterator iterator = aAttributeList.iterator(); iterator.hasNext();) {
      Attribute aAttribute = (Attribute) iterator.next();

      String aAttributeName = aAttribute.getName();

      _log.trace("attributeName: {}", aAttributeName);

      String aAttributeValue = aAttribute.getValue();
      _log.trace("attributeValue: {}", aAttributeValue);

      if (aAttributeName.equals("Title") && !aAttribute.getValue().isEmpty()) {

        aIsTitleProvided = true;

      }
      // The attribute name is resolved through its schema symbolic name on each pass of the loop,
      // so this check follows whatever actual name the schema maps it to.
      if(aAttributeName.equals(PropertyUtil.getSchemaProperty(vContext, "attribute_AbstractChangeAnalysis.CompletionDateDue"))) {
        if(null != aAttributeValue && !aAttributeValue.isBlank()) {

          // beginning of the current day
          Date aToday = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
          String aDueDateAsString = aAttributeValue;
          
          _log.trace("dueDateAsString: {}",aDueDateAsString);
          // A value that parseGeneric cannot read fails here with LEADING_APP_INIT rather than the
          // CREATE code used for past dates.
          aDueDate = formatDateFromString(vContext, aDueDateAsString);

          if(aDueDate.before(aToday)) {
            throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, 
                EnoviaResourceBundle.getProperty(vContext,
                    "emxEnterpriseChangeMgtStringResource",
                    vContext.getLocale(),
                    "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"), null,
                EnoviaResourceBundle.getProperty(vContext,
                    "emxEnterpriseChangeMgtStringResource",
                    vContext.getLocale(),
                    "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"));
          }
        }
      }

      // Same past-date rule as the due date, applied to the estimated completion date with its own
      // message key.
      if(aAttributeName.equals(PropertyUtil.getSchemaProperty(vContext, "attribute_AbstractChangeAnalysis.CompletionDateEstimated"))) {
        if(null != aAttributeValue && !aAttributeValue.isBlank()) {
          Date aToday = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
          String anEstimatedCompletionDateAsString = aAttributeValue;
          _log.trace("estimatedCompletionDateAsString: {}",anEstimatedCompletionDateAsString);
          anEstimatedCompletionDate = formatDateFromString(vContext, anEstimatedCompletionDateAsString);

          if(anEstimatedCompletionDate.before(aToday)) {
            throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, 
                EnoviaResourceBundle.getProperty(vContext,
                    "emxEnterpriseChangeMgtStringResource",
                    vContext.getLocale(),
                    "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetInThePast"), null,
                EnoviaResourceBundle.getProperty(vContext,
                    "emxEnterpriseChangeMgtStringResource",
                    vContext.getLocale(),
                    "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetInThePast"));
          }
        }
      }

      // Same past-date rule, applied to the estimated start date.
      if(aAttributeName.equals(PropertyUtil.getSchemaProperty(vContext, "attribute_AbstractChangeAnalysis.StartDateEstimated"))) {
        if(null != aAttributeValue && !aAttributeValue.isBlank()) {
          Date aToday = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
          String anEstimatedStartDateAsString = aAttributeValue;
          _log.trace("estimatedStartDateAsString: {}",anEstimatedStartDateAsString);
          anEstimatedStartDate = formatDateFromString(vContext, anEstimatedStartDateAsString);

          if(anEstimatedStartDate.before(aToday)) {
            throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, 
                EnoviaResourceBundle.getProperty(vContext,
                    "emxEnterpriseChangeMgtStringResource",
                    vContext.getLocale(),
                    "UnifiedChangeMgt.ChangeObject.Notice.StartDateSetInThePast"), null,
                EnoviaResourceBundle.getProperty(vContext,
                    "emxEnterpriseChangeMgtStringResource",
                    vContext.getLocale(),
                    "UnifiedChangeMgt.ChangeObject.Notice.StartDateSetInThePast"));
          }         
        }
      }
    }

    // Cross-checks run only after the loop, since the attributes can come in any order. Both
    // comparisons are strict, so a due date or estimated completion date equal to the estimated
    // start date is accepted.
    if (aDueDate != null  && anEstimatedStartDate != null && (aDueDate.before(anEstimatedStartDate)    )) {
      throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE,
          EnoviaResourceBundle.getProperty(vContext,"emxEnterpriseChangeMgtStringResource",vContext.getLocale(),"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate"), null,
          EnoviaResourceBundle.getProperty(vContext,"emxEnterpriseChangeMgtStringResource",vContext.getLocale(),"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate"));
    }
    if (anEstimatedCompletionDate!= null  && anEstimatedStartDate != null && ( anEstimatedCompletionDate.before(anEstimatedStartDate))) {
      throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE,
          EnoviaResourceBundle.getProperty(vContext,"emxEnterpriseChangeMgtStringResource",vContext.getLocale(),"UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate"), null,
          EnoviaResourceBundle.getProperty(vContext,"emxEnterpriseChangeMgtStringResource",vContext.getLocale(),"UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate"));
    }

    // With no usable Title, the Title is set to the name from the create parameters. After that,
    // the create rule runs before the object is created, so a rule failure or message leaves
    // nothing created. Finalisation runs only on the created object.
    _log.trace("isTitleProvided: {}", aIsTitleProvided);
    if (!aIsTitleProvided) {
      aAttributeList.add(new Attribute(new AttributeType("Title"), aCreateParameters.getName()));
    }

    // Fire Action Create Business Logic (from KnowledgeWare extension)
    this.callActionCreateBusinessLogic(vContext, iType.getType(), iBOProxy);
    // create the Change Analysis
    BusinessObject aBusinessObject = this.createBusinessObject(vContext, aCreateParameters);
    // Apply post-creation steps
    this.finalizeChangeAnalysisCreation(vContext, aBusinessObject, vOptions);

    // Any failure while wrapping the created object is rethrown as LEADING_APP_CREATE with the
    // original message.
    try {
      return NavigationServicesProvider.getNavBusProvider().createNavBusObject(vContext, aBusinessObject);
    } catch (Exception ex) {
      throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, ex.getMessage(), null, ex.getMessage());
    }

  }

  /**
   * Asks the database through a list-type query whether the type is a kind of the Change Analysis
   * type. Any output containing "TRUE" counts as a match, and a failed query becomes an
   * LEADING_APP_INIT error with no message.
   */
  private boolean isKindOfChangeAnalysis(String iTypeName) throws ENONewAppException {

    boolean retour = false;
    try {
      // check if it is a sub-type of Change Analysis
      String result = MqlUtil.mqlCommand(this.newContext.getContext(),
          "list type $1 select $2 dump" ,
          true,
          new String[] {
              iTypeName,
              "kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAnalysis(this.newContext.getContext()) + "]"
          });

      if (result != null && result.contains("TRUE")) {
        retour = true;
      }
    } catch (Exception ex) {
      throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, null, null, null);
    }

    return retour;

  }

  /**
   * Returns the enforced name when one is set. Otherwise it reads the generator settings and
   * builds prefix + next number + suffix; for example, a prefix of "CA-", a sequence output of "
   * 0000123 " and an empty suffix give "CA-0000123".
   */
  private String getAutoName(Context iContext) throws ENONewAppException {

    try {
      // Get the Change Analysis name if requested
      if (this._enforcedName != null && !this._enforcedName.isEmpty()) {

        return this._enforcedName;

      } else {
        // Read the object generator settings
        String[] resultSplit = MqlUtil.mqlCommand(iContext,
            "temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9" ,
            true,
            new String[] {
                "eService Object Generator",
                "type_ChangeAnalysis",
                "",
                "attribute[eService Retry Count]",
                "attribute[eService Retry Delay]",
                "attribute[eService Name Prefix]",
                "attribute[eService Name Suffix]",
                "from[eService Number Generator].to.id",
                "#"
            }).split("#");

        // The dump output is split on "#", and the code reads the five selected values from
        // positions 3 to 7; any query failure or short result is rethrown as LEADING_APP_INIT.
        _log.trace("resultSplit is : {}", Arrays.asList(resultSplit));

        String RETRY = resultSplit[3]; // attribute[eService Retry Count]
        _log.trace("retryCount is : {}", RETRY);

        String RETRY_DELAY = resultSplit[4]; // attribute[eService Retry Delay]
        _log.trace("retryDelay is : {}", RETRY_DELAY);

        String NAME_PREFIX = resultSplit[5]; // attribute[eService Name Prefix]
        _log.trace("prefix is : {}", NAME_PREFIX);

        String NAME_SUFFIX = resultSplit[6]; // attribute[eService Name Suffix]
        _log.trace("suffix is : {}", NAME_SUFFIX);

        String counterId = resultSplit[7]; // objectId for from[eService Number Generator].to.id
        _log.trace("counterId is : {}", counterId);

        // The retry count, retry delay and counter object id read above are passed unchanged to
        // the number-generator program, whose output is the next sequence value.
        String nextSequence = MqlUtil.mqlCommand(iContext,
            "exec program $1 $2 $3 $4 dump" ,
            true,
            new String[] {
                "eServicecommonGetNextNumber.tcl",
                RETRY,
                RETRY_DELAY,
                counterId
            });

        // remove surrounding whitespace from the program output
        String nextSequenceValue = nextSequence.trim();

        return NAME_PREFIX + nextSequenceValue + NAME_SUFFIX;
      }
    } catch (Exception ex) {
      throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null, ex.getMessage());
    }
  }

  /**
   * Must be called before createProxyForUIinitialization to take effect; the value stays on the
   * instance for later calls.
   */
  public void setEnforcedName(String iEnforcedName) {
    this._enforcedName = iEnforcedName;
  }


  /**
   * Adds the default metrics interface when the services ask for it, sets the actual start date to
   * the current time, and creates the object. A runtime property names the command for the length
   * of the create.
   */
  private BusinessObject createBusinessObject(Context iContext, CreateParameters iCreateParameters) throws ENONewAppException {

    _log.trace("createBusinessObject starts");

    try {

      try {
        // The runtime property is removed in the finally block, so it does not stay on the context
        // after this create, whether it succeeds or fails.
        PropertyUtil.setGlobalRPEValue(iContext, "IPMLCommandName", "ChangeAnalysisGenericNew");

        if (ChangeRequestServices.isDefaultInterfaceToBeAddedToChangeAnalysis(iContext)) {
          iCreateParameters.getInterfaceList().add(new BusinessInterface(PropertyUtil.getSchemaProperty(iContext, "interface_DefaultChangeAnalysisMetrics"), new Vault("")));
        }

        AttributeList aAttributeList = iCreateParameters.getAttributeList();

        // The actual start date is always set to the creation time in generic format, added after
        // any user-supplied attributes.
        String aActualStartDate = DateFormatUtil.parseDateIntoGeneric(new Date());
        _log.trace("parsedDate {}", aActualStartDate);

        AttributeType aAttributeType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisStartDateActual(iContext));
        // The attribute type is resolved by its schema name and opened on the context before it is
        // added to the create parameters.
        aAttributeType.open(iContext);

        aAttributeList.add(new Attribute(aAttributeType, aActualStartDate));

        return iCreateParameters.create(iContext);

      } catch (Exception ex) {
        throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, ex.getMessage(), null, ex.getMessage());
      } finally {
        PropertyUtil.unsetGlobalRPEValue(iContext, "IPMLCommandName");
      }

    } catch (Exception ex) {
      throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null, ex.getMessage());
    }
  }


  /**
   * Connects the new object to exactly one Change Request. A ChangeRequest in the
   * "InternalModelerCreateChangeRequest" option takes priority; otherwise "parentPIDs" must hold
   * exactly one id.
   */
  private void finalizeChangeAnalysisCreation(Context iContext, BusinessObject inNewChangeAnalysis, Map<String, Object> inOptions) throws ENONewAppException {

    _log.trace("finalizeChangeAnalysisCreation starts");

    try {

      Object someOptions = null;

      // retrieve the parent Change Request
      ChangeRequest aChangeRequest = null;

      // first, check if "InternalModelerCreateChangeRequest" was requested and
      // provided
      if (inOptions != null && inOptions.get("InternalModelerCreateChangeRequest") != null && inOptions.get("InternalModelerCreateChangeRequest") instanceof ChangeRequest) {

        // With this option set, "parentPIDs" is not read here at all.
        aChangeRequest = (ChangeRequest) inOptions.get("InternalModelerCreateChangeRequest");

      } else {

        // retrieve the options to get the parent IDs
        List<String> parentIDs = new ArrayList<String>();

        if (inOptions != null && inOptions.get("parentPIDs") != null && inOptions.get("parentPIDs") instanceof List) {
          parentIDs = (List<String>) inOptions.get("parentPIDs");
        }

        _log.trace("parentIDs: {}", parentIDs);

        // controls
        if (parentIDs == null || parentIDs.isEmpty())
        {
          // No parent and more than one parent both fail, and both are rethrown below as
          // LEADING_APP_INIT carrying these messages.
          throw new Exception("Standalone Change Analysises are not allowed");
        }
        else if (parentIDs.size() > 1)
        {
          throw new Exception("Change Analysis can belong to only one Change Request");
        }

        // The single parent id is loaded as a Change Request, which then connects the new object
        // by its object id.
        aChangeRequest = ChangeRequest.loadExistingChangeRequestFromDatabase(iContext, parentIDs.get(0));

      }

      // connect created Change Analysis with the Change Request...
      aChangeRequest.connectChangeAnalysis(iContext, inNewChangeAnalysis.getObjectId());

    } catch (Exception ex) {
      throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null, ex.getMessage());
    }

  }


  /**
   * Expands one level over incoming connections of the new object and keeps those whose other end
   * has a physical id or object id in parentIDs, so callers may pass either kind of id.
   */
  private List<INavBusConnection> retrieveConnections(Context iContext, List<String> parentIDs, INavBusObject iNewObject) throws ENONewAppException {

    _log.trace("retrieveConnections starts from parentIDs: {}", parentIDs);

    try {

      List<INavBusConnection> ret = new ArrayList<INavBusConnection>();

      // navigation provider used to build the connections
      INavBusProvider navBusService = NavigationServicesProvider.getNavBusProvider();

      // The new object's physical id is used to open it as a database object for the expansion.
      String objectID = ((IOxIdentifiable) iNewObject).getOxid().getPhysicalid();

      // Expansion from this object
      BusinessObject aNewEnoviaObject = new BusinessObject(objectID);
      // Both ids of the connected object are selected so the parent test below can match either
      // form.
      StringList objectSelects = new StringList();

      objectSelects.add("physicalid");
      objectSelects.add("id");

      StringList relationshipSelects = new StringList();

      relationshipSelects.add("physicalid");

      // incoming connections of the object only
      ExpandParams params = ExpandParams.getParams();
      // Every relationship and type pattern is accepted here; only the parent-id test below
      // filters the results.
      params.setRelPattern("*"); // connection name
      params.setTypePattern("*"); // object type toward the object to retrieve
      params.setBusSelects(objectSelects);
      params.setRelSelects(relationshipSelects);
      // Only connections pointing to the new object are followed, which is how the parent's
      // connection to it is found.
      params.setGetTo(true);
      params.setGetFrom(false);

      // One level of expansion is enough, since the parents connect directly to the new object.
      params.setRecurse((short) 1);

      params.setObjWhere("");
      params.setRelWhere("");

      params.setLimit((short) 0);

      params.setCheckHidden(false);
      // Duplicate results are suppressed, so each connection is checked once.
      params.setPreventDuplicates(true);

      params.setPageSize((short) 1024);

      params.setDerivedTypes(true);
      
      ExpansionIterator aExpansionIterator = null;

      try {

        // expand
        aExpansionIterator = aNewEnoviaObject.getExpansionIterator(iContext, params);
        // The null test covers an iterator that was never returned; the finally block closes it
        // even when reading or matching fails.
        while (aExpansionIterator != null && aExpansionIterator.hasNext()){
          RelationshipWithSelect aRelationshipWithSelect = (RelationshipWithSelect) aExpansionIterator.next();

          BusinessObjectWithSelect bows = aRelationshipWithSelect.getTarget();
          String boPhysicalId = bows.getSelectData("physicalid");
          _log.trace("boPhysicalId : {} ",boPhysicalId );

          String boM1Id = bows.getSelectData("id");
          _log.trace("boM1Id : {} ",boM1Id );
          
          // With an empty parentIDs list nothing matches and the result is empty.
          if (parentIDs.contains(boPhysicalId) || parentIDs.contains(boM1Id)) {
            ret.add(navBusService.createNavBusConnection(iContext, aRelationshipWithSelect));
          }

        }

      } finally {
        // The iterator is closed here even if matching fails part way.
        if (aExpansionIterator != null) {
          aExpansionIterator.close();
        }
      }

      _log.trace("ret : {} ",ret );
      return ret;

    } catch (Exception ex)
    {
      throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null, ex.getMessage());
    }

  }
  
  
  /**
   * Runs the PLMActionCreate business rule for the given type when an opening exists for it. The
   * rule may veto the creation by a non-zero return or by a non-empty "Message" output.
   */
  private void callActionCreateBusinessLogic(Context iContext, String iChangeActionSubType, ENONewBOProxy iBusObject) throws ENONewAppException {


    try {

      // The cached rule service is used; its hasOpening result is read as available when it is
      // zero or more.
      IKweBRServices aKweService = KweInterfacesServices.getBRServicesWithCache();
      if (aKweService.hasOpening(
          iContext,
          "PLMActionCreate",
          KweInterfacesServices.getKweDictionary().findType(iContext, iChangeActionSubType),
          null) >= 0) {

        _log.trace("security token role : {}", iContext.getRole());
        // The rule context gets the user, role, project and organization from a security token
        // built on the current context.
        PLMSecurityToken aSecutityToken = new PLMSecurityToken(iContext);

        IKweInstance anKweContext = aKweService.generateContext(
            iContext,
            "kweContext",
            "PLMActionCreate",
            aSecutityToken.getUserId(),
            aSecutityToken.getRoleId(),
            aSecutityToken.getProjectId(),
            aSecutityToken.getOrganizationId());


        // The rule is run against the UI proxy, not the create parameters.
        int ret = aKweService.executeRuleService(
            iContext,
            "PLMActionCreate",
            iBusObject.getProxy(),
            anKweContext);

        _log.trace("ret : {}",ret );

        // A non-zero return fails with a fixed message. On success, any non-empty "Message" value
        // set by the rule becomes the error text.
        if (ret != 0) {
          throw new Exception("PLMActionCreate Business Logic execution failure");
        } else {
          IKweValue value = anKweContext.getValue(iContext, "Message");

          if (value != null && value.stringValue() != null && !value.stringValue().isEmpty()) {
            throw new Exception(anKweContext.getValue(iContext, "Message").stringValue());
          }
        }
      }

    } catch (Exception ex) {
      throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null, ex.getMessage());
    }
  }

  /**
   * Parses a generic-format date string; any parse failure becomes LEADING_APP_INIT with the
   * parser's message.
   */
  private Date formatDateFromString(Context iContext, String iDate) throws ENONewAppException {

    try {
      return DateFormatUtil.parseGeneric(iDate);
    } catch (Exception ex) {
      throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null, ex.getMessage());
    }
  }

}
