/*
 * Client-side model for a publish/subscribe panel: it fetches raised events, subscriptions and
 * profiles from the server, turns them into table rows, and pushes those rows to listeners as
 * property change events. Each server call creates a named command through ENOVAppCommandFactory,
 * sets "Param0", "Param1" and so on, executes it, and reads a streamed, string-list or integer
 * result; on failure it returns null or false. Row tables are instance state and stay
 * index-aligned with the SubscriptionDetails arrays they were built from. Lookup data (event
 * labels, subscribable types per environment, statuses, shells, attribute lists, related-object
 * tables) lives in static caches shared by every instance. The expected order is: construct (which
 * connects), setUserId, define(); after that, refreshData, the perform*Query methods and the
 * commit* methods may be used.
 */
package com.lanvebex.enovia.pubsub.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;
import com.lanvebex.enovia.pubsub.catlet.object.ShellCommand;
import com.lanvebex.enovia.pubsub.catlet.object.SubscribableObject;
import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.pubsub.util.ToolBox;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovstreamutils.SubscriberSeqStreamerLT;
import com.lanvebex.enovstreamutils.SubscriptionDetailsSeqStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsModel;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.rscmanager.Person;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.AppliOctetSeq;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Extends VpmModel, which supplies the `support` object used for every property change and the
 * launchVPMServer and connectServer calls used when connecting. Static fields are shared by all
 * instances in the JVM; the vectors and arrays below belong to one panel.
 */
public class VPMPubSubModel  extends com.lanvebex.vpm.base.util.VpmModel
{

	/**
	 * Column titles are read from the resource bundle once per instance. strPubObj heads the first
	 * column of the raised-event and instance tables, strPubObjType heads the first column of the
	 * object-type table, and strTodo heads each "To Do" action column.
	 */
	private String strPubObjType              = EnoviaLanguage.VPMPubSubRB.getString("colPubObjType.TabTitle");
	private String strPubObj                  = EnoviaLanguage.VPMPubSubRB.getString("colPubObj.TabTitle");
	private String strTodo                    = EnoviaLanguage.VPMPubSubRB.getString("colToDo.TabTitle");
	/**
	 * This is the shell name that marks a mail action. getAllSubscriptions compares action names
	 * with it case-insensitively, and commitSubscription sends it as the action when a row's mail
	 * cell is set to yes.
	 */
	public static String MailShell            = EnoviaLanguage.VPMPubSubRB.getString("Mail_Shell");

	/**
	 * Holds the last title Vector given to listeners. All four tables share it, so each setTitles
	 * call replaces the previous table's titles.
	 */
	private Vector TitlesVector = null;
	private Vector raisableEvents             = new Vector();
	private Vector tvPub                      = null;   // raised
	private Vector tvSub                      = null;   // sub on instance
	private Vector tvProfile                  = null;   // profiles

	/**
	 * Maps an environment name to a Vector whose element 0 is a Vector of real type names and
	 * element 1 is a Vector of their aliases in the same order. getSubscribableObjectsInfo fills
	 * it; getEnvironments, getTypesForEnvironment, getTypeAliasesForEnvironment and getAliasOfType
	 * read it.
	 */
	private static Hashtable environmentCache = new Hashtable();
	
	/**
	 * getSubscribableObjects sets this only after a result has been streamed back, so the
	 * subscribable object information is requested from the server once per JVM.
	 */
	private static boolean subscribableObjectsRetrieved = false;
	/**
	 * Maps each event name known to the server to its translated label, or to the name itself when
	 * no translation exists.
	 */
	private static Hashtable eventCache = new Hashtable();
    
	/**
	 * roles and users are fetched on first use and then kept for the lifetime of the JVM.
	 */
	private static String[] roles = null;
	private static String[] users =	null;

	/**
	 * These hold the distinct translated event names gathered while rows are built.
	 * getEventFilterList merges them into the list of events the user can filter on.
	 */
	private Vector eventsSubscribedOnInstance = new Vector();
	private Vector eventsSubscribedOnType     = new Vector();
	private Vector eventsPublished            = new Vector();

	/**
	 * The all* vectors hold every row built by the last refresh; each row is itself a Vector of
	 * cell values. Queries always filter these, and the qry* vectors below receive the result that
	 * listeners are shown.
	 */
	private Vector allSubVector               = new Vector();  // all subscriptions on instance
	private Vector allObjSubVector            = new Vector();  // all subscriptions on object type
	private Vector allPubVector               = new Vector();  // all raised

	private Vector qryPubVector               = new Vector();  // queried raised
	private Vector qrySubVector               = new Vector();  // queried sub on instance
	private Vector qryObjSubVector            = new Vector();  // queried sub on object type

	private Vector allProfileVector           = new Vector();
	private Vector qryProfileVector           = new Vector();
	private Vector allSubscriberVector        = new Vector();
	private Vector qrySubscriberVector        = new Vector();
	private Vector activeProfiles             = null;
	
	private String userId                     = "";
		
	private byte[] objectUUID                 = null;
	private String objectName                 = "";
	
	/**
	 * markerServer holds what launchVPMServer returned. It is static, so each new instance
	 * overwrites it when it connects.
	 */
	private static String markerServer;
	private static String myServerHost;
	
	/**
	 * allSub, allObjSub and allPub hold the server records in the same order as the display rows,
	 * so row i of a table always means element i here. The getters, commitSubscription and
	 * commitPub all depend on that alignment.
	 */
	private SubscriptionDetails[] rEvents     = new SubscriptionDetails[0];
	private SubscriptionDetails[] allSub      = new SubscriptionDetails[0]; // all subscriptions on instance
	private SubscriptionDetails[] allObjSub   = new SubscriptionDetails[0]; // all subscriptions on object type
	private SubscriptionDetails[] allPub 	  = new SubscriptionDetails[0];
	
	/**
	 * Each entry is the EventFilter[] for one instance-subscription row, holding only its ON_EVENT
	 * and ON_PUBLISHER filters. The matching entry in subFilterChangedList is a Boolean dirty
	 * flag. getAllSubscriptions rebuilds both vectors together, so index i refers to the same row
	 * in both and in allSub; the objSub pair below follows the same rule for allObjSub.
	 */
	private Vector subFilterList 		 	  = new Vector(); // EventFilter for subscription on single instance
	private Vector subFilterChangedList   	  = new Vector(); // flag indicating subscription filter changed on that row

	private Vector objSubFilterList 		  = new Vector(); // EventFilter for subscription on object type
	private Vector objSubFilterChangedList	  = new Vector(); // flag indicating subscription filter changed on that row

	/**
	 * profileOwners maps a profile name to the Subscriber[] returned by the server.
	 * profileOwnersForDisplay maps the same name to a clone of the displayed rows, each row being
	 * [name, TRUE or FALSE label]. commitProfile compares the two to find which active states the
	 * user changed.
	 */
	private static Hashtable profileOwners = null;
	private static Hashtable profileOwnersForDisplay = null;
	
	/**
	 * Keyed by subscribable BO names and also by the real types derived from them. The shell cache
	 * holds ShellCommand[] values; the status cache holds String[] values of status and label
	 * pairs.
	 */
	private static Hashtable subscribableObjectShellCache      = new Hashtable();
	private static Hashtable subscribableObjectStatusCache     = new Hashtable();
	
	/**
	 * Maps "user.boType" to a Vector of qualified "basicType.attribute" names that the server
	 * reports as sensitive.
	 */
	private static Hashtable sensitiveAttrCache = null;
	
	/**
	 * These tables come from the PubSubRelatedObjectInfo.xml resource on first use: relationships
	 * by object, relationship type by attribute, and reference-object info by object.
	 */
	private static Hashtable relatedObjects = null;
	/**
	 * Caches the server's answer per type. A failed call is cached as false and is not retried.
	 */
	private static Hashtable isBO = null;
	private static Hashtable relationshipTypeByObjectAndAttribute = null;
	private static Hashtable referenceObjects = null;

	/**
	 * These hold the client id and server host of the most recently constructed instance, and
	 * getClientID and getServerHost return them.
	 */
	private static String _clientID = null;	
	private static String _serverHost = null;
	
	/**
	 * The caches are keyed as follows: onEventParametersCache by "objType.event",
	 * onEventValuesCache by "user.objType.realType.event.param", onPublisherAttributesCache by
	 * "user.type.flag", AttributesCache by "user.type.sensitive" and CQOCache by "user.type".
	 * Nothing in this class clears them.
	 */
	private static Hashtable onEventParametersCache = null;
	private static Hashtable onEventValuesCache = null;
	private static Hashtable onPublisherAttributesCache = null;
	private static Hashtable AttributesCache = null;
	private static Hashtable CQOCache = new Hashtable();
	
	private static Trace pubSubTrace = Trace.getInstance("PubSubTrace");

	/**
	 * This is the integer result code that setActiveState, createUpdateProfile and deleteProfile
	 * compare against the server's "result" value.
	 */
	private static int SUCCESS = 1;

	/**
	 * A static flag, so it reflects the last setPanelOpen call made from any instance.
	 */
	private static boolean panelOpen = false;
   
	/**
	 * Each construction overwrites the static host and client id and then connects at once, so the
	 * server connection exists before define() issues any command.
	 */
	public VPMPubSubModel (String clientID, String serverHost)
	{
		super(clientID, serverHost);
		myServerHost = new String(serverHost);	
		_clientID = clientID;	
		_serverHost = serverHost;	
		connectToServer();		
	}
	
	/**
	 * Returns the static value, which belongs to the last instance constructed, not necessarily
	 * this one.
	 */
	public String getClientID() { return _clientID; }
	
	public String getServerHost() { return _serverHost; }
   
	public void cleanup()
	{
	}
    
	/**
	 * IF NO ERROR, PROPERTY CHANGED WILL FIRE
	 *
	 */
	public void define()
	{
		// The title vectors for the four tables are fired first (kinds 0, 1 and 2 here, kind 3
		// below), so listeners have their columns before any rows arrive. Event labels and
		// subscribable type info are loaded before refreshData, because building rows translates
		// event names and type aliases through those caches.
		getPubListStructure();
		getSubListStructure(1);
		getSubListStructure(2);
		getAllKnownEventNames(null);
		getSubscribableObjectsInfo();
		getProfileListStructure();
		// Fetches the user's subscriptions, published events and profiles. userId must already be
		// set by setUserId, because it is the only user sent to the server.
		refreshData();
	}
	
	/**
	 * kind selects the table: 0 for raised events, 1 for instance subscriptions, 2 for object-type
	 * subscriptions. For kind 2 the stored nickname is a type name, so it is returned as its alias
	 * in the subscription's environment, or unchanged when no alias is cached. Any other kind
	 * returns "". row must be a valid index into the array for that kind.
	 */
	public String getObjectName(int kind, int row) 
	{
		String result = "";
		if (kind == 0)
		{
			result = allPub[row].publisherNickname;
		}
		else if (kind == 1)
		{
			result = allSub[row].publisherNickname;
		}
		else if(kind == 2)
		{
			String objType = allObjSub[row].publisherNickname;
			result = getAliasOfType(allObjSub[row].environment,objType); 
		}			
				
		return result;
	}
	
	/**
	 * Raised events (kind 0) carry no environment column, so they fall through to "".
	 */
	public String getEnvironment(int kind, int row) 
	{
		String result = "";
		if (kind == 1)
		{
			result = allSub[row].environment;
		}
		else if(kind == 2)
		{
			result = allObjSub[row].environment;
		}			
				
		return result;
	}

	/**
	 * A profile exists when a server profile name matches after both names are trimmed, lowercased
	 * and cut to their first 16 characters. For example, "Weekly_Reports_Team_A" and
	 * "weekly_reports_team_b" both become "weekly_reports_t" and so count as the same profile. A
	 * null, blank or server-failure case returns false.
	 */
	public static boolean existsProfile(String profileName)
	{
		pubSubTrace.println("VPMPubSubModel.existsProfile( \"" + profileName + "\" )");
		
		boolean result = false;
		
		// Each call asks the server again; the profile list is not cached.
		String[] allProfiles = getAllProfiles();
		if(allProfiles == null ||
		   allProfiles.length == 0 ||
		   profileName == null ||
		   profileName.trim().length() == 0)
		{			
			result = false;
		}
		else
		{
			profileName = profileName.trim().toLowerCase();
			// Both sides are truncated the same way, so names that differ only after the 16th
			// character collide.
			if(profileName.length() > 16)
			{
				profileName = profileName.substring(0,16);
			}
			
			for(int i=0; i<allProfiles.length; i++)
			{
				if(allProfiles[i] != null)
				{
					String current = allProfiles[i].trim().toLowerCase();
					if(current.length() > 16)
					{
						current = current.substring(0,16);
					}
					
					if(current.equals(profileName))
					{
						result = true;
						break;
					}
				}
			}
		}		
		
		pubSubTrace.println("VPMPubSubModel.existsProfile:  Returning " + result);
		
		return result;
	}
	
	/**
	 * activeProfiles is assigned by refreshData, so this must run after a refresh. Only kind 0
	 * yields a subscriber name; for other kinds the lookup checks "", which is never in the list
	 * built from the server unless the server returned an empty name.
	 */
	public boolean isUsersOwnProfile(int kind, int row) 
	{
		pubSubTrace.println("VPMPubSubModel.isUsersOwnProfile");
		String profileName = getSubscriber(kind, row);
		pubSubTrace.println("\tsubscriber: " + profileName);
		return activeProfiles.contains(profileName);
	}
	
	/**
	 * Only raised-event rows carry a subscriber (a user or profile name); every other kind returns
	 * "".
	 */
	public String getSubscriber(int kind, int row) 
	{
		String result = "";
		if (kind == 0)
		{
			result = allPub[row].subscriber;
		}
		
		return result;
	}

	/**
	 * Returns -1 for any kind other than 0, because only raised events record who the subscriber
	 * was.
	 */
	public int getSubscriberType(int kind, int row)
	{
		int result = -1;
		if(kind == 0)
		{
			result = allPub[row].subscriberType;
		}
		
		return result;
	}

	/**
	 * Returns -1 for unknown kinds; for known kinds it is the type the server stored, such as 0
	 * for instance or 1 for type as split in refreshData.
	 */
	public int getSubscriptionType(int kind, int row)
	{
		int result = -1;
		if (kind == 0)
		{
			result = allPub[row].subscriptionType;
		}
		else if (kind == 1)
		{
			result = allSub[row].subscriptionType;
		}
		else if (kind == 2)
		{
			result = allObjSub[row].subscriptionType;
		}
		
		return result;
	}
	
	public String getObjectType(int kind, int row) 
	{
		String result = "";
		if (kind == 0)
		{
			result = allPub[row].publisherType;
		}
		else if (kind == 1)
		{
			result = allSub[row].publisherType;
		}
		else if(kind == 2)
		{
			result = allObjSub[row].publisherType;
		}			
				
		return result;
	}
		
	public String getEventName(int kind, int row) 
	{
		String result = "";
		if (kind == 0)
		{
			result = allPub[row].eventName;
		}
		else if (kind == 1)
		{
			result = allSub[row].eventName;
		}
		else if(kind == 2)
		{
			result = allObjSub[row].eventName;
		}
				
		return result;
	}
	
