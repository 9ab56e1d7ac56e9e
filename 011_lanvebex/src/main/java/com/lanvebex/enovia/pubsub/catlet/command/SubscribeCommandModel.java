/*
 * Holds the subscription table of one object for the subscribe dialog and reports its column
 * titles and rows to listeners as property changes. The constructor connects to the server, and
 * define() publishes the three column titles. setCurObject fetches the object's raisable events
 * through VPMPubSubModel, rebuilds the row data and the parallel per-row lists of details,
 * filters, actions and dirty flags, then fires the rows. The dialog later edits filters by row
 * index and reads them back through getSubscriptionDetails, so a row index means the same event in
 * every list.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.pubsub.util.ToolBox;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * Model associated with command SubscribeCommand
 */

public class SubscribeCommandModel extends VpmModel {
	/**
	 * The title strings of the columns of the subscription table
	 */
	private Vector titlesVec;

	/**
	 * The rows of the subscription table
	 */
	private Vector subToVector;

	/**
	 * Holds an empty array rather than null once an object is set or getObjectUUID has been
	 * called.
	 */
	private byte[] objUUID = null;

	/**
	 * Keeps only the first XNode passed to setCurObject.
	 */
	private XNode[] objXNodes = null;

	/**
	 * Upper-cased user ID, empty until setUserId is called; every raisable-event query passes it.
	 */
	private String userId = "";

	/**
	 * Static, so each new model overwrites the host for all instances.
	 */
	private static String myServerHost;

	private static com.lanvebex.catweb.base.util.Trace pubSubTrace = com.lanvebex.catweb.base.util.Trace.getInstance("PubSubTrace");

	/**
	 * Last server answer. A null answer makes setRaisableEvents keep the previous rows.
	 */
	private SubscriptionDetails[] rEvents = new SubscriptionDetails[0];
	/**
	 * Four lists indexed by table row and filled together in setRaisableEvents: details, user
	 * filters, action filters, and a flag telling whether the row's filters were edited. All four
	 * stay null until the first object is loaded, so the row accessors need that load first.
	 */
	private Vector subDetailVector;
	private Vector subFilterList;
	private Vector subActionList;
	private Vector subFilterChangedList;
	private String environment = "";
	private String objectType = "";
	private String objectName = "";
	/**
	 * Server marker from launchVPMServer; static, so it is shared by all models and replaced by
	 * each connection attempt.
	 */
	private static String markerServer;

	/**
	 * Creates a new SubscribeCommandModel
	 */
	public SubscribeCommandModel(String clientID, String serverHost) {

		super(clientID,serverHost);
		myServerHost = new String(serverHost);
		connectToServer(serverHost) ;

	}

	public void define() {
		getSubListStructure();
	}

	private void getSubListStructure() {
		Vector v = new Vector(3);
		v.addElement(new String("Raisable Event")); // Raisable event
		v.addElement(new String("Subscription Information")); // Subscription
																// Date
		v.addElement(new String("Mail")); // Mail
		setTitles(v);
	}

	/**
	 * Sets the titles of the columns of the list part
	 */
	private void setTitles(Vector newTitles) {
		// A new vector is announced with its predecessor as the old value. Setting the same
		// reference again passes null as the old value, so the change is still announced.
		if (newTitles != titlesVec) {
			Object oldValue = titlesVec;
			titlesVec = newTitles;
			support.firePropertyChange("TitlesSub", oldValue, titlesVec);
		} else {
			support.firePropertyChange("TitlesSub", null, titlesVec);
		}
	}

	public String getEnvironment() {
		return environment;
	}

	public String getObjectType() {
		return objectType;
	}

	public String getObjectName() {
		return objectName;
	}

	/**
	 * Returns the uuid of the current object
	 */
	public byte[] getObjectUUID() {
		if (objUUID == null)
			objUUID = new byte[0] ;
		return objUUID;
	}

	public void undoModifyFilter(EventFilter[] origFilter, int rowIndex) {
		com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel.dumpObjectSeq(
		"SubscribeCommandModel::undoModifyFilter(" + rowIndex + ")",
		origFilter);
		// Puts back the filters saved before an edit and clears the row's dirty flag, the reverse
		// of setSubscriptionFilters.
		subFilterList.setElementAt(origFilter, rowIndex);
		subFilterChangedList.setElementAt(Boolean.FALSE, rowIndex);
	}

