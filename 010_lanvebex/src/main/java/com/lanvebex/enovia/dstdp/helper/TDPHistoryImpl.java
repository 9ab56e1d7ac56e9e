/*
 * Builds the history view for TDP packages and publications on top of an inherited history
 * service. getHistoryOfObject reads the raw history lists and keeps only add and remove ownership
 * records. It resolves each one to a collaborative space, user or user group through
 * getCSUGAndUserName, and pairs each removal with an earlier share in a TreeMap keyed by name and
 * epoch time. The protected overrides filter records, name the connection types and policy, and
 * reorder the sorted response so a create entry leads. processCustomLoggedEvents sends custom
 * actions to handlers that rewrite each bean's description from the string resource bundle, while
 * two per-instance maps cache user full names and group titles across calls.
 */
package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.util.ENOXPackageCommonConstants;
import com.lanvebex.dstdp.services.objectHistory.HistoryAbstractImplementation;
import com.lanvebex.dstdp.services.objectHistory.HistoryBean;
import com.lanvebex.dstdp.services.objectHistory.HistoryComparator;
import com.lanvebex.dstdp.services.objectHistory.HistoryUtil;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class TDPHistoryImpl.
 */
public class TDPHistoryImpl extends HistoryAbstractImplementation {	
	
	/** The Constant _log. */
	private static final XLogger _log = XLoggerFactory.getXLogger(TDPHistoryImpl.class);
	
	/** The USER_FULL_NAME, USER_GROUP_TITLE Map with fisrtname/lastname and group title. */
	private Map<String, String> USER_FULL_NAME = new HashMap<String, String>();
	/**
	 * Both caches live as long as this instance and are never cleared. USER_GROUP_TITLE is keyed
	 * by group name alone, so the vault passed with the first lookup of a name decides the title
	 * stored for it.
	 */
	private Map<String, String> USER_GROUP_TITLE = new HashMap<String, String>();
	
	/**
	 * Returns a new empty list on every call, so no extra entries are added to the history unless
	 * a subclass overrides this.
	 */
	protected List<HistoryBean> getCustomHistoryEntries(Context context, Dataobject dataObject) {
		// do nothing by default
		return new ArrayList<HistoryBean>();
	}
	
	/**
	 * Looks the name up through the inherited getFullNameOfUser only on the first request for a
	 * userId and serves later requests from USER_FULL_NAME.
	 */
	public String getUserFullName(Context context, String userId) throws FoundationException, MatrixException {
		// The check uses containsKey rather than a null test, so a null full name is cached too
		// and is not looked up again.
		if(!USER_FULL_NAME.containsKey(userId)) {
			String fullName = getFullNameOfUser(context, userId);
			USER_FULL_NAME.put(userId, fullName);
		}
		return USER_FULL_NAME.get(userId);
	}
	
	/**
	 * Queries the Title attribute of the group proxy object once per group name and caches the raw
	 * MQL output. An empty result is also cached as an empty string.
	 */
	public String getUserGroupTitle(Context context, String groupName, String vaultName) throws FoundationException, MatrixException {
		if(!USER_GROUP_TITLE.containsKey(groupName)) {
			String title = "";
			// The positional arguments fill $1 to $5 in order: proxy type, group name, vaultName,
			// the Title select and the dump separator.
			title = MqlUtil.mqlCommand(context, "print bus $1 $2 $3 select $4 dump $5", new String[] { ENOXPackageCommonConstants.TYPE_GROUP_PROXY, groupName, vaultName, "attribute[Title].value","|"});
			USER_GROUP_TITLE.put(groupName, title);
		}
		return USER_GROUP_TITLE.get(groupName);
	}
	
