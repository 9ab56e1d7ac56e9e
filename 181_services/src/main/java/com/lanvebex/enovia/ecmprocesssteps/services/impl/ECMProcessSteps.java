package com.lanvebex.enovia.ecmprocesssteps.services.impl;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.ecmprocesssteps.ECMProcessStepsException;
import com.lanvebex.enovia.ecmprocesssteps.services.ECMProcessStepsConstants;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeAction;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeOrder;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.common.VCDocument;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FormatUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class ECMProcessSteps implements ECMProcessStepsConstants{

	/**
	 * Get the proposed changes 
	 * @param context 
	 * @param objectId 
	 * @return
	 * @throws Exception
	 */
	public List getProposedChanges(Context context, String objectId) throws Exception {

		List changeContains = new ArrayList();
				
		MapList changeActionItems = new MapList();

		MapList proposedItem = new MapList();
		
		DomainObject doObject = DomainObject.newInstance(context, objectId);
		String complyToType = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
		// If the component is CA itself then simply get the related Proposed Items
		// from CA
		if (doObject.isKindOf(context, complyToType)) {
			ChangeAction ca = new ChangeAction(objectId);
			proposedItem = ca.getAffectedItems(context);
			// Verify the proposedItem is not empty and add to List later need on Seg
			if (proposedItem != null && !proposedItem.isEmpty()) {
				changeActionItems.addAll(proposedItem);
			}
		}
		// If the component is CO then get related CA from CO and then get the related
		// Proposed Items from CA
		else {
			ChangeOrder changeOrder = new ChangeOrder(objectId);
			// Get the related affected CA from change order
			List affectedChangeActionList = changeOrder.getAffectedChangeActions(context);

			Iterator iterator = affectedChangeActionList.iterator();
			// Loop all the affected CA objects and get the related Proposed Items from
			// each CA
			while (iterator.hasNext()) {
				Map affectedCAInfo = (Map) iterator.next();
				String affectedActionId = (String) affectedCAInfo.get(DomainConstants.SELECT_ID);
				// Get the Proposed Items from CA
				ChangeAction ca = new ChangeAction(affectedActionId);
				proposedItem = ca.getAffectedItems(context);

				// Verify the proposedItem is not empty and add to List later need on Seg
				if (proposedItem != null && !proposedItem.isEmpty()) {
					changeActionItems.addAll(proposedItem);
				}
			}
		}

		// we have the list of CA related Proposed Items, return the related Items to
		// Segment

		changeContains.add(getChangeContentInfo(context, changeActionItems));

		return changeContains;
	}
	/**
	 * Get the realized changes
	 * @param context
	 * @param objectId
	 * @return
	 * @throws Exception
	 */
	public List getRealizedChanges(Context context, String objectId) throws Exception {

		List changeContains = new ArrayList();

		MapList changeActionItems = new MapList();

		MapList realizedItem = new MapList();
		
		DomainObject doObject = DomainObject.newInstance(context, objectId);
		String complyToType = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
		// If the component is CA itself then simply get the related Realized Items from
		// CA
		if (doObject.isKindOf(context, complyToType)) {
			ChangeAction ca = new ChangeAction(objectId);
			realizedItem = ca.getAllRealizedChanges(context);
			// Verify the realizedItem is not empty and add to List later need on Seg
			if (realizedItem != null && !realizedItem.isEmpty()) {
				changeActionItems.addAll(realizedItem);
			}
		}
		// If the component is CO then get related CA from CO and then get the related
		// Realized Items from CA
		else {
			ChangeOrder changeOrder = new ChangeOrder(objectId);
			// Get the related affected CA from change order
			List affectedChangeActionList = changeOrder.getAffectedChangeActions(context);

			Iterator iterator = affectedChangeActionList.iterator();
			// Loop all the affected CA objects and get the related Realized Items from
			// each CA
			while (iterator.hasNext()) {
				Map affectedCAInfo = (Map) iterator.next();
				String affectedActionId = (String) affectedCAInfo.get(DomainConstants.SELECT_ID);
				ChangeAction ca = new ChangeAction(affectedActionId);

				// Get the realized changes
				List list = ChangeActionFactory.CreateChangeActionFactory()
						.retrieveChangeActionFromDatabase(context, affectedActionId).getRealizedChanges(context);

				// Selectables read from each realized object
				StringList selectables = new StringList();
				selectables.add(DomainConstants.SELECT_ID);
				selectables.add(DomainConstants.SELECT_TYPE);
				selectables.add(DomainConstants.SELECT_CURRENT);
				selectables.add(DomainConstants.SELECT_ORGANIZATION);

				Iterator<IRealizedChange> itr = list.iterator();

				while (itr.hasNext()) {
					IRealizedChange realizedChange = itr.next();
					DomainObject object = DomainObject.newInstance(context, realizedChange.getWhere());
					
					//getting specific Proposed Change object for passed in Requested Change
					ca.getRequestedChangeFromChangeAction(context, object.getObjectId(context), affectedActionId);
					Map mp = object.getInfo(context, selectables);
					if (mp.size() > 0) {
						changeActionItems.add(mp);
					}
				}
			}
		}
		
		// we have the list of CA related Realized Items, return the related Items to
		// Segment
		changeContains.add(getChangeContentInfo(context, changeActionItems));
		return changeContains;
	}
	
	/**
	 * Builds the table rows for the given change items.
	 * @param context
	 * @param changeRequestItems
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	private MapList getChangeContentInfo(Context context, MapList changeRequestItems) throws Exception {
		try {
			// Collect Objectids
			String[] objectIds = this.getObjectIdArrayFromList(changeRequestItems);

			StringList objectSelects = getDocumentSelectables(context);
			objectSelects.add("attribute[Title]");
			objectSelects.add(DomainConstants.SELECT_REVISION);

			List infoList = DomainObject.getInfo(context, objectIds, objectSelects);

			// Get the version status from emxCommonDocumentUI

			Map paramMap = new HashMap();
			paramMap.put("languageStr", context.getLocale().getLanguage());
			Map msql = new HashMap();
			MapList map = new MapList(infoList);
			msql.put("objectList", map);
			msql.put("paramList", paramMap);
			String[] args = JPO.packArgs(msql);
			Vector version = (Vector) JPO.invoke(context, "emxCommonDocumentUI", args, "getVersionStatus", args,
					Vector.class);

			List actionInfo = (List) getActionLinks(context, args);
			Vector coInfo = (Vector) getConnectedCOLinks(context, args);
			// Decorate each row with links, state, version and change information
			for (int i = 0; i < infoList.size(); i++) {
				Map mpInfo = (Map) infoList.get(i);
				mpInfo.put("name", getObjectLink(context, (String) mpInfo.get(DomainConstants.SELECT_ID),
						(String) mpInfo.get(DomainConstants.SELECT_NAME)));
				mpInfo.put("current", getI18NStateName(context, (String) mpInfo.get(DomainConstants.SELECT_POLICY),
						(String) mpInfo.get(DomainConstants.SELECT_CURRENT)));
				mpInfo.put("version", version.get(i));
				mpInfo.put("action", actionInfo.get(i));
				mpInfo.put("changeInfo", coInfo.get(i));
			}
			changeRequestItems = new MapList(infoList);
		} catch (FrameworkException ex) {
			throw ex;
		}
	
		return changeRequestItems;
	}
    private  String getI18NStateName(Context context, String strPolicy,String strState) {
                final String SUITE_KEY = "emxFrameworkStringResource";
                
                String stateKey = strState.replace(" ", "_");
                strPolicy = strPolicy.replace(" ","_");
                
                String stemp = "emxFramework.State."+strPolicy+"."+stateKey;
                
                String strResult = EnoviaResourceBundle.getProperty(context, SUITE_KEY,context.getLocale(),stemp);
                
                if( strResult == null || strResult.equals("") || strResult.equals(stemp))
                {
                	strResult = strState;
                }
        return strResult;
    }
	
	  public Vector<String> getConnectedCOLinks(Context context, String args[]) throws Exception {
	        try {
	            Vector<String> coLinks =new Vector<String>();
	            StringBuilder sbCOInfo= new StringBuilder(256);
	            Iterator itr = null;
	            StringList slConnectedNameList = new StringList();
	            Map programMap = (Map) JPO.unpackArgs(args);
	            Map requestValuesMap = (Map) programMap.get("requestMap");
	            List objectList = (List) programMap.get("objectList");
	            Map paramList = (Map) programMap.get("paramList");
	            String reportFormat = (String) paramList.get("reportFormat");
	            
	            // Type names used to classify the connected changes
	            String changeOrderType = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
	            String changeActionType = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
	            String changeRequestType = PropertyUtil.getSchemaProperty(context, "type_ChangeRequest");
	            
	            String ICON_COI = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon.type_ChangeOrder");
	    		String ICON_CAI = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon.type_ChangeAction");
	    		
	    		StringList conobjIds = new StringList();
	    		for(Iterator itObj = objectList.iterator(); itObj.hasNext();){
	            	Map objectMap = (Map) itObj.next();

	            	String oid = (String) objectMap.get(DomainConstants.SELECT_ID);
	            
	            	conobjIds.add(oid);
	            	
	            }
	    		
	    		 Map connectedChanges = getConnectedChange(context,(List<String>)conobjIds);
	    		
	            for (itr = objectList.iterator(); itr.hasNext();) {
	                Map objectMap = (Map) itr.next();

	                String oid = (String) objectMap.get(DomainConstants.SELECT_ID);

	                DomainObject domObj = DomainObject.newInstance(context, oid);
	                
	                List  connectedChangeList = (List)(connectedChanges.get(oid));
	                
	                Map coTempInfo = new HashMap();
	                Map caTempInfo = new HashMap();
	                Map crTempInfo = new HashMap();
	                
	                if(connectedChangeList != null && connectedChangeList.size()>0){
	                	coTempInfo.clear();
	                	caTempInfo.clear();
	                	crTempInfo.clear();
	                	// Use the last group of connected changes
		                List connectedList = (List)connectedChangeList.get(connectedChangeList.size()-1);
		                String tempType = "";
		                for(Iterator itrTemp=connectedList.iterator();itrTemp.hasNext();){
		                	Map tempInfo = (Map) itrTemp.next();
	                		if (tempInfo.size() > 0) {
	                			tempType = tempInfo.get("type").toString();
	                			if(changeOrderType.equalsIgnoreCase(tempType))
	                				coTempInfo = tempInfo;
	                			else if(changeActionType.equalsIgnoreCase(tempType))
	                				caTempInfo = tempInfo;
	                			else if(changeRequestType.equalsIgnoreCase(tempType))
	                				crTempInfo = tempInfo;
	                		}
		                }
	                }

                	String oName = "";

                	String coID = "";   
                	String coName = "";   	
                	String strCRId = "";
                	String strCRName = "";
                	
                	if (!caTempInfo.isEmpty()) {
                    	String oID = (String) caTempInfo.get(DomainConstants.SELECT_ID);
                    	oName = (String) caTempInfo.get(DomainConstants.SELECT_NAME);

                    	if (!coTempInfo.isEmpty()) {
                        	coID = (String) coTempInfo.get(DomainConstants.SELECT_ID);
                        	coName = (String) coTempInfo.get(DomainConstants.SELECT_NAME);
                    	}
                    	if (!crTempInfo.isEmpty()) {
                        	strCRId = (String) crTempInfo.get(DomainConstants.SELECT_ID);
                        	strCRName = (String) crTempInfo.get(DomainConstants.SELECT_NAME);                     		
                    	}
                    	

	                    if (sbCOInfo.length() > 0)
	                        sbCOInfo.append(",");
	                    if (UIUtil.isNotNullAndNotEmpty(reportFormat))
	                    {
	                    	if(!UIUtil.isNullOrEmpty(strCRId))
	                    	{
	                    		sbCOInfo.append(strCRName);
	                    		sbCOInfo.append(" -> ");
	                    	}
	                    	if(!UIUtil.isNullOrEmpty(coID))
	                    	{
	                    		sbCOInfo.append(coName);
	                    		sbCOInfo.append(" -> ");
	                    	}
	                    	sbCOInfo.append(oName);
						} else {

							if (!UIUtil.isNullOrEmpty(strCRId)) {
								
								sbCOInfo.append(getObjectLinkForChangeInformation(context,strCRId, strCRName));
								sbCOInfo.append("<img src=\"../common/images/utilWorkflowGrayArrow.gif\"/>");
							}
							if (!UIUtil.isNullOrEmpty(coID)) {
								sbCOInfo.append(getObjectLinkForChangeInformation(context,coID, coName));
								sbCOInfo.append("<img src=\"../common/images/utilWorkflowGrayArrow.gif\"/>");
							}
							sbCOInfo.append(getObjectLinkForChangeInformation(context,oID, oName));
						}
	                }

	                coLinks.add(sbCOInfo.toString());
	                sbCOInfo.setLength(0);
		        }
	            return coLinks;
	        } catch (Exception e) {
	            throw new Exception(e.getLocalizedMessage());
	        } 

	    }
	  
	public Map  getConnectedChange(Context context, List<String> conobjIds) throws Exception{
			 
		    String changeActionType = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
			Map selectedObjMap = new HashMap();
			Map new_coInfoMap = new HashMap();
			List coInfoList = new ArrayList();
			List coIDContentList = new ArrayList();
			int index=0;
			Map mpConinfo = new HashMap();
			
			try{
				StringList objectSelects = new StringList();
				objectSelects.add(DomainConstants.SELECT_ID);
				objectSelects.add(DomainConstants.SELECT_NAME);
				objectSelects.add(DomainConstants.SELECT_DESCRIPTION);
				objectSelects.add(DomainConstants.SELECT_TYPE);
				objectSelects.add(DomainConstants.SELECT_CURRENT);
				objectSelects.add(DomainConstants.SELECT_REVISION);
				if(conobjIds.size()>0){
					selectedObjMap  = ChangeUtil.getChangeObjectsInProposed(context, objectSelects, conobjIds.toArray(new String[conobjIds.size()]), 4);
				}
				for(String oid: conobjIds){
					coInfoList = new MapList();
					coIDContentList = new ArrayList();
					if(null!=selectedObjMap && !selectedObjMap.isEmpty() && selectedObjMap.containsKey(oid)){
						coInfoList = (List)selectedObjMap.get(oid);
					}
					if(null!=new_coInfoMap && !new_coInfoMap.isEmpty() && new_coInfoMap.containsKey(oid)){
						coInfoList.addAll((List)new_coInfoMap.get(oid));
					}
					MapList connectedChangeMap = new MapList();
					List connectedObjectList = new ArrayList();
					String sObjectId;
					boolean createNewSublist;
					for(Iterator itrInfo = coInfoList.iterator(); itrInfo.hasNext();){
						Map tempInfo = (Map) itrInfo.next();
						sObjectId = tempInfo.get(DomainConstants.SELECT_ID).toString();
						/*********Establishing the connected change start here************************/
						if (changeActionType.equals(tempInfo.get(DomainConstants.SELECT_TYPE).toString())){
							createNewSublist = true ;
							if(!connectedObjectList.isEmpty())
								connectedChangeMap.add(connectedObjectList);
						}else{
							createNewSublist = false ;
						}
						if (createNewSublist){
							connectedObjectList = new ArrayList();
						}
						connectedObjectList.add(tempInfo);
						/*********Establishing the connected change end here************************/
					}
					if(! connectedObjectList.isEmpty()){
						connectedChangeMap.add(connectedObjectList);
					}
					mpConinfo.put(oid,connectedChangeMap);
				}
			}catch(Exception e){
				throw new Exception(e.getLocalizedMessage());
			}
			
		return mpConinfo;
	}

	/**
	 * Builds the action icons for each document row.
	 * @param context
	 * @param args
	 * @return
	 * @throws FrameworkException
	 */
	public List<String> getActionLinks(Context context, String[] args) throws FrameworkException {
		StringList actionList = new StringList();

		try {

			Map programMap = (Map) JPO.unpackArgs(args);
			MapList objectList = (MapList) programMap.get("objectList");
			Map paramList = (Map) programMap.get("paramList");

			boolean reportFormat = false;
			if (paramList.get("reportFormat") != null) {
				reportFormat = true;
			}

			String uiType = (String) paramList.get("uiType");

			String sortColumnName = (String) paramList.get("customSortColumns");
			String sortDirection = (String) paramList.get("customSortDirections");
			String sParentOID = (String) paramList.get("table");
			final String DOCUMENTS = PropertyUtil.getSchemaProperty(context, "type_DOCUMENTS");

			Iterator itr = objectList.iterator();
			while (itr.hasNext()) {
				Map mapInfo = (Map) itr.next();
				String sActType = (String) mapInfo.get(DomainConstants.SELECT_TYPE);
				String parentJavaStyleType = CommonDocument.getParentType(context, sActType);
				StringBuilder actionsStr = new StringBuilder(1024);
				if (!reportFormat && (DOCUMENTS.equals(parentJavaStyleType))) {
					actionsStr.append(
							this.getSubscriptionLink(context, (String) mapInfo.get(DomainConstants.SELECT_ID)));

					if (CommonDocument.canView(context, mapInfo)) {
						Object obj = mapInfo.get("format.file.name");
						// if file name contains "bell" (ALERT) character do not allow view
						boolean bAllowView = true;
						if ((null != obj) && (obj.getClass().equals(String.class))
								&& (((String) obj).contains("\u0007"))) {
							bAllowView = false;
						}

						if (bAllowView) {
							actionsStr.append(this.getViewLink(context, mapInfo));
						}

					}
					if (CommonDocument.canDownload(context, mapInfo)) {
						actionsStr.append(this.getDownloadLink(context, mapInfo, sortColumnName, sortDirection, uiType,
								sParentOID));
					}
					if (CommonDocument.canCheckout(context, mapInfo)) {
						actionsStr.append(this.getCheckoutLink(context, mapInfo, sortColumnName, sortDirection, uiType,
								sParentOID));
					}
					if (CommonDocument.canCheckin(context, mapInfo) || VCDocument.canVCCheckin(context, mapInfo)) {
						actionsStr.append(this.getCheckinLink(context, mapInfo, sortColumnName, sortDirection, uiType,
								sParentOID));
					}
					if (CommonDocument.canAddFiles(context, mapInfo)) {
						actionsStr.append(this.getAddFilesLink(context, mapInfo, sortColumnName, sortDirection, uiType,
								sParentOID));
					}

					actionList.add(actionsStr.toString());
				} else {
					actionList.add("");
				}
			}
			return (List) actionList;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/**
	 * Constructs and returns Download link
	 * 
	 * @throws FrameworkException
	 */
	private String getDownloadLink(Context context, Map objectMap, String sortColumnName, String sortDirection,
			String uiType, String sParentOID) throws FrameworkException {
		String actionDownloadTip;
		try {
			StringBuilder downloadLinkHTML = new StringBuilder(1024);
			final String SUITE_KEY = "emxTeamCentralStringResource";
			String sObjID = (String) objectMap.get(DomainConstants.SELECT_ID);

			actionDownloadTip = EnoviaResourceBundle.getProperty(context, SUITE_KEY, context.getLocale(),
					"emxTeamCentral.ContentSummary.ToolTipDownload");
			downloadLinkHTML.append("<a href=\"javascript:");
			downloadLinkHTML.append("callCheckout('");
			downloadLinkHTML.append(XSSUtil.encodeForJavaScript(context, sObjID)).append("','download','").append("',")
					.append(" '");
			downloadLinkHTML.append("','");

			downloadLinkHTML.append(XSSUtil.encodeForJavaScript(context, sortColumnName)).append("', \'").append(
					XSSUtil.encodeForJavaScript(context, sortDirection)).append("', \'").append(
					XSSUtil.encodeForJavaScript(context, uiType)).append("', \'").append(
					XSSUtil.encodeForJavaScript(context, sParentOID)).append("'");
			downloadLinkHTML.append(")\">");
			downloadLinkHTML.append("<img border=\"0\" src=\"../common/images/iconActionDownload.gif\" alt=\"")
					.append(XSSUtil.encodeForXML(context, actionDownloadTip)).append("\" title=\"").append(
							XSSUtil.encodeForXML(context, actionDownloadTip)).append("\"/></a>&#160;");

			String strIsObjectLinked = null;
			String isLinked = "attribute_MxCCIsObjectLinked"; 
			final String ATTRIBUTE_MXCCISOBJECTLINKED = PropertyUtil.getSchemaProperty(context, isLinked);
			if (ATTRIBUTE_MXCCISOBJECTLINKED != null && !ATTRIBUTE_MXCCISOBJECTLINKED.equals(""))
				strIsObjectLinked = DomainObject.newInstance(context, sObjID).getAttributeValue(context,
						ATTRIBUTE_MXCCISOBJECTLINKED);

			if (strIsObjectLinked != null && !strIsObjectLinked.equals("")) {
				if (strIsObjectLinked.equalsIgnoreCase("True")) {
					downloadLinkHTML
							.append("<a href=\"../servlet/MxCCCS/MxCCCommandsServlet.java?commandName=downloadallfiles&objectId=");
					downloadLinkHTML.append(XSSUtil.encodeForJavaScript(context, sObjID));
					downloadLinkHTML.append("\">");
					downloadLinkHTML.append("<img border=\"0\" src=\"../common/images/iconActionDownload.gif\" alt=\"")
							.append(XSSUtil.encodeForXML(context, actionDownloadTip)).append("\" title=\"").append(
									XSSUtil.encodeForXML(context, actionDownloadTip)).append("\"/></a>&#160;");
				}
			}
			return downloadLinkHTML.toString();
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Constructs and returns Checkout link
	 * 
	 * @throws FrameworkException
	 */
	private String getCheckoutLink(Context context, Map objectMap, String sortColumnName, String sortDirection,
			String uiType, String sParentOID) throws FrameworkException {
		try {
			StringBuilder checkoutLinkHTML = new StringBuilder(256);
			String actionCheckoutTip = "";
			final String SUITE_KEY = "emxTeamCentralStringResource";
			actionCheckoutTip = EnoviaResourceBundle.getProperty(context, SUITE_KEY, context.getLocale(),
					"emxTeamCentral.ContentSummary.ToolTipCheckout");
			String objectId = (String) objectMap.get(DomainConstants.SELECT_ID);
			checkoutLinkHTML.append(
					"<a href=\"javascript:showNonModalDialog('../components/emxCommonDocumentPreCheckout.jsp?objectId=")
					.append(XSSUtil.encodeForJavaScript(context, objectId))
					.append("&amp;action=checkout&amp;refresh=false&amp;appProcessPage=enoDCExecute.jsp?dcAction=ENODCDocument")
					.append(":refreshMyDocTab&amp;appDir=documentcommon&amp;customSortColumns=").append(
							XSSUtil.encodeForJavaScript(context, sortColumnName)).append("&amp;customSortDirections=")
					.append(XSSUtil.encodeForJavaScript(context, sortDirection)).append("&amp;uiType=").append(
							XSSUtil.encodeForJavaScript(context, uiType)).append("&amp;table=")
					.append(XSSUtil.encodeForJavaScript(context, sParentOID)).append("',730,450);\">").append(
							"<img border=\"0\" src=\"../common/images/iconActionCheckOut.gif\" alt=\"").append(
							XSSUtil.encodeForXML(context, actionCheckoutTip)).append("\" title=\"").append(
							XSSUtil.encodeForXML(context, actionCheckoutTip)).append("\"/></a>&#160;");
			return checkoutLinkHTML.toString();
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Constructs and returns Checkin link
	 * 
	 * @throws FrameworkException
	 */

	private String getCheckinLink(Context context, Map objectMap, String sortColumnName, String sortDirection,
			String uiType, String sParentOID) throws FrameworkException {
		try {
			StringBuilder checkinLinkHTML = new StringBuilder(256);
			String actionCheckinTip = "";
			String objectId = (String) objectMap.get(DomainConstants.SELECT_ID);
			final String SUITE_KEY = "emxTeamCentralStringResource";
			actionCheckinTip = EnoviaResourceBundle.getProperty(context, SUITE_KEY, context.getLocale(),
					"emxTeamCentral.ContentSummary.ToolTipCheckin");
			boolean vcFlag = new Boolean((String) objectMap.get("vcfile")).booleanValue();

			final String ATTRIBUTE_MOVE_FILES_TO_VERSION = PropertyUtil.getSchemaProperty(context, "attribute_MoveFilesToVersion");
			boolean bMoveFilesToVersionSet = "TRUE".equalsIgnoreCase((String) objectMap.get("interface.kindof["
					+ ATTRIBUTE_MOVE_FILES_TO_VERSION + "]")) ;
			if (!bMoveFilesToVersionSet) {
				checkinLinkHTML.append("<a href=\"javascript:showNonModalDialog('");
				checkinLinkHTML.append("../components/emxCommonDocumentPreCheckin.jsp?");
				checkinLinkHTML.append("objectId=");
				checkinLinkHTML.append(XSSUtil.encodeForJavaScript(context, objectId)).append("&amp;");
				checkinLinkHTML.append("customSortColumns=").append(
						XSSUtil.encodeForJavaScript(context, sortColumnName)).append("&amp;");
				checkinLinkHTML.append("customSortDirections=").append(
						XSSUtil.encodeForJavaScript(context, sortDirection)).append("&amp;");
				checkinLinkHTML.append("uiType=").append(XSSUtil.encodeForJavaScript(context, uiType)).append("&amp;");
				checkinLinkHTML.append("table=")
						.append(XSSUtil.encodeForJavaScript(context, sParentOID))
						.append("&amp;showFormat=true&amp;showComments=required&amp;objectAction=update&amp;JPOName=emxTeamDocumentBase")
						.append("&amp;appDir=teamcentral")
						.append("&amp;appProcessPage=emxTeamPostCheckinProcess.jsp&amp;refreshTableContent=true").append(
								"',730,450);\">");
				checkinLinkHTML.append("<img border=\"0\" src=\"../common/images/iconActionCheckIn.gif\" alt=\"").append(
						XSSUtil.encodeForXML(context, actionCheckinTip)).append("\" title=\"").append(
						XSSUtil.encodeForXML(context, actionCheckinTip)).append("\"/></a>&#160;");
			}
			// VC file check-in without file name change
			else if (vcFlag) {

				checkinLinkHTML.append("<a href=\"javascript:showNonModalDialog('");
				checkinLinkHTML.append("../components/emxCommonDocumentPreCheckin.jsp?");
				checkinLinkHTML.append("objectId=");
				checkinLinkHTML.append(XSSUtil.encodeForJavaScript(context, objectId)).append("&amp;");
				checkinLinkHTML.append("customSortColumns=").append(
						XSSUtil.encodeForJavaScript(context, sortColumnName)).append("&amp;");
				checkinLinkHTML.append("customSortDirections=").append(
						XSSUtil.encodeForJavaScript(context, sortDirection)).append("&amp;");
				checkinLinkHTML.append("uiType=").append(XSSUtil.encodeForJavaScript(context, uiType)).append("&amp;");
				checkinLinkHTML.append("table=")
						.append(XSSUtil.encodeForJavaScript(context, sParentOID))
						.append("&amp;showFormat=false&amp;showComments=required&amp;objectAction=checkinVCFile&amp;")
						.append("allowFileNameChange=false&amp;noOfFiles=1&amp;JPOName=emxVCDocument&amp;methodName=checkinUpdate").append("&amp;refreshTableContent=true").append(
								"',730,450);\">");
				checkinLinkHTML.append(
						"<img border=\"0\" src=\"../common/images/iconActionCheckIn.gif\" alt=\"").append(
						XSSUtil.encodeForJavaScript(context, actionCheckinTip)).append("\" title=\"").append(
						XSSUtil.encodeForJavaScript(context, actionCheckinTip)).append("\"/></a>&#160;");
			}
			// VC file check-in allowing file name change
			else {
				checkinLinkHTML.append("<a href=\"javascript:showNonModalDialog('");
				checkinLinkHTML.append("../components/emxCommonDocumentPreCheckin.jsp?");
				checkinLinkHTML.append("objectId=");
				checkinLinkHTML.append(XSSUtil.encodeForJavaScript(context, objectId)).append("&amp;");
				checkinLinkHTML.append("customSortColumns=").append(
						XSSUtil.encodeForJavaScript(context, sortColumnName)).append("&amp;");
				checkinLinkHTML.append("customSortDirections=").append(
						XSSUtil.encodeForJavaScript(context, sortDirection)).append("&amp;");
				checkinLinkHTML.append("uiType=").append(XSSUtil.encodeForJavaScript(context, uiType)).append("&amp;");
				checkinLinkHTML.append("table=").append(
						XSSUtil.encodeForJavaScript(context, sParentOID)).append(
						"&amp;override=false&amp;showFormat=false&amp;showComments=required&amp;objectAction=checkinVCFile&amp;")
						.append("allowFileNameChange=true&amp;noOfFiles=1&amp;JPOName=emxVCDocument&amp;methodName=checkinUpdate")
						.append("&amp;refreshTableContent=true").append("',730,450);\">");
				checkinLinkHTML.append(
						"<img border=\"0\" src=\"../common/images/iconActionCheckIn.gif\" alt=\"").append(
						XSSUtil.encodeForXML(context, actionCheckinTip)).append("\" title=\"")
						.append(XSSUtil.encodeForXML(context, actionCheckinTip)).append("\"/></a>&#160;");

			}
			final String VC_INTERFACENAME = "VCDocument";
			final String VC_INTERFACE_KINDOF = "interface_" + VC_INTERFACENAME;
			final String VC_INTERFACE = PropertyUtil.getSchemaProperty(context, VC_INTERFACE_KINDOF);
			final String SELECT_VC_INTERFACE = DomainObject.getAttributeSelect(VC_INTERFACE);
			final String ACTIVE_VERSION = PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");
			final String SELECT_ATTRIBUTE_TITLE = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(
					context, "attribute_Title"));
			final String SELECT_TITLE_OF_ACTIVE_FILE_VERSION = "from[" + ACTIVE_VERSION + "].to."
					+ SELECT_ATTRIBUTE_TITLE;
			final String SELECT_ACTIVE_FILE_VERSION_ID = "from[" + ACTIVE_VERSION + "].to.id";
			final String SELECT_FILE_NAMES_OF_ACTIVE_VERSION = "format.file.name";

			Map fMap = new HashMap();
			fMap.put(SELECT_VC_INTERFACE, objectMap.get(SELECT_VC_INTERFACE));
			fMap.put(SELECT_TITLE_OF_ACTIVE_FILE_VERSION, objectMap.get(SELECT_TITLE_OF_ACTIVE_FILE_VERSION));
			fMap.put(SELECT_FILE_NAMES_OF_ACTIVE_VERSION, objectMap.get(SELECT_FILE_NAMES_OF_ACTIVE_VERSION));

			// Unlock link for the active version when there is at most one file
			if (CommonDocument.getFileCount(context, fMap) <= 1 && !bMoveFilesToVersionSet) {
				String lockerValue = "";

				final String SELECT_LOCKER_VERSION = "from[" + ACTIVE_VERSION + "].to.locker";
				String locker = SELECT_LOCKER_VERSION;
				String objIDVer = SELECT_ACTIVE_FILE_VERSION_ID;
				
				try {
					lockerValue = (String) objectMap.get(locker);
					if (lockerValue == null) {
						lockerValue = (String) objectMap.get(DomainConstants.SELECT_LOCKER);
					}
					objectId = (String) objectMap.get(objIDVer);
				} catch (ClassCastException ex) {
					lockerValue = ((StringList) objectMap.get(locker)).elementAt(0).toString();
					if (lockerValue == null) {
						lockerValue = ((StringList) objectMap.get(DomainConstants.SELECT_LOCKER)).elementAt(0)
								.toString();
					}
					objectId = ((StringList) objectMap.get(objIDVer)).elementAt(0).toString();
					
				}

				checkinLinkHTML.append("<a href=\"javascript:submitWithCSRF('");
				checkinLinkHTML.append("../components/emxCommonDocumentUnlock.jsp?");
				checkinLinkHTML.append("objectId=");
				checkinLinkHTML.append(XSSUtil.encodeForJavaScript(context, objectId))
						.append("', emxUICore.findFrame(getTopWindow(), 'listHidden'))\">");
				checkinLinkHTML.append("<img border=\"0\" src=\"../common/images/iconActionUnlock.gif\" alt=\"")
						.append(XSSUtil.encodeForXML(context, lockerValue)).append("\" title=\"").append(
								XSSUtil.encodeForXML(context, lockerValue)).append("\"/></a>&#160;");
			}

			return checkinLinkHTML.toString();
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}


	/**
	 * Constructs and returns AddFiles link
	 * 
	 * @throws FrameworkException
	 */
	private String getAddFilesLink(Context context, Map objectMap, String sortColumnName, String sortDirection,
			String uiType, String sParentOID) throws FrameworkException {
		try {
			StringBuilder addFilesLinkHTML = new StringBuilder(256);
			String actionAddFilesTip = null;
			final String SUITE_KEY = "emxTeamCentralStringResource";
			actionAddFilesTip = EnoviaResourceBundle.getProperty(context, SUITE_KEY, context.getLocale(),
					"emxTeamCentral.ContentSummary.ToolTipAddFiles");
			String objectId = (String) objectMap.get(DomainConstants.SELECT_ID);

			addFilesLinkHTML
					.append("<a href=\"javascript:showNonModalDialog('../components/emxCommonDocumentPreCheckin.jsp?objectId=")
					.append(XSSUtil.encodeForJavaScript(context, objectId))
					.append("&amp;customSortColumns=").append(XSSUtil.encodeForJavaScript(context, sortColumnName))
					.append("&amp;customSortDirections=").append(XSSUtil.encodeForJavaScript(context, sortDirection))
					.append("&amp;uiType=").append(XSSUtil.encodeForJavaScript(context, uiType))
					.append("&amp;table=").append(XSSUtil.encodeForJavaScript(context, sParentOID)).append(
							"&amp;showFormat=true&amp;showDescription=required&amp;objectAction=checkin&amp;showTitle=true")
					.append("&amp;JPOName=emxTeamDocumentBase&amp;appDir=teamcentral&amp;appProcessPage=emxTeamPostCheckinProcess.jsp&amp;refreshTableContent=true',730,450)").append(
							";\">").append("<img border=\"0\" src=\"../common/images/iconActionAppend.gif\" alt=\"")
					.append(XSSUtil.encodeForXML(context, actionAddFilesTip)).append("\" title =\"")
					.append(XSSUtil.encodeForXML(context, actionAddFilesTip)).append("\"/></a>&#160;");
			return addFilesLinkHTML.toString();
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Constructs and returns Subscription link
	 * 
	 * @throws FrameworkException
	 */

	private String getSubscriptionLink(Context context, String objectId) throws FrameworkException {
		try {
			StringBuilder subscriptionLinkHTML = new StringBuilder(256);
			String subscriptionToolTip = null;
			final String SUITE_KEY = "emxTeamCentralStringResource";
			subscriptionToolTip = EnoviaResourceBundle.getProperty(context, SUITE_KEY, context.getLocale(),
					"emxTeamCentral.ContentSummary.ToolTipSubscription");
			subscriptionLinkHTML
					.append("<a href=\"javascript:showNonModalDialog('../components/emxSubscription.jsp?enablePush=false&amp;objectId=")
					.append(XSSUtil.encodeForURL(context, objectId)).append("',575,575)\">").append(
							"<img border=\"0\" src=\"../common/images/iconActionSubscribe.gif\" alt=\"").append(
							XSSUtil.encodeForXML(context, subscriptionToolTip)).append("\" title=\"").append(
							XSSUtil.encodeForXML(context, subscriptionToolTip)).append("\"/></a>&#160;");
			return subscriptionLinkHTML.toString();
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Constructs and returns View link
	 * 
	 * @throws FrameworkException
	 */

	private String getViewLink(Context context, Map objectMap) throws FrameworkException {
		try {

			String fileNames = "";
			StringBuilder viewLinkHTML = new StringBuilder(256);
			Object oFileNames = objectMap.get(CommonDocument.SELECT_FILE_NAMES_OF_ACTIVE_VERSION);
			if (oFileNames instanceof String) {
				fileNames = (String) oFileNames;
			} else if (oFileNames instanceof StringList) {
				fileNames = ((StringList) oFileNames).elementAt(0).toString();
			}
			
			String vcInterfaceKindOf = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
					"interface_" + "VCDocument"));

			boolean vcFlag = new Boolean((String) objectMap.get(vcInterfaceKindOf)).booleanValue();
			// for VC_Document and VC_Module
			if (vcFlag) {
				String objActiveVersionId = "";
				Object oActiveVersionId = objectMap.get(CommonDocument.SELECT_ACTIVE_FILE_VERSION_ID);
				if (oActiveVersionId instanceof String) {
					objActiveVersionId = (String) oActiveVersionId;
				} else if (oActiveVersionId instanceof StringList) {
					objActiveVersionId = ((StringList) oActiveVersionId).elementAt(0).toString();
				}

				Map mapFormat = getViewerURLInfo(context, objActiveVersionId, fileNames);
				if (mapFormat != null) {
					viewLinkHTML.append(getViewerURL(context, objActiveVersionId, (String) mapFormat.get("format"),
							fileNames, null, false));
				}
			} else {
				String objectId = (String) objectMap.get(DomainConstants.SELECT_ID);
				String sFormat = CommonDocument
						.getFileFormat(context, DomainObject.newInstance(context, objectId));
				viewLinkHTML.append(getViewerURL(context, objectId, sFormat, fileNames, null, false));
				
			}

			return viewLinkHTML.toString();
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/*
	 * Returns a Map containing information about Viewer/Editor URL. The returned
	 * Map will have the following keys: fileName, format and id.
	 */

	private Map getViewerURLInfo(Context context, String strObjectId, String strFileName) {

		Map mapViewerURLInfo = null;
		try {
			DomainObject docObject = DomainObject.newInstance(context, strObjectId);

			MapList fileFormatList = docObject.getAllFormatFiles(context);
			for (int i = 0; i < fileFormatList.size(); i++) {
				Map fileFormatMap = (Map) fileFormatList.get(i);
				String sTempFileName = (String) fileFormatMap.get("filename");
				if (strFileName.equals(sTempFileName)) {
					mapViewerURLInfo = new HashMap();
					mapViewerURLInfo.put("fileName", strFileName);
					mapViewerURLInfo.put("format", fileFormatMap.get("format"));
					mapViewerURLInfo.put("id", strObjectId);
					break;
				}
			}
		} catch (Exception ex) {
			System.out.println("Error in getViewerURLInfo=" + ex.getMessage());
			ex.printStackTrace();
		}
		return mapViewerURLInfo;
	}

	/**
	 * Builds the view link for a file.
	 * 
	 * @param context  The ematrix Context object.
	 * @param args     id of the object which has to be viewed
	 * @param format   file format
	 * @param fileName file name
	 * @param paths    value passed as the last script argument
	 * @param flag     If true, the link calls openViewer, else callCheckout
	 * @return String containing the link
	 * @exception Exception if operation fails
	 */

	private static String getViewerURL(Context context, String args, String format, String fileName, String paths,
			boolean flag) throws Exception {
		String strObjId = args;
		String sViewerURL = "";
		String strIcon = "iconActionView.png";
		try {
			Map cachedFormats = FormatUtil.getViewerCache(context);
			String retStatus = "";
			String servletParams = "?action=view" + "&amp;id=" + strObjId + "&amp;objectId=" + strObjId + "&amp;format="
					+ format + "&amp;file=" + fileName + "&amp;fileName=" + fileName;
			Map mapViewerTypes = (Map) cachedFormats.get(format);
			if (mapViewerTypes == null) {
				FormatUtil.loadViewerCache(context);
			}
			Map mapViewers = (Map) cachedFormats.get(format);

			String sViewerType = "";
			String sEditorTypePreF = EnoviaResourceBundle.getProperty(context,
					"emxFramework.Viewer.ServletPreFix");
			String sCaption = i18nNow.getViewerI18NString("Default", context.getSession().getLanguage());
			String sEditURL = "";
			StringBuffer sEditorForObject = new StringBuffer(256);
			String sURIParams = "";
			// Get Editor Preference
			sURIParams = FrameworkUtil.getAliasForAdmin(context, "format", format, true);
			FormatUtil formatUtil = new FormatUtil(sURIParams);
			String sCurrentViewerTypePref = formatUtil.getViewerPreference(context, null);
			if (mapViewers == null) {
				// No user defined viewer/editor have been found
				// so open default/built in viewer with the config file as argument
				if (!flag)
					sViewerURL = "<a href=\"javascript:callCheckout("
							+ "'"
							+XSSUtil.encodeForJavaScript(context, strObjId) 
							+ "','view', '"
							+ XSSUtil.encodeForJavaScript(context, fileName) + "', " + "'" + XSSUtil.encodeForJavaScript(context, format)
							+ "', null, null, null, null, '"+ XSSUtil.encodeForJavaScript(context, paths) + "');\"><img src=\"../common/images/"
							+ strIcon + "\" border=\"0\" alt=\"" + sCaption
							+ "\" title=\"" + sCaption + "\"></img></a>";
				else
					sViewerURL = "<a href=\"javascript:openViewer("
								+ "'" + XSSUtil.encodeForJavaScript(context, strObjId) + "'" + ",'view', '"
								+ XSSUtil.encodeForJavaScript(context, fileName) + "', " + "'" + XSSUtil.encodeForJavaScript(context, format) + "'"
								+ ", null, null, null, null, '"+ XSSUtil.encodeForJavaScript(context, paths) + "');\"><img src=\"../common/images/"
								+ strIcon + "\" border=\"0\" alt=\"" + sCaption + "\" title=\"" + sCaption +
								"\"></img></a>";
			} else {
				Iterator itr = mapViewers.keySet().iterator();
				boolean bDefaultSet = false;
				String sViewerAppName = "";
				while (itr.hasNext()) {
					sViewerAppName = (String) itr.next();
					if (sCurrentViewerTypePref != null && !"".equals(sCurrentViewerTypePref)
							&& !"null".equals(sCurrentViewerTypePref)) {
						if (sViewerAppName.equals(sCurrentViewerTypePref))
							bDefaultSet = true;
						else
							continue;
					} else
						bDefaultSet = true;
					sViewerType = (String) mapViewers.get(sViewerAppName);
					sCaption = i18nNow.getViewerI18NString(sViewerType, context.getSession().getLanguage());

					if (sViewerType.equalsIgnoreCase("Default")) {
						// default custom java viewer or editor for given "format" is defined
						if (!flag)
							sViewerURL = "<a href=\"javascript:getTopWindow().callCheckout("
								+ "'" + XSSUtil.encodeForJavaScript(context, strObjId) + "'"
								+ "," + "'view', "+ "'"
								+ XSSUtil.encodeForJavaScript(context, fileName) + "', '" + XSSUtil.encodeForJavaScript(context, format) + "'"
								+ ", " + "null" + ", " + "null" + ", " + "null" + ", "
								+ "null, '"+ XSSUtil.encodeForJavaScript(context, paths) +"');\"><img src=\"../common/images/"
								+ strIcon + "\" border=\"0\" alt=\"" + sCaption + "\" title=\""
								+ sCaption + "\""
								+ "></img></a>";

						else
							sViewerURL = "<a href=\"javascript:openViewer("
									+ "'" + XSSUtil.encodeForJavaScript(context, strObjId) + "'"
									+ "," + "'view', '" + XSSUtil.encodeForJavaScript(context, fileName)
									+ "'" + ", '" + XSSUtil.encodeForJavaScript(context, format) + "'" + ", "
									+ "null" + ", " + "null" + ", " + "null" + ", "
									+ "null, '"+ XSSUtil.encodeForJavaScript(context, paths) + "');\"><img src=\"../common/images/"
									+ strIcon + "\" border=\"0\" alt=\"" + sCaption
									 + "\" title=\"" + sCaption + "\"" + "></img></a>";
					} else {
						// user defined viewer or editor found, so open java viewer or editor

						sEditURL = sEditorTypePreF + sViewerAppName + "?action=view" + "&amp;";
						sViewerURL = "<a href=\"javascript:callViewer("
								+ "'" + XSSUtil.encodeForJavaScript(context, strObjId) + "'" + ",'view', '"
								+ XSSUtil.encodeForJavaScript(context, fileName) + "'" + ", '" + XSSUtil.encodeForJavaScript(context, format)
								+ "'" + ", '" + XSSUtil.encodeForJavaScript(context, sEditURL) + "'" + ", '"+ XSSUtil.encodeForJavaScript(context, paths) +
								"');\"><img src=\"../common/images/" + strIcon + "\" border=\"0\" alt=\"" +
								sCaption + "\" title=\"" + sCaption + "\""
								+ "></img></a>";
					}
				}// end of while loop
				if (!bDefaultSet) {
					if (!flag)
						sViewerURL = "<a href=\"javascript:callCheckout("
								+ "'" + XSSUtil.encodeForJavaScript(context, strObjId) + "'" + ",'view', '"
								+ XSSUtil.encodeForJavaScript(context, fileName) + "'" + ", '" + XSSUtil.encodeForJavaScript(context, format)
								+ "'" + ", " + "null" + ", " + "null" + ", " + "null"
								+ ", " + "null, '" + XSSUtil.encodeForJavaScript(context, paths) + "');\"><img src=\"../common/images/"
								+ strIcon + "\" border=\"0\" alt=\"" + sCaption
								+ "\" title=\"" + sCaption + "\"" + "></img></a>";
					else
						sViewerURL = "<a href=\"javascript:openViewer("
								+ "'" + XSSUtil.encodeForJavaScript(context, strObjId) + "'" + ",'view', '"
								+ XSSUtil.encodeForJavaScript(context, fileName) + "'" + ", '" + XSSUtil.encodeForJavaScript(context, format)
								+ "'" + ", " + "null" + ", " + "null" + ", " + "null" + ", "
								+ "null, '" + XSSUtil.encodeForJavaScript(context, paths) + "');\"><img src=\"../common/images/"
								+ strIcon + "\" border=\"0\" alt=\"" + sCaption
								+ "\" title=\"" + sCaption + "\"" + "></img></a>";
				}
			}// end of if-else
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}

		return sViewerURL;
	}

	/**
	 * Constructs and returns object link
	 * 
	 * @throws FrameworkException
	 */
	public static String getObjectLink(Context context, String objectId, String rowDataValue) throws FrameworkException {
		StringBuilder objectLinkHTML = new StringBuilder();
		final String strTypeIcon = "emxFramework.smallIcon.";
		String iconImage = "";
		String objType = "";
		String ALIAS_ADMIN_TYPE = "";
		String objInfo = DomainConstants.SELECT_TYPE;
		String key = "";

		DomainObject dObj = DomainObject.newInstance(context, objectId);
		objType = dObj.getInfo(context, objInfo);
		// get an alias for the type
		ALIAS_ADMIN_TYPE = FrameworkUtil.getAliasForAdmin(context, "type", objType, true);
		// formulate the bundle property name key
		key = strTypeIcon + ALIAS_ADMIN_TYPE;

		try {
			// get the property value for this type (includes translations)

			iconImage = EnoviaResourceBundle.getProperty(context, key);

		} catch (FrameworkException e) {
			iconImage = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon.defaultType");
		}

		objectLinkHTML.append("<img src = \"../common/images/").append(iconImage).append("\"/>&#160;");

		objectLinkHTML.append("<a href=\"JavaScript:showNonModalDialog('emxTree.jsp?objectId=")
				.append(XSSUtil.encodeForJavaScript(context, objectId)).append("', '930', '650', 'true')\" >").append(
						XSSUtil.encodeForXML(context, rowDataValue)).append("</a>");

		return objectLinkHTML.toString();
	}
	

	/**
	 * Collects the ids from a list of object maps.
	 * @param changeContains
	 * @return
	 * @throws Exception
	 *             If operation fails
	 */
	 public String[] getObjectIdArrayFromList(List<?> changeContains) throws Exception {
			// Put Each object id from the list to objectList
	        try {
			String[] objectIds = new String[] {};
			int count = 0;
			if (changeContains != null && !changeContains.isEmpty()) {
				objectIds = new String[changeContains.size()];
				for (Iterator iterator = changeContains.iterator(); iterator.hasNext();) {
					Object o = iterator.next();
					if (o != null) {
						Map map = (Map) o;
						if (map.get("id") != null) {
							objectIds[count++] = (String) map.get("id");
						}
					}
				}
			}
			return objectIds;
	        }
	        catch(Exception e)
	        {
	        	throw new Exception(e);
	        }
	}
	
	 /**
		 * Construct an icon link to a change object
		 * @param context
		 * @param objectId
		 * @param rowDataValue
		 * @return
		 * @throws FrameworkException
		 */
	public static String getObjectLinkForChangeInformation(Context context, String objectId, String rowDataValue) throws FrameworkException {
		StringBuilder objectLinkHTML = new StringBuilder();
		final String strTypeIcon = "emxFramework.smallIcon.";
		String iconImage = "";
		String objType = "";
		String ALIAS_ADMIN_TYPE = "";
		String objInfo = DomainConstants.SELECT_TYPE;
		String key = "";

		DomainObject dObj = DomainObject.newInstance(context, objectId);
		objType = dObj.getInfo(context, objInfo);
		// get an alias for the type
		ALIAS_ADMIN_TYPE = FrameworkUtil.getAliasForAdmin(context, "type", objType, true);
		// formulate the bundle property name key
		key = strTypeIcon + ALIAS_ADMIN_TYPE;

		try {
			// get the property value for this type (includes translations)

			iconImage = EnoviaResourceBundle.getProperty(context, key);

		} catch (FrameworkException e) {
			iconImage = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon.defaultType");
		}
		String iconImageAlt = "<img src = \"../common/images/"+iconImage+"\" title=\"" + XSSUtil.encodeForXML(context, rowDataValue) + "\">";
		objectLinkHTML.append("<a href=\"JavaScript:showNonModalDialog('emxTree.jsp?objectId=")
				.append(XSSUtil.encodeForJavaScript(context, objectId)).append("', '930', '650', 'true')\" >").append(
						iconImageAlt).append("</a>");
		return objectLinkHTML.toString();
	}

	/**
	 * Selectables read for each document row.
	 * @param context
	 * @return
	 */
	private static StringList getDocumentSelectables(Context context) {

		final String MOVE_FILES_TO_VERSION = PropertyUtil.getSchemaProperty(context, "attribute_MoveFilesToVersion");
		final String VC_DOCUMENT_INTERFACE = PropertyUtil.getSchemaProperty(context, "interface_VCDocument");

		final String ACTIVE_VERSION = PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");

		final String SUSPEND = PropertyUtil.getSchemaProperty(context, "attribute_SuspendVersioning");
		final String SUSPEND_VERSIONING = DomainObject.getAttributeSelect(SUSPEND);

		final String TITLE = PropertyUtil.getSchemaProperty(context, "attribute_Title");
		final String SELECT_ATTRIBUTE_TITLE = DomainObject.getAttributeSelect(TITLE);

		final String SELECT_TITLE_OF_ACTIVE_FILE_VERSION = "from[" + ACTIVE_VERSION + "].to." + SELECT_ATTRIBUTE_TITLE;
		final String SELECT_FILE_NAMES_OF_ACTIVE_VERSION = "format.file.name";

		final String SELECT_VC_INTERFACE = DomainObject.getAttributeSelect(VC_DOCUMENT_INTERFACE);
		final String SELECT_MOVE_FILES_TO_VERSION = "interface.kindof[" + MOVE_FILES_TO_VERSION + "]";
		final String SELECT_VCFILE_NE = "vcfile";
		final String SELECT_VCMODULE_NE = "vcmodule";
		final String LOCKER = "locked";
		final String LOCKERNAME = "locker";
		final String SELECT_LOCKED_VERSION = "from[" + ACTIVE_VERSION + "].to." + LOCKER;
		final String SELECT_LOCKER_VERSION = "from[" + ACTIVE_VERSION + "].to." + LOCKERNAME;
		final String SELECT_ACTIVE_FILE_VERSION_ID = "from[" + ACTIVE_VERSION + "].to." + "id";

		StringList objectSelectables = new StringList(25);
		objectSelectables.add(SUSPEND_VERSIONING);
		objectSelectables.add(DomainConstants.SELECT_ORGANIZATION);
		objectSelectables.add("current.access[checkout]");
		objectSelectables.add("current.access[checkin]");
		objectSelectables.add("current.access[toconnect]");
		objectSelectables.add(SELECT_TITLE_OF_ACTIVE_FILE_VERSION);
		objectSelectables.add(SELECT_FILE_NAMES_OF_ACTIVE_VERSION);
		objectSelectables.add(SELECT_VC_INTERFACE);
		objectSelectables.add(SELECT_MOVE_FILES_TO_VERSION);
		objectSelectables.add(SELECT_VCFILE_NE);
		objectSelectables.add(SELECT_VCMODULE_NE);
		objectSelectables.add(SELECT_LOCKED_VERSION);
		objectSelectables.add(SELECT_LOCKER_VERSION);
		objectSelectables.add(SELECT_ACTIVE_FILE_VERSION_ID);
		objectSelectables.add("owner");
		objectSelectables.add("locked");
		objectSelectables.add("locker");
		objectSelectables.add("owner.isarole");
		objectSelectables.add("owner.isagroup");
		objectSelectables.add("owner.isaperson");
		objectSelectables.add(DomainConstants.SELECT_ID);
		objectSelectables.add(DomainConstants.SELECT_TYPE);
		objectSelectables.add(DomainConstants.SELECT_NAME);
		objectSelectables.add(DomainConstants.SELECT_REVISION);
		objectSelectables.add("owner");
		objectSelectables.add("current");
		objectSelectables.add("policy");
		return objectSelectables;
	}
	
	/**
	 * Get the realized and proposed items related to change order or change action
	 * 
	 * @param context
	 * @param sCOORCAId
	 *            id of the change order or change action
	 * @return id|type@name entries separated by "|"
	 * @throws Exception
	 *             if operation fails
	 */
	public String getDefaultProposedItemToBeSelected(Context context, String sCOORCAId) throws Exception {
		try {
			ChangeAction ca = null;
			MapList rcaItems = null;
			MapList proposedItem = null;
			boolean isCA = false;
			String rcaName = null;
			String rcaId = null;
			String rcaType = null;
			String sRCADetails="";
			StringBuilder sbFinalRCAInfo=new StringBuilder();
			String[] strChangeactions; 
			isCA=DomainObject.newInstance(context, sCOORCAId).getInfo(context, DomainConstants.SELECT_TYPE).equals(PropertyUtil.getSchemaProperty(context,"type_ChangeAction"));
			if(isCA)
				strChangeactions=new String[] { sCOORCAId };
			else
				strChangeactions=getChangeActionsFromChangeorder(context, new String[] { sCOORCAId });
			//collect the realized and proposed items of each Change Action into one "|" separated string
			for(String strChangeaction:strChangeactions)
			{
				ca=new ChangeAction(strChangeaction);
				rcaItems = ca.getRealizedChanges(context);
				proposedItem = ca.getAffectedItems(context);
				MapList finaltemp = new MapList();
				if (rcaItems != null && !rcaItems.isEmpty()) {
					finaltemp.addAll(rcaItems);
				}
				if (proposedItem != null && !proposedItem.isEmpty()) {
					finaltemp.addAll(proposedItem);
				}
				for (Iterator rcaIterator = finaltemp.iterator(); rcaIterator.hasNext();) {
					Map mpRCAInfo = (Map) rcaIterator.next();
					rcaId = (String) mpRCAInfo.get(DomainConstants.SELECT_ID);
					rcaName = (String) mpRCAInfo.get(DomainConstants.SELECT_NAME);
					rcaType = (String) mpRCAInfo.get(DomainConstants.SELECT_TYPE);
	
					if (UIUtil.isNotNullAndNotEmpty(sbFinalRCAInfo.toString())) {
						sbFinalRCAInfo.append("|");
					}
					sbFinalRCAInfo.append(rcaId);
					sbFinalRCAInfo.append("|");
					sbFinalRCAInfo.append(rcaType);
					sbFinalRCAInfo.append("@");
					sbFinalRCAInfo.append(rcaName);
				}
			}
			sRCADetails=sbFinalRCAInfo.toString();
			return sRCADetails;
		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * get change actions for change orders
	 * 
	 * @param context
	 * @param sCOId
	 * @return
	 * @throws Exception
	 */
	public String[] getChangeActionsFromChangeorder(Context context, String[] sCOId) throws Exception {
		ChangeOrder co = null;
		List cAList = new ArrayList();
		String[] strChangeactions;
		try {
			for (String strCOId : sCOId) {
				co = new ChangeOrder(strCOId);
				List lsCAList = co.getAffectedChangeActions(context);

				for (Iterator caListItr = lsCAList.iterator(); caListItr.hasNext();) {
					Map mpCAList = (Map) caListItr.next();
					cAList.add((String) mpCAList.get(DomainConstants.SELECT_ID));
				} 
			}

		} catch (Exception Ex) {
			Ex.getLocalizedMessage();
		}
		strChangeactions = new String[cAList.size()];
		strChangeactions = (String[]) cAList.toArray(strChangeactions);
		return strChangeactions;
	}

	/**
	 * Check whether a proposed item of each Change Action is of the given type
	 * 
	 * @param context
	 * @param sCAId
	 * @param symtype symbolic name of the type
	 * @return
	 * @throws Exception
	 *             If operation fails
	 */
	public Map<String, String> checkForTypeOnCA(Context context, String[] sCAId, String symtype) throws Exception {
		Map<String, String> sType = new HashMap<String, String>();
		for (String strCAId : sCAId) {
			ChangeAction changeActionInfo = new ChangeAction(strCAId);
			List<Map> proposedItemList = changeActionInfo.getAffectedItems(context);
			Iterator itr = proposedItemList.iterator();
			String isProposedObj = "false";
			StringList objectSelects = new StringList();

			String typeName = PropertyUtil.getSchemaProperty(context, symtype);
			String strTypeSelect = String.format("type.kindof[%s]", typeName);
			objectSelects.add(strTypeSelect);

			while (itr.hasNext()) {
				Map mapInfo = (Map) itr.next();
				String strProId = (String) mapInfo.get("id");
				DomainObject domObj = new DomainObject(strProId);

				Map chkSeq = domObj.getInfo(context, objectSelects);

				isProposedObj = (String) chkSeq.get(strTypeSelect);
				if (isProposedObj.equalsIgnoreCase("true")) {
					break;
				}
			}
			sType.put(strCAId, isProposedObj);

		}
		return sType;
	}
	/**
	 * Check if a connected Route has the completion action Promote Connected Object
	 * @param context
	 * @param sObjectId
	 * @return per object "false" if such a Route is connected, else "true"
	 * @throws Exception
	 */
	public Map<String, String> checkIfRouteIsPresentOnState (Context context, String[] sObjectId) throws Exception {
		
		String ATTRIBUTE_ROUTE_COMPLETION_ACTION = PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction");
		String ATTRIBUTE_ROUTE_BASE_STATE = PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState");

		String sCompletionbleAction = "Promote Connected Object";	
		String sCurrentState;
		String sBaseState = "";
		String sRouteCompletionAction = "";
		MapList mlRouteList = new MapList();
		StringList objectSelects = new StringList(2);
		DomainObject domObj;
		objectSelects.add(DomainConstants.SELECT_ID);
		objectSelects.add(DomainConstants.SELECT_CURRENT);
		objectSelects.add(DomainObject.getAttributeSelect(ATTRIBUTE_ROUTE_COMPLETION_ACTION));
		objectSelects.add(DomainObject.getAttributeSelect(ATTRIBUTE_ROUTE_BASE_STATE));		
		Map<String, String> mpType = new HashMap<String, String>();
		for (String strCAId  : sObjectId){
			boolean bValue = true;
			domObj = DomainObject.newInstance(context, strCAId);
			mlRouteList = new MapList();
	 
		    sCurrentState = domObj.getInfo(context, DomainConstants.SELECT_CURRENT);	

			mlRouteList = domObj.getRelatedObjects(context, 
					DomainConstants.RELATIONSHIP_OBJECT_ROUTE,
					DomainObject.TYPE_ROUTE,
					objectSelects,
					null,
					false,
					true,
					(short) 1,
					"",
					"",
					0);			

			for (int i = 0; i < mlRouteList.size() ; i++) {
				Map map = (Map)mlRouteList.get(i);
				sRouteCompletionAction = (String)map.get(DomainObject.getAttributeSelect(ATTRIBUTE_ROUTE_COMPLETION_ACTION));
				sBaseState = (String)map.get(DomainObject.getAttributeSelect(ATTRIBUTE_ROUTE_BASE_STATE));

				if (sRouteCompletionAction.equalsIgnoreCase(sCompletionbleAction)){	
					bValue = false;		
				}	
				
			}	
			mpType.put(strCAId,  String.valueOf(bValue));
		
		}
		
		return mpType;		
	}
	
	/**
	 *To check the connected Change Template for Change Order/Change Request.
	 * @param context
	 * @param sCAId
	 * @return
	 * @throws ECMProcessStepsException
	 */
	public Map<String, String> checkForChangeTemplateConnected(Context context, String[] sCAId) throws ECMProcessStepsException {
		String sObjectId;
		String sObjectType;
		DomainObject domObj;
		try {
			String REL_ROOT_QUESTIONNAIRE_NAME = PropertyUtil.getSchemaProperty(context, "relationship_RootQuestionnaire");
			Map mpChkTempConnected = new HashMap<String, Map>();
		StringList objectSelects = new StringList();
		objectSelects.add(DomainConstants.SELECT_NAME);
		objectSelects.add(DomainConstants.SELECT_TYPE);
		for (String strCAId : sCAId) {
			domObj = DomainObject.newInstance(context, strCAId);
			Map mpValue = domObj.getInfo(context, objectSelects);
			boolean useFromSide = true;
			String sRelName = "";
			sObjectType = (String)mpValue.get(DomainConstants.SELECT_TYPE);
			sObjectId="";
			if (sObjectType.equals(PropertyUtil.getSchemaProperty(context, "type_ChangeOrder")))
			{
				sRelName = PropertyUtil.getSchemaProperty(context, "relationship_ChangeInstance");
				useFromSide = false;
			}
			else if (sObjectType.equals(PropertyUtil.getSchemaProperty(context, "type_ChangeRequest")))
			{
				sRelName = PropertyUtil.getSchemaProperty(context, "relationship_ChangeOrderTemplate");
				useFromSide = true;
			}
			objectSelects.add("from[" + REL_ROOT_QUESTIONNAIRE_NAME + "].to.id");

			Map values = domObj.getRelatedObject(context, sRelName, useFromSide,
					objectSelects, null);
			
			Object oTempId = null;
			if (null != values && !values.isEmpty()) {

				oTempId = values.get("from[" + REL_ROOT_QUESTIONNAIRE_NAME + "].to.id");
			}
			if (oTempId instanceof String) {
				sObjectId = (String) oTempId;
			} else if (oTempId instanceof StringList) {
				sObjectId = ((StringList) oTempId).elementAt(0).toString();
			}
			mpChkTempConnected.put(strCAId, String.valueOf(UIUtil.isNotNullAndNotEmpty(sObjectId)));
			
		}
		return mpChkTempConnected;
		} catch (Exception e) 
        {
            throw new ECMProcessStepsException(e.getLocalizedMessage());
        }
	}
	
	/**
	 *Get the eForms related to the given change item.
	 * @param context
	 * @param sObjectId
	 * @return
	 * @throws Exception
	 */
    public MapList getObjectRelatedEForms(Context context,  String sObjectId) throws Exception {
    	String ATTRIBUTE_DUE_DATE = PropertyUtil.getSchemaProperty(context, "attribute_DueDate");
		String ATTRIBUTE_TASK_REQUIREMENT = PropertyUtil.getSchemaProperty(context, "attribute_TaskRequirement");
		// Selectables for the related eForms
		StringList objectSelects = new StringList();
		objectSelects.add(DomainConstants.SELECT_ID);
		objectSelects.add(DomainConstants.SELECT_NAME);
		objectSelects.add(DomainConstants.SELECT_CURRENT);
		objectSelects.add(DomainObject.getAttributeSelect(ATTRIBUTE_TASK_REQUIREMENT));
		objectSelects.add(DomainObject.getAttributeSelect(ATTRIBUTE_DUE_DATE));
        try 
        {
        	String RELATIONSHIP_RELATED_CHANGE_PACKAGE_ITEM = PropertyUtil.getSchemaProperty(context, "relationship_RelatedChangePackageItem");
			String TYPE_EFORM = PropertyUtil.getSchemaProperty(context, "type_eForm");

			DomainObject doObject = DomainObject.newInstance(context,
					sObjectId);
				
			return doObject.getRelatedObjects(context,
					RELATIONSHIP_RELATED_CHANGE_PACKAGE_ITEM,
					TYPE_EFORM,
					objectSelects,
					null,
					false,
					true,
					(short) 1,
					null,
					null,
					0);
		} catch (FrameworkException e)
		{
			throw new Exception(e.getLocalizedMessage());
		}
    }
    
    /**
     * This method is used to get the list of type name from the given list of object Ids
     * @param context
     * @param objListIds to process
     * @return list of type names
     * @throws Exception
     */
    static public List<String> getTypeNamesList(Context context,List<String> objListIds) throws Exception 
    {
        List<String> typeNamesList = new ArrayList<String>();
        if (objListIds != null && !objListIds.isEmpty()) 
        {
            String[] objIds = objListIds.toArray(new String[objListIds.size()]);
            StringList relSelects = new StringList();
            relSelects.add(DomainConstants.SELECT_TYPE);
            relSelects.add(DomainConstants.SELECT_NAME);
            BusinessObjectWithSelectList relBusObjList = BusinessObject.getSelectBusinessObjectData(context, objIds,relSelects);
            for (BusinessObjectWithSelectItr relBusObjItr = new BusinessObjectWithSelectItr(relBusObjList); relBusObjItr.next();) 
            {
                BusinessObjectWithSelect bows = relBusObjItr.obj();
                String typeName = bows.getSelectData(DomainConstants.SELECT_TYPE);
                String objName = bows.getSelectData(DomainConstants.SELECT_NAME);
                typeNamesList.add(new StringBuilder(typeName).append("@").append(objName).toString());
            }
            }

        return typeNamesList;
    }
    
    /**
     * This method is used to get the normalized change actions
     * @param context
     * @param changeActionIds to process
     * @param filterIds
     * @param currentTabType
     * @return
     * @throws Exception
     */
    public static Map<String, List<Map<String, String>>> getNormalizedChangeItems(Context context,
			String[] changeActionIds, List<String> filterIds,Map currentTabType) throws Exception 
			{
    	Map<String,List<Map<String, String>>> tsItems = new HashMap<>();
    	
    	String cat=null;
    	List<String> catca=null;
    	if(currentTabType != null){
    		 cat = (String) currentTabType.get("type");
        	 catca = (List<String>) currentTabType.get("current");
        }
    
    	for(String caId : changeActionIds)
    	{
    		ChangeAction ca = new ChangeAction(caId);
    		MapList rcaobjects = ca.getRealizedChanges(context);
    		MapList pcaobjects = ca.getAffectedItems(context);
    		MapList finaltemp = new MapList();
    		List<String> rtypeNames = null;
    		if (rcaobjects != null && !rcaobjects.isEmpty()) 
    		{
    			finaltemp.addAll(rcaobjects);   			
    			List<String> rcaIds = new ArrayList<String>();
    			for (Iterator rca = rcaobjects.iterator(); rca.hasNext();) 
    			{
    				Map mprca = (Map) rca.next();
    				rcaIds.add((String) mprca.get(DomainConstants.SELECT_ID));
    			}
    			//get the list of RCA type names to check 
    			rtypeNames = getTypeNamesList(context, rcaIds); 				
    		}
    		if (pcaobjects != null && !pcaobjects.isEmpty()) 
    		{
    			if (rtypeNames ==null) 
    			{
    				finaltemp.addAll(pcaobjects);
    			} 
    			else 
    			{
    				for (Iterator pca = pcaobjects.iterator(); pca.hasNext();) 
    				{
    					Map mppca = (Map) pca.next();    			
    					String typeName = (String) mppca.get(DomainConstants.SELECT_TYPE);
    					String name = (String) mppca.get(DomainConstants.SELECT_NAME);
    					
    					//If the it is not an Realized task, only then it is a Proposed Task
    					if(!rtypeNames.contains(new StringBuilder(typeName).append("@").append(name).toString()))
    					{
    						finaltemp.add(mppca);
    					}
    				}
    			}
    		}
    		List<Map<String, String>> items = tsItems.get(caId);
    		if (items == null){
    			items = new ArrayList<Map<String, String>>();
    		}

    		//filter and apply - based on filter, only return the ones that pass through the filter
    		{
	    		for (Iterator item = finaltemp.iterator(); item.hasNext();) 
	    		{
	        			Map mpitem = (Map) item.next();
	       			String relatedDataId = (String) mpitem.get(DomainConstants.SELECT_ID);
	       			String typeName = (String) mpitem.get(DomainConstants.SELECT_TYPE);
	       			String name = (String)mpitem.get(DomainConstants.SELECT_NAME);
	       			if (filterIds.isEmpty() || 
	       					filterIds.contains(relatedDataId) || 
	       					filterIds.contains(typeName + "@" + name))
	    			{
	       				
	       				//filter based on the type and state
	       				DomainObject domobj = new DomainObject(relatedDataId);
	       				if( ((cat != null && !cat.equals("")) && !domobj.isKindOf(context, cat)) ||
		    				(catca != null && !catca.contains(domobj.getInfo(context, DomainConstants.SELECT_CURRENT))))
		    				continue;
	       				Map<String, String> mpdata = new HashMap<String, String>();
	       				mpdata.put(DomainConstants.SELECT_OWNER,domobj.getInfo(context, DomainConstants.SELECT_OWNER));
	       				mpdata.put("relatedactionid", relatedDataId);
	       				mpdata.put("relateddataname", domobj.getInfo(context, DomainConstants.SELECT_NAME));   				
	    				items.add(mpdata);			
	    			}
	       			tsItems.put(caId, items);
	    		}
    		}
    		
    	}
		return tsItems;
	}

}
