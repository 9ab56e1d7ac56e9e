package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLServiceUtil;
import com.lanvebex.enovia.dcl.DCLUtil;
import com.lanvebex.enovia.dcl.componentframework.AbstractService;
import com.lanvebex.enovia.dcl.service.HistoryAuditTrailService;
import com.lanvebex.enovia.dcl.service.TrainingService;
import com.lanvebex.enovia.documentcommon.DCUtil;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

public class TrainingServiceImpl extends AbstractService implements TrainingService {
    private String strUserName = "strUserName";
    private String strOperation = "strOperation";

    private String getDate(Context context) {
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
        String format = sdf.format(today);

        return format;
    }
    @Override
    public MapList getAllTrainees(Context context, String strObjectId) throws DCLException
    {
        DCLUtil.ensureNotEmpty(strObjectId, "strObjectId");
    	String strTypePerson       = PropertyUtil.getSchemaProperty(context,"type_Person");
    	String strTypeOrganization = PropertyUtil.getSchemaProperty(context,"type_Organization");
    	String strTypeMemberList   = PropertyUtil.getSchemaProperty(context,"type_MemberList");
    	String strTrainee          = PropertyUtil.getSchemaProperty(context,"relationship_Trainee");
    	String strTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");
        StringList objectSelects   = new StringList();
        objectSelects.add("id");
        objectSelects.add("type");
        MapList mapTrainees         = null;
        StringList relationshipSelects = new StringList();
        relationshipSelects.add("id[connection]");
        relationshipSelects.add("name[connection]");
        relationshipSelects.add("from.id[connection]");
        relationshipSelects.add("from.name");
        relationshipSelects.add("to.id[connection]");
        relationshipSelects.add("to.name");

        try
        {
        	StringBuilder relationshipPattern = new StringBuilder();
        	relationshipPattern.append(strTypePerson).append(",").append(strTypeOrganization).append(",").append(strTypeMemberList);
            DomainObject doObject = DomainObject.newInstance(context, strObjectId);
            mapTrainees = doObject.getRelatedObjects(context,
            										strTrainee+","+strTraineeCandidate,
     	                                            relationshipPattern.toString(),
     	                                            objectSelects,
     	                                            relationshipSelects,
     	                                            true,
     	                                            true,
     	                                            (short) 1,
     	                                            null,
     	                                            null,
     	                                            0);
        }
        catch (Exception ex)
        {
            throw new DCLException(ex.getLocalizedMessage());
        }

        return mapTrainees;
    }

    @Override
    public MapList getPersonFromGroups(Context context, String strObjectId) throws DCLException{
    	DCLUtil.ensureNotEmpty(strObjectId, "strObjectId");
        StringList objectSelects = new StringList();
        objectSelects.add("id");
        objectSelects.add("name");

        StringList relationshipSelects = new StringList();
        relationshipSelects.add("to.id[connection]");
        relationshipSelects.add("to.name");
        String relationshipEmployee=PropertyUtil.getSchemaProperty(context,"relationship_Employee");
		String relListMember=PropertyUtil.getSchemaProperty(context,"relationship_ListMember");
        String relBusinessUnitEmployee=PropertyUtil.getSchemaProperty(context,"relationship_BusinessUnitEmployee");
        String relDepartmentEmployee=PropertyUtil.getSchemaProperty(context,"relationship_DepartmentEmployee");
        String strMember = PropertyUtil.getSchemaProperty(context,"relationship_Member");
        MapList mapTrainees         = null;

        try
        {
        	StringBuilder relationshipPattern = new StringBuilder();
        	relationshipPattern.append(relationshipEmployee).append(",");
        	relationshipPattern.append(relListMember).append(",");
        	relationshipPattern.append(relBusinessUnitEmployee).append(",");
        	relationshipPattern.append(relDepartmentEmployee).append(",");
        	relationshipPattern.append(strMember);
            DomainObject doObject = DomainObject.newInstance(context, strObjectId);
            String typePattern=PropertyUtil.getSchemaProperty(context,"type_Person");

			mapTrainees = doObject.getRelatedObjects(context,
			                                        relationshipPattern.toString(),
			                                        typePattern,
			                                        objectSelects,
			                                        relationshipSelects,
			                                        false,
			                                        true,
			                                        (short) 1,
			                                        null,
			                                        null,
			                                        0);
        }
        catch (Exception ex)
        {
            throw new DCLException(ex.getLocalizedMessage());
        }

        return mapTrainees;
    }