	/**
	 * Returns either an empty list or exactly three items: the display name, an icon path and a
	 * kind label ("Collaborative Space", "User" or "User Group"). getHistoryOfObject reads them by
	 * index 0, 1 and 2.
	 */
	public List<String> getCSUGAndUserName(Context context, String description) throws FoundationException, MatrixException {
		List<String> collaborationSpaceUserGroup = new ArrayList<String>();
		// Only the text between the first and second colon is used. For example, "owner:
		// -|alpha_PRJ" gives "-|alpha_PRJ", which splits into ["-", "alpha_PRJ"].
		String startDate = description.split(":")[1].trim();
		String[] arrCollaborationSpaceUserGroup = startDate.split("\\|"); // In case of user, User Group will have only space or '-'. So handle accordingly.

		// A single-space second field marks a record with no owner name, which yields the empty
		// list that getHistoryOfObject skips.
		if (!arrCollaborationSpaceUserGroup[1].equals(" ")) {
			// Any first field other than "-" is treated as a collaborative space, and its second
			// field is shown as is.
			if (!arrCollaborationSpaceUserGroup[0].equals("-")) {
				collaborationSpaceUserGroup.add(arrCollaborationSpaceUserGroup[1]);
				collaborationSpaceUserGroup.add("ENOXPackageManagement/assets/icons/F_3DSpace_Typeicon.png");
				collaborationSpaceUserGroup.add("Collaborative Space");
			} else if (arrCollaborationSpaceUserGroup[1].endsWith("PRJ")) {
				String userName = arrCollaborationSpaceUserGroup[1].substring(0, arrCollaborationSpaceUserGroup[1].indexOf("_PRJ"));
				collaborationSpaceUserGroup.add(getUserFullName(context, userName));
				collaborationSpaceUserGroup.add("ENOXPackageManagement/assets/icons/I_UserBlue_40.png");
				collaborationSpaceUserGroup.add("User");
			} else {
				
				// On cloud the group's Title is shown, which needs a third field to use as the
				// vault argument. Elsewhere the raw group name is shown.
				if (UIUtil.isCloud()) {
					String title = "";
					title = getUserGroupTitle(context, arrCollaborationSpaceUserGroup[1], arrCollaborationSpaceUserGroup[2]);
					collaborationSpaceUserGroup.add(title);
				}
				else {
					collaborationSpaceUserGroup.add(arrCollaborationSpaceUserGroup[1]);
				}
				collaborationSpaceUserGroup.add("ENOXPackageManagement/assets/icons/default-group.png");
				collaborationSpaceUserGroup.add("User Group");
			}
		}
		return collaborationSpaceUserGroup;
	}
	
	/**
	 * Builds the TreeMap key as name, underscore, epoch milliseconds. For example, "SpaceA" at
	 * epoch 5000 ms gives "SpaceA_5000", so keys group by name and then by time when the
	 * millisecond values have the same number of digits.
	 */
	public String keyforNavigableMap(String dateTime, String collabSpaceName) {
		// The legacy Date(String) constructor parses the history time text. It throws
		// IllegalArgumentException when the text cannot be parsed.
		Date date = new Date(dateTime);
		Instant instant = date.toInstant();
		long epochMilli = instant.toEpochMilli();
		return collabSpaceName + "_" + epochMilli;
	}
	