	public void setSubscriptionFilters(EventFilter[] filter, int rowIndex) {
		subFilterList.setElementAt(filter, rowIndex);
		// Marks the row dirty so isFilterDirty reports the edit.
		subFilterChangedList.setElementAt(Boolean.TRUE, rowIndex);
		com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel.dumpObjectSeq(
		"SubscribeCommandModel::setSubscriptionFilters, row: "+rowIndex, filter);
	}

	public EventFilter[] getSubscriptionFilters(int rowIndex) {
		EventFilter[] subscriptionFilters;
		subscriptionFilters = null;
		subscriptionFilters = (EventFilter[]) subFilterList.elementAt(rowIndex);
		com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel.dumpObjectSeq(
		"SubscribeCommandModel::getSubscriptionFilters, row: "+rowIndex, subscriptionFilters);
		// A row without filters yields an empty array, never null.
		if (subscriptionFilters == null) {
			subscriptionFilters = new EventFilter[0];
		}
		return subscriptionFilters;
	}

	public boolean isNotifyCATIA(int rowIndex) {
		EventFilter[] subscriptionActions;
		subscriptionActions = null;
		subscriptionActions = (EventFilter[]) subActionList.elementAt(rowIndex);
		com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel.dumpObjectSeq(
		"SubscribeCommandModel::isNotifyCATIA, row: "+rowIndex, subscriptionActions);
		// The decision is delegated to VPMPubSubModel using the row's action filters, not its user
		// filters.
		return com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel
				.isNotifyCATIA(subscriptionActions);
	}

	public boolean isFilterDirty(int rowIndex) {
		return ((Boolean) subFilterChangedList.elementAt(rowIndex)).booleanValue();
	}

	public String getSubscriptionFilterName(int rowIndex)
	{
		EventFilter[] filters ;
		filters = (EventFilter[])subFilterList.elementAt(rowIndex) ;
		// Unlike getSubscriptionFilters, a null entry is passed on unchanged.
		return com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel.getSubscriptionFilterName(filters);
	}

	public SubscriptionDetails[] getSubscriptionDetails() {
		SubscriptionDetails subscriptionDetails[] = null;

		// Returns null, not an empty array, when no events are loaded.
		if (subDetailVector == null || subDetailVector.size() == 0)
			return null;

		subscriptionDetails = new SubscriptionDetails[subDetailVector.size()];
		subDetailVector.copyInto(subscriptionDetails);
		// copyInto copies references, so this loop writes the current, possibly edited, filters
		// into the SubscriptionDetails objects held by subDetailVector itself.
		for (int i = 0; i < subscriptionDetails.length; i++)
		{
			subscriptionDetails[i].filters = getSubscriptionFilters(i);
		}

		com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel.dumpObjectSeq(
		"SubscribeCommandModel::getSubscriptionDetails returns", subscriptionDetails);

		return subscriptionDetails;
	}

	public String getEventName(int rowIndex) {
		String eventName = null;
		SubscriptionDetails subDetail = (SubscriptionDetails) subDetailVector.elementAt(rowIndex);
		if (subDetail != null)
		{
			eventName = subDetail.eventName;
		}
		return eventName;
	}

