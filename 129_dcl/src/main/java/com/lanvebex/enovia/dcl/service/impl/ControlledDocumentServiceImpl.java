package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.controlledprinting.service.ControlledPrintingService;
import com.lanvebex.enovia.controlledprinting.service.impl.ControlledPrintingServiceImpl;
import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLServiceUtil;
import com.lanvebex.enovia.dcl.DCLUtil;
import com.lanvebex.enovia.dcl.TableRowId;
import com.lanvebex.enovia.dcl.componentframework.AbstractService;
import com.lanvebex.enovia.dcl.service.ControlledDocumentService;
import com.lanvebex.enovia.dcl.service.DCLLifecycleService;
import com.lanvebex.enovia.dcl.service.TrainingService;
import com.lanvebex.enovia.documentcommon.DCDocument;
import com.lanvebex.enovia.documentcommon.DCUtil;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeAction;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeOrder;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.lanvebex.enovia.periodicreview.PeriodicReviewServiceUtil;
import com.lanvebex.enovia.periodicreview.service.PeriodicReviewService;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.common.util.SubscriptionUtil;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.AccessUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PolicyUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.SelectList;
import matrix.util.StringList;

public class ControlledDocumentServiceImpl extends AbstractService implements ControlledDocumentService{
	
	@Override
	public StringList getGovernedPolicies(Context strCon, String typeSymbolicName, boolean isHiddenReq) throws DCLException
	{
		StringList slPolicyNames = new StringList();
		StringList slHiddenPolicy = new StringList();
		String  isHiddenPolicy = "";
		String strType = "";
		if(!UIUtil.isNullOrEmpty(typeSymbolicName))
		{	
			strType  = PropertyUtil.getSchemaProperty(strCon,typeSymbolicName);
			String strBusMQL = "print type $1 select policy dump $2";
			String strResult = DCLUtil.mqlCommand(strCon,strBusMQL, true, strType,"|");
			slPolicyNames = FrameworkUtil.split(strResult, "|");
			if(!isHiddenReq){
				if(null != slPolicyNames && !slPolicyNames.isEmpty())
				{
					for (int i = 0; i < slPolicyNames.size(); i++) 
					{
						String strPolicyName = (String)slPolicyNames.get(i);
						String strHiddenPolicy =  DCLUtil.mqlCommand(strCon,"print policy $1 select hidden dump", true, strPolicyName);
						if(!UIUtil.isNullOrEmpty(strHiddenPolicy) && "true".equalsIgnoreCase(strHiddenPolicy)){
							slHiddenPolicy.add(slPolicyNames.get(i));
						}

					}
					if(null != slHiddenPolicy && !slHiddenPolicy.isEmpty()){
						slPolicyNames.removeAll(slHiddenPolicy);
					}
				}
			}
		}
		return slPolicyNames;
	}

	@Override
	public void updateResponsibleOrganization(Context strCon,String strDocId, String  strOrgName ) throws DCLException 
	{
		try {
			
			DCLUtil.checkLicenseReserved(strCon);
			
			DCLUtil.ensureNotEmpty(strDocId,"strDocId");
			DCLUtil.ensureNotEmpty(strOrgName,"strOrgName");

			DomainObject domDoc = DomainObject.newInstance(strCon, strDocId);
			String strExistingOrg = domDoc.getInfo(strCon, "organization");
			if(FrameworkUtil.isObjectId(strCon, strOrgName))
			{
				DomainObject domOrg = DomainObject.newInstance(strCon, strOrgName);
				strOrgName = domOrg.getInfo(strCon , "name");
			}
			strOrgName = strOrgName.trim();
			if(!strExistingOrg.equals(strOrgName))
			{
				String strIsOrganization = DCLUtil.mqlCommand(strCon,"print role $1 select $2 dump;",true, strOrgName,"isanorg");
				if("TRUE".equalsIgnoreCase(strIsOrganization))
				{
					DCLUtil.mqlCommand(strCon, "mod bus $1 organization $2",true,strDocId,strOrgName);
				}
			}
		} catch (MatrixException exp) 
		{
			throw new DCLException(exp.getLocalizedMessage());
		}
	}

	@Override
	public String copySelectedAndExisting(Context strCon, String strSelDocObjId) throws DCLException
	{
		try
		{
			DCLUtil.ensureNotEmpty(strSelDocObjId, "strSelDocObjId");

			DomainObject domDocument = DomainObject.newInstance(strCon , strSelDocObjId);

			String strAttPeriodicReviewEnabled = PropertyUtil.getSchemaProperty(strCon, "attribute_PeriodicReviewEnabled");
			String strAttPeriodicReviewInterval = PropertyUtil.getSchemaProperty(strCon, "attribute_PeriodicReviewInterval");
			String strRelReferenceDocument = PropertyUtil.getSchemaProperty(strCon, "relationship_ReferenceDocument");

			StringList slSReqSelect = new StringList();
			slSReqSelect.add(DomainObject.SELECT_TYPE);
			slSReqSelect.add(DomainObject.SELECT_ID);
			slSReqSelect.add(DomainObject.SELECT_POLICY);
			slSReqSelect.add(DomainObject.SELECT_REVISION);
			slSReqSelect.add(DomainObject.SELECT_VAULT);
			slSReqSelect.add(DomainObject.SELECT_NAME);

			StringBuilder sbAttrPeriodicReviewEnabled = new StringBuilder(64);
			sbAttrPeriodicReviewEnabled.append("attribute[").append(strAttPeriodicReviewEnabled).append("]");
			slSReqSelect.add(sbAttrPeriodicReviewEnabled.toString());

			StringBuilder sbAttrPeriodicReviewInterval = new StringBuilder(64);
			sbAttrPeriodicReviewInterval.append("attribute[").append(strAttPeriodicReviewInterval).append("]");
			slSReqSelect.add(sbAttrPeriodicReviewInterval.toString());

			StringBuilder sbTitle = new StringBuilder(64);
			sbTitle.append("attribute[").append(DomainConstants.ATTRIBUTE_TITLE).append("]");
			slSReqSelect.add(sbTitle.toString());

			slSReqSelect.add("organization");

			Map mapObjectInfo = domDocument.getInfo(strCon, slSReqSelect);

			String strTargetVault =(String) (mapObjectInfo.get(DomainObject.SELECT_VAULT));
			String strPeriodicReviewEnabled =(String)( mapObjectInfo.get(sbAttrPeriodicReviewEnabled.toString()));
			String strPeriodicReviewInterval= (String)(mapObjectInfo.get(sbAttrPeriodicReviewInterval.toString()));
			String strTitle = (String)(mapObjectInfo.get(sbTitle.toString()));
			String strRespOrgOID = (String)(mapObjectInfo.get("organization"));



			domDocument = DomainObject.newInstance(strCon,domDocument.cloneObject(strCon,null,null,strTargetVault,true,true));
			domDocument.resetAttributes(strCon);
			String strNewDocId = domDocument.getObjectId(strCon);
			String strContextUser = strCon.getUser();

			StringBuilder sbRelReference = new StringBuilder(64);
			sbRelReference.append("from[");
			sbRelReference.append(strRelReferenceDocument);
			sbRelReference.append("].id");

			StringList slRelConnected = domDocument.getInfoList(strCon, sbRelReference.toString());
			String[] strRelCopy = new String[slRelConnected.size()];
			for (int i = 0; i < slRelConnected.size(); i++) 
			{
				strRelCopy[i] = (String)slRelConnected.get(i);

			}
			if(null != strRelCopy)
			{
				DomainRelationship.disconnect(strCon, strRelCopy);
			}

			domDocument.setOwner(strCon, strContextUser);
			updateAttributes( 
					strCon, 
					strPeriodicReviewEnabled,
					strPeriodicReviewInterval,
					strTitle,"",strNewDocId);
			if (!UIUtil.isNullOrEmpty(strRespOrgOID)) 
			{
				updateResponsibleOrganization(strCon, strNewDocId, strRespOrgOID);
			}

			new CommonDocument(strSelDocObjId).copyDocumentFiles(strCon,strSelDocObjId , DomainObject.newInstance(strCon,strNewDocId),true);

			return strNewDocId;
		}
		catch(Exception exp)
		{
			throw new DCLException(exp.getLocalizedMessage());
		}

	}

	/**
	 * Method to Update Review Details and Title
	 * @param strCon
	 * @param strAttPeriodicReviewEnabled
	 * @param strAttPeriodicReviewInterval
	 * @param strPassedTitle
	 * @param strDescription
	 * @param strNewDocId
	 * @throws DCLException
	 */
	@Override
	public void updateAttributes(Context strCon,String strAttPeriodicReviewEnabled,String strAttPeriodicReviewInterval, String strPassedTitle, String strDescription, String strNewDocId) throws DCLException 
	{

		try 
		{
			DCLUtil.checkLicenseReserved(strCon);
			
			DCLUtil.ensureNotEmpty(strNewDocId, "strNewDocId");

			DomainObject doNewDoc = DomainObject.newInstance(strCon, strNewDocId);
			Map mAttributeValuePair = new HashMap();
			String strAttrPeriodicReviewEnabled = PropertyUtil.getSchemaProperty(strCon, "attribute_PeriodicReviewEnabled");
			String strAttrPeriodicReviewInterval = PropertyUtil.getSchemaProperty(strCon, "attribute_PeriodicReviewInterval");			

			doNewDoc.setDescription(strCon, strDescription);
			if((UIUtil.isNotNullAndNotEmpty(strAttPeriodicReviewEnabled))){
				mAttributeValuePair.put(strAttrPeriodicReviewEnabled, strAttPeriodicReviewEnabled);
				if(strAttPeriodicReviewEnabled.equals("Yes"))
				{
					if (UIUtil.isNotNullAndNotEmpty(strAttPeriodicReviewInterval)) 
					{
						mAttributeValuePair.put(strAttrPeriodicReviewInterval, strAttPeriodicReviewInterval);
					}
					else{
						String strPeriodicReviewIntervalError = EnoviaResourceBundle.getProperty(strCon,"enoDocumentControlStringResource",strCon.getLocale() ,"enoDocumentControl.Alert.Msg.PeriodicReviewInterval");
						throw new DCLException(strPeriodicReviewIntervalError);
					}
				}
			}

			if(!(UIUtil.isNullOrEmpty(strPassedTitle)))
			{
				mAttributeValuePair.put(DomainObject.ATTRIBUTE_TITLE, strPassedTitle);
			}

			if(null != mAttributeValuePair && !mAttributeValuePair.isEmpty())
			{
				doNewDoc.setAttributeValues(strCon, mAttributeValuePair);
			}  
		} 
		catch (MatrixException exp) 
		{
			throw new DCLException(exp.getLocalizedMessage());
		}
	}

	/**
	 * Method Connect Template To Document
	 * @param strCon
	 * @param strTemplateId
	 * @param strNewDocumentId
	 * @throws DCLException 
	 */
	@Override
	public void connectTemplateToDocument(Context strCon,String strTemplateId, String strNewDocumentId) throws DCLException 
	{
		try 
		{
			DCLUtil.ensureNotEmpty(strTemplateId, "strTemplateId");
			DCLUtil.ensureNotEmpty(strNewDocumentId, "strNewDocumentId");
			final String strRelTemplateToDocument = PropertyUtil.getSchemaProperty(strCon, "relationship_TemplateToDocument");
			DomainObject doNewDocument = DomainObject.newInstance(strCon , strNewDocumentId);
			DomainObject doTemplateDocument = DomainObject.newInstance(strCon , strTemplateId);
			DomainRelationship.connect(strCon, doNewDocument,new RelationshipType(strRelTemplateToDocument), doTemplateDocument);
		} catch (FrameworkException exp)
		{
			throw new DCLException(exp.getLocalizedMessage());
		}		
	}

	/**
	 * Method to check Change order is connected to current Document
	 * @param strCon
	 * @param strDocId
	 * @return
	 * @throws DCLException 
	 */
	@Override
	public boolean hasCOConnected(Context strCon,String strDocId) throws DCLException 
	{
		boolean isCOConnected = false;
		try 
		{
			DCLUtil.ensureNotEmpty(strDocId, "strDocId");
			List listChanges = getConnectedChange(strCon, strDocId);
			if (!listChanges.isEmpty()) 
			{
				isCOConnected = true;
			}
		} catch (FrameworkException ex) 
		{
			throw new DCLException(ex.getLocalizedMessage());
		}
		return isCOConnected;
	}

	/**
	 * Method to Create document from template
	 * @param strCon
	 * @param strObjTemplateId
	 * @param mapTemplateInfo
	 * @return
	 * @throws DCLException 
	 */
	@Override
	public String createDocumentFromTemplate(Context strCon,String  strObjTemplateId, Map mapTemplateInfo) throws DCLException
	{

		String strNewDocId				= "";
		DomainObject cdDomainObj 		= null;
		String strName 					= "";
		String strRev 					= ""; 
		String strContextUser 			= "";

		try 
		{
			DCLUtil.checkLicenseReserved(strCon);
			
			
			DCLUtil.ensureNotNull(strObjTemplateId, "strObjTemplateId");

			DomainObject domObjTemplateId = DomainObject.newInstance(strCon, strObjTemplateId);


			PeriodicReviewService periodicReviewService = 	DCLServiceUtil.getPeriodicReviewService(strCon);

			strName 					= (String) mapTemplateInfo.get("name");
			strRev 						= (String) mapTemplateInfo.get("revision");
			strContextUser 				= strCon.getUser();


			cdDomainObj = DomainObject.newInstance(strCon,(domObjTemplateId.cloneObject(strCon,null, strRev, null,true, false)));

			cdDomainObj.resetAttributes(strCon);
			strNewDocId = cdDomainObj.getObjectId(strCon);
			cdDomainObj.setName(strCon, strName);
			cdDomainObj.setOwner(strCon, strContextUser);
			String strSmeReviewOID			= (String)mapTemplateInfo.get("SubjectMatterExpertOID");
			boolean isPeriodicreviewEnableYes = "Yes".equalsIgnoreCase((String)mapTemplateInfo.get("PeriodicReviewEnabled"));
			boolean isPeriodicReviewEnabled = false;
			if(!UIUtil.isNullOrEmpty(strSmeReviewOID))
			{
				 isPeriodicReviewEnabled = true;

			}
			else if(isPeriodicreviewEnableYes)
			{
				isPeriodicReviewEnabled = true;
			}
			
			DCLUtil.setPolicy(strCon,(String)mapTemplateInfo.get(DomainObject.SELECT_POLICY),strNewDocId);
			updateAttributes(strCon, 
					(String)mapTemplateInfo.get("PeriodicReviewEnabled"),
					(String)mapTemplateInfo.get("PeriodicReviewInterval"), 
					(String)mapTemplateInfo.get("TitleDisplay"),
					(String)mapTemplateInfo.get("DescriptionDisplay"),
					strNewDocId);

			if (isPeriodicReviewEnabled) 
			{
				periodicReviewService.updateSME(strCon, strNewDocId, strSmeReviewOID, "SMEOwner");

			}


			updateResponsibleOrganization(strCon, strNewDocId, (String)mapTemplateInfo.get("ResponsibleOrganization"));

			PropertyUtil.setGlobalRPEValue(strCon, "DOCO_CHECKIN", "TRUE");					
			DomainObject strDomainObject = DomainObject.newInstance(strCon,strNewDocId);
			new CommonDocument(strObjTemplateId).copyDocumentFiles(strCon,strObjTemplateId , strDomainObject,true);
			DCLUtil.copyAttribute(strCon,strObjTemplateId, strNewDocId, "");
			PropertyUtil.setGlobalRPEValue(strCon, "DOCO_CHECKIN", "");

			connectTemplateToDocument(strCon,strObjTemplateId, strNewDocId);
			replicateSubscriptions(strCon , strObjTemplateId,strNewDocId,true,false);
			
			TrainingService tService = DCLServiceUtil.getTraineeService(strCon); 
			tService.copyTrainees(strCon, strObjTemplateId, cdDomainObj); 
			
			String interfaceAppliedOnTemplateForDocumentCategory = DCLUtil.getInterfaceAppliedOnTemplateForDocumentCategory(strCon,strObjTemplateId) ;
			if(!DCLUtil.isNullOrEmpty(interfaceAppliedOnTemplateForDocumentCategory))
			{
				DCLUtil.mqlCommand(strCon, "modify bus $1 add interface $2", true,strNewDocId,interfaceAppliedOnTemplateForDocumentCategory);
				String strAttrOwner = DCLUtil.mqlCommand(strCon, "list attribute $1 where $2", false , "*","owner==\"" + interfaceAppliedOnTemplateForDocumentCategory+"\"");
				if(strAttrOwner.contains("Document Category"))
				{
					String strAttrValueTemplate = domObjTemplateId.getAttributeValue(strCon,strAttrOwner);
					strDomainObject.setAttributeValue(strCon, strAttrOwner, strAttrValueTemplate);
				}
			}				
		} catch (Exception e) 
		{
			throw new DCLException(e.getLocalizedMessage());
		}
		return strNewDocId;
	}

	/**
	 *  Method to get the List of documents that are not in specific state
	 * @param strCon
	 * @param mlDocIdCurrentStatus
	 * @param requiredState
	 * @return
	 * @throws DCLException 
	 */
	private MapList checkState(Context strCon, MapList mlDocIdCurrentStatus ,String requiredState) throws DCLException {
		DCLUtil.ensureNotNull(mlDocIdCurrentStatus, "mlDocIdCurrentStatus");
		DCLUtil.ensureNotNull(requiredState, "requiredState");
		Iterator itDocumentListForState = mlDocIdCurrentStatus.iterator();
		MapList mlMissMatchCurrentStatusMap = new MapList();
		Map mapParticularMissMatchDoc = null;
		while(itDocumentListForState.hasNext()){
			 Map mapDocumentInfo = (Map) itDocumentListForState.next();
			 mapParticularMissMatchDoc = new HashMap();
			 if(!((String) mapDocumentInfo.get("current")).equals(requiredState)){
				 mapParticularMissMatchDoc.put("id",mapDocumentInfo.get("id"));
				 mapParticularMissMatchDoc.put("name",mapDocumentInfo.get("name"));
                 mapParticularMissMatchDoc.put("revision",mapDocumentInfo.get("revision"));
			 }
			 mlMissMatchCurrentStatusMap.add(mapParticularMissMatchDoc);
		}
		return mlMissMatchCurrentStatusMap;
	}
	