	public Map<String, Map<String, String>> getHistoryOfObject(Context context, String contextObjectId)
			throws MatrixException, FoundationException {
		// The five lists are read by the same index i, so they are expected to hold one entry per
		// history record in the same order.
		Map<String, StringList> mapHistoryData = getHistoryData(context, contextObjectId, null, true);
		StringList lActionHistory = mapHistoryData.get("action");
		StringList lTimeHistory = mapHistoryData.get("time");
		StringList lUserHistory = mapHistoryData.get("user");
		StringList lStateHistory = mapHistoryData.get("state");
		StringList lDescriptionHistory = mapHistoryData.get("description");
		NavigableMap<String, Map<String, String>> mapOwnershipHistory = new TreeMap<String, Map<String, String>>();
		Map<String, String> mapFedSearchData = new HashMap<String, String>();
		List<String> collabSpaces = new ArrayList<String>(), userGroups = new ArrayList<String>();
		
		// Each share adds one row to the map. A later removal only sets revokedOn on an existing
		// row and never adds a new one.
		for (int i = 0; i < lActionHistory.size(); i++) {
			String icon = "", collabSpaceName = "", sharedBy = "", sharedOnDate = "";
			Map<String,String> mapEvent = parseRecord(context, i, lUserHistory, lTimeHistory, lActionHistory, lDescriptionHistory, lStateHistory);
			String action = mapEvent.get("action");
			// Add matching uses contains, so any action text that includes "add ownership" counts.
			// Remove matching requires the whole action to equal "remove ownership", ignoring
			// case.
			if (action.contains("add ownership") || "remove ownership".equalsIgnoreCase(action)) {
				String description = mapEvent.get("description");
				String timeStamp = mapEvent.get("time");
				List<String> collaborationSpaceUserGroup = getCSUGAndUserName(context, description);
				// An empty list from getCSUGAndUserName for a blank space leaves the name empty,
				// so the row is skipped.
				collabSpaceName = collaborationSpaceUserGroup.isEmpty() ? "" : collaborationSpaceUserGroup.get(0);
				if (UIUtil.isNotNullAndNotEmpty(collabSpaceName)) {
					// Only collaborative spaces are collected for the CS list. User groups are
					// collected for the UG list only when not on cloud, and each list keeps one
					// copy of each name.
					if (action.contains("add ownership")) {
						String userName = mapEvent.get("user");
						if (collaborationSpaceUserGroup.get(2).equalsIgnoreCase("Collaborative Space")) {
							if (!collabSpaces.contains(collabSpaceName))
								collabSpaces.add(collabSpaceName);
						}
						if (collaborationSpaceUserGroup.get(2).equalsIgnoreCase("User Group") && !UIUtil.isCloud()) {
							if (!userGroups.contains(collabSpaceName))
								userGroups.add(collabSpaceName);
						}
						icon = collaborationSpaceUserGroup.get(1);
						sharedBy = getUserFullName(context, userName);
						sharedOnDate = timeStamp;

						Map<String, String> mapEntry = new HashMap<String, String>();
						mapEntry.put("collabSpaceName", collabSpaceName);
						mapEntry.put("sharedBy", sharedBy);
						mapEntry.put("sharedOnDate", sharedOnDate);
						mapEntry.put("sharedIcon", icon);
						mapEntry.put("sharedAt", collaborationSpaceUserGroup.get(2));//Shared at user or group or space
						// Two shares of the same name at the same millisecond give the same key,
						// so the later record replaces the earlier row.
						mapOwnershipHistory.put(keyforNavigableMap(timeStamp, collabSpaceName), mapEntry);
					}

					if ("remove ownership".equalsIgnoreCase(action)) {
						// lowerKey returns the greatest key strictly below the removal key. With
						// rows "SpaceA_1000" and "SpaceA_5000", a removal at 7000 builds
						// "SpaceA_7000" and marks "SpaceA_5000" as revoked.
						String key = mapOwnershipHistory.lowerKey(keyforNavigableMap(timeStamp, collabSpaceName));
						if (UIUtil.isNotNullAndNotEmpty(key)) {
							Map<String, String> mapEntry = mapOwnershipHistory.get(key);
							mapEntry.put("revokedOn", timeStamp);
							mapOwnershipHistory.put(key, mapEntry);
						}
					}
				}
			}
		}
		// The lists are stored as their toString text, for example "[SpaceA, SpaceB]", and "[]"
		// when empty.
		mapFedSearchData.put("CS", collabSpaces.toString());
		mapFedSearchData.put("UG", userGroups.toString());
		// The "FedSearch" entry shares the map with the history rows and sorts among them by
		// ordinary String order.
		mapOwnershipHistory.put("FedSearch", mapFedSearchData);
		return mapOwnershipHistory;
	}
	
	/**
	 * Returns true for checkout records whose attribute text names a TDP report or input file. It
	 * also returns true for connect records whose attribute text contains both the publication
	 * password relationship and the publication secrets type.
	 */
	protected Boolean skipRecord(String[] modifiers, String action, String attribute, String state) {
		boolean skipRecord = false;
		// filtering logs: Checkout on Report and input files.
		if("checkout".equalsIgnoreCase(action) && (attribute.contains("TDP_Report") || attribute.contains("TDP_Input"))) {
			skipRecord = true;
		}
		else if("connect".equalsIgnoreCase(action) && attribute.contains(ENOXPackageConstants.REL_TDP_PPUBLICATION_PASSWORD)
																	&& attribute.contains(ENOXPackageConstants.TYPE_TDP_PUBLICATIONSECRETS)) {
			skipRecord = true;
		}
		
		return skipRecord;
	}
	
	/**
	 * Sort list of history records based on time stamp. the first record is by default package/pub creation. Reorder if needed
	 * @param context Application context information
	 * @param lHistoryRecords List<HistoryBean>
	 */
	protected void prepareNewResponseBody(Context context, List<HistoryBean> lHistoryRecords)
	{
		// The method sorts and reorders the response bean body fetched here, not the
		// lHistoryRecords argument.
		HistoryUtil.log(_log, "TDPHistoryImpl.prepareNewResponseBody:: sorting the final list as per HistoryComparator", new Object[0]);
		List<HistoryBean> lBeans = getResponseBean().getBody();
		Collections.sort(lBeans, new HistoryComparator());
		if(!lBeans.isEmpty() && "create".equalsIgnoreCase(lBeans.get(0).getAction()))
			return;

		HistoryUtil.log(_log, "TDPHistoryImpl.prepareNewResponseBody:: create log not found at first position hence reordering", new Object[0]);
		// Moves each create entry to the front. For example, [A, create, B] becomes [create, A,
		// B], and the loop then goes on from index 2.
		for(int index=0; index<lBeans.size(); index++)
		{
			HistoryBean bean = lBeans.get(index);
			if("create".equalsIgnoreCase(bean.getAction()))
			{
				lBeans.remove(index);
				lBeans.add(0, bean);
			}
		}

	}
	