    @Override
    public void removeMembers(Context context, StringList connectedPeopleRelIds, StringList leftExpandKeys, String strObjectId) throws DCLException
    {
    	try
    	{
    		DCLUtil.isNullOrEmpty(connectedPeopleRelIds);
    		DCLUtil.isNullOrEmpty(leftExpandKeys);
    		DCLUtil.isNullOrEmpty(strObjectId);
    		HistoryAuditTrailService historyService = DCLServiceUtil.getHistoryAuditTrailService(context);
	    	String strTrainee          = PropertyUtil.getSchemaProperty(context,"relationship_Trainee");
	    	String strTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");
	        String strPerson = PropertyUtil.getSchemaProperty(context,"type_Person");
	        StringList groupCandidateRemove = new StringList();
	        groupCandidateRemove.addAll(connectedPeopleRelIds);
	        StringList remainingPeople = new StringList();
	        remainingPeople.addAll(leftExpandKeys);
	        MapList allTrainees = new MapList();
	        String errorMessage="";
	        StringBuilder strBHistory                 = new StringBuilder();
	        StringList strStatus = getTrainingStatus(context,connectedPeopleRelIds);
	        int countCompletedStatus=0;
	        Iterator iter=strStatus.iterator();
	        while(iter.hasNext()){
	        	String Status=(String)iter.next();
	        	if(Status.equalsIgnoreCase("Completed")){
	        		countCompletedStatus=countCompletedStatus+1;
	        	}
        	}
	        if(countCompletedStatus>0){
	        	errorMessage=EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(),"enoDocumentControl.alert.CannotDeleteTraineeWithCompletedTraining");
	        	throw new Exception(errorMessage);
	        }
	        for(int i=0;i<leftExpandKeys.size();i++)
	        {
	        	String types = DomainObject.newInstance(context,leftExpandKeys.get(i).toString()).getInfo(context, DomainConstants.SELECT_TYPE);
	        	if(!(types.equals(PropertyUtil.getSchemaProperty(context,"type_Person")))){
	        		allTrainees = getAssignedTraineesFromGroup(context, groupCandidateRemove.get(i).toString());
	        		Iterator iterator = allTrainees.iterator();
	    			while(iterator.hasNext()){
	    				Map mapPerson = (Map)iterator.next();
	    				if(connectedPeopleRelIds.contains(mapPerson.get("id[connection]"))){
	    					int removedIndex = connectedPeopleRelIds.indexOf(mapPerson.get("id[connection]"));
	    					connectedPeopleRelIds.remove(removedIndex);
	    					remainingPeople.remove(removedIndex);
	    				}
	    				StringList trainee=getTraineeRelIds(context, strObjectId, mapPerson.get("id").toString());
	    				if(trainee.size()==1){
	    					removeAccesOfTraineeAndImplOrg(context, strObjectId, mapPerson.get("id").toString());
	    				}
	     			}

	        	}
	        }
	        String[] strArrRels         = new String[connectedPeopleRelIds.size()];
	        connectedPeopleRelIds.copyInto(strArrRels);
	        String[] strArrPeople =new String[remainingPeople.size()];
	        remainingPeople.copyInto(strArrPeople);
	        StringList objId = new StringList();
            objId.add("name[connection]");
            objId.add("fromrel.id["+ strTraineeCandidate + "]");
            objId.add("fromrel.to.name["+ strTraineeCandidate + "]");
            objId.add("to.id[connection]");
            objId.add("to.name");
            objId.add("to.type");
            MapList infoList = DomainRelationship.getInfo(context, strArrRels, objId);
                                    for(int i=0;i<infoList.size();i++){
            	Map mapRels = (Map)infoList.get(i);
            	String strRelname = (String) mapRels.get("name[connection]");
            	String strTraineeCandidateId = (String) mapRels.get("fromrel.id["+ strTraineeCandidate + "]");
            	String strTraineeCandidateName = (String) mapRels.get("fromrel.to.name["+ strTraineeCandidate + "]");
            	if(strRelname.equals(strTrainee))
                {
            		String typeRel=(String)strTrainee;
            		String objType=(String) mapRels.get("to.type");
            		if(objType.toString().equals(strPerson)){
            			//collect allTrainees connected to current object document or any other Group
                		StringList allTraineeRel = getTraineeRelIds(context, strObjectId,(String) mapRels.get("to.id[connection]"));
                		if(allTraineeRel.size()==1){
                			removeAccesOfTraineeAndImplOrg(context, strObjectId, (String) mapRels.get("to.id[connection]"));
                		}
                	}else{
                		removeAccesOfTraineeAndImplOrg(context, strObjectId, (String) mapRels.get("to.id[connection]"));
                	}
            		DomainRelationship.disconnect(context, strArrRels[i]);

                }
            	else{
            		String typeRel=(String)strTraineeCandidate;
                	String strName =  mapRels.get("to.name").toString();
                	strName = strName + "_PRJ";
                	//collect allTraineeCandidates connected to current object document or any other Group
                	StringList allTraineeRel = getTraineeRelIds(context, strObjectId,(String) mapRels.get("to.id[connection]"));
                	if(allTraineeRel.size()==1){
                		DomainAccess.deleteObjectOwnership(context,strObjectId, "",strName, "Multiple Ownership For Object");//delete ownership for candidate
                	}
                	DomainRelationship.disconnect(context, strArrRels[i]);
                	DomainObject  doMember = DomainObject.newInstance(context,strArrPeople[i]);
                    strBHistory.append("Trainee Candidate").append(" to ")
		            .append(doMember.getInfo(context,DomainConstants.SELECT_NAME))
		            .append(" from ").append(strTraineeCandidateName);
                	historyService.customHistoryUpdation(context, strObjectId,"", strBHistory.toString(), "Disconnect");
                    strBHistory.setLength(0);
                    percentCompletionValueforOrg(context,strTraineeCandidateId,strObjectId);
        		}
            }
	}
	catch(Exception ex){
		throw new DCLException(ex.getLocalizedMessage());
	}
    }

    private StringList getTrainingStatus(Context context,StringList connectedPeopleRelIds) throws DCLException
    {
    	StringList textFieldValues = new StringList();
    	MapList relList=new MapList();
    	String attr_TrainingStatus = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
    	try
    	{
    		for(String relId : connectedPeopleRelIds)
    		{
            	Map relMap = new HashMap();
            	relMap.put("id[connection]", relId);
            	relList.add(relMap);
    		}
    		textFieldValues = findAttributeValue(context,relList,attr_TrainingStatus);
    	}catch(Exception ex){
    		throw new DCLException(ex);
        }
    	return textFieldValues;
	}

	@Override
	public void addTrainees(Context context, String strObjectId, StringList leftExpandKeys,String strRelId,StringList lstFieldValues) throws DCLException
       {
    	try {
    	String strTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");
        String strTrainee = PropertyUtil.getSchemaProperty(context,"relationship_Trainee");
        String attr_TaskRequirement = PropertyUtil.getSchemaProperty(context,"attribute_TaskRequirement");
        String attr_TrainingStatus  = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
        String strTrainingStatus = "";
        String strRelTrainingStatus = "";
        String strRelTaskRequirement = "";
        String attr_PercentComplete = PropertyUtil.getSchemaProperty(context,"attribute_PercentComplete");
        String attr_CompletedDate = PropertyUtil.getSchemaProperty(context,"attribute_CompletedDate");
        String attr_Comments= PropertyUtil.getSchemaProperty(context,"attribute_Comments");
        String strPerson=PropertyUtil.getSchemaProperty(context,"type_Person");
        String CONTROLLEDDOCUMENTTEMPLATE=PropertyUtil.getSchemaProperty(context,"policy_ControlledDocumentTemplate");
        String attr_Training_Enabled= PropertyUtil.getSchemaProperty(context,"attribute_TrainingEnabled");
    	Boolean isTrainingEnabled = "Yes".equalsIgnoreCase(DomainObject.newInstance(context,strObjectId).getAttributeValue(context, attr_Training_Enabled))? Boolean.TRUE:Boolean.FALSE;
    	DomainRelationship domRelObj = null;
		int flagcheck =0;
        if(isTrainingEnabled){
        	MapList allTrainees = getAllTrainees(context, strObjectId);
        	if(leftExpandKeys.size() > 0 && !DCLUtil.isNullOrEmpty(leftExpandKeys))
        	{
                    DomainObject document = DomainObject.newInstance(context,strObjectId);
                    String strState = document.getInfo(context, DomainConstants.SELECT_CURRENT);
					for(int i=0;i<leftExpandKeys.size();i++)
					{
					    flagcheck=0;
                        Map relAttributes = new HashMap();
                        if(UIUtil.isNotNullAndNotEmpty(strRelId)){
                    		for(int j=0;j<allTrainees.size();j++)
			                 {
			                        Map mapPerson = (Map) allTrainees.get(j);
			                        if(mapPerson.get("id").equals(leftExpandKeys.get(i)))
			                        {
			                            flagcheck =1;
			                            break;
			                        }
			                  	}
                    		if(flagcheck !=1){
							strRelTrainingStatus = DomainRelationship.getAttributeValue(context,strRelId,attr_TrainingStatus);
							strRelTaskRequirement = DomainRelationship.getAttributeValue(context,strRelId,attr_TaskRequirement);
                            relAttributes.put(attr_TrainingStatus,"");
                    		}
                        }else{
                           relAttributes.put(attr_TaskRequirement,lstFieldValues.get(i).toString());
                        }
                        DomainObject perObj = DomainObject.newInstance(context,leftExpandKeys.get(i).toString());
                        StringList traineeRelList=getTraineeRelIds(context, strObjectId,leftExpandKeys.get(i).toString());
                        for(Object strId : traineeRelList){
                            if(UIUtil.isNotNullAndNotEmpty(strId.toString()))
                            {
                            	Map attscet = DomainRelationship.getAttributeMap(context, strId.toString());
                                strTrainingStatus = (String) attscet.get(attr_TrainingStatus);
                                //When TraineeCandidateAlready Exist (with inProgress||Completed||Assigned Status) and adding same person as Trainee Candidate then TrainingStatus should be "InProgress"||"Completed."||"Assigned"||" ".
                                if(strTrainingStatus.equals("In-Progress") && ( strRelTrainingStatus.equals("") || strRelTrainingStatus.equals("Assigned"))){
                                    relAttributes.put(attr_TrainingStatus, strTrainingStatus);
                                }
                                else if(strTrainingStatus.equals("Completed") && ( strRelTrainingStatus.equals("") ||  strRelTrainingStatus.equals("Assigned") || strRelTrainingStatus.equals("In-Progress"))){
                                    relAttributes.put(attr_TrainingStatus, strTrainingStatus);
                                }
                                else if(strTrainingStatus.equals("Assigned") && strRelTrainingStatus.equals("")){
                                    relAttributes.put(attr_TrainingStatus, strTrainingStatus);
                                }

                                relAttributes.put(attr_PercentComplete, attscet.get(attr_PercentComplete));
                                relAttributes.put(attr_CompletedDate, attscet.get(attr_CompletedDate));
                                relAttributes.put(attr_Comments, attscet.get(attr_Comments));
                                if(strTrainingStatus.equals("") && !strRelTrainingStatus.equals("")){
                                    attscet.put(attr_TrainingStatus, strRelTrainingStatus);
                                }
                                DomainRelationship.setAttributeValues(context, strId.toString(), attscet);
                            }

                        }
            			if(!UIUtil.isNotNullAndNotEmpty(strRelId)){
                            DomainRelationship domRelTraineeObj = DomainRelationship.connect(context, perObj, new RelationshipType(strTrainee), document);
                            String strName = perObj.getInfo(context, DomainConstants.SELECT_NAME);
                            String strUserId = perObj.getId(context);
                            String strPolicy = document.getInfo(context,DomainConstants.SELECT_POLICY);
                            if(perObj.isKindOf(context, strPerson) && strPolicy.equals(CONTROLLEDDOCUMENTTEMPLATE)){//do nothing
                            }else{
                            	addTraineeCandidateToOrg(context,(String) domRelTraineeObj.toString(),strUserId,(String) strObjectId); //Adding TraineeCandidate to Org
                            }
                            domRelTraineeObj.setAttributeValues(context, relAttributes);
                            relAttributes.put(strUserName, strName);
                            relAttributes.put(strOperation, "Add");
                            grantAccesToTraineeAndImplOrg(context, strObjectId, strUserId);
                            updateHistory(context, relAttributes, "Connect", strObjectId);  //Adding TraineeHistory

                        }else{
        					String strName = DomainObject.newInstance(context,leftExpandKeys.get(i).toString()).getInfo(context, DomainConstants.SELECT_NAME);
        					String traineeRelId = DCLUtil.mqlCommand(context,"add connection $1 $2 $3 $4 $5 select $6 dump $7",true,strTraineeCandidate,"fromrel",strRelId,"to",leftExpandKeys.get(i).toString(),"id","|");
							domRelObj = new DomainRelationship(traineeRelId);
                            domRelObj.setAttributeValues(context, relAttributes);

        					percentCompletionValueforOrg(context, traineeRelId, strObjectId);

                            String strRelPercentageCompletionValue= DomainRelationship.getAttributeValue(context,traineeRelId,attr_TrainingStatus);
        					strRelTrainingStatus = DomainRelationship.getAttributeValue(context,strRelId,attr_TrainingStatus);


        					if( (strRelTrainingStatus.equals("Completed") && !(strRelPercentageCompletionValue.equals("Completed"))) || (strRelTrainingStatus.equals("Assigned") && !(strRelPercentageCompletionValue.equals("Assigned")) && !(strRelPercentageCompletionValue.equals("")))){
        						DomainRelationship.setAttributeValue(context, strRelId, attr_TrainingStatus, "In-Progress");
        					}

        					Map histObj = new HashMap();
        					histObj.put(strUserName, strName);
        					histObj.put(strOperation, "Candidate Trainee Add");

            				updateHistory(context, histObj, "Connect", strObjectId);  //Adding TraineeCandidateHistory
                        }
		    	}
		    }
	  }
      else{
    	  String errorMessage=EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(),"enoDocumentControl.Error.Msg.TrainingDisabledForDocument");
      }
	}
	catch(Exception ex){
		throw new DCLException(ex.getLocalizedMessage());
	}
    }

    private  void  addTraineeCandidateToOrg(Context context, String strInstanceId, String strUser, String objectId) throws DCLException {
    	try
    	{
    	    String attr_TraniningStatus = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
    	    String attr_PercentCompleted = PropertyUtil.getSchemaProperty(context,"attribute_TrainingPercentComplete");
    	    String attr_TrainingCompletedDate = PropertyUtil.getSchemaProperty(context,"attribute_CompletedDate");
    	    String attr_Comments = PropertyUtil.getSchemaProperty(context,"attribute_Comments");
    	    String strTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");
    	    String strTypeOrganization = PropertyUtil.getSchemaProperty(context,"type_Organization");
            String strTrainingCompletedDate="";
            String strTrainingPercentComplete="";
            String strTrainingStatus="";
            String strcomments="";

            Map mapRel = new HashMap();
            String createRel= "add connection $1 $2 $3 $4 $5 select $6 dump $7";
			MapList personfromGroups = (MapList) DCUtil.filterDuplicateMaps(context,getPersonFromGroups(context, strUser));
        	MapList allTrainees = getAllTrainees(context,objectId);
	        Iterator iter=personfromGroups.iterator();
	          	        while(iter.hasNext()){
	        	Map person = (Map)iter.next();
        	String groupUser = (String)person.get("id");
        	Iterator it=allTrainees.iterator();
			while(it.hasNext()){
				Map info = (Map)it.next();
				String strId=(String)info.get("id");
				if(groupUser.equals(strId)){
					StringList connectedTrainee = getTraineeRelIds(context, objectId, groupUser);
					String connectionIdStatus=(String)connectedTrainee.get(0);
					strTrainingStatus=DomainRelationship.getAttributeValue(context, connectionIdStatus.toString(), attr_TraniningStatus);
					strcomments=DomainRelationship.getAttributeValue(context, connectionIdStatus.toString(), attr_Comments);
					strTrainingCompletedDate=DomainRelationship.getAttributeValue(context, connectionIdStatus.toString(), attr_TrainingCompletedDate);
					strTrainingPercentComplete=DomainRelationship.getAttributeValue(context, connectionIdStatus.toString(), attr_PercentCompleted);
					mapRel.put(attr_TraniningStatus, strTrainingStatus);
					mapRel.put(attr_Comments,strcomments);
					mapRel.put(attr_TrainingCompletedDate, strTrainingCompletedDate);
					mapRel.put(attr_PercentCompleted,strTrainingPercentComplete);
					 break;
				}

		        else{

					mapRel.put(attr_TraniningStatus, "");
					mapRel.put(attr_Comments,"");
					mapRel.put(attr_TrainingCompletedDate, "");
					mapRel.put(attr_PercentCompleted,"");

		        }
			}
			String activityRel=DCLUtil.mqlCommand(context, createRel,true,strTraineeCandidate,"fromrel",strInstanceId,"to",groupUser,"id","|");
			DomainRelationship domRelObj = new DomainRelationship(activityRel);
			domRelObj.setAttributeValues(context, mapRel);

			//Update the organization's percent completion from the average of its trainee candidates
            percentCompletionValueforOrg(context,strInstanceId,objectId);
       	    Map histObj = new HashMap();
        	histObj.put(strUserName, (String)person.get("to.name"));
        	histObj.put(strOperation, "Candidate Trainee Add");
        	updateHistory(context,histObj,"Connect",objectId);
	     }
	}

	catch(Exception ex){
		throw new DCLException(ex.getLocalizedMessage());
	}
	}

       private void updateHistory(Context context, Map attributeValues, String historyValue, String document) throws DCLException
       {
           try {
        	   HistoryAuditTrailService historyService = DCLServiceUtil.getHistoryAuditTrailService(context);
        	   StringBuilder strBHistory = new StringBuilder();
        	   String strDocumentId = document;
        	   String strTraineeName="";
        	   String strType = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");
        	   String strPerson=PropertyUtil.getSchemaProperty(context,"type_Person");
        	   String attr_TaskRequirement = PropertyUtil.getSchemaProperty(context,"attribute_TaskRequirement");
        	   String attr_TrainingStatus  = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
        	   String attr_PercentComplete= PropertyUtil.getSchemaProperty(context,"attribute_TrainingPercentComplete");
        	   String attr_TrainingCompletedDate = PropertyUtil.getSchemaProperty(context,"attribute_CompletedDate");

        	   String attr_DueDate = PropertyUtil.getSchemaProperty(context,"attribute_DueDate");
        	   String attr_Comments = PropertyUtil.getSchemaProperty(context,"attribute_Comments");
        	   String operation = (String)attributeValues.get(strOperation);
        	   String strPercentComplete = (String)attributeValues.get(attr_PercentComplete);
        	   String strNature = (String)attributeValues.get(attr_TaskRequirement);
        	   String strAddedPerson = (String)attributeValues.get(strUserName);
        	   String sTComments =(String)attributeValues.get(attr_Comments);
        	   String strRelID=(String)attributeValues.get("relId");

        	   switch(operation)
               {
               case "Add":
            	   strBHistory.append(strAddedPerson).append(" - ");
	               strBHistory.append(attr_TaskRequirement);
	               strBHistory.append(":").append(strNature);
	               historyService.customHistoryUpdation(context, strDocumentId,"", strBHistory.toString(), "update");
	               strBHistory.setLength(0);
	               break;

            case "Candidate Trainee Add":
            	strBHistory.append(strType).append(" to ")
                .append(strPerson).append(" ")
                .append(strAddedPerson).append(" under ")
                .append(strTraineeName);
	              historyService.customHistoryUpdation(context, strDocumentId,"", strBHistory.toString(), historyValue);
                 strBHistory.setLength(0);
  	                 break;

            case "Completed":
            	if (!DCLUtil.isNullOrEmpty(sTComments))
               {
	                  strBHistory.append(strAddedPerson).append(" - ")
	                  .append(sTComments);
                }
               else
               {
	                  strBHistory.append(strAddedPerson).append(" - ")
	                  .append("Training Completed ");
               }
                strBHistory.append(attr_TrainingStatus).append(": ")
                             .append("Completed").append(" was:")
                             .append(DomainRelationship.getAttributeValue(context, strRelID, attr_TrainingStatus)).append(" ");
                strBHistory.append(attr_PercentComplete).append(": ")
                             .append(100).append(" ").append(":was")
                             .append(DomainRelationship.getAttributeValue(context, strRelID, attr_PercentComplete)).append(" ");
                strBHistory.append(attr_TrainingCompletedDate).append(": ")
                             .append(getDate(context)).append(" was:").append(DomainRelationship.getAttributeValue(context, strRelID, attr_DueDate));
                historyService.customHistoryUpdation(context, strDocumentId,"", strBHistory.toString(), "Completed ");
                strBHistory.setLength(0);
                break;

                case "Update Percent Complete":
               	 strBHistory.append(strAddedPerson).append(" - ");
	               strBHistory.append(attr_PercentComplete);
	               strBHistory.append(":").append(strPercentComplete);
	               strBHistory.append(" was: ").append(DomainRelationship.getAttributeValue(context, strRelID, attr_PercentComplete)).append("    ");
	               strBHistory.append(attr_TrainingStatus).append(":").append("In-Progress").append(" was: ").append(DomainRelationship.getAttributeValue(context, strRelID, attr_TrainingStatus));
	               historyService.customHistoryUpdation(context, strDocumentId,"", strBHistory.toString(), "update");
	               strBHistory.setLength(0);
	               break;
               }

           }
           catch(Exception ex){
       		throw new DCLException(ex.getLocalizedMessage());
           }
       }

       @Override
       public MapList getAssignedTraineesFromGroup(Context context, String objId) throws DCLException
       {
	   MapList traineeCandidates = new MapList();
       MapList mapInfo = new MapList();
	   DCLUtil.ensureNotEmpty(objId, "strRelId");
       String strTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");
       try
       {
            StringList objId1 = new StringList();
            objId1.add("frommid[" + strTraineeCandidate + "].to.name");
            objId1.add("frommid[" + strTraineeCandidate + "].to.id");
            objId1.add("frommid[" + strTraineeCandidate + "].id");
            StringList domainList = new StringList();
            domainList.add(objId);
            MapList mapinfo = DomainRelationship.getInfo(context, (String[])domainList.toArray(new String[domainList.size()]), objId1);

            for(Iterator iterator = mapinfo.iterator(); iterator.hasNext();) {
                Map map = (Map)iterator.next();
                if(map.containsKey("frommid[" + strTraineeCandidate + "].to.name"))
                {
                	if(map.get("frommid[" + strTraineeCandidate + "].to.name") instanceof StringList){
                		StringList Name = (StringList)map.get("frommid[" + strTraineeCandidate + "].to.name");
                    StringList id = (StringList)map.get("frommid[" + strTraineeCandidate + "].to.id");
                    StringList idCOn = (StringList)map.get("frommid[" + strTraineeCandidate + "].id");

                    for(int i=0; i<Name.size(); i++){
                        Map   traineeMap1=new HashMap();
                        traineeMap1.put("id", ((String)id.get(i)).toString());
                        traineeMap1.put("name",( (String)Name.get(i)).toString());
                        traineeMap1.put("id[connection]", ((String)idCOn.get(i)).toString());
                        mapInfo.add(traineeMap1);
                    }

                }
                else{
                           String strName = (String)map.get("frommid[" + strTraineeCandidate + "].to.name");
                           String strId = (String)map.get("frommid[" + strTraineeCandidate + "].to.id");
                           String strCONId = (String)map.get("frommid[" + strTraineeCandidate + "].id");
                           Map   traineeMap1=new HashMap();
                           traineeMap1.put("id", strId);
                           traineeMap1.put("name",strName);
                           traineeMap1.put("id[connection]", strCONId);
                           mapInfo.add(traineeMap1);

                       }
               }
     }
       }
       catch(Exception ex){
       	throw new DCLException(ex.getLocalizedMessage());
       }
	return mapInfo;
  }
       @Override
       public StringList getTraineeRelIds(Context context , String strObjectId , String strAllUsers) throws DCLException {
    	   StringList strRelId = new StringList();
    	   try{
    		   UIUtil.isNotNullAndNotEmpty(strAllUsers);
    		   UIUtil.isNotNullAndNotEmpty(strObjectId);
    		   StringList personForTrainee=new StringList();
    		   StringList objectSelect = new StringList();
    		   StringList orgConnectionId = new StringList();
    		   String strTrainee = PropertyUtil.getSchemaProperty(context,"relationship_Trainee");
               String strTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");
               objectSelect.add("to["+ strTrainee +"].from.id");
               objectSelect.add("to["+ strTrainee +"].id");
               objectSelect.add("to["+ strTrainee +"].frommid["+ strTraineeCandidate +"].to.id");
               objectSelect.add("to["+ strTrainee +"].frommid["+ strTraineeCandidate +"].id");
               StringList domainList = new StringList();
               domainList.add(strObjectId);
               MapList infoList = DomainObject.getInfo(context, (String[])domainList.toArray(new String[domainList.size()]), objectSelect);
               for(Iterator iterator = infoList.iterator(); iterator.hasNext();) {

               	Map map = (Map)iterator.next();
               	String tempPersonForTrainee= (String) map.get("to["+ strTrainee+"].from.id");
               	String trainee_Id= (String) map.get("to["+ strTrainee+"].id");
               	String  strConnectionId = (String) map.get("to["+ strTrainee +"].frommid["+strTraineeCandidate+"].id");
               	String strFromProtocol = (String) map.get("to["+ strTrainee +"].frommid["+strTraineeCandidate+"].to.id");
               	if(UIUtil.isNotNullAndNotEmpty(tempPersonForTrainee))
                   {
               	    personForTrainee = FrameworkUtil.split(tempPersonForTrainee,
   							"\u0007");
                   }
               	if(UIUtil.isNotNullAndNotEmpty(trainee_Id))
                   {
               	    orgConnectionId = FrameworkUtil.split(trainee_Id,
   							"\u0007");
                   }
               	if(UIUtil.isNotNullAndNotEmpty(strFromProtocol))
                   {
                       StringList temp1 = FrameworkUtil.split(strFromProtocol,
   							"\u0007");
                       for(Object str1: temp1){
                       personForTrainee.add(str1.toString());
                       }
                   }
               	 if(UIUtil.isNotNullAndNotEmpty(strConnectionId))
                    {
                        StringList temp1 = FrameworkUtil.split(strConnectionId,
   							"\u0007");
                        for(Object str1: temp1){
                        	orgConnectionId.add(str1.toString());
                        }
                    }

               	 for(int k=0;k<personForTrainee.size();k++){
                     if(strAllUsers.equals(personForTrainee.get(k))){
                     	strRelId.add(orgConnectionId.get(k));
                     }

               		}
               }
    	   } catch (Exception e) {
    		throw new DCLException(e.getLocalizedMessage()) ;
    	}
    	   return strRelId;

       }
       @Override
       public StringList findAttributeValue(Context context, MapList strObjectList, String strAttribute) throws DCLException{
    	  StringList textFieldValues = new StringList();
    	  DomainRelationship domrelation = null;
    	  String strAttributeValue="";
    	  String strCompletedDate="";
    	  String traineeRelId="";
    	  String strRelationShip="";
    	  StringList traineeRelList = new StringList();
    	  try{
     	  String personID=PersonUtil.getPersonObjectID(context);
    	  String attribute_TrainingPercentComplete = PropertyUtil
  		.getSchemaProperty(context, "attribute_TrainingPercentComplete");
    	  String strTrainee = PropertyUtil.getSchemaProperty(context, "relationship_Trainee");
		  String strTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");

    		 for(Object m:strObjectList){

    			Map strObjectMap = (Map) m;
    			traineeRelId = (String)strObjectMap.get("id[connection]");
    			if(traineeRelId==null)
    				traineeRelId = (String)strObjectMap.get("relId");
    			if(traineeRelId ==null || !DCLUtil.isNullOrEmpty((String)strObjectMap.get("relationship"))){
	                 traineeRelList = getTraineeRelIds(context, (String)strObjectMap.get("id") , personID);
	                 if(!DCLUtil.isNullOrEmpty(traineeRelList))
	                  traineeRelId  = (String)traineeRelList.get(0).toString();
    			}
    			if(!DCLUtil.isNullOrEmpty(traineeRelId))
				strRelationShip = DCLUtil.mqlCommand(context, "print connection $1 select $2 $3", true, traineeRelId, "name", "dump");
				if(!DCLUtil.isNullOrEmpty(traineeRelId) && (strRelationShip.equals(strTrainee) || strRelationShip.equals(strTraineeCandidate))){
    			domrelation = DomainRelationship.newInstance(context, traineeRelId);
       			strAttributeValue = domrelation.getAttributeValue(context,strAttribute);
    			if(strAttribute.equals(attribute_TrainingPercentComplete))
    			{
							double per = Double.parseDouble(strAttributeValue);
							DecimalFormat df = new DecimalFormat("#0.00");
							df.setRoundingMode(RoundingMode.DOWN);
							strAttributeValue = df.format(per);
    			}

    				textFieldValues.add(strAttributeValue);
    			}else{
    				 textFieldValues.add("");
    			}
    	  }
    	  }catch(Exception ex){
    		throw new DCLException(ex.getLocalizedMessage()) ;
        }
		return textFieldValues;


       }
       @Override
       public MapList getFilteredTrainees(Context context, String strObjectId, String conTrainingStatus) throws DCLException {
	   MapList trainees = new MapList();
	   try{

       String attr_TrainingSatatus = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
       String strPerson=PropertyUtil.getSchemaProperty(context,"type_Person");
       StringList uniqueTrainees=new StringList();
       MapList allTrainees=getAllTrainees(context,strObjectId);
       Map map=null;

       for (Iterator iterator = allTrainees.iterator(); iterator.hasNext();) {
       	 map = (Map) iterator.next();
       	String strRelationshipId = (String) map.get("id[connection]");
  		String Type = (String) map.get(DomainConstants.SELECT_TYPE);
  		String strPersonId = (String) map.get(DomainConstants.SELECT_ID);
  		String attributeTrainingStatus= DomainRelationship.getAttributeValue(context, strRelationshipId, attr_TrainingSatatus);
  		if(attributeTrainingStatus.equals(conTrainingStatus)&& !(uniqueTrainees.contains(strPersonId))&& (Type.equals(strPerson)))
  		{
  			uniqueTrainees.add(strPersonId);
  			Map  mapRel=new HashMap();
  			mapRel.put(DomainConstants.SELECT_ID, strPersonId);
  			mapRel.put(DomainConstants.SELECT_RELATIONSHIP_ID, strRelationshipId);
  			trainees.add(mapRel);
  		}
  		if (!(Type.equals(strPerson)))
  		{
  			MapList personfromGroups = getAssignedTraineesFromGroup(context, strRelationshipId);
  			Iterator iter=personfromGroups.iterator();
	          	        while(iter.hasNext()){
	        	Map  mapGroups = (Map)iter.next();
  				String strGroupUserID = (String)mapGroups.get("id");
  				String connObject = DomainRelationship.getAttributeValue(context, (String)mapGroups.get("id[connection]"), attr_TrainingSatatus);
  				if(connObject.equals(conTrainingStatus)&& !(uniqueTrainees.contains(strGroupUserID)))
  				{
  					uniqueTrainees.add(strGroupUserID);
  					trainees.add(mapGroups);
  			}

	          }
  		   }
  		}
	   }
	   catch(Exception ex){
      		throw new DCLException(ex.getLocalizedMessage()) ;
       }
	    return trainees;
       }
  @Override
  public void sendNotificationToTrainee(Context context, StringList leftExpandKeys, String objectId) throws DCLException {
       try {
      String subject = null;
      StringList trainees = new StringList();
      subject =  EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(),"enoDocumentControl.Subject.Msg.TrainingAssigned");
      StringBuilder content = new StringBuilder();
      content.append(EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(),"enoDocumentControl.Content.Msg.DocumentTrainingAssigned"));
      for (Object strId : leftExpandKeys) {
           DomainObject person = DomainObject.newInstance(context,strId.toString());
           String Name = person.getInfo(context,DomainConstants.SELECT_NAME);
           trainees.add(Name);
      }

      MailUtil.sendMessage(context, trainees, null, null, subject, content.toString(), new StringList(objectId));
}

       catch(FrameworkException e)
       {
    		throw new DCLException(e.getLocalizedMessage()) ;
       }

  }
       @Override
       public String completeTraining(Context context, String objectId, String strTrainingComments, java.util.List<String> selectedTrainings) throws DCLException {
 	    String result = "";
 	    try{
 		   String strTrainingStatus = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
 		   String strTrainingPercentComplete = PropertyUtil.getSchemaProperty(context,"attribute_TrainingPercentComplete");
 		   String strAttributeCompleteDate =PropertyUtil.getSchemaProperty(context,"attribute_CompletedDate");
 		   String strAttributeComments= PropertyUtil.getSchemaProperty(context,"attribute_Comments");
	  	   String attr_TaskRequirement = PropertyUtil.getSchemaProperty(context,"attribute_TaskRequirement");
		   String strTrainees = PropertyUtil.getSchemaProperty(context,"relationship_Trainee");
		   String strTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");
 		   Map mapRel = new HashMap();
		   String fromID=null;
		   String strName =null;
		   StringList list=null;
		   StringList orgType=null;
		   StringList orgName=null;
 		   StringList objId = new StringList();
 		   Iterator it=selectedTrainings.iterator();
 		   objId.add("name[connection]");
 		   objId.add("from.type");
 		   objId.add("from.id[connection]");
 		   objId.add("from.name");
 		   objId.add("to.type");
 		   objId.add("to.id[connection]");
 		   objId.add("to.name");
 		   objId.add("fromrel["+ strTrainees +"].to.id");  //Adding filter for Filterd Trainees
 		   objId.add("attribute["+strTrainingStatus+"]");
 		   String percentageComplete="100";
 		   String strPersonID = PersonUtil.getPersonObjectID(context,objectId);
 		   DomainObject doUser = DomainObject.newInstance(context,strPersonID);
 		   String userName = doUser.getInfo(context, DomainConstants.SELECT_NAME);

 		   mapRel.put(strTrainingStatus, "Completed");
 		   mapRel.put(strAttributeCompleteDate,getDate(context));
 		   mapRel.put(strTrainingPercentComplete, percentageComplete);
 		   mapRel.put(strAttributeComments,strTrainingComments);
 		   while(it.hasNext()){
 			   String selectedId=(String)it.next();
 			   String status="";
 			   status = DomainRelationship.getAttributeValue(context, selectedId, strTrainingStatus);
 			   if(status.equals("Assigned") || status.equals("In-Progress")){
			   Hashtable relObject = DomainRelationship.newInstance(context,selectedId).getRelationshipData(context,objId);
			   orgType=(StringList)relObject.get("to.type");
			   StringList name=(StringList)relObject.get("name[connection]");
			   String relName=(String)name.get(0);
				if(relName.equals(strTrainees)){
					fromID=(String)((StringList)relObject.get("to.id[connection]")).get(0);
		 			fromID=fromID.toString();
				}else{
					list=(StringList)relObject.get("fromrel["+strTrainees+"].to.id");
					fromID=(String)list.get(0);
					fromID=fromID.toString();
				}
				orgName=(StringList)relObject.get("to.name");
				strName = (String)orgName.get(0);
				strName=strName.toString();
				String strRelId = (String)((StringList) relObject.get("to.id[connection]")).get(0);
				strRelId=strRelId.toString();
				if (((String) orgType.get(0)).equals(DomainObject.TYPE_PERSON)) {
					StringList traineeCandidate = getTraineeRelIds(context,
							fromID, strRelId);
					for (Object strCandidateRelID : traineeCandidate) {

							DomainRelationship.setAttributeValues(context,
									strCandidateRelID.toString(), mapRel);
							Map histObj = new HashMap(mapRel);
							histObj.put("relId", strCandidateRelID.toString());
							histObj.put(strOperation, "Completed");
							histObj.put(strUserName, userName);
							updateHistory(context, histObj, "Completed ", fromID);
						if (DCLUtil.isNullOrEmpty(DomainRelationship
								.getAttributeValue(context,
								strCandidateRelID.toString(),
								attr_TaskRequirement)))
							percentCompletionValueforOrg(context,
									strCandidateRelID.toString(), fromID);
					}

				} else {
					DomainRelationship.setAttributeValues(context, selectedId,
							mapRel);
					updateTrainingStatusOfGroupToComplete(context, selectedId,
							fromID, strName);

					Map histObj = new HashMap(mapRel);
					histObj.put("relId", selectedId);
					histObj.put(strOperation, "Completed");
					histObj.put(strUserName, userName);
					updateHistory(context, histObj, "Completed ", fromID);

				}

			}
 		   }

	    }
	    catch(Exception ex){
	  		throw new DCLException(ex.getLocalizedMessage());
	 	 }

	    return result;

 }
  @Override
  public void updateAttributeValues(Context context, String strTraineeId, String selelctedTraineeCandidateId, String stlstrTrainingStatus, String attrToBeUpdated,  String strAttributeValue) throws DCLException {
 	    try{
 	    	UIUtil.isNotNullAndNotEmpty(selelctedTraineeCandidateId);
 	    	UIUtil.isNotNullAndNotEmpty(strAttributeValue);
 	    	if(UIUtil.isNullOrEmpty(strTraineeId)){
 	    		strTraineeId = selelctedTraineeCandidateId;
 	    		selelctedTraineeCandidateId=PersonUtil.getPersonObjectID(context);
 	    	}


   		   String attr_TrainingStatus = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
	  	   String attr_TrainingPercentComplete = PropertyUtil.getSchemaProperty(context,"attribute_TrainingPercentComplete");
	  	   String attr_TaskRequirement = PropertyUtil.getSchemaProperty(context,"attribute_TaskRequirement");
	  	   String strCompletedStatus = "Completed";
		   String strTrainingAssignedPercentageChanged = EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(),"enoDocumentControl.Error.AssignTraining");
		   String strInProgressTrainingPercentageChanged = EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(),"enoDocumentControl.Error.InProgressError");
 		   DomainObject doUser = DomainObject.newInstance(context,selelctedTraineeCandidateId);
 		   String userName = doUser.getInfo(context, DomainConstants.SELECT_NAME);
 		   StringList traineeCandidate = getTraineeRelIds(context,  strTraineeId,selelctedTraineeCandidateId);

 		   if(DCLUtil.isNullOrEmpty(traineeCandidate)){
 			   traineeCandidate = getTraineeRelIds(context,  selelctedTraineeCandidateId,strTraineeId);
 		   }

 		   for(Object strTraineeRelID : traineeCandidate) {
 			   Map mapRel = new HashMap();
 			   String attributeValue = DomainRelationship.getAttributeValue(context, strTraineeRelID.toString(), attrToBeUpdated);
 			   MapList mp = DomainRelationship.getInfo(context, new String[] {strTraineeRelID.toString()}, new StringList("name[connection]"));
 	    	   Map mapConnectionInfo=(Map)mp.get(0);
 	    	   String traineeKey=(String)mapConnectionInfo.get("name[connection]");

 			   if(stlstrTrainingStatus.equals(strCompletedStatus) && !DCLUtil.isNullOrEmpty(attributeValue)){
 				   if(strTraineeRelID.toString().equals(traineeCandidate.lastElement().toString())){
 					   Map histObj = new HashMap();
 					   histObj.put("relId", strTraineeRelID.toString());
 					   histObj.put(strUserName, userName);
 					   histObj.put(strOperation, "Completed");
 					   updateHistory(context, histObj, "update", strTraineeId);
 				   }
 			   updateTrainingtoCompleteWhenTrainingStatusIsSetComplete(context,  stlstrTrainingStatus , getDate(context),traineeKey,strTraineeRelID,strTraineeId);
 			   }else if(!(stlstrTrainingStatus.equals(strCompletedStatus)) && !(stlstrTrainingStatus.equals("In-Progress")) || !attributeValue.equals("")){
 				   if(attributeValue.equals("In-Progress") &&  (stlstrTrainingStatus.equals("Assigned") || stlstrTrainingStatus.equals(""))){
 					   throw new DCLException(strInProgressTrainingPercentageChanged);

 				   }
 				   if(attrToBeUpdated.equals(attr_TrainingPercentComplete) ){
 					   if(strTraineeRelID.toString().equals(traineeCandidate.lastElement().toString()) && stlstrTrainingStatus.equals("100")){
	 					   Map histObj = new HashMap();
	 					   histObj.put("relId", strTraineeRelID.toString());
	 					   histObj.put(strUserName, userName);
	 					   histObj.put(strOperation, "Completed");
	 					   updateHistory(context, histObj, "update", strTraineeId);
	 				   }else if(strTraineeRelID.toString().equals(traineeCandidate.lastElement().toString())){
	 					   Map histObj = new HashMap();
	 					   histObj.put(strUserName, userName);
	 					   histObj.put("relId", strTraineeRelID.toString());
	 					   histObj.put(strOperation, "Update Percent Complete");
	 					   histObj.put(attr_TrainingPercentComplete, stlstrTrainingStatus);
	 					   histObj.put(attr_TrainingStatus,DomainRelationship.getAttributeValue(context, traineeCandidate.get(0).toString(), attr_TrainingStatus));
	 					   updateHistory(context, histObj, "update", strTraineeId);
	 				   }
	 				  updateTrainingPercentCompleteValue(context, stlstrTrainingStatus , strTraineeRelID,traineeKey,strTraineeId,doUser);

 				   }else if (attrToBeUpdated.equals(attr_TaskRequirement)){
 					   updateTrainingRequiredValueOrCommentsValue(context, strAttributeValue, attrToBeUpdated, stlstrTrainingStatus, doUser,strTraineeId);
 				   }else{
 					 updateTrainingRequiredValueOrCommentsValue(context, strTraineeRelID.toString(), attrToBeUpdated, stlstrTrainingStatus,doUser,strTraineeId);
 				   }
 			   }else{
 				   throw new DCLException(strTrainingAssignedPercentageChanged);
 			   }


 		   }

	    }
 	      catch(Exception ex){
 	  		throw new DCLException(ex.getLocalizedMessage());
 	 	 }

 }

    private void updateTrainingtoCompleteWhenTrainingStatusIsSetComplete(Context context,String stlstrTrainingStatus, String getDate, String strTypePerson,Object strTraineeRelID,String strTraineeId) throws DCLException{

 	   try{
 		   String attr_TrainingCompletedDate = PropertyUtil.getSchemaProperty(context,"attribute_CompletedDate");
 		   String attr_TrainingPercentComplete = PropertyUtil.getSchemaProperty(context,"attribute_TrainingPercentComplete");
 		   String strTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");
 		   String strTrainingStatus = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
	      if(stlstrTrainingStatus.equals("Completed")){
	    	  Map mapRel = new HashMap();
	    	  mapRel.put(attr_TrainingCompletedDate, getDate);
	    	  mapRel.put(attr_TrainingPercentComplete, "100.0");
	    	  mapRel.put(strTrainingStatus, stlstrTrainingStatus);
	     	  DomainRelationship domRelObj = new DomainRelationship(strTraineeRelID.toString());
 	          domRelObj.setAttributeValues(context, mapRel);

 	    	   if(strTypePerson.equals(strTraineeCandidate)){
 	    		  //Update the organization's percent completion from the average of its trainee candidates
 	    		  percentCompletionValueforOrg(context,strTraineeRelID.toString(),strTraineeId);
 	    	   }

	    	}
	    }
 	  	catch(Exception ex){
  		throw new DCLException(ex.getLocalizedMessage());
 	 	}
   }
   private void updateTrainingPercentCompleteValue(Context context, String stlstrTrainingStatus, Object strTraineeRelID,String strTypePerson,String strTraineeId,DomainObject doPerson) throws DCLException{

 	   try{
 		   String strTrainingPercentStatus ="";
			int integerPer=0;

 		       String attr_TrainingStatus = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
 		       String strTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");
 		       String attr_TrainingPercentComplete = PropertyUtil.getSchemaProperty(context,"attribute_TrainingPercentComplete");
			   String attr_TrainingCompletedDate = PropertyUtil.getSchemaProperty(context,"attribute_CompletedDate");
	  	       String attr_TaskRequirement = PropertyUtil.getSchemaProperty(context,"attribute_TaskRequirement");
			   String strTrainingAssignedPercentageChanged = EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(),"enoDocumentControl.Error.AssignTraining");
 		       Map mapRel = new HashMap();


 		      strTrainingPercentStatus = DomainRelationship.getAttributeValue(context, strTraineeRelID.toString(), attr_TrainingStatus);
 		      if(stlstrTrainingStatus.contains(".")){
 		      Double percentage=Double.parseDouble(stlstrTrainingStatus);
 		      integerPer = percentage.intValue();
 		      }
 		      else{
 		    	  integerPer = Integer.parseInt(stlstrTrainingStatus);
 		      }
 		      if(strTrainingPercentStatus.equals("")){
					throw new DCLException(strTrainingAssignedPercentageChanged);
 		      }
 		      if(integerPer==100){

 		    	  mapRel.put(attr_TrainingCompletedDate, getDate(context));
    	      	  mapRel.put(attr_TrainingPercentComplete, "100.0");
    	      	  mapRel.put(attr_TrainingStatus, "Completed");
    	      	  DomainRelationship.setAttributeValues(context, strTraineeRelID.toString(), mapRel);
    	      	  if(DCLUtil.isNullOrEmpty(DomainRelationship.getAttributeValue(context,strTraineeRelID.toString(), attr_TaskRequirement))){

    	      	  //Update the organization's percent completion from the average of its trainee candidates
    	      	  percentCompletionValueforOrg(context,strTraineeRelID.toString(),strTraineeId);
    	      	  }

	    	      }else 	if(strTrainingPercentStatus.equals("Assigned") || strTrainingPercentStatus.equals("In-Progress")){
 		      DomainRelationship.setAttributeValue(context, strTraineeRelID.toString(), attr_TrainingPercentComplete, stlstrTrainingStatus);
 		      if(strTrainingPercentStatus.equals("Assigned")){
  		      DomainRelationship.setAttributeValue(context, strTraineeRelID.toString(), attr_TrainingStatus, "In-Progress");
 		      }
 	    	   if(strTypePerson.equals(strTraineeCandidate)){
 	    		  //Update the organization's percent completion from the average of its trainee candidates
 	    		  percentCompletionValueforOrg(context,strTraineeRelID.toString(),strTraineeId);
 	    	   }

 		      }

 	   	}
 	  	catch(Exception ex){
  		throw new DCLException(ex.getLocalizedMessage());
 	 	}
   }

   private void updateTrainingRequiredValueOrCommentsValue(Context context, String selelctedTraineeCandidateId, String attrToBeUpdated, String stlstrTrainingStatus, DomainObject doPerson,String strTraineeId) throws DCLException {

 	   try{
 		    HistoryAuditTrailService historyService = DCLServiceUtil.getHistoryAuditTrailService(context);
			String attr_TrainingDueDate = PropertyUtil.getSchemaProperty(context,"attribute_DueDate");
			String attr_EffectiveDate=PropertyUtil.getSchemaProperty(context,"attribute_EffectiveDate");
			String strRelation = PropertyUtil.getSchemaProperty(context,"relationship_Trainee");
			String relatinshipName="";
 		   StringBuilder updateHistoryStr = new StringBuilder();
 		   String userName = doPerson.getInfo(context, DomainConstants.SELECT_NAME);
 	   	   String strMapValue = DomainRelationship.getAttributeValue(context, selelctedTraineeCandidateId, attrToBeUpdated);
 	   DomainRelationship.setAttributeValue(context, selelctedTraineeCandidateId, attrToBeUpdated, stlstrTrainingStatus);

			if(!DCLUtil.isNullOrEmpty(selelctedTraineeCandidateId)){
				relatinshipName=DCLUtil.mqlCommand(context, "print connection $1 select $2 $3", true, selelctedTraineeCandidateId, "name", "dump");
			}

			if(!DCLUtil.isNullOrEmpty(selelctedTraineeCandidateId) && (relatinshipName.equals(strRelation)) && attrToBeUpdated.equals(PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus")) && stlstrTrainingStatus.equals("Assigned"))
				   {
            	String effectiveDate = DomainObject.newInstance(context,strTraineeId).getAttributeValue(context, attr_EffectiveDate);

			if(UIUtil.isNotNullAndNotEmpty(effectiveDate)){
				      Date today = DCLUtil.cleanTime(new Date());
				      Date strDate =	DCLUtil.cleanTime(eMatrixDateFormat.getJavaDate(effectiveDate));
				       long future = strDate.getTime() - today.getTime();
				       int daysDifferene = (int) (future / (24 * 60 * 60 * 1000));
				       if(daysDifferene >= 0){
				       DomainRelationship.setAttributeValue(context, selelctedTraineeCandidateId, attr_TrainingDueDate, effectiveDate);
				       }


						   }
					   }

 	   	updateHistoryStr.append(userName).append(" - ");
 	   	updateHistoryStr.append(attrToBeUpdated);
 	   	updateHistoryStr.append(":").append(stlstrTrainingStatus);
 	   	updateHistoryStr.append(" was: ").append(strMapValue);
   	    historyService.customHistoryUpdation(context, strTraineeId,"", updateHistoryStr.toString(), "update");
   	    updateHistoryStr.setLength(0);

	    }
 	  	catch(Exception ex){
  		throw new DCLException(ex.getLocalizedMessage());
 	 	}
   }

      @Override
      public void assignTraining(Context context, StringList persumberlist, StringList reIds, String strObjectId) throws DCLException {

    try {
	   DCLUtil.isNullOrEmpty(persumberlist);
	   DCLUtil.isNullOrEmpty(reIds);
	   UIUtil.isNotNullAndNotEmpty(strObjectId);
 	   String strPerson=PropertyUtil.getSchemaProperty(context,"type_Person");
 	   String attr_TrainingStatus  = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
       String attr_TrainingDueDate = PropertyUtil.getSchemaProperty(context,"attribute_DueDate");
       String attr_EffectiveDate=PropertyUtil.getSchemaProperty(context,"attribute_EffectiveDate");
		String strRelation = PropertyUtil.getSchemaProperty(context,"relationship_Trainee");
		int daysDifferene=0;
		String effectiveDate = DomainObject.newInstance(context,strObjectId).getAttributeValue(context, attr_EffectiveDate);
		Date strDate;
		Date today = DCLUtil.cleanTime(new Date());
		if(!UIUtil.isNullOrEmpty(effectiveDate))
	     {
		strDate =	DCLUtil.cleanTime(eMatrixDateFormat.getJavaDate(effectiveDate));
	     long future = strDate.getTime() - today.getTime();
	     daysDifferene = (int) (future / (24 * 60 * 60 * 1000));

	     }
       StringList traineeCandidate = new StringList();
       String attrVlaue="";
       String strTraineeName="";
       String strOperationValue="Assigned ";
       StringBuilder strBHistory = new StringBuilder();
	   HistoryAuditTrailService historyService = DCLServiceUtil.getHistoryAuditTrailService(context);
	   String userName = PersonUtil.getPersonObject(context).getInfo(context, DomainConstants.SELECT_NAME);
    for(int i=0;i<persumberlist.size();i++){

	   DomainObject perObj = DomainObject.newInstance(context,persumberlist.get(i).toString());
	   String sName = perObj.getInfo(context, DomainConstants.SELECT_NAME);
       if(!(perObj.isKindOf(context, strPerson))){
                 MapList groupTrainees = getAssignedTraineesFromGroup(context, reIds.get(i).toString());
                 Iterator iterator = groupTrainees.iterator();
   			while(iterator.hasNext()){
   				Map mapPerson = (Map)iterator.next();
   				 strTraineeName = (String) mapPerson.get(DomainConstants.SELECT_NAME);

   			StringList connectedTrainee = getTraineeRelIds(context, strObjectId, (String)mapPerson.get("id"));
          	for(Object traineeRelID : connectedTrainee) {
   				String attrVlaue1=DomainRelationship.getAttributeValue(context, traineeRelID.toString(), attr_TrainingStatus);
   	            if(!(attrVlaue1.equals("Completed")) && !(attrVlaue1.equals("Assigned")) && !(attrVlaue1.equals("In-Progress"))){
   	            DomainRelationship.setAttributeValue(context, traineeRelID.toString(), attr_TrainingStatus, "Assigned");
   	            }
          	}
         	strBHistory.append("Training assigned to ").append(strTraineeName).append(" by ").append(userName);
	        historyService.customHistoryUpdation(context, strObjectId,"", strBHistory.toString(), strOperationValue);
	        strBHistory.setLength(0);
   			}
   		    attrVlaue=DomainRelationship.getAttributeValue(context, reIds.get(i).toString(), attr_TrainingStatus);
   		    if(!(attrVlaue.equals("Completed")) && !(attrVlaue.equals("Assigned")) && !(attrVlaue.equals("In-Progress"))){
		    DomainRelationship.setAttributeValue(context, reIds.get(i).toString(), attr_TrainingStatus, "Assigned");
            if(UIUtil.isNotNullAndNotEmpty(effectiveDate))
            {
			   if(daysDifferene >= 0){
  	          DomainRelationship.setAttributeValue(context, reIds.get(i).toString(), attr_TrainingDueDate, effectiveDate);
            }

  		    }
          strBHistory.append("Training assigned to ").append(sName).append(" by ").append(userName);
        historyService.customHistoryUpdation(context, strObjectId,"", strBHistory.toString(), strOperationValue);
        strBHistory.setLength(0);
  		   }
   		}else{

   			traineeCandidate = getTraineeRelIds(context,  strObjectId,persumberlist.get(i).toString());
    	for(Object strTraineeRelID : traineeCandidate) {
        attrVlaue=DomainRelationship.getAttributeValue(context, strTraineeRelID.toString(), attr_TrainingStatus);
		if(!(attrVlaue.equals("Completed")) && !(attrVlaue.equals("Assigned")) && !(attrVlaue.equals("In-Progress"))){
           DomainRelationship.setAttributeValue(context, strTraineeRelID.toString(), attr_TrainingStatus, "Assigned");

           String relationshipName="";
           if(!DCLUtil.isNullOrEmpty(strTraineeRelID.toString())){
			relationshipName = DCLUtil.mqlCommand(context, "print connection $1 select $2 $3", true, strTraineeRelID.toString(), "name", "dump");
		}
			if(relationshipName.equals(strRelation)){
			if(UIUtil.isNotNullAndNotEmpty(effectiveDate))
		    {

			   if(daysDifferene >= 0){
             DomainRelationship.setAttributeValue(context, reIds.get(i).toString(), attr_TrainingDueDate, effectiveDate);
		    }

	  	    }
			}
           if(strTraineeRelID.toString().equals(traineeCandidate.lastElement().toString())){
    	      strBHistory.append("Training assigned to ").append(sName).append(" by ").append(userName);
        	  historyService.customHistoryUpdation(context, strObjectId,"", strBHistory.toString(), strOperationValue);
        	strBHistory.setLength(0);
           }
		}
    	}
    }
   }
       }catch (Exception ex) {
		throw new DCLException(ex.getLocalizedMessage()) ;
       }
	  }

	@Override
	public void updateTrainingFromPropertiesPage(Context context,
			StringList connectedPeopleRelId, Map attributeValues,String strobjectId)
			throws DCLException {
		try{
			HistoryAuditTrailService historyService = DCLServiceUtil.getHistoryAuditTrailService(context);
			StringBuilder strBHistory = new StringBuilder();
           	String attr_TrainingStatus  = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
           	String attr_TrainingPercentComplete = PropertyUtil.getSchemaProperty(context,"attribute_TrainingPercentComplete");
            String attr_TaskRequirement = PropertyUtil.getSchemaProperty(context,"attribute_TaskRequirement");
            String oldValue=DomainRelationship.getAttributeValue(context, connectedPeopleRelId.get(0).toString(), attr_TrainingStatus);
            String strOperationValue="update";
            String oldPercentComplete=DomainRelationship.getAttributeValue(context, connectedPeopleRelId.get(0).toString(), attr_TrainingPercentComplete);
        	for(Object relId : connectedPeopleRelId) {
			DomainRelationship.setAttributeValues(context, relId.toString(), attributeValues);
			if(DCLUtil.isNullOrEmpty(DomainRelationship.getAttributeValue(context,relId.toString(), attr_TaskRequirement))){

            //Update the organization's percent completion from the average of its trainee candidates
            percentCompletionValueforOrg(context,relId.toString(),strobjectId);
            }

		}
        	strBHistory.append("Training Status: ").append(attributeValues.get(attr_TrainingStatus));
         	strBHistory.append(" was: ").append(oldValue);
        	strBHistory.append(" Percent Completion: ").append(attributeValues.get(attr_TrainingPercentComplete));
         	strBHistory.append(" was: ").append(oldPercentComplete);
        	historyService.customHistoryUpdation(context, strobjectId,"", strBHistory.toString(), strOperationValue);


		}
		catch (Exception ex) {
			throw new DCLException(ex.getLocalizedMessage()) ;
		}





	}
	 //Without a trainee candidate connection: persons, organizations and member lists not yet trainees of the document; otherwise the persons under that connection
  @Override
  public StringList getIncludeOIDList(Context context, String strDocId, String traineeCandidateId) throws DCLException{
	  try{
	  StringList idList = new StringList();
	  DCLUtil.ensureNotEmpty(strDocId, "strDocId");
	  String strRelationshipTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");

	    String strPerson =  PropertyUtil.getSchemaProperty(context,"type_Person");
		String strOrganization   =  PropertyUtil.getSchemaProperty(context,"type_Organization");
		String member=PropertyUtil.getSchemaProperty(context,"type_MemberList");

	    StringBuilder typePattern = new StringBuilder();
	    typePattern.append(strPerson).append(",").append(strOrganization).append(",");
	    typePattern.append(member);
		  if(!UIUtil.isNotNullAndNotEmpty(traineeCandidateId))
		  {
			  idList.add("id");
			  StringList allTrainees ;
			  MapList personPerOrg = DomainObject.findObjects(context,
			  typePattern.toString(),
			  context.getVault().toString(),
			  null,
			  idList);
			  allTrainees = new StringList();
			  MapList mapTraineeInfo = getAllTrainees(context, strDocId);
		       for (Iterator iterator = personPerOrg.iterator(); iterator.hasNext();)
		       {
		           Map map = (Map) iterator.next();
		           String strPersonOrOrg = (String) map.get(DomainConstants.SELECT_ID);
		           allTrainees.add(strPersonOrOrg);
		       }

		       for (Iterator iterator1 = mapTraineeInfo.iterator(); iterator1.hasNext();)
		       {
		    	   Map map1 = (Map) iterator1.next();
		    	   if(allTrainees.contains(map1.get("id"))){
		    	   }
		           allTrainees.remove(map1.get("id"));
		       }
		    return allTrainees;
		      }
		       else{
		        	StringList objId = new StringList();
		        	objId.add("frommid[" +strRelationshipTraineeCandidate +"].to.id");
		        	StringList domainList = new StringList();
		        	DomainObject documents = DomainObject.newInstance(context, strDocId);
		        	domainList.add(traineeCandidateId);
			        MapList mapinfo = DomainRelationship.getInfo(context, (String[])domainList.toArray(new String[domainList.size()]), objId);
			        for(Iterator iterator = mapinfo.iterator(); iterator.hasNext();) {
		                Map map = (Map)iterator.next();
		                if(map.containsKey("frommid[" + strRelationshipTraineeCandidate + "].to.id"))
		                {
		                	if(map.get("frommid[" + strRelationshipTraineeCandidate + "].to.id") instanceof String){
		                	idList.add((String) map.get("frommid[" + strRelationshipTraineeCandidate + "].to.id"));

		                	}else{
		                         idList= (StringList)map.get("frommid[" + strRelationshipTraineeCandidate + "].to.id");
		                	}
                        }
		        	}
		        	return idList;
		        }
	  }catch (Exception ex) {
			throw new DCLException(ex.getLocalizedMessage()) ;
		       }
  }

@Override
public void percentCompletionValueforOrg(Context context, String strTraineeCandidateRelId, String strTraineeId) throws DCLException {
 	   try{
 		   double value = 0;
		   UIUtil.isNotNullAndNotEmpty(strTraineeCandidateRelId);
		   UIUtil.isNotNullAndNotEmpty(strTraineeId);
	       int userCount = 0;
	       double percentCompletion = 0;
	       double total = 0;
	       String strTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");
	       String attribute_TrainingPercentComplete = PropertyUtil.getSchemaProperty(context,"attribute_TrainingPercentComplete");
		   String attr_TrainingCompletedDate = PropertyUtil.getSchemaProperty(context,"attribute_CompletedDate");
	       StringList objId = new StringList();
	       String strPercentCompletionValue="";
	       HistoryAuditTrailService historyService = DCLServiceUtil.getHistoryAuditTrailService(context);
	       StringBuilder strBHistory = new StringBuilder();
	       objId.add("fromrel.id["+ strTraineeCandidate + "]");
	       objId.add("name[connection]");
           objId.add("fromrel.to.name["+ strTraineeCandidate + "]");
           StringList domainList = new StringList();

           domainList.add(strTraineeCandidateRelId);
           MapList mapInfo = DomainRelationship.getInfo(context, (String[])domainList.toArray(new String[domainList.size()]), objId);
           for(Iterator iterator = mapInfo.iterator(); iterator.hasNext(); )
           {
               Map map = (Map)iterator.next();
               String connectonId =(String) map.get("fromrel.id["+ strTraineeCandidate + "]");
               String strRelName = (String) map.get("name[connection]");

               String traineeCandidateName = (String) map.get("fromrel.to.name["+ strTraineeCandidate + "]");
               if(DCLUtil.isNullOrEmpty(connectonId))
            	   connectonId = strTraineeCandidateRelId;
               MapList traineesInOrg = (MapList)getAssignedTraineesFromGroup(context, connectonId);
               if(!traineesInOrg.isEmpty())
               {
                   for(Iterator iterator1 = traineesInOrg.iterator(); iterator1.hasNext();)
                   {
                       Map trainees = (Map)iterator1.next();
                       userCount++;
                       value = Double.parseDouble(DomainRelationship.getAttributeValue(context, (String)trainees.get("id[connection]"), attribute_TrainingPercentComplete));
                       total = total + value;
                   }

                   percentCompletion = Math.ceil(total / (double)userCount);
               } else
               {
                   percentCompletion = 0.0D;
               }
               Map mapRel = new HashMap();
               mapRel.put(attribute_TrainingPercentComplete, Double.toString(percentCompletion));
               int val = (int) percentCompletion;
               if(val==100)
               mapRel.put(attr_TrainingCompletedDate, getDate(context));
               else
            	   mapRel.put(attr_TrainingCompletedDate, "");
               DomainRelationship domRelObj = new DomainRelationship(connectonId);
               strPercentCompletionValue=domRelObj.getAttributeValue(context,attribute_TrainingPercentComplete);
               domRelObj.setAttributeValues(context, mapRel);
               strBHistory.append(traineeCandidateName).append(" - ");
               strBHistory.append(attribute_TrainingPercentComplete);
               strBHistory.append(":").append(Double.toString(percentCompletion));
               strBHistory.append(" was: ").append(strPercentCompletionValue);
               historyService.customHistoryUpdation(context, strTraineeId,"", strBHistory.toString(), "update");
         	   strBHistory.setLength(0);

           }
	    }
 	   catch(Exception e){
			throw new DCLException(e.getLocalizedMessage()) ;
	    }

	}

@Override
public void copyTrainees(Context context, String strObjectId,
		DomainObject document) throws DCLException
 {
	   try{
        TrainingService trainingService = DCLServiceUtil.getTraineeService(context);
 		String strPerson=PropertyUtil.getSchemaProperty(context,"type_Person");
 		String strTraineeCandidate = PropertyUtil.getSchemaProperty(context,"relationship_TraineeCandidate");
 		MapList trainees=trainingService.getAllTrainees(context,strObjectId);
 		Map map= null;
 		 for(Iterator iterator = trainees.iterator(); iterator.hasNext();)
         {
              map = (Map)iterator.next();
              Map requiredMap = DomainRelationship.getAttributeMap(context,(String) map.get("id[connection]"));
              String sRelName = (String) map.get("name[connection]");
           		String sFrom = (String) map.get("from.id[connection]");
           		DomainObject fromObj = DomainObject.newInstance(context, sFrom);
           		DomainRelationship traineeCandidate = DomainRelationship.connect(context, fromObj, sRelName, document);
              	traineeCandidate.setAttributeValues(context, requiredMap);
          		addTraineeCandidateToOrg(context, (String) traineeCandidate.toString(), sFrom, (String) document.getId(context));
         }

	   }catch(Exception e){
			throw new DCLException(e.getLocalizedMessage()) ;
	}
}
@Override
public  void updateTrainingStatusofTraineeCandidates(Context context, String strDocumentTraineeId, String strUserId, String strTrainingStatus,String attrToBeUpdated, String selelctedTraineeCandidateId) throws DCLException  {
 	    try{
 		   HistoryAuditTrailService historyService = DCLServiceUtil.getHistoryAuditTrailService(context);
 		   UIUtil.isNotNullAndNotEmpty(strUserId);
 	 	   UIUtil.isNotNullAndNotEmpty(strTrainingStatus);
 	 	   UIUtil.isNotNullAndNotEmpty(attrToBeUpdated);
	 	   UIUtil.isNotNullAndNotEmpty(selelctedTraineeCandidateId);
 		   String attr_TaskRequirement = PropertyUtil.getSchemaProperty(context,"attribute_TaskRequirement");
 	  	   String attr_TrainingPercentComplete = PropertyUtil.getSchemaProperty(context,"attribute_TrainingPercentComplete");
 	       String attr_TrainingCompletedDate = PropertyUtil.getSchemaProperty(context,"attribute_CompletedDate");
	       String attr_Comments=PropertyUtil.getSchemaProperty(context,"attribute_Comments");
	       String strInProgressTrainingPercentageChanged = EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(),"enoDocumentControl.Error.InProgressError");
		   String strTrainingAssignedPercentageChanged = EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(),"enoDocumentControl.Error.AssignTraining");
	       Map histObj = new HashMap();
	       StringBuilder updateHistoryStr = new StringBuilder();
	       String userName = DomainObject.newInstance(context,strUserId).getInfo(context, DomainConstants.SELECT_NAME);
 		   getAssignedTraineesFromGroup(context, selelctedTraineeCandidateId);
 		   String strTrainingStatus1 = DomainRelationship.getAttributeValue(context, selelctedTraineeCandidateId, attrToBeUpdated);
 	   	  	    if(strTrainingStatus1.equals("Assigned")  && strTrainingStatus.equals("In-Progress") ){
 	   	  	    	updateTrainingStatusofGroupFromBlankOrAssignedToInProgress(context,selelctedTraineeCandidateId,strDocumentTraineeId,userName);

 	   	  	    }else{
 	   	  	    	if((strTrainingStatus.equals("Completed") || (strTrainingStatus.equals("In-Progress"))) && strTrainingStatus1.equals("")) {
 	   	 			throw new DCLException(strTrainingAssignedPercentageChanged);
 	   	  	    	}
 	   	  	    	if((!strTrainingStatus1.equals("In-Progress") && !strTrainingStatus1.equals("Assigned")) || !strTrainingStatus.equals("Completed")){
 	     			if((strTrainingStatus1.equals("In-Progress")) && (strTrainingStatus.equals("Assigned") || strTrainingStatus.equals(""))){
	     					throw new DCLException(strInProgressTrainingPercentageChanged);
 	     			}
 	     			if(strTrainingStatus1.equals("") && strTrainingStatus.equals("Assigned")) {
 	     				updateTrainingStatusForGroupFromBlankToAssigned(context,selelctedTraineeCandidateId,strDocumentTraineeId,userName);
 	     			}
 	   	  	    	}else{
 	     				updateTrainingStatusOfGroupToComplete(context,selelctedTraineeCandidateId,strDocumentTraineeId,userName);
 	   	  	    	}
 	   	  	    }
 	  }catch(Exception ex){
 	  		throw new DCLException(ex.getLocalizedMessage());
 	 	 }
   }
  	private void updateTrainingStatusofGroupFromBlankOrAssignedToInProgress(Context context, String selelctedTraineeCandidateId, String strDocumentTraineeId,String userName) throws DCLException {

  		try{
  			HistoryAuditTrailService historyService = DCLServiceUtil.getHistoryAuditTrailService(context);
 		   String attr_TrainingStatus = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
 		   String attr_TaskRequirement = PropertyUtil.getSchemaProperty(context,"attribute_TaskRequirement");
 		   Map traineeCandidateMap=null;
 		   StringBuilder updateHistoryStr = new StringBuilder();

  		MapList traineeCandidate = getAssignedTraineesFromGroup(context, selelctedTraineeCandidateId);
  		for (Iterator iterator = traineeCandidate.iterator(); iterator.hasNext();) {
			traineeCandidateMap = (Map) iterator.next();
			String strRelationshipId = (String) traineeCandidateMap.get("id[connection]");
			String strPersonId = (String) traineeCandidateMap.get("id");
			String userNamefromMap = (String) traineeCandidateMap.get("name");

			String strTrainingstatus = DomainRelationship.getAttributeValue(
					context, strRelationshipId, attr_TrainingStatus);
			if (strTrainingstatus.equals("")
					|| strTrainingstatus.equals("Assigned")) {
			DomainRelationship.setAttributeValue(context, strRelationshipId,
					attr_TrainingStatus, "In-Progress");
			updateHistoryStr.append(userName).append(" - ");
			updateHistoryStr.append(attr_TrainingStatus).append(":");
			updateHistoryStr.append("In-Progress").append(" was: ")
					.append(strTrainingstatus);
			historyService.customHistoryUpdation(context, strDocumentTraineeId, "",
					updateHistoryStr.toString(), "update");
			updateHistoryStr.setLength(0);



					StringList connectedTrainee = getTraineeRelIds(context,strDocumentTraineeId ,strPersonId);
					for (Object strRelationship : connectedTrainee) {
					DomainRelationship.setAttributeValue(context,strRelationship.toString(),
					attr_TrainingStatus, "In-Progress");

						if(DCLUtil.isNullOrEmpty(DomainRelationship.getAttributeValue(context,strRelationship.toString(), attr_TaskRequirement)))
					percentCompletionValueforOrg(context,strRelationship.toString(),strDocumentTraineeId);
					}

			}
  		}

				updateHistoryStr.append(userName).append(" - ");
				updateHistoryStr.append(attr_TrainingStatus).append(":");
				updateHistoryStr.append("In-Progress").append(" was: ").append(DomainRelationship.getAttributeValue(context, selelctedTraineeCandidateId, attr_TrainingStatus));
				historyService.customHistoryUpdation(context, strDocumentTraineeId,"", updateHistoryStr.toString(), "update");
				updateHistoryStr.setLength(0);
				DomainRelationship.setAttributeValue(context, selelctedTraineeCandidateId, attr_TrainingStatus, "In-Progress");

  		}catch(Exception ex){
	  		throw new DCLException(ex.getLocalizedMessage());
	 	 }
  	}

  private void updateTrainingStatusOfGroupToComplete(Context context, String selelctedTraineeCandidateId, String strDocumentTraineeId, String userName) throws DCLException {

	      try{
	    	 String attr_TaskRequirement = PropertyUtil.getSchemaProperty(context,"attribute_TaskRequirement");
	 		 String attr_TrainingStatus = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
	 		 String attr_TrainingPercentComplete = PropertyUtil.getSchemaProperty(context,"attribute_TrainingPercentComplete");
	 		 String attr_TrainingCompletedDate = PropertyUtil.getSchemaProperty(context,"attribute_CompletedDate");
	 		 String attr_Comments=PropertyUtil.getSchemaProperty(context,"attribute_Comments");
			 String attr_TraineeCandidateDueDate = PropertyUtil.getSchemaProperty(context,"attribute_DueDate");
			 Map mapRel = new HashMap();
			 mapRel.put(attr_TrainingStatus, "Completed");
			 mapRel.put(attr_TrainingCompletedDate,getDate(context));
			 mapRel.put(attr_TrainingPercentComplete, "100.0");
			 mapRel.put(attr_Comments,DomainRelationship.getAttributeValue(context, selelctedTraineeCandidateId, attr_Comments));
			 Map mapTrainingInformation = new HashMap(mapRel);

	      Map traineeCandidateMap=null;
	      MapList traineeCandidate = getAssignedTraineesFromGroup(context, selelctedTraineeCandidateId);

	      for (Iterator iterator = traineeCandidate.iterator(); iterator.hasNext();) {
				traineeCandidateMap = (Map) iterator.next();
				String strRelationshipId = (String) traineeCandidateMap.get("id[connection]");
				String strPersonId = (String) traineeCandidateMap.get("id");
				String userNamefromMap = (String) traineeCandidateMap.get("name");
    	      String strTrainingstatus = DomainRelationship.getAttributeValue(context, strRelationshipId, attr_TrainingStatus);

    	      if(!DCLUtil.isNullOrEmpty(strTrainingstatus) && !(strTrainingstatus.equals("Completed"))){
        		  mapRel.put("relId",strRelationshipId);
        		  mapRel.put(strUserName,userNamefromMap);
        		  mapRel.put(strOperation, "Completed");
        		  updateHistory(context, mapRel, "update", strDocumentTraineeId);

    	         DomainRelationship.setAttributeValues(context, strRelationshipId, mapTrainingInformation);
   				 StringList connectedTrainee = getTraineeRelIds(context,strDocumentTraineeId ,strPersonId);//collect allTrainees connected to current object
   				   for(Object strRelationship : connectedTrainee) {
   					  DomainRelationship.setAttributeValues(context, strRelationship.toString(), mapTrainingInformation);
   					  if(DCLUtil.isNullOrEmpty(DomainRelationship.getAttributeValue(context,strRelationship.toString(), attr_TaskRequirement)))
   					  percentCompletionValueforOrg(context,strRelationship.toString(),strDocumentTraineeId);
   					  }
    	      }
	      	}
       	mapRel.put("relId", selelctedTraineeCandidateId);
       	mapRel.put(strUserName,userName);
       	mapRel.put(strOperation, "Completed");
       	updateHistory(context, mapRel, "update", strDocumentTraineeId);
       	DomainRelationship.setAttributeValues(context, selelctedTraineeCandidateId, mapTrainingInformation);
	    }catch(Exception ex){
	  		throw new DCLException(ex.getLocalizedMessage());
	 	 }
	}

