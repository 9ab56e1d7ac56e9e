package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLServiceUtil;
import com.lanvebex.enovia.dcl.DCLUtil;
import com.lanvebex.enovia.dcl.componentframework.AbstractService;
import com.lanvebex.enovia.dcl.service.ControlledDocumentService;
import com.lanvebex.enovia.dcl.service.EffectivityImplementationService;
import com.lanvebex.enovia.dcl.service.HistoryAuditTrailService;
import com.lanvebex.enovia.dcl.service.TrainingService;
import com.lanvebex.enovia.documentcommon.DCDocument;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeAction;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeOrder;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PolicyUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.List;
import matrix.util.StringList;

public class EffectivityImplementationServiceImpl extends AbstractService implements EffectivityImplementationService {

    @Override
    public MapList getAllImplementingOrganization(Context context, String strObjectId) throws DCLException {
        String strAttrOrgPhoneNumber = PropertyUtil.getSchemaProperty(context, "attribute_OrganizationPhoneNumber");
        String strAttrImplementationSummary = PropertyUtil.getSchemaProperty(context,
                "attribute_ImplementationSummary");
        String strAttrImplementationDate = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationDate");
        StringList objSelectList = new StringList(4);
        objSelectList.addElement(DomainConstants.SELECT_ID);
        objSelectList.addElement(DomainConstants.SELECT_NAME);
        objSelectList.addElement(DomainConstants.SELECT_TYPE);
        objSelectList.addElement(DomainObject.getAttributeSelect(strAttrOrgPhoneNumber));
        // Relationship Selectables
        StringList relSelectList = new StringList();
        relSelectList.addElement(DomainRelationship.getAttributeSelect(strAttrImplementationSummary));
        relSelectList.addElement(DomainRelationship.getAttributeSelect(strAttrImplementationDate));
        relSelectList.addElement("id[connection]");
        relSelectList.addElement("to.id[connection]");
        relSelectList.addElement("from.id[connection]");
        relSelectList.addElement("frommid.to.id");
        relSelectList.addElement("frommid.to.name");

        MapList mapImplementingOrgInfo = null;
        try {
            mapImplementingOrgInfo = DomainObject.newInstance(context, strObjectId).getRelatedObjects(context,
                    PropertyUtil.getSchemaProperty(context, "relationship_ImplementingOrganization"),
                    PropertyUtil.getSchemaProperty(context, "type_Organization"),
                    objSelectList,
                    relSelectList,
                    true,
                    false,
                    (short) 1,
                    null,
                    null,
                    0);
        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
        return mapImplementingOrgInfo;
    }

    @Override
    public void addImplementingOrganizations(Context context, String strObjectId, String[] arrayOrgId, Map packagedMap)
            throws DCLException {
        TrainingService objTraineeService = DCLServiceUtil.getTraineeService(context);

        int count = 0;
        Map mapConRelIds = null;
        String strOrgRelId = PropertyUtil.getSchemaProperty(context, "relationship_ImplementingOrganization");
        String strAttrNotificationsThreshold = PropertyUtil.getSchemaProperty(context,
                "attribute_ImplementationNotificationsThreshold");
        String strAttrNotificationEnabled = PropertyUtil.getSchemaProperty(context,
                "attribute_ImplementationNotificationsEnabled");

        if (UIUtil.isNullOrEmpty(strObjectId) || (arrayOrgId == null || arrayOrgId.length <= 0))
            return;

        try {
            mapConRelIds = DomainRelationship.connect(context, DomainObject.newInstance(context, strObjectId),
                    new RelationshipType(strOrgRelId), false, arrayOrgId);

            for (Iterator i = mapConRelIds.keySet().iterator(); i.hasNext();) {
                objTraineeService.grantAccesToTraineeAndImplOrg(context, strObjectId,
                        DomainObject.newInstance(context, arrayOrgId[count]).getInfo(context, DomainConstants.SELECT_ID));
                count++;
                String strOrgId = (String) i.next();
                String strRelId = (String) mapConRelIds.get(strOrgId);

                String strNotificationThreshold = (String) packagedMap.get(strOrgId);
                DomainRelationship.setAttributeValue(context,
                        strRelId,
                        strAttrNotificationEnabled,
                        (String) packagedMap.get(strOrgId + "NotificationEnabled"));
                DomainRelationship.setAttributeValue(context, strRelId, strAttrNotificationsThreshold, strNotificationThreshold);
            }
        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());

        }
    }

    @Override
    public int addImplementingOrganizationRep(Context context, String strOrgRelId, String strPersonId)
            throws DCLException {

        try {
            String strRelImpOrgHasRep = PropertyUtil.getSchemaProperty(context,
                    "relationship_ImplementingOrganizationRepresentative");
            String strStateRelease = PropertyUtil.getSchemaProperty(context, "policy",
                    PropertyUtil.getSchemaProperty(context, "policy_ControlledDocuments"),
                    "state_Released");

            DCLUtil.ensureNotEmpty(strOrgRelId, "strOrgRelId");
            DCLUtil.ensureNotEmpty(strPersonId, "strPersonId");

            StringList objSelectList = new StringList();
            objSelectList.add("frommid[" + strRelImpOrgHasRep + "].to.id");
            objSelectList.add("frommid[" + strRelImpOrgHasRep + "].id");
            objSelectList.add("frommid[" + strRelImpOrgHasRep + "].name");
            objSelectList.add("frommid[" + strRelImpOrgHasRep + "].to.name");
            objSelectList.add("from.id[connection]");
            objSelectList.add("from.name");
            objSelectList.add("to.id[connection]");
            objSelectList.add("to.current");

            Map<?, ?> map = (Map<?, ?>) DomainRelationship.getInfo(context, new String[] { strOrgRelId },
                    objSelectList).get(0);

            Object objExpersonId = map.get("frommid[" + strRelImpOrgHasRep + "].to.id");
            String strImplObjectId = (String) map.get("to.id[connection]");
            String strSubject = "";

            HistoryAuditTrailService objHistoryAuditService = DCLServiceUtil.getHistoryAuditTrailService(context);
            StringBuilder strHistory = new StringBuilder();
            String strActionType = "";

            if (map.get("to.current").toString().equals(strStateRelease)) {
                strSubject = "enoDocumentControl.Notification.AssignImplementationOrganizationRepresentative.Subject";
            }

            String strFromSubject = "enoDocumentControl.Notification.AssignImplementationOrganizationRepresentative.Subject";
            String strToBody = "enoDocumentControl.Notification.AssignImplementationOrganizationRepresentative.Body";

            if (null == objExpersonId) {
                DCLUtil.mqlCommand(context, "add connection $1 fromrel $2 to $3",
                        false,
                        PropertyUtil.getSchemaProperty(context,
                                "relationship_ImplementingOrganizationRepresentative"),
                        strOrgRelId, strPersonId);
                ContextUtil.commitTransaction(context);

                String strPersonName = DCLUtil.getInfo(context, strPersonId, DomainConstants.SELECT_NAME);

                strHistory.append("Implementing Organization Representative to Person ");
                strHistory.append(strPersonName);
                strHistory.append(" for Company ");
                strHistory.append(map.get("from.name"));

                strActionType = "Assigned Representative";

                objHistoryAuditService.customHistoryUpdation(context, strImplObjectId, "", strHistory.toString(),
                        strActionType);
                NotificationUtil objNotificationUtil = new NotificationUtil();
                objNotificationUtil.sendNotficationToUser(context, strImplObjectId, strPersonName,
                        strFromSubject,
                        strToBody, strSubject);

                return 1;
            } else {
                DomainObject objPerenson = DomainObject.newInstance(context, strPersonId);
                String strExPersenName = (String) map.get("frommid[" + strRelImpOrgHasRep + "].to.name");
                DomainRelationship.disconnect(context,
                        String.valueOf(map.get("frommid[" + strRelImpOrgHasRep + "].id")));

                strHistory.append("Implementing Organization Representative to Person ");
                strHistory.append(strExPersenName);
                strHistory.append(" from Company ");
                strHistory.append(map.get("from.name"));

                strActionType = "Removed Representative";
                objHistoryAuditService.customHistoryUpdation(context, strImplObjectId, "", strHistory.toString(),
                        strActionType);

                DCLUtil.mqlCommand(context, "add connection $1 fromrel $2 to $3",
                        false,
                        PropertyUtil.getSchemaProperty(context,
                                "relationship_ImplementingOrganizationRepresentative"),
                        strOrgRelId, strPersonId);

                String strPersonName = DCLUtil.getInfo(context, strPersonId, DomainConstants.SELECT_NAME);

                NotificationUtil objNotificationUtil = new NotificationUtil();
                objNotificationUtil.sendNotficationToUser(context, strImplObjectId, strPersonName,
                        strFromSubject,
                        strToBody, strSubject);

                ContextUtil.commitTransaction(context);

                strHistory.setLength(0);
                strHistory.append("Implementing Organization Representative to Person ");
                strHistory.append(objPerenson.getInfo(context, DomainConstants.SELECT_NAME));
                strHistory.append(" for Company ");
                strHistory.append(map.get("from.name"));

                strActionType = "Assigned Representative";

                objHistoryAuditService.customHistoryUpdation(context, strImplObjectId, "", strHistory.toString(),
                        strActionType);
                return 0;
            }

        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new DCLException(e.getLocalizedMessage());
        }

    }

    @Override
    public void removeImplementingOrganizations(Context context, String[] strArrayOrgRelIds) throws DCLException {

        try {
            TrainingService objTraineeService = DCLServiceUtil.getTraineeService(context);

            StringList strObjOrgIds = new StringList("from.name");
            strObjOrgIds.add("to.id[connection]");
            strObjOrgIds.add("from.id[connection]");

            MapList mapOrgInfo = null;
            if (null != strArrayOrgRelIds && strArrayOrgRelIds.length > 0) {
                ContextUtil.startTransaction(context, true);
                mapOrgInfo = DomainRelationship.getInfo(context, strArrayOrgRelIds, strObjOrgIds);

                for (int i = 0; i < mapOrgInfo.size(); i++) {
                    Map<?, ?> mapOrg = (Map<?, ?>) mapOrgInfo.get(i);
                    objTraineeService.removeAccesOfTraineeAndImplOrg(context, (String) mapOrg.get("to.id[connection]"),
                            (String) mapOrg.get("from.id[connection]"));
                }

                DomainRelationship.disconnect(context, strArrayOrgRelIds);
                ContextUtil.commitTransaction(context);
            }

        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new DCLException(e.getLocalizedMessage());
        }
    }