	private void setRaisableEvents() {

		// On a null answer the lists and rows are neither rebuilt nor fired again.
		if (rEvents == null) {
			pubSubTrace.println("Error: SubscribeCommandModel::setRaisableEvents() receives no events from server!") ;
			return;
		}

		pubSubTrace.println("SubscribeCommandModel::setRaisableEvents() received "+rEvents.length+" events",1) ;

		// All four row lists are replaced, so row indexes taken from an earlier object no longer
		// apply.
		subDetailVector = new Vector();
		subFilterList = new Vector();
		subActionList = new Vector();
		subFilterChangedList = new Vector();
		Vector subToVect = new Vector(rEvents.length);
		DateCorba tmpDateCorba = new DateCorba();
		String eventName;
		String fileName;
		String emailId = "";
		for (int i = 0; i < rEvents.length; i++) {
				pubSubTrace.println(rEvents[i].toString(),110);

				// Each row vector gets eight cells in this order: event name, subscription date
				// text, subscribed flag, mail flag, user ID, filters, script name and e-mail
				// value. Only the first three match the column titles.
				Vector stringVect = new Vector(); // One raisable event
				Boolean boolValue = Boolean.TRUE; // Mail-Subs. Boolean value -->
				// Yes
				// Event name
				eventName = rEvents[i].eventName;
				stringVect.addElement(eventName);
				// A negative actionType marks the event as not subscribed, giving an empty date
				// and a FALSE subscribed flag. Otherwise the date is formatted, or the literal
				// text "null" is shown when ToolBox rejects the date.
				if (rEvents[i].actionType >= 0)
				{
						tmpDateCorba = rEvents[i].subscriptionDate;
						if (ToolBox.checkCorbaDate(tmpDateCorba)) {
							stringVect.addElement(VpmUtilities.formatDate(VpmUtilities.createDate(tmpDateCorba.year,
											tmpDateCorba.month,
											tmpDateCorba.day,
											tmpDateCorba.hour,
											tmpDateCorba.min,
											tmpDateCorba.sec),
									VpmUtilities.getDateTimeFormatObject()));
						} else {
							pubSubTrace.println("SubscribeCommandModel::setRaisableEvents(): problem with date");
							stringVect.addElement("null");
						}
				}
				else
				{
						stringVect.addElement("");
						boolValue = Boolean.FALSE;
				}
				stringVect.addElement(boolValue);
				// VPMPubSubModel splits the event's filter list into user filters and action
				// filters.
				EventFilter[] subscriptionFilters = (EventFilter[]) com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel.getSubscriptionFilters(rEvents[i].filters);
				com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel
				.
				dumpObjectSeq(
				"Subscription filters",
				subscriptionFilters);

				EventFilter[] subscriptionActions = (EventFilter[]) com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel.getActionFilters(rEvents[i].filters);
				com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel
				.
				dumpObjectSeq(
				"Actions",
				subscriptionActions);
				fileName = "";
				emailId = "";
				Boolean isMailable = Boolean.FALSE;
				// Only action types 1 and 3 are scanned for a script. Each action other than
				// notifyCATIA sets fileName to its name up to the first dot and emailId to its
				// value, so the last such action wins. For example, "abc.ksh" gives "abc", while
				// ".abc" (dot at position 0) is kept whole. isMailable becomes TRUE once any
				// script name matches VPMPubSubModel.MailShell, ignoring case.
				if (rEvents[i].actionType == 1 || rEvents[i].actionType == 3)
				{
						String tmpfileName;
						int separatorPos;
						for (int j = 0; j < subscriptionActions.length; j++)
						{
								if (!subscriptionActions[j].name
										.equals("notifyCATIA"))
								{
										tmpfileName = subscriptionActions[j].name;
										emailId = VpmUtilities.convertAnyToString(subscriptionActions[j].value);
										separatorPos = tmpfileName.indexOf('.');
										if (separatorPos > 0)
										{
												pubSubTrace.println("###It's a shell: " + tmpfileName);
												fileName = tmpfileName.substring(0,separatorPos);
												pubSubTrace.println("\twith name: " + fileName);
										}
										else
										{
												pubSubTrace.println("###It's not a shell: " + tmpfileName);
												fileName = tmpfileName;
										}
										boolean isPrefixMail = (fileName
												.equalsIgnoreCase(VPMPubSubModel.MailShell));
										if (isPrefixMail) {
												isMailable = Boolean.TRUE;
												pubSubTrace.println("###It's the email###");
										}
								}
						}
				}
				stringVect.addElement(isMailable);

				// User id, shown only for subscribed events
				if (boolValue.equals(Boolean.TRUE))
						stringVect.addElement(userId);
				else
						stringVect.addElement("");

				// These lists are appended in the same iteration as subDetailVector below, which
				// keeps every list aligned by row.
				subFilterList.addElement(subscriptionFilters);
				subActionList.addElement(subscriptionActions);
				subFilterChangedList.addElement(Boolean.FALSE);

				//
				// Send filters
				//
				stringVect.addElement(subscriptionFilters);

				// Send script name
				stringVect.addElement(fileName);

				// Send mail
				if (emailId == null)
				{
						// A null converted value is stored as an empty string.
						emailId = "";
				}
				stringVect.addElement(emailId);
				SubscriptionDetails rDet = new SubscriptionDetails();
				// Publisher fields come from the object set by setCurObject, and the publisher ID
				// is an empty array here.
				rDet.publisherID = new byte[0];
				rDet.publisherNickname = objectName;
				rDet.eventName = eventName;
				if (tmpDateCorba == null)
				{
						tmpDateCorba = new DateCorba();
				}
				rDet.subscriptionDate = tmpDateCorba;
				rDet.publisherType = objectType;
				rDet.environment = environment;
				rDet.filters = subscriptionFilters;
				subDetailVector.addElement(rDet);
				//
				// Insert vector in subscription table
				//
				subToVect.addElement ( stringVect ) ;
		}

		com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel
		.dumpObjectSeq(
		"SubscribeCommandModel::setRaisableEvents receives details",
		subDetailVector);
		pubSubTrace.println("SubscribeCommandModel::setRaisableEvents(): setting raisable events of size = "+subToVect.size(),1) ;
		// Rows are fired only after every list is built, so listeners reading by row index see
		// consistent data.
		setSubToData(subToVect);
	}