private void updateTrainingStatusForGroupFromBlankToAssigned(Context context, String selelctedTraineeCandidateId, String strDocumentTraineeId,String userName) throws DCLException {
	   try{
			   HistoryAuditTrailService historyService = DCLServiceUtil.getHistoryAuditTrailService(context);
	 		   String attr_TrainingStatus = PropertyUtil.getSchemaProperty(context,"attribute_TrainingStatus");
			   Map traineeCandidateMap = null;
			   StringBuilder updateHistoryStr = new StringBuilder();
			   String attr_EffectiveDate = PropertyUtil.getSchemaProperty(context,"attribute_EffectiveDate");
	  		   String attr_DueDate = PropertyUtil.getSchemaProperty(context,"attribute_DueDate");

	  		   MapList traineeCandidate = getAssignedTraineesFromGroup(context, selelctedTraineeCandidateId);
		  		for (Iterator iterator = traineeCandidate.iterator(); iterator.hasNext();) {
		  				traineeCandidateMap = (Map) iterator.next();
		  				String strRelationshipId = (String) traineeCandidateMap.get("id[connection]");
		  				String strPersonId = (String) traineeCandidateMap.get("id");
		  				String userNamefromMap = (String) traineeCandidateMap.get("name");


		  				String strTrainingstatus = DomainRelationship.getAttributeValue(	context, strRelationshipId, attr_TrainingStatus);
				  	     if (!(strTrainingstatus.equals("Completed")) && !(strTrainingstatus.equals("In-Progress")))
				  	    {



				  			StringList connectedTrainee = getTraineeRelIds(	context, strDocumentTraineeId, strPersonId);
			              	for(Object strRelationship : connectedTrainee) {
			              	if (strRelationship.toString().equals(connectedTrainee.lastElement().toString()))
			              	{
			        	  		updateHistoryStr.append(userNamefromMap).append(" - ");
			    				updateHistoryStr.append(attr_TrainingStatus).append(":");
			    				updateHistoryStr.append("Assigned").append(" was: ").append(strTrainingstatus);
			    				historyService.customHistoryUpdation(context, strDocumentTraineeId,"", updateHistoryStr.toString(), "update");
		  						updateHistoryStr.setLength(0);
			              	}

			    				DomainRelationship.setAttributeValue(context, strRelationship.toString(), attr_TrainingStatus, "Assigned");

			    				String effectiveDate = DomainObject.newInstance(context,strDocumentTraineeId).getAttributeValue(context, attr_EffectiveDate);
						 	  if(UIUtil.isNotNullAndNotEmpty(effectiveDate))
						 	  DomainRelationship.setAttributeValue(context, selelctedTraineeCandidateId, attr_DueDate, effectiveDate);
			    			}
				  		}
		  			}
		  	  updateHistoryStr.append(userName).append(" - ");
				updateHistoryStr.append(attr_TrainingStatus).append(":");
				updateHistoryStr.append("Assigned").append(" was: ").append(DomainRelationship.getAttributeValue(context, selelctedTraineeCandidateId, attr_TrainingStatus));
				historyService.customHistoryUpdation(context, strDocumentTraineeId,"", updateHistoryStr.toString(), "update");
				updateHistoryStr.setLength(0);
				DomainRelationship.setAttributeValue(context, selelctedTraineeCandidateId, attr_TrainingStatus, "Assigned");

	     	}catch(Exception ex){
	  			throw new DCLException(ex.getLocalizedMessage());
	 	 		}
		}