    @Override
    public void removeImplementingOrganizationRep(Context context, String strOrgId, String strObjId)
            throws DCLException {

        String strConId = "";
        String strDisconnectRelId = "";
        String strExPersenName = "";
        String strCompanyName = "";

        try {
            String strRelImpOrgHasRep = PropertyUtil.getSchemaProperty(context,
                    "relationship_ImplementingOrganizationRepresentative");

            StringBuilder sb = new StringBuilder();
            sb.append("from.id[connection]");
            sb.append("==");
            sb.append(strOrgId);
            StringList selectStmts = new StringList("id[connection]");
            selectStmts.addElement("from.id[connection]");
            selectStmts.addElement("from.name");
            selectStmts.add("frommid[" + strRelImpOrgHasRep + "].id");
            selectStmts.add("frommid[" + strRelImpOrgHasRep + "].to.name");

            DomainObject objPartsObj = DomainObject.newInstance(context, strObjId);

            MapList mapRel = objPartsObj.getRelatedObjects(context,
                    PropertyUtil.getSchemaProperty(context, "relationship_ImplementingOrganization"),
                    PropertyUtil.getSchemaProperty(context, "type_Organization"),
                    null,
                    selectStmts,
                    true,
                    false,
                    (short) 1,
                    null,
                    sb.toString(),
                    0);

            for (Iterator iterator = mapRel.iterator(); iterator.hasNext();) {
                Map map = (Map) iterator.next();
                strConId = (String) map.get("id[connection]");
                strCompanyName = (String) map.get("from.name");
                strDisconnectRelId = ((String) map.get("frommid[" + PropertyUtil.getSchemaProperty(context,
                        "relationship_ImplementingOrganizationRepresentative") + "].id"));
                strExPersenName = ((String) map.get("frommid[" + PropertyUtil.getSchemaProperty(context,
                        "relationship_ImplementingOrganizationRepresentative") + "].to.name"));

            }
            if (!UIUtil.isNullOrEmpty(strConId) && !UIUtil.isNullOrEmpty(strDisconnectRelId)) {
                ContextUtil.startTransaction(context, true);
                DomainRelationship.disconnect(context, strDisconnectRelId);
                ContextUtil.commitTransaction(context);

                HistoryAuditTrailService objHistoryAuditService = DCLServiceUtil.getHistoryAuditTrailService(context);
                StringBuilder strHistory = new StringBuilder();
                String strActionType = "Removed Representative";

                strHistory.append("Implementing Organization Representative to Person ");
                strHistory.append(strExPersenName);
                strHistory.append(" from Company ");
                strHistory.append(strCompanyName);

                objHistoryAuditService.customHistoryUpdation(context, strObjId, "", strHistory.toString(),
                        strActionType);
            }

        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new DCLException(e.getLocalizedMessage());
        }

    }

    @Override
    public MapList getMyImplementationDocuments(Context context, String strPendingFilterValue, String strActiveFilterValue)
            throws DCLException {
        DCLUtil.ensureNotEmpty(strPendingFilterValue, "strPendingFilterValue");
        DCLUtil.ensureNotEmpty(strActiveFilterValue, "strActiveFilterValue");

        MapList mapListMyImplDoc = null;
        StringList busSelects = null;
        HashSet hashSetObjIds = new HashSet();
        StringList strListConnectionId = new StringList();
        String strRrelId = null;
        String strTempObjId = null;
        String strTempCurrentState = null;

        String strAttrImplementationDate = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationDate");
        String strAttrImplementationState = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationState");

        try {
            StringList strAllowStateList = getAllowStateListForMyImplementations(context);
            String personObjectId = PersonUtil.getPersonObjectID(context);

            busSelects = new StringList(5);
            busSelects.addElement("to[" + PropertyUtil.getSchemaProperty(context,
                    "relationship_ImplementingOrganizationRepresentative") + "].fromrel.id");

            busSelects.addElement("to[" + PropertyUtil.getSchemaProperty(context,
                    "relationship_ImplementingOrganizationRepresentative") + "].fromrel.to.id");

            busSelects.addElement(
                    "to[" + PropertyUtil.getSchemaProperty(context,
                            "relationship_ImplementingOrganizationRepresentative")
                            + "].fromrel.to." + DomainConstants.SELECT_CURRENT);

            busSelects.addElement("to[" + PropertyUtil.getSchemaProperty(context,
                    "relationship_ImplementingOrganizationRepresentative") + "].fromrel.attribute["
                    + strAttrImplementationState + "]");

            busSelects.addElement("to[" + PropertyUtil.getSchemaProperty(context,
                    "relationship_ImplementingOrganizationRepresentative") + "].fromrel.attribute["
                    + strAttrImplementationDate + "]");

            BusinessObjectWithSelectList buslst = BusinessObject.getSelectBusinessObjectData(context,
                    new String[] { personObjectId },
                    busSelects);
            for (BusinessObjectWithSelectItr itrTemp = new BusinessObjectWithSelectItr(buslst); itrTemp.next();) {
                BusinessObjectWithSelect busWithSel = itrTemp.obj();

                StringList lstRelIds = busWithSel
                        .getSelectDataList("to[" + PropertyUtil.getSchemaProperty(context,
                                "relationship_ImplementingOrganizationRepresentative")
                                + "].fromrel.id");

                StringList lstImplDocIds = busWithSel
                        .getSelectDataList("to["
                                + PropertyUtil.getSchemaProperty(context,
                                        "relationship_ImplementingOrganizationRepresentative")
                                + "].fromrel.to.id");

                StringList lstImplDocState = busWithSel
                        .getSelectDataList("to["
                                + PropertyUtil.getSchemaProperty(context,
                                        "relationship_ImplementingOrganizationRepresentative")
                                + "].fromrel.to." + DomainConstants.SELECT_CURRENT);

                StringList lstImplState = busWithSel
                        .getSelectDataList("to[" + PropertyUtil.getSchemaProperty(context,
                                "relationship_ImplementingOrganizationRepresentative")
                                + "].fromrel.attribute[" + strAttrImplementationState + "]");

                StringList lstImplDate = busWithSel
                        .getSelectDataList("to[" + PropertyUtil.getSchemaProperty(context,
                                "relationship_ImplementingOrganizationRepresentative")
                                + "].fromrel.attribute[" + strAttrImplementationDate + "]");

                if (null != lstRelIds && lstRelIds.size() > 0) {
                    for (int i = 0; i < lstImplDocIds.size(); i++) {
                        strTempObjId = (String) lstImplDocIds.get(i);
                        strRrelId = (String) lstRelIds.get(i);
                        strTempCurrentState = (String) lstImplDocState.get(i);
                        String strImplState = (String) lstImplState.get(i);
                        String strImplDate = (String) lstImplDate.get(i);
                        if (null != strAllowStateList && strAllowStateList.contains(strTempCurrentState) &&
                                (("Active".equals(strActiveFilterValue) && "Active".equals(strImplState))
                                        || ("Inactive".equals(strActiveFilterValue)
                                                && "Inactive".equals(strImplState)))
                                &&
                                (("Pending".equals(strPendingFilterValue) && UIUtil.isNullOrEmpty(strImplDate)) ||
                                        ("Implemented".equals(strPendingFilterValue) &&
                                                !UIUtil.isNullOrEmpty(strImplDate)))

                        ) {
                            hashSetObjIds.add(strTempObjId);
                            strListConnectionId.addElement(strRrelId);
                        }
                    }
                }
            }

            String strListObjId[] = (String[]) hashSetObjIds.toArray(new String[hashSetObjIds.size()]);

            // Send only the valid related implementing organization
            mapListMyImplDoc = getDocumentsList(context, strListObjId, strListConnectionId);
        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
        return mapListMyImplDoc;
    }

    @Override
    public MapList getAllImplementationDocuments(Context context, String strPendingFilterValue, String strActiveFilterValue)
            throws DCLException {
        MapList mapListImplementatioInfo = null;
        HashSet hashSetObjIds = new HashSet();
        String[] strMemberOrgId = null;
        StringList strListConnectionId = new StringList();

        StringList busSelects = null;
        BusinessObjectWithSelectList buslst = null;
        String strTempObjId = null;
        String strTempCurrentState = null;
        String strRrelId = null;
        String strAttrImplementationDate = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationDate");
        String strAttrImplementationState = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationState");

        busSelects = new StringList(4);
        busSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context,
                "relationship_ImplementingOrganization") + "].id");

        busSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context,
                "relationship_ImplementingOrganization") + "].to.id");
        busSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context,
                "relationship_ImplementingOrganization") + "].to."
                + DomainConstants.SELECT_CURRENT);

        busSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context,
                "relationship_ImplementingOrganization") + "].attribute["
                + strAttrImplementationDate + "]");

        busSelects.addElement("from[" + PropertyUtil.getSchemaProperty(context,
                "relationship_ImplementingOrganization") + "].attribute["
                + strAttrImplementationState + "]");
        try {

            DCLUtil.ensureNotNull(strPendingFilterValue, "strPendingFilterValue");
            DCLUtil.ensureNotNull(strActiveFilterValue, "strActiveFilterValue");

            DCLUtil.ensureNotEmpty(strPendingFilterValue, "strPendingFilterValue");
            DCLUtil.ensureNotEmpty(strActiveFilterValue, "strActiveFilterValue");

            StringList strAllowStateList = getAllowStateListForMyImplementations(context);

            strMemberOrgId = PersonUtil.getMemberOrganizations(context);

            buslst = BusinessObject.getSelectBusinessObjectData(context,
                    strMemberOrgId,
                    busSelects);

            for (BusinessObjectWithSelectItr itrTemp = new BusinessObjectWithSelectItr(buslst); itrTemp.next();) {
                BusinessObjectWithSelect busWithSel = itrTemp.obj();

                StringList lstRelIds = busWithSel
                        .getSelectDataList("from["
                                + PropertyUtil.getSchemaProperty(context,
                                        "relationship_ImplementingOrganization")
                                + "].id");

                StringList lstImplDocIds = busWithSel
                        .getSelectDataList("from["
                                + PropertyUtil.getSchemaProperty(context,
                                        "relationship_ImplementingOrganization")
                                + "].to.id");

                StringList lstImplDocState = busWithSel
                        .getSelectDataList("from["
                                + PropertyUtil.getSchemaProperty(context,
                                        "relationship_ImplementingOrganization")
                                + "].to." + DomainConstants.SELECT_CURRENT);

                StringList lstImplDate = busWithSel
                        .getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context,
                                "relationship_ImplementingOrganization")
                                + "].attribute[" + strAttrImplementationDate + "]");

                StringList lstImplActive = busWithSel
                        .getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context,
                                "relationship_ImplementingOrganization")
                                + "].attribute[" + strAttrImplementationState + "]");

                if (null != lstRelIds && lstRelIds.size() > 0) {
                    for (int i = 0; i < lstImplDocIds.size(); i++) {
                        strRrelId = (String) lstRelIds.get(i);
                        strTempObjId = (String) lstImplDocIds.get(i);
                        strTempCurrentState = (String) lstImplDocState.get(i);
                        String strImplDate = (String) lstImplDate.get(i);
                        String strImplState = (String) lstImplActive.get(i);

                        if (null != strAllowStateList && strAllowStateList.contains(strTempCurrentState)
                                &&
                                (("Active".equals(strActiveFilterValue) && "Active".equals(strImplState))
                                        || ("Inactive".equals(strActiveFilterValue)
                                                && "Inactive".equals(strImplState)))
                                &&
                                (("Pending".equalsIgnoreCase(strPendingFilterValue) && UIUtil.isNullOrEmpty(strImplDate)) ||
                                        ("Implemented".equalsIgnoreCase(strPendingFilterValue)
                                                && !UIUtil.isNullOrEmpty(strImplDate)))

                        ) {
                            hashSetObjIds.add(strTempObjId);
                            strListConnectionId.addElement(strRrelId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }

        // Send only the valid related implementing organization
        String strListObjId[] = (String[]) hashSetObjIds.toArray(new String[hashSetObjIds.size()]);
        mapListImplementatioInfo = getDocumentsList(context, strListObjId, strListConnectionId);
        return mapListImplementatioInfo;
    }

    private StringList getAllowStateListForMyImplementations(Context context) throws DCLException {
        String strStates;
        StringList strAllowStateList;
        StringList states;
        StringList strStateNamelist;

        strStates = "";
        strAllowStateList = new StringList();
        states = null;
        strStateNamelist = null;

        try {
            strStates = EnoviaResourceBundle.getProperty(context,
                    "enoDocumentControl.MyImplementation.Allowable.States");

            if (!UIUtil.isNullOrEmpty(strStates)) {
                states = FrameworkUtil.split(strStates, ",");

                for (int i = 0; i < states.size(); i++) {
                    strStateNamelist = FrameworkUtil.split((String) states.get(i), ":");
                    strAllowStateList.addElement(
                            DCLUtil.getStateName(context, (String) strStateNamelist.get(0), (String) strStateNamelist.get(1)));
                }
            }

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
        return strAllowStateList;
    }

    private MapList getDocumentsList(Context context, String[] strObjectIds, StringList connectionID)
            throws DCLException {
        MapList mapObjectDetails = new MapList();
        String strAttEffectiveDate = PropertyUtil.getSchemaProperty(context, "attribute_EffectiveDate");
        String strTypeChangeOrder = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
        String strAttEffectivityOption = PropertyUtil.getSchemaProperty(context, "attribute_EffectivityOption");
        String strRelImplementedItem = PropertyUtil.getSchemaProperty(context, "relationship_ImplementedItem");
        String strRelChangeAffectedItem = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAffectedItem");
        String strRelChangeAction = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
        String strAttImplementationDate = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationDate");

        StringList objSelect = null;
        BusinessObjectWithSelectList busSelectList = null;
        BusinessObjectWithSelect busWithSel = null;
        StringList lstImplDocIds = null;
        String strConnectionID = "";

        try {
            ControlledDocumentService objControllerDocumentService = DCLServiceUtil.getControlledDocumentService(context);

            objSelect = new StringList(6);
            objSelect.addElement(DomainConstants.SELECT_ID);
            objSelect.addElement(DomainConstants.SELECT_TYPE);
            objSelect.addElement(DomainConstants.SELECT_NAME);
            objSelect.addElement(DomainConstants.SELECT_REVISION);
            objSelect.addElement(DomainConstants.SELECT_CURRENT);
            objSelect.addElement(DomainObject.getAttributeSelect(strAttEffectiveDate));
            objSelect.addElement(
                    "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ImplementingOrganization")
                            + "].id");

            objSelect.addElement(
                    "to[" + strRelChangeAffectedItem
                            + "].from.to[" + strRelChangeAction + "].from.id");

            objSelect.addElement(
                    "to[" + strRelChangeAffectedItem
                            + "].from.to[" + strRelChangeAction + "].from.type");

            objSelect.addElement(
                    "to[" + strRelChangeAffectedItem
                            + "].from.to[" + strRelChangeAction + "].from.name");

            objSelect.addElement(
                    "to[" + strRelChangeAffectedItem + "].from.to[" + strRelChangeAction + "].from.attribute["
                            + strAttEffectivityOption + "]");

            objSelect.addElement(
                    "to[" + strRelImplementedItem + "].from.to[" + strRelChangeAction + "].from.attribute["
                            + strAttEffectivityOption + "]");
            objSelect.addElement(
                    "to[" + strRelImplementedItem + "].from.to[" + strRelChangeAction + "].from.type");

            objSelect.addElement(
                    "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ImplementingOrganization")
                            + "].attribute[" + strAttImplementationDate + "].value");

            objSelect.addAll((List) DCDocument.getDocumentSelectables(context));

            busSelectList = BusinessObject.getSelectBusinessObjectData(context, strObjectIds, objSelect);

            java.util.List caAllConnection;
            for (BusinessObjectWithSelectItr itrTemp = new BusinessObjectWithSelectItr(busSelectList); itrTemp.next();) {
                busWithSel = itrTemp.obj();
                lstImplDocIds = busWithSel.getSelectDataList(DomainConstants.SELECT_ID);

                StringList lstImplementingOrgRelId = busWithSel
                        .getSelectDataList("to["
                                + PropertyUtil.getSchemaProperty(context,
                                        "relationship_ImplementingOrganization")
                                + "].id");

                for (int i = 0; i < lstImplementingOrgRelId.size(); i++) {
                    strConnectionID = (String) lstImplementingOrgRelId.get(i);
                    if (connectionID.contains(strConnectionID)) {

                        Map objTempMap = new HashMap();
                        for (Iterator itr = objSelect.iterator(); itr.hasNext();) {
                            String strSelectable = (String) itr.next();
                            String strSelectValue = busWithSel.getSelectData(strSelectable);
                            if (strSelectValue != null) {
                                objTempMap.put(strSelectable, strSelectValue);
                            }
                        }

                        // the document has a single id, whatever the number of implementing organizations
                        caAllConnection = objControllerDocumentService.getConnectedCO(context,
                                ((String) lstImplDocIds.get(0)).toString(), true, true);
                        for (Iterator iterator = caAllConnection.iterator(); iterator.hasNext();) {
                            Map<?, ?> caMap = (Map<?, ?>) iterator.next();
                            if (strTypeChangeOrder.equalsIgnoreCase(caMap.get(DomainConstants.SELECT_TYPE).toString())) {
                                objTempMap.put(strAttEffectivityOption,
                                        caMap.get(DomainObject.getAttributeSelect(strAttEffectivityOption)));
                            }
                        }

                        // added the id[connection]
                        objTempMap.put("id[connection]", strConnectionID);
                        mapObjectDetails.add(objTempMap);
                    }
                }
            }

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
        return mapObjectDetails;
    }

    @Override
    public String calculateEffectiveDate(Context context, int iNoOfDays) throws DCLException {
        SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getInputDateFormat(), Locale.ENGLISH);

        Date objDateTimeStamp = new Date();
        objDateTimeStamp = eMatrixDateFormat.getJavaDate(sdf.format(objDateTimeStamp).substring(0, 10));
        Long longCurrentTime = objDateTimeStamp.getTime();
        // milliseconds in one day
        Long longIsEffectiveDays = Integer.valueOf(iNoOfDays).longValue() * 86400000L;
        objDateTimeStamp.setTime(Long.valueOf(longCurrentTime.longValue() + longIsEffectiveDays.longValue()));

        return sdf.format(DCLUtil.cleanTime(objDateTimeStamp));
    }

    @Override
    public int getDefaultImplementationPeriod(Context context, String strObjectType, String strOganizationName)
            throws DCLException {
        int iImplementationPeriod = 0;
        strObjectType = strObjectType.replaceAll(" ", "_");
        strOganizationName = strOganizationName.replaceAll(" ", "_");
        StringBuilder sbKey = new StringBuilder();
        sbKey.append(strObjectType);
        sbKey.append(".");
        sbKey.append(strOganizationName);
        sbKey.append(".ImplementationPeriod");

        String strImplementationCount = "";
        String strErrorMsg = "";
        try {
            strImplementationCount = EnoviaResourceBundle.getProperty(context, sbKey.toString());

        } catch (FrameworkException e) {
            try {
                strImplementationCount = EnoviaResourceBundle.getProperty(context,
                        "CONTROLLED_DOCUMENTS.ImplementationPeriod");

            } catch (FrameworkException e1) {
                strErrorMsg = EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource",
                        context.getLocale(), "enoDocumentControl.Error.Msg.NoImplementationperiod");
                throw new DCLException(strErrorMsg);
            }
        }

        iImplementationPeriod = Integer.parseInt(strImplementationCount);
        return iImplementationPeriod;
    }

    @Override
    public void setEffectiveDateOnDocument(Context context, String strObjId) throws DCLException {

        if (UIUtil.isNullOrEmpty(strObjId)) {
            throw new NullPointerException();
        }

        String strEffectiveDate = "";
        int iPeriodValue = 0;
        Map tempMap = null;

        DomainObject objDomianObj;

        int iFlag = 2;
        StringList strConnectedDocumentList = null;

        String strTypeControlledDocuments = PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS");

        StringBuilder sbKindOfType = new StringBuilder();
        sbKindOfType.append("type.kindof[");
        sbKindOfType.append(strTypeControlledDocuments);
        sbKindOfType.append("]");

        StringBuilder sbAtriImplementationPeriodOption = new StringBuilder(DomainObject.getAttributeSelect(
                PropertyUtil.getSchemaProperty(context, "attribute_ImplementationPeriodOption")));
        StringBuilder sbSelAtriImplementationPeriodValue = new StringBuilder(DomainObject.getAttributeSelect(
                PropertyUtil.getSchemaProperty(context, "attribute_ImplementationPeriod")));
        StringBuilder sbSelAtriImplementationDate = new StringBuilder(DomainObject.getAttributeSelect(
                PropertyUtil.getSchemaProperty(context, "attribute_ImplementationDate")));

        StringList objSelectStringList = new StringList(sbAtriImplementationPeriodOption.toString());

        objSelectStringList.addElement(sbSelAtriImplementationPeriodValue.toString());
        objSelectStringList.addElement(sbSelAtriImplementationDate.toString());
        objSelectStringList.add(DomainConstants.SELECT_ID);
        objSelectStringList.add(DomainConstants.SELECT_OWNER);
        objSelectStringList.add(DomainConstants.SELECT_TYPE);
        objSelectStringList.add(DomainConstants.SELECT_ORGANIZATION);

        try {

            objDomianObj = DomainObject.newInstance(context, strObjId);
            Map objDocDeails = objDomianObj.getInfo(context, objSelectStringList);

            Map ObjConnectedDocuument = ChangeUtil.getChangeObjectsInProposed(context, objSelectStringList, new String[]{strObjId}, iFlag);
            Map ObjConnectedDocuumentRealize = ChangeUtil.getChangeObjectsInRealized(context, objSelectStringList, new String[]{strObjId}, iFlag);

            Map objChangeOrderDetails = null;
            if (!((java.util.List) ObjConnectedDocuument.get(strObjId)).isEmpty()) {
                objChangeOrderDetails = (Map) ((java.util.List) ObjConnectedDocuument.get(strObjId)).get(0);

                if (((java.util.List) ObjConnectedDocuument.get(strObjId)).size() > 1) {
                    tempMap = (Map) ((java.util.List) ObjConnectedDocuument.get(strObjId)).get(1);
                }
            } else if (!((java.util.List) ObjConnectedDocuumentRealize.get(strObjId)).isEmpty()) {
                objChangeOrderDetails = (Map) ((java.util.List) ObjConnectedDocuumentRealize.get(strObjId)).get(0);

                if (((java.util.List) ObjConnectedDocuumentRealize.get(strObjId)).size() > 1) {
                    tempMap = (Map) ((java.util.List) ObjConnectedDocuumentRealize.get(strObjId)).get(1);
                }
            }
            String strOwner;
            if (tempMap != null && tempMap.size() > 0) {
                strOwner = tempMap.get("owner").toString();
            }
            else {
                strOwner = context.getUser();
            }

            String strReasonImplement = objDocDeails.get(sbAtriImplementationPeriodOption.toString()).toString();

            if ("Specify Implementation Period".equalsIgnoreCase(strReasonImplement)) {
                iPeriodValue = Integer.parseInt(objDocDeails.get(sbSelAtriImplementationPeriodValue.toString()).toString());
            } else if ("Specify Implementation Date".equalsIgnoreCase(strReasonImplement)) {
                strEffectiveDate = objDocDeails.get(sbSelAtriImplementationDate.toString()).toString();
            } else {
                iPeriodValue = getDefaultImplementationPeriod(context, (String) objDocDeails.get(DomainConstants.SELECT_TYPE), (String) objDocDeails.get(DomainConstants.SELECT_ORGANIZATION));
            }

            if (UIUtil.isNullOrEmpty(strEffectiveDate)) {
                strEffectiveDate = calculateEffectiveDate(context, iPeriodValue);
            }

            objDomianObj.setAttributeValue(context,
                    PropertyUtil.getSchemaProperty(context, "attribute_EffectiveDate"),
                    strEffectiveDate);

            strConnectedDocumentList = new StringList();
            strConnectedDocumentList.add(strObjId);
            sendNotificationToDocCenterAdmin(context, strConnectedDocumentList, strOwner);

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }

    @Override
    public boolean checkDocumentIsEffective(Context context, String strDocId) throws DCLException {
        try {
            String strChangeOrderType = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");

            String strEffectivityOption = PropertyUtil.getSchemaProperty(context, "attribute_EffectivityOption");
            String strEffectiveDate = "";

            DomainObject objDocument = DomainObject.newInstance(context, strDocId);
            Date objCurrentDateTime = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
            String strCurrentDate = sdf.format(objCurrentDateTime);

            String strAttributeEffectvieDate = PropertyUtil.getSchemaProperty(context, "attribute_EffectiveDate");
            ControlledDocumentService controlledDocService = DCLServiceUtil.getControlledDocumentService(context);
            java.util.List caList = controlledDocService.getConnectedCO(context, strDocId, true, true);
            String strEffetiveOption = "";
            for (Iterator i = caList.iterator(); i.hasNext();) {
                Map caMap = (Map) i.next();
                if (caMap.get(DomainConstants.SELECT_TYPE).toString().equalsIgnoreCase(strChangeOrderType)) {
                    strEffetiveOption = (String) caMap.get(DomainObject.getAttributeSelect(strEffectivityOption));
                    break;
                }
            }

            strEffectiveDate = (String) objDocument.getAttributeValue(context, strAttributeEffectvieDate);
            if (!UIUtil.isNullOrEmpty(strEffectiveDate)) {

                if ("Effective By Date".equalsIgnoreCase(strEffetiveOption)) {
                    return true;
                } else {
                    return true;
                }
            }
        } catch (FrameworkException e) {
            throw new DCLException(e.getLocalizedMessage());
        }

        return false;
    }

    @Override
    public void completeImplementation(Context context, String strImplementationDate,
            String strImplementationSummary,
            String strImplementingObjectId, String strConnectedId) throws DCLException {

        updateImplementationDate(context, strImplementationDate, strImplementingObjectId, strConnectedId);
        updateImplementingOrganizationSummary(context, strConnectedId, strImplementationSummary);

        HistoryAuditTrailService objHistoryAuditService = DCLServiceUtil.getHistoryAuditTrailService(context);
        StringBuilder strHistory = new StringBuilder();
        String strActionType = "Complete Implementation";

        strHistory.append(strImplementationSummary);
        strHistory.append(". ");
        strHistory.append("Implementation completed with the sign-off by user  ");
        strHistory.append(context.getUser());

        objHistoryAuditService.customHistoryUpdation(context, strImplementingObjectId, "Implementation Summary",
                strHistory.toString(), strActionType);

    }

    private void updateImplementationDate(Context context, String strImplementationDate, String strImplementingObjectId,
            String strConnectedId)
            throws DCLException {

        String strAttImplementationDate = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationDate");

        try {
            if (!UIUtil.isNullOrEmpty(strImplementationDate) && !UIUtil.isNullOrEmpty(strImplementingObjectId)
                    && !UIUtil.isNullOrEmpty(strConnectedId)) {
                DomainRelationship.setAttributeValue(context, strConnectedId, strAttImplementationDate,
                        strImplementationDate);
            }

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }

    private void updateImplementingOrganizationSummary(Context context, String strConnectedId,
            String strImplementationSummary) throws DCLException {

        String strAttrImplementationSummary = PropertyUtil.getSchemaProperty(context,
                "attribute_ImplementationSummary");

        try {
            DomainRelationship.setAttributeValue(context, strConnectedId, strAttrImplementationSummary,
                    strImplementationSummary);
        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }

    @Override
    public void activateDeactivateForImplementation(Context context, String strConnectedIds, boolean blnActiveDactive)
            throws DCLException {
        String strAttImplementationStatus = PropertyUtil.getSchemaProperty(context,
                "attribute_ImplementationState");

        try {
            if (blnActiveDactive) {
                DomainRelationship.setAttributeValue(context, strConnectedIds, strAttImplementationStatus, "Active");
            } else {
                DomainRelationship.setAttributeValue(context, strConnectedIds, strAttImplementationStatus, "Inactive");
            }

        } catch (FrameworkException e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }

    @Override
    public void notifyOrganizationRepresentative(Context context, String StrCaId) throws DCLException {
        try {
            if (UIUtil.isNullOrEmpty(StrCaId))
                throw new NullPointerException();

            String strRelChangeAction = "";
            String strRelChangeAffectedItem = "";
            String strRelImplementedItem = "";
            String strSubject = "";
            StringBuilder strAssignedTasksDetailsContent = new StringBuilder();

            String strChangeId = getConnectedCOForCA(context, StrCaId);

            if (UIUtil.isNullOrEmpty(strChangeId))
                strChangeId = StrCaId;

            if (isLastCAInWorkPromote(context, strChangeId, StrCaId)) {

                strRelChangeAction = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
                strRelChangeAffectedItem = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAffectedItem");
                strRelImplementedItem = PropertyUtil.getSchemaProperty(context, "relationship_ImplementedItem");
                strSubject = EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource",
                        context.getLocale(), "enoDocumentControl.Subject.Msg.DocumentHasApproved");
                String strStateApproved = PropertyUtil.getSchemaProperty(context, "policy",
                        PropertyUtil.getSchemaProperty(context, "policy_ControlledDocuments"),
                        "state_Approved");

                strAssignedTasksDetailsContent.append(EnoviaResourceBundle.getProperty(context,
                        "enoDocumentControlStringResource",
                        context.getLocale(), "enoDocumentControl.Content.Msg.DocumentHasApproved"));

                MapList mapRelTask = null;

                mapRelTask = getControlledDocumentForConnectedCO(context, strChangeId);

                StringList strPropelDoc = new StringList();
                StringList strPropelDocState = new StringList();
                StringList strPropelDocType = new StringList();
                if (mapRelTask != null && mapRelTask.size() > 0) {
                    for (int i = 0; i < mapRelTask.size(); i++) {
                        Map mapTemp = (Map) mapRelTask.get(i);
                        String strTempObjId = ((String) ((StringList) mapTemp.get(DomainConstants.SELECT_ID)).get(0)).toString();
                        String strTempObjState = ((String) ((StringList) mapTemp.get(DomainConstants.SELECT_CURRENT)).get(0)).toString();
                        String strTempObjType = ((String) ((StringList) mapTemp.get(DomainConstants.SELECT_TYPE)).get(0)).toString();
                        strPropelDoc.add(strTempObjId);
                        strPropelDocState.add(strTempObjState);
                        strPropelDocType.add(strTempObjType);
                    }
                }

                StringList strUndeleteList = new StringList();
                for (int i = 0; i < strPropelDocType.size(); i++) {

                    if (!((String) strPropelDocType.get(i))
                            .equals(PropertyUtil.getSchemaProperty(context, "type_QualitySystemDocument"))
                            && !((String) strPropelDocState.get(i)).equals(strStateApproved)) {
                        strUndeleteList.add(strPropelDoc.get(i));
                    }
                }

                strPropelDoc.removeAll(strUndeleteList);

                String[] arrayObjIds = new String[strPropelDoc.size()];

                for (int i = 0; i < strPropelDoc.size(); i++) {
                    arrayObjIds[i] = ((String) strPropelDoc.get(i)).toString();
                }

                StringList strImplOrgRepresetativeId = new StringList();
                StringList strToList = new StringList();

                StringBuilder sbRel = new StringBuilder();
                sbRel.append("to[");
                sbRel.append(PropertyUtil.getSchemaProperty(context, "relationship_ImplementingOrganization"));
                sbRel.append("].frommid[");
                sbRel.append(PropertyUtil.getSchemaProperty(context, "relationship_ImplementingOrganizationRepresentative"));
                sbRel.append("].to.");
                sbRel.append(DomainConstants.SELECT_NAME);

                StringList lstobjSelect = new StringList(DomainConstants.SELECT_ID);
                DomainObject.MULTI_VALUE_LIST.add(sbRel.toString());
                lstobjSelect.addElement(sbRel.toString());

                MapList bolbolList = DomainObject.getInfo(context, arrayObjIds, lstobjSelect);
                DomainObject.MULTI_VALUE_LIST.remove(sbRel.toString());

                strImplOrgRepresetativeId = null;
                for (Iterator itr = bolbolList.iterator(); itr.hasNext();) {
                    Map objectMap = (Map) itr.next();
                    strImplOrgRepresetativeId = (StringList) objectMap.get(sbRel.toString());

                    if (null != strImplOrgRepresetativeId) {
                        for (int i = 0; i < strImplOrgRepresetativeId.size(); i++) {
                            String sTempRep = (String) strImplOrgRepresetativeId.get(i);
                            if (!UIUtil.isNullOrEmpty((String) strImplOrgRepresetativeId.get(i))
                                    && !strToList.contains(sTempRep))
                            {
                                strToList.addElement(sTempRep);

                            }

                        }

                        String strProjectId = (String) objectMap.get(DomainConstants.SELECT_ID);
                        MailUtil.sendMessage(context, strToList, null, null, strSubject.toString(),
                                strAssignedTasksDetailsContent.toString(),
                                new StringList(strProjectId));

                    }
                    strToList.removeAllElements();

                }
            }

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }

    private String getConnectedCOForCA(Context context, String strObjectId) throws DCLException {
        try {
            String strRelChangeAction = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
            String strCOType = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");

            DomainObject objDomObj = DomainObject.newInstance(context, strObjectId);

            String strChangeId = "";

            if (!objDomObj.isKindOf(context, strCOType)) {

                StringList objSelect = new StringList();
                objSelect.add("to[" + strRelChangeAction + "].from.id");
                objSelect.add("to[" + strRelChangeAction + "].from.type");

                Map<?, ?> objChangeOrderId = ((Map<?, ?>) DomainObject.getInfo(context, new String[] { strObjectId }, objSelect).get(0));
                StringList busChangeId = null;
                String strEachType = (String) objChangeOrderId.get("to[" + strRelChangeAction + "].from.type");
                if (UIUtil.isNotNullAndNotEmpty(strEachType) && strEachType.contains(strCOType)) {
                    StringList busTypeList = FrameworkUtil.split(strEachType, "\007");
                    int iPosition = busTypeList.indexOf(strCOType);
                    busChangeId = FrameworkUtil.split(
                            (String) objChangeOrderId.get("to[" + strRelChangeAction + "].from.id"),
                            "\007");

                    strChangeId = (String) busChangeId.get(iPosition);

                }
            } else {
                strChangeId = strObjectId;
            }
            return strChangeId;
        } catch (FrameworkException e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }

    @Override
    public Map<String, String> getImplementingOrgRelAttributes(Context context, String strConnectionId) throws DCLException {

        Map mapRelAttr = null;

        String strAttImplementationDate = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationDate");
        String strAttImplementationSummary = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationSummary");

        StringList relSelect = new StringList(1);
        relSelect.addElement(DomainObject.getAttributeSelect(strAttImplementationDate));
        relSelect.addElement(DomainObject.getAttributeSelect(strAttImplementationSummary));

        try {
            MapList mapObjAttr = DomainRelationship.getInfo(context, new String[] { strConnectionId }, relSelect);

            Iterator<?> iteratorATT = mapObjAttr.iterator();
            while (iteratorATT.hasNext()) {
                mapRelAttr = (Map) iteratorATT.next();
            }

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }

        return mapRelAttr;
    }

    @Override
    public StringList checkCOEffectivityAttributes(Context context, String strCoId) throws DCLException {
        StringList strAttributesList = new StringList();
        try {
            if (UIUtil.isNullOrEmpty(strCoId))
                throw new NullPointerException();

            Map objAttributeMap = DomainObject.newInstance(context, strCoId).getAttributeMap(context);

            String strAtriEffectivityOption = PropertyUtil.getSchemaProperty(context, "attribute_EffectivityOption");
            String strAtriImplementationPeriodOption = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationPeriodOption");
            String strAtriImplementationPeriodValue = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationPeriod");
            String strAtriImplementationDate = PropertyUtil.getSchemaProperty(context, "attribute_ImplementationDate");
            String strReasonforChangeOption = PropertyUtil.getSchemaProperty(context, "attribute_ReasonforChange");

            StringList EffectivityAttributes = new StringList(strAtriEffectivityOption);
            EffectivityAttributes.addElement(strAtriImplementationPeriodOption);
            EffectivityAttributes.addElement(strAtriImplementationPeriodValue);
            EffectivityAttributes.addElement(strAtriImplementationDate);
            EffectivityAttributes.addElement(strReasonforChangeOption);

            for (int iTemp = 0; iTemp < EffectivityAttributes.size(); iTemp++) {
                if (!objAttributeMap.containsKey(EffectivityAttributes.get(iTemp))) {
                    strAttributesList.addElement(((String) EffectivityAttributes.get(iTemp)).toString());
                }
            }

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }

        return strAttributesList;
    }

    @Override
    public boolean isEffectivityTypeOptionAvailable(Context context, String StrCaId) throws DCLException {
        try {
            if (UIUtil.isNullOrEmpty(StrCaId))
                throw new NullPointerException();

            String strChangeId = getConnectedCOForCA(context, StrCaId);

            boolean isEffectivityOption = true;

            if (isLastCAInWorkPromote(context, strChangeId, StrCaId)) {

                String strAtriEffectivityOption = "";
                String strImplementationPeriodOption = "";
                StringList bolList = new StringList("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_EffectivityOption") + "]");
                bolList.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ImplementationPeriodOption") + "]");

                BusinessObjectWithSelectList buslst = BusinessObject.getSelectBusinessObjectData(context,
                        new String[] { strChangeId },
                        bolList);

                for (BusinessObjectWithSelectItr itrTemp = new BusinessObjectWithSelectItr(buslst); itrTemp.next();) {
                    BusinessObjectWithSelect busWithSel = itrTemp.obj();
                    strAtriEffectivityOption = busWithSel
                            .getSelectData("attribute["
                                    + PropertyUtil.getSchemaProperty(context, "attribute_EffectivityOption")
                                    + "]");

                    strImplementationPeriodOption = busWithSel
                            .getSelectData("attribute[" + PropertyUtil.getSchemaProperty(context,
                                    "attribute_ImplementationPeriodOption") + "]");

                }

                ControlledDocumentService objControlledService = DCLServiceUtil.getControlledDocumentService(context);

                ChangeOrder objChangeOrder = new ChangeOrder(strChangeId);
                MapList mapChangeactionComplete = objChangeOrder.getAffectedChangeActions(context);
                String strControlledDocumentType = PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS");

                StringBuilder sbKindOfType = new StringBuilder();
                sbKindOfType.append("type.kindof[");
                sbKindOfType.append(strControlledDocumentType);
                sbKindOfType.append("]");

                StringList strlstEffCheck = new StringList();

                for (Iterator iterator = mapChangeactionComplete.iterator(); iterator.hasNext();) {
                    Map<?, ?> tempMap = (Map) iterator.next();
                    String strChangeactionId = (String) tempMap.get(DomainConstants.SELECT_ID);

                    StringList lstDocumentDetails = new StringList(DomainConstants.SELECT_ID);
                    lstDocumentDetails.add(sbKindOfType.toString());

                    java.util.List mapProposedlistDocs = objControlledService.getProposedFromChangeAction(context,
                            strChangeactionId, lstDocumentDetails);

                    for (Iterator itr = mapProposedlistDocs.iterator(); itr.hasNext();) {
                        Map<?, ?> mapItr = (Map<?, ?>) itr.next();

                        String objValueCheck = ((java.util.List) mapItr.get(sbKindOfType.toString())).get(0)
                                .toString();

                        strlstEffCheck.add(objValueCheck);

                    }

                    java.util.List mapRealizedlistDocs = objControlledService.getRealizedFromChangeAction(context, StrCaId, lstDocumentDetails);

                    for (Iterator itr = mapRealizedlistDocs.iterator(); itr.hasNext();) {
                        Map mapItr = (Map) itr.next();

                        String objValueCheck = ((java.util.List) mapItr.get(sbKindOfType.toString())).get(0)
                                .toString();

                        strlstEffCheck.add(objValueCheck);

                    }
                }
                for (int i = 0; i < strlstEffCheck.size(); i++) {
                    String strControlledDocument = (String) strlstEffCheck.get(i);

                    if ("true".equalsIgnoreCase(strControlledDocument)) {
                        if (!UIUtil.isNullOrEmpty(strAtriEffectivityOption) && !UIUtil.isNullOrEmpty(strImplementationPeriodOption))
                        {
                            return isEffectivityOption;
                        }
                        else {
                            return false;
                        }
                    }
                }

            }
            return isEffectivityOption;

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }

    }

    @Override
    public boolean isEffectiveDateElapsed(Context context, String StrCaId) throws DCLException {
        try {
            if (UIUtil.isNullOrEmpty(StrCaId))
                throw new NullPointerException();

            boolean isEffictiveDateElapsed = false;
            String strChangeId = getConnectedCOForCA(context, StrCaId);

            if (isLastCAInWorkPromote(context, strChangeId, StrCaId)) {

                String strDate = (String) DomainObject.newInstance(context, strChangeId).getAttributeMap(context).get(PropertyUtil.getSchemaProperty(context,
                        "attribute_ImplementationDate"));

                if (!UIUtil.isNullOrEmpty(strDate)) {
                    int iresult = DCLServiceUtil.getDCLLifecycleService(context).getEffectiveDateDifference(context, strDate);
                    if (iresult < 0) {
                        isEffictiveDateElapsed = true;

                    }
                }
            }

            return isEffictiveDateElapsed;

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }

    @Override
    public void updateEffectiveDateOnDocument(Context context, String StrCoId) throws DCLException {

        try {

            if (UIUtil.isNullOrEmpty(StrCoId))
                throw new NullPointerException();

            StringList strListDividedDocument = new StringList();

            StringBuilder sbKindOfType = new StringBuilder();
            sbKindOfType.append("type.kindof[");
            sbKindOfType.append(
                    PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS"));
            sbKindOfType.append("]");

            StringBuilder sbAtriImplementationPeriodOption = new StringBuilder(DomainObject.getAttributeSelect(
                    PropertyUtil.getSchemaProperty(context, "attribute_ImplementationPeriodOption")));

            if (PolicyUtil.checkState(context, StrCoId, DCLUtil.getStateName(context, "policy_FormalChange", "state_InApproval"), 2) ||
                    PolicyUtil.checkState(context, StrCoId, DCLUtil.getStateName(context, "policy_FormalChange", "state_Complete"), 2)) {

                Map objMap = getConnectDocumentDetails(context, StrCoId);

                if (!objMap.isEmpty()) {

                    String strCOReasonforOption = (String) objMap.get(sbAtriImplementationPeriodOption.toString());
                    StringList strObjIdsList = (StringList) objMap.get(DomainConstants.SELECT_ID);

                    StringList strObjRequestedChangeList = (StringList) objMap.get(ChangeConstants.ATTRIBUTE_REQUESTED_CHANGE);

                    StringList strObjectChangeList = (StringList) objMap.get(sbKindOfType.toString());

                    if ("Specify Implementation Date".equalsIgnoreCase(strCOReasonforOption)) {

                        for (int i = 0; i < strObjIdsList.size(); i++) {

                            String strRequestedChange = (String) strObjRequestedChangeList.get(i);
                            boolean isDocument = false;
                            if ("true".equalsIgnoreCase((String) strObjectChangeList.get(i))) {
                                isDocument = true;
                            }

                            if (PolicyUtil.checkState(context, (String) strObjIdsList.get(i), DCLUtil.getStateName(context, "policy_ControlledDocuments", "state_Released"), 4) &&
                                    strRequestedChange.equals("For Release")) {
                                String strMessageReleasedCheck = EnoviaResourceBundle.getProperty(context,
                                        "enoDocumentControlStringResource", context.getLocale(),
                                        "enoDocumentControl.Error.Msg.DocumentReleased");
                                throw new DCLException(strMessageReleasedCheck);

                            }
                            if (isDocument) {
                                strListDividedDocument.addElement((String) strObjIdsList.get(i));
                            }
                        }

                        if (!strListDividedDocument.isEmpty()) {
                            for (Iterator itrProposed = strListDividedDocument.iterator(); itrProposed.hasNext();) {
                                String strTempId = (String) itrProposed.next();
                                setEffectiveDateOnDocument(context, strTempId);
                            }

                        }

                    }

                }

            }

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }

    }

    private Map<String, java.util.List<String>> getOrganizationDCAMap(Context context)
            throws FrameworkException {

        String strRelMember = PropertyUtil.getSchemaProperty(context, "relationship_Member");

        StringBuilder sb1 = null;
        StringList strReturnList = new StringList(3);
        strReturnList.add(DomainConstants.SELECT_NAME);
        String strMemberObjectSelect = "to[" + strRelMember + "].from." + DomainConstants.SELECT_NAME;
        strReturnList.add(strMemberObjectSelect);

        sb1 = new StringBuilder(64);
        sb1.append("\"to[");
        sb1.append(strRelMember);
        sb1.append("].attribute[");
        sb1.append(PropertyUtil.getSchemaProperty(context, "attribute_ProjectRole"));
        sb1.append("]\" ~= \"*");
        sb1.append("role_DocumentCenterAdministrator");
        sb1.append("*\"");
        sb1.append("||");
        sb1.append("\"to[");
        sb1.append(strRelMember);
        sb1.append("].attribute[");
        sb1.append(PropertyUtil.getSchemaProperty(context, "attribute_ProjectRole"));
        sb1.append("]\" ~= \"*");
        sb1.append("role_VPLMProjectLeader");
        sb1.append("*\"");

        java.util.List returnMapList = DomainObject.findObjects(
                context, // matrix context
                PropertyUtil.getSchemaProperty(context, "type_Person"), // type pattern
                "*", // vault pattern
                sb1.toString(), // where clause pattern
                strReturnList); // object selectable

        Map mapReturnMap = new HashMap();
        for (Map inputMap : (java.util.List<Map>) returnMapList) {
            java.util.List lstTempRole = new ArrayList();
            String strUserOrg = (String) ((Map) inputMap).get(strMemberObjectSelect);
            lstTempRole.add(((Map) inputMap).get(DomainConstants.SELECT_NAME));
            if (mapReturnMap.containsKey(strUserOrg)) {
                lstTempRole.addAll((java.util.List) mapReturnMap.get(strUserOrg));
            }
            mapReturnMap.put(strUserOrg, lstTempRole);
        }

        return mapReturnMap;
    }

    private Map<String, java.util.List<String>> getProjectVPLMProjectAdminMap(Context context)
            throws FrameworkException {
        String strRelAssignedSecurityContext = PropertyUtil.getSchemaProperty(context, "relationship_AssignedSecurityContext");
        String strRelSecurityContextProject = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextProject");

        String strProject = "from[" + strRelAssignedSecurityContext + "].to.from[" + strRelSecurityContextProject + "].to." + DomainConstants.SELECT_NAME;

        String strVPLMProjectAdminRole = PropertyUtil.getSchemaProperty(context, "role_VPLMProjectLeader");
        String strVDocumentCentreRole = PropertyUtil.getSchemaProperty(context, "role_DocumentCenterAdministrator");

        StringBuilder sb1 = null;

        StringList returnList = new StringList(3);
        returnList.add(DomainConstants.SELECT_NAME);
        returnList.add(strProject);

        sb1 = new StringBuilder(64);
        sb1.append("from[");
        sb1.append("Assigned Security Context");
        sb1.append("].to.name").append(" ~= ").append("\"*").append(strVPLMProjectAdminRole).append("*\" ");
        sb1.append("||from[");
        sb1.append("Assigned Security Context");
        sb1.append("].to.name").append(" ~= ").append("\"*").append(strVDocumentCentreRole).append("*\" ");
        java.util.List returnMapList = DomainObject.findObjects(
                context, // matrix context
                PropertyUtil.getSchemaProperty(context, "type_Person"), // type pattern
                "*", // vault pattern
                sb1.toString(), // where clause pattern
                returnList); // object selectable

        Map mapReturnMap = new HashMap();

        for (Map inputMap : (java.util.List<Map>) returnMapList) {
            // projects come back as a single value separated by BEL characters
            StringList lstUserProjects = FrameworkUtil.split((String) ((Map) inputMap).get(strProject), "\u0007");
            for (Iterator itrProject = lstUserProjects.iterator(); itrProject.hasNext();) {
                String strProjectName = (String) itrProject.next();
                java.util.List lstTempRole = new ArrayList();
                lstTempRole.add(((Map) inputMap).get(DomainConstants.SELECT_NAME));
                if (mapReturnMap.containsKey(strProjectName)) {
                    lstTempRole.addAll((java.util.List) mapReturnMap.get(strProjectName));
                }
                mapReturnMap.put(strProjectName, lstTempRole);
            }
        }

        return mapReturnMap;
    }

    private void sendNotificationToDocCenterAdmin(Context context, StringList strListConnectedIds, String strLoginUser) throws DCLException {

        try {

            String strSubject = EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource",
                    context.getLocale(), "enoDocumentControl.Subject.Msg.EffectiveDateModified");

            StringBuilder strDocCentreAdminContent = new StringBuilder();
            strDocCentreAdminContent.append(EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource",
                    context.getLocale(), "enoDocumentControl.Content.Msg.DocumentEffectiveDateModified"));

            Map<String, java.util.List<String>> mapOrgDCARoles = getOrganizationDCAMap(context);
            Map<String, java.util.List<String>> mapProjectVPLMProjectAdminRoles = getProjectVPLMProjectAdminMap(context);

            String arrayObjId[] = new String[strListConnectedIds.size()];
            strListConnectedIds.copyInto(arrayObjId);
            java.util.List orgInformation = new ArrayList();
            java.util.List projectInformation = new ArrayList();
            StringList objSelectList = new StringList(2);
            objSelectList.add(DomainConstants.SELECT_ID);
            objSelectList.addElement(DomainConstants.SELECT_ORGANIZATION);
            objSelectList.addElement(DomainConstants.SELECT_PROJECT);
            MapList mpResult;
            mpResult = DomainObject.getInfo(context, arrayObjId, objSelectList);
            for (Iterator iterator = mpResult.iterator(); iterator.hasNext();) {
                Map mapConnectionDetails = (Map) iterator.next();
                String strOrganization = (String) mapConnectionDetails.get(DomainConstants.SELECT_ORGANIZATION);
                String strProject = (String) mapConnectionDetails.get(DomainConstants.SELECT_PROJECT);
                orgInformation = mapOrgDCARoles.get(strOrganization) != null ? (java.util.List) mapOrgDCARoles.get(strOrganization) : new StringList();
                projectInformation = mapProjectVPLMProjectAdminRoles.get(strProject);
                if (null != projectInformation)
                    orgInformation.addAll(projectInformation);

                if ((null != orgInformation) && (!orgInformation.isEmpty())) {
                    StringList strToList = new StringList();
                    strToList.addAll(orgInformation);
                    ContextUtil.pushContext(context, strLoginUser, null, null);
                    MailUtil.sendMessage(context, strToList, null, null, strSubject,
                            strDocCentreAdminContent.toString(), new StringList((String) mapConnectionDetails.get("id")));
                    ContextUtil.popContext(context);

                }

            }

        } catch (FrameworkException e) {
            throw new DCLException(e.getLocalizedMessage());
        }

    }

    @Override
    public void updateAttributeValue(Context context, DomainObject objDomObject, String strAttrName, String strAttValue)
            throws DCLException {
        try {
            objDomObject.setAttributeValue(context, strAttrName, strAttValue);
        } catch (FrameworkException e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }

    private boolean isLastCAInWorkPromote(Context context, String strCoId, String strRequestedCAObjectId) throws DCLException {

        String strRelChangeAction = "";
        String strTypeChangeAction = "";

        try {

            DCLUtil.ensureNotEmpty(strCoId, "strCOId");

            IChangeActionServices objChangeActionService = ChangeActionFactory.CreateChangeActionFactory();

            strRelChangeAction = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
            strTypeChangeAction = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");

            String strTypeControlledDocuments = PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS");

            String strStateApproval = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ChangeAction"), "state_Approved");

            StringBuilder sbKindOfType = new StringBuilder();
            sbKindOfType.append("type.kindof[");
            sbKindOfType.append(strTypeControlledDocuments);
            sbKindOfType.append("]");

            boolean IsLastActionToCompletePromote = true;

            ChangeOrder objChangeOrder = new ChangeOrder(strCoId);
            MapList mapChangeactionComplete = objChangeOrder.getAffectedChangeActions(context);

            ControlledDocumentService objControlledService = DCLServiceUtil.getControlledDocumentService(context);
            StringList strListOwnerCheck;

            for (Iterator iterator = mapChangeactionComplete.iterator(); iterator.hasNext();) {
                Map<?, ?> mapTemp = (Map) iterator.next();
                String strChangeactionId = (String) mapTemp.get(DomainConstants.SELECT_ID);

                strListOwnerCheck = new StringList();

                StringList lstDocumentDetails = new StringList(DomainConstants.SELECT_ID);
                lstDocumentDetails.add(sbKindOfType.toString());

                java.util.List mapProposedlistDocs = objControlledService.getProposedFromChangeAction(context,
                        strChangeactionId, lstDocumentDetails);

                for (Iterator itr = mapProposedlistDocs.iterator(); itr.hasNext();) {
                    Map<?, ?> mapItr = (Map<?, ?>) itr.next();

                    Object objValueCheck = ((java.util.List) mapItr.get(sbKindOfType.toString())).get(0);

                    strListOwnerCheck.add(objValueCheck.toString());
                }

                if (strListOwnerCheck != null && strListOwnerCheck.contains("true".toUpperCase())) {

                    if (strRequestedCAObjectId.equals(strChangeactionId)) {
                        continue; //next item of the loop
                    }

                    String strStateChange = (String) mapTemp.get(DomainConstants.SELECT_CURRENT);

                    if (!strStateChange.equals(strStateApproval)) {
                        IsLastActionToCompletePromote = false;
                    }

                }

            }

            return IsLastActionToCompletePromote;

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }

    @Override
    public void addEffectivityAttribute(Context context, String strFromId)
            throws DCLException {
        DCLUtil.ensureNotEmpty(strFromId, "strFromId");
        try {
            String strCOId = "";
            String strCOType = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
            String strRelChangeAction = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");

            DomainObject objDomObj = DomainObject.newInstance(context, strFromId);
            if (!objDomObj.isKindOf(context, strCOType)) {
                StringList objSelect = new StringList();
                objSelect.add(DomainConstants.SELECT_ID);
                MapList objChangeOrderId = new MapList();
                objChangeOrderId = DomainObject.newInstance(context, strFromId).getRelatedObjects(context, strRelChangeAction, strCOType, objSelect, null, true, false, (short) 1, null, null, 0);
                if (objChangeOrderId.size() > 0) {
                    strCOId = (String) ((Map) objChangeOrderId.get(0)).get(DomainConstants.SELECT_ID);
                }
            } else if (objDomObj.isKindOf(context, strCOType)) {
                strCOId = strFromId;
            }
            final String strInterfaceName = "Change Information";
            final String strASummary = PropertyUtil.getSchemaProperty(context, "attribute_ChangeSummary");
            final String strAJustification = PropertyUtil.getSchemaProperty(context, "attribute_ChangeJustification");

            java.util.List attriblutes = new StringList();
            attriblutes.add(strASummary);
            attriblutes.add(strAJustification);

            if (UIUtil.isNotNullAndNotEmpty(strCOId)) {
                String strCOTypeName = DCLUtil.getInfo(context, strCOId, DomainConstants.SELECT_TYPE);

                if (UIUtil.isNullOrEmpty(DCLUtil.mqlCommand(context, "list interface $1", true, strInterfaceName))) {
                    DCLUtil.mqlCommand(context, "add interface $1 type $2", true, strInterfaceName, strCOTypeName);
                    for (java.util.Iterator iter = attriblutes.iterator(); iter.hasNext();) {
                        DCLUtil.mqlCommand(context, "modify interface $1 add attribute $2", true, strInterfaceName,
                                (String) iter.next());
                    }
                } else {
                    StringList strList = FrameworkUtil.split(
                            DCLUtil.mqlCommand(context, "print interface $1 select type dump $2", true, strInterfaceName, "|"), "|");
                    if (!strList.contains(strCOTypeName)) {
                        DCLUtil.mqlCommand(context, "modify interface $1 add type $2", true, strInterfaceName, strCOTypeName);
                    }
                }
                StringList objSelectKindOf;
                objSelectKindOf = FrameworkUtil.split(
                        DCLUtil.mqlCommand(context, "print bus $1 select $2 dump $3", false, strCOId, "interface", "|"), "|");
                if (null != objSelectKindOf && !objSelectKindOf.contains(strInterfaceName)) {
                    DCLUtil.mqlCommand(context, "modify bus $1 add interface $2", false, strCOId, strInterfaceName);
                }
            }

        } catch (FrameworkException e) {
            throw new DCLException(e.getLocalizedMessage());
        }

    }

    private Map getConnectDocumentDetails(Context context, String strObjId)
            throws DCLException {

        Map mapConnectedDocument = new HashMap();

        StringList objTypeListAllDoc = new StringList();
        StringList objDocIdsAllDoc = new StringList();

        StringList objDocTypeListAllDoc = new StringList();
        StringList objDocOrgListAllDoc = new StringList();
        StringList objDocStateListAllDoc = new StringList();
        StringList objRequestedChangeListAllDoc = new StringList();
        String strTemRequestedChange;

        StringBuilder sbKindOfType = new StringBuilder();
        sbKindOfType.append("type.kindof[");
        sbKindOfType.append(
                PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS"));
        sbKindOfType.append("]");

        StringBuilder sbAtriImplementationPeriodOption = new StringBuilder(DomainObject.getAttributeSelect(
                PropertyUtil.getSchemaProperty(context, "attribute_ImplementationPeriodOption")));
        StringBuilder sbSelAtriImplementationPeriodValue = new StringBuilder(DomainObject.getAttributeSelect(
                PropertyUtil.getSchemaProperty(context, "attribute_ImplementationPeriod")));
        StringBuilder sbSelAtriImplementationDate = new StringBuilder(DomainObject.getAttributeSelect(
                PropertyUtil.getSchemaProperty(context, "attribute_ImplementationDate")));

        StringList objSelectDocuments = new StringList();
        objSelectDocuments.add(DomainConstants.SELECT_ID);
        objSelectDocuments.add(DomainConstants.SELECT_TYPE);
        objSelectDocuments.add(DomainConstants.SELECT_CURRENT);
        objSelectDocuments.add(DomainConstants.SELECT_ORGANIZATION);
        objSelectDocuments.add(sbKindOfType.toString());

        StringList objSelectStringList = new StringList(sbAtriImplementationPeriodOption.toString());

        objSelectStringList.addElement(sbSelAtriImplementationPeriodValue.toString());
        objSelectStringList.addElement(sbSelAtriImplementationDate.toString());
        objSelectStringList.add(DomainConstants.SELECT_OWNER);

        try {
            IChangeActionServices objChangeActionService = ChangeActionFactory.CreateChangeActionFactory();
            ChangeAction objChangeActionTarget = new ChangeAction();

            ChangeOrder changeOrder = new ChangeOrder(strObjId);
            MapList mapRealizedChangeAction = changeOrder.getAffectedChangeActions(context);

            Map realizedDoc = changeOrder.getInfo(context, objSelectStringList);

            for (Iterator iterator = mapRealizedChangeAction.iterator(); iterator.hasNext();) {
                Map tempMapID = (Map) iterator.next();
                String strChangeAction = (String) tempMapID.get(DomainConstants.SELECT_ID);
                IChangeAction objChangeAction = objChangeActionService.retrieveChangeActionFromDatabase(context, strChangeAction);

                // Get the proposed documents from the change action
                java.util.List lstTemProposed = objChangeAction.getProposedChanges(context);
                for (Iterator iteratorProposed = lstTemProposed.iterator(); iteratorProposed.hasNext();) {
                    IProposedChanges objIproposedChanges = (IProposedChanges) iteratorProposed.next();
                    BusinessObject objBus = objIproposedChanges.getWhere();
                    strTemRequestedChange = objChangeActionTarget.getRequestedChangeFromChangeAction(context, objBus.getObjectId(context), strChangeAction);

                    DomainObject domainObjectLoclDoc = DomainObject.newInstance(context, objBus);

                    Map<String, String> tmpDocumentMapInfo = domainObjectLoclDoc.getInfo(context, objSelectDocuments);
                    if (tmpDocumentMapInfo.size() > 0) {
                        objDocIdsAllDoc.add(tmpDocumentMapInfo.get(DomainConstants.SELECT_ID));
                        objDocTypeListAllDoc.add(tmpDocumentMapInfo.get(DomainConstants.SELECT_TYPE));
                        objDocStateListAllDoc.add(tmpDocumentMapInfo.get(DomainConstants.SELECT_CURRENT));
                        objDocOrgListAllDoc.add(tmpDocumentMapInfo.get(DomainConstants.SELECT_ORGANIZATION));
                        objTypeListAllDoc.add(tmpDocumentMapInfo.get(sbKindOfType.toString()));
                        objRequestedChangeListAllDoc.add(strTemRequestedChange);
                    }

                }

                // Get the realized documents from the change action
                java.util.List lstTemRealized = objChangeAction.getRealizedChanges(context);
                for (Iterator iteratorRealize = lstTemRealized.iterator(); iteratorRealize.hasNext();) {
                    IRealizedChange objIRealizedChanges = (IRealizedChange) iteratorRealize.next();
                    BusinessObject objBus = objIRealizedChanges.getWhere();

                    DomainObject domainObjectLoclDoc = DomainObject.newInstance(context, objBus);

                    strTemRequestedChange = objChangeActionTarget.getRequestedChangeFromChangeAction(context, domainObjectLoclDoc.getObjectId(context), strChangeAction);

                    Map<String, String> tmpDocumentMapInfo = domainObjectLoclDoc.getInfo(context, objSelectDocuments);
                    if (tmpDocumentMapInfo.size() > 0) {
                        objDocIdsAllDoc.add(tmpDocumentMapInfo.get(DomainConstants.SELECT_ID));
                        objDocTypeListAllDoc.add(tmpDocumentMapInfo.get(DomainConstants.SELECT_TYPE));
                        objDocStateListAllDoc.add(tmpDocumentMapInfo.get(DomainConstants.SELECT_CURRENT));
                        objDocOrgListAllDoc.add(tmpDocumentMapInfo.get(DomainConstants.SELECT_ORGANIZATION));
                        objTypeListAllDoc.add(tmpDocumentMapInfo.get(sbKindOfType.toString()));
                        objRequestedChangeListAllDoc.add(strTemRequestedChange);
                    }

                }
            }

            mapConnectedDocument.put(DomainConstants.SELECT_ID, objDocIdsAllDoc);
            mapConnectedDocument.put(DomainConstants.SELECT_TYPE, objDocTypeListAllDoc);
            mapConnectedDocument.put(DomainConstants.SELECT_CURRENT, objDocStateListAllDoc);
            mapConnectedDocument.put(DomainConstants.SELECT_ORGANIZATION, objDocOrgListAllDoc);
            mapConnectedDocument.put(sbKindOfType.toString(), objTypeListAllDoc);
            mapConnectedDocument.put(ChangeConstants.ATTRIBUTE_REQUESTED_CHANGE, objRequestedChangeListAllDoc);

            mapConnectedDocument.put(sbSelAtriImplementationDate.toString(), realizedDoc.get(sbSelAtriImplementationDate.toString()));
            mapConnectedDocument.put(sbSelAtriImplementationPeriodValue.toString(), realizedDoc.get(sbSelAtriImplementationPeriodValue.toString()));
            mapConnectedDocument.put(sbAtriImplementationPeriodOption.toString(), realizedDoc.get(sbAtriImplementationPeriodOption.toString()));
            mapConnectedDocument.put(DomainConstants.SELECT_OWNER, realizedDoc.get(DomainConstants.SELECT_OWNER));

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
        return mapConnectedDocument;
    }

    @Override
    public boolean isCANotStandaloneAndHasDocumentAsProposedChange(Context context, String strCaObjectId)
            throws DCLException {
        Boolean bIsStandaloneAndHasDocumentAsProposed = false;
        Boolean bIsStandalone = false;
        Boolean bHasDocumentAsProposed = false;
        try {
            // Check whether Change Order id is linked to requested CA id
            String strCoObjectId = getConnectedCOForCA(context, strCaObjectId);
            if (UIUtil.isNotNullAndNotEmpty(strCoObjectId)) {
                bIsStandalone = true;
            }
            // Check whether proposed Objects are Documents / have Documents attached as Proposed Objects
            java.util.List lstDocumentList = DCLServiceUtil.getDCLLifecycleService(context)
                    .getCARelatedDocuments(context, strCaObjectId, null, null, null);
            if (null != lstDocumentList && !lstDocumentList.isEmpty()) {
                bHasDocumentAsProposed = true;
            }
            if (bIsStandalone && bHasDocumentAsProposed) {
                bIsStandaloneAndHasDocumentAsProposed = true;
            }

        } catch (DCLException e) {
            throw new DCLException(e.getLocalizedMessage());
        }
        return bIsStandaloneAndHasDocumentAsProposed;
    }

    @Override
    public MapList getControlledDocumentForConnectedCO(Context context, String strObjId) throws DCLException {
        try {
            ControlledDocumentService objControllerDocumentService = DCLServiceUtil.getControlledDocumentService(context);

            java.util.List listOfAllPropDocuments = new MapList();
            String strControlledDocumentType = PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS");

            MapList objmapRealize = new MapList();

            MapList objmapRealizeAll = new MapList();

            int caobjectId = 0;
            if (UIUtil.isNotNullAndNotEmpty(strObjId)) {
                String strCaId = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");

                caobjectId = DomainObject.newInstance(context, strObjId).getInfo(context, DomainConstants.SELECT_TYPE)
                        .equals(strCaId) ? 1 : 0;
            }

            java.util.List objRealizedMapList = new MapList();
            if (caobjectId == 0) {

                ChangeOrder objChangeOrder = new ChangeOrder();
                objChangeOrder.setId(strObjId);
                objRealizedMapList = objChangeOrder.getAffectedChangeActions(context);

            } else if (caobjectId != 0) {

                Map tempMap = new HashMap();
                tempMap.put(DomainConstants.SELECT_ID, strObjId);
                objRealizedMapList.add(tempMap);

            }

            for (Iterator iter = objRealizedMapList.iterator(); iter.hasNext();) {

                Map tempMap = (Map) iter.next();
                String strChangeActionID = (String) tempMap.get(DomainConstants.SELECT_ID);

                StringList objDocumentSelectable = new StringList();
                objDocumentSelectable.add(DomainConstants.SELECT_ID);
                objDocumentSelectable.add(DomainConstants.SELECT_TYPE);
                objDocumentSelectable.add(DomainConstants.SELECT_NAME);
                objDocumentSelectable.add(DomainConstants.SELECT_REVISION);
                objDocumentSelectable.add("attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]");
                objDocumentSelectable.add(DomainConstants.SELECT_CURRENT);

                java.util.List listCADocuments = objControllerDocumentService.getRealizedFromChangeAction(context, strChangeActionID, objDocumentSelectable);

                if (listCADocuments.isEmpty()) {
                    listCADocuments = objControllerDocumentService.getProposedFromChangeAction(context,
                            strChangeActionID, objDocumentSelectable);
                }
                listOfAllPropDocuments.addAll(listCADocuments);
            }
            for (int objCount = 0; objCount < listOfAllPropDocuments.size(); objCount++) {
                Map<?, ?> mapTemp = (Map) listOfAllPropDocuments.get(objCount);
                Map<Object, Object> mapDocument = new HashMap();

                if (DomainObject.newInstance(context, ((java.util.List) mapTemp.get(DomainConstants.SELECT_ID)).get(0).toString()).isKindOf(context, strControlledDocumentType)) {

                    mapDocument.put(DomainConstants.SELECT_ID, (java.util.List) mapTemp.get(DomainConstants.SELECT_ID));
                    mapDocument.put(DomainConstants.SELECT_TYPE, (java.util.List) mapTemp.get(DomainConstants.SELECT_TYPE));
                    mapDocument.put(DomainConstants.SELECT_NAME, (java.util.List) mapTemp.get(DomainConstants.SELECT_NAME));
                    mapDocument.put(DomainConstants.SELECT_REVISION, (java.util.List) mapTemp.get(DomainConstants.SELECT_REVISION));
                    mapDocument.put(DomainConstants.SELECT_CURRENT, (java.util.List) mapTemp.get(DomainConstants.SELECT_CURRENT));

                    objmapRealize.add(mapDocument);

                }
            }
            objmapRealizeAll = objmapRealize;

            return objmapRealizeAll;

        } catch (Exception e) {
            throw new DCLException(e.getLocalizedMessage());
        }
    }
}