	/**
	 * Returns true as soon as any filter is in the ON_ACTION category with the name "notifyCATIA".
	 * A null or empty array returns false. Each filter must have a non-null category and, for
	 * ON_ACTION entries, a non-null name.
	 */
	public static boolean isNotifyCATIA(EventFilter[] filters)
	{
		boolean result = false;
		
		if(filters != null &&
		   filters.length > 0)
		{
			for(int j=0; j<filters.length; j++)
			{
				int index = j;
				EventFilter anEventFilter = filters[index];
				if(anEventFilter.category.equals("ON_ACTION"))
				{
					if(anEventFilter.name.equals("notifyCATIA"))
					{
						result = true;
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Keeps only ON_ACTION filters. getAllSubscriptions reads these to find the shell command and
	 * mail flag of a subscription.
	 */
	public static EventFilter[] getActionFilters(EventFilter[] filters)
	{
		pubSubTrace.println("VPMPubSubModel::getActionFilters",110);
		Vector actions = new Vector(1);
		actions.addElement("ON_ACTION");
		
		return getFilters(filters, actions);
	}

	public static EventFilter[] getAttributeFilters(EventFilter[] filters)
	{
		pubSubTrace.println("VPMPubSubModel::getAttributeFilters",110);
		Vector actions = new Vector(1);
		actions.addElement("ON_ATTRIBUTES");
		
		return getFilters(filters, actions);
	}
	
	/**
	 * Keeps the ON_EVENT and ON_PUBLISHER filters. These are the filters shown and edited per row
	 * and stored in the filter lists.
	 */
	public static EventFilter[] getSubscriptionFilters(EventFilter[] filters)
	{
		pubSubTrace.println("VPMPubSubModel::getSubscriptionFilters",110);
		Vector actions = new Vector(2);
		actions.addElement("ON_EVENT");
		actions.addElement("ON_PUBLISHER");
		
		return getFilters(filters, actions);		
	}
	
	/**
	 * Keeps matching filters in their original order. For example, [ON_EVENT a, ON_ACTION b,
	 * ON_PUBLISHER c] with categories {ON_EVENT, ON_PUBLISHER} gives [a, c]. A null input or a
	 * null category list gives an empty array rather than null.
	 */
	private static EventFilter[] getFilters(EventFilter[] filters, Vector categories)
	{
		if(filters == null ||
		   categories == null)
		{
			return new EventFilter[0];
		}

		Vector pickedFilters = new Vector(filters.length);
		for(int i=0; i<filters.length; i++)
		{
			if(categories.contains(filters[i].category))
			{
				pickedFilters.addElement(filters[i]);
			}
		}
		
		EventFilter[] result = new EventFilter[pickedFilters.size()];
		pickedFilters.copyInto(result);
		
		return result;
	}
	
	/**
	 * Replaces the row's filters and marks the row dirty so isFilterDirty reports it. setElementAt
	 * needs the row to exist already, so getAllSubscriptions must have built the lists first. An
	 * unknown kind changes nothing but is still traced.
	 */
	public void setSubscriptionFilters(EventFilter[] filters, int kind, int row)
	{
		pubSubTrace.println("VPMPubSubModel::setSubscriptionFilters",110);
		if(kind == 1)
		{
			subFilterList.setElementAt(filters, row);
			subFilterChangedList.setElementAt(Boolean.TRUE, row);
		}
		else if(kind == 2)
		{
			objSubFilterList.setElementAt(filters, row);
			objSubFilterChangedList.setElementAt(Boolean.TRUE, row);
		}

		dumpEventFilters(filters, kind, row, "VPMPubSubModel::setSubscriptionFilters saved");
	}
	
	/**
	 * Returns the filters currently held for the row, including unsaved edits. A null entry or an
	 * unknown kind gives an empty array, so callers can iterate without a null check.
	 */
	public EventFilter[] getSubscriptionFilters(int kind, int row)
	{
		pubSubTrace.println("VPMPubSubModel::getSubscriptionFilters",110);
		EventFilter[] result = null;
		if(kind == 1)
		{
			result = (EventFilter[])subFilterList.elementAt(row);
		}
		else if(kind == 2)
		{
			result = (EventFilter[])objSubFilterList.elementAt(row);
		}

		dumpEventFilters(result, kind, row, "VPMPubSubModel::getSubscriptionFilters returns");

		if(result == null)
		{
			result = new EventFilter[0];
		}

		return result;
	}
	
	/**
	 * Used for tracing only. It labels the dump with the row's object name (kind 1) or object type
	 * (kind 2) and its event name.
	 */
	private void dumpEventFilters(EventFilter[] filters, int kind, int row, String msg)
	{
		String name = "";
		if (kind == 1)
		{
			name = getObjectName(kind, row);
		}
		else if(kind == 2)
		{
			name = getObjectType(kind, row);
		}
		
		String eventName = getEventName(kind,row);
		dumpObjectSeq(msg + " filters for: " + name + " on event: " + eventName, filters);	
	}
	
	/**
	 * Every element must be non-null, because each element's toString is written to the trace.
	 */
	public static void dumpObjectSeq(String title, Vector object)
	{
		pubSubTrace.println(title, 110);
		
		if(object == null)
		{
			return;
		}
		
		Object[] oArray = new Object[object.size()];
		object.copyInto(oArray);
		for(int i=0; i<oArray.length; i++)
			pubSubTrace.println(oArray[i].toString()+"\n", 110);		
	}
	
	public static void dumpObjectSeq(String title, Object[] object)
	{
		pubSubTrace.println(title, 110);
		
		if(object == null)
		{
			return;
		}

		for(int i=0; i<object.length; i++)
			pubSubTrace.println(object[i].toString()+"\n", 110);		
	}
	
	/**
	 * Joins the display names of the row's current filters; an unknown kind leaves the filters
	 * null and gives "".
	 */
	public String getSubscriptionFilterName(int kind, int row)
	{
		String result = "";
		EventFilter[] filters = null;
		if(kind == 1)
		{
			filters = (EventFilter[])subFilterList.elementAt(row);
		}
		else if(kind == 2)
		{
			filters = (EventFilter[])objSubFilterList.elementAt(row);
		}
		
		result = getSubscriptionFilterName(filters);
		return result;
	}
	
	/**
	 * Names are separated by ", " and have any "~SFD~" suffix removed. For example, filters named
	 * "Owner~SFD~1" and "Status" give "Owner, Status". A null or empty array gives "".
	 */
	public static String getSubscriptionFilterName(EventFilter[] filters)
	{
		String result = "";
		if(filters != null &&
		   filters.length > 0)
		{
			StringBuffer buffer = new StringBuffer();
			int size = filters.length;
			for(int i=0; i<size; i++)
			{
				buffer.append(getRealFilterName(filters[i].name));
				if(i < size - 1)
				{
					buffer.append(", ");
				}
			}
			
			result = buffer.toString();
		}
		
		
		return result;
	}
	
	/**
	 * Strips the "~SFD~" key suffix from a filter name, if present.
	 * @param filterName
	 * @return the real name of the filter
	 */
	private static String getRealFilterName(String filterName)
	{
		String result = filterName;
		
		if(filterName != null)
		{
			// The cut uses the last occurrence, and only when it is past position 0.
			// "A~SFD~x~SFD~y" becomes "A~SFD~x", while "~SFD~x" is returned whole.
			int iBreak = filterName.lastIndexOf("~SFD~");
			if(iBreak > 0)
			{
				result = filterName.substring(0,iBreak);
			}
		}
		
		return result;
	}
	
	/**
	 * Puts back the filters held in the server record for that row and clears its dirty flag,
	 * discarding any edit made through setSubscriptionFilters. Unknown kinds do nothing.
	 */
	public void undoModifyFilter(int kind, int row) 
	{
		pubSubTrace.println("VPMPubSubModel::undoModifyFilter("+row+")");
		if(kind == 1)
		{
			subFilterList.setElementAt(allSub[row].filters, row);
			subFilterChangedList.setElementAt(Boolean.FALSE, row);
		}
		else if(kind == 2)
		{
			objSubFilterList.setElementAt(allObjSub[row].filters, row);
			objSubFilterChangedList.setElementAt(Boolean.FALSE, row);
		}
		
	}
	
	/**
	 * Kinds other than 1 and 2 are never dirty. For valid kinds, row must exist in the
	 * changed-list built by getAllSubscriptions.
	 */
	public boolean isFilterDirty(int kind, int row)
	{
		Boolean result = null;
		if(kind == 1)
		{
			result = (Boolean)subFilterChangedList.elementAt(row);
		}
		else if(kind == 2)
		{
			result = (Boolean)objSubFilterChangedList.elementAt(row);
		}
		else				
		{
			return false;
		}

		return result.booleanValue();
	}
	
	/**
	 * List of raised events
	 *
	 */
	private void getPubListStructure()
	{
		// The four titles match the raised-event row layout built in getPublishedEvents: object,
		// event, date, then the To Do column.
		tvPub = new Vector();
		tvPub.addElement(new String(strPubObj));
		String raisedEvtTitle = EnoviaLanguage.VPMPubSubRB.getString("colRaisedEvt.TabTitle");
		tvPub.addElement(new String(raisedEvtTitle));
		String evtInfoTitle = EnoviaLanguage.VPMPubSubRB.getString("colEvtInfo.TabTitle");
		tvPub.addElement(new String(evtInfoTitle));
		tvPub.addElement(new String(strTodo));
		setTitles(tvPub, 0);
	}
	
	/**
	 * List of profiles
	 *
	 */
	private void getProfileListStructure()
	{
		// The profile table has three columns: profile name, owner and owner status. The owner
		// columns match the [name, TRUE or FALSE] rows built in getSubscribers.
		tvProfile = new Vector();
		tvProfile.addElement(EnoviaLanguage.VPMPubSubRB.getString("Profiles"));
		tvProfile.addElement(PubSubConstant.NLS_STR_PROFILE_OWNER);
		tvProfile.addElement(PubSubConstant.NLS_STR_PROFILE_OWNER_STATUS);
		setTitles(tvProfile, 3);
	}
	
	/**
	 * List of Subscriptions
	 *
	 */
	private void getSubListStructure(int kind)
	{
		// The eight titles match the row layout built in getAllSubscriptions: object or type,
		// event, date, mail yes/no, filter names, To Do, shell, shell parameters.
		// commitSubscription reads cells 3, 5, 6 and 7 by these positions.
		Vector tv = new Vector();
		if(kind == 1)
			tv.addElement(new String(strPubObj));
		else 
			tv.addElement(new String(strPubObjType));
			
		String evtRaiseTitle = EnoviaLanguage.VPMPubSubRB.getString("colEvtRaise.TabTitle");
		tv.addElement(new String(evtRaiseTitle));
		String subInfoTitle = EnoviaLanguage.VPMPubSubRB.getString("colSubInfo.TabTitle");
		tv.addElement(new String(subInfoTitle));
		String mailTitle = EnoviaLanguage.VPMPubSubRB.getString("colMail.TabTitle");
		tv.addElement(new String(mailTitle));
		String filterTitle = EnoviaLanguage.VPMPubSubRB.getString("colFilter.TabTitle");
		tv.addElement(new String(filterTitle));
		tv.addElement(new String(strTodo));
		String shellCommandTitle = EnoviaLanguage.VPMPubSubRB.getString("colShellCommand.TabTitle");
		tv.addElement(new String(shellCommandTitle));
		String shellParamTitle = EnoviaLanguage.VPMPubSubRB.getString("colShellParameters.TabTitle");
		tv.addElement(new String(shellParamTitle));
				
		setTitles(tv, kind);
	}
  
	/**
	 * Helper method for fireng property change events (titles)
	 * @param theTitles
	 */
	private void setTitles(Vector theTitles, int kind)
	{
		// A new Vector is passed as a change from the previous TitlesVector. When the same Vector
		// is set again, null is passed as the old value, so the event still has old and new values
		// that differ. The property name tells listeners which table the titles are for.
		if(theTitles != TitlesVector)
		{
			if(kind == 0)
				support.firePropertyChange("TitlesPub", TitlesVector, TitlesVector = theTitles);
			else if(kind == 1)
				support.firePropertyChange("TitlesSub",  TitlesVector, TitlesVector = theTitles);
			else if(kind == 2)
				support.firePropertyChange("TitlesObjSub", TitlesVector, TitlesVector = theTitles);
			else if(kind == 3)
				support.firePropertyChange("TitlesProfile",  TitlesVector, TitlesVector = theTitles);
		}
		else 
		{
			if(kind == 0)
				support.firePropertyChange("TitlesPub", null,  TitlesVector);
			else if(kind == 1)
				support.firePropertyChange("TitlesSub", null,  TitlesVector);
			else if(kind == 2)
				support.firePropertyChange("TitlesObjSub", null,  TitlesVector);
			else if(kind == 3)
				support.firePropertyChange("TitlesProfile", null,  TitlesVector);
		}
	}
  
	/**
	 * Uses the same old-value rule as setTitles: a new Vector is sent with its predecessor as the
	 * old value, and a repeated Vector is sent with null.
	 */
	private void setRaisableEvents(Vector theEvents)
	{
		if(theEvents != raisableEvents)
			support.firePropertyChange("Raisable Events", raisableEvents, raisableEvents = theEvents);
		else 
			support.firePropertyChange("Raisable Events", null, raisableEvents);
	}


	private void setSubData(Vector theSub)
	{
		// setSubData, setObjSubData, setProfileData and setSubscriberData all store the rows and
		// notify in the same way: a new Vector is sent with its predecessor as the old value, and
		// a repeated Vector is sent with null.
		if(theSub != qrySubVector)
		{
			support.firePropertyChange("AllSubData", qrySubVector, qrySubVector = theSub);
		}
		else 
		{
			support.firePropertyChange("AllSubData", null, qrySubVector);
		}
	}
	
	private void setObjSubData(Vector theObjSub)
	{
		if(theObjSub != qryObjSubVector)
		{
			support.firePropertyChange("AllObjSubData", qryObjSubVector, qryObjSubVector = theObjSub);
		}
		else 
		{
			support.firePropertyChange("AllObjSubData", null, qryObjSubVector);
		}
	}

	private void setProfileData(Vector theProfileData)
	{
		if(theProfileData != qryProfileVector)
		{
			support.firePropertyChange("AllProfileData", qryProfileVector, qryProfileVector = theProfileData);
		}
		else 
		{
			support.firePropertyChange("AllProfileData", null, qryProfileVector);
		}
	}
  
	private void setSubscriberData(Vector theSubscriberData)
	{
		if(theSubscriberData != qrySubscriberVector)
		{
			support.firePropertyChange("AllSubscriberData", qrySubscriberVector, qrySubscriberVector = theSubscriberData);
		}
		else 
		{
			support.firePropertyChange("AllSubscriberData", null, qrySubscriberVector);
		}
	}
	
	/**
	 * The name is wrapped in a one-element Vector and sent with a null old value, so every call
	 * notifies listeners.
	 */
	private void setSelectedProfileTitle(String newName)
	{
		Vector theProfileName = new Vector(1);
		theProfileName.add(newName);
		support.firePropertyChange("SelectedProfileName", null, theProfileName);
	}
	
	/**
	 * The old-value slot carries fromQuery rather than the previous rows. It is TRUE when the rows
	 * come from performPubQuery and FALSE after a full reload, so listeners can tell the two
	 * apart.
	 */
	private void setPubData(Vector thePub, Boolean fromQuery)
	{
		if(thePub != qryPubVector)
		{
			qryPubVector = thePub;
		}
		support.firePropertyChange("AllPubData", fromQuery, qryPubVector);
	}

    /**
     * Fills eventCache from the server. When the server returns nothing the cache stays empty, and
     * getAliasOfEvent asks again on its next call.
     */
    private static void getAllKnownEventNames(SessionToken aToken)
    {
    	CATStringList eventList = getAllKnownEvents(aToken);
    	if(eventList == null)
    	{
    		pubSubTrace.println("VPMPubSubModel::getAllKnownEventNames: no event returned, server error");
    	}
    	else
    	{
    		pubSubTrace.println("VPMPubSubModel::getAllKnownEventNames eventList size: " + eventList.size());
    		String theEnoviaLabel;
    		// The list is read from index 1 through size(), the indexing this CATStringList uses
    		// throughout the class.
    		for(int i=1; i<=eventList.size(); i++)
    		{
    			String currentEvent = (String)eventList.get(i);
    			pubSubTrace.println("      eventList["+i+"]: " + currentEvent);
    			if(currentEvent != null)
    			{
    				theEnoviaLabel = currentEvent;
    				// When no translation is found the label stays the raw event name, so every
    				// event the server knows still gets an entry.
    				try { 
    					theEnoviaLabel = EnoviaLanguage.VPMPubSubRB.getString(currentEvent);
    				}
    				catch(Exception e) {
    					pubSubTrace.println("VPMPubSubModel.getAllKnownEventNames: Exception raised when translating <" + currentEvent +">");
    				}
    				eventCache.put(currentEvent, theEnoviaLabel);
    			}
    		}
    	}
    	
    }

	/**
	 * Each entry in tableRow is an index into allPub, as displayed after getPublishedEvents. Rows
	 * whose publisherID is null or empty are skipped, so the result can be shorter than the
	 * selection. A null or empty selection returns null. The built nodes are passed through
	 * VDO_GetXNodes.GetXNodes, and its result is returned.
	 */
	public XNode[] getXNodes(int[] tableRow)
	{
		pubSubTrace.println("++++++++++Entering VPMPubSubModel::getXNodes");
		if(tableRow == null || tableRow.length == 0) return null;
		Vector xNodes = new Vector(tableRow.length);
		byte[] id;
		for(int i = 0; i < tableRow.length; i++)
		{
			id = allPub[tableRow[i]].publisherID;
			if(id == null || id.length == 0) continue;
			xNodes.addElement(makeXNode(id));
		}
		
		XNode[] result = new XNode[xNodes.size()];
		xNodes.copyInto(result);
		
		pubSubTrace.println("++++++++++Exiting VPMPubSubModel::getXNodes");
		return com.lanvebex.vpm.singleIDL.command.VDO_GetXNodes.GetXNodes(result);
	}
	
	/**
	 * Wraps the UUID in a single Node inside an XNode. The UUID is traced as an array reference,
	 * not as its contents.
	 */
	private XNode makeXNode(byte[] uuid)
	{
		pubSubTrace.println("Entering VPMPubSubModel::makeXNode with uuid= " + uuid);
		Node[] nodes = new Node[1];
		nodes[0] = new Node();
		nodes[0].UUID = uuid;		
		XNode result = new XNode();
		result.Nodes = nodes;		
		return result;
	}

	/**
	 * Subscribe, unsubscribe and update mail shell for a given subscription (update mail shell in the case of flag)
	 * @param list
	 * @param kind
	 */
	private void commitSubscription(Vector list, int kind)
	{
		// list must hold the rows of the chosen table in the same order and count as allSub or
		// allObjSub, because row i is paired with sub[i] and with entry i of the filter lists.
		// kind 1 selects instance subscriptions and kind 2 object-type subscriptions; any other
		// kind is traced and ignored.
		SubscriptionDetails[] sub = null;
		Vector used = null;
		Vector changedUsedList = null;
	  
		// Determines how the user wants to change the subscription
		// Either on instance or on object type
		if(kind == 1) {
			sub = allSub;
			used = subFilterList;
			changedUsedList = subFilterChangedList;
		}
		else if(kind == 2) {
			sub = allObjSub;
			used = objSubFilterList;  
			changedUsedList = objSubFilterChangedList;
		}
		else  {
			pubSubTrace.println("VPMPubSubModel::commitSubscription(): wrong index");
			return;
		}    
		
		if(sub == null) {
			pubSubTrace.println("VPMPubSubModel::commitSubscription(): no subscription");
			return;
		}
    
		Vector vecU = new Vector(); // to unsubscribe
		Vector vecS = new Vector(); // to subscribe

		// Each row's To Do cell decides whether sub[i] is re-sent, removed, or left alone. The
		// record is edited in place, so allSub or allObjSub reflects what was sent.
		for(int i = 0; i < list.size(); i++) {      
			int actionType = 0;
			String actionAction = "";
			String actionData = "";
			Vector v = (Vector)list.elementAt(i);

			//
			// Mail flag
			//
			boolean flag = ((String)v.elementAt(3)).equals(PubSubConstant.NLS_STR_YES);
			// This is evaluated on sub[i].filters before that field is replaced below, because the
			// edited filter list holds only ON_EVENT and ON_PUBLISHER filters and so never
			// contains the notify action.
			boolean isNotifyCATIA = isNotifyCATIA(sub[i].filters);			
			// The action type follows from two flags. Mail with notify gives 3, and mail alone
			// gives 1. A shell with notify gives 2, and a shell alone keeps the default 0. Mail
			// sends MailShell with empty data; otherwise the shell and parameter cells are sent.
			if (flag) {
				actionAction = MailShell;
				if(isNotifyCATIA) {
					actionType = 3;
				}
				else {
					actionType = 1;
				}
			} 
			else {
				actionAction = (String)v.elementAt(6); // shell command
				actionData = (String)v.elementAt(7); // shell parameters
				if(isNotifyCATIA) {
					actionType = 2;
				}
			}

			// Type subscriptions are sent with no publisher id and with the type taken from the
			// nickname column, since the subscription targets the type rather than an instance.
			if(kind == 2) {
				sub[i].publisherID = new byte[0];
				sub[i].publisherType = sub[i].publisherNickname;
			}

			String svrObjIdStr;
			// The To Do cell may hold either a String or a Vector whose first element is the
			// String, so both shapes are accepted.
			Object svrObjId = v.elementAt(5);
			if(svrObjId instanceof Vector){
				svrObjIdStr = (String)((Vector)svrObjId).elementAt(0);
			}
			else {
				svrObjIdStr = (String)v.elementAt(5);
			}

			// Resubscribe, resubscribe-with-mail and modify-filter all re-send the record with the
			// row's current filters and action. Only modify-filter clears the dirty flag, so after
			// a commit isFilterDirty reports false for that row.
			if(svrObjIdStr.equals(PubSubConstant.NLS_STR_RESUBSCRIBE) ||
			   svrObjIdStr.equals(PubSubConstant.NLS_STR_RESUBSCRIBE_MAIL) ||
			   svrObjIdStr.equals(PubSubConstant.NLS_STR_MODIFY_FILTER) ) {
				sub[i].filters = (EventFilter[])used.elementAt(i);
				sub[i].actionType = actionType;
				sub[i].actionAction = actionAction;
				sub[i].actionData = actionData;

				if(svrObjIdStr.equals(PubSubConstant.NLS_STR_MODIFY_FILTER)) {
					changedUsedList.setElementAt(Boolean.FALSE, i);
				}
      
				vecS.addElement(sub[i]);
			}
			else if(svrObjIdStr.equals(PubSubConstant.NLS_STR_UNSUBSCRIBE)){
				vecU.addElement(sub[i]);
			}
			else continue;

		}
    
		// Subscriptions are sent before unsubscriptions, each as one batch for the current userId.
		// The boolean results are not checked, and the rows are not refreshed here.
		if(vecS.size()>0) {
			SubscriptionDetails[] sub_det = new SubscriptionDetails[vecS.size()];
			vecS.copyInto(sub_det);
			subscribe(new String[]{userId}, sub_det);
		}

		if(vecU.size() > 0) {
			SubscriptionDetails[] sub_det = new SubscriptionDetails[vecU.size()];
			vecU.copyInto(sub_det);
			unsubscribe(new String[]{userId}, sub_det);
		}

	}
  
	/**
	 * Performed when notifying that a view
	 * NEEDS TO BE UPDATED
	 *
	 */
	private void getAllSubscriptions(int kind)
    {      
		// Rebuilds the rows of one subscription table from allSub (kind 1) or allObjSub (kind 2),
		// then hands them to listeners. The filter lists are rebuilt in the same pass so that
		// their indexes match the rows.
		pubSubTrace.println("***VPMPubSubModel::getAllSubscriptions()for index: " + kind);
		Vector list = null;
		SubscriptionDetails[] sub = null;

		// Determines how the user wants to change the subscription
		// Either on instance or on object type
		if(kind == 1){
			pubSubTrace.println("   Instance subscription");
			sub = allSub;
      
			// The filter list and dirty list are cleared before the rebuild. Entries are added one
			// per record below, so stale rows cannot shift the indexes.
			subFilterList.removeAllElements();
			subFilterChangedList.removeAllElements();
		}
		else if(kind == 2){
			pubSubTrace.println("   Object type subscription");
			sub = allObjSub;
      
			objSubFilterList.removeAllElements();
			objSubFilterChangedList.removeAllElements();
		}
		else  {
			pubSubTrace.println("   Wrong index");
			return;
		}
    
		if(sub == null) {
			pubSubTrace.println("   No subscription");
			return;
		}      
        
		list = new Vector();
		Vector v1 = null;
		Vector event_list = new Vector();
		for(int i = 0; i <  sub.length; i++) {
			v1 = new Vector();

			// Each record's filters are split in two. The ON_EVENT and ON_PUBLISHER filters become
			// the row's editable filters, and the ON_ACTION filters are scanned for shell and
			// mail.
			EventFilter[] filters = getSubscriptionFilters(sub[i].filters);
			dumpObjectSeq("Subscription filters", filters);
			EventFilter[] actions = getActionFilters(sub[i].filters);
			dumpObjectSeq("Actions", actions);

			String shell = "";
			String shellParam = "";
			String objectName = "";
      
			if(kind == 1)
			{
				objectName = sub[i].publisherNickname;
				subFilterList.addElement(filters);
				subFilterChangedList.addElement(Boolean.FALSE);
			}
			else if(kind == 2)
			{
				// Type rows show the alias of the type in its environment, falling back to the raw
				// name.
				objectName = getAliasOfType(sub[i].environment,
                                               sub[i].publisherNickname);
				if(objectName == null) 
				{
					objectName = sub[i].publisherNickname;
				}
				
				objSubFilterList.addElement(filters);
				objSubFilterChangedList.addElement(Boolean.FALSE);
			}
			if(objectName==null)
				objectName="";

			v1.addElement(objectName);

			// The event cell shows the translated label. Each distinct label is also collected
			// once into event_list, which feeds the event filter list.
			String stri = getAliasOfEvent(sub[i].eventName);
			v1.addElement(stri);
			if(!event_list.contains(stri))
				event_list.addElement(stri);

			// Invalid dates are shown as "[NULL]" rather than skipped, so the row count still
			// matches the record count.
			DateCorba sDate = sub[i].subscriptionDate;
			if(ToolBox.checkCorbaDate(sDate)) 
			{
				String sDateTemp = VpmUtilities.formatDate(VpmUtilities.createDate(sDate.year,sDate.month, sDate.day, sDate.hour, sDate.min, sDate.sec),VpmUtilities.getDateTimeFormatObject());
				v1.addElement(sDateTemp);
			} 
			else 
			{
				pubSubTrace.println("VPMPubSubModel : Corba Date not OK in subscriptions");
				v1.addElement("[NULL]");
			}

			// Only action types 0 to 3 are scanned for shells. When several non-notify actions
			// exist, the last one supplies the shell and parameter cells, and any one of them
			// matching MailShell marks the row as mail.
			boolean isMail = false;
			// Mail and shell subscriptions (action types 0, 1, 2 and 3) are scanned for shell actions.
			// The last non-notifyCATIA action sets the shell and its parameters shown in the row.
			if(sub[i].actionType == 1 ||
			   sub[i].actionType == 3 ||
			   sub[i].actionType == 0 ||
			   sub[i].actionType == 2)
			{
				int actionCount = actions.length;
				for(int j = 0; j < actionCount; j++)
				{
					if(!actions[j].name.equals("notifyCATIA"))
					{
						shell = actions[j].name;
						shellParam = VpmUtilities.convertAnyToString(actions[j].value);

						// A name with a dot is cut before the first dot. For example, "notify.csh"
						// becomes "notify". A dot at position 0 leaves the name whole.
						int iBreak = shell.indexOf('.');
						if(iBreak > 0)
						{
							pubSubTrace.println("###It's a shell: "+shell);
							shell = shell.substring(0,iBreak);
							pubSubTrace.println("\twith name: "+shell);
						}
						else
						{
							pubSubTrace.println("###It's not a shell: "+shell);
						}
            	  
						if(shell.equalsIgnoreCase(MailShell))
						{
							isMail = true;
							pubSubTrace.println("###It's the email###");
						}
					}
				}
			}
			if(isMail)
			{
				v1.addElement(PubSubConstant.NLS_STR_YES);
			}
			else
			{
				v1.addElement(PubSubConstant.NLS_STR_NO);
			}

			// The filter-name cell is built from the subscription filters only, so action filters
			// never appear in it.
			String filterName = getSubscriptionFilterName(filters);
			v1.addElement(filterName);
			pubSubTrace.println("   Row added with Nickname = " + objectName + ", eventName = " + stri + ", filterName = " + filterName);
			v1.addElement(""); // To Do
			v1.addElement(shell); // Shell Script
			if(shellParam == null) shellParam = "";
			v1.addElement(shellParam); // Shell Parameters
			list.addElement(v1);
		}

		// The full rows become the base for later queries, and the collected events feed
		// getEventFilterList.
		if(kind == 1)
		{
			allSubVector = list;
			eventsSubscribedOnInstance = event_list;
			setSubData(list);
		}
		else if(kind == 2)
		{
			allObjSubVector = list;
			eventsSubscribedOnType = event_list;
			setObjSubData(list);
		}
	}
  
	/**
	 * Performed when notifying that a view
	 * NEEDS TO BE UPDATED
	 *
	 */
	private void getProfileDetails()
    {      
		// Clears the profile caches, lists every profile from the server, and then selects the
		// first profile to show its subscribers.
		allProfileVector.removeAllElements();
		allSubscriberVector.removeAllElements();
		if (profileOwners != null)
		{
			profileOwners.clear();
		}
		if(profileOwnersForDisplay != null)
		{
			profileOwnersForDisplay.clear();
		}
		
		// The server is asked for every profile name each time.
		String[] allProfiles = getAllProfiles();
      
		// With no profiles, the cleared tables are kept. They are created only if they never
		// existed, so getSubscribers and commitProfile find non-null tables. In this case no rows
		// are sent to listeners.
		if(allProfiles == null ||
		   allProfiles.length == 0) 
		{ 
			if(profileOwnersForDisplay == null)
			{
				profileOwners = new Hashtable();
				profileOwnersForDisplay = new Hashtable();
			}
			return; 
		}
		
		// Fresh tables replace the cleared ones, sized to the profile count.
		profileOwners = new Hashtable(allProfiles.length);
		profileOwnersForDisplay = new Hashtable(allProfiles.length);

		String profileName;
    
		for(int i = 0; i < allProfiles.length; i++)
		{
			profileName = allProfiles[i];
		
			pubSubTrace.println("----Profile "+i+": "+profileName);
			Vector v1 = new Vector(1);
			v1.addElement(profileName); // Name	  
			allProfileVector.addElement(v1);
		}
		setProfileData(allProfileVector);
		
		// The first profile is shown by default: its subscribers are loaded and its name is sent
		// as the selected profile title.
		String profileList = allProfiles[0];
		allSubscriberVector = getSubscribers(profileList);
		setSubscriberData(allSubscriberVector);
		setSelectedProfileTitle(profileList);
	}

	/**
	 * Returns the display rows [name, TRUE or FALSE label] for the profile, reading the display
	 * cache first. On a hit it returns the cached Vector itself. On a miss it asks the server,
	 * stores the Subscriber[] and a clone of the rows, and returns the original rows, so later
	 * edits to them do not reach the cache until setSubscribersForDisplay is called.
	 * getProfileDetails must have run first so the caches exist.
	 */
	public Vector getSubscribers(String profileName)
	{
		pubSubTrace.println("VPMPubSubModel::getSubscribers("+profileName+")");
		Vector result = new Vector(0);
		
		if(profileName == null ||
		   profileName.trim().length() == 0)
		{
			return result;
		}
		
		Subscriber[] subscribers = null;

		pubSubTrace.println("   querying profileOwnersForDisplay ====>" + profileOwnersForDisplay.toString());
		Vector subscriberVector = (Vector)profileOwnersForDisplay.get(profileName);
		if(subscriberVector != null)
		{
			pubSubTrace.println("      Found from client cache!");
			pubSubTrace.println("      subscriberVector: " + subscriberVector.toString());
		}
		else
		{
			pubSubTrace.println("   Calling VPMPubSubModel::getSubscriberInfo to ask server");
			subscribers = getSubscriberInfo(profileName);
			if(subscribers == null)
			{
				pubSubTrace.println("   No subscriber defined!");
				// A null answer becomes an empty array, so the profile is cached as having no
				// subscribers.
				subscribers = new Subscriber[0];
			}			
		
			subscriberVector = new Vector(subscribers.length);
		
			for(int i=0; i<subscribers.length; i++)
			{
				pubSubTrace.println("   Subscribe "+i+":\n"+subscribers[i]);
				Vector subscriberInfo = new Vector();
				String name = subscribers[i].name;
				// The server's active value 1 is shown as the TRUE label; every other value is
				// shown as FALSE.
				String theActive = (subscribers[i].active == 1 ? PubSubConstant.NLS_STR_TRUE : PubSubConstant.NLS_STR_FALSE);
				subscriberInfo.addElement(name); // owner
				subscriberInfo.addElement(theActive); // owner status
				subscriberVector.addElement(subscriberInfo);
			}
			
			pubSubTrace.println("   updating cache in getSubscribers");
			profileOwners.put(profileName, subscribers);
			profileOwnersForDisplay.put(profileName, subscriberVector.clone());
			pubSubTrace.println("   profileOwnersForDisplay now has ===> " + profileOwnersForDisplay.toString());
		}
				
		return subscriberVector;
	}
	
	/**
	 * Replaces the cached display rows of the subscribers of a profile.
	 * @param profileName
	 * @param newSubscriberVector
	 */
	public void setSubscribersForDisplay(String profileName, Vector newSubscriberVector)
	{
		// The call does nothing until getProfileDetails has created the cache, or when either
		// argument is null. A clone is stored, so later edits to the caller's Vector do not change
		// what commitProfile compares against.
		if(profileOwnersForDisplay == null ||
		   newSubscriberVector == null ||
		   profileName== null)
		{
			return;
		}
		
		pubSubTrace.println("VPMPubSubModel::setSubscribersForDisplay");
		pubSubTrace.println("   Profile: " + profileName);
		pubSubTrace.println("   subscriberVector: " + newSubscriberVector.toString());
		
		profileOwnersForDisplay.put(profileName, newSubscriberVector.clone());		
		pubSubTrace.println("   after update profileOwnersForDisplay now has ===> " + profileOwnersForDisplay.toString());
	}
	
	/*
	 * Instead of getting the same info from the server, use only the data in profileOwners and profileOwnersForDisplay
	 */
	public void commitProfile()
	{
		pubSubTrace.println("VPMPubSubModel:::commitProfile");
		String profileName;
        
		// Compares each profile's displayed rows with the cached server Subscriber[] and sends
		// only the subscribers whose active state changed. Nothing is sent before the caches
		// exist.
		if(profileOwners == null ||
		   profileOwnersForDisplay == null)
		{
			return;
		}

		Subscriber[] subscribers;
		boolean currentActive;
		boolean newActive = true;
		Vector subscriberVector;
		Vector subscriberInfo;
		Vector modifiedSubscribers;
		Subscriber[] modifiedSubscribersArray;
		Enumeration keyEnum = profileOwners.keys();
		while(keyEnum.hasMoreElements())
		{
			profileName = (String)keyEnum.nextElement();
			subscribers = (Subscriber[])profileOwners.get(profileName);
			subscriberVector = (Vector)profileOwnersForDisplay.get(profileName);
			
			// Profiles that have no display rows are skipped.
			if(subscriberVector == null ||
			   subscriberVector.size() == 0)
			{
				continue;
			}
			
			// compare subscriberVector with subscribers and push changes !
			modifiedSubscribers = new Vector(subscribers.length);
			// Display row i is compared with subscribers[i]. This holds because getSubscribers
			// builds the rows from the array in the same order, and edits must keep that order.
			for(int i=0; i<subscribers.length; i++)
			{
				currentActive = (subscribers[i].active == 1);
				subscriberInfo = (Vector)subscriberVector.elementAt(i);
				// A cell holding neither the TRUE nor the FALSE label leaves newActive at its
				// value from the previous row, or true for the first row of the first profile
				// compared.
				if(subscriberInfo.elementAt(1).equals(com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant.NLS_STR_TRUE))
				{
					newActive = true;
				}
				else if(subscriberInfo.elementAt(1).equals(com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant.NLS_STR_FALSE))
				{
					newActive = false;
				}
				
				if(newActive == currentActive)
				{
					continue;
				}
				
				// The cached Subscriber is changed in place, so the cache matches what is sent and
				// a second commit finds no difference.
				if(currentActive)
				{
					subscribers[i].active = 0;
				}
				else
				{
					subscribers[i].active = 1;
				}
				
				modifiedSubscribers.addElement(subscribers[i]);
					
			}
			
			// Changes are sent in one call per profile. The result is not checked.
			if(modifiedSubscribers.size() > 0)
			{
				modifiedSubscribersArray = new Subscriber[modifiedSubscribers.size()];
				modifiedSubscribers.copyInto(modifiedSubscribersArray);
				pubSubTrace.println("   Calling VPMPubSubModel::setActiveState");
				setActiveState(profileName, modifiedSubscribersArray);
			}
		}
		
	}
	
	private void getPublishedEvents()
    {
		// The panel always shows only the latest occurrence of each repeated event, and the FALSE
		// flag tells listeners these rows come from a reload rather than a query.
		allPubVector = getPublishedEvents(true);
		setPubData(allPubVector, Boolean.FALSE);													   
	}
	  
	// return latest only or all events
    public Vector getPublishedEvents(boolean latestOnly)
    {
    	// Fetches the events raised for the current user and builds [object, event, date, To Do]
    	// rows, aligned with allPub. On a server failure allPub becomes null and an empty list is
    	// returned before allPubVector is updated.
    	Vector list = new Vector();
		eventsPublished.removeAllElements();
		allPub = getPublishEvents(userId);
      
		if (allPub==null)
		{
			System.out.println("VPMPubSubModel::getPublishedEvents() : error from server");
			return list;
		}
    
		pubSubTrace.println("VPMPubSubModel::getPublishedEvents: received publish events size = " + allPub.length, 1);
        
    	Vector v1;
		for(int i = 0; i <  allPub.length; i++)
		{
			pubSubTrace.println(allPub[i].toString());
			v1 = new Vector();
			// Row layout: nickname, translated event, formatted date or "[NULL]", and an empty To
			// Do cell.
			v1.addElement(allPub[i].publisherNickname);

			// Translate event name
			String st1 = getAliasOfEvent(allPub[i].eventName);
			v1.addElement(st1);
			// Every distinct event is collected here before duplicates are dropped, so the event
			// filter still lists events that appear only in dropped rows.
			if(!eventsPublished.contains(st1))
				eventsPublished.addElement(st1);
    	  
			DateCorba sDate = allPub[i].subscriptionDate;
			
			if(ToolBox.checkCorbaDate(sDate))
			{
				String sDateTemp = VpmUtilities.formatDate(VpmUtilities.createDate(sDate.year,sDate.month, sDate.day, sDate.hour, sDate.min, sDate.sec),VpmUtilities.getDateTimeFormatObject());
				v1.addElement(sDateTemp);
			}
			else
			{
				pubSubTrace.println("VPMPubSubModel : corba date not OK in published events");
				v1.addElement("[NULL]");
			}
    	  
			v1.addElement(""); // To Do
			list.addElement(v1);
		}     
		  
		
		// From each run of adjacent rows with the same object and event, only the last row is
		// kept. For example, rows A, A, B: A at 0 equals A at 1 and is dropped, A at 1 differs
		// from B and is kept, and B is added after the loop, giving A(1), B(2). Only adjacent rows
		// are compared, so duplicates that are not next to each other remain.
		int latestOnlyTotal = list.size();
		if(latestOnly && latestOnlyTotal > 1)
		{
			pubSubTrace.println("***Display latest events only!***\n");
			Vector latestOnlyRows = new Vector();
			Vector latestOnlyDetails = new Vector();
			int i;
			
			
			for(i=0; i<latestOnlyTotal; i++)
			{
				if(i+1 < latestOnlyTotal)
				{
					Vector currentRow = (Vector)list.elementAt(i);
					String currentObjName = (String)currentRow.elementAt(0);
					String currentEventName = (String)currentRow.elementAt(1);
					Vector nextRow = (Vector)list.elementAt(i+1);
					String nextObjName = (String)nextRow.elementAt(0);
					String nextEventName = (String)nextRow.elementAt(1);
					if(currentObjName.equals(nextObjName) && currentEventName.equals(nextEventName))
					{
						pubSubTrace.println("***Rows ["+ i + "] and " + (i+1) + " are equal" + "***");
					} 
					else
					{
						pubSubTrace.println("***\nAdding the latest row: "+i);
						latestOnlyRows.addElement(currentRow);
						latestOnlyDetails.addElement(allPub[i]);
					}
				} 
			}
			// When the loop ends, i equals the row count, so this always appends the final row,
			// which has no next row to compare with.
			latestOnlyRows.addElement(list.elementAt(i-1));
			latestOnlyDetails.addElement(allPub[i-1]);
			latestOnlyTotal = latestOnlyRows.size();
			// allPub is replaced with the kept records in the same order, so row indexes used by
			// getXNodes and commitPub still match.
			allPub = new SubscriptionDetails[latestOnlyTotal];
			latestOnlyDetails.copyInto(allPub);
			pubSubTrace.println("***Total number of latestOnlyRows = " + latestOnlyTotal + "***");
			list = latestOnlyRows;
		}

		allPubVector = list;
		return list;
	}

	/**
	 * Returns the latest-only rows as text. As a side effect, this replaces allPub and
	 * allPubVector.
	 */
	public String getPublishedEventsToString()
	{
		Vector publishedEvents = getPublishedEvents(true);
		return publishedEvents.toString();
	}

	public static boolean subscribe(String[] userList, SubscriptionDetails[] details)
	{
		// Uses the default session, with no test token.
		return subscribe(userList, details, null);
	}
	
	/**
	 * Sends the users as Param0 and the records as Param1. When aTokenForTest is non-null, the
	 * command runs under that session instead of the default one. It returns false if the
	 * parameters cannot be set or if execute throws; otherwise it returns execute's result.
	 */
	public static boolean subscribe(String[] userList,
                                  SubscriptionDetails[] details,
                                  SessionToken aTokenForTest)
	{
		boolean success=false;
		
		ENOVIAppCommand aCommand;
		if(aTokenForTest != null)
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_subscribe", aTokenForTest);
		}
		else
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_subscribe");
		}
      
		try
		{
			CATStringList listUser = new CATStringList(userList); // get the list of user
			SubscriptionDetailsSeqStreamerLT subDetLt = new SubscriptionDetailsSeqStreamerLT(details);
			
			aCommand.setParameter("Param0",listUser);
			aCommand.setParameter("Param1",subDetLt);
      	}	
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return success;
		}
      
		try
      	{
			success = aCommand.execute();
		}
      	catch (Exception e)
		{
			System.out.println("******command EPS_subscribe execute() failed******");
			e.printStackTrace();
		}

		return success;
    }

	/**
	 * The same as the three-argument subscribe, except that a third parameter, Param2, is always
	 * sent as true.
	 */
	public static boolean subscribe(String[] userList, SubscriptionDetails[] details, SessionToken aTokenForTest, boolean noMerge)
	{
		boolean success=false;
		
		ENOVIAppCommand aCommand;
		if(aTokenForTest != null)
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_subscribe", aTokenForTest);
		}
		else
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_subscribe");
		}
      
		try
		{
			CATStringList listUser = new CATStringList(userList); // get the list of user
			SubscriptionDetailsSeqStreamerLT subDetLt = new SubscriptionDetailsSeqStreamerLT(details);
			
			aCommand.setParameter("Param0",listUser);
			aCommand.setParameter("Param1",subDetLt);
			aCommand.setParameter("Param2",true);
      	}	
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return success;
		}
      
