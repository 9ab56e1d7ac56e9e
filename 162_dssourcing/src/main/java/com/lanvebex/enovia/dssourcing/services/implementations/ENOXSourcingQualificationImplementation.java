package com.lanvebex.enovia.dssourcing.services.implementations;

import com.lanvebex.dssourcing.common.util.ConfigurationUtil;
import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.proxy.ProxyObject;
import com.lanvebex.enovia.dssourcing.proxy.ProxyServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.common.Organization;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.jdom.Element;
import com.calnera.jdom.JDOMException;
import com.calnera.jdom.input.SAXBuilder;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXSourcingQualificationImplementation extends
    ENOXSourcingQualificationImplementationHelper {

  private static final String ENXSPIQ = "enxspiq";
  private static final String APP_SOURCE = "app";
  private final static String OBJ_TYPE = "objType";

  private static final String QUAL_ID = "qualID";
  private static final String QUAL_CURRENT = "qualCurrent";
  private static final String QUAL_NAME = "qualName";
  private static final String PHYSICALID = "physicalid";
  private static final String CURRENT = "current";
  private static final String EXTENSION = "extension";
  private static final String QUAL_REVISION = "qualrevision";
  private static final String QUAL_MODIFY_ACCESS = "qualmodifyaccess";
  private static final String REVISION = "revision";
  private static final String TO_ATTRIBUTE = "].to.attribute[";

  private static final XLogger _log = XLoggerFactory
      .getXLogger(ENOXSourcingQualificationImplementation.class);

  private static String KEY_MEI_SELECTS = "dssourcing:ManufacturerEquivalentItem";

  public static final String applicationName = "ENOXSourcing";

  private static final String FROM = "from[";
  private static final String TOPHYSICALID = "].to.physicalid";
  private static final String TOTYPE = "].to.type";
  private static final String MEIID = "MeiID";
  private static final String ISSRCPREREQRELEXISTS = "isSRCPreReqRelExists";
  private static final String TARGET = "target";
  private static final String CONTEXT = "context";
  private static final String PREREQ = "prereq";
  private static final String Type_Usage_qualification = "SRC Usage Qualification";

  // 3D Space selects

  private static final String SELECT_VAULT = "vault";
  private static final String SELECT_ORGANIZATION = "organization";
  private static final String SELECT_PROJECT = "project";

  // seperator selects
  private static final char VALUE_SEPARATOR_CHAR = '\u0007';
  private static final String VALUE_SEPARATOR = String.valueOf(
      VALUE_SEPARATOR_CHAR);

  private static final String PROOF_SELECTS = FROM +
      ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONPROOF + "]";

  private static final String CONTEXTRESTRICTION_SELECTS = FROM +
      ENOComponentSourcingConstants.RELATIONSHIP_SRCCONTEXTRESTRICTION
      + TOPHYSICALID;

  private static final String PROOF = "proof";
  private static final String CONTEXT_RESTRICTION = "context-restriction";

  ProxyServices proxyServices = new ProxyServices();

  public List<Dataobject> getAllGeneralQualification(Context context,
      ServiceParameters ServiceParameters) throws FoundationException {

    return getQualifications(context,
          getApiHelper()
              .getGeneralQualificationType(),
          ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET,
          ServiceParameters);
  }

  public List<Dataobject> getAllEquivalentQualification(Context context,
      ServiceParameters ServiceParameters) throws FoundationException {

    return getQualifications(context,
        getApiHelper().getEquivalentQualificationType(),
        ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT,
        ServiceParameters);
  }

  public List<Dataobject> getAllManufacturingEquivalentQualifications(
      Context context, ServiceParameters serviceParameters)
      throws FoundationException {

    return getQualifications(context,
        getApiHelper().getManufacturingEquivalentQualificationType(),
        ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT,
        serviceParameters);
  }

  public List<Dataobject> getAllUsageQualification(Context context,
      ServiceParameters ServiceParameters) throws FoundationException {

    return getQualifications(context, getApiHelper().getUsageQualificationType(),ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT,ServiceParameters);
  }

  public List<Dataobject> getAll(Context context,
      ServiceParameters ServiceParameters) {
    return new ArrayList();
  }

  public List<Dataobject> getInfo(Context context, ServiceParameters ServiceParameters) throws FoundationException {
    try {
      Datacollection datacollection = ServiceParameters.getDatacollection();
      List selects = ServiceParameters.getSelects();
      List<Dataobject> updatedDataobjects = new ArrayList();
      for (Dataobject dataobject : datacollection.getDataobjects()) {
        Dataobject returnDataobject = generateResponse(context,
            dataobject.getId(), selects);
        updatedDataobjects.add(returnDataobject);
      }

      for (Dataobject dataobject : updatedDataobjects) {
        DataelementMap returnDataFileMap = dataobject.getDataelements();
        if (returnDataFileMap != null) {
          String apiname = returnDataFileMap.containsKey("source") ?
              (String) returnDataFileMap.get("source") :
              null;
          if (UIUtil.isNullOrEmpty(apiname))
            returnDataFileMap.put("source",
                getApiHelper().getServiceName());
          returnDataFileMap.put("relativePath",
              "/v1/modeler/dssourcing/qualifications/" + dataobject.getId());
          getHelper().updateOwnerWithFullName(context, returnDataFileMap);
        }
      }
      return updatedDataobjects;
    } catch (Exception e) {
      _log.catching(e);
      throw new FoundationException(e.getMessage());
    }
  }

  private List<String> updateContextId(Context context, Dataobject dataobject,
      List<Dataobject> relatedDataobjects)
      throws FoundationException, FrameworkException {
    // update Context Id in Dataobject
    List<String> contextListPid = new ArrayList<String>(
        relatedDataobjects.size());
    List<String> contextListActualId = new ArrayList<String>(
        relatedDataobjects.size());
    Dataobject dataobjectContext;
    String contextProxyId;
    for (Dataobject relatedContextDataobject : relatedDataobjects) {
      dataobjectContext = relatedContextDataobject;
      contextListActualId.add(dataobjectContext.getId());

      contextProxyId = ProxyObject.createProxy(context, dataobjectContext);
      contextListPid.add(contextProxyId);
    }
    dataobject.getDataelements().put(ENOComponentSourcingConstants.KEY_CONTEXT_ID, contextListPid);
    return contextListActualId;
  }

  @Override
  public List<Dataobject> create(Context context,
      ServiceParameters serviceParameters, Dataobject dataobject)
      throws FoundationException, MatrixException {
    List<Dataobject> outputDataObject = new ArrayList();
    String type = (String) serviceParameters.getServiceArgs().get("type");
    List selects = serviceParameters.getSelects();
    Datacollection dataCollection = serviceParameters.getDatacollection();
    String appSource = (String) serviceParameters.getServiceArgs()
        .get(APP_SOURCE);
    if (null == dataCollection) {
      throw new FoundationException(401,
          getApiHelper().getMessage(context,
              "emxXSourcing.Error.Invalid.Payloadtype"));
    }
    String name = (String) dataobject.getDataelements().get("name");
    String description = (String) dataobject.getDataelements().get("description");
    String qualType = dataobject.getType();

    // Check if effectivities provided then validate them
    if ((null != dataobject.getDataelements() &&
        UIUtil.isNotNullAndNotEmpty((String) dataobject.getDataelements().get(
            "SRCQUALIFICATION.SRCEffectivityStartDate"))) ||
        UIUtil.isNotNullAndNotEmpty((String) dataobject.getDataelements().get(
            "SRCQUALIFICATION.SRCEffectivityEndDate"))) {
      CommonAPIHelper apiHlper = new CommonAPIHelper();
      apiHlper.validateEffectivityDates(context, (String) dataobject.getDataelements().get(
          "SRCQUALIFICATION.SRCEffectivityStartDate"),
          (String) dataobject.getDataelements().get(
              "SRCQUALIFICATION.SRCEffectivityEndDate"));
    }

    String targetId = "";
    List<String> contextListId = new ArrayList();
    // update Target Id in Dataobject
    Dataobject dataobjectTarget;

    if (dataobject.getRelateddata() != null &&
        dataobject.getRelateddata().get(TARGET) != null &&
        ((ArrayList) dataobject.getRelateddata().get(TARGET)).size() > 0) {
      dataobjectTarget = (Dataobject) ((ArrayList) dataobject.getRelateddata()
          .get(TARGET)).get(0);

      targetId = dataobjectTarget.getId();

      String targetProxyId = ProxyObject.createProxy(context,
          (Dataobject) ((ArrayList) dataobject.getRelateddata().get(TARGET))
              .get(0));

      dataobject.getDataelements().put(ENOComponentSourcingConstants.KEY_TARGET_ID, targetProxyId);
    }

    if (dataobject.getRelateddata() != null &&
        dataobject.getRelateddata().get(CONTEXT) != null &&
        ((ArrayList) dataobject.getRelateddata().get(CONTEXT)).size() > 0) {
      Dataobject dobject = new Dataobject();
      dobject.setDataelements(new DataelementMap());
      contextListId = updateContextId(context, dobject,
          (List<Dataobject>) dataobject.getRelateddata().get(CONTEXT));
      dataobject.getDataelements().put(
          ENOComponentSourcingConstants.KEY_CONTEXT_ID,
          dobject.getDataelements().get(ENOComponentSourcingConstants.KEY_CONTEXT_ID));
    }

    // Check if target and context are same
    for (String contextId : contextListId) {
      if (UIUtil.isNotNullAndNotEmpty(targetId) &&
          UIUtil.isNotNullAndNotEmpty(contextId)) {
        if (targetId.equalsIgnoreCase(contextId)) {
          String errorMessage = XSourcingResourceBundle.getProperty(context,
              "emxXSourcingStringResource",
              "emxXSourcing.Error.Same_Target_Context");
          throw new FoundationException(401,
              errorMessage);
        }
      }
    }

    String prereqId = "";
    // update prereq Id in Dataobject
    Dataobject dataobjectPrereq;

    if (dataobject.getRelateddata() != null &&
        dataobject.getRelateddata().get(PREREQ) != null &&
        ((ArrayList) dataobject.getRelateddata().get(PREREQ)).size() > 0) {
      dataobjectPrereq = (Dataobject) ((ArrayList) dataobject.getRelateddata()
          .get(PREREQ)).get(0);

      prereqId = dataobjectPrereq.getId();

      dataobject.getDataelements().put(ENOComponentSourcingConstants.KEY_PRE_REQ_ID, prereqId);
    }

    // Retrieve policy by type.
    String createType = validateQualificationPayload(context, type, dataobject,
        serviceParameters);
    String policy = getHelper().getPolicy(context, createType);
    // Retrieve revision by policy.
    String revision = getHelper().getRevisionSequence(context, policy);

    if (UIUtil.isNotNullAndNotEmpty(createType) &&
        UIUtil.isNotNullAndNotEmpty(policy)) {

      if ((getApiHelper().getEquivalentQualificationType()
          .equalsIgnoreCase(createType)) ||
          (getApiHelper().getManufacturingEquivalentQualificationType()
              .equalsIgnoreCase(createType))) {
        // check equivalent qualification exists
        boolean isEqQualExists = checkEquivalentQualificationExists(context,
            dataobject, createType, selects);
        if (isEqQualExists) {
          String errorKey = getApiHelper().getEquivalentQualificationType()
              .equalsIgnoreCase(createType) ?
              "emxXSourcing.Error.Error_Equivalent_Connection_Exists" :
              "emxXSourcing.Error.Error_Manufacturing_Equivalent_Connection_Exists";
          throw new FoundationUserException(400,
              getApiHelper().getMessage(context, errorKey));
        }
      }

      String objectId = "";
      Map<String, String> programMap = new HashMap<String, String>();
      ServiceDataFunctions.fillUpdates(context, dataobject,
          serviceParameters.getAutosaveFields(), programMap);

      objectId = getHelper().createObject(context, createType, policy, name,
          revision, programMap);

      if (UIUtil.isNotNullAndNotEmpty(appSource) &&
          ENXSPIQ.equalsIgnoreCase(appSource)) {
        getApiHelper().executePromote(context, true, objectId);
      }

      // Stamp Project and Organization to General Qualification
      if (serviceParameters.getServiceArgs()
          .containsKey("matchProjOrgStamp")) {
        stampProjectAndOrg(context, objectId, dataobject);
      }

      // Set description
      if (UIUtil.isNotNullAndNotEmpty(description)) {
        getHelper().setDescription(context, objectId, description);
      }

      Map attrmap = getApiHelper().getAttributeMap(context, dataobject,
          objectId);

      if (!(attrmap.containsKey("Title")) ||
          UIUtil.isNullOrEmpty(
              (String) attrmap.get("Title"))) {
        getApiHelper().updateAttributeMapWithTitle(context, attrmap,
            objectId);
      }

      getHelper().setAttributeValues(context, objectId, attrmap);

      // Connect target
      if (UIUtil.isNotNullAndNotEmpty(
          (String) dataobject.getDataelements()
              .get(ENOComponentSourcingConstants.KEY_TARGET_ID))) {
        connectTargetAndContext(context, objectId, createType,
            (String) dataobject.getDataelements()
                .get(ENOComponentSourcingConstants.KEY_TARGET_ID),
            TARGET);
      }

      // Connect context
      if (dataobject.getDataelements()
          .get(
              ENOComponentSourcingConstants.KEY_CONTEXT_ID) instanceof ArrayList) {
        connectTargetAndContext(context, objectId, createType,
            (ArrayList) dataobject.getDataelements()
                .get(ENOComponentSourcingConstants.KEY_CONTEXT_ID),
            CONTEXT);
      }
      
      // Connect only single context for REST API
      if (dataobject.getDataelements()
          .get(ENOComponentSourcingConstants.KEY_CONTEXT_ID) != null &&
          dataobject.getDataelements()
          .get(getApiHelper().KEY_CONTEXT_ID()) instanceof String) {
        ArrayList<String> contextList = new ArrayList<>();
        contextList.add((String) dataobject.getDataelements()
            .get(ENOComponentSourcingConstants.KEY_CONTEXT_ID));
        connectTargetAndContext(context, objectId, createType,
            contextList,
            CONTEXT);
      }

      // Connect prereq
      if (UIUtil.isNotNullAndNotEmpty(
          (String) dataobject.getDataelements()
              .get(ENOComponentSourcingConstants.KEY_PRE_REQ_ID))) {
        connectTargetAndContext(context, objectId, createType,
            (String) dataobject.getDataelements()
                .get(ENOComponentSourcingConstants.KEY_PRE_REQ_ID),
            PREREQ);

        // connect Target of the prereq if not provided
        if (UIUtil.isNullOrEmpty(
            (String) dataobject.getDataelements()
                .get(ENOComponentSourcingConstants.KEY_TARGET_ID))) {
          List<Select> prereqSelects = new ArrayList<>(1);
          prereqSelects.add(new Select(MEIID,
              FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET +
                  TOPHYSICALID,
              ExpressionType.BUS, null, false));
          Dataobject dataobjectMEI = getHelper().getElement(context,
              (String) dataobject.getDataelements()
                  .get(ENOComponentSourcingConstants.KEY_PRE_REQ_ID),
              prereqSelects);

          DataelementMap prereqDataElements = dataobjectMEI.getDataelements();
          String meiId = (String) prereqDataElements.get(MEIID);

          connectTargetAndContext(context, objectId, createType, meiId,
              TARGET);
        }
      }

      if (getApiHelper().isContextRestrictionAllowedType(createType)) {
        // Connect All Context Restriction
        if (null != dataobject.getDataelements().get(
            ENOComponentSourcingConstants.KEY_CONTEXT_RESTRICTIONS)) {
          connectQualificationContextRestriction(context, dataobject,
              objectId, createType);
        }
      }

      Dataobject dataobjectResponse = getHelper().print(context, objectId,
          selects);
      outputDataObject.add(dataobjectResponse);
    }

    if (dataCollection.getDataobjects().size() == 0) {
      throw new FoundationException(401,
          getApiHelper().getMessage(context,
              "emxXSourcing.Error.Invalid.Payloadtype"));
    }
    return outputDataObject;
  }

  public void stampProjectAndOrg(Context context, String objectId,
      Dataobject dataobject) throws FoundationException {
    String organization = "";
    String project = "";
    try {
      String targetId = (String) dataobject.getDataelements()
          .get(ENOComponentSourcingConstants.KEY_TARGET_ID);

      if (UIUtil.isNullOrEmpty(targetId)) {

        List<Select> prereqSelects = new ArrayList<>(1);
        prereqSelects.add(new Select(MEIID,
            FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET +
                TOPHYSICALID,
            ExpressionType.BUS, null, false));
        String prereqId = (String) dataobject.getDataelements()
            .get(ENOComponentSourcingConstants.KEY_PRE_REQ_ID);
        Dataobject prereqMEIData = getHelper().getElement(context, prereqId,
            prereqSelects);

        DataelementMap prereqDataElements = prereqMEIData.getDataelements();
        targetId = (String) prereqDataElements.get(MEIID);
      }

      String MS_COMMAND = "print bus $1_id select $2_vault $3_org $4_proj dump $5_sep";
      String printBusSelVault = MqlUtil.mqlCommand(context, MS_COMMAND,
          targetId, SELECT_VAULT, SELECT_ORGANIZATION, SELECT_PROJECT,
          VALUE_SEPARATOR);

      // values are returned in the order vault, organization, project
      StringList strList = FrameworkUtil.split(printBusSelVault,
          VALUE_SEPARATOR);
      organization = (String) strList.get(1);
      project = (String) strList.get(2);

      MS_COMMAND = "mod bus $1  project $2 organization $3";
      MqlUtil.mqlCommand(context, MS_COMMAND, objectId, project,
          organization);

    } catch (Exception e) {
      _log.catching(e);
      throw e;
    }
  }

  public Boolean isQualificationTargetIsMEI(Context context,
      String qualificationId) throws FrameworkException, FoundationException {

    List<Select> selects = null;
    selects = new ArrayList<>(1);
    Select select = new Select("qualificationTarget",
        FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET +
            "].to.interface",
        ExpressionType.BUS, null, true);
    if (UIUtil.isCloud(context))
      select = new Select("qualificationTarget",
          FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET +
              TOTYPE,
          ExpressionType.BUS, null, true);
    selects.add(select);

    Dataobject qualDataObject = getHelper().print(context, qualificationId,
        selects);
    DataelementMap qualDataObjectElemet = qualDataObject.getDataelements();
    List<String> qualification = (List<String>) qualDataObjectElemet
        .get("qualificationTarget");

    // if qualification Target is MEI return true
    if (!(qualification.isEmpty()) &&
        ((qualification.contains(
            ENOComponentSourcingConstants.INTERFACE_MANUFACTUREREQUIVALENTITEMEXTENSION)) ||
            (qualification.get(0)).equalsIgnoreCase(
                ENOComponentSourcingConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM))) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public Dataobject revise(Context context, ServiceParameters serviceParameters,
      HttpServletRequest request)
      throws FoundationException, IOException, MatrixException {
    Dataobject returnDataobject = new Dataobject();
    String oldId = "";
    String targetId = "";
    String contextId = "";
    String prereqId = "";
    String proxyId = "";
    boolean boolFlag = false;
    String app = (String) serviceParameters.getServiceArgs()
        .get(APP_SOURCE);

    List<Dataobject> dataobjectsList = serviceParameters.getDatacollection()
        .getDataobjects();
    Dataobject dataobject = dataobjectsList.get(0);
    DataelementMap updateMap = dataobject.getDataelements();
    String id = dataobject.getId();
    String securityContext = (String) updateMap.get("securityContext");
    ArrayList connectionObjects =  new ArrayList();
    if (updateMap.containsKey("objectToConnect")) {
      connectionObjects = (ArrayList) updateMap.get("objectToConnect");
    }
    TransactionParameters txParams = context.getTransactionParams();
    CommonAPIHelper.setTransactionParams(context,txParams,"ALLOW_In_DRAFT_REVISE","FALSE");
    List selects = new ArrayList<>(3);
    Select targetSelectId = new Select(ENOComponentSourcingConstants.KEY_CONTEXT_ID,
        FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT +
            TO_ATTRIBUTE + ENOComponentSourcingConstants.Proxy_Id + "]",
        ExpressionType.BUS, null, false);
    Select select = new Select(ENOComponentSourcingConstants.KEY_TYPE,
        ENOComponentSourcingConstants.KEY_TYPE, ExpressionType.BUS, null,
        false);
    Select targetSelectType = new Select("contextType",
        FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT +
            TOTYPE,
        ExpressionType.BUS, null, false);
    Select targetId3DxId = new Select(ENOComponentSourcingConstants.KEY_TARGET_ID,
        FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET +
            TO_ATTRIBUTE + ENOComponentSourcingConstants.Proxy_Id + "]",
        ExpressionType.BUS, null, false);
    Select targetSelectType3Dx = new Select("targetType",
        FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET +
            TOTYPE,
        ExpressionType.BUS, null, false);
    Select prereqId3DxId = new Select(ENOComponentSourcingConstants.KEY_PRE_REQ_ID,
        FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONPREREQ +
            TOPHYSICALID,
        ExpressionType.BUS, null, false);
    Select currentSelect = new Select(ENOComponentSourcingConstants.SELECT_CURRENT,
        CURRENT, ExpressionType.BUS, null, false);
    Select revisionSelect = new Select(ENOComponentSourcingConstants.SELECT_REVISION,
        REVISION, ExpressionType.BUS, null, false);
    Select revisionSelectAccess = new Select(
        ENOComponentSourcingConstants.KEY_REVISION_ACCESS,
        "current.access[revise]",
        ExpressionType.BUS, null, false);

    Select usageQualificationContextExistSelectId3dx = new Select(
        "UsageQualificationContextID",
        FROM +
            ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT +
            TO_ATTRIBUTE +
            ENOComponentSourcingConstants.Proxy_Id + "]",
        ExpressionType.BUS, null, true);
    Select usageQualificationContextExistSelectType3dx = new Select(
        "UsageQualificationContextType",
        FROM +
            ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT +
            TOTYPE, ExpressionType.BUS, null, true);
    Select usageQualificationContextExistSelectService3dx = new Select(
        "UsageQualificationContextService",
        FROM +
            ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT +
            "].to.attribute[ProxyItem.Proxy_Service]",
        ExpressionType.BUS, null, true);

    if (!UIUtil.isCloud(context)) {
      targetSelectId = new Select(ENOComponentSourcingConstants.KEY_CONTEXT_ID,
          FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT +
              TOPHYSICALID,
          ExpressionType.BUS, null, false);
      targetId3DxId = new Select(ENOComponentSourcingConstants.KEY_TARGET_ID,
          FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET +
              TOPHYSICALID,
          ExpressionType.BUS, null, false);
      usageQualificationContextExistSelectId3dx = new Select(
          "UsageQualificationContextID",
          FROM +
              ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT +
              TOPHYSICALID,
          ExpressionType.BUS, null, true);
      targetSelectType3Dx = new Select("targetType",
          FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET +
              TOTYPE,
          ExpressionType.BUS, null, false);
      Select extensionssSel = new Select(EXTENSION,
          FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET +
              "].to.interface",
          ExpressionType.BUS, null, true);
      targetSelectType = new Select("contextType",
          FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT +
              TOTYPE,
          ExpressionType.BUS, null, false);
      selects.add(extensionssSel);
    }
    selects.add(select);
    selects.add(targetSelectId);
    selects.add(targetSelectType3Dx);
    selects.add(targetId3DxId);
    selects.add(prereqId3DxId);
    selects.add(targetSelectType);
    selects.add(currentSelect);
    selects.add(revisionSelectAccess);
    selects.add(revisionSelect);

    selects.add(usageQualificationContextExistSelectId3dx);
    selects.add(usageQualificationContextExistSelectType3dx);
    selects.add(usageQualificationContextExistSelectService3dx);

    List<String> contextListId = new ArrayList<>();
    List<String> contextListType = new ArrayList<>();

    List<String> usageQContextIds = new ArrayList<>();
    List<String> usageQContextTypes = new ArrayList<>();
    List<String> usageQContextService = new ArrayList<>();

    if (UIUtil.isNullOrEmpty(id)) {
      throw new FoundationException(401,
          getApiHelper().getMessage(context,
              "emxXSourcing.Error.Invalid.Payloadtype"));
    }

    dataobject = getHelper().print(context, id, selects);

    DataelementMap dataelement;

    String targetType = "";
    String errorMessage = "";
    boolean isMRAllowedToRevise = false;

    dataelement = dataobject.getDataelements();

    if (dataelement != null) {
      String qualificationType = (String) dataelement.get(
          ENOComponentSourcingConstants.KEY_TYPE);
      String qualificationCurrentState = (String) dataelement.get(
          ENOComponentSourcingConstants.SELECT_CURRENT);
      String revision = (String) dataelement.get(
          ENOComponentSourcingConstants.SELECT_REVISION);
      String revisionAccess = (String) dataelement.get(
          ENOComponentSourcingConstants.KEY_REVISION_ACCESS);
      String EnableDraftReivsion = MqlUtil.mqlCommand(context,
          "print expression $1 select $2 dump",
          ENOComponentSourcingConstants.EXPRESSION_ENABLEQUALIFICATIONREVISIONINDRAFTSTATE,
          "value");
      if ((ENOComponentSourcingConstants.STATE_SRC_QUALIFICATION_IN_DRAFT.equalsIgnoreCase(qualificationCurrentState))
          && ("TRUE".equalsIgnoreCase(EnableDraftReivsion))) {
          CommonAPIHelper.setTransactionParams(context,txParams,"ALLOW_In_DRAFT_REVISE","TRUE");
        revisionAccess = "TRUE";
      }
      targetId = (String) dataelement.get(
          ENOComponentSourcingConstants.KEY_TARGET_ID);
      targetType = (String) dataelement.get("targetType");
      boolFlag = dataelement.containsKey(EXTENSION) && ((ArrayList) dataelement.get(EXTENSION)).contains(
              ENOComponentSourcingConstants.INTERFACE_MANUFACTUREREQUIVALENTITEMEXTENSION);

      contextId = (String) dataelement.get(
          ENOComponentSourcingConstants.KEY_CONTEXT_ID);
      String contextType = (String) dataelement.get("contextType");

      if (UIUtil.isNotNullAndNotEmpty(contextId) &&
          UIUtil.isNotNullAndNotEmpty(contextType)) {
        contextListId.add(contextId);
        contextListType.add(contextType);
      }

      usageQContextIds = (List<String>) dataelement.get(
          "UsageQualificationContextID");
      usageQContextTypes = (List<String>) dataelement.get(
          "UsageQualificationContextType");
      usageQContextService = (List<String>) dataelement.get(
          "UsageQualificationContextService");

      List<String> usageQContextIdsfiltered = new ArrayList<>();
      List<String> usageQContextTypesfiltered = new ArrayList<>();

      if (!usageQContextService.isEmpty() &&
          usageQContextService.contains("3dplan")) {
        for (int i = 0; i < usageQContextService.size(); i++) {
          if (!((String) usageQContextService.get(i)).toLowerCase()
              .contains("3dplan")) {
            usageQContextIdsfiltered.add((String) usageQContextIds.get(i));
            usageQContextTypesfiltered.add(
                (String) usageQContextTypes.get(i));
          }
        }
      } else {
        usageQContextIdsfiltered.addAll(usageQContextIds);
        usageQContextTypesfiltered.addAll(usageQContextTypes);
      }

      if (!usageQContextIdsfiltered.isEmpty() &&
          !usageQContextTypesfiltered.isEmpty()) {
        contextListId.addAll(usageQContextIdsfiltered);
        contextListType.addAll(usageQContextTypesfiltered);
      }

      prereqId = (String) dataelement.get(
          ENOComponentSourcingConstants.KEY_PRE_REQ_ID);

      if (targetType.equalsIgnoreCase(
          ENOComponentSourcingConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM) ||
          boolFlag) {

        if ((ENOComponentSourcingConstants.STATE_SRC_QUALIFICATION_RELEASED.equalsIgnoreCase(
            qualificationCurrentState)) ||
            (ENOComponentSourcingConstants.STATE_SRC_QUALIFICATION_OBSOLETE.equalsIgnoreCase(
                qualificationCurrentState))) {
          isMRAllowedToRevise = true;
        } else {
          isMRAllowedToRevise = false;
        }
      } else {
        isMRAllowedToRevise = true;
      }

      if (!isMRAllowedToRevise) {
        errorMessage = getApiHelper().getMessage(context,
            "emxXSourcing.Error.Error_Revise_Qualification_State_Criteria");
        throw new FoundationException(errorMessage);
      }
      if ("TRUE".equalsIgnoreCase(revisionAccess)) {
        String qualificationID = getRevisedQualificationID(context, id,
            revision, app);

        HashMap<String, Object> params = new HashMap<>();
        params.put(ENOComponentSourcingConstants.KEY_REVISED_QUALIFICATION_ID,
            qualificationID);
        params.put(ENOComponentSourcingConstants.Target_ID, targetId);
        params.put("targetType", targetType);
        params.put(ENOComponentSourcingConstants.KEY_CONTEXT_ID, contextListId);
        params.put("contextType", contextListType);
        params.put(ENOComponentSourcingConstants.KEY_PRE_REQ_ID, prereqId);
        params.put(ENOComponentSourcingConstants.SELECT_SECURITYCONTEXT, securityContext);
        params.put(ENOComponentSourcingConstants.KEY_TYPE, qualificationType);
        params.put(ENOComponentSourcingConstants.OBJECTTOCONNECT, connectionObjects);

        manageRelatedForRevisedQualification(context, params, request);

        List selectables = getApiHelper()
            .getSelectablesFromMask_ReuseMask(
                "dssourcing:qualifications");

        Dataobject responseDataObject = getHelper().print(context, qualificationID,
                selectables);
        returnDataobject = responseDataObject;
      } else {
        if (ENOComponentSourcingConstants.STATE_SRC_QUALIFICATION_IN_DRAFT.equalsIgnoreCase(
            qualificationCurrentState)) {
          errorMessage = getApiHelper().getMessage(context,
              "emxXSourcing.Error.Error_Cannot_Revise_In_InDraft_State");
          if (UIUtil.isNotNullAndNotEmpty(errorMessage)) {
            errorMessage = errorMessage.replace("$1", qualificationCurrentState);
          }
          throw new FoundationException(errorMessage);
        }
        errorMessage = getApiHelper().getMessage(context,
            "emxXSourcing.Error.Error_NoAccess_To_Revise_Qualification");
        throw new FoundationException(errorMessage);
      }
    }
    return returnDataobject;
  }

  private String getRevisedQualificationID(Context context,
      String qualificationID, String revision, String app)
      throws FoundationException {
    String errorMessage = "";
    try {
      String revisedObjectId = "";

      if (revision.matches("^[0-9]+$")) {
        revision = null;
      } else {
        revision = "1";
      }
      if (!UIUtil.isCloud(context)) {
        Map<String, String> argMap = new HashMap<>();
        argMap.put(QUAL_ID, qualificationID);
        revisedObjectId = getApiHelper().revise(context, argMap);
      } else {
        revisedObjectId = getApiHelper().revise(context, qualificationID, revision,
            true);
      }

      if (UIUtil.isNotNullAndNotEmpty(app) &&
          ENXSPIQ.equalsIgnoreCase(app)) { // promote when the request comes from the SPIQ app
        getApiHelper().executePromote(context, true, revisedObjectId);
      }

      return revisedObjectId;

    } catch (FoundationUserException fuex) {
      errorMessage = fuex.getMessage();
      if (fuex.getMessage().matches(getApiHelper().getMessage(context,"emxXSourcing.Error.ERROR_Version_Graph_CyclicSemantic_NotAllowed")) ||
      			fuex.getMessage().contains(". is already revised")) {
        errorMessage = getApiHelper().getMessage(context,
            "emxXSourcing.Error.Error_Revise_Object_Failed");
      }
      _log.catching(fuex);
      throw new FoundationException(errorMessage);
    } catch (Exception e) {
      _log.catching(e);
      throw new FoundationException(e.getMessage());
    }
  }

  private void manageRelatedForRevisedQualification(Context context,
      HashMap<String, Object> params, HttpServletRequest request)
      throws FoundationException, MatrixException, IOException {
    String targetFromInput = (String) params.get(
        ENOComponentSourcingConstants.Target_ID);
    List<String> contextFromInput = new ArrayList<>();
    List<String> contextTypeFromInput = new ArrayList<>();
    contextFromInput = (ArrayList) params.get(
        ENOComponentSourcingConstants.KEY_CONTEXT_ID);
    contextTypeFromInput = (ArrayList) params.get("contextType");
    String prereqFromInput = (String) params.get(
        ENOComponentSourcingConstants.KEY_PRE_REQ_ID);

    String oldTarget = (String) params.get(ENOComponentSourcingConstants.Target_ID);
    String targetType = (String) params.get("targetType");
    String oldContextId = "";

    if (!contextFromInput.isEmpty()){
      oldContextId = (String) contextFromInput.get(0);
    }

    String oldprereq = (String) params.get(
        ENOComponentSourcingConstants.KEY_PRE_REQ_ID);
    List<String> latestRelIds = new ArrayList<>();
    String type = "";
    ArrayList connectionObjects =  new ArrayList();

    if (params.containsKey(ENOComponentSourcingConstants.KEY_TYPE)) {
      type = (String) params.get(ENOComponentSourcingConstants.KEY_TYPE);
    }
    if (params.containsKey(ENOComponentSourcingConstants.OBJECTTOCONNECT)) {
      connectionObjects = (ArrayList) params.get(ENOComponentSourcingConstants.OBJECTTOCONNECT);
    }
    String latestPrereqId = "";
    String latestTargetId = "";
    String contextRelId = "";
    String targetRelId = "";
    String prereqRelId = "";
    List<String> usageQContextRelIds = new ArrayList<>();
    DataelementMap refreshedDataAfterCO = getTargetContextPrereqRelData(context,
        (String) params.get(
            ENOComponentSourcingConstants.KEY_REVISED_QUALIFICATION_ID)).getDataelements();

    contextRelId = (String) refreshedDataAfterCO.get("ContextRelID");
    if (UIUtil.isNotNullAndNotEmpty(contextRelId)) {
      latestRelIds.add(contextRelId);
    }

    targetRelId = (String) refreshedDataAfterCO.get("TargetRelID");
    prereqRelId = (String) refreshedDataAfterCO.get("PrereqRelID");
    usageQContextRelIds = (List<String>) refreshedDataAfterCO.get(
        "UsageQualificationContextRelID");

    //change the connection of Usage Qualification to second context if context not on last revision.
    if ("SRC Usage Qualification".equalsIgnoreCase(type) && (!latestRelIds.isEmpty() && UIUtil.isNotNullAndNotEmpty((String) latestRelIds.get(0)))){
      if (UIUtil.isCloud(context) && UIUtil.isNotNullAndNotEmpty((String) latestRelIds.get(0))) {
        oldContextId = getProxy(context, oldContextId, (String) contextTypeFromInput.get(0),
            new ServiceParameters()).getId();
      }
      String connectId = getSuperUser().connect(context,(String) params.get(
          ENOComponentSourcingConstants.KEY_REVISED_QUALIFICATION_ID),(String) oldContextId,
          ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT, null);

      //Delete connection with previous context
      getSuperUser().disconnect(context,(String) latestRelIds.get(0));

      if (UIUtil.isNotNullAndNotEmpty(connectId)) {
        latestRelIds.remove(0);
        latestRelIds.add(0,connectId);
      }
    }

    if (!usageQContextRelIds.isEmpty()){
      latestRelIds.addAll(usageQContextRelIds);
    }

    if (connectionObjects.isEmpty()) {
      return;
    }

    if (connectionObjects.contains("target")) {
      if (!UIUtil.isCloud(context)) {
        latestTargetId = UIUtil.isNotNullAndNotEmpty(oldTarget) ?
            getHelper().getLatestRevisionId(context, oldTarget) :
            oldTarget;
      } else {

        String latestTargetId3Dspace = getLatestRevisionIdFrom3DSpace(context,
            oldTarget, request,
            (String) params.get(ENOComponentSourcingConstants.SELECT_SECURITYCONTEXT),
            targetType);
        latestTargetId = UIUtil.isNotNullAndNotEmpty(latestTargetId3Dspace) ?
            latestTargetId3Dspace : oldTarget;
        latestTargetId = UIUtil.isNotNullAndNotEmpty(latestTargetId) ? getProxy(context,
            (String) latestTargetId,
            (String) targetType, new ServiceParameters()).getId() : latestTargetId;
        oldTarget = UIUtil.isNotNullAndNotEmpty(oldTarget) ? getProxy(context,
            (String) oldTarget,
            (String) targetType, new ServiceParameters()).getId() : oldTarget;
      }

      if (UIUtil.isNotNullAndNotEmpty(latestTargetId)
          && UIUtil.isNotNullAndNotEmpty(oldTarget)
          && !oldTarget.equals(latestTargetId)) {
        modifyTargetContextPrereq(context, targetRelId, latestTargetId);
      }
    }
    if (connectionObjects.contains("context")) {
      Map<String, String> contextWithLatest = new HashMap<>();
      Map<String, String[]> contextWithLatest3Dx = new HashMap<>();

      Map<String, Dataobject> returnProxyId = new HashMap<>();

      if (!UIUtil.isCloud(context)) {
        contextWithLatest = getHelper().getLatestRevisionId(context,
            contextFromInput);
      } else {
        List<String> contextIds = new ArrayList<>();
        List<String> cTypes = new ArrayList<>();

        contextWithLatest3Dx = getLatestRevisionIdFrom3DSpace(context,
            contextFromInput, request,
            (String) params.get(ENOComponentSourcingConstants.SELECT_SECURITYCONTEXT),
            contextTypeFromInput);

        contextIds = getAllContextIdTypeList(context, contextFromInput, contextTypeFromInput, cTypes, contextWithLatest3Dx);

        returnProxyId = getProxy(context, contextIds, cTypes, new ServiceParameters());
      }

      int val1 = 0;
      while (val1 < contextFromInput.size()) {
        String totalContext = contextFromInput.get(val1);
        String latestContextIdtemp_id = "";
        String latestContextIdtemp_id3Dx = "";
        String modifiedContextIdForInput = "";

        if (!UIUtil.isCloud(context)) {
            modifiedContextIdForInput = totalContext;
            latestContextIdtemp_id = contextWithLatest.get(totalContext);
        } else {
          modifiedContextIdForInput = returnProxyId.get(totalContext).getId();
          latestContextIdtemp_id3Dx = contextWithLatest3Dx.get(totalContext)[0];

          latestContextIdtemp_id3Dx = UIUtil.isNotNullAndNotEmpty(
              latestContextIdtemp_id3Dx) ? latestContextIdtemp_id3Dx : totalContext;

          latestContextIdtemp_id = returnProxyId.get(latestContextIdtemp_id3Dx).getId();
        }
        if (UIUtil.isNotNullAndNotEmpty(latestContextIdtemp_id)
            && UIUtil.isNotNullAndNotEmpty(modifiedContextIdForInput)
            && !modifiedContextIdForInput.equals(latestContextIdtemp_id)) {
          modifyTargetContextPrereq(context,
              (String) latestRelIds.get(val1), latestContextIdtemp_id);
        }

        val1 = val1 + 1;
      }
    }

    if (connectionObjects.contains("prereq")) {
      if (!UIUtil.isCloud(context)) {
        latestPrereqId = UIUtil.isNotNullAndNotEmpty(prereqFromInput) ?
            getHelper().getLatestRevisionId(context, prereqFromInput) :
            prereqFromInput;
      } else {
        latestPrereqId = UIUtil.isNotNullAndNotEmpty(prereqFromInput) ?
            getHelper().getLatestRevisionIdForQualification(context,
                prereqFromInput) :
            prereqFromInput;
      }

      if (UIUtil.isNotNullAndNotEmpty(latestPrereqId)
          && UIUtil.isNotNullAndNotEmpty(oldprereq)
          && !oldprereq.equals(latestPrereqId)) {
        modifyTargetContextPrereq(context, prereqRelId, latestPrereqId);
      }
    }
  }

  private List<String> getAllContextIdTypeList(Context context, List<String> contextId, List<String> cType, List<String> type, Map<String, String[]> contextWithLatest3Dx) {
    List<String> totalContext = new ArrayList<>();
    totalContext.addAll(contextId);
    type.addAll(cType);
    contextWithLatest3Dx.forEach((k,val) -> {
      totalContext.add((String) val[0]);
      type.add((String) val[1]);
    });
    return totalContext;
  }

  private static String requireIdLiteral(String id, String excludedChars)
      throws FoundationException {
    if (id != null) {
      for (int i = 0; i < excludedChars.length(); i++) {
        if (id.indexOf(excludedChars.charAt(i)) >= 0) {
          throw new FoundationException(400, "Invalid object id");
        }
      }
    }
    return id;
  }

  @Override
  public Dataobject update(Context context, ServiceParameters ServiceParameters)
      throws FoundationException, matrix.util.MatrixException {
    // Setting id for return dataobject
    String id = ((Dataobject) ServiceParameters.getDatacollection().getDataobjects().get(0)).getId();
    for (Dataobject dataObject : ServiceParameters.getDatacollection().getDataobjects()) {
      String objectId = dataObject.getId();

      String type = dataObject.getType();
      if (UIUtil.isNullOrEmpty(type)) {
        break;
      }
      PropertyUtil.getSchemaName(context, type);

      if (null != dataObject.getDataelements()) {

        String description = (String) dataObject.getDataelements().get("description");
        // set the description
        if (UIUtil.isNotNullAndNotEmpty(description)) {
          getHelper().setDescription(context, objectId, description);
        }
        // Check if effectivities provided then validate them
        if ((null != dataObject.getDataelements() &&
            UIUtil.isNotNullAndNotEmpty((String) dataObject.getDataelements().get(
                "SRCQUALIFICATION.SRCEffectivityStartDate"))) ||
            UIUtil.isNotNullAndNotEmpty((String) dataObject.getDataelements().get(
                "SRCQUALIFICATION.SRCEffectivityEndDate"))) {
          CommonAPIHelper apiHlper = new CommonAPIHelper();
          apiHlper.validateEffectivityDates(context, (String) dataObject.getDataelements().get(
              "SRCQUALIFICATION.SRCEffectivityStartDate"),
              (String) dataObject.getDataelements().get(
                  "SRCQUALIFICATION.SRCEffectivityEndDate"));
        }

        Map attrmap = getApiHelper().getAttributeMap(context, dataObject, objectId);

        if(dataObject.getDataelements().containsKey(ENOComponentSourcingConstants.KEY_INTERFACE)) {
          Object object = dataObject.getDataelements().get(ENOComponentSourcingConstants.KEY_INTERFACE);
          getHelper().applyInterface(context, objectId, object);
        }

        if (attrmap.containsKey("Title") &&
            UIUtil.isNullOrEmpty(
                (String) attrmap.get("Title"))) {
          getApiHelper().updateAttributeMapWithTitle(context, attrmap,
              objectId);
        }

        getHelper().setAttributeValues(context, objectId, attrmap);
      }
    }
    Dataobject returnDataobject = new Dataobject();
    returnDataobject.setId(id);
    return returnDataobject;
  }

  @Override
  public void delete(Context context, Dataobject dataobject)
      throws FoundationException, matrix.util.MatrixException {
    getApiHelper().deleteObject(context, dataobject.getId(),
        ENOComponentSourcingConstants.TYPE_SRCQUALIFICATION);
  }

  @Override
  public int deleteUnusedQualificationObjects(Context context,
      String addExpression)
      throws FoundationException, matrix.util.MatrixException {
    String envValue = MqlUtil.mqlCommand(context, "get env global $1",
        "qualificationDeletionStatus");

    if ("qualificationDeleteOperationStarted".equalsIgnoreCase(
        envValue)) {
      return 0;
    } else {
      return getHelper().performQualificationDeleteOperation(context, addExpression, null);
    }
  }

  public List<Dataobject> getTargetQualification(Context context,
      ServiceParameters serviceParameters) throws FoundationException {
    List<Dataobject> dataobjects;
    try {
      String[] idAndType = getIdAndTypeFromPath(
          serviceParameters.getDatacollection());
      dataobjects = new ArrayList();
      List<Dataobject> outdataobjects = new ArrayList();
      String id = idAndType[1];
      String type = "";
      String relationshipType = "";
      Select select = new Select(ISSRCPREREQRELEXISTS,
          FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONPREREQ +
              "]", ExpressionType.BUS, null, true);
      if (idAndType.length == 3) {
        String part = idAndType[2];
        type = getTypeName(part);
      } else {
        type = getApiHelper().getGeneralQualificationType() + "," +
        getApiHelper().getEquivalentQualificationType() + "," +
        getApiHelper().getManufacturingEquivalentQualificationType() + "," +
        getApiHelper().getUsageQualificationType();
      }
      relationshipType = ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET;
      List selects = serviceParameters.getSelects();

      selects.add(select);

      Datacollection datacollection = getHelper().getRelatedObjects(context, id,
          type, relationshipType, true, false, selects);
      Datacollection responseCollection = getHelper().print(context,
          datacollection, selects);
      dataobjects = responseCollection.getDataobjects();
      // skip Usage Qualifications which have no prereq connected
      for (Dataobject dataobject : dataobjects) {
        String conType = (String) dataobject.getType();

        ArrayList value = (ArrayList) dataobject.getDataelements()
            .get(ISSRCPREREQRELEXISTS);

        if (getApiHelper().getUsageQualificationType().equals(conType)) {
          if ("TRUE".equals(value.get(0))) {
            outdataobjects.add(dataobject);
          }
        } else {
          outdataobjects.add(dataobject);
        }
      }
      dataobjects = outdataobjects;
    } catch (Exception e) {
      _log.catching(e);
      throw new FoundationException(500, e.getMessage());

    }
    return dataobjects;
  }

  public Datacollection getTargetQualifications(Context context,
      ServiceParameters serviceParameters) throws FoundationException {
    try {
      List<Dataobject> outdataobjects = serviceParameters.getDatacollection()
          .getDataobjects();
      List selects = serviceParameters.getSelects();
      if (selects == null || selects.isEmpty()) {
        selects = getApiHelper().getSelectablesFromMask_ReuseMask(
            "dssourcing:qualifications");
      }
      StringBuilder strSb;
      StringBuilder oidsb = new StringBuilder();
      Iterator<Dataobject> iterator = outdataobjects.iterator();
      Map<String, Dataobject> inputProxyIdToDataobjectMap = new HashMap();
      while (iterator.hasNext()) {
        if (UIUtil.isNullOrEmpty(oidsb.toString())) {
          oidsb.append('\'');
        } else {
          oidsb.append(',');
        }
        Dataobject dataobject = iterator.next();
        String id = dataobject.getId();
        inputProxyIdToDataobjectMap.put(id, dataobject);
        oidsb.append(requireIdLiteral(id, ",'\"\\"));
      }
      oidsb.append('\'');

      String id = oidsb.toString();
      int bufferSize = id.length() + 200;
      strSb = new StringBuilder(bufferSize);

      String relType = ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET;
      strSb.append(FROM).append(relType).append(TOPHYSICALID).append(
          " matchlist ").append(id).append(" ','");

      QueryData qd = new QueryData();
      qd.setTypePattern(getApiHelper().getQualificationType());
      qd.setWhereExpression(strSb.toString());

      Datacollection relatedDataColl = getApiHelper().query(context, qd,
          selects);
      return relatedDataColl;
    } catch (Exception e) {
      _log.catching(e);
      throw new FoundationException(
          500, e.getMessage());
    }
  }

  public List<Dataobject> getContextQualification(Context context,
      ServiceParameters serviceParameters) throws FoundationException {
    List<Dataobject> dataobjects;
    try {
      String[] idAndType = getIdAndTypeFromPath(
          serviceParameters.getDatacollection());
      String id = idAndType[1];
      String type = "";
      String relationshipType = "";
      if (idAndType.length == 3) {
        String part = idAndType[2];
        type = getTypeName(part);
      } else {
        type = getApiHelper().getGeneralQualificationType() + "," +
        getApiHelper().getEquivalentQualificationType() + "," +
          getApiHelper().getUsageQualificationType();
      }
      relationshipType = ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT;
      List selects = serviceParameters.getSelects();

      String proxyType = ENOComponentSourcingConstants.TYPE_SRC_ENGINEERING_ITEM_PROXY_ITEM;
      if (ENOComponentSourcingConstants.TYPE_SRCMANUFACTURINGEQUIVALENTQUALIFICATION.equals(
          type)) {
        proxyType = ENOComponentSourcingConstants.TYPE_SRC_MANUFACTURING_ITEM_PROXY_ITEM;
      }
      id = getProxy(context, id, proxyType, new ServiceParameters()).getId();

      Datacollection obj_datacollection = getHelper().getRelatedObjects(context,
          id, type, relationshipType, true, false, selects);
      ConfigurationUtil.getSelectablesFromMask_ReuseMask(KEY_MEI_SELECTS);
      dataobjects = obj_datacollection.getDataobjects();
      
      for (Dataobject dataobject : dataobjects) {
    	    DataelementMap returnDataFileMap = dataobject.getDataelements();
    	    if (returnDataFileMap != null) {
    	        String apiname = returnDataFileMap.containsKey("source") ?
    	            (String) returnDataFileMap.get("source") :
    	            null;
    	        if (UIUtil.isNullOrEmpty(apiname))
    	          returnDataFileMap.put("source",
    	              getApiHelper().getServiceName());
    	        returnDataFileMap.put("relativePath",
    	            "/v1/modeler/dssourcing/qualifications/" + dataobject.getId());
    	    }
    	}
    } catch (Exception e) {
      _log.catching(e);
      throw new FoundationException(
          500, e.getMessage());
    }
    return dataobjects;
  }

  public List<Dataobject> getPrereqQualification(Context context,
      ServiceParameters serviceParameters) throws FoundationException {
    List<Dataobject> dataobjects;
    try {
      String[] idAndType = getIdAndTypeFromPath(
          serviceParameters.getDatacollection());
      String id = idAndType[1];
      String type = "";
      String relationshipType = "";
      type = getApiHelper().getUsageQualificationType();
      relationshipType = ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONPREREQ;
      List selects = serviceParameters.getSelects();
      Datacollection obj_datacollection = getHelper().getRelatedObjects(context,
          id, type, relationshipType, true, false, selects);
      ConfigurationUtil.getSelectablesFromMask_ReuseMask(KEY_MEI_SELECTS);
      dataobjects = obj_datacollection.getDataobjects();
      for (Dataobject dataobject : dataobjects) {
    	DataelementMap returnDataFileMap = dataobject.getDataelements();
  		if(returnDataFileMap != null) {
  			String apiname = returnDataFileMap.containsKey("source")?
  					(String) returnDataFileMap.get("source"):null;
  			if(UIUtil.isNullOrEmpty(apiname))
  				returnDataFileMap.put("source", getApiHelper().getServiceName());
  			returnDataFileMap.put("relativePath",
  			        "/v1/modeler/dssourcing/qualifications/" + dataobject.getId());
  		}
  		}
    } catch (Exception e) {
      _log.catching(e);
      throw new FoundationException(
          500, e.getMessage());
    }
    return dataobjects;
  }

  /**
   * Checks if an Equivalent Qualification exists to the target and context
   *
   * @param context the eMatrix <code>Context</code> object
   * @param qualificationAsDataObject the Dataobject of the qualification to be connected
   * @return boolean
   * @throws FoundationException
   */
  public boolean checkEquivalentQualificationExists(Context context,
      Dataobject qualificationAsDataObject, String qualType,
      List<Selectable> selects) throws FoundationException {
    boolean isEqQualExists = false;
    String targetID = "";
    String contextId = "";
    List<String> contextRestrictionId = new ArrayList<>();
    String whereCondtn = "";
    List<Select> eqQualificationSelects = new ArrayList<>();
    List<Dataobject> equivalentQualificationObjList = new ArrayList<Dataobject>();

    // check equivalent qualification exists
    targetID = (String) qualificationAsDataObject.getDataelements()
        .get(ENOComponentSourcingConstants.KEY_TARGET_ID);
    Object contextValue = qualificationAsDataObject.getDataelements()
        .get(ENOComponentSourcingConstants.KEY_CONTEXT_ID);
    contextId = contextValue instanceof List ?
        (String) ((List) contextValue).get(0) : (String) contextValue;
    contextRestrictionId = (ArrayList) qualificationAsDataObject.getDataelements()
        .get(ENOComponentSourcingConstants.KEY_CONTEXT_RESTRICTIONS);

    eqQualificationSelects = getApiHelper().getEEQExistsCheckSelects();
    whereCondtn = getApiHelper().getEEQExistsCheckWhereCondition(context, targetID,
        contextId, contextRestrictionId);

    // Find qualifications matching the target, context and restrictions
    Datacollection datacollection = getHelper().findElements(context, qualType,
        "*", whereCondtn, eqQualificationSelects);
    equivalentQualificationObjList = datacollection.getDataobjects();
    if (equivalentQualificationObjList.isEmpty()) {
      return isEqQualExists;
    }

    Iterator<Dataobject> iterator = equivalentQualificationObjList.iterator();
    while (iterator.hasNext()) {
      Dataobject dataobject = iterator.next();
      List<String> resultRestrictionId = new ArrayList<String>();
      String resultContextId;
      String resultTargetId;
      resultRestrictionId = (ArrayList) dataobject.getDataelements()
          .get(ENOComponentSourcingConstants.KEY_CONTEXT_RESTRICTIONSIDS);
      resultContextId = (String) dataobject.getDataelements()
          .get(ENOComponentSourcingConstants.KEY_CONTEXT_ID);
      resultTargetId = (String) dataobject.getDataelements()
          .get(ENOComponentSourcingConstants.KEY_TARGET_ID);

      // If target and context not empty
      if (UIUtil.isNotNullAndNotEmpty(targetID) &&
          UIUtil.isNotNullAndNotEmpty(contextId)) {

        // If no context restriction provided
        if (null == contextRestrictionId ||
            (null != contextRestrictionId && contextRestrictionId.isEmpty())) {

          // If no context restriction found
          if (null == resultRestrictionId ||
              (null != resultRestrictionId && resultRestrictionId.isEmpty())) {
            isEqQualExists = true;
            break;
          } else {
            isEqQualExists = false;
          }

        } else {
          // if context restriction provided
          // If context restriction found and they are same
          if ((resultRestrictionId.size() == contextRestrictionId.size()) &&
              (resultRestrictionId.containsAll(contextRestrictionId)) &&
              (resultTargetId.equals(targetID)) &&
              (resultContextId.equals(contextId))) {
            isEqQualExists = true;
            break;
          } else {
            isEqQualExists = false;
          }

        }

      }

    }

    return isEqQualExists;
  }

  /**
   * Checks if a Usage Qualification exists to the target and contexts
   *
   * @param context the eMatrix <code>Context</code> object
   * @param qualificationAsDataObject the Dataobject of the qualification to be connected
   * @return boolean
   * @throws FoundationException
   */
  public boolean checkUsageQualificationExists(Context context,
      Dataobject qualificationAsDataObject)
      throws FoundationException {
    boolean isEqQualExists = false;
    String targetID = "";
    List<String> contextId = new ArrayList<String>();
    StringBuilder whereCondtn = new StringBuilder();
    List<Select> usageQualificationSelects = new ArrayList<>();
    List<Dataobject> usageQualificationObjList = new ArrayList<Dataobject>();

    targetID = (String) qualificationAsDataObject.getDataelements()
        .get(ENOComponentSourcingConstants.KEY_TARGET_ID);
    if (qualificationAsDataObject.getDataelements()
        .get(ENOComponentSourcingConstants.KEY_CONTEXT_ID) != null &&
        qualificationAsDataObject.getDataelements()
            .get(ENOComponentSourcingConstants.KEY_CONTEXT_ID) instanceof ArrayList) {
      contextId = (ArrayList) qualificationAsDataObject.getDataelements()
          .get(ENOComponentSourcingConstants.KEY_CONTEXT_ID);
    }
    
    if (qualificationAsDataObject.getDataelements()
    	        .get(ENOComponentSourcingConstants.KEY_CONTEXT_ID) != null && 
    	        qualificationAsDataObject.getDataelements()
    	        .get(getApiHelper().KEY_CONTEXT_ID()) instanceof String) {
    	      contextId.add((String) qualificationAsDataObject.getDataelements()
    	          .get(ENOComponentSourcingConstants.KEY_CONTEXT_ID));
    	    }

    if (!contextId.isEmpty() && UIUtil.isNotNullAndNotEmpty(targetID)) {
      for (String contextIds : contextId) {
        whereCondtn.append(FROM +
            ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT +
            "].to.physicalid=='" + requireIdLiteral(contextIds, "'\"\\") + "' && ");
      }
      whereCondtn.append(
          FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET +
              TOPHYSICALID + "=='" + requireIdLiteral(targetID, "'\"\\") + "'");
    }

    Select contexSelectId = new Select(ENOComponentSourcingConstants.KEY_CONTEXT_ID,
        FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT +
            TOPHYSICALID,
        ExpressionType.BUS, null, true);
    Select targetSelectId = new Select(ENOComponentSourcingConstants.KEY_TARGET_ID,
        FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET +
            TOPHYSICALID,
        ExpressionType.BUS, null, false);

    usageQualificationSelects.add(contexSelectId);
    usageQualificationSelects.add(targetSelectId);

    // Find usage qualifications connected to the same target and contexts
    Datacollection datacollection = getHelper().findElements(context,
        getApiHelper().getUsageQualificationType(), "*", whereCondtn.toString(),
        usageQualificationSelects);
    usageQualificationObjList = datacollection.getDataobjects();
    
    if(usageQualificationObjList.isEmpty()){
      return isEqQualExists;
    }

    List<String> resultContextId = new ArrayList<String>();
    String resultTargetId;

    Iterator<Dataobject> iterator = usageQualificationObjList.iterator();
    while (iterator.hasNext()) {
      Dataobject dataobject = iterator.next();
      resultContextId = (ArrayList) dataobject.getDataelements()
          .get(ENOComponentSourcingConstants.KEY_CONTEXT_ID);
      resultTargetId = (String) dataobject.getDataelements()
          .get(ENOComponentSourcingConstants.KEY_TARGET_ID);

      // If target and context not empty
      if (!resultContextId.isEmpty() && UIUtil.isNotNullAndNotEmpty(targetID)) {
          // If contexts and target are the same
          if ((resultContextId.size() == contextId.size()) &&
              (resultContextId.containsAll(contextId)) &&
              (targetID.equals(resultTargetId))) {
            isEqQualExists = true;
            break;
          } else {
            isEqQualExists = false;
          }


      }

    }

    return isEqQualExists;
  }

  public List<Dataobject> getAllContextQualification(Context context,
      ServiceParameters serviceParameters) throws FoundationException {
    try {
      ArrayList<Dataobject> dataobjects = new ArrayList<>();
      Datacollection datacollection = serviceParameters.getDatacollection(); //input proxy Ids
      String type = ENOComponentSourcingConstants.TYPE_SRCEQUIVALENTQUALIFICATION;
      List selects = serviceParameters.getSelects();

      datacollection.getDataobjects().forEach((dataobject) -> {
        try {
          dataobject.setId(
              getProxy(context, dataobject.getId(),
                  ENOComponentSourcingConstants.TYPE_SRC_ENGINEERING_ITEM_PROXY_ITEM,
                  new ServiceParameters()).getId());
        } catch (FoundationException e) {
          _log.catching(e);
        }
      });

      Datacollections datacollections = getHelper().getRelatedObjects(context,
          datacollection, type,
          ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT,
          true, false, selects);
      Datacollection relatedDataObjects = new Datacollection();

      datacollections.getDatacollections().forEach((dColl) -> {
        List<Dataobject> relatedDataList = dColl.getDataobjects();

        for (Dataobject dataobject : relatedDataList) {
          DataelementMap returnDataFileMap = dataobject.getDataelements();
          if (returnDataFileMap != null) {
            String apiname = returnDataFileMap.containsKey("source") ?
                (String) returnDataFileMap.get("source") :
                null;
            if (UIUtil.isNullOrEmpty(apiname)) {
              try {
                returnDataFileMap.put("source",
                    getApiHelper().getServiceName());
              } catch (UnsupportedEncodingException e) {
                _log.catching(e);
              }
            }
            returnDataFileMap.put("relativePath",
                "/v1/modeler/dssourcing/qualifications/" +
                    dataobject.getId());
          }
          dataobjects.add(dataobject);
          relatedDataObjects.getDataobjects().add(dataobject);
        }
      });
      datacollection.getDataobjects().clear();
      datacollection.getDataobjects().addAll(dataobjects);
      return dataobjects;
    } catch (Exception e) {
      _log.catching(e);
      throw new FoundationException(
          500, e.getMessage());
    }
  }

  public Datacollection getTargetGeneralQualifications(Context context,
      ServiceParameters serviceParameters) throws FoundationException {
    try {
      List<Dataobject> outdataobjects = serviceParameters.getDatacollection()
          .getDataobjects();
      List selects = serviceParameters.getSelects();
      if (selects == null || selects.isEmpty()) {
        if (UIUtil.isCloud(context)) {
          selects = getApiHelper().getTypeSelects(context,
              "qualification_selects_cloud");
        } else {
          selects = getApiHelper().getTypeSelects(context,
              "qualification_selects");
        }
      }

      if ((outdataobjects.isEmpty()) ||
          (UIUtil.isNullOrEmpty(outdataobjects.get(0).getId()))) {
        return new Datacollection();
      } else if (outdataobjects.size() > 1000) {
        // Limit the query to the first 1000 ids
        outdataobjects.subList(1000, outdataobjects.size()).clear();
      }

      StringBuilder strSb;
      StringBuilder oidsb = new StringBuilder();
      Iterator<Dataobject> iterator = outdataobjects.iterator();
      while (iterator.hasNext()) {
        if (UIUtil.isNullOrEmpty(oidsb.toString())) {
          oidsb.append('\'');
        } else {
          oidsb.append(',');
        }
        Dataobject dataobject = iterator.next();
        String id = dataobject.getId();
        oidsb.append(requireIdLiteral(id, ",'\"\\"));
      }
      oidsb.append('\'');

      String id = oidsb.toString();
      int bufferSize = id.length() + 200;
      strSb = new StringBuilder(bufferSize);

      String relType = ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET;
      strSb.append("policy=='" +
          ENOComponentSourcingConstants.POLICY_SRCQUALIFICATION + "'")
          .append(" && ").append("islast").append(
          "==TRUE")
          .append(" && ").append(FROM).append(relType);
      if (UIUtil.isCloud(context)) {
        strSb.append("].to.attribute[ProxyItem.Proxy_Id] matchlist ");
      } else {
        strSb.append(TOPHYSICALID).append(
            " matchlist ");
      }
      strSb.append(id).append(" ','");

      QueryData qd = new QueryData();
      qd.setTypePattern(getApiHelper().getGeneralQualificationType());
      qd.setWhereExpression(strSb.toString());

      return ObjectUtil.query(context, qd, selects);
    } catch (Exception e) {
      _log.catching(e);
      throw new FoundationException(
          500, e.getMessage());
    }
  }

  public List<Dataobject> getTargetGeneralQualificationInfo(Context context,
      ServiceParameters serviceParameters) throws FoundationException {
    List<Dataobject> returnList = new ArrayList<Dataobject>();
    try {
      Datacollection inputData = serviceParameters.getDatacollection();
      List selects = serviceParameters.getSelects();

      inputData.getDataobjects().forEach((dataobject) -> {
        try {
          Dataobject returnDataobject = getHelper().print(context, dataobject.getId(), selects);
          DataelementMap returnDataFileMap = returnDataobject.getDataelements();
          if (returnDataFileMap != null) {
            returnDataFileMap.put("source",
                getApiHelper().getServiceName());
            returnDataFileMap.put("relativePath",
                "/v1/modeler/dssourcing/qualifications/" +
                    returnDataobject.getId());

            getHelper().updateOwnerWithFullName(context, returnDataFileMap);
          }
          returnList.add(returnDataobject);
        } catch (Exception e) {
          _log.catching(e);
        }
      });

    } catch (Exception e) {
      _log.catching(e);
      throw new FoundationException(e.getMessage());
    }
    return returnList;
  }

  public List<Dataobject> getAllowedTypes(Context context,
      ServiceParameters serviceParameters) throws FoundationException,
      JDOMException, IOException {
    List<Dataobject> mrContent = new ArrayList<Dataobject>();

    String cmd = "print page $1 select content dump";
    String str = "QualificationManagementAppConfiguration";
    String strResult = MqlUtil.mqlCommand(context, cmd, str);
    SAXBuilder builder = new SAXBuilder();
    builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl",
        true);
    builder.setFeature(
        "http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature(
        "http://xml.org/sax/features/external-parameter-entities", false);

    Element rootNode = builder.build(new StringReader(strResult)).getRootElement();

    List<Element> list = rootNode.getChildren();
    Dataobject returnDataobject = new Dataobject();
    DataelementMap returnDataFileMap = new DataelementMap();
    for (Element val : list) {
      String name = val.getName();
      List<Element> strPolicyName = val.getChildren();
      StringList sL = new StringList();
      for (Element niceName : strPolicyName) {
        String strNiceName = niceName.getTextTrim();
        sL.add(strNiceName);
      }
      returnDataFileMap.put(name, sL);
    }
    returnDataobject.setDataelements(returnDataFileMap);
    mrContent.add(returnDataobject);
    return mrContent;
  }

  /**
   * Adds the details of the latest revision of the General Qualification
   * connected to each target object to that object.
   *
   * @param context
   * @param serviceParameters
   * @throws FoundationException
   */
  public void getTargetGeneralQualificationDetails(Context context,
      ServiceParameters serviceParameters) throws FoundationException {
    String objType = (String) serviceParameters.getJpoArgs()
        .get(OBJ_TYPE);
    if (UIUtil.isNullOrEmpty(objType)) {
      objType = ENOComponentSourcingConstants.TYPE_SRCGENERALQUALIFICATION;
    }
    List<Dataobject> outdataobjects = serviceParameters.getDatacollection()
        .getDataobjects();

    List<Select> qualSelects = new ArrayList<>(6);
    qualSelects.add(new Select(QUAL_NAME,
        ENOComponentSourcingConstants.KEY_NAME, ExpressionType.BUS, null,
        false));
    qualSelects.add(new Select(QUAL_CURRENT,
        ENOComponentSourcingConstants.SELECT_CURRENT, ExpressionType.BUS, null,
        false));
    qualSelects.add(
        new Select(QUAL_ID, PHYSICALID, ExpressionType.BUS, null, false));
    qualSelects.add(new Select("qualapproved",
        ENOComponentSourcingConstants.key_attribute_str +
            ENOComponentSourcingConstants.ATTRIBUTE_QUALIFICATION_APPROVED + "]",
        ExpressionType.BUS, null, false));
    qualSelects.add(new Select("qualpreferred",
        ENOComponentSourcingConstants.key_attribute_str +
            ENOComponentSourcingConstants.ATTRIBUTE_SRC_PREFERRED + "]",
        ExpressionType.BUS, null, false));
    qualSelects.add(new Select("quallastTimeBuy",
        ENOComponentSourcingConstants.key_attribute_str +
            ENOComponentSourcingConstants.ATTRIBUTE_GQ_LAST_TIME_BUY + "]",
        ExpressionType.BUS, null, false));

    qualSelects.add(new Select(
        ENOComponentSourcingConstants.KEY_EFFECTIVITYSTARTDATE,
        ENOComponentSourcingConstants.key_attribute_str +
            ENOComponentSourcingConstants.ATTRIBUTE_QUALIFICATION_SRCEFFECTIVITYSTARTDATE +
            "]",
        ExpressionType.BUS, null, false));
    qualSelects.add(new Select(
        ENOComponentSourcingConstants.KEY_EFFECTIVITYENDDATE,
        ENOComponentSourcingConstants.key_attribute_str +
            ENOComponentSourcingConstants.ATTRIBUTE_QUALIFICATION_SRCEFFECTIVITYENDDATE +
            "]",
        ExpressionType.BUS, null, false));
    qualSelects.add(
        new Select(QUAL_REVISION, REVISION, ExpressionType.BUS, null, false));
    qualSelects.add(new Select(QUAL_MODIFY_ACCESS,
        "current.access[modify]", ExpressionType.BUS, null, false));

    qualSelects.add(new Select(PROOF, PROOF_SELECTS, ExpressionType.BUS, null,
        false));
    qualSelects.add(
        new Select(CONTEXT_RESTRICTION, CONTEXTRESTRICTION_SELECTS,
            ExpressionType.BUS, null, true));

    qualSelects.add(new Select("Title",
        ENOComponentSourcingConstants.key_attribute_str +
            ENOComponentSourcingConstants.ATTRIBUTE_QUALIFICATION_TITLE + "]",
        ExpressionType.BUS, null, false));

    for (Dataobject dataobject : outdataobjects) {
      String targetId = dataobject.getId();
      Datacollection relatedDatacollection = getHelper().getRelatedObjects(
          context, targetId,
          ENOComponentSourcingConstants.TYPE_SRCGENERALQUALIFICATION,
          ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET,
          true, false, qualSelects);

      if (!relatedDatacollection.getDataobjects().isEmpty()) {
        Iterator<Dataobject> relIterator = relatedDatacollection.getDataobjects()
            .iterator();
        Dataobject relatedDataobject;
        Map<String, String> qualMap = null;
        Map<String, Map<String, String>> qualMapmapWithRevision = new HashMap<String, Map<String, String>>();

        List<Integer> revisionList = new ArrayList<Integer>();
        while (relIterator.hasNext()) {
          qualMap = new HashMap<String, String>();
          relatedDataobject = relIterator.next();
          List<String> contextRestrictions = (ArrayList<String>) relatedDataobject.getDataelements()
              .get(CONTEXT_RESTRICTION);
          String strContextRestriction = String.valueOf(
              (null != contextRestrictions && !contextRestrictions.isEmpty()) ?
                  contextRestrictions.size() :
                  0);

          qualMap.put(QUAL_NAME, (String) relatedDataobject.getDataelements()
              .get(QUAL_NAME));
          qualMap.put(QUAL_CURRENT, (String) relatedDataobject.getDataelements()
              .get(QUAL_CURRENT));
          qualMap.put(QUAL_ID, (String) relatedDataobject.getDataelements()
              .get(QUAL_ID));
          qualMap.put("qualapproved",
              (String) relatedDataobject.getDataelements().get("qualapproved"));
          qualMap.put("qualpreferred",
              (String) relatedDataobject.getDataelements()
                  .get("qualpreferred"));
          qualMap.put("quallastTimeBuy",
              (String) relatedDataobject.getDataelements()
                  .get("quallastTimeBuy"));
          qualMap.put(ENOComponentSourcingConstants.KEY_EFFECTIVITYSTARTDATE,
              (String) relatedDataobject.getDataelements()
                  .get(ENOComponentSourcingConstants.KEY_EFFECTIVITYSTARTDATE));
          qualMap.put(ENOComponentSourcingConstants.KEY_EFFECTIVITYENDDATE,
              (String) relatedDataobject.getDataelements()
                  .get(ENOComponentSourcingConstants.KEY_EFFECTIVITYENDDATE));
          qualMap.put(QUAL_REVISION,
              (String) relatedDataobject.getDataelements().get(QUAL_REVISION));
          revisionList.add(
              Integer.parseInt((String) relatedDataobject.getDataelements()
                  .get(QUAL_REVISION)));
          qualMap.put(QUAL_MODIFY_ACCESS,
              (String) relatedDataobject.getDataelements()
                  .get(QUAL_MODIFY_ACCESS));
          qualMap.put(PROOF,
              (String) relatedDataobject.getDataelements().get(PROOF));
          qualMap.put(CONTEXT_RESTRICTION,
              strContextRestriction);

          qualMap.put("Title",
              (String) relatedDataobject.getDataelements().get("Title"));

          qualMapmapWithRevision.put((String) qualMap.get(QUAL_ID), qualMap);
        }
        String latestRevision = ((Integer) Collections.max(revisionList)).toString();
        for (Map.Entry<String, Map<String, String>> qualItem : qualMapmapWithRevision.entrySet()) {
          qualMap = qualMapmapWithRevision.get(qualItem.getKey());
          if (latestRevision.equalsIgnoreCase(
              (String) qualMap.get(QUAL_REVISION))) {
            String trnsltd_objType = getApiHelper().getTranslatedValue(
                context,
                "State", objType,
                (String) qualMap.get(QUAL_CURRENT));
            DataelementMapAdapter.setDataelementValue(dataobject,
                "genQualificationName", (String) qualMap.get(QUAL_NAME));
            DataelementMapAdapter.setDataelementValue(dataobject,
                "genQualificationId", (String) qualMap.get(QUAL_ID));
            DataelementMapAdapter.setDataelementValue(dataobject,
                "genQualificationApproved",
                (String) qualMap.get("qualapproved"));
            DataelementMapAdapter.setDataelementValue(dataobject,
                "genQualificationPreferred",
                (String) qualMap.get("qualpreferred"));
            DataelementMapAdapter.setDataelementValue(dataobject,
                "genQualificationLastTimeBuy",
                (String) qualMap.get("quallastTimeBuy"));
            DataelementMapAdapter.setDataelementValue(dataobject,
                "genQualificationRevision",
                (String) qualMap.get(QUAL_REVISION));
            DataelementMapAdapter.setDataelementValue(dataobject,
                "genQualificationModifyAccess",
                (String) qualMap.get(QUAL_MODIFY_ACCESS));
            DataelementMapAdapter.setDataelementValue(dataobject,
                "genQualificationEffectivityStartDate",
                (String) qualMap.get(
                    ENOComponentSourcingConstants.KEY_EFFECTIVITYSTARTDATE));
            DataelementMapAdapter.setDataelementValue(dataobject,
                "genQualificationEffectivityEndDate",
                (String) qualMap.get(
                    ENOComponentSourcingConstants.KEY_EFFECTIVITYENDDATE));
            DataelementMapAdapter.setDataelementValue(dataobject, "state",
                (String) qualMap.get(QUAL_CURRENT));
            DataelementMapAdapter.setDataelementValue(dataobject, "stateDisplay",
                trnsltd_objType);
            DataelementMapAdapter.setDataelementValue(dataobject, "isProofExists",
                (String) qualMap.get(PROOF));
            DataelementMapAdapter.setDataelementValue(dataobject, "context-restriction",
                (String) qualMap.get(CONTEXT_RESTRICTION));

            DataelementMapAdapter.setDataelementValue(dataobject, "genQualificationTitle",
                (String) qualMap.get("Title"));

            break;
          }

        }
      }

    }
  }

  public String getManufacturerTitle(Context context, String manName) {
    String manufacturerTitle = manName;
    try {
      String title = Organization.getCompanyTitleFromName(context, manName);

      if (UIUtil.isNullOrEmpty(title)) {
        manufacturerTitle = manName;
      } else {
        manufacturerTitle = title;
      }
    } catch (Exception e) {
      _log.catching(e);
    }
    return manufacturerTitle;

  }

  public com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections getContextsQualifications(
      Context context, Datacollection dataCollection, List<Selectable> selects,
      String qualifiationType)
      throws FoundationException {
    String definedType;
    if (UIUtil.isNullOrEmpty(qualifiationType)) {
      definedType = new StringBuilder().append(
          getApiHelper().getGeneralQualificationType()).append(
          ',').append(
              getApiHelper().getEquivalentQualificationType()).append(
          ',').append(
              getApiHelper().getUsageQualificationType()).append(
          ',').append(
              getApiHelper().getManufacturingEquivalentQualificationType()).toString();
    } else {
      definedType = new CommonAPIHelper().validatePayloadType(context,
          qualifiationType,
          XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
              "emxXSourcing.Error.Query.InvalidType"));
    }
    String definedRelationshipPattern = new StringBuilder().append(
        ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT).append(
        ',').append(
            ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT).toString();

    ExpandData expandData = new ExpandData();
    expandData.setGetTo(Boolean.valueOf(true));
    expandData.setRelationshipPattern(definedRelationshipPattern);
    expandData.setTypePattern(definedType);

    return ObjectUtil.expand(context, dataCollection,
        expandData, selects);
  }
  public Dataobject copyQualification(Context context, ServiceParameters svcParam,Dataobject relObject) {
    String _flow = "copyQualification";
    Dataobject returnDataobject = new Dataobject();
    String targetReused="";
    String qualIds="";
    String targetType ="";

	String meiId = relObject.getId();

    targetReused = (String) relObject.getDataelements().get(ENOComponentSourcingConstants.KEY_TARGET_ID);

    _log.info(" flow: {} , creating general qualification for revised manufacturer equivalent item id: {}",_flow,targetReused);

    try {
      String revisedMeiId = meiId;
      if(UIUtil.isCloud(context)) {
        revisedMeiId = getProxy(context, meiId, ENOComponentSourcingConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM, new ServiceParameters()).getId();
      }
      Dataobject inputData = new Dataobject();
      inputData.setId(revisedMeiId);
      Datacollection qualDatacollection = new Datacollection();
      qualDatacollection.getDataobjects().add(inputData);
      Datacollections relatedDatacollections = getApiHelper().getGQDetailsForCopyQual(
          context, qualDatacollection);
      List<Datacollection> relationalObjects = relatedDatacollections.getDatacollections();
      Datacollection relatedDatacollection = relationalObjects.get(0);
      Dataobject newQualification = relatedDatacollection.getDataobjects().get(0);

      String type = (String) newQualification.getDataelements().get(ENOComponentSourcingConstants.KEY_TYPE);
      // Retrieve policy by type.
      String policy = getHelper().getPolicy(context, type);
      // Retrieve revision by policy.
      String revision = getHelper().getRevisionSequence(context, policy);

      Map qualificationUpdates = getApiHelper().getQualificationUpdates(newQualification);
      // For Create Qualification
      String objectId = getHelper().createObject(context, type, policy, null, revision, qualificationUpdates);
      // Promote object
      getApiHelper().executePromote(context, true, objectId);
      // Return Added Qualification
      returnDataobject.setId(objectId);

      // Connect the new qualification to the target.
      if (relObject.getDataelements().containsKey(ENOComponentSourcingConstants.KEY_TARGET_ID)) {
        connectTargetAndContext(context, objectId, type,
            UIUtil.isCloud(context) ? getProxy(context, targetReused, ENOComponentSourcingConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM, new ServiceParameters()).getId() : targetReused,
            TARGET);
      }
    } catch (FoundationException e) {
      _log.catching(e);
    } catch (matrix.util.MatrixException e) {
      _log.catching(e);
    }

    return returnDataobject;
  }
}