	private MapList hasObjectConnected(Context strCon, MapList mlDocIdCurrentStatus , String strRelCondition) throws DCLException {
		DCLUtil.ensureNotNull(mlDocIdCurrentStatus, "mlDocIdCurrentStatus");
		DCLUtil.ensureNotNull(strRelCondition, "strRelCondition");
		Iterator itDocumentListForState = mlDocIdCurrentStatus.iterator();

		MapList mlDocumentConnectedMap = new MapList();
		Map mapParticularDoc = null;
		while(itDocumentListForState.hasNext()){
			 Map mapDocumentInfo = (Map) itDocumentListForState.next();
			 mapParticularDoc = new HashMap();
			 if(!UIUtil.isNullOrEmpty((String) mapDocumentInfo.get(strRelCondition))){
				 mapParticularDoc.put("id",mapDocumentInfo.get("id"));
				 mapParticularDoc.put("name",mapDocumentInfo.get("name"));
                 mapParticularDoc.put("revision",mapDocumentInfo.get("revision"));
			 }
			 mlDocumentConnectedMap.add(mapParticularDoc);
		}
		return mlDocumentConnectedMap;
	}
	
	
	private MapList getChangeDocuments(Context strCon, MapList mlDocIdList) throws DCLException {
		DCLUtil.ensureNotNull(mlDocIdList, "mlDocIdCurrentStatus");
		Iterator itDocumentList = mlDocIdList.iterator();
		MapList mlCOChanged = new MapList();
		Map mapDoc = null;

		while(itDocumentList.hasNext())
		{
			Map mapDocuments = (Map) itDocumentList.next();
			mapDoc = new HashMap();
			List listChanges = getConnectedChange(strCon,(String)mapDocuments.get("id"));
			for (int i = 0; i <= listChanges.size() - 1; i++) 
			{
				List listParticularChange = (List)listChanges.get(i);
				if(!listParticularChange.isEmpty())
				{
					for (Iterator iterator = listParticularChange.iterator(); iterator
							.hasNext();)
					{
						Map mapParticularChange = (Map) iterator.next();
						if(!mapParticularChange.get("current").toString().equals("Cancelled"))
						{
							mapDoc.put("id",mapDocuments.get("id"));
							mapDoc.put("name",mapDocuments.get("name"));
							mapDoc.put("revision",mapDocuments.get("revision"));
							mlCOChanged.add(mapDoc);
						}
					}
				}
			}
		}
		return mlCOChanged;
	}