	//Default connections to be displayed
	protected List<String> getPossibleConnectionTypes()
	{
		return Arrays.asList( ENOXPackageCommonConstants.TYPE_TDP_PACKAGE,ENOXPackageCommonConstants.TYPE_TDP_PUBLICATION,ENOXPackageCommonConstants.TYPE_PERSON,ENOXPackageCommonConstants.TYPE_VPMREFERENCE,ENOXPackageCommonConstants.TYPE_DOCUMENT);
	}
	
	protected String getContextObjectMainPolicy()
	{
		return ENOXPackageConstants.POLICY_TDP_PUBLICATION;
	}

	/**
	 * Any exception from a handler, including the NullPointerException that a switch on a null
	 * action throws, is caught and logged. In that case the bean keeps whatever changes were made
	 * before the failure.
	 */
	protected void processCustomLoggedEvents(Context context, HistoryBean historyBean)
	{
	    try{
			String action = historyBean.getAction();
			HistoryUtil.log(_log, "TDPHistoryImpl.processCustomLoggedEvents:: action=" + action, new Object[0]);
			switch(action)
			{
				case "checkout":
					publicationDownload(context, historyBean);
					break;
				case "PublicationFileCreating":
					PublicationFileCreating(context, historyBean);
					break;
				case "PublicationFileCreated":
					PublicationFileCreated(context, historyBean);
					break;
				case "PublicationFileCreationFailed":
					PublicationFileCreationFailed(context, historyBean);
					break;
				case "contentReportModified":
					contentReportModified(context, historyBean);
					break;	
				case "AllowToPublish":
					allowToPublishModified(context, historyBean);
					break;	
				case "AutoSystemSetAllowToPublish":
					autoSystemSetAllowToPublishModified(context, historyBean);
					break;		
				default:
					break;
			}
	    }
	    catch(Exception e)
	    {
	        _log.catching(e);
	    }
	}
	
	/**
	 * Utility method to parse the BEFORE value in a record stored in TDP_History.
	 * @param historyBean HistoryBean
	 * @return Parsed string which is actual Description with comment stripped out.
	 */
	String parseDescription(HistoryBean historyBean) 
	{
		try
		{
			String beforeValueString = historyBean.getDescription();
			
			if(beforeValueString.contains("comment:"))
				beforeValueString = beforeValueString.substring(beforeValueString.indexOf("comment:") + "comment:".length());
			
			if(beforeValueString.contains("file:"))
				beforeValueString = beforeValueString.substring(beforeValueString.indexOf("file:") + "file:".length());
			
			return beforeValueString.trim();
		}
		catch (Exception e)
		 {
		    _log.catching(e);
		 }
		
		// Returns an empty string when reading fails, for example when the bean has no
		// description.
		return "";
	}
	
	
	/**
	 * Utility method to process publication download event.
	 * @param context Application context information
	 * @param historyBean HistoryBean
	 */
	void publicationDownload(Context context, HistoryBean historyBean) 
	{
		// The stripped text becomes both the shown description and the fileName parameter.
		String description = parseDescription(historyBean);
		historyBean.setDescription(description);
		historyBean.getAdditionalParameters().put("fileName", description);
		
		HistoryUtil.log(_log, "TDPHistoryImpl.publicationDownload:: parametermap=" + historyBean.getAdditionalParameters(), new Object[0]);
		HistoryUtil.log(_log, "TDPHistoryImpl.publicationDownload:: end description={}", new Object[] { description });
	}
	
	/**
	 * Utility method to process Publication file creating event.
	 * @param context Application context information
	 * @param historyBean HistoryBean
	 */
	void PublicationFileCreating(Context context, HistoryBean historyBean) 
	{
		// The stored description is replaced outright by the localized text. The same holds for
		// the two handlers that follow and for contentReportModified.
		String description = XTDPResourceBundle.getProperty(context,"emxXPackageStringResource","emxXPackage.Publication.History.Publication_File_Creating");
		historyBean.setDescription(description);
		
		HistoryUtil.log(_log, "TDPHistoryImpl.PublicationFileCreating:: parametermap=" + historyBean.getAdditionalParameters(), new Object[0]);
		HistoryUtil.log(_log, "TDPHistoryImpl.PublicationFileCreating:: end description={}", new Object[] { description });
	}