@Override
public MapList getContextOwnerTrainingDocuments(Context context, String PersonId,String trainingFilter)
		throws DCLException {
     try{
		String POLICY_CONTROLLEDDOCUMENTS = PropertyUtil
				.getSchemaProperty(context, "policy_ControlledDocuments");
		String STATE_CONTROLLEDDOCUMENTS_RELEASED = PropertyUtil
				.getSchemaProperty(context, "policy", POLICY_CONTROLLEDDOCUMENTS,
						"state_Released");
		String STATE_CONTROLLEDDOCUMENTS_APPROVED = PropertyUtil
				.getSchemaProperty(context, "policy", POLICY_CONTROLLEDDOCUMENTS,
						"state_Approved");
		String strAllTraineesId =  EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(), "enoDocumentControl.Filter.Label.AllTrainees");
		String strAssignedId  = EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(), "enoDocumentControl.Filter.Label.Assigned");
		String strCompletedId = EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(), "enoDocumentControl.Filter.Label.Completed");
		String CONTROLLEDDOCUMENTS = PropertyUtil
				.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS");


        StringList objectSelects = new StringList(DomainConstants.SELECT_ID);
		String attr_TrainingStatus = PropertyUtil.getSchemaProperty(context,
				"attribute_TrainingStatus");
		objectSelects.add(DomainConstants.SELECT_TYPE);
		objectSelects.add(DomainConstants.SELECT_NAME);
		MapList maplist = new MapList();
        String equality = "==";
        StringBuilder whereClause1 = new StringBuilder();
        whereClause1.append(DomainConstants.SELECT_CURRENT);
        whereClause1.append(equality);
        whereClause1.append("const\"");
        whereClause1.append(STATE_CONTROLLEDDOCUMENTS_APPROVED);
        whereClause1.append("\"");
        whereClause1.append("||");
        whereClause1.append(DomainConstants.SELECT_CURRENT);
        whereClause1.append(equality);
        whereClause1.append("const\"");
        whereClause1.append(STATE_CONTROLLEDDOCUMENTS_RELEASED);
        whereClause1.append("\"");

		MapList list = DomainObject.findObjects(context,
				CONTROLLEDDOCUMENTS,
				"*",
				"*",
                "*",
                context.getVault().toString(),
				whereClause1.toString(),
				true,
                objectSelects);
		Iterator iter = list.iterator();

		while (iter.hasNext()) {
			Map idMap = (Map) iter.next();
			StringList Ids = getTraineeRelIds(context,(String) idMap.get(DomainConstants.SELECT_ID), PersonId);
				idMap.put("relationshipID", Ids);
			if(DCLUtil.isNullOrEmpty(Ids))
			{
			}
			else{
			String attributemap= DomainRelationship.getAttributeValue(context, (String)Ids.get(0).toString(), attr_TrainingStatus);

			if(trainingFilter.equals(strAssignedId)){

			  if(!attributemap.equals("Completed") && !DCLUtil.isNullOrEmpty(attributemap)){
			    maplist.add(idMap);

			  }
			 }else if(trainingFilter.equals(strCompletedId)){
			 	if(attributemap.equals("Completed")){
			 		 maplist.add(idMap);
			    }
			}else if(trainingFilter.equals(strAllTraineesId)){
			 	if(!DCLUtil.isNullOrEmpty(attributemap)){
			 		 maplist.add(idMap);
			    }
             }
		}
		}
		return maplist;
     }catch(Exception ex){
	  		throw new DCLException(ex.getLocalizedMessage());
	 	 }}