	/**
	 * This method checks if the user has Delete access or not.
	 * @param strCon
	 * @param strArrDocIds
	 * @return
	 * @throws DCLException 
	 */
	private MapList checkDeleteAccess(Context strCon, String[] strArrDocIds) throws DCLException 
	{
		MapList mlAccessDocIdList = new MapList();
		try {
			DCLUtil.ensureNotEmpty(strArrDocIds,"strArrDocIds");
			
			boolean isDCAdmin = PersonUtil.hasAssignment(strCon, PropertyUtil.getSchemaProperty(strCon, "role_DocumentCenterAdministrator"));
			boolean isVPLMProjectLeader = PersonUtil.hasAssignment(strCon, PropertyUtil.getSchemaProperty(strCon, "role_VPLMProjectLeader"));
			String strContextUser = strCon.getUser();

			for (int i = 0; i < strArrDocIds.length; i++) 
			{

				DomainObject doObject = DomainObject.newInstance(strCon, strArrDocIds[i]);
				Boolean deleteAccess = doObject.checkAccess(strCon, (short) 2);
				Map mapAccessDoc = new HashMap();
				if(deleteAccess.equals(false))
				{
					mapAccessDoc.put("id", strArrDocIds[i]);
					mapAccessDoc.put("name", doObject.getInfo(strCon,DomainObject.SELECT_NAME));
					mapAccessDoc.put("revision", doObject.getInfo(strCon,DomainObject.SELECT_REVISION));
				}
				else if(deleteAccess.equals(true))
				{
					// Without an admin role only the owner or the User Agent may delete
					if( !isDCAdmin && !isVPLMProjectLeader )
					{
						if( !(strContextUser.equals(String.valueOf(doObject.getOwner(strCon)))) &&  !(strContextUser.equals( PropertyUtil.getSchemaProperty(strCon, "person_UserAgent"))))
						{
							mapAccessDoc.put("id", strArrDocIds[i]);
							mapAccessDoc.put("name", doObject.getInfo(strCon,DomainObject.SELECT_NAME));
							mapAccessDoc.put("revision", doObject.getInfo(strCon,DomainObject.SELECT_REVISION));
						}
					}
				}
				mlAccessDocIdList.add(mapAccessDoc);
			}
			
		} 
		catch (MatrixException exp) 
		{
			throw new DCLException(exp.getLocalizedMessage());
		}
		return mlAccessDocIdList;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public Map<String, MapList> deleteDocument(Context strCon, String[] strArrDocIds, boolean isPrecheck) throws DCLException 
	{
		try {
			DCLUtil.checkLicenseReserved(strCon);
			
			
			DCLUtil.ensureNotEmpty(strArrDocIds, "strArrDocIds");

			Map<String, MapList> mapDocumentMaps = getDocumentDetails(strCon,strArrDocIds);
			if(!isPrecheck){

				MapList mlDeleteDocuments = new MapList();
				for (Object strEntity : mapDocumentMaps.keySet()) 
				{
					 mlDeleteDocuments.addAll((MapList)mapDocumentMaps.get(strEntity));
				}
				
				StringList slDeleteDocs = new StringList();//final List of documents to be deleted to show in notification message
				StringList slCheckValidDocs = new StringList();//List of already known documents to be deleted.
				Iterator itValidDocs = mlDeleteDocuments.iterator();
				while(itValidDocs.hasNext())
				{
					Map mapDoc = (Map) itValidDocs.next();//Valid Documents
					String strId = (String)mapDoc.get("id");
					if(!UIUtil.isNullOrEmpty(strId))
					{
						slCheckValidDocs.add(strId);
					}
				}
				
				for (int i = 0; i < strArrDocIds.length ; i++) 
				{ 
					if(!(slCheckValidDocs.contains(strArrDocIds[i]))){
						slDeleteDocs.add(strArrDocIds[i]);
					}
				}

				try 
				{
					
		            String strDocIDs[] = new String[slDeleteDocs.size()];
		            slDeleteDocs.copyInto(strDocIDs);
		            ContextUtil.pushContext(strCon, PropertyUtil.getSchemaProperty(strCon, "person_UserAgent"), "", "");
		            strCon.setCustomData("isControlledDocumentDelete", "Yes");
		            DomainObject.deleteObjects(strCon, strDocIDs);
		            strCon.removeFromCustomData("isControlledDocumentDelete");
		        }

		        finally 
		        {
		            ContextUtil.popContext(strCon);
		        }
			}
			return mapDocumentMaps;
		} catch (Exception e) 
		{
			throw new DCLException(e.getLocalizedMessage());
		}
    }

	private Map<String, MapList> getDocumentDetails(Context strCon,String[] strArrDocIds) throws DCLException {
		Map<String, MapList> mapDocumentMaps = null;
		try {
			
			DCLUtil.ensureNotEmpty(strArrDocIds,"strArrDocIds");
			
			String strReferenceDocumentRelationship = PropertyUtil.getSchemaProperty(strCon, "relationship_ReferenceDocument");
			String strControlledDocumentType = PropertyUtil.getSchemaProperty(strCon, "type_CONTROLLEDDOCUMENTS"); 
			String strPolicyControlledDocument = PropertyUtil.getSchemaProperty(strCon, "policy",
					PropertyUtil.getSchemaProperty(strCon, "policy_ControlledDocuments"), "state_Draft");


			StringBuilder sbReferenceDocument = new StringBuilder().append("to[").append(strReferenceDocumentRelationship).append("].from.id");

			StringBuilder sbKindOfControlledDocument = new StringBuilder().append("type.kindof[" + strControlledDocumentType + "]");
			StringList slSelects = new StringList();
			slSelects.add(DomainObject.SELECT_ID);
			slSelects.add(DomainObject.SELECT_NAME);
			slSelects.add(DomainObject.SELECT_REVISION);
			slSelects.add(DomainObject.SELECT_CURRENT);

			slSelects.add(sbReferenceDocument.toString());
			slSelects.add(sbKindOfControlledDocument.toString());

			MapList mlFromReferenceDocument     = new MapList();
			MapList mlToReferenceDocument       = new MapList();
			MapList mlFromOfObsoleteDocument    = new MapList();

			MapList mlOtherConnectedDocuments = new MapList();



			mapDocumentMaps = new HashMap<String, MapList>();

			MapList mdDocumentIdCurrentStatus = getDocumentsInformation(strCon,strArrDocIds,slSelects);
			MapList mlValidDocuments = new MapList();
			for (Iterator iterator = mdDocumentIdCurrentStatus.iterator(); iterator
					.hasNext();) {
				Map mapControlledDocument = (Map) iterator.next();
				if(((String) mapControlledDocument.get(sbKindOfControlledDocument.toString())).equals("FALSE"))
				{
					mlFromOfObsoleteDocument.add(mapControlledDocument);
				}
				else
				{
					mlValidDocuments.add(mapControlledDocument);	
				}
			}

			MapList mlDocumentIdCurrentStatus = mlValidDocuments;
			MapList mlNotAccessibleID = checkDeleteAccess(strCon,strArrDocIds);//List of Ids that does not has Delete Access


			MapList mapMissMatchCurrentStatusID = checkState(strCon, mlDocumentIdCurrentStatus, strPolicyControlledDocument);//List of Id's that is not matching state
			MapList mlNotConnectedWithChange = getChangeDocuments(strCon, mlDocumentIdCurrentStatus);//List of document that has active change order connected 
			MapList mapNotConnectedWithFamily = hasObjectConnected(strCon, mlDocumentIdCurrentStatus, sbReferenceDocument.toString());



			mapDocumentMaps.put("State", mapMissMatchCurrentStatusID);
			mapDocumentMaps.put("CO", mlNotConnectedWithChange);
			mapDocumentMaps.put("Reference Document", mapNotConnectedWithFamily);

			mapDocumentMaps.put("Access", mlNotAccessibleID);
			mapDocumentMaps.put("InvalidDocuments", mlFromOfObsoleteDocument);	

		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
		return mapDocumentMaps;
	}

	
	@Override
	public Map<String, MapList> deleteDocumentTemplate(Context strCon, String[] strArrDocIds, boolean isPrecheck)throws DCLException {
		Map<String, MapList> mapDocumentTemplateMap = null;
		try{

			DCLUtil.checkLicenseReserved(strCon);
			DCLUtil.ensureNotEmpty(strArrDocIds, "strArrDocIds");

			mapDocumentTemplateMap = getDocumentTemplateDetails(strCon,	strArrDocIds);

			if(!isPrecheck){

				MapList mlDeleteDocuments = new MapList();
				for (Object strEntity : mapDocumentTemplateMap.keySet()) 
				{
					mlDeleteDocuments.addAll((MapList)mapDocumentTemplateMap.get(strEntity));
				}

				StringList slDeleteDocs = new StringList();//final List of documents to be deleted to show in notification message
				StringList slCheckValidDocs = new StringList();//List of already known documents to be deleted.
				Iterator itValidDocs = mlDeleteDocuments.iterator();
				while(itValidDocs.hasNext())
				{
					Map mapDoc = (Map) itValidDocs.next();//Valid Documents
					String strId = (String)mapDoc.get("id");
					if(!UIUtil.isNullOrEmpty(strId))
					{
						slCheckValidDocs.add(strId);
					}
				}

				for (int i = 0; i < strArrDocIds.length ; i++) 
				{ 
					if(!(slCheckValidDocs.contains(strArrDocIds[i]))){
						slDeleteDocs.add(strArrDocIds[i]);
					}
				}	


				try 
				{

					String strDocIDs[] = new String[slDeleteDocs.size()];
					slDeleteDocs.copyInto(strDocIDs);
					ContextUtil.pushContext(strCon, PropertyUtil.getSchemaProperty(strCon, "person_UserAgent"), "", "");
					DomainObject.deleteObjects(strCon, strDocIDs);
				}
				catch (Exception e) {
					throw new DCLException(e.getLocalizedMessage());
				}

				finally 
				{
					ContextUtil.popContext(strCon);
				}	
			}
		} catch(MatrixException exp){
			throw new DCLException(exp.getLocalizedMessage());
		}
		return mapDocumentTemplateMap;
	}

	/**
	 * @param strCon
	 * @param strArrDocIds
	 * @throws DCLException 
	 */
	private Map<String, MapList> getDocumentTemplateDetails(Context strCon,	String[] strArrDocIds) throws DCLException {
		Map<String, MapList> mapDocumentTemplateInfo = null;
		try {
			DCLUtil.ensureNotEmpty(strArrDocIds, "strArrDocIds");

			String strTemplateToDocumentRelationship = PropertyUtil.getSchemaProperty(strCon,"relationship_TemplateToDocument");
			String strControlledDocumentTemplatePolicy = PropertyUtil.getSchemaProperty(strCon,"policy_ControlledDocumentTemplate");
			String strControlledDocumentType = PropertyUtil.getSchemaProperty(strCon, "type_CONTROLLEDDOCUMENTS"); 
			String strPolicyControlledDocumentTemplate = PropertyUtil.getSchemaProperty(strCon, "policy",strControlledDocumentTemplatePolicy,"state_Inactive");

			StringBuilder sbTemplateToDocument = new StringBuilder(64).append("to[").append(strTemplateToDocumentRelationship).append("].from.id");
			StringBuilder sbKindOfControlledDocumentTemplate = new StringBuilder(64).append("type.kindof[" + strControlledDocumentType + "]");;
			StringList slSelects = new StringList();
			slSelects.add(DomainObject.SELECT_ID);
			slSelects.add(DomainObject.SELECT_NAME);
			slSelects.add(DomainObject.SELECT_REVISION);
			slSelects.add(DomainObject.SELECT_CURRENT);

			slSelects.add(sbTemplateToDocument.toString());
			slSelects.add(sbKindOfControlledDocumentTemplate.toString());

			MapList mlFromObsoleteTemplate          =     new MapList();

			MapList mlDocumentIdCurrentStatus , mlAccessDocIdList ,mlValidDocuments;

			MapList mlNotConnectedWithTemplate = new MapList();
			mapDocumentTemplateInfo = new HashMap<String, MapList>();


			mlDocumentIdCurrentStatus = getDocumentsInformation(strCon,strArrDocIds,slSelects);
			mlValidDocuments = new MapList();
			for (Iterator iterator = mlDocumentIdCurrentStatus.iterator(); iterator
					.hasNext();) {
				Map mapControlledDocumentTemplate = (Map) iterator.next();
				if(((String) mapControlledDocumentTemplate.get(sbKindOfControlledDocumentTemplate.toString())).equals("FALSE"))
				{
					mlFromObsoleteTemplate.add(mapControlledDocumentTemplate);
				}
				else
				{
					mlValidDocuments.add(mapControlledDocumentTemplate);	
				}

			}

			mlDocumentIdCurrentStatus = mlValidDocuments;
			mlAccessDocIdList = checkDeleteAccess(strCon,strArrDocIds);      
			MapList mapNotState = checkState(strCon, mlDocumentIdCurrentStatus,strPolicyControlledDocumentTemplate);
			mlNotConnectedWithTemplate = hasObjectConnected(strCon, mlDocumentIdCurrentStatus, sbTemplateToDocument.toString());

			mapDocumentTemplateInfo.put("State", mapNotState);
			mapDocumentTemplateInfo.put("Template Connected",mlNotConnectedWithTemplate);
			mapDocumentTemplateInfo.put("Access",mlAccessDocIdList);
			mapDocumentTemplateInfo.put("InvalidDocuments", mlFromObsoleteTemplate );	


		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
		return mapDocumentTemplateInfo;
	}
	
	/**
	 * Method to get the documents information
	 * @param strCon
	 * @param strArrDocIds
	 * @param slSelect
	 * @return
	 * @throws DCLException 
	 */
	private MapList getDocumentsInformation(Context strCon,String[] strArrDocIds , StringList slSelect) throws DCLException
	{
		MapList mlDocumentList  = new MapList(); 
		Map mapDoc              = new HashMap();
		BusinessObjectWithSelectList busWithSelectList = new BusinessObjectWithSelectList(); 
		try {
			DCLUtil.ensureNotNull(strArrDocIds, "strArrDocIds");
			busWithSelectList = BusinessObject.getSelectBusinessObjectData(strCon, strArrDocIds, slSelect);
			BusinessObjectWithSelectItr busWithSelectListImpItr = new BusinessObjectWithSelectItr(busWithSelectList);
			while(busWithSelectListImpItr.next()){
				BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) busWithSelectListImpItr.obj();
				mapDoc = new HashMap();
				for (Iterator iterator = slSelect.iterator(); iterator
						.hasNext();) {
					String strSelectable = (String) iterator.next();
					mapDoc.put(strSelectable, busObj.getSelectData(strSelectable));
				}
				mlDocumentList.add(mapDoc);

			}
		} catch (MatrixException exp) {
			throw new DCLException(exp.getLocalizedMessage());
		}
		return mlDocumentList;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public List<Map> getDocuments(Context strCon, String objPattern,
			StringList selectables, String whereExp) throws DCLException {
		List<Map> documentListWithInfo = null;
		try {
			documentListWithInfo = DCDocument.getDocuments(strCon, objPattern,
					selectables, whereExp);
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
		return documentListWithInfo;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public String createDocumentTemplatePostProcess(Context strCon,
			Map mapDocInfo) throws DCLException {
		String strDocTemplateOID = "";
		try {
			
			DCLUtil.checkLicenseReserved(strCon);
			
			
			String strResponsibleOrg[]              = (String[]) mapDocInfo.get("ResponsibleOrganizationOID");
					
			
			DCLUtil.ensureNotNull(mapDocInfo, "mapDocInfo");
			
			String strURL = "";
			
			DomainObject domObj = DomainObject.newInstance(strCon);

			PeriodicReviewService periodicReviewService = 	DCLServiceUtil.getPeriodicReviewService(strCon);

			String strPolicyControlledDocumentTemplate = PropertyUtil.getSchemaProperty(strCon,"policy_ControlledDocumentTemplate");

			String strSmeReviewOID    = "";

			String strSME[]           = (String[]) mapDocInfo.get("SubjectMatterExpertOID");

			String strType            = (String) mapDocInfo.get(DomainObject.SELECT_TYPE);
			
			String strName            = (String) mapDocInfo.get(DomainObject.SELECT_NAME);
			
			String strRev             = (String) mapDocInfo.get(DomainObject.SELECT_REVISION);
		
			String strDescription     = (String) mapDocInfo.get(DomainObject.SELECT_DESCRIPTION);
			
			String strVault           = (String) mapDocInfo.get(DomainObject.SELECT_VAULT);
			
			String strInterfaceOID    = (String) mapDocInfo.get("DocumentCategory");
			
			String strAutoNaming  	= (String)mapDocInfo.get("attribute_DocumentAuto-naming");
			String strTrainingEnabled = (String)mapDocInfo.get("attribute_TrainingEnabled");
						
			StringBuilder sbAttTitle      = new StringBuilder();
			sbAttTitle.append("attribute[");
			sbAttTitle.append(DomainConstants.ATTRIBUTE_TITLE);
			sbAttTitle.append("]");
			String strTitle =(String) mapDocInfo.get(sbAttTitle.toString());
			
			String strSelectedAttrPeriodicReviewEnabled=(String)(mapDocInfo.get("attribute["+PropertyUtil.getSchemaProperty(strCon, "attribute_PeriodicReviewEnabled")+"]"));
			String strSelectedAttrPeriodicReviewInterval=(String)(mapDocInfo.get("attribute["+PropertyUtil.getSchemaProperty(strCon, "attribute_PeriodicReviewInterval")+"]"));
			
			domObj.createObject(strCon, strType, strName, strRev,strPolicyControlledDocumentTemplate, strVault);
			strDocTemplateOID=domObj.getId(strCon);
			
			// Method to update the Description,Title and PeriodicReviewEnabled,PeriodicReviewInterval from the Create Application
			updateAttributes(strCon, strSelectedAttrPeriodicReviewEnabled, strSelectedAttrPeriodicReviewInterval, strTitle, strDescription, strDocTemplateOID);
			
			//Update Auto Naming and Training Enabled attributes
            if(UIUtil.isNotNullAndNotEmpty(strAutoNaming))
            {
            	domObj.setAttributeValue(strCon, PropertyUtil.getSchemaProperty(strCon, "attribute_DocumentAuto-naming"), strAutoNaming);
            }
            
            if(UIUtil.isNotNullAndNotEmpty(strTrainingEnabled))
            {
            	domObj.setAttributeValue(strCon, PropertyUtil.getSchemaProperty(strCon, "attribute_TrainingEnabled"), strTrainingEnabled);
            }
            
			
			String interfaceName = DCLUtil.getInterfaceForTypeDocumentCategory(strCon,domObj.getTypeName());
			if(!DCLUtil.isNullOrEmpty(interfaceName))
			{
				DCLUtil.mqlCommand(strCon, "modify bus $1 add interface $2", true,strDocTemplateOID,interfaceName);
				String strAttrOwner = DCLUtil.mqlCommand(strCon, "list attribute $1 where $2", false , "*","owner==\"" + interfaceName+"\"");
				if(strAttrOwner.contains("Document Category"))
				{
					DomainObject doNewDoc = DomainObject.newInstance(strCon, strDocTemplateOID);
					doNewDoc.setAttributeValue(strCon, strAttrOwner, strInterfaceOID);
				}
			}

			if (strSME != null && strSME.length > 0
					&& !UIUtil.isNullOrEmpty(strSME[0])) {
				strSmeReviewOID = strSME[0];
				periodicReviewService.updateSME(strCon, strDocTemplateOID,
						strSmeReviewOID, "SMEOwner");

			}

			if (strResponsibleOrg != null && strResponsibleOrg.length > 0
					&& !UIUtil.isNullOrEmpty(strResponsibleOrg[0])) {
				             String strResponsibleOrgOID = strResponsibleOrg[0];
				             updateResponsibleOrganization(strCon, strDocTemplateOID,
						     strResponsibleOrgOID);
			}
		} catch (Exception e) {
			throw new DCLException(e);
		}
		return strDocTemplateOID;
	}
	
	/**
	 * This method copies the subscribers of the given source object's publish
	 * object and copies them to the target object's publish object.
	 * 
	 * @param strCon
	 * @param strPrevObjId
	 * @param strNewObjId
	 * @param copyPushed
	 * @param copySubscribed
	 * @return
	 * @throws DCLException 
	 */
	@Override
	public ArrayList<String> replicateSubscriptions(Context strCon,
			String strPrevObjId, String strNewObjId, boolean copyPushed,
			boolean copySubscribed) throws DCLException {
		ArrayList<String> newlyAddedUserList = new ArrayList<String>();
		try {
			if (copySubscribed || copyPushed) {
				Map map = SubscriptionUtil.getAllSubscribers(strCon,
						strPrevObjId);
				String strLanguage = strCon.getLocale().getLanguage();

				Set eventOidSet = map.keySet();

				String pushedSubscriptionRelName = PropertyUtil
						.getSchemaProperty(strCon,
								"relationship_PushedSubscription");
				String subscribedPersonRelName = PropertyUtil
						.getSchemaProperty(strCon,
								"relationship_SubscribedPerson");

				Map eventSubscribedMap = new HashMap();

				for (Iterator iterator = eventOidSet.iterator(); iterator
						.hasNext();) {
					String strEventOid = (String) iterator.next();
					MapList personEventList = (MapList) map.get(strEventOid);

					if (personEventList != null && personEventList.size() > 1) {
						personEventList.remove(0);
						StringList slPersonIds = new StringList();
						StringList slPersonIds1 = new StringList();
						for (Iterator iterator1 = personEventList.iterator(); iterator1
								.hasNext();) {
							Map personEvent = (Map) iterator1.next();

							String relationship = (String) personEvent
									.get("relationship");
							if (copyPushed
									&& pushedSubscriptionRelName
											.equals(relationship))
								slPersonIds.add((String) personEvent.get("id"));
							else if (copySubscribed
									&& subscribedPersonRelName
											.equals(relationship))
								slPersonIds1.add((String) personEvent.get("id"));
						}
						if (slPersonIds.size() > 0) {
							String strKindOfPerson = PropertyUtil
									.getSchemaProperty(strCon,
											"type_Person");
							ArrayList removeList = new ArrayList();

							ArrayList noAccessList = new ArrayList(1);
							noAccessList.add("read");
							for (Iterator iterator2 = slPersonIds.iterator(); iterator2
									.hasNext();) {
								String strCurrentPersonId = (String) iterator2
										.next();
								DomainObject currentPerson = DomainObject
										.newInstance(strCon,
												strCurrentPersonId);
								SelectList slSelects = new SelectList();
								slSelects.add(DomainConstants.SELECT_NAME);
								Map mapPerson = currentPerson.getInfo(strCon,
										slSelects);

								if (currentPerson.getInfo(strCon,
										DomainConstants.SELECT_TYPE).equals(
										strKindOfPerson)) {
									ArrayList slUserName = new ArrayList();
									slUserName.add(mapPerson
											.get(DomainConstants.SELECT_NAME));
									ArrayList arrPersonAccess = AccessUtil
											.hasAccess(strCon, strNewObjId,
													slUserName, noAccessList);
									String strMsg;
									if (arrPersonAccess != null
											&& arrPersonAccess.size() > 0) {
										strMsg = PersonUtil
												.getFullName(
														strCon,
														(String) (arrPersonAccess
																.get(0)));
										if (!newlyAddedUserList.contains(strMsg))
											newlyAddedUserList.add(strMsg);
									}
									if (arrPersonAccess.size() == 0) {
										removeList.add(strCurrentPersonId);
									}
								}
							}
							if (removeList != null && 0 < removeList.size()) {
								String[] sTempIds = new String[removeList
										.size()];
								for (int idx = 0; idx < removeList.size(); idx++) {
									sTempIds[idx] = (String) removeList
											.get(idx);
								}
								SubscriptionUtil.createPushSubscription(strCon,
										strNewObjId, strEventOid, sTempIds,
										strLanguage);
							}
						}

						if (slPersonIds1.size() > 0) {
							eventSubscribedMap.put(strEventOid, slPersonIds1);
						}
					}
				}

				if (copySubscribed) {
					addSubscribers(strCon, strNewObjId, eventSubscribedMap);
				}
			}
		} catch (Exception e) {
			throw new DCLException(e);
		}
		return newlyAddedUserList;
	}
	
	
	private void addSubscribers(Context strCon,
			String strEFFObId,
			Map EventMap) throws Exception {

		String strPublishSubscribeId = "";

		if (!FrameworkUtil.isObjectId(strCon, strEFFObId) || EventMap == null
				|| EventMap.isEmpty())
			return;
		strPublishSubscribeId = SubscriptionUtil.getPubSubObjectId(strCon,
				false, "type", strEFFObId);

		DomainObject pubobj = DomainObject.newInstance(strCon);
		String strVault = (String) strCon.getVault().getName();

		Map psEventMap = null;
		if (null == strPublishSubscribeId
				|| !FrameworkUtil.isObjectId(strCon,
						strPublishSubscribeId)) {
			String autoName = FrameworkUtil.autoName(strCon,
					"type_PublishSubscribe", "",
					"policy_PublishSubscribe", strVault);

			pubobj.setId(autoName);
			String rel = PropertyUtil.getSchemaProperty(strCon,
					"relationship_PublishSubscribe");

			pubobj.addFromObject(strCon, new RelationshipType(rel),
					strEFFObId);

		} else {
			pubobj.setId(strPublishSubscribeId);
			psEventMap = SubscriptionUtil.getAllSubscribers(strCon,
					strEFFObId);
		}
		Set<String> keyList = EventMap.keySet();
		String strRel_SubscripedPerson = PropertyUtil.getSchemaProperty(strCon,
				"relationship_SubscribedPerson");

		for (String subscriptionEvent : keyList) {
			DomainObject eventobj = null;
			if (psEventMap != null
					&& psEventMap.containsKey(subscriptionEvent)) {
				MapList eventMapList = (MapList) psEventMap
						.get(subscriptionEvent);
				eventobj = DomainObject.newInstance(strCon,
						(String) (((Map) eventMapList.get(0)).get("id")));
			} else {
				eventobj = SubscriptionUtil.createEventObject(strCon, pubobj,
						subscriptionEvent, strVault);
			}
			StringList slPersonIds = (StringList) EventMap.get(subscriptionEvent);

			for (Iterator iterator1 = slPersonIds.iterator(); iterator1.hasNext();) {
				String personID = (String) iterator1.next();
				eventobj.addToObject(strCon,new RelationshipType(strRel_SubscripedPerson),personID);
			}
		}
	}
	
	private DomainObject createEventObject(Context strCon, 
			DomainObject domparent, String strSubscriptionName,String strVault) throws Exception 
		{
		try {
			DomainObject eventobj = DomainObject.newInstance(strCon);

			eventobj.setId(FrameworkUtil.autoName(strCon, "type_Event",
					"", "policy_Event", strVault));
			eventobj.open(strCon);

			eventobj.setAttributeValue(strCon, DomainObject.ATTRIBUTE_EVENT_TYPE,
					strSubscriptionName);

			DomainRelationship.connect(strCon, domparent,
					DomainConstants.RELATIONSHIP_PUBLISH, eventobj);

			return eventobj;
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void changeTemplateState(Context strCon,
			List<String> lstTemplateOIDs) throws DCLException {
		try {
			String policyName = PropertyUtil.getSchemaProperty(strCon, "policy_ControlledDocumentTemplate");
			String stateInactive = PropertyUtil.getSchemaProperty(strCon,"policy",policyName,"state_Inactive");
			String stateActive = PropertyUtil.getSchemaProperty(strCon,"policy",policyName,"state_Active");
			if (null != lstTemplateOIDs) {
				String[] strTemplateIds = new String[lstTemplateOIDs.size()];
				lstTemplateOIDs.toArray(strTemplateIds);

				StringList objectSelects = new StringList();
				objectSelects.add(DomainConstants.SELECT_ID);
				objectSelects.add(DomainConstants.SELECT_CURRENT);

				MapList mlInfo = DomainObject.getInfo(strCon, strTemplateIds,objectSelects);
				for (Iterator itrTemp = mlInfo.iterator(); itrTemp.hasNext();) {
					String strObjectId = "";
					String strCurrentState = "";

					Map mpBasic = new HashMap();

					mpBasic = (Map) itrTemp.next();

					strObjectId = (String) mpBasic.get(DomainConstants.SELECT_ID);
					strCurrentState = (String) mpBasic.get(DomainConstants.SELECT_CURRENT);
					DomainObject doTemp = DomainObject.newInstance(strCon,strObjectId);
					if(stateInactive.equals(strCurrentState)){
						doTemp.setState(strCon, stateActive);
					}else{
						doTemp.setState(strCon, stateInactive);
					}
				}

			}
		} catch (FrameworkException exp) {
			throw new DCLException(exp.getLocalizedMessage());
		}
	}
	
	
	@Override
	public List<Map> getConnectedCO(Context strCon, String strObjPattern,
			boolean isConnectedChange, boolean isConnectedChange2)
			throws DCLException {
		String strEffectivityOptionAttr = PropertyUtil.getSchemaProperty(
				strCon, "attribute_EffectivityOption");
		Map mProposed = new HashMap();
		Map mRealized = new HashMap();
		List listMergeOfProposedAndRealized = new ArrayList();

		try {
			
			
			StringList slChangeSelectables = new StringList();
			slChangeSelectables.add("id");
			slChangeSelectables.add("name");
			slChangeSelectables.add("description");
			slChangeSelectables.add("type");
			slChangeSelectables.add("current");
			slChangeSelectables.add("owner");
			slChangeSelectables
					.add(DomainObject
							.getAttributeSelect(strEffectivityOptionAttr));

			if (isConnectedChange) {
				try {
					mProposed = ChangeUtil.getChangeObjectsInProposed(strCon,
							(StringList) slChangeSelectables,
							new String[] { strObjPattern }, 2);
				} catch (Exception e) {
				}
			}

			if (isConnectedChange2) {
				try {
					ContextUtil.pushContext(strCon, "User Agent", "", "");
					try {
						mRealized = ChangeUtil.getChangeObjectsInRealized(strCon,
								(StringList) slChangeSelectables,
								new String[] { strObjPattern }, 2);
					} catch (Exception e) {

					}
				} catch (Exception e) {
					throw new DCLException(e.getLocalizedMessage());
				} finally {
					ContextUtil.popContext(strCon);

				}
			}
			
			if(mProposed.get(strObjPattern) != null && !((List)mProposed.get(strObjPattern)).isEmpty())
			{
				listMergeOfProposedAndRealized = (List)mProposed.get(strObjPattern);
			}
			
			
			
			if (mRealized.size() > 0 && mRealized.get(strObjPattern) != null && !((List) mRealized.get(strObjPattern)).isEmpty()) {
				if (null == listMergeOfProposedAndRealized)
					listMergeOfProposedAndRealized = (List) mRealized.get(strObjPattern);
				else
					listMergeOfProposedAndRealized
							.addAll((List) mRealized.get(strObjPattern));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listMergeOfProposedAndRealized;
	}

	@Override
	public List<Map> getConnectedImplementingOrganizations(Context strCon, String strDocId) throws DCLException
	{
		try{

			DCLUtil.ensureNotEmpty(strDocId, "strDocId");

			String strRelImplementingOrganization = PropertyUtil.getSchemaProperty(strCon,"relationship_ImplementingOrganization");
			String strTypeOrganization = PropertyUtil.getSchemaProperty(strCon,"type_Organization");

			DomainObject doDocument = DomainObject.newInstance(strCon,strDocId);

			StringList objectSelects = new StringList();
			objectSelects.add(DomainConstants.SELECT_ID);

			StringList relationshipSelectables = new StringList();
			relationshipSelectables.add("id[connection]");
			relationshipSelectables.add("frommid.to.id");

			// Get all ImplementingOrganization connected with this document
			MapList mlImplementingOrganization = doDocument.getRelatedObjects(strCon, strRelImplementingOrganization, strTypeOrganization, objectSelects,relationshipSelectables, true, false, (short) 1,null, null, 0);

			// Only for the latest revision, updating the Implementation State of the connections to "Active"
			if(doDocument.isLastRevision(strCon))
			{
				Map<String, String> mapAttributes = new HashMap<String, String>();
				mapAttributes.put(PropertyUtil.getSchemaProperty(strCon, "attribute_ImplementationState"), "Active");
				mapAttributes.put(PropertyUtil.getSchemaProperty(strCon, "attribute_ImplementationSummary"), "");
				mapAttributes.put(PropertyUtil.getSchemaProperty(strCon, "attribute_ImplementationDate"), "");

				for (Iterator iterator = mlImplementingOrganization.iterator(); iterator.hasNext();) 
				{
					Map mapOrganization = (Map)iterator.next();
					DomainRelationship connect = DomainRelationship.newInstance(strCon, (String)mapOrganization.get("id[connection]"));
					connect.setAttributeValues(strCon, mapAttributes);
				}
			}
			return mlImplementingOrganization;

		}catch(FrameworkException exp){
			throw new DCLException(exp.getLocalizedMessage());
		}
	}

	@Override
	public void deleteVersions(Context strCon, StringList slDocType,StringList slLastRevisions) throws Exception
	{
		DCLUtil.checkLicenseReserved(strCon);
		String controlledDocumentType=PropertyUtil.getSchemaProperty(strCon,"type_CONTROLLEDDOCUMENTS");
		StringList dycumentsIdToDelete=new StringList();

		final StringList lastRevSelects = new StringList();
		lastRevSelects.addElement(DomainConstants.SELECT_ID);
		lastRevSelects.addElement(DomainConstants.SELECT_NAME);
		lastRevSelects.addElement("last.id");


		for(int k=0;k<slDocType.size();k++)
		{
			MapList duplicatesMaps=DomainObject.findObjects(strCon, controlledDocumentType, slDocType.get(k).toString(), "*", "*", strCon.getVault().toString(), null, true, lastRevSelects);
			Iterator itr=duplicatesMaps.iterator();
			while(itr.hasNext())
			{
				Map versionMap=((Map)itr.next());
				String currentId=(String)versionMap.get(DomainObject.SELECT_ID);

				if(!currentId.equals(slLastRevisions.get(k)))
					dycumentsIdToDelete.add(currentId);
			}
		}

		String[] strVersionDocIDs = new String[dycumentsIdToDelete.size()];
		dycumentsIdToDelete.copyInto(strVersionDocIDs);
		DomainObject.deleteObjects(strCon, strVersionDocIDs);

	}

	/**
	 * Splits the selected documents into those whose state allows adding a Change Order
	 * (ValidDocList, comma separated ids) and the others (InvalidDocList).
	 * @param strCon
	 * @param strTableRowIds
	 * @return
	 * @throws DCLException
	 */
	@Override
	public Map getValidAndInvalidDocumentsForAddingChangeOrder(Context strCon, String[] strTableRowIds) throws DCLException
	{
		try
		{
			Map mapResult = new HashMap();
			String strPolicyControlledDocuments = PropertyUtil.getSchemaProperty(strCon, "policy_ControlledDocuments");
			MapList mlInvalidDocuments = new MapList();
			List listDocIds = new StringList();
			String strValidDocIds = "";
			for (String strTableRowId : strTableRowIds)
			{
				listDocIds.add(new TableRowId(strTableRowId).getObjectId());
			}
			StringList slSelects = new StringList();
			slSelects.add(DomainObject.SELECT_ID);
			slSelects.add(DomainObject.SELECT_CURRENT);
			slSelects.add(DomainObject.SELECT_NAME);
			slSelects.add(DomainObject.SELECT_REVISION);
			MapList mlDocuments = getDocumentsInformation(strCon, (String[]) listDocIds.toArray(new String[listDocIds.size()]), slSelects);
			for (Iterator iterator = mlDocuments.iterator(); iterator.hasNext();)
			{
				Map mapDocument = (Map) iterator.next();
				String strCurrent = (String) mapDocument.get(DomainObject.SELECT_CURRENT);
				if (!strCurrent.equals(PropertyUtil.getSchemaProperty(strCon, "policy", strPolicyControlledDocuments, "state_Draft"))
						&& !strCurrent.equals(PropertyUtil.getSchemaProperty(strCon, "policy", strPolicyControlledDocuments, "state_InWork"))
						&& !strCurrent.equals(PropertyUtil.getSchemaProperty(strCon, "policy", strPolicyControlledDocuments, "state_Released"))
						&& !strCurrent.equals(PropertyUtil.getSchemaProperty(strCon, "policy", strPolicyControlledDocuments, "state_Superseded")))
				{
					mlInvalidDocuments.add(mapDocument);
				}
				else
				{
					strValidDocIds = strValidDocIds + (String) mapDocument.get(DomainObject.SELECT_ID) + ",";
				}
			}
			if (UIUtil.isNotNullAndNotEmpty(strValidDocIds))
			{
				strValidDocIds = strValidDocIds.substring(0, strValidDocIds.length() - 1);
			}
			mapResult.put("ValidDocList", strValidDocIds);
			mapResult.put("InvalidDocList", mlInvalidDocuments);
			return mapResult;
		}
		catch (DCLException e)
		{
			throw new DCLException(e.getMessage());
		}
		catch (Exception e)
		{
			throw new DCLException(e.getMessage());
		}
	}

	@Override
	public List<Map> getAllDocumentRevisions(Context strCon, String strObjectId) throws DCLException
	{
		try
		{
			DCLUtil.ensureNotEmpty(strObjectId, "strObjectId");
			DomainObject doDocument = DomainObject.newInstance(strCon, strObjectId);
			StringList slSelects = new StringList();
			slSelects.add(DomainObject.SELECT_ID);
			slSelects.add(DomainObject.SELECT_NAME);
			slSelects.add(DomainObject.SELECT_REVISION);
			slSelects.add("originated");
			slSelects.add(DomainObject.SELECT_TYPE);
			slSelects.addAll((matrix.util.List) DCDocument.getDocumentSelectables(strCon));
			MapList mlRevisions = doDocument.getRevisionsInfo(strCon, slSelects, new StringList(0));
			String[] strRevisionIds = new String[mlRevisions.size()];
			for (int i = 0; i < mlRevisions.size(); i++)
			{
				strRevisionIds[i] = (String) ((Map) mlRevisions.get(i)).get(DomainObject.SELECT_ID);
			}
			return DomainObject.getInfo(strCon, strRevisionIds, slSelects);
		}
		catch (FrameworkException exp)
		{
			throw new DCLException(exp.getLocalizedMessage());
		}
	}

	@Override
	public boolean checkTypeNameRevisionUnique(Context strCon, String strObjectId) throws DCLException
	{
		try
		{
			DCLUtil.ensureNotEmpty(strObjectId, "strObjectId");
			DomainObject doObject = DomainObject.newInstance(strCon, strObjectId);
			StringList slSelects = new StringList(3);
			slSelects.add(DomainObject.SELECT_TYPE);
			slSelects.add(DomainObject.SELECT_NAME);
			slSelects.add(DomainObject.SELECT_REVISION);
			Map mapInfo = doObject.getInfo(strCon, slSelects);
			String strType = (String) mapInfo.get(DomainObject.SELECT_TYPE);
			String strName = (String) mapInfo.get(DomainObject.SELECT_NAME);
			String strRevision = (String) mapInfo.get(DomainObject.SELECT_REVISION);
			List listObjects = new MapList();
			try
			{
				ContextUtil.pushContext(strCon, PropertyUtil.getSchemaProperty(strCon, "person_UserAgent"), "", "");
				listObjects = DomainObject.findObjects(strCon, strType, strName, strRevision, "*", strCon.getVault().toString(), null, true, slSelects);
			}
			finally
			{
				ContextUtil.popContext(strCon);
			}
			return listObjects.size() == 1;
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public Map getFileData(Context context, String strObjectId) throws Exception
	{
		DCLUtil.ensureNotEmpty(strObjectId, "dobjId");
		DomainObject doFile = DomainObject.newInstance(context, strObjectId);
		String strRelActiveVersion = PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");
		String strActiveVersionSelect = "to[" + strRelActiveVersion + "].from.id";
		StringList slSelects = new StringList();
		slSelects.add(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TITLE));
		slSelects.add(strActiveVersionSelect);
		Map mapInfo = doFile.getInfo(context, slSelects);
		String strMasterId = (String) mapInfo.get("to[Active Version].from.id");
		String strTitle = (String) mapInfo.get(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TITLE));
		DomainObject doMaster = DomainObject.newInstance(context, strMasterId);
		StringList slFileSelects = new StringList();
		slFileSelects.add("format.file.size");
		slFileSelects.add("format.file.format");
		slFileSelects.add("format.file.name");
		Map mapFileInfo = doMaster.getInfo(context, slFileSelects);
		StringList slFileSizes = (StringList) mapFileInfo.get("format.file.size");
		StringList slFileFormats = (StringList) mapFileInfo.get("format.file.format");
		Map mapFileData = (Map) DomainObject.getInfo(context, new String[]{strMasterId}, slFileSelects).get(0);
		mapFileData.put("name", strTitle);
		return mapFileData;
	}

	@Override
	public void checkFileDelete(Context context, DomainObject doFile) throws FrameworkException
	{
		context.getUser();
		StringBuilder sbDocument = new StringBuilder(64);
		sbDocument.append("to[");
		sbDocument.append(PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion"));
		sbDocument.append("].from");
		StringBuilder sbChangeAffectedItem = new StringBuilder(128);
		sbChangeAffectedItem.append(sbDocument);
		sbChangeAffectedItem.append(".to[");
		sbChangeAffectedItem.append(PropertyUtil.getSchemaProperty(context, "relationship_ChangeAffectedItem"));
		sbChangeAffectedItem.append("]");
		StringBuilder sbPolicy = new StringBuilder(128);
		sbPolicy.append(sbDocument);
		sbPolicy.append(".policy");
		StringBuilder sbCurrent = new StringBuilder(128);
		sbCurrent.append(sbDocument);
		sbCurrent.append(".current");
		StringBuilder sbImplementedItem = new StringBuilder(128);
		sbImplementedItem.append(sbDocument);
		sbImplementedItem.append(".to[");
		sbImplementedItem.append(PropertyUtil.getSchemaProperty(context, "relationship_ImplementedItem"));
		sbImplementedItem.append("]");
		StringList slSelects = new StringList(3);
		slSelects.add(sbChangeAffectedItem.toString());
		slSelects.add(sbPolicy.toString());
		slSelects.add(sbCurrent.toString());
		slSelects.add(sbImplementedItem.toString());
		Map mapInfo = doFile.getInfo(context, slSelects);
		String strPolicyTemplate = PropertyUtil.getSchemaProperty(context, "policy_ControlledDocumentTemplate");
		if ("True".equalsIgnoreCase((String) mapInfo.get(sbChangeAffectedItem.toString())))
		{
			if (!isUnControlledPDFCopyToBeDeleted(context, doFile))
			{
				throw new DCLException(EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource",
						context.getLocale(), "enoDocumentControl.Alert.CannotDeleteCOConnected"));
			}
		}
		else
		{
			if (strPolicyTemplate.equals(mapInfo.get(sbPolicy.toString())) && "Active".equals(mapInfo.get(sbCurrent.toString())))
			{
				throw new DCLException(EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource",
						context.getLocale(), "enoDocumentControl.Alert.CannotDeleteTemplateFiles"));
			}
			if ("True".equalsIgnoreCase((String) mapInfo.get(sbImplementedItem.toString()))
					&& !isUnControlledPDFCopyToBeDeleted(context, doFile))
			{
				throw new DCLException(EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource",
						context.getLocale(), "enoDocumentControl.Alert.CannotDeleteCOConnected"));
			}
		}
	}

	@Override
	public boolean isUnControlledPDFCopyToBeDeleted(Context context, DomainObject doFile) throws DCLException
	{
		try
		{
			Iterator itInterfaces = doFile.getInfoList(context, "interface").iterator();
			while (itInterfaces.hasNext())
			{
				String strInterface = (String) itInterfaces.next();
				if (PropertyUtil.getSchemaProperty(context, "interface_SystemGeneratedPrint").equals(strInterface))
				{
					return true;
				}
			}
			return false;
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	private boolean isFileToBeDeleted(Context context, DomainObject doFile) throws DCLException
	{
		try
		{
			String strRelActiveVersion = PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");
			StringList slSelects = new StringList("attribute[Title]");
			slSelects.add("to[" + strRelActiveVersion + "].from.id");
			Map mapInfo = doFile.getInfo(context, slSelects);
			String strDocumentId = (String) mapInfo.get("to[" + strRelActiveVersion + "].from.id");
			String strTitle = (String) mapInfo.get("attribute[Title]");
			return (Boolean) JPO.invoke(context, "ENODOCORenderPDF", null, "isPDFFileToBeDeleted", new String[]{strDocumentId, strTitle},
					Boolean.class);
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	/**
	 * Grants the given user read ownership on the controlled documents proposed in the Change Order's
	 * Change Actions and on its candidate affected items.
	 * @param strCon
	 * @param strChangeOrderId
	 * @param strUserName
	 * @throws DCLException
	 */
	@Override
	public void grantDocumentReadAccess(Context strCon, String strChangeOrderId, String strUserName) throws DCLException
	{
		try
		{
			String strTypeControlledDocument = PropertyUtil.getSchemaProperty(strCon, "type_CONTROLLEDDOCUMENTS");
			String strRelCandidateAffectedItem = PropertyUtil.getSchemaProperty(strCon, "relationship_CandidateAffectedItem");
			String strRelSubjectMatterExpert = PropertyUtil.getSchemaProperty(strCon, "relationship_SubjectMatterExpert");
			String strTypeChangeAction = PropertyUtil.getSchemaProperty(strCon, "type_ChangeAction");
			String strKindOfSelect = "type.kindof[" + strTypeControlledDocument + "]";
			List listProposedItems = new ArrayList();
			StringList slSelects = new StringList();
			slSelects.add("id");
			slSelects.add(strKindOfSelect);
			DomainObject doChangeOrder = DomainObject.newInstance(strCon, strChangeOrderId);
			for (Iterator iterator = new ChangeOrder(strChangeOrderId).getAffectedChangeActions(strCon).iterator(); iterator.hasNext();)
			{
				Map mapChangeAction = (Map) iterator.next();
				listProposedItems.addAll(getProposedFromChangeAction(strCon, (String) mapChangeAction.get("id"), slSelects));
			}
			DCLServiceUtil.getChangeBlockService(strCon)
					.getConnectedItems(strCon, doChangeOrder, strTypeChangeAction, strTypeChangeAction, false, true);
			List listDocIds = new StringList();
			for (Map mapProposed : (List<Map>) listProposedItems)
			{
				Object objKindOf = mapProposed.get(strKindOfSelect);
				Object objId = mapProposed.get("id");
				if (objKindOf instanceof String && objKindOf.toString().equalsIgnoreCase("true"))
				{
					listDocIds.add(objId.toString());
				}
				if (objKindOf instanceof StringList)
				{
					List listKindOf = (List) objKindOf;
					List listIds = (List) objId;
					for (int i = 0; i < listKindOf.size(); i++)
					{
						if (((String) listKindOf.get(i)).equalsIgnoreCase("true"))
						{
							listDocIds.add(listIds.get(i));
						}
					}
				}
			}
			StringList slCandidateSelects = new StringList();
			slCandidateSelects.add("from[" + strRelCandidateAffectedItem + "].to.id");
			slCandidateSelects.add("from[" + strRelCandidateAffectedItem + "].to.name");
			Map mapCandidateInfo = DCLUtil.getInfo(strCon, strChangeOrderId, slCandidateSelects);
			String strCandidateIds = (String) mapCandidateInfo.get("from[" + strRelCandidateAffectedItem + "].to.id");
			String strCandidateNames = (String) mapCandidateInfo.get("from[" + strRelCandidateAffectedItem + "].to.name");
			List listCandidateIds = FrameworkUtil.split(strCandidateIds, ",");
			FrameworkUtil.split(strCandidateNames, ",");
			for (int i = 0; i < listCandidateIds.size(); i++)
			{
				if (DomainObject.newInstance(strCon, (String) listCandidateIds.get(i)).isKindOf(strCon, strTypeControlledDocument))
				{
					listDocIds.add(listCandidateIds.get(i));
				}
			}
			for (String strDocId : (List<String>) listDocIds)
			{
				DomainObject doDocument = DomainObject.newInstance(strCon, strDocId);
				StringList slDocSelects = new StringList();
				slDocSelects.add("from[" + strRelSubjectMatterExpert + "].to.name");
				slDocSelects.add("current");
				slDocSelects.add("owner");
				Map mapDocInfo = doDocument.getInfo(strCon, slDocSelects);
				boolean isDCAdmin = false;
				boolean isVPLMProjectLeader = false;
				try
				{
					// Check the roles of the given user, not of the context user
					ContextUtil.pushContext(strCon, strUserName, "", strCon.getVault().getName());
					isDCAdmin = PersonUtil.hasAssignment(strCon,
							PropertyUtil.getSchemaProperty(strCon, "role_DocumentCenterAdministrator"));
					isVPLMProjectLeader = PersonUtil.hasAssignment(strCon,
							PropertyUtil.getSchemaProperty(strCon, "role_VPLMProjectLeader"));
				}
				catch (Exception e)
				{
					throw new DCLException(e.getLocalizedMessage());
				}
				finally
				{
					ContextUtil.popContext(strCon);
				}
				String strOwner = (String) mapDocInfo.get("owner");
				String strCurrent = (String) mapDocInfo.get("current");
				String strSMEName = (String) mapDocInfo.get("from[" + strRelSubjectMatterExpert + "].to.name");
				String strReleasedState = DCLUtil.getStateName(strCon, "policy_ControlledDocuments", "state_Released");
				if (!isDCAdmin && !isVPLMProjectLeader && !strOwner.equals(strUserName)
						&& (UIUtil.isNotNullAndNotEmpty(strSMEName) && !strUserName.equals(strSMEName) || UIUtil.isNullOrEmpty(strSMEName))
						&& !strCurrent.equals(strReleasedState))
				{
					DomainAccess.createObjectOwnership(strCon, strDocId, PersonUtil.getPersonObjectID(strCon, strUserName), "Read",
							"Multiple Ownership For Object", true, true);
				}
			}
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public void copyTraineeCandidateToReviseDocument(Context strCon, String strDocId) throws DCLException
	{
		try
		{
			String strTypePerson = PropertyUtil.getSchemaProperty(strCon, "type_Person");
			StringList slTrainingType = new StringList();
			slTrainingType.add("Mandatory");
			TrainingService tService = DCLServiceUtil.getTraineeService(strCon);
			DomainObject doDocument = DomainObject.newInstance(strCon, strDocId);
			List listOldTrainees = tService.getAllTrainees(strCon, strDocId);
			BusinessObject boNextRevision = doDocument.getNextRevision(strCon);
			copyOldTraineeToNewRevision(strCon, listOldTrainees, boNextRevision.getObjectId());
			DomainObject doNewRevision = DomainObject.newInstance(strCon, boNextRevision.getObjectId());
			List listNewTrainees = tService.getAllTrainees(strCon, doNewRevision.getId(strCon));
			// Reset the training details on every trainee connection of the new revision
			for (Map mapTrainee : (List<Map>) listNewTrainees)
			{
				String strConnectionId = (String) mapTrainee.get("id[connection]");
				setObjectIdInEnv(strCon, "");
				updateAttributesofTrainee(strCon, strConnectionId);
				setObjectIdInEnv(strCon, strDocId);
			}
			// Copy the members assigned to each trainee group to the same group on the new revision
			for (Map mapTrainee : (List<Map>) listOldTrainees)
			{
				if (!((String) mapTrainee.get("type")).equals(strTypePerson))
				{
					String strConnectionId = (String) mapTrainee.get("id[connection]");
					String strGroupName = (String) mapTrainee.get("to.name");
					List listAssignedTrainees = tService.getAssignedTraineesFromGroup(strCon, strConnectionId);
					StringList slAssignedIds = new StringList();
					for (Map mapAssigned : (List<Map>) listAssignedTrainees)
					{
						slAssignedIds.add((String) mapAssigned.get("id"));
					}
					for (Map mapNewTrainee : (List<Map>) listNewTrainees)
					{
						String strNewConnectionId = (String) mapNewTrainee.get("id[connection]");
						if (!((String) mapNewTrainee.get("type")).equals(strTypePerson) && strGroupName.equals(mapNewTrainee.get("to.name")))
						{
							tService.addTrainees(strCon, doNewRevision.getId(strCon), slAssignedIds, strNewConnectionId, slTrainingType);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	private void copyOldTraineeToNewRevision(Context strCon, List<Map> listTrainees, String strNewRevisionId) throws FrameworkException
	{
		String strRelTrainee = PropertyUtil.getSchemaProperty(strCon, "relationship_Trainee");
		for (Map mapTrainee : listTrainees)
		{
			String strTraineeId = (String) mapTrainee.get("id");
			if (((String) mapTrainee.get("name[connection]")).equals(strRelTrainee))
			{
				DomainRelationship.connect(strCon, DomainObject.newInstance(strCon, strTraineeId),
						new RelationshipType(strRelTrainee), DomainObject.newInstance(strCon, strNewRevisionId));
			}
		}
	}

	private void setObjectIdInEnv(Context strCon, String strObjectId) throws DCLException
	{
		try
		{
			MqlUtil.mqlCommand(strCon, "set env $1 $2 ", new String[]{"objectId".toUpperCase(), strObjectId});
		}
		catch (Exception e)
		{
			throw new DCLException(e);
		}
	}

	private void updateAttributesofTrainee(Context strCon, String strConnectionId) throws DCLException
	{
		try
		{
			String strAttrTrainingPercentComplete = PropertyUtil.getSchemaProperty(strCon, "attribute_TrainingPercentComplete");
			String strAttrComments = PropertyUtil.getSchemaProperty(strCon, "attribute_Comments");
			String strAttrTrainingStatus = PropertyUtil.getSchemaProperty(strCon, "attribute_TrainingStatus");
			String strAttrDueDate = PropertyUtil.getSchemaProperty(strCon, "attribute_DueDate");
			String strAttrCompletedDate = PropertyUtil.getSchemaProperty(strCon, "attribute_CompletedDate");
			Map mapAttributes = new HashMap();
			mapAttributes.put(strAttrDueDate, "");
			mapAttributes.put(strAttrCompletedDate, "");
			mapAttributes.put(strAttrComments, "");
			mapAttributes.put(strAttrTrainingPercentComplete, "");
			mapAttributes.put(strAttrTrainingStatus, "");
			DomainRelationship.newInstance(strCon, strConnectionId).setAttributeValues(strCon, mapAttributes);
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public List<Map> getConnectedCR(Context strCon, DomainObject doObject, StringList slSelects) throws DCLException
	{
		Map mProposed = null;
		String strObjectId;
		try
		{
			strObjectId = doObject.getId(strCon);
			ContextUtil.pushContext(strCon, "User Agent", "", "");
			StringList slChangeSelectables = new StringList();
			slChangeSelectables.add("id");
			slChangeSelectables.add("name");
			slChangeSelectables.add("description");
			slChangeSelectables.add("type");
			try
			{
				mProposed = ChangeUtil.getChangeObjectsInProposed(strCon, slChangeSelectables, new String[]{strObjectId}, 3);
			}
			catch (Exception e)
			{
			}
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				ContextUtil.popContext(strCon);
			}
			catch (FrameworkException e)
			{
				throw new DCLException(e.getLocalizedMessage());
			}
		}
		return (List) mProposed.get(strObjectId);
	}

	/**
	 * Copies the given attributes into the attribute group (interface).
	 * Each entry is name@...@ranges, entries are separated by "|".
	 */
	@Override
	public void addAttributeToAttributeGroup(Context context, String strInterfaceName, String strAttributeDetails) throws DCLException
	{
		try
		{
			List listAttributes = new StringList();
			if (strAttributeDetails.indexOf("|") > -1)
			{
				listAttributes = FrameworkUtil.split(strAttributeDetails, "|");
			}
			else
			{
				listAttributes.add(strAttributeDetails);
			}
			for (String strAttribute : (List<String>) listAttributes)
			{
				List listAttributeInfo = FrameworkUtil.split(strAttribute, "@");
				String strAttributeName = (String) listAttributeInfo.get(0);
				String strRanges = (String) listAttributeInfo.get(2);
				MqlUtil.mqlCommand(context, "copy attribute $1 $2 owner interface $3",
						new String[]{strAttributeName, "interfaceAttribute", strInterfaceName});
				String strDimension = MqlUtil.mqlCommand(context, "print attribute $1 select dimension dump ", new String[]{strAttributeName});
				if (UIUtil.isNotNullAndNotEmpty(strDimension))
				{
					MqlUtil.mqlCommand(context, "modify attribute $1 dimension $2",
							new String[]{strInterfaceName + ".interfaceAttribute", strDimension});
				}
				if (UIUtil.isNotNullAndNotEmpty(strRanges))
				{
					createInterfaceRangeAttributes(context, strRanges, strInterfaceName, strAttributeName);
				}
				MqlUtil.mqlCommand(context, "modify attribute $1 name $2", new String[]{strInterfaceName + ".interfaceAttribute", strAttributeName});
				MqlUtil.mqlCommand(context, "add property $1 on program $2 to attribute $3",
						new String[]{"attribute_" + strInterfaceName + "." + strAttributeName.trim().replaceAll(" ", ""),
						"eServiceSchemaVariableMapping.tcl", strInterfaceName + "." + strAttributeName});
			}
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	/**
	 * Removes from the copied interface attribute every range of the source attribute
	 * that is not in the "#" separated list of ranges to keep.
	 */
	public void createInterfaceRangeAttributes(Context context, String strRanges, String strInterfaceName, String strAttributeName) throws DCLException
	{
		try
		{
			int iArgIndex = 1;
			StringList slRangesToKeep = FrameworkUtil.split(strRanges, "#");
			StringBuilder sbCommand = new StringBuilder("modify attribute $1");
			StringList slRangesToRemove = FrameworkUtil.split(MqlUtil.mqlCommand(context, "print attribute $1 select range dump",
					new String[]{strAttributeName}), ",");
			for (int i = 0; i < slRangesToKeep.size(); i++)
			{
				if (slRangesToRemove.contains(slRangesToKeep.get(i)))
				{
					slRangesToRemove.remove(slRangesToKeep.get(i));
				}
			}
			StringList slArgs = new StringList();
			slArgs.add(strInterfaceName + ".interfaceAttribute");
			for (int i = 0; i < slRangesToRemove.size(); i++)
			{
				String strRange = ((String) slRangesToRemove.get(i)).toString().trim();
				String strOperator = ((String) FrameworkUtil.split(strRange, " ").get(0)).toString();
				switch (strOperator)
				{
					case "between":
					{
						sbCommand.append(" remove range $").append(++iArgIndex).append(" $").append(++iArgIndex).append(" $")
								.append(++iArgIndex);
						sbCommand.append(" $").append(++iArgIndex).append(" $").append(++iArgIndex);
						slArgs.add(strOperator);
						String strValues = strRange.substring(strOperator.length() + 1);
						int iInclusive = strValues.indexOf("inclusive");
						int iExclusive = strValues.indexOf("exclusive");
						if (iInclusive != -1 && iExclusive != -1)
						{
							if (iInclusive > iExclusive)
							{
								String strUpper = strRange.substring("exclusive".length() + 1);
								slArgs.add(strValues.substring(0, iExclusive - 1).trim());
								slArgs.add("exclusive");
								slArgs.add(strUpper.replaceAll("exclusive", "").replaceAll("inclusive", "").trim());
								slArgs.add("inclusive");
								break;
							}
							if (iExclusive > iInclusive)
							{
								String strUpper = strRange.substring("inclusive".length() + 1);
								slArgs.add(strValues.substring(0, iInclusive - 1).trim());
								slArgs.add("inclusive");
								slArgs.add(strUpper.replaceAll("inclusive", "").replaceAll("exclusive", "").trim());
								slArgs.add("exclusive");
							}
							break;
						}
						if (iInclusive == -1 && iExclusive > 0)
						{
							String strUpper = strRange.substring("exclusive".length() + 1);
							slArgs.add(strValues.substring(0, iExclusive - 1).trim());
							slArgs.add("exclusive");
							slArgs.add(strUpper.replaceAll("exclusive", "").trim());
							slArgs.add("exclusive");
							break;
						}
						if (iExclusive == -1 && iInclusive > 0)
						{
							String strUpper = strRange.substring("inclusive".length() + 1);
							slArgs.add(strValues.substring(0, iInclusive - 1).trim());
							slArgs.add("inclusive");
							slArgs.add(strUpper.replaceAll("inclusive", "").trim());
							slArgs.add("inclusive");
						}
						break;
					}
					case "uses":
					{
						sbCommand.append(" remove range $").append(++iArgIndex).append(" $").append(++iArgIndex).append(" ");
						slArgs.add("program");
						String strProgram = strRange.substring("uses program".length() + 1).trim();
						if (strProgram.indexOf("with input") != -1)
						{
							strProgram = strProgram.substring(0, strProgram.indexOf("with input"));
						}
						slArgs.add(strProgram.trim());
						break;
					}
					case "=":
					case ">":
					case "<":
					case ">=":
					case "<=":
					case "!=":
					case "smatch":
					case "!smatch":
					case "match":
					case "!match":
					default:
					{
						sbCommand.append(" remove range $").append(++iArgIndex).append(" $").append(++iArgIndex).append(" ");
						slArgs.add(strOperator);
						slArgs.add(strRange.substring(strOperator.length() + 1).trim());
						break;
					}
				}
			}
			String[] strArgs = (String[]) slArgs.toArray(new String[slArgs.size()]);
			MqlUtil.mqlCommand(context, sbCommand.toString(), strArgs);
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public void setPropertyMandatoryAttributes(Context context, String strInterfaceName, String strAttributes) throws DCLException
	{
		try
		{
			String strExisting = MqlUtil.mqlCommand(context, "print interface $1 select $2 dump",
					new String[]{strInterfaceName, "property[MandatoryAttributes].value"});
			String strMandatoryAttributes;
			if (UIUtil.isNotNullAndNotEmpty(strExisting))
			{
				strMandatoryAttributes = strExisting.concat("|" + strAttributes);
			}
			else
			{
				strMandatoryAttributes = strAttributes;
			}
			if (UIUtil.isNotNullAndNotEmpty(strMandatoryAttributes))
			{
				MqlUtil.mqlCommand(context, "mod interface $1 add property $2 value $3",
						new String[]{strInterfaceName, "MandatoryAttributes", strMandatoryAttributes});
			}
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	/**
	 * Returns the non hidden attributes without owner matching the name pattern and,
	 * unless the type filter is empty or "*", of the given type.
	 */
	@Override
	public MapList getAttributesByQuery(Context context, String strNamePattern, String strAttrType, boolean bFlag) throws DCLException
	{
		try
		{
			MapList mlAttributes = new MapList();
			StringList slAttributes = FrameworkUtil.split(DCLUtil.mqlCommand(context,
					"list attribute $1 where $2 select $3 $4 $5 dump $6 recordsep $7", true, strNamePattern, "owner==\"\"", "name",
					"type", "hidden", "@", "|").trim(), "|");
			for (Iterator iterator = slAttributes.iterator(); iterator.hasNext();)
			{
				String strRecord = (String) iterator.next();
				StringList slRecord = FrameworkUtil.split(strRecord, "@");
				if (slRecord.size() < 3)
				{
					continue;
				}
				String strName = (String) slRecord.get(0);
				String strType = (String) slRecord.get(1);
				if (((String) slRecord.get(2)).equals("TRUE") || strAttrType != null && !strAttrType.equals("") && !strAttrType.equals("*")
						&& !strAttrType.toUpperCase().trim().equals(strType.toUpperCase().trim()))
				{
					continue;
				}
				HashMap mapAttribute = new HashMap();
				mapAttribute.put("id", strName);
				mlAttributes.add(mapAttribute);
			}
			return mlAttributes;
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public MapList getAttributeGroupAttributesDetails(Context context, String strAttributeGroup, StringList slSelects) throws DCLException
	{
		try
		{
			StringBuffer sbCommand = new StringBuffer("print interface $1 select ");
			String[] strArgs = new String[slSelects.size() + 1];
			strArgs[0] = strAttributeGroup;
			for (int i = 0; i < slSelects.size(); i++)
			{
				sbCommand.append("\"$" + (i + 2) + "\" ");
				strArgs[i + 1] = "attribute." + (String) slSelects.get(i);
			}
			Map<String, HashMap> mapAttributes = parseMqlOutput(context, MqlUtil.mqlCommand(context, sbCommand.toString(), true, strArgs));
			MapList mlAttributes = new MapList();
			Iterator iterator = mapAttributes.keySet().iterator();
			while (iterator.hasNext())
			{
				String strAttributeName = (String) iterator.next();
				HashMap mapAttribute = mapAttributes.get(strAttributeName);
				if (mapAttribute != null)
				{
					mapAttribute.put("name", strAttributeName);
					mlAttributes.add(mapAttribute);
				}
			}
			return mlAttributes;
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	/**
	 * Parses lines of the form "prefix[name].key = value" into a map per name.
	 * When the key is itself followed by "[...]" the values are collected in a StringList.
	 */
	private Map<String, HashMap> parseMqlOutput(Context context, String strOutput) throws DCLException
	{
		Map mapResult = new HashMap();
		try
		{
			String strOpen = "[";
			String strClose = "]";
			String strEquals = " =";
			String strIndexOpen = "[";
			BufferedReader reader = new BufferedReader(new StringReader(strOutput));
			String strLine;
			while ((strLine = reader.readLine()) != null)
			{
				boolean isMultiValue = false;
				int iOpen = strLine.indexOf(strOpen);
				int iEquals = strLine.indexOf(strEquals);
				if (iOpen != -1 && iEquals != -1)
				{
					String strPrefix = strLine.substring(0, iOpen);
					String strName = strLine.substring(iOpen + 1, strLine.indexOf(strClose, iOpen));
					String strRest = strLine.substring((strPrefix + strOpen + strName + strClose).length());
					int iKeyIndex = strRest.indexOf(strIndexOpen);
					int iRestEquals = strRest.indexOf(strEquals);
					String strKey;
					if (iKeyIndex != -1 && iKeyIndex < iRestEquals)
					{
						strKey = strRest.substring(1, iKeyIndex);
						isMultiValue = true;
					}
					else
					{
						strKey = strRest.substring(1, iRestEquals);
					}
					String strValue = strRest.substring(iRestEquals + strEquals.length()).trim();
					HashMap mapName = (HashMap) mapResult.get(strName);
					if (mapName == null)
					{
						mapName = new HashMap();
						mapResult.put(strName, mapName);
					}
					if (isMultiValue)
					{
						StringList slValues = (StringList) mapName.get(strKey);
						if (slValues == null)
						{
							slValues = new StringList();
							mapName.put(strKey, slValues);
						}
						slValues.add(strValue);
						continue;
					}
					mapName.put(strKey, strValue);
				}
			}
			return mapResult;
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	/**
	 * Returns the attribute groups of the controlled documents that are not yet on the template
	 * and share no attribute with the template's attribute groups.
	 */
	@Override
	public MapList getFilteredAttributeGroups(Context context, String strTemplateId, String strNamePattern) throws DCLException
	{
		MapList mlAttributeGroups = new MapList();
		try
		{
			List listFiltered = new StringList();
			StringBuilder sbWhere = new StringBuilder(256);
			sbWhere.append("type");
			sbWhere.append("==\"");
			sbWhere.append(PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS"));
			sbWhere.append("\" && property[product].value==\"QUC\"");
			String strInterfaces = MqlUtil.mqlCommand(context, "list interface $1 where $2 select name dump",
					new String[]{strNamePattern, sbWhere.toString()});
			List listTemplateAttributes = getDocumentTemplateAttributeGroupsAttributes(context, strTemplateId);
			List listTemplateGroups = getDocumentTemplateAttributeGroups(context, strTemplateId);
			if (listTemplateGroups.isEmpty())
			{
				listFiltered = FrameworkUtil.split(strInterfaces, "\n");
			}
			else
			{
				List listInterfaces = FrameworkUtil.split(strInterfaces, "\n");
				listInterfaces.removeAll(listTemplateGroups);
				for (String strInterface : (List<String>) listInterfaces)
				{
					List listAttributes = FrameworkUtil.split(MqlUtil.mqlCommand(context,
							"print interface $1 select attribute dump", new String[]{strInterface}), ",");
					int iNotUsed = 0;
					for (String strAttribute : (List<String>) listAttributes)
					{
						if (!listTemplateAttributes.contains(strAttribute))
						{
							iNotUsed++;
						}
					}
					if (iNotUsed == listAttributes.size())
					{
						listFiltered.add(strInterface);
					}
				}
			}
			for (String strInterface : (List<String>) listFiltered)
			{
				Map mapInterface = new HashMap();
				mapInterface.put("id", strInterface);
				mlAttributeGroups.add(mapInterface);
			}
			return mlAttributeGroups;
		}
		catch (Exception e)
		{
			throw new DCLException();
		}
	}

	@Override
	public List<String> getDocumentTemplateAttributeGroupsAttributes(Context context, String strTemplateId) throws DCLException
	{
		try
		{
			return FrameworkUtil.split(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
					new String[]{strTemplateId, "interface.attribute"}), ",");
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public boolean addOrRemoveDocumentTemplateAttributeGroups(Context context, List<String> listAttributeGroups, String strTemplateId, String strMode)
			throws DCLException
	{
		try
		{
			for (String strAttributeGroup : listAttributeGroups)
			{
				String strCommand;
				if (UIUtil.isNotNullAndNotEmpty(strMode) && strMode.equals("Add"))
				{
					strCommand = "mod bus $1 add interface $2";
				}
				else
				{
					strCommand = "mod bus $1 remove interface $2";
				}
				MqlUtil.mqlCommand(context, strCommand, new String[]{strTemplateId, strAttributeGroup});
			}
			return true;
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	/**
	 * Returns the attribute groups applied on documents created from a template.
	 */
	@Override
	public List<String> getAttributeGroupsNotToModify(Context context) throws DCLException
	{
		StringList slAttributeGroups = new StringList();
		try
		{
			String strRelTemplateToDocument = PropertyUtil.getSchemaProperty(context, "relationship_TemplateToDocument");
			String strInterfaces = "";
			StringList slSelects = new StringList();
			slSelects.add("to[" + strRelTemplateToDocument + "].from.id");
			slSelects.add("id");
			StringBuilder sbWhere = new StringBuilder(256);
			sbWhere.append("policy");
			sbWhere.append("==\"");
			sbWhere.append(PropertyUtil.getSchemaProperty(context, "policy_ControlledDocumentTemplate"));
			sbWhere.append("\"");
			List listTemplates = DCLServiceUtil.getControlledDocumentService(context)
					.getDocuments(context, null, slSelects, sbWhere.toString());
			if (!listTemplates.isEmpty())
			{
				for (Map mapTemplate : (List<Map>) listTemplates)
				{
					String strDocumentIds = (String) mapTemplate.get("to[" + strRelTemplateToDocument + "].from.id");
					if (UIUtil.isNotNullAndNotEmpty(strDocumentIds))
					{
						for (Iterator iterator = FrameworkUtil.split(strDocumentIds, "\u0007").iterator(); iterator.hasNext();)
						{
							String strDocumentId = (String) iterator.next();
							String strDocInterfaces = MqlUtil.mqlCommand(context, "print bus $1 select interface dump",
									new String[]{strDocumentId});
							strInterfaces = strInterfaces.concat(strDocInterfaces).concat(",");
						}
					}
				}
				if (UIUtil.isNotNullAndNotEmpty(strInterfaces))
				{
					strInterfaces = strInterfaces.substring(0, strInterfaces.length() - 1);
				}
				slAttributeGroups = FrameworkUtil.split(strInterfaces, ",");
			}
			return slAttributeGroups;
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	/**
	 * Returns the attributes of all attribute groups applied on templates that also use the given attribute group.
	 */
	@Override
	public List<String> getAttributesToExcludeFromList(Context context, String strAttributeGroup) throws DCLException
	{
		StringList slAttributes = new StringList();
		try
		{
			StringList slSelects = new StringList();
			slSelects.add("id");
			slSelects.add("name");
			StringBuilder sbWhere = new StringBuilder(256);
			sbWhere.append("policy");
			sbWhere.append("==\"");
			sbWhere.append(PropertyUtil.getSchemaProperty(context, "policy_ControlledDocumentTemplate"));
			sbWhere.append("\"");
			List listTemplates = DCLServiceUtil.getControlledDocumentService(context)
					.getDocuments(context, null, slSelects, sbWhere.toString());
			if (!listTemplates.isEmpty())
			{
				for (Map mapTemplate : (List<Map>) listTemplates)
				{
					String strTemplateId = (String) mapTemplate.get("id");
					String strInterfaces = MqlUtil.mqlCommand(context, "print bus $1 select interface dump", new String[]{strTemplateId});
					if (UIUtil.isNotNullAndNotEmpty(strInterfaces))
					{
						List listInterfaces = FrameworkUtil.split(strInterfaces, ",");
						if (listInterfaces.contains(strAttributeGroup))
						{
							for (String strInterface : (List<String>) listInterfaces)
							{
								String strInterfaceAttributes = MqlUtil.mqlCommand(context, "print interface $1 select attribute dump",
										new String[]{strInterface});
								if (UIUtil.isNotNullAndNotEmpty(strInterfaceAttributes))
								{
									for (Iterator iterator = FrameworkUtil.split(strInterfaceAttributes, ",").iterator(); iterator.hasNext();)
									{
										String strAttribute = (String) iterator.next();
										if (!slAttributes.contains(strAttribute))
										{
											slAttributes.add(strAttribute);
										}
									}
								}
							}
						}
					}
				}
			}
			return slAttributes;
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public boolean removeAttributesFromAttributeGroup(Context context, List<String> listAttributes, String strAttributeGroup) throws DCLException
	{
		try
		{
			StringBuilder sbMandatory = new StringBuilder();
			List listMandatory = FrameworkUtil.split(MqlUtil.mqlCommand(context, "print interface $1 select $2 dump",
					new String[]{strAttributeGroup, "property[MandatoryAttributes].value"}), "|");
			for (int i = 0; i < listAttributes.size(); i++)
			{
				String strAttribute = listAttributes.get(i);
				String strInterfaceAttribute = strAttributeGroup + "." + strAttribute;
				MqlUtil.mqlCommand(context, "delete attribute $1", new String[]{strInterfaceAttribute});
				if (listMandatory.contains(strAttribute))
				{
					listMandatory.remove(strAttribute);
				}
			}
			if (!listMandatory.isEmpty())
			{
				for (String strAttribute : (List<String>) listMandatory)
				{
					sbMandatory.append(strAttribute).append("|");
				}
				String strMandatory = sbMandatory.toString().substring(0, sbMandatory.length() - 1);
				MqlUtil.mqlCommand(context, "mod interface $1 property $2 value $3",
						new String[]{strAttributeGroup, "MandatoryAttributes", strMandatory});
			}
			else
			{
				MqlUtil.mqlCommand(context, "mod interface $1 remove property $2",
						new String[]{strAttributeGroup, "MandatoryAttributes"});
			}
			return true;
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public List<String> getDocumentTemplateAttributeGroups(Context context, String strTemplateId) throws DCLException
	{
		StringList slAttributeGroups = new StringList();
		try
		{
			String strInterfaces = MqlUtil.mqlCommand(context, "print bus $1 select interface dump", new String[]{strTemplateId});
			if (UIUtil.isNotNullAndNotEmpty(strInterfaces))
			{
				slAttributeGroups = FrameworkUtil.split(strInterfaces, ",");
			}
			return slAttributeGroups;
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public String getAttributeGroupDetails(Context context, String strSelect, String strAttributeGroup) throws DCLException
	{
		try
		{
			return MqlUtil.mqlCommand(context, "print interface \"$1\" select $2 dump", new String[]{strAttributeGroup, strSelect});
		}
		catch (Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	@Override
	public MapList getAttributeGroupsAttributesFromDocumentTemplate(Context context, String strTemplateId) throws DCLException
	{
		try
		{
			ControlledDocumentService controlledDocumentService = DCLServiceUtil.getControlledDocumentService(context);
			MapList mlAttributeGroups = new MapList();
			StringList slTemplateGroups = new StringList();
			String strInterfaces = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[]{strTemplateId, "interface", "|"});
			StringList slProductInterfaces = FrameworkUtil.split(MqlUtil.mqlCommand(context, "list interface $1 where $2",
					new String[]{"*", "property[product].value=='QUC'"}), "\n");
			if (UIUtil.isNotNullAndNotEmpty(strInterfaces))
			{
				for (Iterator iterator = FrameworkUtil.split(strInterfaces, "|").iterator(); iterator.hasNext();)
				{
					String strInterface = (String) iterator.next();
					if (slProductInterfaces.contains(strInterface.trim()))
					{
						slTemplateGroups.add(strInterface);
					}
				}
				StringList slAttributeSelects = new StringList();
				slAttributeSelects.add("type");
				slAttributeSelects.add("range");
				slAttributeSelects.add("multiline");
				slAttributeSelects.add("valuetype");
				for (int i = 0; i < slTemplateGroups.size(); i++)
				{
					HashMap mapAttributeGroup = new HashMap();
					String strAttributeGroup = (String) slTemplateGroups.get(i);
					mapAttributeGroup.put("attributeGroupName", strAttributeGroup);
					mapAttributeGroup.put("attributes",
							controlledDocumentService.getAttributeGroupAttributesDetails(context, strAttributeGroup, slAttributeSelects));
					mlAttributeGroups.add(mapAttributeGroup);
				}
			}
			return mlAttributeGroups;
		}
		catch (Exception e)
		{
			throw new DCLException();
		}
	}

	@Override
	public int transferSMEReviewAssignments(Context strCon,String strFromAssigneeOID,String strToAssigneeOID) throws DCLException
	{
		try{

			DCLUtil.ensureNotEmpty(strToAssigneeOID, "strToAssigneeOID");
			DCLUtil.ensureNotEmpty(strFromAssigneeOID, "strFromAssigneeOID");

			PeriodicReviewService periodicReviewService = 	PeriodicReviewServiceUtil.getPeriodicReviewService(strCon);
			PropertyUtil.getSchemaProperty(strCon, "type_MemberList");
			String  projectRole                 = PropertyUtil.getSchemaProperty(strCon, "attribute_ProjectRole");
			String strControlledDocPolicy = PropertyUtil.getSchemaProperty(strCon,"policy_ControlledDocuments");
			String strDocObsoleteState    = PropertyUtil.getSchemaProperty(strCon,"policy", strControlledDocPolicy, "state_Obsolete");
			String strDocSupersededState  = PropertyUtil.getSchemaProperty(strCon,"policy", strControlledDocPolicy, "state_Superseded");

			String strRelSubjectMatterExpert              = PropertyUtil.getSchemaProperty(strCon, "relationship_SubjectMatterExpert");
			// Get all the Organizations that the current user belongs to
			String[] strCurrentUserOrgs = PersonUtil.getMemberOrganizations(strCon);
			StringList objectSelects = new StringList();
			StringBuilder smelator = new StringBuilder();
			smelator.append("from[").append(strRelSubjectMatterExpert).append("].to.id");
			StringBuilder role = new StringBuilder();
			role.append("from[").append(strRelSubjectMatterExpert).append("].attribute[");
			role.append(projectRole).append("].value");
			objectSelects.add(smelator.toString());
			objectSelects.add(role.toString());

			StringBuilder selectWhereExp = new StringBuilder();
			selectWhereExp.append("(");
			selectWhereExp.append(smelator).append("==");
			selectWhereExp.append(strFromAssigneeOID);
			selectWhereExp.append("&&");
			selectWhereExp.append(DomainConstants.SELECT_CURRENT).append("!=const\"");
			selectWhereExp.append(strDocObsoleteState).append("\" && ").append(DomainConstants.SELECT_CURRENT).append("!=const\"");
			selectWhereExp.append(strDocSupersededState).append("\"");
			selectWhereExp.append(")");
			
			List documentslist = getResponsibleOrganizationDocuments(strCon, strCurrentUserOrgs, objectSelects, selectWhereExp.toString());
			Iterator itrImplOrgs = documentslist.iterator();

			Map mTemp = null;

			String strImplementingOrgID;
			int intTransferSMECount = 0;
			while (itrImplOrgs.hasNext()) 
			{
				mTemp = (Map)itrImplOrgs.next();
				strImplementingOrgID = (String)mTemp.get("id");
				String strInterimRespOrgIds = mTemp.get(smelator.toString()).toString();
				String strRole  = (String)mTemp.get(role.toString()).toString();
				// Multiple values come back separated by the BEL character
				if( strInterimRespOrgIds.contains("\u0007")) {

					StringList slInterimRespOrgIds = FrameworkUtil.split(strInterimRespOrgIds,"\u0007");
					StringList slRole = FrameworkUtil.split(strRole,"\u0007");

					int intProjectMemberPos = slInterimRespOrgIds.indexOf(strFromAssigneeOID);
					if(intProjectMemberPos != -1) {
						String strRoleValue = (String)slRole.get(intProjectMemberPos);
						if(strRoleValue.equals("SMEOwner")){
							periodicReviewService.updateSME(strCon , strImplementingOrgID, strToAssigneeOID,"SMEOwner");
							intTransferSMECount++;
						}
					}
				} else {
					if(strInterimRespOrgIds.equals(strFromAssigneeOID) && strRole.equals("SMEOwner")){
						periodicReviewService.updateSME(strCon , strImplementingOrgID, strToAssigneeOID,"SMEOwner");
						intTransferSMECount++;
					}
				}
			}

			return intTransferSMECount;
		}
		catch (Exception e) 
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	//Method for Transfer Implementing Organization Representative
	@Override
	public int transferImplementingOrgRepresentative(Context strCon,String strFromAssignee,String strToAssigneeOID) throws DCLException
	{
		try{

			DCLUtil.ensureNotEmpty(strToAssigneeOID, "strToAssigneeOID");
			DCLUtil.ensureNotEmpty(strFromAssignee, "strFromAssignee");

			Boolean isAlreadyTransfer = true ;

			StringList listFromRelID=null;
			StringList listFromConId=null;
			StringList listImplOrgId=null;
			String strFromConId="";
			String strFromRelId="";

			final String strImplementingOrgRepresentativeFromId = "to[" + PropertyUtil.getSchemaProperty(strCon, "relationship_ImplementingOrganization") + "].frommid[" + PropertyUtil.getSchemaProperty(strCon, "relationship_ImplementingOrganizationRepresentative") + "].to.id";
			final String strFromConnectId = "to[" + PropertyUtil.getSchemaProperty(strCon, "relationship_ImplementingOrganization") + "].frommid[" + PropertyUtil.getSchemaProperty(strCon, "relationship_ImplementingOrganizationRepresentative") + "].id";
			final String strToConnecctId = "to[" + PropertyUtil.getSchemaProperty(strCon, "relationship_ImplementingOrganization") + "].id";

			String strControlledDocPolicy = PropertyUtil.getSchemaProperty(strCon,"policy_ControlledDocuments");
			String strDocObsoleteState    = PropertyUtil.getSchemaProperty(strCon,"policy", strControlledDocPolicy, "state_Obsolete");
			String strDocSupersededState    = PropertyUtil.getSchemaProperty(strCon,"policy", strControlledDocPolicy, "state_Superseded");

			// Get all the Organizations that the current user belongs to
			String[] strCurrentUserOrgs = PersonUtil.getMemberOrganizations(strCon);

			StringList objectSelects = new StringList();
			objectSelects.addElement(strImplementingOrgRepresentativeFromId);
			objectSelects.addElement(strFromConnectId);
			objectSelects.addElement(strToConnecctId);

			StringBuilder selectWhereExp = new StringBuilder();
			selectWhereExp.append("(");
			selectWhereExp.append(strImplementingOrgRepresentativeFromId).append("==");
			selectWhereExp.append(strFromAssignee);
			selectWhereExp.append("&&");
			selectWhereExp.append(DomainConstants.SELECT_CURRENT).append("!=const\"");
			selectWhereExp.append(strDocObsoleteState).append("\" && ").append(DomainConstants.SELECT_CURRENT).append("!=const\"");
			selectWhereExp.append(strDocSupersededState);
			selectWhereExp.append("\")");
			
			List documentslist = getResponsibleOrganizationDocuments(strCon, strCurrentUserOrgs, objectSelects, selectWhereExp.toString());

			if(documentslist.isEmpty())
			{
				return 0;
			}
			int intTransferIRCount = 0;
			for(Iterator itr =   documentslist.iterator();itr.hasNext();){
				Map mImplOrg = (Map)itr.next();
				Object objFromConnectId = mImplOrg.get(strFromConnectId);
				listImplOrgId = new StringList();
				listFromConId = new StringList();
				listFromRelID = new StringList();
				if (objFromConnectId instanceof String) {
					strFromConId = (String) objFromConnectId;
					strFromRelId = (String) mImplOrg.get(strToConnecctId);
					listImplOrgId.addElement((String) mImplOrg.get(strImplementingOrgRepresentativeFromId));
					listFromConId.addElement(strFromConId);
					listFromRelID.addElement(strFromRelId);
				}

				if (objFromConnectId instanceof StringList) {
					listFromConId = (StringList)mImplOrg.get(strFromConnectId);
					listImplOrgId = (StringList)mImplOrg.get(strImplementingOrgRepresentativeFromId);
					listFromRelID = (StringList)mImplOrg.get(strToConnecctId);
				}


				for( int j = 0; j < listFromConId.size(); j++) {
						strFromConId = (String)listFromConId.get(j);
						strFromRelId = (String)listFromRelID.get(j);
					if (!listImplOrgId.isEmpty()) {
						if (!((String) listImplOrgId.get(j)).equals(strFromAssignee))
							isAlreadyTransfer = false;
					}
					if (isAlreadyTransfer) {
						DomainRelationship.disconnect(strCon, strFromConId);
						StringBuilder sbAddConnectionMQL = new StringBuilder();
						sbAddConnectionMQL.append("add connection $1 ");
						sbAddConnectionMQL.append(" fromrel $2 to $3 ");
						DCLUtil.mqlCommand(strCon,sbAddConnectionMQL.toString(),false ,PropertyUtil.getSchemaProperty(strCon,"relationship_ImplementingOrganizationRepresentative"),strFromRelId,strToAssigneeOID);
						intTransferIRCount++;
					} else {
						isAlreadyTransfer = true;
					}
				}
			}
			return intTransferIRCount;
		}
		catch (Exception e) 
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	/**
	 * This method is used to get the list of all the Document Objects whose Responsible Organization is in orgList
	 * @param strCon
	 * @param orgList
	 * @param dispSelectList
	 * @param selectWhereExp
	 * @return
	 * @throws DCLException 
	 */
	@Override
	public List<Map> getResponsibleOrganizationDocuments(Context strCon, String[] orgList, StringList dispSelectList, String selectWhereExp) throws DCLException
	{
		if (null == orgList || orgList.length == 0)
			return (List)new MapList();
		MapList mlSelectedDocList = null;
		try
		{
			String strType_ControlledDoc = PropertyUtil.getSchemaProperty(strCon,"type_CONTROLLEDDOCUMENTS");


			StringList objectSelects = new StringList();
			objectSelects.add(DomainConstants.SELECT_NAME);
			List listAllOrg = (List)DomainObject.getInfo(strCon, (String[])orgList, objectSelects);


			List listOrgNames = new StringList();
			String strOrgName ;
			for (Iterator iterator = listAllOrg.iterator(); iterator.hasNext();) {
				strOrgName = (String)((Map)iterator.next()).get(DomainConstants.SELECT_NAME);
				listOrgNames.add(strOrgName);
			}

			StringList objSelects = new StringList();
			objSelects.add(DomainConstants.SELECT_ID);
			objSelects.add("organization");
			if (null != dispSelectList) {
				objSelects.addAll((matrix.util.List) dispSelectList);
			}
			mlSelectedDocList = new MapList();
			MapList docList = DomainObject.findObjects(strCon, strType_ControlledDoc, "*", "*", "*", "*", selectWhereExp, true, objSelects);
			Map tempDocMap = null;
			for (Iterator iterator = docList.iterator(); iterator.hasNext();) {
				tempDocMap = (Map)iterator.next();

				if (listOrgNames.contains((String)tempDocMap.get("organization")))
					mlSelectedDocList.add(tempDocMap);
			}

			return (List)mlSelectedDocList;

		}
		catch (Exception e) 
		{
			throw new DCLException(e.getLocalizedMessage());
		}

	}

	@Override
	public Map checkIfDocumentIsAlreadyConnectedToFamily(Context strCon, String strFamilyId, String[] childIds) throws DCLException
	{

		try
		{

			DCLUtil.ensureNotNull(strFamilyId, "strFamilyId");
			DCLUtil.ensureNotNull(childIds, "childIds");

			DCLUtil.ensureNotEmpty(strFamilyId, "strFamilyId");
			DCLUtil.ensureNotEmpty(childIds, "childIds");

			String invalidDocList   = "invalidDocList";
			String validDocList     = "validDocList";
			String validDocNameList = "validDocNameList";
			Map<String, Object>  mapFamilies  = null;
			String strRelClassifiedItem = PropertyUtil.getSchemaProperty(strCon, "relationship_ClassifiedItem");
			mapFamilies = new HashMap<String,Object>();      

			StringList slSelect = new StringList("to[" + strRelClassifiedItem + "].from.id");
			slSelect.add("name");
			slSelect.add("id");

			List lstDoc = new ArrayList<String>(Arrays.asList(childIds));
			StringList invalidDocuments = new StringList();
			StringList invalidDocumentNameList = new StringList();
			MapList mlValiditiyFamilies = DomainObject.getInfo(strCon, childIds, slSelect);
			Iterator itrValidFamilies = mlValiditiyFamilies.iterator();

			Map mParticularValidDoc = null;
			while(itrValidFamilies.hasNext()) {
				mParticularValidDoc = (Map)itrValidFamilies.next();
				if(mParticularValidDoc == null || mParticularValidDoc.isEmpty() || DCLUtil.isNullOrEmpty((String)mParticularValidDoc.get("to[" + strRelClassifiedItem + "].from.id"))){
					invalidDocumentNameList.add((String)mParticularValidDoc.get("name"));

				} else {
					invalidDocuments.add((String)mParticularValidDoc.get("name"));
					lstDoc.remove((String)mParticularValidDoc.get("id"));

				}
			}

			mapFamilies.put(invalidDocList,invalidDocuments);

			mapFamilies.put(validDocList,(String [])lstDoc.toArray(new String[lstDoc.size()]));

			mapFamilies.put(validDocNameList,invalidDocumentNameList);

			return mapFamilies;


		} catch (Exception e) 
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public List getConnectedChange( Context strCon, String strObjPattern )
					throws DCLException {
		
		String strType_ChangeAction = PropertyUtil.getSchemaProperty(
				strCon, "type_ChangeAction");
		Map mProposed = null;
		Map mRealized = null;
		List listChangeGroups = new ArrayList();
		List listGroupOfSameCA = new ArrayList();
		StringList slDupChkAgainstRealizedItem = new StringList();
		
		try {
			
			StringList slChangeSelectables = new StringList();
			slChangeSelectables.add("id");
			slChangeSelectables.add("name");
			slChangeSelectables.add("description");
			slChangeSelectables.add("type");
			slChangeSelectables.add("current");
			
			try {
				mProposed = ChangeUtil.getChangeObjectsInProposed(strCon,
						(StringList) slChangeSelectables,
						new String[] { strObjPattern }, 4);
			} catch (Exception e) {
			}

			try {
				ContextUtil.pushContext(strCon, "User Agent", "", "");
				try {
					mRealized = ChangeUtil.getChangeObjectsInRealized(strCon,
							(StringList) slChangeSelectables,
							new String[] { strObjPattern }, 4);
				} catch (Exception e) {

				}
			} catch (Exception e) {
				throw new DCLException(e.getLocalizedMessage());
			} finally {
				ContextUtil.popContext(strCon);

			}

			List listMergeOfProposedAndRealized = (List) mProposed.get(strObjPattern);

			if (!mRealized.isEmpty()) {
				listMergeOfProposedAndRealized.addAll((List) mRealized
						.get(strObjPattern));
			}
			
			// Each Change Action starts a new group holding it and the change objects that follow it
			for (Iterator iterator = listMergeOfProposedAndRealized.iterator(); iterator
					.hasNext();) {
				Map objMap = (Map) iterator.next();
				String strObjectId = objMap.get("id").toString();
				if (strType_ChangeAction.equals(objMap.get("type").toString())) {
					if (!listGroupOfSameCA.isEmpty())
						listChangeGroups.add(listGroupOfSameCA);
					listGroupOfSameCA = new ArrayList();
				}

				if (!slDupChkAgainstRealizedItem.contains(strObjectId)) {
					slDupChkAgainstRealizedItem.add(strObjectId);
					listGroupOfSameCA.add(objMap);
				}
				

			}
			if (!listGroupOfSameCA.isEmpty())
				listChangeGroups.add(listGroupOfSameCA);

		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
		return listChangeGroups;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public Map getConnectedChange(Context strCon, List<String> lstObjPattern) throws DCLException {
		
		String strType_ChangeAction = PropertyUtil.getSchemaProperty(strCon, "type_ChangeAction");
		Map mProposed = new HashMap();
		Map mRealized = new HashMap();
		List listMergeOfProposedAndRealized = new ArrayList();
		List listGroupOfSameCA = new ArrayList();

		Map<String, MapList> mainMap = new HashMap<String, MapList>();
		try 
		{
			StringList slChangeSelectables = new StringList();
			slChangeSelectables.add("id");
			slChangeSelectables.add("name");
			slChangeSelectables.add("description");
			slChangeSelectables.add("type");
			slChangeSelectables.add("current");
			slChangeSelectables.add("revision");
			List mlObject=DomainObject.getInfo(strCon, (String[])lstObjPattern.toArray(new String[lstObjPattern.size()]), slChangeSelectables);
			List slProposedId = new StringList();
			List slRealizedId = new StringList();
			// Objects at revision 0 are looked up as proposed items, later revisions as realized items
			for(Map value : (List<Map>) mlObject)
			{
				String strRevision=(String)value.get("revision");
				try
				{
					if(Integer.parseInt(strRevision)==0)
						slProposedId.add((String)value.get(DomainConstants.SELECT_ID));
					else
						slRealizedId.add((String)value.get(DomainConstants.SELECT_ID));
				}
				catch (Exception e) {
					slProposedId.add((String)value.get(DomainConstants.SELECT_ID));

				}
			}

			if(slProposedId.size()>0)
			{
				try 
				{
					mProposed = ChangeUtil.getChangeObjectsInProposed(strCon,(StringList) slChangeSelectables,
							(String[])slProposedId.toArray(new String[slProposedId.size()]), 4);
				} 
				catch (Exception e) 
				{
				}
			}

			if(slRealizedId.size()>0)
			{
				try {
					ContextUtil.pushContext(strCon, "User Agent", "", "");
					try {
						mRealized = ChangeUtil.getChangeObjectsInRealized(strCon,(StringList) slChangeSelectables,
								(String[])slRealizedId.toArray(new String[slRealizedId.size()]), 4);
					} catch (Exception e) {

					}
				} catch (Exception e) {
					throw new DCLException(e.getLocalizedMessage());
				} finally {
					ContextUtil.popContext(strCon);

				}
			}
		
			for (Iterator itr = lstObjPattern.iterator(); itr.hasNext();) 
			{
				StringList slDupChkAgainstRealizedItem1=new StringList();
				String strObjId=(String)itr.next();
				listMergeOfProposedAndRealized = new MapList();
				listGroupOfSameCA = new ArrayList();
				if(mProposed != null && !mProposed.isEmpty() && mProposed.containsKey(strObjId))
					listMergeOfProposedAndRealized = (List) mProposed.get(strObjId);
				if(mRealized != null && !mRealized.isEmpty() && mRealized.containsKey(strObjId))
					listMergeOfProposedAndRealized.addAll((List) mRealized.get(strObjId));
				MapList mlFinal = new MapList();
				
				for (Iterator iterator = listMergeOfProposedAndRealized.iterator(); iterator
						.hasNext();) {
					Map objMap = (Map) iterator.next();
					String strObjectId = objMap.get("id").toString();
					if (strType_ChangeAction.equals(objMap.get("type").toString())) {
						if (!listGroupOfSameCA.isEmpty())
							mlFinal.add(listGroupOfSameCA);
						listGroupOfSameCA = new ArrayList();
					}

					if (!slDupChkAgainstRealizedItem1.contains(strObjectId)) {
						slDupChkAgainstRealizedItem1.add(strObjectId);
						listGroupOfSameCA.add(objMap);
					}
				}
				if (!listGroupOfSameCA.isEmpty())
					mlFinal.add(listGroupOfSameCA);
				mainMap.put(strObjId, mlFinal);
			}
			
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
		return mainMap;
	}
	
	/**
	 * The getProposedFromChangeAction method is used to get the list of all the
	 * proposed objects connected to a ChangeAction.
	 * 
	 * @param strCon
	 *            - 3D Space Context object
	 * @param strChangeActionName
	 *            - Id of the ChangeAction
	 * @param slObjSelectable
	 *            - Object selectables
	 * @return List of all the proposed objects for the given ChangeAction
	 * @throws DCLException
	 */
	
	@Override
	public List<Map> getProposedFromChangeAction(Context strCon,
			String strChangeActionName, StringList slObjSelectable)
			throws DCLException {
		DCLUtil.ensureNotNull(strChangeActionName,"ChangeAction ID cannot be null");
		DCLUtil.ensureNotEmpty(strChangeActionName,"ChangeAction ID cannot be empty");
		List listProposedItems = new ArrayList();
		Map mProposedItem = new HashMap();
		DomainObject doProposedObject = null;
		try {
			if(null == slObjSelectable || slObjSelectable.isEmpty())
			{
				slObjSelectable = new StringList();
				slObjSelectable.add(DomainObject.SELECT_ID);
				slObjSelectable.add(DomainObject.SELECT_TYPE);
				slObjSelectable.add(DomainObject.SELECT_NAME);
				slObjSelectable.add(DomainObject.SELECT_REVISION);
			}
			

			String strAttrRequestedChange = PropertyUtil.getSchemaProperty(
					strCon, "attribute_RequestedChange");

			ChangeAction strCALocal = new ChangeAction();
			Iterator itItr = ChangeActionFactory.CreateChangeActionFactory()
					.retrieveChangeActionFromDatabase(strCon, strChangeActionName)
					.getProposed(strCon).iterator();
			StringList listOfAllProposedItems = new StringList();
			StringList lstTemp = new StringList();
			while (itItr.hasNext()) 
			{
				IProposedChanges iCA = (IProposedChanges) itItr.next();

				BusinessObject busProposedObject = iCA.getWhere(strCon);

				String strProposedReqChange = strCALocal.getRequestedChangeFromChangeAction(
						strCon, busProposedObject.getObjectId(strCon), strChangeActionName);
				try{
										
					doProposedObject = DomainObject.newInstance(
							strCon, busProposedObject);
				}catch (Exception e){ }

				if(null != doProposedObject)
				{
					Hashtable hashProposedInfo = doProposedObject.getBusinessObjectData(strCon, slObjSelectable);
					hashProposedInfo.put(strAttrRequestedChange, strProposedReqChange);
					listProposedItems.add(new HashMap(hashProposedInfo));
				}
				doProposedObject = null;
			}

			return listProposedItems;
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	
	/**
	 * Gets the realized change from change action.
	 *
	 * @param context - 3D Space Context object
	 * @param strCAName - Id of the Change Action
	 * @param listSelectable the list selectable
	 * @return List of all the realized chages 
	 * @throws DCLException 
	 */
	@Override
	public List<Map> getRealizedFromChangeAction(Context context, String strCAName, StringList listSelectable) throws DCLException {
		List listRealizedItems = new ArrayList();
		Map mRealizedItem = new HashMap();
		DomainObject doRealizedObject = null;
		try {

			String strAttrRequestedChange = PropertyUtil.getSchemaProperty(context,"attribute_RequestedChange");
			ChangeAction strCALocal = new ChangeAction();
			Iterator itItr = ChangeActionFactory.CreateChangeActionFactory()
					.retrieveChangeActionFromDatabase(context, strCAName)
					.getRealizedChanges(context).iterator();
			StringList listOfAllProposedItems = new StringList();
			StringList lstTemp = new StringList();
			while (itItr.hasNext()) {
				IRealizedChange iCA = (IRealizedChange) itItr.next();
				BusinessObject busProposedObject = iCA.getWhere();

				try{
					doRealizedObject = DomainObject.newInstance(context, busProposedObject);
				}catch (Exception e){
				}

				if (null != doRealizedObject){
					String strRealizedReqChange = strCALocal.getRequestedChangeFromChangeAction(context,doRealizedObject.getInfo(context,"id"), strCAName);
					Hashtable hashRealizedInfo = doRealizedObject.getBusinessObjectData(context, listSelectable);
					hashRealizedInfo.put(strAttrRequestedChange, strRealizedReqChange);
					listRealizedItems.add(new HashMap(hashRealizedInfo));

				}
			}
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
		return listRealizedItems;
	}
	@Override
	public List<Map> getConnectedCA(Context strCon, String strObjPattern, boolean isConnectedChange, boolean isConnectedChange2) throws DCLException {
		String strEffectivityOptionAttr = PropertyUtil.getSchemaProperty(
				strCon, "attribute_EffectivityOption");
		Map mProposed = null;
		Map mRealized = null;
		List listMergeOfProposedAndRealized = new ArrayList();

		try {
			
			StringList slChangeSelectables = new StringList();
			slChangeSelectables.add("id");
			slChangeSelectables.add("name");
			slChangeSelectables.add("description");
			slChangeSelectables.add("type");
			slChangeSelectables.add("current");
			slChangeSelectables.add("owner");
			slChangeSelectables.add(DomainObject.getAttributeSelect(
							strEffectivityOptionAttr));

			if (isConnectedChange) {
				try {
					mProposed = ChangeUtil.getChangeObjectsInProposed(strCon,
							(StringList) slChangeSelectables,
							new String[] { strObjPattern }, 1);
				} catch (Exception e) {
				}
			}
		
			if (isConnectedChange2) {
				try {
					ContextUtil.pushContext(strCon, "User Agent", "", "");
					try {
						mRealized = ChangeUtil.getChangeObjectsInRealized(strCon,
								(StringList) slChangeSelectables,
								new String[] { strObjPattern }, 1);
					} catch (Exception e) {

					}
				} catch (Exception e) {
					throw new DCLException(e.getLocalizedMessage());
				} finally {
					ContextUtil.popContext(strCon);

				}
			}
			
			if(mProposed != null && mProposed.get(strObjPattern) != null && !((List)mProposed.get(strObjPattern)).isEmpty())
			{
				listMergeOfProposedAndRealized = (List)mProposed.get(strObjPattern);
			}
			
			if (mRealized != null && mRealized.get(strObjPattern) != null && !((List) mRealized.get(strObjPattern)).isEmpty() && listMergeOfProposedAndRealized.isEmpty()) {
				listMergeOfProposedAndRealized = (List) mRealized.get(strObjPattern);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listMergeOfProposedAndRealized;
	}
	
		public Boolean validateControlledDocument(Context strContext,String strJsonData,String strObjectId) throws Exception
		{
			Boolean isValidDocument = false;
			try{
				String strControlledDocumentType   = PropertyUtil.getSchemaProperty(strContext, "type_CONTROLLEDDOCUMENTS");
				StringList slSelectionList = new StringList();
				slSelectionList.add("type.kindof["+strControlledDocumentType+"]");
				Map mapTypeInfo = DCLUtil.getInfo(strContext, strObjectId,slSelectionList);
				String isControlledDocument = (String) mapTypeInfo.get("type.kindof["+strControlledDocumentType+"]");
				if(isControlledDocument.equalsIgnoreCase("true"))
				{  
					isValidDocument = checkIfFilesAttached(strContext,strObjectId);
				}
			}
			catch(Exception e)
			{
				MqlUtil.mqlCommand(strContext,"notice $1",new String[] {e.getLocalizedMessage()});
				throw new DCLException(e.getLocalizedMessage());
			}
			return isValidDocument;
		}
	 
	 private Boolean checkIfFilesAttached(Context strContext,String strResult) throws DCLException
	 {
		try
		{
			MapList mDocFiles = DCLServiceUtil.getDCLLifecycleService(strContext).getActiveVersionDocuments(strContext, strResult, null);
			boolean isValid = false;
			for (Iterator iterator = mDocFiles.iterator(); iterator.hasNext();) {
				Map mapDocument = (Map) iterator.next();
				DomainObject doDocument = DomainObject.newInstance(strContext,(String)mapDocument.get("id"));
				String strCurrentAttrInterface = doDocument.getInfo(strContext,"interface");
				if(DCLUtil.isNullOrEmpty(strCurrentAttrInterface))
				{
					isValid = true;
					break; 
				}
				else
				{
					DomainObject doObject = DomainObject.newInstance(strContext,strResult); 
					String strCurrState = doObject.getInfo(strContext, "current");
					String folderState = DCLUtil.getStateName(strContext, "policy_ControlledDocuments", "state_Approved");
					boolean isFKChecked = PolicyUtil.checkState(strContext,strResult,folderState,4);

					if(isFKChecked) 
					{
						isValid = true;
					}
				}
			}
			if(!isValid) 
			{
				String strAlert = EnoviaResourceBundle.getProperty(strContext, "enoDocumentControlStringResource", strContext.getLocale(), "enoDocumentControl.Error.Msg.NoFilesAttached");
				 throw new DCLException(strAlert); 
			}
			else
				return true;
		}
		catch(Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	 }
	 
	 /**
	  * This method returns the owner of the first connected CO that is not Complete
	 * @throws DCLException 
	  */
	 @Override
	public String getCOOwner(Context strContext,String strResult) throws DCLException
	 {
		 String strOwner = "";
		try{
		 
			 String popupCheckAtState = PropertyUtil.getSchemaProperty(strContext, "policy", PropertyUtil.getSchemaProperty(strContext, "policy_FormalChange"), "state_Complete");
				List listChanges = getConnectedCO(strContext, strResult, true, true);
				for (Iterator iterator = listChanges.iterator(); iterator
						.hasNext();) {
				Map mapChangeInfo = (Map) iterator.next();
				String strCurrent = mapChangeInfo.get("current").toString();
				if(!popupCheckAtState.equalsIgnoreCase(strCurrent))
				{
					strOwner = mapChangeInfo.get("owner").toString();
				   break;
				}
			}
		}catch(Exception e)
		{
			throw new DCLException(e.getLocalizedMessage());
		}
	return strOwner;
	 }

/** 
 * This method is used to display default value in attribute list popup window during classic mode flow
 * @param strContext
 * @param strAttributeName
 * @param strInterfaceName
 * @param strdefaultValue
 * @return StringList
 * @throws DCLException
 */
 
@Override
	public StringList showDefaultValues(Context strContext,String strAttributeName,String strInterfaceName,StringList strdefaultValue) throws DCLException
	{
		try {
			AttributeType atttypedetails = new AttributeType(strAttributeName);
			String strGetInterfaceAttributeRanges = MqlUtil.mqlCommand(strContext, "print attribute $1 select range dump", new String[]{strAttributeName});
			if(UIUtil.isNotNullAndNotEmpty(strGetInterfaceAttributeRanges.toString())){
				StringList strAttributeRanges = FrameworkUtil.split(strGetInterfaceAttributeRanges, ",");
				int strAttributeRangessize =  strAttributeRanges.size();

				String strInterfaceAttributeName = strInterfaceName +"."+ strAttributeName;

				String strInterfaceAttributeRanges = MqlUtil.mqlCommand(strContext, "print attribute $1 select range dump", new String[]{strInterfaceAttributeName});
				StringList interfaceAttributeRanges = FrameworkUtil.split(strInterfaceAttributeRanges, ",");
				int interfaceAttributeRangessize =  interfaceAttributeRanges.size();

				if(strAttributeRangessize == interfaceAttributeRangessize)
				{
					atttypedetails.open(strContext);
					strdefaultValue.addElement(atttypedetails.getDefaultValue());
					atttypedetails.close(strContext);
				}
				else
				{
					strdefaultValue.addElement("");
				}
			}
			else
			{
				atttypedetails.open(strContext);
				strdefaultValue.addElement(atttypedetails.getDefaultValue());
				atttypedetails.close(strContext);
			}    

		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
			return strdefaultValue;

		}
		
		/*
		 * This method populates Multi Type List Check box values for Duplicate Names behavior based on File Category Attribute values
		 */
		@SuppressWarnings("unchecked")
		@Override
		public String getCategories(Context strContext, String strDocumentId)throws Exception {
			
			String strAttrFileCategory = PropertyUtil.getSchemaProperty(strContext, "attribute_FileCategory");
			
			
			String sUniqueValues =MqlUtil.mqlCommand(strContext, "print attribute $1 select $2 dump", true,new String[]{ strAttrFileCategory, "property[QUC.FileCategory.UniqueValues].value"} ); 
			String sDefaultValue =MqlUtil.mqlCommand(strContext, "print attribute $1 select $2 dump", true, new String[]{strAttrFileCategory, "property[QUC.FileCategory.Default].value"} ); 
			String sOrderedCheckin =MqlUtil.mqlCommand(strContext, "print attribute $1 select $2 dump", true, new String[]{strAttrFileCategory, "property[QUC.FileCategory.OrderedCheckin].value"});
			
			List rangeValues = new StringList();
			rangeValues = DCUtil.getCategoryRangeValues(strContext, "enoDocumentControl.FileCategory.RangeValues");
			
			StringBuilder toSetBuilder = new StringBuilder();
			for(int i=0;i<rangeValues.size();i++)
			{
				if(UIUtil.isNotNullAndNotEmpty(sOrderedCheckin) && sOrderedCheckin.equals("true"))
				{
					if(UIUtil.isNotNullAndNotEmpty(sUniqueValues) && !checkIfRangeUniqueAndAlreadyExist(strContext, strDocumentId, (String)rangeValues.get(i)))
					{
						if(!checkIfRangeAlreadyExist(strContext, strDocumentId, (String)rangeValues.get(i)))
						{
							System.out.println("-----if----------hi--"+(String)rangeValues.get(i));
							toSetBuilder.append((String)rangeValues.get(i));
							toSetBuilder.append(",");
						}
						else if(i == rangeValues.size()-1)
						{
							System.out.println("----else----------hi--"+(String)rangeValues.get(i));
							toSetBuilder.append((String)rangeValues.get(i));
							toSetBuilder.append(",");
						}
					}
					else if(UIUtil.isNullOrEmpty(sUniqueValues))
					{
						if(!checkIfRangeAlreadyExist(strContext, strDocumentId, (String)rangeValues.get(i)))
						{
							toSetBuilder.append((String)rangeValues.get(i));
							toSetBuilder.append(",");
						}
						else if(i == rangeValues.size()-1)
						{
							toSetBuilder.append((String)rangeValues.get(i));
							toSetBuilder.append(",");
						}
					}

				}
				else if((UIUtil.isNullOrEmpty(sOrderedCheckin) || ((!Boolean.valueOf(sOrderedCheckin)))))
				{
					if(UIUtil.isNotNullAndNotEmpty(sDefaultValue))
					{
						toSetBuilder.append(sDefaultValue);
						toSetBuilder.append(",");
					}
				}
			}
			if(toSetBuilder.length() > 0)
			{
				toSetBuilder.deleteCharAt(toSetBuilder.length() - 1);
			}
			return (String)toSetBuilder.toString();
		}

		/*
		 * Checks whether a file of the document already uses the given File Category value
		 */
		private boolean checkIfRangeAlreadyExist(Context context,String strDocumentID,String sAttrFileCategory) throws DCLException
		{
			String strAttrFileCategory = PropertyUtil.getSchemaProperty(context, "attribute_FileCategory");
			StringList sAttrFileValues = new StringList();
			MapList mFileVersion = new MapList();
			mFileVersion = DCLServiceUtil.getDCLLifecycleService(context).getActiveVersionDocuments(context, strDocumentID, null);

			for (Iterator itrVersion = mFileVersion.iterator(); itrVersion.hasNext();) {
				Map mpPrevVersion = (Map) itrVersion.next();
				sAttrFileValues.add((String) mpPrevVersion.get(DomainObject.getAttributeSelect(strAttrFileCategory)));
			}
			if(sAttrFileValues.contains(sAttrFileCategory))
			{
				return true;
			}
			else
				return false;
		}
		@Override
		public boolean checkIfRangeUniqueAndAlreadyExist(Context strContext,String strObjectId,String sAttrFileCategory) throws FrameworkException
		{
			String strAttrFileCategory = PropertyUtil.getSchemaProperty(strContext, "attribute_FileCategory");
			StringList sUniqueValuesList = FrameworkUtil.split(
					MqlUtil.mqlCommand(strContext, "print attribute $1 select $2 dump", true,
							new String[]{ strAttrFileCategory, "property[QUC.FileCategory.UniqueValues].value"}), ",");    

			StringList sAttrFileValues = new StringList();
			MapList mFileVersion = new MapList();
			mFileVersion = DCLServiceUtil.getDCLLifecycleService(strContext).getActiveVersionDocuments(strContext, strObjectId, null);

			for (Iterator itrVersion = mFileVersion.iterator(); itrVersion.hasNext();) {
				Map mpPrevVersion = (Map) itrVersion.next();
				sAttrFileValues.add((String) mpPrevVersion.get(DomainObject.getAttributeSelect(strAttrFileCategory)));
			}
			if(sUniqueValuesList.contains(sAttrFileCategory) && sAttrFileValues.contains(sAttrFileCategory))
			{
				return true;
			}
			else
				return false;
		}
		
		/* (non-Javadoc)
		 * @see com.lanvebex.enovia.dcl.service.ControlledDocumentService#moveUp(matrix.db.Context, java.lang.String, java.lang.String)
		 */
		@Override
		@SuppressWarnings("unchecked")
		public void moveUp(Context context, String objectId,String strMasterId) throws DCLException {
			try {
				
				String strSequenceAttr = PropertyUtil.getSchemaProperty(context, "attribute_FileSequence");
				
				ControlledPrintingService cps = new ControlledPrintingServiceImpl();
				DCLLifecycleService lifecycleService = DCLServiceUtil.getDCLLifecycleService(context);
				MapList mlRevisions = lifecycleService.getActiveVersionDocuments(context,strMasterId, null);
				List lstMapList = cps.getSortedFileMapList(context, mlRevisions);

				Map mpPreviousObjInfo = null;

				String prevSequenceNumber = "";
				String prevObjectId = "";
				String currentSequenceNumber = "";
				for(int i=0,j=lstMapList.size();i<j;i++){
					Map map = (Map)lstMapList.get(i);
					if(map.containsValue(objectId)){
						 currentSequenceNumber = (String)map.get(DomainObject.getAttributeSelect(strSequenceAttr));
						 if(currentSequenceNumber.equals("1")){
							 String strOutOfBoundsMsg = MessageUtil.getMessage(context, null, "enoDocumentControl.Alert.CannotSequenceOutOfparent", new String[]{}, null, context.getLocale(), "enoDocumentControlStringResource");
							 throw new DCLException(strOutOfBoundsMsg);
						 }
						     mpPreviousObjInfo = (Map)lstMapList.get(i-1);
							 prevObjectId = (String)mpPreviousObjInfo.get(DomainObject.SELECT_ID);
							 prevSequenceNumber = (String)mpPreviousObjInfo.get(DomainObject.getAttributeSelect(strSequenceAttr));
							 break;
					  } 
				 }
				if(!DCLUtil.isNullOrEmpty(prevObjectId) && !DCLUtil.isNullOrEmpty(prevSequenceNumber))
				{
					DomainObject doCurrentObject = DomainObject.newInstance(context, objectId);
					doCurrentObject.setAttributeValue(context,strSequenceAttr , prevSequenceNumber);

					DomainObject doPreviousObject = DomainObject.newInstance(context, prevObjectId);
					doPreviousObject.setAttributeValue(context,strSequenceAttr , currentSequenceNumber);

				}
			} catch (Exception e) {
				throw new DCLException(e);
			}
			
		}

		/* (non-Javadoc)
		 * @see com.lanvebex.enovia.dcl.service.ControlledDocumentService#moveDown(matrix.db.Context, java.lang.String, java.lang.String)
		 */
		@Override
		@SuppressWarnings("unchecked")
		public void moveDown(Context context, String objectId, String strMasterId) throws DCLException {
			try {
				
				String strSequenceAttr = PropertyUtil.getSchemaProperty(context, "attribute_FileSequence");
							
				
				
				ControlledPrintingService cps = new ControlledPrintingServiceImpl();
				DCLLifecycleService lifecycleService = DCLServiceUtil.getDCLLifecycleService(context);
				MapList mlRevisions = lifecycleService.getActiveVersionDocuments(context,strMasterId, null);
				List lstMapList = cps.getSortedFileMapList(context, 	mlRevisions);

				Map mpNextObjInfo = new HashMap();

				String currentSequenceNumber = "";
				
				String nextSequenceNumber = "";
				String nextObjectId = "";
				for(int i=0;i<lstMapList.size();i++){
					Map map = (Map)lstMapList.get(i);
					if(map.containsValue(objectId)){
						if(i == lstMapList.size()-1){
							String strOutOfBoundsMsg = MessageUtil.getMessage(context, null, "enoDocumentControl.Alert.CannotSequenceOutOfparent", new String[]{}, null, context.getLocale(), "enoDocumentControlStringResource");
							throw new DCLException(strOutOfBoundsMsg);
						 }
						 currentSequenceNumber = (String)map.get(DomainObject.getAttributeSelect(strSequenceAttr));
						 mpNextObjInfo = (Map)lstMapList.get(i+1);
						 // Get the Object Id from the next index
						 nextObjectId = (String)mpNextObjInfo.get(DomainObject.SELECT_ID);
						 // Get the Sequence value from the next object information
						 nextSequenceNumber = (String)mpNextObjInfo.get(DomainObject.getAttributeSelect(strSequenceAttr));
					  break;
					} 
				 }
				if(!DCLUtil.isNullOrEmpty(nextObjectId) && !DCLUtil.isNullOrEmpty(nextSequenceNumber))
				{
					DomainObject doCurrentObject = DomainObject.newInstance(context, objectId);
					doCurrentObject.setAttributeValue(context,strSequenceAttr , nextSequenceNumber);

					DomainObject doNextObject = DomainObject.newInstance(context, nextObjectId);
					doNextObject.setAttributeValue(context,strSequenceAttr , currentSequenceNumber);

				}
			} catch (Exception e) {
				throw new DCLException(e);
			}
			
		}
	
	@Override
	public boolean isFileCategoriesEnabled(Context context) throws DCLException {
		
		
		boolean  bEnableFileCategories=false;
		try {
			bEnableFileCategories=Boolean.valueOf(EnoviaResourceBundle.getProperty(context, "enoDocumentControl.Files.EnableFileCategories"));
		} catch (Exception e) {
			bEnableFileCategories=false;
		}
		return bEnableFileCategories;
	}

	@Override
	public boolean isReferenceDocumentValidationEnabled(Context context) throws DCLException {
		
		
		boolean  bEnableFileCategories=false;
		try {
			bEnableFileCategories=Boolean.valueOf(EnoviaResourceBundle.getProperty(context, "enoDocumentControl.ReferenceDocuments.Validation"));
		} catch (Exception e) {
			bEnableFileCategories=false;
		}
		return bEnableFileCategories;
	}
	
}
