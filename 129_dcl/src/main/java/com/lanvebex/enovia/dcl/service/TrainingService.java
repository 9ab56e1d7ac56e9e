/*
 * Declares, as signatures only, the training operations of the DCL services: listing trainees and
 * group members, adding, removing and copying trainees, assigning and completing training,
 * updating training attributes and status, notifying trainees, and granting or removing access.
 * Every method takes a matrix Context as its first argument and reports failures as the checked
 * DCLException, so one catch covers the whole interface. Results come back as MapList, StringList,
 * Map or String, or nothing for methods that only change data.
 */
package com.lanvebex.enovia.dcl.service;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.componentframework.Service;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The interface extends Service; getLatestDueDate and updateTrainingFromPropertiesPage use a raw
 * Map, so their keys and values are untyped and callers must cast them.
 */
public interface TrainingService extends Service {
	MapList getAllTrainees(Context context, String OID) throws DCLException;
	MapList getPersonFromGroups(Context context,String OID) throws DCLException;
	void removeMembers(Context ctx,StringList slvalues,StringList slrelationship, String OID)throws DCLException ;
	void addTrainees(Context context, String OID, StringList personOIDList, String orgOID, StringList includeAllOptions) throws DCLException;
	MapList getAssignedTraineesFromGroup(Context context,String OID) throws DCLException;
	StringList getTraineeRelIds(Context context, String groupId, String objId) throws DCLException;
	StringList findAttributeValue(Context context, MapList mapList, String strAttributeName) throws DCLException;
	MapList getFilteredTrainees(Context context,String OID,String strLoginUser) throws DCLException;
	void sendNotificationToTrainee(Context context, StringList slpersonIds, String strMessage) throws DCLException;
	/**
	 * completeTraining takes its responses as a java.util.List of strings, while the other list
	 * arguments use matrix StringList.
	 */
	String completeTraining(Context context,String rowId,String tableRowId,List<String> strResponseList)throws DCLException;
	void updateAttributeValues(Context context,String rowId,String strResponse,String strResponseAttrName,String strTrainingDueDateName,String rel) throws DCLException;
	void assignTraining(Context context, StringList slTrainees, StringList slTraineesGroup, String rowId) throws DCLException;
	void updateTrainingFromPropertiesPage(Context context, StringList selectedTraineeId, Map fieldConfigValue, String strContextId) throws DCLException;
	StringList getIncludeOIDList(Context context, String OID, String traineeGroupId) throws DCLException;
	void percentCompletionValueforOrg(Context ctx,String OID,String strImplementOrg)throws DCLException;
	void copyTrainees(Context ctx,String OID,DomainObject doTargetObject)throws DCLException;
	void updateTrainingStatusofTraineeCandidates(Context context,String rowId,String objectId,String strTraineeCandidate,String strComplete,String strTrainingStatus) throws DCLException;
	MapList getContextOwnerTrainingDocuments(Context context,String contextOwnerName, String state)throws DCLException;
	StringList getTraineeName(Context context, MapList traineeList, String strAttributeName)throws DCLException;
	Map getLatestDueDate(Context context, StringList stlTraineeIds) throws DCLException;
	void grantAccesToTraineeAndImplOrg(Context context, String contextTrainingDocOwner,String strImplOrg)throws DCLException;
	void removeAccesOfTraineeAndImplOrg(Context context, String strObjectID,String strImplOrg)throws DCLException;
}