@Override
public StringList getTraineeName(Context context, MapList trainees,String blankValue)
		throws DCLException {
     try{
		  StringList name = new StringList();
		  String type="";
		  String id = "";
		    String strName = "";
			StringList objectSelects = new StringList(Person.SELECT_FIRST_NAME);
			objectSelects.add(Person.SELECT_LAST_NAME);
			objectSelects.add(DomainConstants.SELECT_NAME);
			Map objectMap = null;

			for (Iterator iterator = trainees.iterator(); iterator.hasNext();) {
				Map map = (Map) iterator.next();
				id=(String)map.get(DomainConstants.SELECT_ID);
				DomainObject doPerson = DomainObject.newInstance(context, (String) map.get(DomainConstants.SELECT_ID));

				type = (String) map.get("Type");
				if(DCLUtil.isNullOrEmpty(type)){
				if(map.containsKey(DomainConstants.SELECT_TYPE)){
					type = (String) map.get(DomainConstants.SELECT_TYPE);
				} else{
				type = doPerson.getInfo(context,DomainConstants.SELECT_TYPE);
				}
				}
				objectMap = doPerson.getInfo(context, objectSelects);
				if (type.equals(PropertyUtil.getSchemaProperty(context,"type_Person"))) {
					if(UIUtil.isNullOrEmpty((String) objectMap.get(Person.SELECT_LAST_NAME))
							||UIUtil.isNullOrEmpty((String) objectMap.get(Person.SELECT_FIRST_NAME)))
					{
						strName = (String) objectMap.get(DomainConstants.SELECT_NAME);
					}
					else{
					strName = objectMap.get(Person.SELECT_LAST_NAME) + " "
							+ objectMap.get(Person.SELECT_FIRST_NAME);
					}
				} else {
					strName = (String) objectMap.get(DomainConstants.SELECT_NAME);
				}
			    if(!UIUtil.isNullOrEmpty(blankValue)) {
			    	name.add(strName);
			    } else{
				    name.add(DCUtil.getObjectLink(context, id, strName));
			    }

				}
			return name;
     }catch(Exception ex){
	  		throw new DCLException(ex.getLocalizedMessage());
	 	 }
}