	/**
	 * Sets the data of SubTo table
	 */
	private void setSubToData(Vector newData) {
		if (newData != subToVector) {
			Object oldValue = subToVector;
			subToVector = newData;
			support.firePropertyChange("SubToData", oldValue, subToVector);
		} else {
			support.firePropertyChange("SubToData", null, subToVector);
		}
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}
	private void dumpXNode(XNode xnode, String title)
	{
		if (xnode == null)
		{
				pubSubTrace.println("Null XNode");
				return;
		}
		pubSubTrace.println(title);
		pubSubTrace.println("   Environment: " + xnode.Environment);
		pubSubTrace.println("   Type: " + xnode.Type );
		pubSubTrace.println("   Name: " + xnode.Name );
		for (int i = 0; i < xnode.Nodes.length; i++)
		{
				pubSubTrace.println("   ===Node " + i);
				pubSubTrace.println("      Name: " + xnode.Nodes[i].Name);
				pubSubTrace.println("      Type: " + xnode.Nodes[i].Type);
				pubSubTrace.println("      DerivedType: "
						+ xnode.Nodes[i].DerivedType);
		}
	}

	public void setUserId(String newUserId) {
		// Upper-casing stores "abc" and "ABC" alike; a null argument throws NullPointerException.
		userId = newUserId.toUpperCase();
		pubSubTrace.println("SuscribeCommandModel::setUserId; userID = "+userId, 1);
	}

	public String getUserId() {
		return userId;
	}

	public void setCurObject(byte[] uuid, String name, String type,
			XNode[] xnode) {
		pubSubTrace.println("SuscribeCommandModel::setCurObject with name="
			+ name + ", type=" + type);
		objUUID = uuid;
		if (objUUID == null)
		{
				pubSubTrace.println("   uuid: null");
				objUUID = new byte[0];
		}
		// Without an XNode the UUID is kept, but environment, type, name and the event table are
		// left unchanged.
		if (xnode == null || xnode.length == 0)
		{
				pubSubTrace.println("SuscribeCommandModel::setCurObject: no XNode");
				return;
		}
		for (int i = 0; i < xnode.length; i++)
		{
				dumpXNode(xnode[i], "===XNode " + i);
		}

		// Only the first XNode is used: its environment and type become the object's, and the name
		// of its last node becomes the object name.
		objXNodes = new XNode[1];
		objXNodes[0] = xnode[0];

		environment = xnode[0].Environment;
		objectType = xnode[0].Type;
		objectName = xnode[0].Nodes[(xnode[0].Nodes.length-1)].Name;
		pubSubTrace.println("   environment: " + environment);
		pubSubTrace.println("   objectType: " + objectType);
		pubSubTrace.println("   objectName: " + objectName);

		// The query uses the user ID stored at this moment, which is empty before any setUserId
		// call.
		rEvents = VPMPubSubModel.getRaisableEvents(userId, objUUID);
		setRaisableEvents();
		pubSubTrace.println("==== SuscribeCommandModel::setCurObject end ====");
		return;
	}

	public void setCurObject(String objectType) {
		pubSubTrace.println("====SuscribeCommandModel::setCurObject(\""+objectType+"\")");
		this.objectType = objectType;

		// This type-based variant relies on the environment set earlier, by setEnvironment or the
		// XNode variant, and takes the name from the type's alias instead of an XNode.
		objectName = VPMPubSubModel.getAliasOfType(environment, this.objectType);
		pubSubTrace.println("\tObject BO Name: "+objectName);

		rEvents = VPMPubSubModel.getRaisableEvents(userId, this.objectType,
					environment);
		setRaisableEvents();
	}

	/** ************************************************************* */
	/**
	 * Fonction de Connexion au Serveur
	 */
	/** ************************************************************* */

	private void connectToServer(String serverHost) {
		pubSubTrace.println("SubscribeCommandModel::connectToServer(): Trying to connect with server",1) ;

		// A null marker ends the attempt with only a trace line; a false result from connectServer
		// is not reported at all.
		markerServer = launchVPMServer();
		if (markerServer == null) {
			pubSubTrace.println("SubscribeCommandModel::connectToServer(): Null markerserver");
			return;
		}
		if (connectServer(markerServer,100)) {
			pubSubTrace.println("SubscribeCommandModel::connectToServer(): Server Connection established !",1);
		}
	}




}