	/**
	 * Utility method to process Publication file created event.
	 * @param context Application context information
	 * @param historyBean HistoryBean
	 */
	void PublicationFileCreated(Context context, HistoryBean historyBean) 
	{
		String description = XTDPResourceBundle.getProperty(context,"emxXPackageStringResource","emxXPackage.Publication.History.Publication_File_Is_Ready");
		historyBean.setDescription(description);
		
		HistoryUtil.log(_log, "TDPHistoryImpl.PublicationFileCreated:: parametermap=" + historyBean.getAdditionalParameters(), new Object[0]);
		HistoryUtil.log(_log, "TDPHistoryImpl.PublicationFileCreated:: end description={}", new Object[] { description });
	}
	
	/**
	 * Utility method to process Publication file creation failed event.
	 * @param context Application context information
	 * @param historyBean HistoryBean
	 */
	void PublicationFileCreationFailed(Context context, HistoryBean historyBean) 
	{
		String description = XTDPResourceBundle.getProperty(context,"emxXPackageStringResource","emxXPackage.Error.Error_Publication_File_Creation_Failed");
		historyBean.setDescription(description);
		
		HistoryUtil.log(_log, "TDPHistoryImpl.PublicationFileCreationFailed:: parametermap=" + historyBean.getAdditionalParameters(), new Object[0]);
		HistoryUtil.log(_log, "TDPHistoryImpl.PublicationFileCreationFailed:: end description={}", new Object[] { description });
	}
	
	/**
	 * Utility method to process content report creating event.
	 * @param context Application context information
	 * @param historyBean HistoryBean
	 */
	void contentReportModified(Context context, HistoryBean historyBean) 
	{
		String description = XTDPResourceBundle.getProperty(context,"emxXPackageStringResource","emxXPackage.Publication.History.Content_Is_Ready");
		historyBean.setDescription(description);
		
		HistoryUtil.log(_log, "TDPHistoryImpl.publicationDownload:: parametermap=" + historyBean.getAdditionalParameters(), new Object[0]);
		HistoryUtil.log(_log, "TDPHistoryImpl.publicationDownload:: end description={}", new Object[] { description });
	}
	
	/**
	 * Utility method to process Allow to Publish modified event.
	 * @param context Application context information
	 * @param historyBean HistoryBean
	 */
	void allowToPublishModified(Context context, HistoryBean historyBean) 
	{
		// Description: name <TDPSEPERATOR> message key [<TDPSEPERATOR> value]
		String beforeValueString = parseDescription(historyBean);
		// There must be at least two parts, or values[1] throws and processCustomLoggedEvents logs
		// the failure. For example, "Pkg1<TDPSEPERATOR>Value Changed<TDPSEPERATOR>TRUE" reads the
		// key suffix Value_Changed, then fills $1 with Pkg1 and $2 with TRUE.
		String[] values = beforeValueString.split("<TDPSEPERATOR>");
		
		String packageName = values[0].trim();
		String message = values[1].trim().replaceAll(" ", "_");
			
		String description = XTDPResourceBundle.getProperty(context,"emxXPackageStringResource","emxXPackage.Package.History." + message);
		
		description = description.replace("$1", packageName);

		// $2 is filled only when there are exactly three parts. Otherwise the placeholder stays in
		// the text.
		if(values.length == 3) 
		{
			String afterValue = values[2].trim();
			description = description.replace("$2", afterValue);
		}
		
		historyBean.setDescription(description);
		
		HistoryUtil.log(_log, "TDPHistoryImpl.allowToPublishModified:: end description={}", new Object[] { description });
	}
	
	/**
	 * Utility method to process the system auto-set Allow to Publish event.
	 * @param context Application context information
	 * @param historyBean HistoryBean
	 */
	void autoSystemSetAllowToPublishModified(Context context, HistoryBean historyBean) 
	{
		// Description: name <TDPSEPERATOR> value
		String beforeValueString = parseDescription(historyBean);
		// The second part is used unchanged as the key suffix. For example, "Proxy Item
		// Pkg1<TDPSEPERATOR>Not_Accessible" removes "Proxy Item" from the name and reads the key
		// ending in _Not_Accessible.
		String[] values = beforeValueString.split("<TDPSEPERATOR>");
		
		String packageName = values[0].trim();
		String message = values[1].trim();
		String afterValue = message;
		
		if(afterValue.equalsIgnoreCase("Not_Accessible")) 
		{
			packageName = packageName.replaceAll("Proxy Item", "");
		}
			
		String description = XTDPResourceBundle.getProperty(context,"emxXPackageStringResource","emxXPackage.Package.History.System_Auto_Set_Allow_To_Publish_Value_" + afterValue);
		description = description.replace("$1", packageName);
		
		historyBean.setDescription(description);
		
		HistoryUtil.log(_log, "TDPHistoryImpl.autoSystemSetAllowToPublishModified:: end description={}", new Object[] { description });
	}
}