@Override
public Map getLatestDueDate(Context context, StringList relId)
		throws DCLException {
    try{
    	 if(DCLUtil.isNullOrEmpty(relId)){
    		 throw new DCLException();
    	 }else{
    	 String dueDate = "";
    	 String Date = "";
    	 String age = "";
    	 String connectionId = "";
    	 Map returnMap = new HashMap();
    	 String attr_DueDate = PropertyUtil.getSchemaProperty(context,
 				"attribute_DueDate");

    	 for(int i=0; i < relId.size(); i++){
    		 Map parameterMap = DomainRelationship.getAttributeMap(context, (String)relId.get(i).toString());
    		  if(parameterMap.containsKey(attr_DueDate)){
    			 dueDate = (String)parameterMap.get(attr_DueDate);
    		 }else{
    			 MapList relMap = DomainRelationship.getInfo(context, new String[]{(String) relId.get(i).toString()}, new StringList("fromrel.id"));
    		 		Map temp=(Map)relMap.get(0);
    		 		String connectionIds = (String) temp.get("fromrel.id");
                    dueDate = DomainRelationship.getAttributeValue(context,connectionIds , attr_DueDate);
    		 }

    		 if(DCLUtil.isNullOrEmpty(dueDate)){
    			 return returnMap;
    		 }else if (!Date.isEmpty()) {
    	            int greaterOrNot = DCLUtil.compareDates(context,Date,dueDate);
    	            if (greaterOrNot >= 0) {
    	            	Date = dueDate;
    	            	connectionId =   (String) relId.get(i).toString();
    	            }
    	        } else {
                    Date = dueDate;
                    connectionId =   (String) relId.get(i).toString();
    	        }
    	 returnMap.put("id[connection]", connectionId);
    	 returnMap.put(attr_DueDate, Date);

         }
    	 return  returnMap;
    	 }
     }catch(Exception ex){
	  		throw new DCLException(ex.getLocalizedMessage());
	 	 }
    }