		try
      	{
			success = aCommand.execute();
		}
      	catch (Exception e)
		{
			System.out.println("******command EPS_subscribe execute() failed******");
			e.printStackTrace();
		}

		return success;
	}

	public static boolean unsubscribe(String[] userList, SubscriptionDetails[] details)
    {
    	// Uses the default session, with no test token.
    	return unsubscribe(userList, details, null);
    }

	/**
	 * Built like subscribe, but runs EPS_unsubscribe. It returns false if the parameters cannot be
	 * set or execute fails.
	 */
	public static boolean unsubscribe(String[] userList, SubscriptionDetails[] details, SessionToken aTokenForTest)
	{
		boolean success=false;
		
		ENOVIAppCommand aCommand;
		if(aTokenForTest != null)
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_unsubscribe", aTokenForTest);
		}
		else
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_unsubscribe");
		}
	    
		try
		{
			CATStringList listUser = new CATStringList(userList); // get the list of user
			SubscriptionDetailsSeqStreamerLT subDetLt = new SubscriptionDetailsSeqStreamerLT(details);
		
			aCommand.setParameter("Param0",listUser);
			aCommand.setParameter("Param1",subDetLt);
      	}	
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return success;
		}
    	  
		try
      	{
			success = aCommand.execute();
		}
      	catch (Exception e)
      	{
      		System.out.println("******command EPS_unsubscribe execute() failed******");
      		e.printStackTrace();
      	}
		
		return success;
	}

	public static void remove(String[] userList, SubscriptionDetails[] details)
    {
    	// Uses the default session, with no test token.
    	remove(userList, details, null);
    }

	/**
	 * Runs EPS_removeNotification for the given records. There is no return value; a failure is
	 * only printed, so callers cannot tell whether the records were removed.
	 */
	public static void remove(String[] userList, SubscriptionDetails[] details, SessionToken aTokenForTest)
	{
		boolean success=false;
		
		ENOVIAppCommand aCommand;
		if(aTokenForTest != null)
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_removeNotification", aTokenForTest);
		}
		else
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_removeNotification");
		}
	    
		try
		{
			CATStringList listUser = new CATStringList(userList); // get the list of user
			SubscriptionDetailsSeqStreamerLT subDetLt = new SubscriptionDetailsSeqStreamerLT(details);
		
			aCommand.setParameter("Param0",listUser);
			aCommand.setParameter("Param1",subDetLt);
      	}	
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return;
		}
    	  
		try
      	{
			success = aCommand.execute();
		}
      	catch (Exception e)
      	{
      		System.out.println("******command EPS_removeNotification execute() failed******");
      		e.printStackTrace();
      	}
      
		if(!success)
      	{
			System.out.println("******EPS_removeNotification: error at server******");
			return;
      	}
	}
	
	public static SubscriptionDetails[] getAllSubscriptions(String user)
	{
		// Uses the default session, with no test token.
		return getAllSubscriptions(user, null);
	}  

	/**
	 * Returns every subscription of the user, on instances and on types, or null on any failure.
	 * refreshData keeps its previous arrays when this returns null.
	 */
	public static SubscriptionDetails[] getAllSubscriptions(String user, SessionToken aTokenForTest)
	{
		boolean success=false; 
		
		ENOVIAppCommand aCommand;
		if(aTokenForTest == null)
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getAllSubscription");
		}
		else
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getAllSubscription", aTokenForTest);
		}

		try  
		{
			aCommand.setParameter("Param0",user);
      	}
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return null;
		}

		try
      	{
			success = aCommand.execute();
		}
      	catch (Exception e)
		{
			System.out.println("******command EPS_getAllSubscription execute() failed******");
			e.printStackTrace();
		}

		if(!success)
      	{
			System.out.println("******EPS_getAllSubscription: error at server******");
			return null;
      	}

		com.lanvebex.enovstreamutils.SubscriptionDetailsSeqStreamerLT streamed_result =  null;
		
		try 
		{
			streamed_result = (com.lanvebex.enovstreamutils.SubscriptionDetailsSeqStreamerLT) aCommand.getStreamableResult("result");
		}
		catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
		{
			e.printStackTrace();
			return null;
		}

		SubscriptionDetails[] subscribeDetails = (SubscriptionDetails[])streamed_result.getObject();     
		return subscribeDetails;
	}

	/**
	 * Like getAllSubscriptions, but the server filters by object type and environment, sent as
	 * Param1 and Param2. It returns null on failure.
	 */
	public static SubscriptionDetails[] getAllFiltSubscriptions(String user, String objectType, String environment, SessionToken aTokenForTest)
	{
		boolean success=false;
		
		ENOVIAppCommand aCommand;
		if(aTokenForTest == null)
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getFltSubscriptions");
		}
		else
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getFltSubscriptions", aTokenForTest);
		}
	    
		try  
      	{
			aCommand.setParameter("Param0",user);
			aCommand.setParameter("Param1",objectType);
			aCommand.setParameter("Param2",environment);
      	}
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return null;
		}
    	  
		try
      	{
			success = aCommand.execute();
		}
      	catch (Exception e)
		{
			System.out.println("******command EPS_getFltSubscriptions execute() failed******");
			e.printStackTrace();
		}

		if(!success)
		{
			System.out.println("******EPS_getFltSubscriptions: error at server******");
			return null;
		}
      
		com.lanvebex.enovstreamutils.SubscriptionDetailsSeqStreamerLT streamed_result =  null;
		
		try
		{
			streamed_result = (com.lanvebex.enovstreamutils.SubscriptionDetailsSeqStreamerLT) aCommand.getStreamableResult("result");
		}
		catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
		{
			e.printStackTrace();
			return null;
		}
      
		SubscriptionDetails[] subscribeDetails = (SubscriptionDetails[])streamed_result.getObject();     
		return subscribeDetails;
	}
	  
	public static SubscriptionDetails[] getPublishEvents(String user)
	{
		// Uses the default session, with no test token.
		return getPublishEvents(user, null);
	}  

	/**
	 * Returns the raised events recorded for the user, or null on failure. getPublishedEvents
	 * turns the result into rows.
	 */
	public static SubscriptionDetails[] getPublishEvents(String user, SessionToken aTokenForTest)
	{
		boolean success=false;
		
		ENOVIAppCommand aCommand;
		if(aTokenForTest == null)
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getPublishEvents");
		}
		else
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getPublishEvents", aTokenForTest);
		}
	    
		try  
      	{
			aCommand.setParameter("Param0",user);
      	}
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return null;
		}
    	  
		try
      	{
			success = aCommand.execute();
		}
      	catch (Exception e)
		{
			System.out.println("******command EPS_getPublishEvents execute() failed******");
			e.printStackTrace();
		}

		if(!success)
      	{
      		System.out.println("******EPS_getPublishEvents: error at server******");
      		return null;
      	}
    	  
		com.lanvebex.enovstreamutils.SubscriptionDetailsSeqStreamerLT streamed_result =  null;
		
		try
      	{
			streamed_result = (com.lanvebex.enovstreamutils.SubscriptionDetailsSeqStreamerLT) aCommand.getStreamableResult("result");
      	}
		catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
      	{
			e.printStackTrace();
			return null;
      	}
    	  
		SubscriptionDetails[] publishEvents = (SubscriptionDetails[])streamed_result.getObject();     
		return publishEvents;
	}

	/**
	 * Takes no parameters and always uses the default session. The retrieval flag is set once a
	 * result has been streamed back, even if that result is empty, so getSubscribableObjectsInfo
	 * does not ask again.
	 */
	public static SubscribableObject[] getSubscribableObjects()
	{
		boolean success = false;
		ENOVIAppCommand aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getSubscribableObjects");
		
		try
		{
			success = aCommand.execute();
		}
	  	catch (Exception e)
		{
			System.out.println("******command EPS_getSubscribableObjects execute() failed******");
			e.printStackTrace();
		}
	  
		if(!success)
		{
			System.out.println("******EPS_getSubscribableObjects: error at server******");
			return null;
		}

		com.lanvebex.enovstreamutils.SubscribableObjectSeqStreamerLT streamed_result =  null;
		
		try
		{
			streamed_result = (com.lanvebex.enovstreamutils.SubscribableObjectSeqStreamerLT) aCommand.getStreamableResult("result");
		}
		catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
		{
			e.printStackTrace();
			return null;
		}
	  
		subscribableObjectsRetrieved = true;
		SubscribableObject[] subscribableObjects = (SubscribableObject[])streamed_result.getObject();
		return subscribableObjects;
	}
 
	public static SubscriptionDetails[] getRaisableEvents(String user, byte[] uuid)
	{
		// The instance form sends the object's UUID with an empty type and environment.
		return getRaisableEvents(user, uuid, "" , "", null);
	}

  	public static SubscriptionDetails[] getRaisableEvents(String user, String realType, String environment)
  	{
  		// The type form sends an empty UUID together with the type and environment.
  		return getRaisableEvents(user, new byte[0], realType, environment, null);
  	}  

	public static SubscriptionDetails[] getRaisableEvents(String user, byte[] uuid, SessionToken aTokenForTest)
	{
		return getRaisableEvents(user, uuid, "" , "", aTokenForTest);
	}  
  
  	public static SubscriptionDetails[] getRaisableEvents(String user, String realType, String environment, SessionToken aTokenForTest)
  	{
  		return getRaisableEvents(user, new byte[0], realType, environment, aTokenForTest);
  	}

  	private static SubscriptionDetails[] getRaisableEvents(String user, byte[] uuid, String realType, String environment, SessionToken aTokenForTest)
	{
		// The uuid must be non-null, because its length and hex form are traced before any check.
		// The four public overloads always pass a non-null array.
		pubSubTrace.println("VPMPubSubModel::getRaisableEvents() with parameters");
		pubSubTrace.println("\tuuid.length: " + uuid.length);
		pubSubTrace.println("\tuuid: " + AppliOctetSeq.toHexString(uuid));		
		pubSubTrace.println("\tobjectType: " + realType);
		pubSubTrace.println("\tenvironment: " + environment);
		
		boolean success=false;
		
		// The UUID is wrapped as Param1, and the type and environment follow as Param2 and Param3.
		CATOctetList id = new CATOctetList(uuid);
		
		ENOVIAppCommand aCommand;
		if(aTokenForTest == null)
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getRaisableEvents");
		}
		else
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getRaisableEvents", aTokenForTest);
		}
	    
		try  
      	{
			aCommand.setParameter("Param0",user);
			aCommand.setParameter("Param1",id);
			aCommand.setParameter("Param2",realType);
			aCommand.setParameter("Param3",environment);
      	}
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return null;
		}
    	  
		try
      	{
			success = aCommand.execute();
		}
      	catch (Exception e)
		{
			System.out.println("******command EPS_getRaisableEvents execute() failed******");
			e.printStackTrace();
		}

		if(!success)
      	{
			System.out.println("******EPS_getRaisableEvents: error at server******");
			return null;
      	}

		SubscriptionDetailsSeqStreamerLT streamed_result =  null;
    	try
      	{
			streamed_result = (SubscriptionDetailsSeqStreamerLT) aCommand.getStreamableResult("result");
		}
      	catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
      	{
			e.printStackTrace();
			return null;
      	}

		SubscriptionDetails[] raisableEvents = (SubscriptionDetails[])streamed_result.getObject();
		return raisableEvents;
	} 

	/**
	 * Returns the server's list of event names (its "EventList" result), or null on failure.
	 * getAllKnownEventNames builds eventCache from it.
	 */
	public static CATStringList getAllKnownEvents(SessionToken aTokenForTest)
	{
		pubSubTrace.println("VPMPubSubModel::getAllKnownEvents()");
		
		boolean success=false;
		
		ENOVIAppCommand aCommand;
		if(aTokenForTest != null)
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getAllKnownEvents", aTokenForTest);
		}
		else
		{
			aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getAllKnownEvents");
		}
	    
		try
      	{
			success = aCommand.execute();
		}
      	catch (Exception e)
		{
			System.out.println("******command EPS_getAllKnownEvents execute() failed******");
			e.printStackTrace();
		}

		if(!success)
      	{
			System.out.println("******EPS_getAllKnownEvents: error at server******");
			return null;
      	}

    	CATStringList eventList=null;
    	try
      	{
			eventList = (CATStringList)aCommand.getStringListResult("EventList");
		}
      	catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
      	{
			e.printStackTrace();
			return null;
      	}
		
		return eventList;
	} 

    /**
     * Returns the parameter names that can filter an event on an object type. Only
     * "ModifyAttribut" and "ChangeStatus" are supported; any other event, or a blank argument,
     * gives null. One server call returns the parameters for every event of the type, and all of
     * them are cached under "objType.event".
     */
    public static String[] getEventParameterList(String objType, String eventName)
    {
    	pubSubTrace.println("VPMPubSubModel::getEventParameterList("+ objType +", "+eventName+")");
    	
    	if(objType == null ||
    	   objType.trim().length() == 0 ||
    	   eventName == null ||
    	   eventName.trim().length() == 0)
    	{ 
    		return null; 
    	}
    		
    	if(!eventName.equals("ModifyAttribut") &&
		   !eventName.equals("ChangeStatus"))
    	{
    		return null;
    	}

    	String[] result = null;
		String key = objType + "." + eventName;
		pubSubTrace.println("\tobjType: " + objType);
		pubSubTrace.println("\teventName: " + eventName);
		pubSubTrace.println("\tkey: " + key);
		
		if(onEventParametersCache == null)
		{
			onEventParametersCache = new Hashtable(30, 0.5f);
		}
			
		// A cache hit skips the server. An array cached as empty still ends as null through the
		// final check.
		String[] eventParams = (String[])onEventParametersCache.get(key);
		if(eventParams == null)
		{
	    	pubSubTrace.println("\n\tasks server");
    		boolean success=false;
    		ENOVIAppCommand aCommand =
    			com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getEventParameterList");

    		try
    		{
    			aCommand.setParameter("Param0", objType);
    		}
    		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
    		{
    			e.printStackTrace();
    			return null;
    		}

    		try
    		{
    			success = aCommand.execute();
    		}
    		catch (Exception e)
    		{
    			System.out.println("******command EPS_getEventParameterList execute() failed******");
    			e.printStackTrace();
    		}

    		if(!success)
    		{
    			System.out.println("******EPS_getEventParameterList: error at server******");
    			return null;
    		}

    		CATStringList eventList=null;
    		CATIntList paraNumberList=null;
    		CATStringList parameterList=null;
    		try 
    		{
    			eventList = (CATStringList)aCommand.getStringListResult("EventList");
    			paraNumberList = (CATIntList)aCommand.getIntListResult("ParaNumberList");
    			parameterList = (CATStringList)aCommand.getStringListResult("ParameterList");
    		}
    		catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
    		{
    			e.printStackTrace();
    			return null;
    		}
    	
    		if(eventList == null || paraNumberList == null || parameterList == null)
    		{
    			pubSubTrace.println("VPMPubSubModel::getEventParameterList: no parameters returned, server error");
    		}
    		else
    		{
    			pubSubTrace.println("\teventList size: " + eventList.size());
    			pubSubTrace.println("\tparaNumberList size: " + paraNumberList.size());
    			pubSubTrace.println("\tparameterList size: " + parameterList.size());

    			int totalParaSize = 0;
    			int paraNumber = 0;
    			// The server returns one flat parameter list and a per-event count; the running
    			// total is each event's offset into the flat list. For example, with events [A,
    			// B], counts [2, 1] and parameters [p1, p2, q1], A reads positions 1 and 2 (giving
    			// p1, p2), then the offset becomes 2 and B reads position 3 (giving q1).
    			for(int i=1; i<=eventList.size(); i++)
    			{
    				String currentEvent = (String)eventList.get(i);
    				int totalParaForThisEvent = paraNumberList.get(i);
    				pubSubTrace.println("\teventList["+i+"]: " + currentEvent + " has "+ totalParaForThisEvent + " arguments:");
    				paraNumber = 0;
    				String[] currentParas = new String[totalParaForThisEvent];
    				for(int j=1; j<=totalParaForThisEvent; j++)
    				{
    					pubSubTrace.println("\t" + (String)parameterList.get(j + totalParaSize));
    					currentParas[ j-1] = (String)parameterList.get(j + totalParaSize);
    					paraNumber++;
    				}
    				totalParaSize += paraNumber;
    				pubSubTrace.println("\ttotalParaSize: " + totalParaSize);
    				
    				String cacheKey = objType + "." + currentEvent;
    				pubSubTrace.println("\n\tsaves " + cacheKey + " to cache");
    				
    				// Whatever the server lists for "ModifyAttribut", the cached parameters are
    				// replaced by the single "AttrName".
    				if(currentEvent.equals("ModifyAttribut"))
					{
						// Attribute updates are filtered on the attribute name only
						currentParas = new String[1];
						currentParas[0] = "AttrName";
					}
				
    				onEventParametersCache.put(cacheKey, currentParas);

    				// The requested event's parameters are returned, and the other events of the
    				// type are cached for later calls.
    				if(eventName.equals(currentEvent))
    				{
    					pubSubTrace.println("\tfinds a match");
    					result = currentParas;
    				}
    			}
    		}
		}
		else
		{
			result = eventParams;
		}
		
    	// An event with no parameters, or one missing from the server's answer, is reported as
    	// null.
    	if(result == null ||
		   result.length == 0)
    	{
    		return null;
    	}
    	else
    	{
    		return result;
    	}
    	
	}        
    
    /**
     * Returns the status and label pairs cached for the type, loading the subscribable object info
     * first if the cache is empty. An unknown type gives an empty array.
     */
    private static String[] getListOfStatus(String theType)
    {
    	pubSubTrace.println("VPMPubSubModel::getListOfStatus("+theType+")");
    	
		if(subscribableObjectStatusCache.isEmpty()) 
		{
			getSubscribableObjectsInfo();
		}
		
    	String[] result = (String[])subscribableObjectStatusCache.get(theType);
    	if(result == null)
    	{ 
    		result = new String[0]; 
    	}
    	
    	return result;
    }
    
    /**
     * Returns the values a filter parameter can take, as a flat array of pairs. For
     * "ModifyAttribut" with "AttrName" the pairs are attribute name and alias; for "ChangeStatus"
     * they are status and translated label. Any blank argument or other event gives null, and so
     * does an empty result.
     */
    public static String[] getEventValueList(String user, String objType, String realType,  String event, String param)
    {
    	pubSubTrace.println("VPMPubSubModel::getEventValueList("+ user +", "+objType +", "+realType +", "+event+", "+param+")");
    	
    	if(user == null ||
    	   user.trim().length() == 0 ||
    	   objType == null ||
    	   objType.trim().length() == 0 ||
    	   realType == null ||
    	   realType.trim().length() == 0 ||
    	   event == null ||
    	   event.trim().length() == 0 ||
    	   param == null ||
    	   param.trim().length() == 0)
    	{
    		return null;
    	}
    	
    	if(!event.equals("ModifyAttribut") &&
    	   !event.equals("ChangeStatus"))
    	{
    		return null;
    	}
    	
    	String[] result = null;
		// The key includes the user, because the attribute lists depend on the user's access.
		String key = user + "." + objType + "." + realType + "." + event + "." + param;
    	pubSubTrace.println("\tAsk client for key: " + key);
		if(onEventValuesCache == null)
		{
			onEventValuesCache = new Hashtable(30, 0.5f);
		}
			
		// The trace message below is printed on every call, including cache hits.
		result = (String[])onEventValuesCache.get(key);
		pubSubTrace.println("\tNot found from client cache, ask server instead");
		if(result == null)
		{
	    	if(event.equals("ModifyAttribut") &&
	    	   param.equals("AttrName"))
			{
				// Only the sensitive attributes of objType are listed, and only those whose entity
				// equals realType are kept.
				Vector theAttributeList = getListOfAttributes(user, objType, true);
				Vector attrList = new Vector(theAttributeList.size());
				AttributeIDL attribute;
				pubSubTrace.println("\tBOType: " + objType);
				pubSubTrace.println("\tRealType: " + realType);
				for(int i=0; i<theAttributeList.size(); i++)
				{
					attribute = (AttributeIDL)theAttributeList.elementAt(i);
					pubSubTrace.println("\tEntityType: " + attribute.objectindex);
					// Only put the attribute with the real entity type
					if(realType.equals(attribute.objectindex))
					{
						attrList.addElement(attribute);
					}
				}
			
				// Each attribute fills two slots. For example, two attributes give [name1, alias1,
				// name2, alias2], with length 4.
				result = new String[2 * attrList.size()];
				for(int i=0; i<attrList.size(); i++)
				{
					attribute = (AttributeIDL)attrList.elementAt(i);
					result[2*i] = attribute.attributename;
					result[2*i+1] = attribute.alias;
					pubSubTrace.println("\t\tAttribute: " + result[2*i]);
					pubSubTrace.println("\t\tAlias: " + result[2*i+1]);
				}
			}
	    	else if(event.equals("ChangeStatus"))
			{
				// Status values come from the subscribable-object cache, already stored as status
				// and label pairs.
				result = getListOfStatus(realType);
			}
		}
	    	
	    // The result is cached even when it is empty, so an empty answer is not requested again.
	    // An empty result is then returned as null.
	    if(result == null)
	    {
	    	result = new String[0];
	    }
	    	
	    pubSubTrace.println("VPMPubSubModel::getEventValueList saves " + key+ " to cache");
	    onEventValuesCache.put(key, result);
		
		if(result.length == 0)
		{
			return null;
		}
		else
		{
			return result;
		}
    } 

	/**
	 * Returns a Vector of 5 arrays: object indexes, attribute names, attribute labels, VPM types and formats.
	 * Results are cached per user, type and sub-object flag.
	 *
	 * @param user Neccessary to query attribute lists
	 * @param boType The type of the BO
	 * @param isPublisher when true, lists the attributes of the related sub-objects
	 * @return
	 */
	public static Vector getAttributeLists(String user, String boType, boolean isPublisher)
	{
    	pubSubTrace.println("VPMPubSubModel.getAttributeLists("+ user+", " + boType +")");
    	pubSubTrace.println("VPMPubSubModel.getAttributeLists, sub-object filter: "+ isPublisher);
    	Vector result = null;
    	
    	if(boType == null ||
    	   boType.trim().length() == 0 ||
    	   user == null ||
    	   user.trim().length() == 0)
		{
    		return result;
    	}
    	
		// The key includes the flag, so publisher lists (sub-object attributes) and plain lists
		// are cached separately for the same type.
		String key = user + "." + boType + "." + isPublisher;
    	pubSubTrace.println("VPMPubSubModel.getAttributeLists, key: " + key);
		if(onPublisherAttributesCache == null)
		{
			onPublisherAttributesCache = new Hashtable(30);
		}
			
		Vector attributeVector = (Vector)onPublisherAttributesCache.get(key);
		if(attributeVector != null)
		{
			result = attributeVector;
		}
		else
		{
			pubSubTrace.println("VPMPubSubModel.getAttributeLists, not found from cache");
			// With the flag set, attributes come from the objects related through each
			// relationship type. Without it, they are the type's own readable attributes with
			// supported VPM types.
			if(isPublisher)
			{
				result = getSubobjectAttributeLists(boType);
			}
			else
			{
				result = getAttributeLists(getListOfAttributes(user, boType, false));
			}
		
			pubSubTrace.println("VPMPubSubModel.getAttributeLists, saves " + key+ " to cache");
			onPublisherAttributesCache.put(key, result);
		}		
    	
	    return result;
	}         

	/**
	 * Builds a five-array attribute list from every object related to boType. Each attribute is
	 * tagged with the relationship type that reaches it. When the type has no relationships, or
	 * nothing is found, the result is an empty Vector.
	 */
	private static Vector getSubobjectAttributeLists(String boType)
	{
		Vector result = null;

		String[] relTypeList = getRelationshipTypes(boType);
		if(relTypeList != null)
		{
			Vector vec = new Vector();

			for(int i = 0; i < relTypeList.length; i++)
			{
				// objList row 0 holds the modeler of each related object and row 1 its name, as
				// loaded from the XML resource.
				String[][] objList = getRelatedObjects(boType, relTypeList[i]);
				if(objList != null &&
			       objList.length == 2)
				{
					String family[] = objList[0];
					String entity[] = objList[1];

					Vector existingList = new Vector();
					Vector resultList = new Vector();
					
					for(int j = 0; j < entity.length; j++)
					{
						// The modeler is passed in the user position. getListOfAttributes uses it
						// as part of its cache key and to pick the query object whose
						// NameOfModeler matches.
						Vector attributeList = getListOfAttributes(family[j], entity[j], false);
						AttributeIDL attribute;
						// Attributes are scanned backwards and deduplicated by name within one
						// relationship type. Across related objects the first object's copy is
						// kept; within one object, the later duplicate is kept.
						for(int k = attributeList.size() - 1; k >= 0; k--)
						{
							attribute = (AttributeIDL)attributeList.elementAt(k);
							if(!existingList.contains(attribute.attributename))
							{
								// The returned AttributeIDL objects are the ones held in
								// AttributesCache, so this relationship type becomes their
								// objectindex wherever that cache entry is read.
								attribute.objectindex = relTypeList[i];
								existingList.addElement(attribute.attributename);
								resultList.addElement(attribute);
							}
						}
					}
					
					// Adding in reverse undoes the backward scan, so the attributes of a single
					// related object end up in their forward order.
					for(int j = resultList.size() - 1; j >= 0; j--)
					{
						vec.addElement(resultList.elementAt(j));
					}
				}
			}

			result  = getAttributeLists(vec);
		}

		if(result == null)
		{
			result = new Vector(0);
		}

		return result;
	}

	private static void loadRelatedObjectInfo()
	{
		// The tables are created only when the resource is found, parses, and has a node list.
		// Otherwise the static tables keep their previous values.
		java.io.BufferedInputStream input = com.lanvebex.catweb.tools.resource.ResourceServices.getInstance().getResourceAsBufferedStream("PubSubRelatedObjectInfo.xml");
		if(input != null)
		{
			Document doc = new XMLReader().parseDocument(input);
			if(doc != null)
			{
				NodeList l1 = doc.getElementsByTagName("RelatedObjectInfo");
				if(l1 != null)
				{
					Element e;

					int len = l1.getLength();
					// Each table is created once and sized to the number of RelatedObjectInfo
					// elements. Every element then adds its entries.
					if(relatedObjects == null)
					{
						relatedObjects = new Hashtable(len);
					}

					if(relationshipTypeByObjectAndAttribute == null)
					{
						relationshipTypeByObjectAndAttribute = new Hashtable(len);
					}

					if(referenceObjects == null)
					{
						referenceObjects = new Hashtable(len);
					}
					
					for(int i = 0; i < len; i++)
					{
						e = (Element)l1.item(i);
						loadRelatedObjectInfo(e);
					}
				}
			}
		}
	}

	/**
	 * The container's ObjectName keys its relationship table, its attribute-to-relationship table
	 * and its reference-object table.
	 */
	private static void loadRelatedObjectInfo(Element container)
	{
		String[][] objectInfo;
		String relationshipType;
		String attribute;
		Vector vec;

		Hashtable relatedObjectInfo = new Hashtable();
		Hashtable relationshipTypeByAttribute = new Hashtable();

		String objectName = container.getAttribute("ObjectName");

		NodeList l1 = container.getElementsByTagName("Relationship");
		if(l1 != null)
		{
			Element e1;
			// The elements are walked from last to first. For a repeated relationship type or
			// attribute, the first element in document order writes last and so wins.
			for(int i = l1.getLength() - 1; i >= 0; i--)
			{
				e1 = (Element)l1.item(i);
				relationshipType = e1.getAttribute("Type");
				attribute = e1.getAttribute("Attribute");
				// getElementsByTagName searches all descendants, so RelatedObject elements nested
				// anywhere under the Relationship are included.
				objectInfo = loadRelatedObjectInfo(e1.getElementsByTagName("RelatedObject"));
				
				vec = new Vector(2);
				vec.addElement(attribute);
				vec.addElement(objectInfo);

				// Each relationship type maps to [attribute, String[2][]], the two-entry shape
				// that getRelationshipAttribute and getRelatedObjects check for.
				relatedObjectInfo.put(relationshipType, vec);
				relationshipTypeByAttribute.put(attribute, relationshipType);
			}
		}

		relatedObjects.put(objectName, relatedObjectInfo);
		relationshipTypeByObjectAndAttribute.put(objectName, relationshipTypeByAttribute);

		// Every ChildObject shares the parent's two tables, so a child type resolves to the same
		// relationships.
		l1 = container.getElementsByTagName("ChildObject");
		if(l1 != null)
		{
			Element e1;
			for(int i = l1.getLength() - 1; i >= 0; i--)
			{
				e1 = (Element)l1.item(i);
				objectName = e1.getAttribute("Name");
				relatedObjects.put(objectName, relatedObjectInfo);
				relationshipTypeByObjectAndAttribute.put(objectName, relationshipTypeByAttribute);
			}
		}
		
		// A new table is built for reference objects. Each Name maps to {Attribute, List}, and
		// getReferenceObjectInfo returns that pair.
		relatedObjectInfo = new Hashtable();
		l1 = container.getElementsByTagName("ReferenceObject");
		if(l1 != null)
		{
			Element e1;
			for(int i = l1.getLength() - 1; i >= 0; i--)
			{
				e1 = (Element)l1.item(i);
				objectName = e1.getAttribute("Name");
				attribute = e1.getAttribute("Attribute");
				relationshipType = e1.getAttribute("List");

				relatedObjectInfo.put(objectName, new String[]{attribute, relationshipType});
			}
		}

		referenceObjects.put(container.getAttribute("ObjectName"), relatedObjectInfo);

	}
		
	/**
	 * The result has row 0 holding each element's Modeler and row 1 its Name, so the rows are
	 * parallel. A null node list gives a String[0][0].
	 */
	private static String[][] loadRelatedObjectInfo(NodeList objectList)
	{
		String[][] array = new String[0][0];

		if(objectList != null)
		{
			int len = objectList.getLength();
			array = new String[2][len];

			Element e;
			for(int i = 0; i < len; i++)
			{
				e = (Element)objectList.item(i);
				array[0][i] = e.getAttribute("Modeler");
				array[1][i] = e.getAttribute("Name");
			}
		}

		return array;
	}
	
	/**
	 * Loads the XML tables on first use. A type with no entry falls back to the entry of its basic
	 * type. A null or empty type returns null.
	 */
	private static Hashtable getRelationships(String boType)
	{
		Hashtable relatedObjectInfo = null;

		if(boType != null &&
		   !boType.equals(""))
		{
			if(relatedObjects == null)
			{
				loadRelatedObjectInfo();
			}

			relatedObjectInfo = (Hashtable)relatedObjects.get(boType);
			if(relatedObjectInfo == null)
			{
				String realType = new ENOVTypesManager().getBasicType(boType);	
				relatedObjectInfo = (Hashtable)relatedObjects.get(realType);
			}
		}
	
		return relatedObjectInfo;
	}

	/**
	 * Returns [attribute, related objects] for one relationship of the type, or null when the type
	 * or relationship is unknown.
	 */
	private static Vector getRelationshipDetails(String boType, String relationshipType)
	{
		Vector details = null;
		Hashtable relationships = getRelationships(boType);
		
		if(relationships != null &&
		   relationshipType != null &&
		   !relationshipType.equals(""))
		{
			details = (Vector)relationships.get(relationshipType);
		}

		return details;
	}

	/**
	 * Returns {attribute, list} for a reference object of the type. Both the type and the
	 * attribute fall back to their basic types when not found directly. The result is null when
	 * nothing matches.
	 */
	public static String[] getReferenceObjectInfo(String boType, String attribute)
	{
		String[] info = null;
		
		if(referenceObjects == null)
		{
			loadRelatedObjectInfo();
		}

		if(referenceObjects != null &&
		   boType != null &&
		   !boType.equals(""))
		{
			Hashtable relationships = (Hashtable)referenceObjects.get(boType);
			if(relationships == null)
			{
				String realType = new ENOVTypesManager().getBasicType(boType);
				relationships = (Hashtable)referenceObjects.get(realType);
			}

			if(relationships != null &&
			   attribute != null &&
			   !attribute.equals(""))
			{
				info = (String[])relationships.get(attribute);
				if(info == null)
				{
					info = (String[])relationships.get(new ENOVTypesManager().getBasicType(attribute));
				}
			}
		}
	
		return info;
	}

	/**
	 * True when the XML resource defines at least one relationship for the type or its basic type.
	 */
	public static boolean supportSubobjectFilter(String boType)
	{
		boolean result = false;
		String[] relTypeList = getRelationshipTypes(boType);
		if(relTypeList != null &&
		   relTypeList.length > 0)
		{
			result = true;
		}

		return result;
	}
	
	/**
	 * Hashtable key order is unspecified, so callers must not depend on the order of the
	 * relationship types returned.
	 */
	public static String[] getRelationshipTypes(String boType)
	{
		String[] result = null;
		Hashtable relationships = getRelationships(boType);
		if(relationships != null)
		{
			Vector vec = new Vector();
			Enumeration enum1 = relationships.keys();
			while(enum1.hasMoreElements())
			{
				vec.addElement(enum1.nextElement());
			}

			result = new String[vec.size()];
			vec.copyInto(result);
		}
		
		return result;
	}

	/**
	 * Returns "" when the type has no table or the attribute is blank. When the table exists but
	 * lacks the attribute, Hashtable.get gives null, so the result can be null.
	 */
	public static String getRelationshipType(String boType, String attribute)
	{
		String relationshipType = "";

		if(relationshipTypeByObjectAndAttribute == null)
		{
			loadRelatedObjectInfo();
		}

		Hashtable relationshipTypeByAttribute = (Hashtable)relationshipTypeByObjectAndAttribute.get(boType);
		if(relationshipTypeByAttribute == null)
		{
			String realType = new ENOVTypesManager().getBasicType(boType);	
			relationshipTypeByAttribute = (Hashtable)relationshipTypeByObjectAndAttribute.get(realType);
		}

		if(relationshipTypeByAttribute != null &&
		   attribute != null &&
		   !attribute.equals(""))
		{
			relationshipType = (String)relationshipTypeByAttribute.get(attribute);
		}
 
		return relationshipType;
	}
	
	/**
	 * Returns "" unless the relationship details have the expected two-entry shape.
	 */
	public static String getRelationshipAttribute(String boType, String relationshipType)
	{
		String attribute = "";
		Vector details = getRelationshipDetails(boType, relationshipType);
		if(details != null &&
		   details.size() == 2)
		{
			attribute = (String)details.elementAt(0);
		}

		return attribute;
	}

	/**
	 * Returns the parallel modeler and name rows for the relationship, or null when the
	 * relationship is unknown.
	 */
	public static String[][] getRelatedObjects(String boType, String relationshipType)
	{
		String[][] relatedObjects = null;
		Vector details = getRelationshipDetails(boType, relationshipType);
		if(details != null &&
		   details.size() == 2)
		{
			relatedObjects = (String[][])details.elementAt(1);
		}

		return relatedObjects;
	}

	/**
	 * The server's integer result 0 means true. Any other value, a failed execute, or an exception
	 * leaves the value non-zero, and false is cached for that type permanently.
	 */
	public static boolean isBO(String boType)
	{
		if(isBO == null)
		{
			isBO = new Hashtable();
		}

		Boolean isBo = (Boolean)isBO.get(boType);
		if(isBo == null)
		{
			int isResp = -1;
			ENOVIAppCommand aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_isBO");

			try
			{
				aCommand.setParameter("objectType", boType);
				if(aCommand.execute())
				{
					isResp = aCommand.getIntResult("result");
				}
			}
            catch (Exception e)
			{
				e.printStackTrace();
			}

			isBo = new Boolean(isResp == 0);
			isBO.put(boType, isBo);
		}
		
		return isBo.booleanValue();
	}

	/**
	 * Splits AttributeIDL entries into five parallel arrays: object indexes, names, labels, VPM
	 * types (as short) and formats. Index i describes the same attribute in every array. Null or
	 * empty input gives an empty Vector, not a five-entry one.
	 */
	private static Vector getAttributeLists(Vector aAttributeVector)
	{
		String[] a_Objectindexes = null;
		String[] a_attributes = null;
		String[] a_attributes_labels = null;
		String[] a_formats = null;
		short[] a_types = null;

		Vector vec = null;
		if(aAttributeVector != null)
		{
			int size = aAttributeVector.size();
			a_Objectindexes = new String[size];
			a_attributes = new String[size];
			a_attributes_labels = new String[size];
			a_types = new short[size];
			a_formats = new String[size];
		
			AttributeIDL attribute;
			for(int i=0; i<size; i++)
			{
				attribute = (AttributeIDL)aAttributeVector.elementAt(i);
				a_Objectindexes[i] = attribute.objectindex;
				a_attributes[i] = attribute.attributename;
				a_attributes_labels[i] = attribute.alias;
				a_types[i] = attribute.vpmtype;
				a_formats[i] = attribute.format;
			}
			
			if(size > 0)
			{
				vec = new Vector(5);
				vec.addElement(a_Objectindexes);
				vec.addElement(a_attributes);
				vec.addElement(a_attributes_labels);
				vec.addElement(a_types);
				vec.addElement(a_formats);
			}
		}

		if(vec == null)
		{
			vec = new Vector(0);
		}

		return vec;
    }

	/**
	 * Finds the query object used to read attribute lists for the type under the given modeler
	 * name, and caches only a successful lookup under "user.boType".
	 */
	private static CompoundQueryObject getCompoundQueryObject(String user, String boType)
	{
		pubSubTrace.println("VPMPubSubModel::getCompoundQueryObject("+ user+", " + boType +")");
		
		CompoundQueryObject result = null;
		String key = user + "." + boType;
		pubSubTrace.println("\tkey: " + key);
		result = (CompoundQueryObject)CQOCache.get(key);
		if(result != null)
		{
			return result;
		}

		VPMNLSQueryObjectsFactory aQueryObjectsFactory = new VPMNLSQueryObjectsFactory();
		VPMNLSQueryObjectsModel aQueryObjectsModel = aQueryObjectsFactory.getQueryObjectsModel();
		
		String realType = new ENOVTypesManager().getBasicType(boType);
		pubSubTrace.println("\tBasic type for " + boType + " ===> " + realType);
		// A document-file basic type is looked up under the document revision type instead.
		if(realType.equals("ENOVIA_VPMDocFile"))
		{
			realType = "ENOVIA_VPMDocumentRevision";
		}
		CompoundQueryObject[] aSingleObjectTable = aQueryObjectsModel.getSingleObject(realType);
		pubSubTrace.println("\n===CQOs for " + realType);
		
        if (aSingleObjectTable != null)
		{
			for(int i=0; i<aSingleObjectTable.length; i++)
			{
        		pubSubTrace.println(i+"-th CQO:\n" + aSingleObjectTable[i].toString());
				// The first query object whose modeler equals the user is taken.
				if(user.equals(aSingleObjectTable[i].NameOfModeler))
				{
					result = aSingleObjectTable[i];
					// For the action basic type, scanning continues until simpleObjects[0] equals
					// the requested type. If no exact match exists, the last matching modeler
					// entry is kept.
					if(aSingleObjectTable != null && realType.equals("ENOVIA_AFLAction"))
					{
						// for actions, stop only on the exact action type
						if(boType.equals(aSingleObjectTable[i].simpleObjects[0]))
						{
							break;
						}
					}
					else
					{
						break;
					}
				}
			}
		}

		// A failed lookup is not cached, so it is tried again on the next call.
		if(result != null)
		{
			CQOCache.put(key, result);
		}
		
		return result;
	}

	/**
	 * Asks the server for the qualified names of sensitive attributes. It returns null for blank
	 * arguments or on failure; an absent result list is only printed and also gives null.
	 */
	private static Vector getSensitiveAttributes(String user, String objectType)
	{
		pubSubTrace.println("VPMPubSubModel::getSensitiveAttributes("+ user+", " + objectType +")");
		
		if(objectType == null ||
		   objectType.trim().length() == 0 ||
		   user == null ||
		   user.trim().length() == 0)
       	{ 
			return null;
       	}
		
		boolean success=false;
		ENOVIAppCommand aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getSensitiveAttributes");
		
		try
		{
			aCommand.setParameter("Param0", user);
			aCommand.setParameter("Param1", objectType);
		}
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return null;
		}
	  
		try
		{
			success = aCommand.execute();
		}
		catch (Exception e)
		{
			System.out.println("******command EPS_getSensitiveAttributes execute() failed******");
			e.printStackTrace();
		}

		if(!success)
		{
			System.out.println("******EPS_getSensitiveAttributes: error at server******");
			return null;
		}

		CATStringList list = null;
		try
		{
			list = (CATStringList)aCommand.getStringListResult("sensitiveAttributes");
		}
		catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
		{
			e.printStackTrace();
		}
		
		if(list == null)
		{
			return null;
		}

		Vector vec = new Vector(list.size());
		// The server list is read from index 1 through size().
		for(int j = 1; j <= list.size(); j++)
		{
			vec.addElement(list.get(j));
		}

		return vec;					
	}

	/**
	 * Caches per "user.boType". A failed or empty answer is cached as an empty Vector, so the
	 * server is asked only once per key.
	 */
	private static Vector getAllSensitiveAttributes(String user, String boType)
	{
		pubSubTrace.println("VPMPubSubModel::getAllSensitiveAttributes("+ user+", " + boType +")");
		Vector result = null;

		if(boType == null ||
		   boType.trim().length() == 0 ||
		   user == null ||
		   user.trim().length() == 0)
		{ 
			return result;
		}
		
		String key = user + "." + boType;
		pubSubTrace.println("\tkey: " + key);
		if(sensitiveAttrCache == null)
		{
			sensitiveAttrCache = new Hashtable();
		}
			
		Vector atts = (Vector)sensitiveAttrCache.get(key);
		if(atts != null)
		{
			return atts;
		}
		
		atts = getSensitiveAttributes(user, boType);
		if(atts == null)
		{
			atts = new Vector(0);
		}

		pubSubTrace.println("\tsaves " + key+ " to cache");
		sensitiveAttrCache.put(key, atts);

		return atts;
	}

	
	/**
	 * Returns the attributes of a type that can be read through its query object, cached per user,
	 * type and flag. When sensitive is false, only the supported VPM types are kept; when it is
	 * true, only attributes the server marks as sensitive are kept. Any miss, including a missing
	 * query object, caches and returns an empty Vector.
	 */
	private static Vector getListOfAttributes(String user, String theType, boolean sensitive)
	{
		pubSubTrace.println("VPMPubSubModel::getListOfAttributes("+ user+", " + theType +", " + sensitive + ")");
    	Vector result = new Vector(0);
    	
		if(theType == null ||
		   theType.trim().length() == 0 ||
		   user == null ||
		   user.trim().length() == 0)
		{ 
			return result;
		}
		// The key includes the flag, because the two modes return different subsets for the same
		// type.
		String key = user + "." + theType + "." + String.valueOf(sensitive);
		pubSubTrace.println("\tkey: " + key);
		if(AttributesCache == null)
		{
			AttributesCache = new Hashtable(30);
		}
			
		Vector attributeVector = (Vector)AttributesCache.get(key);
		if(attributeVector != null)
		{
			return attributeVector;
		}
		
		pubSubTrace.println("\tAsks server");
		
		Vector sensitiveList = null;
		ENOVTypesManager aTypesManager = null;
		if(sensitive)
		{
			// The sensitive list holds names qualified by basic type, and the types manager
			// converts each attribute's entity to its basic type for comparison.
			sensitiveList = getAllSensitiveAttributes(user, theType);
			if(sensitiveList == null)
			{
				sensitiveList = new Vector(0);
			}

			aTypesManager = new ENOVTypesManager();			
		}
				
		CompoundQueryObject aQueryObjectToBeFiltered = getCompoundQueryObject(user, theType);
        if (aQueryObjectToBeFiltered != null)
        {
    		pubSubTrace.println("\n\n===CQO found for " + theType);
    		pubSubTrace.println(aQueryObjectToBeFiltered.toString());

			// Attributes come from the attribute filter model for read access on the query object.
			DescriptionIDL[] attributeArray = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(aQueryObjectToBeFiltered, "read");
			
			if(attributeArray != null)
			{
				attributeVector = new Vector();
				AttributeIDL anAttribute;
				
				for(int i=0; i<attributeArray.length; i++)
				{
					pubSubTrace.println("VPMPubSubModel::getListOfAttributes found from server attribute list "+ i);
					for(int j=0; j<attributeArray[i].description.length; j++)
					{
						pubSubTrace.println("===VPMPubSubModel::getListOfAttributes found from server attribute ["+i+", "+j+"]");
						anAttribute = attributeArray[i].description[j];
						pubSubTrace.println("\tEntity: " + anAttribute.objectindex);
						pubSubTrace.println("\tAttribute: " + anAttribute.attributename);
						pubSubTrace.println("\tAlias: " + anAttribute.alias);
						pubSubTrace.println("\tVPM type: " + anAttribute.vpmtype);
						
						// Use the type of the BO if it's a simple object
						if(aQueryObjectToBeFiltered.simpleObjects.length == 1)
						{
							// A query object with exactly one simple object has its attributes
							// tagged with the requested type, replacing the entity the model
							// reported.
							pubSubTrace.println("\tForce to use real type for simple object");
							anAttribute.objectindex = theType;
							pubSubTrace.println("\tReal entity: " + anAttribute.objectindex);
						}
						
						if(!sensitive)
						{
							// Types 1, 4, 5, 8 and every value from 10 up are kept. For example,
							// an attribute of type 12 is listed and one of type 3 is dropped.
							if(anAttribute.vpmtype >= 10 || 
							   anAttribute.vpmtype == 4 ||
							   anAttribute.vpmtype == 8 ||
							   anAttribute.vpmtype == 5 ||
							   anAttribute.vpmtype == 1)
							{
								pubSubTrace.println("===VPMPubSubModel::getListOfAttributes returns this attribute");
								attributeVector.addElement(anAttribute);
							}
							else
							{
								pubSubTrace.println("\tVPM type " + anAttribute.vpmtype + " is not supported right now.");
							}
						} 
						else
						{
							pubSubTrace.println("===VPMPubSubModel::getListOfAttributes returns only sensible attributes");						
							// The qualified name is the entity's basic type, a dot, then the
							// attribute name. For example, entity basic type "Part" with attribute
							// "Owner" is checked as "Part.Owner".
							String theObjectindex = anAttribute.objectindex;
							String realObjectindex = aTypesManager.getBasicType(theObjectindex);
							pubSubTrace.println("\t" + theObjectindex + " has basic type: " + realObjectindex);
							String qualifiedAttributeName = realObjectindex + "." + anAttribute.attributename;
							
							if(sensitiveList.contains(qualifiedAttributeName))
							{
								pubSubTrace.println("\tA sensitive attribute: " + qualifiedAttributeName);
								attributeVector.addElement(anAttribute);
							}
							else
							{
								pubSubTrace.println("\tNot a sensitive attribute: " + qualifiedAttributeName);
							}
						}
					}
				}
			}
        }
		
		// Without a query object or attribute array, the empty Vector created at the start is
		// cached and returned.
		if(attributeVector == null)
		{
			attributeVector = result;
		}
		
		pubSubTrace.println("\tsaves " + key+ " to cache");
		AttributesCache.put(key,  attributeVector);
		
		return attributeVector;
    }

	public void commitSub(Vector v)
	{
		// Commits the instance-subscription rows; they must be the full rows in allSub order.
		commitSubscription(v, 1);
	}  

	public void commitObjSub(Vector v)
	{
		// Commits the object-type rows; they must be the full rows in allObjSub order.
		commitSubscription(v, 2);
	}  
	

	/**
	 * Commit raised events
	 *
	 *
	 * @param v
	 */
	public void commitPub(Vector v)
	{
		// v must be the raised-event rows in allPub order, because row i acts on allPub[i]. The To
		// Do cell (index 3) picks one of five actions. Rows with any other value are left alone.
		Vector vecR = new Vector(); // remove
		Vector vecU = new Vector(); // unsubscribe

		for(int i = 0; i < v.size(); i++)
		{
			Vector v1 = (Vector)v.elementAt(i);
			String svrObjIdStr;
			// The To Do cell may be a String or a Vector whose first element is the String.
			Object svrObjId = v1.elementAt(3);
			if(svrObjId instanceof Vector)
			{
				svrObjIdStr = (String)((Vector)svrObjId).elementAt(0);
			}
			else
			{
				svrObjIdStr = (String)v1.elementAt(3);
			}

			if(svrObjIdStr.equals(PubSubConstant.NLS_STR_REMOVE))
			{
				vecR.addElement(allPub[i]);
			}
			else if(svrObjIdStr.equals(PubSubConstant.NLS_STR_UNSUBSCRIBE_INSTANCE))
			{
				// Each unsubscribe variant sets the subscription type sent to the server: 0 for
				// the instance, 1 for the type, 3 for both.
				allPub[i].subscriptionType = 0;
				vecU.addElement(allPub[i]);
			}
			else if(svrObjIdStr.equals(PubSubConstant.NLS_STR_UNSUBSCRIBE_TYPE))
			{
				allPub[i].subscriptionType = 1;
				vecU.addElement(allPub[i]);
			}
			else if(svrObjIdStr.equals(PubSubConstant.NLS_STR_UNSUBSCRIBE_INSTANCE_TYPE))
			{
				allPub[i].subscriptionType = 3;
				vecU.addElement(allPub[i]);
			}
			else if(svrObjIdStr.equals(PubSubConstant.NLS_STR_UNSUBSCRIBE_PROFILE))
			{
				// A profile subscription is ended by making the current user inactive in that
				// profile. This is sent immediately for each row, unlike the batched unsubscribe
				// and remove calls below.
				pubSubTrace.println("VPMPubSubModel:::commitPub unsubscribes a profile subscription");
				String profile = allPub[i].subscriber;
				int subscriberType = allPub[i].subscriberType;
				pubSubTrace.println("\tsubscriberType: " + subscriberType);
				pubSubTrace.println("\tprofileName: " + profile);
				Subscriber[] subscribers = new Subscriber[]{new Subscriber(userId, 0, 0)};
				
				pubSubTrace.println("\tCalling VPMPubSubModel::setActiveState");
				setActiveState(profile, subscribers);
			}
		}

		// Unsubscriptions are sent before removals, each as one batch for the current user. The
		// results are not checked.
		if(vecU.size() > 0)
		{
			SubscriptionDetails[] sub_det1 = new SubscriptionDetails[vecU.size()];
			vecU.copyInto(sub_det1);
			unsubscribe(new String[]{userId}, sub_det1);
		}

		if(vecR.size() > 0)
		{
			SubscriptionDetails[] sub_det1 = new SubscriptionDetails[vecR.size()];
			vecR.copyInto(sub_det1);
			remove(new String[]{userId}, sub_det1);
		}
	}
  
  	public void setUserId(String userLogin)
  	{
    	// The login is stored uppercase and must be non-null. This value is the user sent with
    	// every subscription, event and profile call.
    	userId = userLogin.toUpperCase();
    	pubSubTrace.println("VPMPubSubModel::setUserId; userID = "+userId, 1);
  	}
  
  	public String getUserId()
  	{
    	return userId;
  	}
  
  	/**
  	 * Reloads every table for the current user. Subscriptions must come before getEventFilterList,
  	 * because that method merges the event lists these steps fill.
  	 */
  	public void refreshData()
  	{
    	SubscriptionDetails[] temp = getAllSubscriptions(userId);
    	
    	if(temp != null)
		{
			pubSubTrace.println("VPMPubSubModel::refreshData(), getAllSubscriptions received " + temp.length +" subscriptions");
			Vector subOnType = new Vector(temp.length);
			Vector subOnInstance = new Vector(temp.length);
			for(int i=0; i<temp.length; i++)
			{
				// Type 1 records go to the type table and type 0 records to the instance table.
				// Records of any other type are traced but shown in neither.
				if(temp[i].subscriptionType == 1)
				{
					pubSubTrace.println("\n***Subscription on type");
					subOnType.addElement(temp[i]);
				}
				else if(temp[i].subscriptionType == 0)
				{
					pubSubTrace.println("\n***Subscription on instance");
					subOnInstance.addElement(temp[i]);
				}
				pubSubTrace.println(temp[i].toString());
			}
	  
			allSub = new SubscriptionDetails[subOnInstance.size()];
			subOnInstance.copyInto(allSub);
			allObjSub = new SubscriptionDetails[subOnType.size()];
			subOnType.copyInto(allObjSub);

			// Both subscription tables are rebuilt only when the server answered. On failure the
			// previous rows stay.
			getAllSubscriptions(1);
			getAllSubscriptions(2);
    	}
		
		getPublishedEvents();

		getProfileDetails();

		// Runs after subscriptions and published events so that all three event lists are current.
		getEventFilterList(); 
    
		pubSubTrace.println("VPMPubSubModel::refreshData() calling getActiveProfilesByPerson("+userId+")");
		// After this, activeProfiles is never null, which isUsersOwnProfile depends on.
		activeProfiles = getActiveProfilesByPerson(userId);	 
		if(activeProfiles == null)
		{
			activeProfiles = new Vector(0);
		}
	}
  
  	public Vector getActiveProfiles()
  	{
    	return activeProfiles;
  	}
  
  	private void getEventFilterList()
  	{
		pubSubTrace.println("VPMPubSubModel.getEventFilterList");
		// Published events come first, then instance events, then type events, with each label
		// added once. An empty result gets a single "" entry so the list is never empty.
		Vector eventFilterList = new Vector();
		for(int i=0; i<eventsPublished.size(); i++)
		{
			pubSubTrace.println("\tevent published: " + (String)eventsPublished.elementAt(i));
			eventFilterList.addElement(eventsPublished.elementAt(i));
		}
		
		for(int i=0; i<eventsSubscribedOnInstance.size(); i++)
		{
			pubSubTrace.println("\tevent subscribed on instance: " + (String)eventsSubscribedOnInstance.elementAt(i));
			if(!eventFilterList.contains(eventsSubscribedOnInstance.elementAt(i)))
			{
				eventFilterList.addElement(eventsSubscribedOnInstance.elementAt(i));
			}
		}

		for(int i=0; i<eventsSubscribedOnType.size(); i++)
		{
			pubSubTrace.println("\tevent subscribed on type: " + (String)eventsSubscribedOnType.elementAt(i));
			if(!eventFilterList.contains(eventsSubscribedOnType.elementAt(i)))
			{
				eventFilterList.addElement(eventsSubscribedOnType.elementAt(i));
			}
		}
		
		if(eventFilterList.size() < 1)
    	{
			eventFilterList.addElement("");
    	}
			
		setRaisableEvents(eventFilterList);
  	}
  
	// QUERY METHODS
  
	public void performSubQuery(Vector queryValues)
	{
		// Each query filters the full rows from the last refresh, not the previous query's result,
		// so clearing a query restores every row.
		qrySubVector = performQuery(queryValues, allSubVector);
		setSubData(qrySubVector);
	}
	
	public void performObjSubQuery(Vector queryValues)
	{
		qryObjSubVector = performQuery(queryValues, allObjSubVector);
		setObjSubData(qryObjSubVector);
	}
	
	public void performProfileQuery(Vector queryValues)
	{
		qryProfileVector = performQuery(queryValues, allProfileVector);
		setProfileData(qryProfileVector);
	}
  
	public void performSubscriberQuery(Vector queryValues)
	{
		qrySubscriberVector = performQuery(queryValues, allSubscriberVector);
		setSubscriberData(qrySubscriberVector);
	}
  
	public void setSubscriberVector(Vector theSubscriberVector)
	{
		// Replaces the rows that subscriber queries search, without notifying listeners.
		allSubscriberVector = theSubscriberVector;
	}
	
	public void performPubQuery(Vector queryValues)
	{
		// TRUE in the old-value slot tells listeners these rows are a query result.
		qryPubVector = performQuery(queryValues, allPubVector);
		setPubData(qryPubVector, Boolean.TRUE);
	}

	/**
	 * A row is kept when every column with a non-null query value matches. Null rows are skipped.
	 * Each row must have at least as many columns as queryVector.
	 */
	private Vector performQuery(Vector queryVector, Vector searchVector)
	{
		Vector v = new Vector();
		boolean selectEntry = true;
		Vector v1;
		
		for (int i = 0; i < searchVector.size(); i++)
		{
			selectEntry = true;
			v1 = (Vector) searchVector.elementAt(i);
			
			if(v1 == null)	continue;
			
			for(int j = 0; j < queryVector.size(); j++)
			{
				// A null cell or a null query value does not restrict the row.
				if(v1.elementAt(j) == null || queryVector.elementAt(j) == null) continue;
				
				String tempStr1 = v1.elementAt(j).toString();
				String tempStr2 = queryVector.elementAt(j).toString();
				// Boolean cells are compared as the TRUE or FALSE label the user sees, not as
				// "true" or "false".
				if(v1.elementAt(j) instanceof Boolean)
				{
					if(((Boolean)v1.elementAt(j)).booleanValue())
					{
						tempStr1 = PubSubConstant.NLS_STR_TRUE;
					}
					else
					{
						tempStr1 = PubSubConstant.NLS_STR_FALSE;
					}
				}
				
				if(!continueSearch(tempStr1,tempStr2))
				{
					selectEntry = false;
					break;
				}
			}
			
			if(selectEntry)	v.addElement(v1);
		}
		return v;
	}
  
	/**
	 * An empty or "*" query matches everything. Otherwise the query's asterisks choose the kind of
	 * match. For example, "*ump*" finds "Pump_01" by containment, "Pu*" by prefix, "*01" by
	 * suffix, and "Pump_01" by equality. Matching is case-sensitive.
	 */
	private boolean continueSearch(String st1,String st2)
	{
	  if(st2 == null || st1 == null) return true;
	  if(st2.equals("") || st2.equals("*")) return true;
	  
	  String operator = getOperator(st2);
	  
	  String operand = getOperand(st2,operator);
	  boolean found = false;
	  if(operator.equals("EQUAL")) {
	    if(st1.equals(operand)) found = true;
	  }
	  else if(operator.equals("LIKE")) {
	    if(st1.indexOf(operand) != -1) found = true;
	  }
	  else if(operator.equals("END_WITH")) {
	    if(st1.endsWith(operand)) found = true;
	  }
	  else if(operator.equals("START_WITH")) {
	    if(st1.startsWith(operand)) found = true;
	  }
	  
	  return found;
	}
  
	private String getOperator(String st)
	{
	  	// Checking both ends first means "*a*" is a containment test rather than a suffix or
	  	// prefix test. "**" becomes containment of "", which matches every value.
	  	if(st.endsWith("*") && st.startsWith("*")) return "LIKE";
	  	if(st.startsWith("*")) return "END_WITH";
	  	if(st.endsWith("*")) return "START_WITH";
	 
	  	return "EQUAL";
	}


	private String getOperand(String st, String op)
	{
		// Removes the asterisks that the operator implies. For example, "*ump*" gives "ump", "*01"
		// gives "01", and "Pu*" gives "Pu".
		String operand = new String(st);
	  	if(op.equals("EQUAL")) operand = new String(st);
	  	else if(op.equals("LIKE"))	 operand = new String(st.substring(1,st.length()-1));
	  	else if(op.equals("END_WITH")) operand = st.substring(1);
	  	else if(op.equals("START_WITH")) operand = new String(st.substring(0,st.length()-1));
	  
	  	return operand;
	}

	/**
	 * Sorts a Vector of Strings in place between left and right inclusive: ascending when order is
	 * true, descending when false. The first element of the range is the pivot. Every element in
	 * the range must be a String.
	 */
	public static void quickSort(Vector v, int left, int right, boolean order)
	{
		pubSubTrace.println("VPMPubSubModel.quickSort");
		int a=left, z=right;

		if (right > left)
		{
			String mid = (String) v.elementAt(left);
			while(a<=z)
			{
				if(order)
				{
					while ((a<right) && ((((String)(v.elementAt(a))).compareTo(mid))<0)) a++;
					while ((z>left) && ((((String)(v.elementAt(z))).compareTo(mid))>0)) z--;
				}
				else
				{
					while ((a<right) && ((((String)v.elementAt(a)).compareTo(mid))>0)) a++;
					while ((z>left) && ((((String)v.elementAt(z)).compareTo(mid))<0)) z--;
				}

				if (a<=z)
				{
					// The pointers cross after a swap, so the two recursive calls cover left..z
					// and a..right.
					swap(v, a++, z--);
				}
			}
			if (left<z) quickSort(v, left, z, order);
			if (a<right) quickSort(v, a, right, order);
		}
	}
 
	public static void swap(Vector v, int n1, int n2)
	{
		pubSubTrace.println("VPMPubSubModel.swap");
		// Exchanges two positions using insert and remove. Inserting at n1 shifts the old value to
		// n1 + 1, which is then removed; the same steps place hold at n2. Equal indexes leave the
		// Vector unchanged.
		String hold = (String) v.elementAt(n1);
	    
		v.insertElementAt((String) v.elementAt(n2), n1);
		v.removeElementAt(n1 + 1);
	    
		v.insertElementAt(hold, n2);
		v.removeElementAt(n2 + 1);
	}

	private void connectToServer()
	{
		pubSubTrace.println("~~~~~~~~~~~~VPMPubSub : Trying to connect");  

		// If launching returns null, the instance stays unconnected and later server commands
		// depend on a connection made elsewhere.
		markerServer = launchVPMServer();
		if(markerServer==null)
		{
			pubSubTrace.println("~~~~~~~~~~~~VPMPubSub : Null markerserver");
			return;
		}
		
		if(connectServer(markerServer, 100))
		{
			pubSubTrace.println("~~~~~~~~~~~~VPMPubSub : Connection established !", 1);
		}
	}
    
    private static void getSubscribableObjectsInfo()
    {
    	// Builds the status, shell and environment caches from the subscribable objects on the
    	// server, once per JVM. Each object's data is stored under its own name and under every
    	// real type derived from its basic type in each environment, and the environment cache
    	// gets the types and aliases to display.
    	pubSubTrace.println("VPMPubSubModel.getSubscribableObjectsInfo");
		if(subscribableObjectsRetrieved)
		{
			pubSubTrace.println("******Already cached locally");
			return;
    	}

    	pubSubTrace.println("******Ask server");
      
		SubscribableObject[] subObjects = getSubscribableObjects();
      
		// An empty or failed answer leaves the caches empty. An empty answer still counts as
		// retrieved, because getSubscribableObjects has already set the flag.
		if(subObjects == null ||
		   subObjects.length == 0) return;
      
		Vector boTypes = new Vector();
      
		ENOVTypesManager boTypesManager = new ENOVTypesManager();
		  
		for(int i=0; i<subObjects.length; i++)
		{    	
		  	pubSubTrace.println(subObjects[i].toString());
		  	String theName = subObjects[i].name;
		  	boTypes.addElement(theName);

		  	String theType = subObjects[i].type;
		  	ShellCommand[] theShellCommands = subObjects[i].shellCommands;

		  	String[] theStatuses = subObjects[i].statuses;
		  	// Statuses are stored as pairs: the status, then its lifecycle label, or the status
		  	// itself when the resource has no label. For example, statuses [A, B] give [A, labelA,
		  	// B, labelB].
		  	String[] theStatusesForCache = new String[theStatuses.length * 2];
		  	for(int j=0; j<theStatuses.length; j++)
		  	{
		  		String aStatus = theStatuses[j];
		  		theStatusesForCache[2*j] = aStatus;

				String enoviaLabel = aStatus;
				// The label key is "Status." followed by the status with special characters
				// removed by VPMNLSUtils.
				String enoviaLabelKey = "Status." + VPMNLSUtils.removeSpecialChars(aStatus);
				try
				{
					enoviaLabel = EnoviaLanguage.LifecycleRB.getString(enoviaLabelKey);
				}
				catch(Exception e)
				{
					pubSubTrace.println("Lifecycle properties file does not contain entry: " + enoviaLabelKey);
				}
		  		theStatusesForCache[2*j+1] = enoviaLabel;
		  	}    	  

		  	pubSubTrace.println("\tSaving statuses and shells for " + theName);
		  	subscribableObjectStatusCache.put(theName, theStatusesForCache);
		  	subscribableObjectShellCache.put(theName, theShellCommands);


		  	// Find real type of theName and collect real types and aliases for display purposes
		  	String realType = boTypesManager.getBasicType(theName);
		  	pubSubTrace.println("\tBasic type for " + theName + " ===> " + realType);
		  	String[] environments = boTypesManager.getListOfEnvironmentsFromBasicType(realType);
		  	
			if(environments == null)
			{
				pubSubTrace.println("No need to find or found no environments for " + realType);
			}		
			else
			{
				String[] realTypes, aliases;			
				for(int j=0; j<environments.length; j++)
				{
					// Entries for the "APLISM" environment are skipped.
					if(environments[j].equals("APLISM"))
					{
						continue;
					}
				 		
 					pubSubTrace.println("\n\treal type for (env, BOType, basicType) = (" + environments[j] +", " + theName + ", " + realType + ")");
 					realTypes = boTypesManager.getListOfRealTypesFromBasicTypeAndEnvironment(environments[j], realType);
 					aliases = boTypesManager.getListOfRealTypesAliasesFromBasicTypeAndEnvironment(environments[j], realType);
					if(realTypes != null)
					{
						// For these two names every real type gets the same statuses and shells,
						// but the environment lists only the name itself, so only one entry is
						// shown for them.
						if(theName.equals("VPMBOProductInstance") ||
						   theName.equals("VPMBOPartInstance"))
						{
							pubSubTrace.println("\tSpecial case for: " + theName);
							for(int k=0; k<realTypes.length; k++)
							{
								if(!boTypes.contains(realTypes[k]))
								{
									pubSubTrace.println("\tSaving statuses and shells for " + realTypes[k]);
									subscribableObjectStatusCache.put(realTypes[k], theStatusesForCache);
  									subscribableObjectShellCache.put(realTypes[k], theShellCommands);
								}
							}
							
							realTypes = new String[]{theName};
							aliases = new String[]{theName};
						}
					
						// The aliases pass through VPMNLSUtils.translateAlias before they are
						// stored for display.
						VPMNLSUtils.translateAlias(aliases);
						
						Vector existingTypes = null;
						Vector existingTypeAliases = null;
						// An environment already seen reuses its Vectors, so types from several
						// subscribable objects accumulate under one environment.
						Vector entry = (Vector)environmentCache.get(environments[j]);
						if(entry == null)
						{
							entry = new Vector(2);
							existingTypes = new Vector(realTypes.length);
							existingTypeAliases = new Vector(realTypes.length);
						} 
						else
						{
							existingTypes = (Vector)entry.elementAt(0);
							existingTypeAliases = (Vector)entry.elementAt(1);
						}
							
						for(int k=0; k<realTypes.length; k++)
						{
							pubSubTrace.println("\ttype : " + realTypes[k]);
							pubSubTrace.println("\talias: " + aliases[k]);
							// A real type is added to an environment once. Its caches are filled
							// only when it is not itself a subscribable BO name, whose own data
							// was stored above.
							if(!existingTypes.contains(realTypes[k]))
							{
								if(!boTypes.contains(realTypes[k]))
								{
									pubSubTrace.println("\tSaving statuses and shells for " + realTypes[k]);
									subscribableObjectStatusCache.put(realTypes[k], theStatusesForCache);
									subscribableObjectShellCache.put(realTypes[k], theShellCommands);
								}
								else
								{
									pubSubTrace.println("\tAlready saved as a 1st class BO type");
								}
								existingTypes.addElement(realTypes[k]);
								existingTypeAliases.addElement(aliases[k]);
							}
							else
							{
								pubSubTrace.println("\tAlready cached");
							}
						}
						// Readers use only elements 0 and 1. For an existing entry these are the
						// same Vectors updated in place above.
						entry.addElement(existingTypes);
						entry.addElement(existingTypeAliases);
						environmentCache.put(environments[j], entry);
	  					pubSubTrace.println("\tCached real types for environment " + environments[j] + ": " + existingTypes.toString());
	  					pubSubTrace.println("\tCached real type aliases for environment " + environments[j] + ": " + existingTypeAliases.toString());  					
					}			
				}	  	
			}
    	}
    }

	public static String getAliasOfEvent(String anEventIndex)
	{
		// Uses the default session for the lazy load.
		return getAliasOfEvent(anEventIndex, null);
	}
	public static String getAliasOfEvent(String anEventIndex, SessionToken aTokenForTest)
	{
    	// The event labels load on the first call. An unknown event name is returned unchanged.
    	if(eventCache.isEmpty())
    	{ 
    		getAllKnownEventNames(aTokenForTest); 
    	}

    	String theAlias = (String)eventCache.get(anEventIndex);
    	if(theAlias == null ) {
    		theAlias = anEventIndex;
    	}
    	return theAlias;
	}
	public static String[] getEnvironments()
	{
		pubSubTrace.println("VPMPubSubModel.getEnvironments");
		// The environments come from the cache filled by getSubscribableObjectsInfo, in Hashtable
		// key order. The result is empty until that method has run.
		Enumeration keys = environmentCache.keys();
		Vector envVec = new Vector();
		while(keys.hasMoreElements())
		{
			envVec.addElement((String)keys.nextElement());
		}
		String[] result = new String[envVec.size()];
		envVec.copyInto(result);
		return result;
	}
	public static String[] getTypesForEnvironment(String anEnvironment)
	{
		pubSubTrace.println("VPMPubSubModel.getTypesForEnvironment: " + anEnvironment);
		String[] result = new String[0];
		// Returns the real types of the environment, or an empty array when it is unknown.
		Vector entry = (Vector)environmentCache.get(anEnvironment);
		if(entry == null ||
		   entry.size() < 1)
		{
			return result;
		}
		else
		{
			Vector types = (Vector)entry.elementAt(0);
			if(types == null) return result;
			result = new String[types.size()];
			types.copyInto(result);
		}

		return result;
	}
	public static String[] getTypeAliasesForEnvironment(String anEnvironment)
	{
		pubSubTrace.println("VPMPubSubModel.getTypeAliasesForEnvironment: " + anEnvironment);
		String[] result = new String[0];
		Vector aliases = null;
		// Returns the aliases when the entry has a non-empty alias list, and falls back to the
		// type names otherwise. An unknown environment gives an empty array.
		Vector entry = (Vector)environmentCache.get(anEnvironment);
		if(entry == null ||
		   entry.size() < 1)
		{
			return result;
		}
		else
		{
			Vector v = (Vector)entry.elementAt(0);
			if(v == null) return result;
			if(entry.size() > 1)
			{
				aliases = (Vector)entry.elementAt(1);
			}

			if(aliases != null &&
			   aliases.size() != 0)
			{
				result = new String[aliases.size()];
				aliases.copyInto(result);
			}
			else
			{
				result = new String[v.size()];
				v.copyInto(result);
			}
		}

		return result;
	}
	public static String getAliasOfType(String anEnvironment, String aType)
	{
		pubSubTrace.println("VPMPubSubModel.getAliasOfType("+anEnvironment+", "+aType+")");
		// The alias is found by the type's position in the parallel lists. For example, types [T1,
		// T2] with aliases [X, Y] map T2 to Y. An unknown environment, an unknown type or a short
		// alias list returns the type unchanged.
		Vector entry = (Vector)environmentCache.get(anEnvironment);
		if(entry == null ||
		   entry.size() <= 1)
		{
			return aType;
		}
		else
		{
			Vector types = (Vector)entry.elementAt(0);
			Vector aliases = (Vector)entry.elementAt(1);
			if(types == null ||
			   aliases == null)
			{
				return aType;
			}
			else
			{
				int index = types.indexOf(aType);
				if(index < 0 ||
				   aliases.size() <= index)
				{
					return aType;
				}
				else
				{
					return (String)aliases.elementAt(index); 
				}
			}
		}
	}
	
	public static String[] translate(String[] sourceEnoviaKeys)
	{
		pubSubTrace.println("VPMPubSubModel.translate()");
		if(sourceEnoviaKeys == null) return null;
		String[] result = new String[sourceEnoviaKeys.length];
		for(int i=0; i<result.length; i++)
		{
			try
			{
				result[i] = EnoviaLanguage.ENOVLabelsCommonRB.getString(sourceEnoviaKeys[i]); 
			}
			catch(Exception e)
			{
				pubSubTrace.println("ENOVLabelsCommon properties file does not contain entry: " + sourceEnoviaKeys[i]);
				result[i] = sourceEnoviaKeys[i];
			}
		}

		return result;
	}
	public static Vector getActiveProfilesByPerson(String person)
	{
		// Returns the names of the profiles in which the person is active, or null on failure.
		// refreshData replaces a null with an empty Vector.
		ENOVIAppCommand aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getActiveProfilesByPerson");
		
		try
		{
			aCommand.setParameter("Param0", person);
		}
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return null;
		}
		
		boolean success=false;
	  
		try
      	{
			success = aCommand.execute();
		}
		catch (Exception e)
		{
			System.out.println("******command EPS_getActiveProfilesByPerson execute() failed******");
			e.printStackTrace();
		}
	  
		if(!success)
		{
			System.out.println("******EPS_getActiveProfilesByPerson: error at server******");
			return null;
		}

		CATStringList list = null;
		try
		{
			list = (CATStringList)aCommand.getStringListResult("activeProfiles");
		}
		catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
		{
			e.printStackTrace();
			return null;
		}
		
		if(list == null)
		{
			return null;
		}

		Vector vec = new Vector(list.size());
		// The server list is read from index 1 through size() into a Vector that starts at 0.
		for(int i = 1; i <= list.size(); i++)
		{
			vec.addElement(list.get(i));
		}
		
		dumpObjectSeq("Active profiles for " + person, vec);
		return vec;
	}
	
	/**
	 * Invokes a server method to get all profile names
	 * Create a command object and invoke its execute method
	 * @return the profile names, or null on error
	 */
	public static String[] getAllProfiles()
  	{
		ENOVIAppCommand aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getAllProfiles");
		boolean success=false;
	  
		try
		{
			success = aCommand.execute();
		}
		catch (Exception e)
		{
			System.out.println("******command EPS_getAllProfiles execute() failed******");
			e.printStackTrace();
		}
	  
		if(!success)
		{
			System.out.println("******EPS_getAllProfiles: error at server******");
			return null;
		}

		CATStringList list = null;
		try
		{
			list = (CATStringList)aCommand.getStringListResult("ProfileList");
		}
		catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
		{
			e.printStackTrace();
			return null;
		}
		
		if(list == null)
		{
			return null;
		}
		
		// The 1-based server list is copied into a 0-based array; a missing list gives null rather
		// than an empty array.
		String[] result = new String[list.size()];
		for(int i = 1; i <= list.size(); i++)
		{
			result[i-1] = (String)list.get(i);
		}

		return result;
  	}
  
	/**
	 * Returns the profile's subscribers, or null for a blank name or any failure. getSubscribers
	 * treats null as a profile with no subscribers.
	 */
	public static Subscriber[] getSubscriberInfo(String profileName)
  	{
		if(profileName == null ||
		   profileName.trim().length() == 0)
    	{ 
    		return null; 
    	}
		
		ENOVIAppCommand aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getSubscriberInfo");
      
		try
		{
			aCommand.setParameter("Param0", profileName);
		}
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return null;
		}
	    
		boolean success=false;
		try
      	{
			success = aCommand.execute();
		}
      	catch (Exception e)
      	{
      		System.out.println("******command EPS_getSubscriberInfo execute() failed******");
      		e.printStackTrace();
      	}
      
		if(!success)
      	{
			System.out.println("******EPS_getSubscriberInfo: error at server******");
			return null;
      	}

		SubscriberSeqStreamerLT streamed_result =  null;
		
		try
	  	{
			streamed_result = (SubscriberSeqStreamerLT) aCommand.getStreamableResult("result");
		}
	  	catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
	  	{
			e.printStackTrace();
			return null;
	  	}
      
		if(streamed_result == null)
    	{
			return null;
    	}
		else
    	{
			Subscriber[] subscribers = (Subscriber[])streamed_result.getObject();
			return subscribers;
    	}
  	}
    
  	public static boolean setActiveState(String profileName, Subscriber[] subscribers)
  	{
  		pubSubTrace.println("VPMPubSubModel::setActiveState");
  		pubSubTrace.println("\tProfile: " + profileName);
  		// The subscriber array must be non-null, because it is traced before any check. The call
  		// reports true only when the server's integer result equals SUCCESS.
  		for(int i=0; i<subscribers.length; i++)
  		{
  			pubSubTrace.println("\tSubscriber "+i+"\n" + subscribers[i]);
  		}
  		
  		if(profileName == null ||
  			profileName.trim().length() == 0)
  		{ 
  			return false; 
  		}
  		
  		ENOVIAppCommand aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_setActiveState");
  	    
  		try
  		{
  			SubscriberSeqStreamerLT subscriberSeq = new SubscriberSeqStreamerLT(subscribers);
  			
  			aCommand.setParameter("Param0", profileName);
  			aCommand.setParameter("Param1", subscriberSeq);
  		}
  		catch(com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
  		{
  			e.printStackTrace();
  			return false;
  		}
  	    
  		boolean success=false;
  		try
  		{
  			success = aCommand.execute();
  		}
  		catch(Exception e)
  		{
  			System.out.println("******command EPS_setActiveState execute() failed******");
  			e.printStackTrace();
  		}
  	  
  		if(!success)
  		{
  			System.out.println("******EPS_setActiveState: error at server******");
  			return false;
  		}

  	  	int result = 0;
  		try
  		{
  			result = aCommand.getIntResult("result");
  		}
  		catch(com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
  		{
  			e.printStackTrace();
  			return false;
  		}
  		
  		if(result == SUCCESS)
  		{
  			return true;
  		}
  		else
  		{
  			return false;
  		}

  	}
    
	public static boolean createUpdateProfile(String profileName, 
                                              SubscriptionDetails[] details, 
                                              Subscriber[] subscribers, 
                                              String createUpdateFlag)
  	{	
		if(profileName == null ||
		   profileName.trim().length() == 0)
    	{ 
			return false; 
    	}
		
		ENOVIAppCommand aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_createProfile");
      	    
		pubSubTrace.println("VPMPubSubModel::createUpdateProfile");
		pubSubTrace.println("   Profile: "+profileName);
		pubSubTrace.println("   createUpdateFlag: "+createUpdateFlag);
		
		pubSubTrace.println("   Subscribers:");
		for(int i=0; i<subscribers.length; i++) pubSubTrace.println(subscribers[i].toString());
		
		pubSubTrace.println("   Initial SubscriptionDetails:");
		for(int i=0; i<details.length; i++) pubSubTrace.println(details[i].toString());
		
		try
		{
			SubscriberSeqStreamerLT subscriberSeq = new SubscriberSeqStreamerLT(subscribers);
			SubscriptionDetailsSeqStreamerLT subDetList = new SubscriptionDetailsSeqStreamerLT(details);

			aCommand.setParameter("Param0", profileName);
			aCommand.setParameter("Param1", subscriberSeq);
			aCommand.setParameter("Param2", subDetList);
			aCommand.setParameter("Param3", createUpdateFlag);
		}
      	catch(com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
      	{
      		e.printStackTrace();
      		return false;
      	}
	    
      	boolean success=false;
      	try
      	{
      		success = aCommand.execute();
      	}
      	catch(Exception e)
      	{
      		System.out.println("******command EPS_createProfile execute() failed******");
      		e.printStackTrace();
      	}
      	
      	if(!success)
      	{
      		System.out.println("******EPS_createProfile: error at server******");
      		return false;
      	}

      	int result = 0;
      	try 
      	{
      		result = aCommand.getIntResult("result");
      	}
      	catch(com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
      	{
      		e.printStackTrace();
      		return false;
      	}
      	
      	if(result == SUCCESS)
      	{
      		return true;
      	}
      	else
      	{
      		return false;
      	}
  	}

  	public static Hashtable getProfileDetails(String profileName)
  	{
  		if(profileName == null ||
  		   profileName.trim().length() == 0)
  		{ 
  			return null; 
  		}

  		ENOVIAppCommand aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getProfileDetails");
  		Hashtable result = null;
  		
  		try
  		{
  			aCommand.setParameter("Param0", profileName);
  		}
  		catch(com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
  		{
  			e.printStackTrace();
  			return result;
  		}
  	    
  		boolean success=false;
  		try
  		{
  			success = aCommand.execute();
  		}
  		catch(Exception e)
  		{
  			System.out.println("******command EPS_getProfileDetails execute() failed******");
  			e.printStackTrace();
  		}
  	    
  		if(!success)
  		{
  			System.out.println("******EPS_getProfileDetails: error at server******");
  			return result;
  		}

  	  	try
  		{
  			SubscriberSeqStreamerLT subscriberInfo = (SubscriberSeqStreamerLT) aCommand.getStreamableResult("SubscriberInfo");
  			SubscriptionDetailsSeqStreamerLT subDetails = (com.lanvebex.enovstreamutils.SubscriptionDetailsSeqStreamerLT) aCommand.getStreamableResult("SubscriptionDetails");
  			int theResult = aCommand.getIntResult("result");
  	      
  			SubscriptionDetails[] sub_det1 = (SubscriptionDetails[]) subDetails.getObject();
  			dumpObjectSeq("VPMPubSubModel::getProfileDetails gets details from server for " + profileName, sub_det1);
  			Subscriber[] subscribersArray =(Subscriber[]) subscriberInfo.getObject();
  			dumpObjectSeq("VPMPubSubModel::getProfileDetails gets subscribers from server for " + profileName, subscribersArray);
  			result = new Hashtable();
  			result.put("ProfileName", profileName);
  			result.put("SubscriptionDetails", sub_det1);
  			result.put("Subscriber", subscribersArray);
  			result.put("Result", new Integer(theResult));
  		}
  		catch(Exception e)
  		{
  			e.printStackTrace();
  			return result;
  		}
  		return result;
  	}
  		
    public static boolean deleteProfile(String profileName)
    {
    	if(profileName == null ||
    	   profileName.trim().length() == 0) 
    	{ 
    		return false;
    	}

    	ENOVIAppCommand aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_deleteProfile");
      
      	try
      	{
      		aCommand.setParameter("Param0", profileName);
      	}
    	catch(com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
    	{
    		e.printStackTrace();
    		return false;
    	}
    	  
    	boolean success=false;
    	try
    	{
    		success = aCommand.execute();
    	}
    	catch(Exception e)
    	{
    		System.out.println("******command EPS_deleteProfile execute() failed******");
    		e.printStackTrace();
    	}
    	  
    	if(!success)
    	{
    		System.out.println("******EPS_deleteProfile: error at server******");
    		return false;
    	}

    	int result = 0;
    	try
    	{
    		result = aCommand.getIntResult("result");
    	}
    	catch(com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
    	{
    		e.printStackTrace();
    		return false;
    	}
    	
    	if(result == SUCCESS)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
     
	}

	public static String[] getRoles()
	{
		// roles is set to an empty array before the call, so after a failed call later calls
		// return that empty array and the server is not asked again.
		if(roles != null)
		{
			return roles;
		}
		
		roles = new String[0];
		ENOVIAppCommand aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getRoles");      
	    
		boolean success=false;
		try
		{
			success = aCommand.execute();
		}
		catch(Exception e)
		{
			System.out.println("******command EPS_getRoles execute() failed******");
			e.printStackTrace();
		}
	    
		if(!success)
		{
			System.out.println("******EPS_getRoles: error at server******");
			return roles;
		}
		
		CATStringList rolesList = null;
		try
		{
			rolesList = (CATStringList)aCommand.getStringListResult("roles");
		}
		catch(com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e)
		{
			e.printStackTrace();
			return roles;
		}
		
		if(rolesList == null)
		{
			System.out.println("EPS_getRoles returns no result from server!");
			return roles;
		}
		else
		{
			roles = new String[rolesList.size()];
			// toArray fills the presized array with the server's role names.
			roles = (String[])rolesList.toArray(roles);
		}

		return roles;
	}
	
	public static String[] getUsers()
    {
		// Unlike roles, a null person list is not cached, so a later call tries again. On success,
		// each person's id is kept.
		if(users != null)
		{
			return users;
		}
		
		Person[] personList = com.lanvebex.vpm.rscmanager.VpmRscManager.getPersons("");
		if(personList == null)
    	{
			return new String[0];
    	}
		else
		{
			users = new String[personList.length];
			for(int i=0; i<users.length; i++)
			{
				users[i] = (personList[i]).getId();
			}
		}
		
		return users;
    }

	public static ShellCommand[] getShellCommands(String theType)
	{
		// Loads the subscribable-object caches if they are empty. An unknown type gives an empty
		// array.
		pubSubTrace.println("VPMPubSubModel::getShellCommands("+ theType+")");
		if(subscribableObjectShellCache.isEmpty())
		{
			getSubscribableObjectsInfo();
		}
    
		ShellCommand[] result = (ShellCommand[])subscribableObjectShellCache.get(theType);
		if(result == null)
		{
			result = new ShellCommand[0];
		}
    
		return result;
	}

	/**
	 * Returns the JVM-wide flag last set through setPanelOpen.
	 */
	public static boolean panelIsOpen()
	{
		return panelOpen;
	}
	
	public static void setPanelOpen(boolean aFlag)
	{
		panelOpen = aFlag;
	}
	
	/**
	 * Sends the given UUID as a business-object key and returns the UUID from the server's result
	 * key. It returns null when setting the parameter fails, when execution fails, or when no key
	 * comes back.
	 */
	public static byte[] getPubUUID(byte[] subUUID)
	{
		pubSubTrace.println("VPMPubSubModel::getPubUUID");
		
		ENOVIAppCommand aCommand = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("EPS_getPubUUID");
		BObjectKey bObjectKey = new BObjectKey("", subUUID);

		boolean success=false;

		try
		{
			aCommand.setBObjectKeyParameter("uuid", bObjectKey);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}

		try
		{
			success = aCommand.execute();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(!success)
		{
			System.out.println("****** EPS_getPubUUID: error at server******");
			return null;
		}
	
		bObjectKey = aCommand.getBObjectKeyResult("result");
		if(bObjectKey == null)
    	{
			System.out.println("EPS_getPubUUID returns no result from server!");
			return null;
    	}
	
		return bObjectKey.UUID;
	}
}