@Override
public void grantAccesToTraineeAndImplOrg(Context context, String strObjectId, String strInstanceId)
		throws DCLException {
	try{


    	String strPolicy    = PropertyUtil.getSchemaProperty(context,"policy_ControlledDocuments");
    	String controlledDocuments         = PropertyUtil.getSchemaProperty(context,"policy", strPolicy, "state_Approved");
    	String controlledDocumentsRelease  = PropertyUtil.getSchemaProperty(context,"policy", strPolicy, "state_Released");
		DomainObject perObj = DomainObject.newInstance(context,strInstanceId);
		String type = perObj.getInfo(context, DomainConstants.SELECT_TYPE);
		DomainObject doc = DomainObject.newInstance(context, strObjectId);
		String currentState = doc.getInfo(context, DomainConstants.SELECT_CURRENT);
   	if(currentState.equals(controlledDocuments)||currentState.equals(controlledDocumentsRelease)){
   		if(type.equals(PropertyUtil.getSchemaProperty(context,"type_Person"))) {
 			DomainAccess.createObjectOwnership(context, strObjectId, strInstanceId, "read,show", (String) null);
 		}else if(type.equals(PropertyUtil.getSchemaProperty(context,"type_MemberList"))||type.equals(PropertyUtil.getSchemaProperty(context,"type_BusinessUnit"))){
           	//fetching all the related persons
 	 				MapList personRelatedToGroup = getPersonFromGroups(context,strInstanceId);
 	 				Iterator iter=personRelatedToGroup.iterator();
 	 				while(iter.hasNext()){
 	 					Map mapPerson = (Map)iter.next();
 	 					String strRelatedPerson = (String)mapPerson.get("id");
 	         			DomainAccess.createObjectOwnership(context, strObjectId, strRelatedPerson, "read,show", (String) null);
 	 				}

         }else{
          		DomainAccess.createObjectOwnership(context, strObjectId, perObj.getInfo(context, DomainConstants.SELECT_NAME), (String) null,"read,show", "Multiple Ownership For Object");
         }
   	}
	} catch(Exception ex){
		throw new DCLException(ex.getLocalizedMessage()) ;
	}
}

@Override
public void removeAccesOfTraineeAndImplOrg(Context context, String strObjectId, String strInstanceId)
		throws DCLException{
	try{
		int flag=0;
        DomainObject doc = DomainObject.newInstance(context, strObjectId);
     	String strImplementingOrg = PropertyUtil.getSchemaProperty(context,"relationship_ImplementingOrganization");
		String strTrainees = PropertyUtil.getSchemaProperty(context,"relationship_Trainee");
		String strPerson= PropertyUtil.getSchemaProperty(context,"type_Person");
		DomainObject userObj = DomainObject.newInstance(context,strInstanceId);
		String userType =userObj.getInfo(context, DomainConstants.SELECT_TYPE);
		String userName =userObj.getInfo(context, DomainConstants.SELECT_NAME);
		StringList lst1=doc.getInfoList(context, "to["+PropertyUtil.getSchemaProperty(context,"relationship_ImplementingOrganization")+"].from.id");

		if(userType.equals(strPerson))
		{
		userName = userName+"_PRJ";
        StringList allTrainees = getTraineeRelIds(context, strObjectId,strInstanceId);//collect allTrainees connected to current object
          if(allTrainees.size() == 1)
          {
           StringList lst2= userObj.getInfoList(context, "to["+PropertyUtil.getSchemaProperty(context,"relationship_Member")+"].from.id");
	      	Iterator it=lst2.iterator();
	      	while(it.hasNext()){
	      		String strId=(String)it.next();
	      		DomainObject ol = DomainObject.newInstance(context,strId);
	      		if(!ol.isKindOf(context,PropertyUtil.getSchemaProperty(context,"type_Company")))
	      	    {
	      			if(lst1.contains(strId))
	      			{
	      				flag=1;
	      			}
	      	    }
     		}
	      	if(flag==0)
	      	DomainAccess.deleteObjectOwnership(context, strObjectId,"", userName, (String) null);
          }
        }else{
            StringList selectables = new StringList("to["+strImplementingOrg+"].from.id");
            selectables.add("to["+strTrainees+"].from.id");
            selectables.add("to["+strTrainees+"].from.name");
            selectables.add("to["+strImplementingOrg+"].from.name");
            MapList mlIdDetails=DomainObject.getInfo(context, new String[]{strObjectId}, selectables);
           	StringList ImpOrgPersons = new StringList();
            Iterator itr = mlIdDetails.iterator();
           	while(itr.hasNext()){
           	Map mpPerson = (Map)itr.next();
           	String strImplOrgKeys=(String) mpPerson.get("to["+strImplementingOrg+"].from.id");
           	if(UIUtil.isNotNullAndNotEmpty(strImplOrgKeys))
           		ImpOrgPersons = FrameworkUtil.split(strImplOrgKeys, "\u0007");
           	String strTraineesKeys = (String)mpPerson.get("to["+strTrainees+"].from.id");
           	if(UIUtil.isNotNullAndNotEmpty(strTraineesKeys))
           		ImpOrgPersons.addAll(FrameworkUtil.split(strTraineesKeys, "\u0007"));
           	}

	           	ImpOrgPersons.remove(strInstanceId);
             if(!ImpOrgPersons.contains(strInstanceId))
             {
            	if(userType.equals(PropertyUtil.getSchemaProperty(context, "type_Company"))){
            		 DomainAccess.deleteObjectOwnership(context, strObjectId, userName, (String) null,"Multiple Ownership For Object");
            	 }else{
            		//fetching all the related persons and deleting them
      	 			MapList personRelatedToGroup = getPersonFromGroups(context,strInstanceId);
      	 			int status =0;
      	 			Iterator iter=personRelatedToGroup.iterator();
      	 			while(iter.hasNext()){
      	 				Map mapPerson = (Map)iter.next();
      	 				String strRelatedPerson = (String)mapPerson.get("id");
      	 				String strName = (String)mapPerson.get("name");
      	 				strName = strName+"_PRJ";
      	 				status = 0;
      	 				StringList allTrainees = getTraineeRelIds(context, strObjectId,strRelatedPerson);//will give collection of all trainees connected to particular object
      	 				if(DCLUtil.isNullOrEmpty(allTrainees)){
      	 					DomainAccess.deleteObjectOwnership(context, strObjectId,"", strName, (String) null);
      	 				}else{
      	 				if(allTrainees.size() == 1){
                       	   StringList lst2= DomainObject.newInstance(context,strRelatedPerson).getInfoList(context, "to["+PropertyUtil.getSchemaProperty(context,"relationship_Member")+"].from.id");
                       	  Iterator it=lst2.iterator();
                       	  while(it.hasNext()){
                       		String strId=(String)it.next();
                       		  if(lst1.contains(strId))
                       		  {
                       			 status =1;
                       		  }
                       	  		}
                       		if(status==0){
                       			DomainAccess.deleteObjectOwnership(context, strObjectId,"", strName, (String) null);
                       		}
      	 					}
          	 				}
            	 			}
            	         }
                     }
                   }
	}
    catch(Exception ex){
		throw new DCLException(ex.getLocalizedMessage());
	}
	}

}
