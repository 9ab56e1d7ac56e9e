package com.lanvebex.enovia.pubsub.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.xml.XMLReader;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;
import com.lanvebex.enovia.pubsub.catlet.object.ShellCommand;
import com.lanvebex.enovia.pubsub.catlet.object.SubscribableObject;
import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.pubsub.util.ToolBox;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovstreamutils.SubscribableObjectSeqStreamerLT;
import com.lanvebex.enovstreamutils.SubscriberSeqStreamerLT;
import com.lanvebex.enovstreamutils.SubscriptionDetailsSeqStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsModel;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.rscmanager.Person;
import com.lanvebex.vpm.rscmanager.VpmRscManager;
import com.lanvebex.vpm.singleIDL.command.VDO_GetXNodes;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.AppliOctetSeq;

import java.io.BufferedInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Tab indexes used throughout: 0 publications, 1 subscriptions on instance,
// 2 subscriptions on object type, 3 profiles
public class VPMPubSubModel extends VpmModel {

	/**
	 * Localized column-0 title of the type-subscription tab; strPubObj is the column-0 title of
	 * the publication and instance-subscription tabs, and strTodo the title of their to-do column.
	 */
	private String strPubObjType;
	private String strPubObj;
    private String strTodo;
	/**
	 * Localized name of the mail shell. A subscription row whose mail column is Yes is committed
	 * with this as its action, and an action filter whose name, cut before its first '.', equals
	 * it ignoring case makes the mail column read Yes.
	 */
	public static String MailShell = EnoviaLanguage.VPMPubSubRB
			.getString("Mail_Shell");

    /**
     * The last title vector sent to listeners, shared by all four tabs; setTitles compares the
     * incoming vector with it to decide which old value to send.
     */
    private Vector TitlesVector;

    /**
     * Title vectors of the publication and profile tabs, built during define().
     */
    private Vector tvPub;
    private Vector tvSub;
    private Vector tvProfile;

    //events for Publish object
    private Vector raisableEvents;
    /**
     * Distinct event aliases met in each table during the last load; getEventFilterList merges
     * them into the list sent as Raisable Events.
     */
    private Vector eventsSubscribedOnInstance;
    private Vector eventsSubscribedOnType;
    private Vector eventsPublished;

    //subscription
    private Vector allSubVector;
    /**
     * The all* vectors hold the full rows of each table as last read from the server; performQuery
     * filters them into the qry* vectors, which are what listeners receive after a search.
     */
    private Vector allObjSubVector;
    private Vector allPubVector;
    private Vector qryPubVector;
    private Vector qrySubVector;
    private Vector qryObjSubVector;
    private Vector allProfileVector;
    private Vector qryProfileVector;
    private Vector allSubscriberVector;
    private Vector qrySubscriberVector;

    /**
     * Names of the profiles in which the current user is active, set by refreshData and consulted
     * by isUsersOwnProfile.
     */
    private Vector activeProfiles;
    /**
     * Upper-cased by setUserId and sent as subscriber or query key in the user-based subscription,
     * publication and active-profile calls of this model.
     */
    private String userId = "";

    //for creating profile
    private byte[] objectUUID = null;
    private String objectName = "";


    //to communicate with the server
    private static String markerServer;
    private static String myServerHost;

    /**
     * Raw server records behind the tables: allPub for publications, allSub for subscriptions on
     * instance, allObjSub for subscriptions on type. Element i belongs to row i of the table built
     * from it, so every row-based getter indexes these arrays directly.
     */
    private SubscriptionDetails[] allSub;
    private SubscriptionDetails[] rEvents;
    private SubscriptionDetails[] allObjSub;
    private SubscriptionDetails[] allPub;

    // Each filter corresponds to each subscription on instance
    private Vector subFilterList;
    /**
     * Parallel to subFilterList: Boolean.TRUE once the filters of that row have been edited and
     * neither committed as a modify-filter nor undone.
     */
    private Vector subFilterChangedList;
    // Each filter corresponds to each subscription on object
    private Vector objSubFilterList;
    /**
     * Same pairing as the two lists above, for the rows of the type-subscription tab.
     */
    private Vector objSubFilterChangedList;

    //Data structure to hold all profile info
    private static Hashtable profileOwners = null;
    /**
     * profileOwners maps a profile name to the Subscriber[] received from the server,
     * profileOwnersForDisplay to the row vectors the user may edit; commitProfile compares the two
     * by position to find changed active flags.
     */
    private static Hashtable profileOwnersForDisplay = null;

    /**
     * Maps an environment name to a Vector whose element 0 is the list of real type names and
     * element 1 the list of their aliases, index-aligned. Being non-empty marks the
     * subscribable-object caches as loaded.
     */
    private static Hashtable environmentCache = new Hashtable();
    /**
     * Maps a raw event name to its localized alias; filled from the server by
     * getAllKnownEventNames whenever it is found empty.
     */
    private static Hashtable eventCache = new Hashtable();

    /**
     * Static caches for getRoles and getUsers, kept for the life of the process once set.
     */
    private static String[] roles = null;
    private static String[] users = null;

    //Compound Query Object cache
    private static Hashtable CQOCache = new Hashtable();

    /**
     * Per subscribable type name: its shell commands, and its statuses as (status, label) pairs;
     * both filled by getSubscribableObjectsInfo.
     */
    private static Hashtable subscribableObjectShellCache = new Hashtable();
    private static Hashtable subscribableObjectStatusCache = new Hashtable();
    /**
     * Key BOModeler.realObjectType to the server list of sensitive attributes; a failed fetch is
     * stored as an empty vector.
     */
    private static Hashtable sensitiveAttrCache = null;

    /**
     * Object name to a table of relationship type to [attribute, String[2][n] of modelers and
     * names], read from the related-object XML resource.
     */
    private static Hashtable relatedObjects = null;
    /**
     * Server answer per object type from EPS_isBO, cached as a Boolean.
     */
    private static Hashtable isBO = null;
    /**
     * Object name to a table of attribute to relationship type, the reverse lookup of the
     * relationship tables above.
     */
    private static Hashtable relationshipTypeByObjectAndAttribute = null;
    /**
     * Object name to a table of reference object name to {Attribute, List} strings from the XML
     * resource.
     */
    private static Hashtable referenceObjects = null;

    /**
     * Static, so getClientID and getServerHost return the values of the most recently constructed
     * model for every instance.
     */
    private static String _clientID;
    private static String _serverHost;

    /**
     * Key objectType.eventName to parameter names; an empty array records an event known to have
     * none.
     */
    private static Hashtable onEventParametersCache = null;
    /**
     * Key of five dot-joined arguments to (value, label) pairs; an empty array records that there
     * are none, so the lookup is not repeated.
     */
    private static Hashtable onEventValuesCache = null;

    /**
     * onPublisherAttributesCache holds the five-array vectors built by getAttributeLists;
     * AttributesCache holds the AttributeIDL vectors of getListOfAttributes; both key on modeler,
     * type and the boolean flag.
     */
    private static Hashtable onPublisherAttributesCache = null;
    private static Hashtable AttributesCache = null;

    private static Trace pubSubTrace = Trace.getInstance("PubSubTrace");

    /**
     * Result code the server returns for a successful profile or active-state command.
     */
    private static int SUCCESS = 1;

    /**
     * Static, so the open flag is shared by every model instance in the process.
     */
    private static boolean panelOpen = false;

    /**
     * Starts every per-instance table empty, reads the localized titles, stores the client id and
     * server name in static fields and connects to the server last; define() must be called
     * afterwards to load any data.
     */
    public VPMPubSubModel(String clientId, String serverName) {

        super(clientId, serverName);

        // Empty arrays rather than null, so row getters and getAllSubscriptions see zero rows
        // until refreshData replaces them.
        rEvents = new SubscriptionDetails[]{};
        allSub = new SubscriptionDetails[]{};
        allObjSub = new SubscriptionDetails[]{};
        allPub = new SubscriptionDetails[]{};

        subFilterList = new Vector();
        subFilterChangedList = new Vector();
        objSubFilterList = new Vector();
        objSubFilterChangedList = new Vector();

        strPubObjType = EnoviaLanguage.VPMPubSubRB
                                        .getString("colPubObjType.TabTitle");
        strPubObj = EnoviaLanguage.VPMPubSubRB.getString("colPubObj.TabTitle");
        strTodo = EnoviaLanguage.VPMPubSubRB.getString("colToDo.TabTitle");

        //Columns
        tvPub = null;
        tvSub = null;
        tvProfile = null;

        TitlesVector = null;

        //Profiles
        activeProfiles = null;

        //Search
        raisableEvents = new Vector();
        eventsSubscribedOnInstance = new Vector();
        eventsSubscribedOnType = new Vector();
        eventsPublished = new Vector();

        allSubVector = new Vector();
        allObjSubVector = new Vector();

        allPubVector = new Vector();
        qryPubVector = new Vector();

        qrySubVector = new Vector();
        qryObjSubVector = new Vector();

        allProfileVector = new Vector();
        qryProfileVector = new Vector();

        allSubscriberVector = new Vector();
        qrySubscriberVector = new Vector();

        //initialize
        userId = "";

        //for creating profile
        objectUUID = null;
        objectName = "";

        //to communicate with the server
        myServerHost = new String(serverName);

        // get ClientID and serverHost
        _clientID = clientId;
        _serverHost = serverName;
        // The outcome of the connection attempt is only traced; nothing is thrown or returned to
        // the caller.
        this.connectToServer();
    }

    public String getClientID() {
        return _clientID;
    }

    public String getServerHost() {
        return _serverHost;
    }

	public void cleanup() {
	}

	/**
	 * Order matters: titles go out first, then the event-alias and subscribable-object caches are
	 * filled, because building rows translates event names through getAliasOfEvent and type names
	 * through getAliasOfType, which reads environmentCache; only then does refreshData load the
	 * rows.
	 */
	public void define() {

		// build list structure
		getPubListStructure();
		getSubListStructure(1);
		getSubListStructure(2);

		// get all known events
		getAllKnownEventNames(null);

		//get all subscribable objects
		getSubscribableObjectsInfo();

		//get all profiles
		getProfileListStructure();

		//Refresh data
		refreshData();

    }

    //==========================================
    // Methods used by Subscription Wizard panel
    //==========================================
    public String getObjectName(int index, int row) {
        // index picks the tab (0 publications, 1 instance subscriptions, 2 type subscriptions) and
        // row indexes the matching raw array. For tab 2 the type name is turned into its alias in
        // the subscription's environment, falling back to the name itself; any other index gives
        // an empty string.
        String objectName = "";
        if (index == 0) {
            objectName = allPub[row].publisherNickname;
        } else if (index == 1) {
            objectName = allSub[row].publisherNickname;
        } else if (index == 2) {
            String objectNickName = allObjSub[row].publisherNickname;
            String environment = allObjSub[row].environment;
            objectName = getAliasOfType(environment, objectNickName);
        }
        return objectName;
    }

    public String getEnvironment(int index, int row) {
        // Only the two subscription tabs carry an environment; tab 0 and unknown indexes give an
        // empty string.
        String environment = "";
        if (index == 1) {
            environment = allSub[row].environment;
        } else if (index == 2) {
            environment = allObjSub[row].environment;
        }
        return environment;
    }

    public static boolean existsProfile(String profile) {

        // Asks the server for the whole profile list on every call. Both names are trimmed,
        // lower-cased and cut to 16 characters before comparing, so MyVeryLongProfileName matches
        // an existing myverylongprofil-x, both becoming myverylongprofil. A null or blank name, or
        // a failed or empty server list, gives false.
        pubSubTrace.println("VPMPubSubModel.existsProfile( \"" + profile
                + "\" )");

        boolean result = false;

        String[] profileList = getAllProfiles();
        if (profileList == null || profileList.length == 0 || profile == null
                || profile.trim().length() == 0) {
            result = false;
        } else {
            // only the first 16 characters are compared, ignoring case
            String profileToTest = profile.trim().toLowerCase();
            if (profileToTest.length() > 16) {
                profileToTest = profileToTest.substring(0, 16);
            }

            for (int i = 0; i < profileList.length; i++) {
                String expProfile = profileList[i];
                if (expProfile != null) {
                    expProfile = expProfile.trim().toLowerCase();
                    if (expProfile.length() > 16) {
                        expProfile = expProfile.substring(0, 16);
                    }

                    if (expProfile.equals(profileToTest)) {
                        result = true;
                        break;
                    } else {
                        continue;
                    }
                }
            }
        }

        pubSubTrace
                .println("VPMPubSubModel.existsProfile:  Returning " + result);

        return result;
    }

    public boolean isUsersOwnProfile(int index, int row) {

        // The subscriber of a publication row is looked up among the user's active profiles;
        // getSubscriber answers only for tab 0, so other tabs test an empty string. activeProfiles
        // is set by refreshData, which has to have run first.
        pubSubTrace.println("VPMPubSubModel.isUsersOwnProfile");
        String profile = getSubscriber(index, row);
        pubSubTrace.println("\tsubscriber: " + profile);
        return activeProfiles.contains(profile);
    }

    //On profile creation
    public String getSubscriber(int index, int row) {

        // Only publication rows carry a subscriber; other indexes give an empty string here and -1
        // from getSubscriberType.
        String subscriber = "";
        if (index == 0) {
            subscriber = allPub[row].subscriber;
        }

        return subscriber;
    }

    public int getSubscriberType(int index, int row) {
        int subscriberType = -1;
        if (index == 0) {
            subscriberType = allPub[row].subscriberType;
        }

        return subscriberType;
    }

    //For Modify Filter
    public int getSubscriptionType(int index, int row) {

        // The subscription type stored in the raw record of the row, or -1 for an unknown tab
        // index; commitPub overwrites it on publication rows before unsubscribing.
        int subType = -1;
        if (index == 0) {
            subType = allPub[row].subscriptionType;
        } else if (index == 1) {
            subType = allSub[row].subscriptionType;
        } else if (index == 2) {
            subType = allObjSub[row].subscriptionType;
        }

        return subType;
    }

    public String getObjectType(int index, int row) {
        String objType = "";
        if (index == 0) {
            objType = allPub[row].publisherType;
        } else if (index == 1) {
            objType = allSub[row].publisherType;
        } else if (index == 2) {
            objType = allObjSub[row].publisherType;
        }

        return objType;
    }

    public String getEventName(int index, int row) {

        String eventName = "";
        if (index == 0) {
            eventName = allPub[row].eventName;
        } else if (index == 1) {
            eventName = allSub[row].eventName;
        } else if (index == 2) {
            eventName = allObjSub[row].eventName;
        }

        return eventName;
    }

    public static boolean isNotifyCATIA(EventFilter[] filters) {

        // True as soon as one filter has category ON_ACTION and name notifyCATIA; a null or empty
        // array gives false. Each element and its category and name must be non-null.
        boolean notify = false;
        if (filters != null && filters.length > 0) {
            for (int i = 0; i < filters.length; i++) {
                if (filters[i].category.equals("ON_ACTION")
                        && filters[i].name.equals("notifyCATIA")) {
                    notify = true;
                    break;
                }
            }
        }
        return notify;
    }

    public static EventFilter[] getActionFilters(EventFilter[] filters) {

        // Keeps the ON_ACTION filters; getAttributeFilters keeps ON_ATTRIBUTES and
        // getSubscriptionFilters keeps ON_EVENT and ON_PUBLISHER, all through getFilters.
        pubSubTrace.println("VPMPubSubModel::getActionFilters", 110);
        Vector categories = new Vector(1);
        categories.addElement("ON_ACTION");
        return getFilters(filters, categories);
    }

    public static EventFilter[] getAttributeFilters(EventFilter[] filters) {

        pubSubTrace.println("VPMPubSubModel::getAttributeFilters", 110);
        Vector categories = new Vector(1);
        categories.addElement("ON_ATTRIBUTES");
        return getFilters(filters, categories);
    }

    public static EventFilter[] getSubscriptionFilters(EventFilter[] filters) {

        pubSubTrace.println("VPMPubSubModel::getSubscriptionFilters", 110);
        Vector categories = new Vector(2);
        categories.addElement("ON_EVENT");
        categories.addElement("ON_PUBLISHER");
        return getFilters(filters, categories);
    }

    private static EventFilter[] getFilters(EventFilter[] filters,
                                            Vector categories) {

        // Input order is kept and categories are matched with equals. For filters of categories
        // ON_EVENT, ON_ACTION, ON_PUBLISHER and the set {ON_EVENT, ON_PUBLISHER}, the result is
        // the first and third filter. A null array or null category list gives an empty array,
        // never null.
        if (filters != null && categories != null) {
            Vector fl = new Vector(filters.length);
            for (int i = 0; i < filters.length; i++) {
                if (categories.contains(filters[i].category)) {
                    fl.addElement(filters[i]);
                }
            }
            EventFilter[] filterList = new EventFilter[fl.size()];
            fl.copyInto(filterList);

            return filterList;
        } else {
            return new EventFilter[0];
        }
    }

    public void setSubscriptionFilters(EventFilter[] filters, int index, int row) {
        // Stores the edited filters of a row of tab 1 or 2 and marks it dirty; nothing reaches the
        // server until commitSub or commitObjSub. row must be below the row count of the last
        // getAllSubscriptions, since setElementAt does not grow the list.
        pubSubTrace.println("VPMPubSubModel::setSubscriptionFilters", 110);
        // save the filters; they are used later to update the subscription
        if (index == 1) {
            subFilterList.setElementAt(filters, row);
            subFilterChangedList.setElementAt(Boolean.TRUE, row);
        } else if (index == 2) {
            objSubFilterList.setElementAt(filters, row);
            objSubFilterChangedList.setElementAt(Boolean.TRUE, row);
        }
        dumpEventFilters(filters, index, row,
                         "VPMPubSubModel::setSubscriptionFilters saved");

    }

    public EventFilter[] getSubscriptionFilters(int index, int row) {
        // Returns the pending filters of a row, which start as the ON_EVENT and ON_PUBLISHER
        // filters of the subscription; a null entry, or a tab other than 1 or 2, becomes an empty
        // array.
        pubSubTrace.println("VPMPubSubModel::getSubscriptionFilters", 110);
        EventFilter[] filters = null;
        if (index == 1) {
            filters = (EventFilter[]) subFilterList.elementAt(row);
        } else if (index == 2) {
            filters = (EventFilter[]) objSubFilterList.elementAt(row);
        }
        dumpEventFilters(filters, index, row, "VPMPubSubModel::getSubscriptionFilters returns");
        if (filters == null) {
            filters = (new EventFilter[]{});
        }
        return filters;
    }

    private void dumpEventFilters(EventFilter[] filters, int index, int row,
                                  String comment) {

        // Tracing only: names the row by object for instance subscriptions or by type for type
        // subscriptions, followed by its event.
        String objectName = "";
        if (index == 1) {
            objectName = getObjectName(index, row);
        } else if (index == 2) {
            objectName = getObjectType(index, row);
        }
        String event = getEventName(index, row);
        dumpObjectSeq(comment + " filters for: " + objectName + " on event: "
                      + event, filters);
    }

    public static void dumpObjectSeq(String message, Vector list) {

        // Prints each element's toString at trace level 110; a null list prints only the message.
        // The array overload below behaves the same way.
        pubSubTrace.println("" + message, 110);
        if (list == null)
            return;

        Object[] l = new Object[list.size()];
        list.copyInto(l);
        for (int i = 0; i < l.length; i++) {
            pubSubTrace.println("" + l[i].toString() + "\n", 110);
        }
    }

    public static void dumpObjectSeq(String message, Object[] list) {

        pubSubTrace.println("" + message, 110);
        if (list == null)
            return;


        for (int i = 0; i < list.length; i++) {
            pubSubTrace.println("" + list[i].toString() + "\n", 110);
        }
    }




    public String getSubscriptionFilterName(int index, int row) {
        // Display text of the pending filters of a row, as shown in the filter column; a tab other
        // than 1 or 2 gives an empty string.
        String filterName = "";

        EventFilter[] subFilters = null;
        if (index == 1) {
            subFilters = (EventFilter[]) subFilterList.elementAt(row);
        } else if (index == 2) {
            subFilters = (EventFilter[]) objSubFilterList.elementAt(row);
        }
        filterName = getSubscriptionFilterName(subFilters);

        return filterName;
    }

    public void undoModifyFilter(int index, int row) {
        // Puts back the filters held in the raw server record of the row and clears its dirty
        // flag, discarding the edit made through setSubscriptionFilters.
        pubSubTrace
                .println("VPMPubSubModel::undoModifyFilter(" + row + ")");
        if (index == 1) {
            subFilterList.setElementAt(allSub[row].filters, row);
            subFilterChangedList.setElementAt(Boolean.FALSE, row);
        } else if (index == 2) {
            objSubFilterList.setElementAt(allObjSub[row].filters, row);
            objSubFilterChangedList.setElementAt(Boolean.FALSE, row);
        }
    }

    public boolean isFilterDirty(int index, int row) {
        // False for a tab other than 1 or 2.
        boolean dirty = false;
        if (index == 1) {
            dirty = ((Boolean) subFilterChangedList.elementAt(row)).booleanValue();
        } else if (index == 2) {
            dirty = ((Boolean) objSubFilterChangedList.elementAt(row)).booleanValue();
        }
        return dirty;
    }
    // --------------------------------------------------------------------------
    // ---------------------- Methods to refresh the UI -------------------------
    // --------------------------------------------------------------------------


    //=======================================================
    // get the column titles
    //=======================================================

    // Creates the column titles of the publication table
    private void getPubListStructure() {
        // Four columns: object, raised event, event date, to-do; commitPub reads the to-do value
        // at position 3 of each publication row.
        tvPub = new Vector();

        //column 0
        String string = new String(strPubObj);
        tvPub.addElement(string);

        //column 1
        string = new String(EnoviaLanguage.VPMPubSubRB
                            .getString("colRaisedEvt.TabTitle"));
        tvPub.addElement(string);

        //column 2
        string = new String(EnoviaLanguage.VPMPubSubRB
                            .getString("colEvtInfo.TabTitle"));
        tvPub.addElement(string);

        //column 3
        string = new String(strTodo);
        tvPub.addElement(string);

        setTitles(tvPub, 0);
    }



    private void getProfileListStructure() {
        // Three columns: profile, owner, owner status; the profile rows themselves carry only the
        // profile name.
        tvProfile = new Vector();

        //Profile
        String string = EnoviaLanguage.VPMPubSubRB.getString("Profiles");
        tvProfile.addElement(string);

        //Profile Owner
        string = PubSubConstant.NLS_STR_PROFILE_OWNER;
        tvProfile.addElement(string);

        //Status
        string = PubSubConstant.NLS_STR_PROFILE_OWNER_STATUS;
        tvProfile.addElement(string);

        setTitles(tvProfile, 3);
    }


    private void getSubListStructure(int index) {
        // Eight columns shared by both subscription tabs, where only column 0 differs: object for
        // index 1, object type otherwise. Positions must match the rows built by
        // getAllSubscriptions and read back by commitSubscription (3 mail, 5 to-do, 6 shell, 7
        // shell arguments).
        Vector vect = new Vector();

        //column 0:
        String string = null;
        if (index == 1) {
            string = new String(strPubObj);
        } else {
            string = new String(strPubObjType);
        }
        vect.addElement(string);

        //column 1
        string = new String(EnoviaLanguage.VPMPubSubRB
                            .getString("colEvtRaise.TabTitle"));
        vect.addElement(string);

        //column 2
        string = new String(EnoviaLanguage.VPMPubSubRB
                            .getString("colSubInfo.TabTitle"));
        vect.addElement(string);

        //column 3
        string = new String(EnoviaLanguage.VPMPubSubRB
                            .getString("colMail.TabTitle"));
        vect.addElement(string);

        //column 4
        string = new String(EnoviaLanguage.VPMPubSubRB
                            .getString("colFilter.TabTitle"));
        vect.addElement(string);

        //column 5
        string = new String(strTodo);
        vect.addElement(string);

        //column 6
        string = new String(EnoviaLanguage.VPMPubSubRB
                            .getString("colShellCommand.TabTitle"));
        vect.addElement(string);

        //column 7
        string = new String(EnoviaLanguage.VPMPubSubRB
                            .getString("colShellParameters.TabTitle"));
        vect.addElement(string);

        setTitles(vect, index);
    }

    //=========================================================================
    //set the column titles
    //=========================================================================

    // Sets the column titles of the given tab
    private void setTitles(Vector TitlesVector1, int which) {

        // firePropertyChange (<property name>, <oldValue>, <newValue>)
        if (TitlesVector1 != TitlesVector) {

            // The previous title vector becomes the old value; the property name tells listeners
            // the tab (TitlesPub, TitlesSub, TitlesObjSub or TitlesProfile), and an index outside
            // 0 to 3 sends nothing and leaves TitlesVector unchanged.
            Vector oldTitles = TitlesVector;
            if (which == 0) {
                TitlesVector = TitlesVector1;
                support.firePropertyChange("TitlesPub", oldTitles,
                                           TitlesVector1);
            } else if (which == 1) {
                TitlesVector = TitlesVector1;
                support.firePropertyChange("TitlesSub", oldTitles,
                                           TitlesVector1);
            } else if (which == 2) {
                TitlesVector = TitlesVector1;
                support.firePropertyChange("TitlesObjSub", oldTitles,
                                           TitlesVector1);
            } else if (which == 3) {
                TitlesVector = TitlesVector1;
                support.firePropertyChange("TitlesProfile", oldTitles,
                                           TitlesVector1);
            }

        } else {

            // The same vector object again: the old value is passed as null so that old and new
            // never compare equal.
            if (which == 0) {
                support.firePropertyChange("TitlesPub", null, TitlesVector);
            } else if (which == 1) {
                support.firePropertyChange("TitlesSub", null, TitlesVector);
            } else if (which == 2) {
                support.firePropertyChange("TitlesObjSub", null, TitlesVector);
            } else if (which == 3) {
                support.firePropertyChange("TitlesProfile", null, TitlesVector);
            }
        }

    }

    private void setRaisableEvents(Vector TitlesVector1) {

        // firePropertyChange (<property name>, <oldValue>, <newValue>)
        if (TitlesVector1 != raisableEvents) {
            // A new vector replaces the field and goes out with the previous one as old value; the
            // same vector is re-sent with a null old value, under the property name Raisable
            // Events.
            Vector oldEvents = raisableEvents;
            raisableEvents = TitlesVector1;
            support.firePropertyChange("Raisable Events", oldEvents,
                                       TitlesVector1);

        } else {
            support.firePropertyChange("Raisable Events", null, raisableEvents);

        }

    }

    private void setSubData(Vector data) {

        // firePropertyChange (<property name>, <oldValue>, <newValue>)
        if (data != qrySubVector) {
            // Property AllSubData; setObjSubData, setProfileData and setSubscriberData below
            // follow the same pattern with AllObjSubData, AllProfileData and AllSubscriberData.
            Vector oldData = qrySubVector;
            qrySubVector = data;
            support.firePropertyChange("AllSubData", oldData, data);

        } else {
            support.firePropertyChange("AllSubData", null, qrySubVector);

        }

    }

    private void setObjSubData(Vector data) {

        // firePropertyChange (<property name>, <oldValue>, <newValue>)
        if (data != qryObjSubVector) {
            Vector oldData = qryObjSubVector;
            qryObjSubVector = data;
            support.firePropertyChange("AllObjSubData", oldData, data);

        } else {
            support.firePropertyChange("AllObjSubData", null, qryObjSubVector);
        }

    }

    private void setProfileData(Vector data) {

        // firePropertyChange (<property name>, <oldValue>, <newValue>)
        if (data != qryProfileVector) {
            Vector oldData = qryProfileVector;
            qryProfileVector = data;
            support.firePropertyChange("AllProfileData", oldData, data);

        } else {
            support.firePropertyChange("AllProfileData", null, qryProfileVector);
        }

    }

    private void setSubscriberData(Vector data) {

        // firePropertyChange (<property name>, <oldValue>, <newValue>)
        if (data != qrySubscriberVector) {
            Vector oldData = qrySubscriberVector;
            qrySubscriberVector = data;
            support.firePropertyChange("AllSubscriberData", oldData,
                                       data);

        } else {
            support.firePropertyChange("AllSubscriberData", null,
                                       qrySubscriberVector);
        }

    }

    private void setSelectedProfileTitle(String profile) {

        // Always a fresh one-element vector with a null old value, carrying the profile name shown
        // above the subscriber table.
        Vector data = new Vector(1);
        data.add(profile);
        support.firePropertyChange("SelectedProfileName", null, data);
    }

    private void setPubData(Vector TitlesVector1, Boolean insert) {

        // firePropertyChange (<property name>, <oldValue>, <newValue>)
        if (TitlesVector1 != qryPubVector) {

            // Unlike the other setters, the old-value slot carries the insert flag: Boolean.TRUE
            // when the rows come from a query, Boolean.FALSE when they come from a full reload.
            qryPubVector = TitlesVector1;

        }
        support.firePropertyChange("AllPubData", insert, qryPubVector);

    }


    private static void getAllKnownEventNames(SessionToken sessionToken) {

        // Fills eventCache with raw name to localized alias. A null list, meaning a server
        // failure, leaves the cache as it was, so getAliasOfEvent tries again the next time it
        // finds the cache empty.
        CATObjectList eventList = getAllKnownEvents(sessionToken);
        if (eventList == null) {
            pubSubTrace
                    .println("VPMPubSubModel::getAllKnownEventNames: no event returned, server error");
            return;
        }

        pubSubTrace
                .println("VPMPubSubModel::getAllKnownEventNames eventList size: "
                         + eventList.size());
        // The server list is read from position 1 to size, as in the other string-list loops of
        // this class.
        for (int i = 1; i <= eventList.size(); i++) {
            String rawEventName = (String) eventList.get(i);
            pubSubTrace.println("      eventList[" + i + "]: " + rawEventName);
            if (rawEventName == null)
                continue;

            String eventName = rawEventName;
            try {
                // A missing resource key raises an exception; the raw name is then cached as its
                // own alias, so an event with no translation is shown under its server name.
                eventName = EnoviaLanguage.VPMPubSubRB
                        .getString(rawEventName);
            } catch (Exception ex) {
                pubSubTrace
                        .println("VPMPubSubModel.getAllKnownEventNames: Exception raised when translating <"
                                 + rawEventName + ">");
            }
            eventCache.put(rawEventName, eventName);
        }
    }

	public XNode[] getXNodes(int[] rows) {

        // rows are publication-table row numbers, each mapped through allPub to the publisher
        // UUID. Rows with a null or empty UUID are skipped, the rest are wrapped one UUID per
        // XNode and resolved by VDO_GetXNodes.GetXNodes. Null or empty rows give null without that
        // call.
        pubSubTrace
                .println("++++++++++Entering VPMPubSubModel::getXNodes");

        Vector vXNode = null;
        XNode XNodes[] = null;
        if (rows == null || rows.length == 0) {
            return XNodes;
        }

        // copy the data to return
        vXNode = new Vector(rows.length);
        for (int i = 0; i < rows.length; i++) {

            int index = rows[i];
            byte[] uuid = allPub[index].publisherID;

            if (uuid == null || uuid.length == 0) {
                continue;
            }

            XNode node = makeXNode(uuid);

            // return a vector of selected objects
            vXNode.addElement(node);
        }

        XNodes = new XNode[vXNode.size()];
        vXNode.copyInto(XNodes);

        pubSubTrace
                .println("++++++++++Exiting VPMPubSubModel::getXNodes");

		return VDO_GetXNodes.GetXNodes(XNodes);
	}

    private XNode makeXNode(byte[] uuid) {

        pubSubTrace
                .println("Entering VPMPubSubModel::makeXNode with uuid= "
                         + uuid);

        // A single-node XNode carrying nothing but the UUID.
        Node nodes[] = new Node[1];
        nodes[0] = new Node();
        nodes[0].UUID = uuid;

        XNode xnode = new XNode();
        xnode.Nodes = nodes;

        return xnode;
    }


    private void commitSubscription(Vector vData, int index) {
        // vData holds the displayed rows of tab 1 or 2; row i must match allSub or allObjSub at
        // index i, since the raw record, the pending filters and the dirty flag are all fetched
        // with that same index.
        SubscriptionDetails[] allSubTemp = null;
        Vector subFilterListTemp = null;
        Vector subFilterChangedListTemp = null;

        if (index == 1) {
            allSubTemp = allSub;
            subFilterListTemp = subFilterList;
            subFilterChangedListTemp = subFilterChangedList;
        } else if (index == 2) {
            allSubTemp = allObjSub;
            subFilterListTemp = objSubFilterList;
            subFilterChangedListTemp = objSubFilterChangedList;
        } else {
            pubSubTrace
                    .println("VPMPubSubModel::commitSubscription(): wrong index");
            return;
        }

        if (allSubTemp == null) {
            pubSubTrace
                    .println("VPMPubSubModel::commitSubscription(): no subscription");
            return;
        }

        // update filters for each row
        Vector subscribeList = new Vector();
        Vector unsubscribeList = new Vector();

        for (int count = 0; count < vData.size(); count++) {
            // Action types: 1 mail only, 2 notifyCATIA only, 3 mail and notifyCATIA
            int actionType = 0;
            String actionAction = "";
            String actionData = "";
            Vector v = (Vector) vData.elementAt(count);
            // Mail column holds Yes or No
            boolean isMail = ((String) v.elementAt(3))
                    .equals(PubSubConstant.NLS_STR_YES);
            // notifyCATIA is read from the filters of the raw record, not from the pending edit.
            // Mail Yes with notifyCATIA gives type 3 and mail Yes alone gives 1, both with the
            // mail shell as action; mail No gives 2 with notifyCATIA or stays 0, and takes the
            // shell name and arguments from columns 6 and 7.
            boolean isNotifyCATIA = isNotifyCATIA(allSubTemp[count].filters);

            if (isMail) {
                actionAction = MailShell;
                if (isNotifyCATIA) {
                    actionType = 3;
                } else {
                    actionType = 1;
                }
            } else {
                actionAction = (String) v.elementAt(6);
                actionData = (String) v.elementAt(7);
                if (isNotifyCATIA) {
                    actionType = 2;
                }
            }

            // Type subscriptions carry no publisher ID; the nickname is the type
            if (index == 2) {
                // This writes into the raw record in allObjSub itself, for every row of the type
                // tab, whatever its to-do value.
                allSubTemp[count].publisherID = new byte[0];
                allSubTemp[count].publisherType = allSubTemp[count].publisherNickname;
            }

            String to_do = "";
            // The to-do cell may hold a String or a Vector whose first element is the String; both
            // are accepted.
            if (v.elementAt(5) instanceof Vector) {
                to_do = (String) ((Vector) v.elementAt(5)).elementAt(0);
            } else {
                to_do = (String) v.elementAt(5);
            }


            if (to_do.equals(PubSubConstant.NLS_STR_RESUBSCRIBE)
                || to_do.equals(PubSubConstant.NLS_STR_RESUBSCRIBE_MAIL)
                || to_do.equals(PubSubConstant.NLS_STR_MODIFY_FILTER)) {
                // Every time the subscription is modified, its full set of
                // filters is set anew
                allSubTemp[count].filters = (EventFilter[]) subFilterListTemp
                        .elementAt(count);
                // Action fields are overwritten only on rows being resubscribed, so an unsubscribe
                // row is sent with the action it already had.
                allSubTemp[count].actionType = actionType;
                allSubTemp[count].actionAction = actionAction;
                allSubTemp[count].actionData = actionData;

                if (to_do.equals(PubSubConstant.NLS_STR_MODIFY_FILTER)) {
                    // Only a modify-filter commit clears the dirty flag; a resubscribe leaves it
                    // as it was.
                    subFilterChangedListTemp.setElementAt(Boolean.FALSE, count);
                }

                // Invoke resubscribe
                subscribeList.addElement(allSubTemp[count]);

            }// end of if
            else if (to_do.equals(PubSubConstant.NLS_STR_UNSUBSCRIBE)) {
                unsubscribeList.addElement(allSubTemp[count]);
            }
        }// end of for

        // subscribe
        if (subscribeList.size() > 0) {
            SubscriptionDetails[] resubList = new SubscriptionDetails[subscribeList
                    .size()];
            subscribeList.copyInto(resubList);
            // The boolean results of subscribe and unsubscribe are not checked, and the tables are
            // not reloaded here.
            subscribe(new String[]{userId}, resubList);
        }

        // unsubscribe
        if (unsubscribeList.size() > 0) {
            SubscriptionDetails[] unsubList = new SubscriptionDetails[unsubscribeList
                    .size()];
            unsubscribeList.copyInto(unsubList);
            unsubscribe(new String[]{userId}, unsubList);
        }
    }

    //Get all subscriptions: this has to be done each time after refreshing subscription details
    private void getAllSubscriptions(int index) {

        // Rebuilds the rows of tab 1 from allSub or of tab 2 from allObjSub, together with the
        // pending-filter and dirty lists, so row i, filter entry i and raw record i stay aligned.
        // Each row has eight cells: name, event alias, date, mail Yes or No, filter names, empty
        // to-do, shell name, shell arguments. It then records the distinct event aliases and sends
        // the rows to listeners.
        pubSubTrace.println("***VPMPubSubModel::getAllSubscriptions()for index: " + index);
        SubscriptionDetails[] allSubTemp = null;
        if (index == 1) {
            pubSubTrace.println("   Instance subscription");
            allSubTemp = allSub;
            // Cleared first so this load cannot append after the rows of a previous one.
            subFilterList.removeAllElements();
            subFilterChangedList.removeAllElements();
        } else if (index == 2) {
            pubSubTrace.println("   Object type subscription");
            allSubTemp = allObjSub;
            objSubFilterList.removeAllElements();
            objSubFilterChangedList.removeAllElements();
        } else {
            pubSubTrace.println("   Wrong index");
            return;
        }

        if (allSubTemp == null) {
            pubSubTrace.println("   No subscription");
            return;
        }

        Vector vSubTemp = new Vector();
        Vector evtNames = new Vector();

        for (int count = 0; count < allSubTemp.length; count++) {
            Vector c = new Vector();
            // Only the ON_EVENT and ON_PUBLISHER filters become the editable filter list and the
            // filter column; the ON_ACTION filters feed the mail and shell columns.
            EventFilter[] filtersForSubscription = getSubscriptionFilters(allSubTemp[count].filters);
            dumpObjectSeq("Subscription filters", filtersForSubscription);

            EventFilter[] filtersForAction = getActionFilters(allSubTemp[count].filters);
            dumpObjectSeq("Actions", filtersForAction);

            String shellName = "";
            String nickname = "";
            String shellCommand = "";
            if (index == 1) {
                nickname = allSubTemp[count].publisherNickname;
                subFilterList.addElement(filtersForSubscription);
                subFilterChangedList.addElement(Boolean.FALSE);
            } else if (index == 2) {
                String tempNickname = allSubTemp[count].publisherNickname;
                // Type subscriptions show the alias of the type in its environment; getAliasOfType
                // returns the name itself when no alias is known.
                nickname = getAliasOfType(allSubTemp[count].environment,
                                          tempNickname);
                if (nickname == null) {
                    nickname = tempNickname;
                }
                objSubFilterList.addElement(filtersForSubscription);
                objSubFilterChangedList.addElement(Boolean.FALSE);
            }
            if (nickname == null) {
                nickname = "";
            }
            c.addElement(nickname);
            String rawEventName = allSubTemp[count].eventName;
            String realEventName = getAliasOfEvent(rawEventName);
            c.addElement(realEventName);
            if (!evtNames.contains(realEventName)) {
                evtNames.addElement(realEventName);
            }

            //Column 2: Subscription date add a check to see if date is NULL
            DateCorba dt = allSubTemp[count].subscriptionDate;
            // A date that ToolBox.checkCorbaDate rejects is shown as [NULL] instead of being
            // formatted.
            if (ToolBox.checkCorbaDate(dt)) {
                String date = VpmUtilities
                        .formatDate(VpmUtilities.createDate(dt.year, dt.month, dt.day,
                                                            dt.hour, dt.min, dt.sec),
						VpmUtilities.getDateTimeFormatObject());
                c.addElement(date);
            } else {
                pubSubTrace.println(
                        "VPMPubSubModel : Corba Date not OK in subscriptions");
                c.addElement("[NULL]");
            }

            // Column 3: Mail
            boolean hasMail = false;
            // action types 0 (shell), 1 (mail), 2 (notifyCATIA) and 3 (mail and notifyCATIA): the
            // shell and its arguments fill columns 6 and 7, which a resubscribe sends back
            if ((allSubTemp[count].actionType == 1 ||
                 allSubTemp[count].actionType == 3 ||
                 allSubTemp[count].actionType == 0 ||
                 allSubTemp[count].actionType == 2)) {
                // Every action filter other than notifyCATIA is read in turn, so with several
                // present the shell columns show the last one, while the mail flag becomes true if
                // any of them is the mail shell. Action types other than 0 to 3 skip this loop and
                // show no shell.
                for (int i = 0; i < filtersForAction.length; i++) {
                    if (filtersForAction[i].name.equals("notifyCATIA")) {
                        continue;
                    }

                    shellName = filtersForAction[i].name;
                    shellCommand = VpmUtilities.convertAnyToString(
                            filtersForAction[i].value);

                    // Keep only the part of the shell name before the first '.'
                    int formatTokenIndex = shellName.indexOf('.');
                    // Example: a name Notify.sh is cut at index 6 to Notify; a name without a dot,
                    // or starting with one, is kept whole because the index must be above 0.
                    if (formatTokenIndex > 0) {
                        pubSubTrace
                                .println("###It's a shell: "
                                         + shellName);
                        shellName = shellName.substring(0, formatTokenIndex);
                        pubSubTrace
                                .println("\twith name: "
                                         + shellName);
                    }else{
                        pubSubTrace
                                .println("###It's not a shell: "
                                         + shellName);
                    }
                    if (shellName
                            .equalsIgnoreCase(MailShell)) {
                        hasMail = true;
                        pubSubTrace
                                .println("###It's the email###");
                    }
                }
            }

            // fill the colMail column
            String email = "";
            if (hasMail) {
                email = PubSubConstant.NLS_STR_YES;
            } else {
                email = PubSubConstant.NLS_STR_NO;
            }

            c.addElement(email);

            // Column 4:
            String filterName = getSubscriptionFilterName(filtersForSubscription);
            c.addElement(filterName);
            pubSubTrace.println("   Row added with Nickname = " + nickname +
                                ", eventName = " + realEventName +
                                ", filterName = " + filterName);

            // Column: 5
            c.addElement("");

            // Column 6: Shell command
            c.addElement(shellName);

            // Column 7: Shell Args
            if (shellCommand == null) {
                shellCommand = "";
            }
            c.addElement(shellCommand);

            vSubTemp.addElement(c);
        }

        // The event alias lists set here are read by getEventFilterList, so this has to run before
        // it in refreshData.
        if (index == 1) {
            allSubVector = vSubTemp;
            eventsSubscribedOnInstance = evtNames;
            setSubData(vSubTemp);
        } else if (index == 2) {
            allObjSubVector = vSubTemp;
            eventsSubscribedOnType = evtNames;
            setObjSubData(vSubTemp);
        }
    }

    //From the array of filters for a subscription, get the corresponding string
    //which goes into the UI
    public static String getSubscriptionFilterName(EventFilter[] filters) {
        // Joins the display names of all filters with a comma and a space, e.g. names Owner~SFD~7
        // and Status give Owner, Status; a null or empty array gives an empty string.
        String value = "";
        if(filters != null && filters.length > 0){
           StringBuffer sb = new StringBuffer();
           int total = filters.length;
           for(int i=0; i<total; i++){
                sb.append(getRealFilterName(filters[i].name));
                if(i < total - 1){  sb.append(", ");  }
            }
            value = sb.toString();
       }
       return value;
    }

    private static String getRealFilterName(String filterName){
        // Cuts at the last ~SFD~ marker when it is not at the start: Owner~SFD~7 gives Owner,
        // while ~SFD~7 and a name without the marker are kept as they are; null stays null.
        String realName = filterName;
        if(filterName != null){
           final String SFDSuffix = "~SFD~";
           int index = filterName.lastIndexOf(SFDSuffix);
           if(index > 0){
              realName = filterName.substring(0, index);
           }
        }
        return realName;
    }

    /************************* Profiles **************************/
    private void getProfileDetails() {

        // Clears the profile caches and tables, asks the server for all profile names, shows one
        // name per row, then loads and shows the subscribers of the first profile, which seeds
        // both owner caches through getSubscribers. With no profile the caches stay cleared or
        // unset and no data event is sent.
        allProfileVector.removeAllElements();
        allSubscriberVector.removeAllElements();

        if(profileOwners != null){//might be a second time
           profileOwners.clear();
        }
        if(profileOwnersForDisplay != null){//might be a second time
           profileOwnersForDisplay.clear();
        }

        String[] profiles = getAllProfiles();

        if (profiles == null || profiles.length == 0) {
            return;
        }

        //cache the profile owners
        profileOwners = new Hashtable(profiles.length);
        profileOwnersForDisplay = new Hashtable(profiles.length);//a shadow

        for (int i = 0; i < profiles.length; i++) {

            pubSubTrace.println("----Profile " + i + ": " + profiles[i]);
            //Only profile names here
            Vector aProfile = new Vector(1);
            aProfile.addElement(profiles[i]);
            allProfileVector.addElement(aProfile);
        }

        //Fill the data in profile table
        setProfileData(allProfileVector);

        //default subscriber list
        allSubscriberVector = getSubscribers(profiles[0]);

        setSubscriberData(allSubscriberVector);

        //Title of Subscriber Table
        setSelectedProfileTitle(profiles[0]);

    }

    public Vector getSubscribers(String profile) {

        // Looks in the display cache first, then asks the server; each row is [name, TRUE or FALSE
        // label], TRUE when the subscriber's active flag is 1. A blank name gives an empty vector.
        // Both owner caches must exist, which getProfileDetails sets up when the server lists at
        // least one profile.
        pubSubTrace
                .println("VPMPubSubModel::getSubscribers(" + profile + ")");

        if (profile == null || profile.trim().length() == 0) {
            return new Vector(0);
        }

        //Check the cache first
        String profileName = profile;

        //Cache
        Vector subscriberVector = null;

        //Local
        pubSubTrace.println("   querying profileOwnersForDisplay ====>"
                            + profileOwnersForDisplay.toString());
        subscriberVector = (Vector) profileOwnersForDisplay.get(profileName);

        if (subscriberVector != null) {
            pubSubTrace.println("      Found from client cache!");
            pubSubTrace.println("      subscriberVector: " +
                                subscriberVector.toString());
            return subscriberVector;
        }

        //Server
        pubSubTrace
                .println(
                        "   Calling VPMPubSubModel::getSubscriberInfo to ask server");

        //server
        Subscriber[] subscribers = getSubscriberInfo(profile);
        if (subscribers == null) {
            pubSubTrace.println("   No subscriber defined!");
            // A failed or empty server answer is cached as a profile with no subscribers, so the
            // server is not asked again until getProfileDetails clears the caches.
            subscribers = new Subscriber[0];
        }

        subscriberVector = new Vector(subscribers.length);

        for (int i = 0; i < subscribers.length; i++) {

            pubSubTrace.println("   Subscribe " + i + ":\n" + subscribers[i]);
            Vector c = new Vector();

            String name = subscribers[i].name;
            String ownerStatus = subscribers[i].active == 1 ?
                                 PubSubConstant.NLS_STR_TRUE :
                                 PubSubConstant.NLS_STR_FALSE;
            c.addElement(name);
            c.addElement(ownerStatus);

            subscriberVector.addElement(c);

        }

        //Save them to the cache
        pubSubTrace.println("   updating cache in getSubscribers");
        // The raw Subscriber objects are cached for commitProfile; the display cache gets a clone
        // of the vector, which copies only the outer list, so the row vectors inside are the same
        // objects as in the returned one.
        profileOwners.put(profileName, subscribers);
        profileOwnersForDisplay.put(profileName, (Vector) subscriberVector.clone());

        pubSubTrace.println("   profileOwnersForDisplay now has ===> "
                            + profileOwnersForDisplay.toString());

        return subscriberVector;
    }

    public void setSubscribersForDisplay(String profile, Vector subscriberVector) {

        // Replaces the cached display rows of a profile with a clone of the edited rows;
        // commitProfile compares them with the raw subscribers by position, so the rows must keep
        // the server order. Nothing happens if the caches are not set up or an argument is null.
        if (profileOwnersForDisplay == null || subscriberVector == null ||
            profile == null) {
            return;
        }
        pubSubTrace.println("VPMPubSubModel::setSubscribersForDisplay");
        pubSubTrace.println("   Profile: " + profile);
        pubSubTrace.println("   subscriberVector: " + subscriberVector.toString());
        profileOwnersForDisplay.remove(profile);
        profileOwnersForDisplay.put(profile, (Vector) subscriberVector.clone());

        pubSubTrace.println("   after update profileOwnersForDisplay now has ===> "
                            + profileOwnersForDisplay.toString());
    }


    public void commitProfile() {

        // For every profile in the caches, display row j is compared with Subscriber j from the
        // server. Example: server active 1 and row label FALSE give status 0, so active becomes 0
        // on the raw Subscriber, which is sent with the other changed ones of that profile in one
        // setActiveState call. Profiles with no display rows are skipped.
        pubSubTrace.println("VPMPubSubModel:::commitProfile");

        if (profileOwners == null || profileOwnersForDisplay == null) {
            return;
        }

        // 1 = active, 0 = inactive
        int currentStatus = 1;
        Enumeration profileNames = profileOwners.keys();

        while (profileNames.hasMoreElements()) {

            String profile = (String) profileNames.nextElement();
            Subscriber[] subscribers = (Subscriber[]) profileOwners.get(profile);
            Vector owners = (Vector) profileOwnersForDisplay.get(profile);
            if (owners == null || owners.size() == 0) {
                continue;
            }

            // There must be at least as many display rows as subscribers, since they are matched
            // by index.
            Vector changedOwners = new Vector(subscribers.length);
            //update the subscriber vector
            for (int j = 0; j < subscribers.length; j++) {

                Vector v = (Vector) owners.elementAt(j);
                // A label that is neither TRUE nor FALSE keeps the status of the previous row,
                // starting from 1 for the first.
                if (v.elementAt(1).equals(PubSubConstant.NLS_STR_TRUE)) {
                    currentStatus = 1;
                } else if (v.elementAt(1).equals(PubSubConstant.NLS_STR_FALSE)) {
                    currentStatus = 0;
                }

                //get the int status
                int serverStatus = subscribers[j].active == 1 ? 1 : 0;
                if (currentStatus != serverStatus) {
                    if (serverStatus != 0) {
                        // The cached Subscriber is changed in place, so after the call the cache
                        // matches what was sent.
                        subscribers[j].active = 0;
                    } else {
                        subscribers[j].active = 1;
                    }
                    changedOwners.addElement(subscribers[j]);

                }
            }

            if (changedOwners.size() > 0) {
                Subscriber[] changedSubscribers = new Subscriber[changedOwners.
                        size()];
                changedOwners.copyInto(changedSubscribers);
                pubSubTrace
                        .println("   Calling VPMPubSubModel::setActiveState");
                setActiveState(profile, changedSubscribers);
            }
        }
    }

    /**
     * Reloads the publication rows with repeated runs collapsed and sends them to listeners as a
     * full reload, insert flag FALSE.
     */
    private void getPublishedEvents() {

        // and get published events
        allPubVector = getPublishedEvents(true);
        setPubData(allPubVector, Boolean.FALSE);
    }

    /**
     * Replaces allPub with the server's publish events for the current user and builds one
     * four-cell row per event: publisher nickname, event alias, date or [NULL], empty to-do. A
     * server failure leaves allPub null and returns an empty vector without touching allPubVector.
     */
    public Vector getPublishedEvents(boolean noduplicate) {

        // and get published events
        Vector vPubTemp = new Vector();
        // Cleared here so eventsPublished holds only the aliases of this load.
        eventsPublished.removeAllElements();

        // allPub is replaced before any row is built, so row i and allPub[i] match from the start.
        allPub = getPublishEvents(userId);

        if (allPub == null) {
            System.out.println(
                    "VPMPubSubModel::getPublishedEvents() : error from server");
            return vPubTemp;
        }

        pubSubTrace.println(
                "VPMPubSubModel::getPublishedEvents: received publish events size = "
                + allPub.length, 1);
        for (int i = 0; i < allPub.length; i++) {

            pubSubTrace.println(allPub[i].toString());
            Vector c = new Vector();
            // publisher nickname
            c.addElement(allPub[i].publisherNickname);

            // event name
            String evtName = allPub[i].eventName;
            String realEvtName = getAliasOfEvent(evtName);
            c.addElement(realEvtName);
            if (!eventsPublished.contains(realEvtName)) {
                eventsPublished.addElement(realEvtName);
            }

            // publish date
            DateCorba dt = allPub[i].subscriptionDate;
            // add a check to see if date is NULL
            if (ToolBox.checkCorbaDate(dt)) {
                String date = VpmUtilities
                        .formatDate(VpmUtilities.createDate(dt.year, dt.month, dt.day,
                                                            dt.hour, dt.min, dt.sec),
						VpmUtilities.getDateTimeFormatObject());
                c.addElement(date);
            } else {
                pubSubTrace.println(
                        "VPMPubSubModel : corba date not OK in published events");
                c.addElement("[NULL]");
            }

            // Event workflow column
            c.addElement("");

            vPubTemp.addElement(c);
        }//end of for

        int vPubTempSize = vPubTemp.size();

        // Keep only the latest of consecutive rows with the same object and event
        if (noduplicate && vPubTempSize > 1) {
            // Keeps the last row of each run of consecutive rows with equal nickname and event
            // alias. Example: rows A1, A2, B: index 0 equals index 1 and is dropped, index 1
            // differs from 2 and is kept, and the final step adds index 2, leaving A2 and B.
            // allPub is rebuilt from the same indexes, so rows and raw records stay aligned for
            // getXNodes and commitPub.
            pubSubTrace.println("***Display latest events only!***\n");
            Vector latestOnlyRows = new Vector();
            Vector latestOnlyAllPub = new Vector();
            int ii = 0;
            for (ii = 0; ii < vPubTempSize; ii++) {
                if ((ii + 1) < vPubTempSize) {
                    Vector v1 = (Vector) vPubTemp.elementAt(ii);
                    String senderName1 = (String) v1.elementAt(0);
                    String eventName1 = (String) v1.elementAt(1);

                    Vector v2 = (Vector) vPubTemp.elementAt(ii + 1);
                    String senderName2 = (String) v2.elementAt(0);
                    String eventName2 = (String) v2.elementAt(1);

                    // timestamps are not compared
                    if (senderName1.equals(senderName2) &&
                        eventName1.equals(eventName2)) {
                        pubSubTrace.println("***Rows [" + ii + "] and "
                                            + (ii + 1) + " are equal" + "***");
                    } else {
                        pubSubTrace.println("***\nAdding the latest row: " + ii);
                        latestOnlyRows.addElement(v1);
                        latestOnlyAllPub.addElement(allPub[ii]);
                    }
                }
            }

            // After the loop ii equals the row count, so this adds the last row, which the loop
            // never adds because it has no successor to compare with.
            latestOnlyRows.addElement(vPubTemp.elementAt(ii - 1));
            latestOnlyAllPub.addElement(allPub[ii - 1]);
            vPubTempSize = latestOnlyRows.size();
            allPub = new SubscriptionDetails[vPubTempSize];
            latestOnlyAllPub.copyInto(allPub);
            pubSubTrace.println("***Total number of latestOnlyRows = " +
                                vPubTempSize + "***");
            vPubTemp = latestOnlyRows;
        }


        allPubVector = vPubTemp;
        return vPubTemp;
    }

    public String getPublishedEventsToString() {
        // Reloads from the server and replaces allPub as a side effect of producing the text.
        Vector v = getPublishedEvents(true);
        return v.toString();

    }

    public static boolean subscribe(String[] subscribers,
                                    SubscriptionDetails[] details) {
        return subscribe(subscribers, details, null);
    }

    public static boolean subscribe(String[] subscribers,
                                    SubscriptionDetails[] details, SessionToken token) {
        // The optional token only selects the createCommand overload. The rest is the same
        // sequence as unsubscribe and remove: Param0 gets the subscriber ids, Param1 the streamed
        // details, then execute, returning whether execute succeeded.
        ENOVIAppCommand command = null;
        if (token != null) {
            command = ENOVAppCommandFactory
                    .createCommand("EPS_subscribe", token);
        } else {
            command = ENOVAppCommandFactory
                    .createCommand("EPS_subscribe");
        }
        boolean pass = false;

        // A parameter that is already defined aborts with false before anything is sent; an
        // exception from execute is printed and also gives false.
        try {
            CATStringList sl = new CATStringList(subscribers);
            SubscriptionDetailsSeqStreamerLT sdsss = new SubscriptionDetailsSeqStreamerLT(
                    details);

            ((ENOVIBaseCommand) command).setParameter("Param0", sl);
            ((ENOVIBaseCommand) command).setParameter("Param1", sdsss);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return pass;
        }

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_subscribe execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        return pass;
    }

    public static boolean unsubscribe(String[] subscribers,
                                      SubscriptionDetails[] details) {
        return unsubscribe(subscribers, details, null);
    }

    public static boolean unsubscribe(String[] subscribers,
                                      SubscriptionDetails[] details, SessionToken token) {
        ENOVIAppCommand command = null;
        if (token != null) {
            command = ENOVAppCommandFactory
                    .createCommand("EPS_unsubscribe", token);
        } else {
            command = ENOVAppCommandFactory
                    .createCommand("EPS_unsubscribe");
        }

        boolean pass = false;

        try {
            CATStringList sl = new CATStringList(subscribers);
            SubscriptionDetailsSeqStreamerLT sdsss = new SubscriptionDetailsSeqStreamerLT(
                    details);

            ((ENOVIBaseCommand) command).setParameter("Param0", sl);
            ((ENOVIBaseCommand) command).setParameter("Param1", sdsss);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return pass;
        }

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_unsubscribe execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        return pass;
    }


    /**
     * Same sequence with the EPS_removeNotification command, but the outcome is only printed, not
     * returned.
     */
    public static void remove(String[] subscribers,
                              SubscriptionDetails[] details) {
        remove(subscribers, details, null);
    }

    public static void remove(String[] subscribers,
                              SubscriptionDetails[] details, SessionToken token) {

        ENOVIAppCommand command = null;
        if (token != null) {
            command = ENOVAppCommandFactory
                    .createCommand("EPS_removeNotification", token);
        } else {
            command = ENOVAppCommandFactory
                    .createCommand("EPS_removeNotification");
        }


        boolean pass = false;

        try {
            CATStringList sl = new CATStringList(subscribers);
            SubscriptionDetailsSeqStreamerLT sdsss = new SubscriptionDetailsSeqStreamerLT(
                    details);

            ((ENOVIBaseCommand) command).setParameter("Param0", sl);
            ((ENOVIBaseCommand) command).setParameter("Param1", sdsss);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return;
        }

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_removeNotification execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println(
                    "******EPS_removeNotification: error at server******");
            return;
        }
    }

    /**
     * All subscriptions of the user in one array, instance and type mixed; refreshData splits them
     * by subscriptionType.
     */
    public static SubscriptionDetails[] getAllSubscriptions(String userId) {

        return getAllSubscriptions(userId, null);
    }

    public static SubscriptionDetails[] getAllSubscriptions(String userId,
            SessionToken token) {

        // Null on any failed step: parameter setup, execute, or a missing result named result.
        ENOVIAppCommand command = null;
        if (token != null) {
            command = ENOVAppCommandFactory
                    .createCommand("EPS_getAllSubscription", token);
        } else {
            command = ENOVAppCommandFactory
                    .createCommand("EPS_getAllSubscription");
        }

        boolean pass = false;

        try {
            //the userId is passed as String
            ((ENOVIBaseCommand) command).setParameter("Param0", userId);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return null;
        }

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_getAllSubscription execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println(
                    "******EPS_getAllSubscription: error at server******");
            return null;
        }

        SubscriptionDetailsSeqStreamerLT details = null;
        try {
            details = (SubscriptionDetailsSeqStreamerLT) ((ENOVIBaseCommand) command)
                    .getStreamableResult("result");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
            return null;
        }

        return (SubscriptionDetails[]) details.getObject();

    }

    /**
     * Publications of the user, read the same way as getAllSubscriptions but from the
     * EPS_getPublishEvents command.
     */
    public static SubscriptionDetails[] getPublishEvents(String userId) {
        return getPublishEvents(userId, null);
    }

    public static SubscriptionDetails[] getPublishEvents(String userId,
            SessionToken token) {

        ENOVIAppCommand command = null;
        if (token != null) {
            command = ENOVAppCommandFactory
                    .createCommand("EPS_getPublishEvents", token);
        } else {
            command = ENOVAppCommandFactory
                    .createCommand("EPS_getPublishEvents");
        }

        boolean pass = false;

        try {
            //set the userId as String
            ((ENOVIBaseCommand) command).setParameter("Param0", userId);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return null;
        }

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_getPublishEvents execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println(
                    "******EPS_getPublishEvents: error at server******");
            return null;
        }

        SubscriptionDetailsSeqStreamerLT details = null;
        try {
            details = (SubscriptionDetailsSeqStreamerLT) ((ENOVIBaseCommand) command)
                    .getStreamableResult("result");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
            return null;
        }

        return (SubscriptionDetails[]) details.getObject();
    }

    public static SubscribableObject[] getSubscribableObjects() {

        // No parameter is sent; the answer is unpacked into name, type, shellCommands and statuses
        // by getSubscribableObjectsInfo. Null on any failed step.
        ENOVIAppCommand command = ENOVAppCommandFactory
                .createCommand("EPS_getSubscribableObjects");

        boolean pass = false;

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_getSubscribableObjects execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println(
                    "******EPS_getSubscribableObjects: error at server******");
            return null;
        }

        SubscribableObjectSeqStreamerLT objects = null;
        try {
            objects = (SubscribableObjectSeqStreamerLT) ((ENOVIBaseCommand) command)
                    .getStreamableResult("result");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
            return null;
        }

        return (SubscribableObject[]) objects.getObject();
    }

    /**
     * For an instance, pass its UUID; the type and environment are then empty.
     * For a type, an empty UUID is passed together with the type name and
     * the environment.
     */
    public static SubscriptionDetails[] getRaisableEvents(String objectType,
            byte[] uuid) {
        return getRaisableEvents(objectType, uuid, "", "", null);
    }

    public static SubscriptionDetails[] getRaisableEvents(String objectType,
            String type, String environment) {
        return getRaisableEvents(objectType, new byte[0], type, environment, null);
    }


    public static SubscriptionDetails[] getRaisableEvents(String objectType,
            byte[] uuid, SessionToken token) {

        return getRaisableEvents(objectType, uuid, "", "", token);
    }

    public static SubscriptionDetails[] getRaisableEvents(String objectType,
            String type, String environment, SessionToken token) {
        return getRaisableEvents(objectType, new byte[0], type, environment, token);
    }

    private static SubscriptionDetails[] getRaisableEvents(String objectType, byte[] uuid,
            String type, String environment, SessionToken token) {

        // The first argument goes to Param0 as given; the trace line labelled objectType prints
        // the type argument. uuid must be non-null, since its length is traced before anything
        // else; the public type overloads pass an empty array.
        pubSubTrace.println("VPMPubSubModel::getRaisableEvents() with parameters");
        pubSubTrace.println("\tuuid.length: " + uuid.length);
        pubSubTrace.println("\tuuid: " + AppliOctetSeq.toHexString(uuid));
        pubSubTrace.println("\tobjectType: " + type);
        pubSubTrace.println("\tenvironment: " + environment);

        // The UUID bytes are wrapped in a CATOctetList for Param1, type and environment follow as
        // Param2 and Param3.
        CATOctetList CORBAUUID = new CATOctetList(uuid);

        ENOVIAppCommand command = null;
        if (token == null) {
            command = ENOVAppCommandFactory.createCommand("EPS_getRaisableEvents");
        } else {
            command = ENOVAppCommandFactory.createCommand("EPS_getRaisableEvents", token);
        }

        boolean pass = false;

        try {
            ((ENOVIBaseCommand) command).setParameter("Param0", objectType);
            ((ENOVIBaseCommand) command).setParameter("Param1", CORBAUUID);
            ((ENOVIBaseCommand) command).setParameter("Param2", type);
            ((ENOVIBaseCommand) command).setParameter("Param3", environment);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return null;
        }
        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_getRaisableEvents execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println(
                    "******EPS_getRaisableEvents: error at server******");
            return null;
        }

        SubscriptionDetailsSeqStreamerLT details = null;
        try {
            details = (SubscriptionDetailsSeqStreamerLT) ((ENOVIBaseCommand) command)
                    .getStreamableResult("result");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
            return null;
        }

        return (SubscriptionDetails[]) details.getObject();
    }


    public static CATStringList getAllKnownEvents(SessionToken sessionToken) {
        // Returns the raw event names from the EventList result, or null on failure;
        // getAllKnownEventNames turns them into the alias cache.
        pubSubTrace.println("VPMPubSubModel::getAllKnownEvents()");
        ENOVIAppCommand command;
        if(sessionToken != null){
          command = ENOVAppCommandFactory.createCommand("EPS_getAllKnownEvents", sessionToken);
        }else{
          command = ENOVAppCommandFactory.createCommand("EPS_getAllKnownEvents");
        }

        boolean pass = false;

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println("******command EPS_getAllKnownEvents execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println("******EPS_getAllKnownEvents: error at server******");
            return null;
        }

        try {
            CATStringList sl = ((ENOVIBaseCommand) command).getStringListResult("EventList");
            return sl;
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String[] getEventParameterList(String objectType, String eventName) {
        // Answers from onEventParametersCache when it can. On a miss, one
        // EPS_getEventParameterList call returns three lists for the whole object type and every
        // event in them is cached, so later events of the same type need no server call. Blank
        // arguments give null.
        pubSubTrace.println("VPMPubSubModel::getEventParameterList(" + objectType
                            + ", " + eventName + ")");

        if (objectType == null || objectType.trim().length() == 0 ||
            eventName == null || eventName.trim().length() == 0) {
            return null;
        }


        // Only ModifyAttribut and ChangeStatus events have parameters.
        // A server call caches the parameters of all events of the type.
        if (!eventName.equals("ModifyAttribut") &&
            !eventName.equals("ChangeStatus")) {
            return null;
        }

        //get the parameter names for this event
        //NULL if it doesn't have parameters
        String[] parameters = null;


        //Check the client cache first
        String key = objectType + "." + eventName;
        pubSubTrace.println("\tobjType: " + objectType);
        pubSubTrace.println("\teventName: " + eventName);
        pubSubTrace.println("\tkey: " + key);

        if (onEventParametersCache == null) {
            onEventParametersCache = new Hashtable(30, 0.5f);
        }
        parameters = (String[]) onEventParametersCache.get(key);

        if (parameters == null) {
            //Not found from the client cache, ask server instead
            pubSubTrace.println("\n\tasks server");
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
                    "EPS_getEventParameterList");

            boolean pass = false;

            try {
                ((ENOVIBaseCommand) command).setParameter("Param0", objectType);
            } catch (ENOVDefinitionAlreadyExistsException e) {
                e.printStackTrace();
                return null;
            }

            try {
                pass = command.execute();
            } catch (Exception e) {
                System.out.println(
                        "******command EPS_getEventParameterList execute() failed******");
                e.printStackTrace();
                pass = false;
            }

            if (!pass) {
                System.out.println(
                        "******EPS_getEventParameterList: error at server******");
                return null;
            }

            CATObjectList eventList = null;
            CATIntList paraNumberList = null;
            CATObjectList parameterList = null;
            try {
                eventList = ((ENOVIBaseCommand) command).getStringListResult("EventList");
                paraNumberList = ((ENOVIBaseCommand) command)
                        .getIntListResult("ParaNumberList");
                parameterList = ((ENOVIBaseCommand) command).getStringListResult(
                        "ParameterList");
            } catch (ENOVNoSuchDefinitionException e) {
                e.printStackTrace();
                return null;
            }

            if (eventList == null || paraNumberList == null ||
                parameterList == null) {
                pubSubTrace
                        .println(
                                "VPMPubSubModel::getEventParameterList: no parameters returned, server error");
                return null;
            }

            pubSubTrace.println("\teventList size: " + eventList.size());
            pubSubTrace
                    .println("\tparaNumberList size: " + paraNumberList.size());
            pubSubTrace.println("\tparameterList size: " +
                                parameterList.size());
            // ParameterList is one flat list of the parameters of all events in EventList order,
            // and totalParaSize is the running offset into it. Example: events E1, E2 with counts
            // 2 and 1 and parameters p, q, r give E1 positions 1 and 2 (p, q) and E2 position 3,
            // offset 2 (r).
            int totalParaSize = 0;
            int paraNumberPerEvent = 0;
            String rawEventName;

            for (int i = 1; i <= eventList.size(); i++) {
                rawEventName = (String) eventList.get(i);
                // number of parameters of this event
                int targetInt = paraNumberList.get(i);
                pubSubTrace.println("\teventList[" + i + "]: " + rawEventName +
                                    " has " + targetInt + " arguments:");
                paraNumberPerEvent = 0;
                String[] eventParameters = new String[targetInt];

                //get parameter list for this event
                for (int j = 1; j <= targetInt; j++) {
                    pubSubTrace.println("\t" +
                                        (String) parameterList.get(j + totalParaSize));
                    eventParameters[j - 1] = (String) parameterList
                                        .get(j + totalParaSize);
                    paraNumberPerEvent++;
                }

                totalParaSize += paraNumberPerEvent;
                pubSubTrace.println("\ttotalParaSize: " + totalParaSize);

                //Saves to the cache
                key = objectType + "." + rawEventName;
                pubSubTrace.println("\n\tsaves " + key + " to cache");

                // Whatever the server lists, ModifyAttribut is cached with the single parameter
                // AttrName, the parameter that getEventValueList answers for.
                if (rawEventName.equals("ModifyAttribut")) {
                    eventParameters = new String[1];
                    eventParameters[0] = "AttrName";
                }
                onEventParametersCache.put(key, eventParameters);

                // If the requested event is not in the server lists, nothing is cached under its
                // key and the result is null, so the next call asks the server again.
                if (eventName.equals(rawEventName)) { // current event
                    pubSubTrace.println("\tfinds a match");
                    parameters = eventParameters;
                }
            }
        }

        // this event has no parameter
        if (parameters == null || parameters.length == 0) {
            // An event cached with zero parameters answers null here without another server call.
            return null;
        }

        return parameters;
    }


    /**
     * Returns the possible values of an event parameter as pairs of
     * (value, label), or null if there are none.
     */
    public static String[] getEventValueList(String subscribableObject,
            String objectType, String realObjectType, String eventName,
            String parameter)
      {

        // Cache key is all five arguments joined with dots, and any blank argument gives null.
        // Only ModifyAttribut with parameter AttrName, and ChangeStatus, produce values; any other
        // combination is cached as an empty array and returns null.
        pubSubTrace.println("VPMPubSubModel::getEventValueList(" + subscribableObject
                            + ", " + objectType + ", " + realObjectType + ", " +
                            eventName + ", " + parameter + ")");

        if (subscribableObject == null || subscribableObject.trim().length() == 0 ||
            objectType == null || objectType.trim().length() == 0 ||
            realObjectType == null || realObjectType.trim().length() == 0 ||
            eventName == null || eventName.trim().length() == 0 ||
            parameter == null || parameter.trim().length() == 0) {
            return null;
        }

        //do nothing for events other than ModifyAttribut and ChangeStatus
        if (!eventName.equals("ModifyAttribut") &&
            !eventName.equals("ChangeStatus")) {
            return null;
        }

        //get the parameter values for this event
        //NULL if this event has no supported values
        String[] staticValues = null;


        //Check the client cache
        String key = subscribableObject + "." + objectType + "." +
                     realObjectType + "." + eventName + "." + parameter;

        pubSubTrace.println("\tAsk client for key: " + key);

        if (onEventValuesCache == null) {
            onEventValuesCache = new Hashtable(30, 0.5f);
        }
        staticValues = (String[]) onEventValuesCache.get(key);

        //Ask server if not found from cache
        pubSubTrace.println(
                "\tNot found from client cache, ask server instead");

        if (staticValues == null) {
            //Get the available values in case of ModifyAttribut event
            if (eventName.equals("ModifyAttribut") &&
                parameter.equals("AttrName")) {
                // Only attributes marked sensitive are asked for, then those whose object index
                // equals the real type are kept and flattened as name, alias pairs: two kept
                // attributes give an array of four, name0, alias0, name1, alias1.
                Vector attributeVector = getListOfAttributes(subscribableObject,
                        realObjectType,
                        true);

                Vector allAttrVector = new Vector(attributeVector.size());

                pubSubTrace.println("\tBOType: " + objectType);
                pubSubTrace.println("\tRealType: " + realObjectType);
                for (int count = 0; count < attributeVector.size(); count++) {
                    AttributeIDL des = (AttributeIDL) attributeVector
                            .elementAt(count);
                    pubSubTrace.println("\tEntityType: " + des.objectindex);
                    if (realObjectType.equals(des.objectindex)) {
                        allAttrVector.addElement(des);
                    }
                }

                staticValues = new String[allAttrVector.size() * 2];
                for (int count = 0; count < allAttrVector.size(); count++) {
                    AttributeIDL des = (AttributeIDL) allAttrVector
                            .elementAt(count);
                    staticValues[2 * count] = des.attributename;
                    staticValues[2 * count + 1] = des.alias;

                    pubSubTrace.println(
                            "\t\tAttribute: " + staticValues[2 * count]);
                    pubSubTrace.println(
                            "\t\tAlias: " + staticValues[2 * count + 1]);
                }

            }
            //Get the available values in case of ChangeStatus event
            else if (eventName.equals("ChangeStatus")) {
                // Status pairs come from the subscribable-object cache under the real type; a type
                // not found there gives an empty array.
                staticValues = getListOfStatus(realObjectType);
            }
        }

        // An empty result is cached as well, so the lookup is not repeated for this key.
        if (staticValues == null) {
            staticValues = new String[]{};
        }

        pubSubTrace.println("VPMPubSubModel::getEventValueList saves " +
                            key + " to cache");
        onEventValuesCache.put(key, staticValues);

        // this event has no parameter
        if (staticValues == null || staticValues.length == 0) {
            return null;
        }

        return staticValues;
    }

    /**
      * Returns a vector of five arrays: object indexes, attribute names,
      * aliases, VPM types and formats, in the same order for each attribute.
      * The vector is empty if there are no attributes.
      */
    public static Vector getAttributeLists(final String BOModeler,
            final String objectType, final boolean onAttribute) {

        // Null for a blank modeler or type. With onAttribute true, attributes come from the
        // objects related to the modeler argument through its relationships and carry the
        // relationship type as object index; with false, the type's own attributes of kept VPM
        // types. Either result, empty included, is cached under modeler.type.flag.
        pubSubTrace.println(
                "VPMPubSubModel.getAttributeLists(" + BOModeler + ", " +
                objectType + ")");
        pubSubTrace.println("VPMPubSubModel.getAttributeLists, sub-object filter: " +
                            onAttribute);

        if (objectType == null || objectType.trim().length() == 0 ||
            BOModeler == null || BOModeler.trim().length() == 0) {
            return null;
        }

        String key = BOModeler + "." + objectType + "." + onAttribute;

        pubSubTrace.println("VPMPubSubModel.getAttributeLists, key: " + key);

        //Check the client cache
        if (onPublisherAttributesCache == null) {
            onPublisherAttributesCache = new Hashtable(30);
        }

        Vector attributeList = (Vector) onPublisherAttributesCache.get(key);
        if (attributeList != null) {
            return attributeList;
        }

        pubSubTrace.println("VPMPubSubModel.getAttributeLists, not found from cache");

        if (onAttribute) {
            attributeList = getSubobjectAttributeLists(BOModeler);
        } else {
            attributeList = getAttributeLists(getListOfAttributes(BOModeler,
                    objectType,
                    false));
        }

        pubSubTrace.println("VPMPubSubModel.getAttributeLists, saves " + key +
                            " to cache");
        onPublisherAttributesCache.put(key, attributeList);
        return attributeList;
    }


    /**
     * For each relationship type of the object, gathers the attributes of all related objects, not
     * only sensitive ones, one entry per attribute name within that relationship, and converts
     * them into the five-array form. An object without relationships gives an empty vector.
     */
    private static Vector getSubobjectAttributeLists(String objectType) {
        Vector attributeList = null;

        String[] relations = getRelationshipTypes(objectType);
        if (relations != null) {
            Vector attvec = new Vector();
            for (int i = 0; i < relations.length; i++) {
                String[][] relatedObjectInfo = getRelatedObjects(objectType,
                        relations[i]);
                if (relatedObjectInfo != null &&
                    relatedObjectInfo.length == 2) {
                    String[] modelers = relatedObjectInfo[0];
                    String[] relatedObjects = relatedObjectInfo[1];
                    Vector attributeNames = new Vector();
                    Vector relatedObjectAttributes = new Vector();
                    for (int j = 0; j < relatedObjects.length; j++) {
                        Vector relatedAttributes = getListOfAttributes(
                                modelers[j],
                                relatedObjects[j],
                                false);
                        // Each related object's list is walked from its end and a name is taken
                        // the first time it is met within the relationship; the reverse walk below
                        // restores the order. Example: related objects with [x, y] then [y, z]
                        // collect y, x, z, and the relationship contributes z, x, y.
                        for (int k = relatedAttributes.size() - 1; k >= 0; k--) {
                            AttributeIDL attr = (AttributeIDL) relatedAttributes
                                                .elementAt(k);
                            if (!attributeNames.contains(attr.attributename)) {
                                // This writes into the AttributeIDL objects that
                                // getListOfAttributes hands out from AttributesCache, so the
                                // cached entries of the related object carry the relationship type
                                // afterwards.
                                attr.objectindex = relations[i];
                                attributeNames.addElement(attr.attributename);
                                relatedObjectAttributes.addElement(attr);
                            }
                        }
                    } // Loop on related objects
                    // keep the top attributes on the list
                    for (int l = relatedObjectAttributes.size() - 1; l >= 0;
                         l--) {
                        attvec.addElement(relatedObjectAttributes.elementAt(l));
                    }

                }
            } // Loop on relationship types
            attributeList = getAttributeLists(attvec);
        }

        if (attributeList == null) {
            attributeList = new Vector(0);
        }
        return attributeList;
    }

    /**
     * Reads the resource PubSubRelatedObjectInfo.xml and fills the three relationship tables from
     * each RelatedObjectInfo element. Tables are created only when null, so a second load adds to
     * or overwrites entries; a missing resource or document leaves the tables as they were.
     */
    private static void loadRelatedObjectInfo() {

        BufferedInputStream stream = ResourceServices.getInstance().
                getResourceAsBufferedStream("PubSubRelatedObjectInfo.xml");
        if (stream != null) {
            XMLReader reader = new XMLReader();
            Document doc = reader.parseDocument(stream);
            if (doc != null) {
                NodeList objNodes = doc.getElementsByTagName(
                        "RelatedObjectInfo");
                if (objNodes != null) {
                    int count = objNodes.getLength();

                    if (relatedObjects == null) {
                        relatedObjects = new Hashtable(count);
                    }

                    if (relationshipTypeByObjectAndAttribute == null) {
                        relationshipTypeByObjectAndAttribute = new Hashtable(count);
                    }

                    if (referenceObjects == null) {
                        referenceObjects = new Hashtable(count);
                    }

                    for (int i = 0; i < count; i++) {
                        loadRelatedObjectInfo((Element) objNodes.item(i));
                    }
                }
            }
        }

    }

    /**
     * getElementsByTagName searches all descendants, and getAttribute gives an empty string for an
     * absent attribute. Relationships are walked from last to first, so when two share a type or
     * an attribute, the first one in the document is the one kept.
     */
    private static void loadRelatedObjectInfo(Element objectElement) {
        Hashtable relationshipTypes = new Hashtable();
        Hashtable relationshipTypesByAttribute = new Hashtable();

        // Get the object name
        String objectName = objectElement.getAttribute("ObjectName");

        // Get the relationship information
        NodeList relationshipNodes = objectElement.getElementsByTagName(
                "Relationship");
        if (relationshipNodes != null) {
            for (int i = relationshipNodes.getLength() - 1; i >= 0; i--) {
                Element relationshipElement = (Element)relationshipNodes.item(
                        i);

                String relationshipType = relationshipElement.getAttribute(
                        "Type");
                // Get the attribute
                String attribute = relationshipElement.getAttribute(
                        "Attribute");

                // Get all related object information
                NodeList relatedObjNodes = relationshipElement
                                           .getElementsByTagName("RelatedObject");
                String[][] relatedObjectInfo = loadRelatedObjectInfo(
                        relatedObjNodes);

                // Find the relationship details again by relationship type
                Vector relationshipDetails = new Vector(2);
                relationshipDetails.addElement(attribute);
                relationshipDetails.addElement(relatedObjectInfo);
                relationshipTypes.put(relationshipType, relationshipDetails);
                relationshipTypesByAttribute.put(attribute, relationshipType);
            }
        }

        relatedObjects.put(objectName, relationshipTypes);
        relationshipTypeByObjectAndAttribute.put(objectName,
                relationshipTypesByAttribute);


        // Get all child object information
        // Add object information (optional)
        NodeList childObjectNodes = objectElement
                                    .getElementsByTagName("ChildObject");
        // Child objects are mapped to the very same tables as the parent object, not to copies.
        if (childObjectNodes != null) {

            int l = childObjectNodes.getLength() - 1;

            for (int ch = l; ch >= 0; ch--) {
                Element childObjectNode = (Element)childObjectNodes.item(ch);
                String childObjectName = childObjectNode.getAttribute(
                        "Name");
                relatedObjects.put(childObjectName, relationshipTypes);
                relationshipTypeByObjectAndAttribute.put(childObjectName,
                        relationshipTypesByAttribute);
            }
        }

        //Add reference objects (optional)
        Hashtable references = new Hashtable();
        NodeList referenceNodes = objectElement
                                  .getElementsByTagName("ReferenceObject");
        if (referenceNodes != null) {

            for (int i = referenceNodes.getLength() - 1; i >= 0; i--) {
                Element referenceObjectElement = (Element)referenceNodes.item(
                        i);
                String refObjName = referenceObjectElement.getAttribute(
                        "Name");
                String attr = referenceObjectElement.getAttribute(
                        "Attribute");
                String list = referenceObjectElement.getAttribute(
                        "List");

                String[] refObjInfo = new String[]{attr, list};
                // Each reference object maps to {Attribute, List} as read; with the backward walk,
                // the first element of a given name in the document is the one kept.
                references.put(refObjName, refObjInfo);
            }
        }

        referenceObjects.put(objectName, references);

        return;
    }

    // Get the relation info itself
    private static String[][] loadRelatedObjectInfo(NodeList relatedObjNodes) {
        // Returns two parallel rows, modelers in [0] and names in [1], one column per
        // RelatedObject element; callers accept the result only when it has exactly two rows.
        String[][] relatedObjectInfo = new String[0][0];
        if (relatedObjNodes != null) {
            // save modelers and names seperately
            int count = relatedObjNodes.getLength();
            relatedObjectInfo = new String[2][count];
            for (int i = 0; i < count; i++) {
                Element relatedObjElt = (Element)relatedObjNodes.item(i);

                String modeler = relatedObjElt
                                 .getAttribute("Modeler");
                relatedObjectInfo[0][i] = modeler;

                String name = relatedObjElt.getAttribute("Name");
                relatedObjectInfo[1][i] = name;
            }
        }
        return relatedObjectInfo;
    }

    /**
     * Loads the XML tables on first use, then looks up the object name and, failing that, its
     * basic type from ENOVTypesManager. A null or empty name gives null.
     */
    private static Hashtable getRelationships(String objectName) {
        if (objectName != null && !objectName.equals("")) {
            if (relatedObjects == null) {
                loadRelatedObjectInfo();
            }

            Hashtable relationships = (Hashtable)relatedObjects.get(objectName);
            if (relationships == null) { // try to get the relationships with basic type

                ENOVTypesManager tm = new ENOVTypesManager();
                String basicType = tm.getBasicType(objectName);
                relationships = (Hashtable)relatedObjects.get(basicType);
            }

            return relationships;
        } else {
            return null;
        }
    }

    private static Vector getRelationshipDetails(String objectName,
            String relationshipType) {
        Vector relationshipDetails = null;
        Hashtable relationships = getRelationships(objectName);
        if (relationships != null && relationshipType != null &&
            !relationshipType.equals("")) {
            relationshipDetails = (Vector)relationships.get(relationshipType);
        }
        return relationshipDetails;
    }

    /**
     * Both the object name and the reference name fall back to their basic type when not found
     * directly; the result is {attribute, list} or null.
     */
    public static String[] getReferenceObjectInfo(String objectName,
            String referenceObjectName) {
        String[] refObjInfo = null;
        if (referenceObjects == null) {
            loadRelatedObjectInfo();
        }

        if (referenceObjects != null && objectName != null &&
            !objectName.equals("")) {
            Hashtable refObjs = (Hashtable)referenceObjects.get(objectName);
            if (refObjs == null) { // try to get the relationships with basic type
                ENOVTypesManager tm = new ENOVTypesManager();
                String basicType = tm.getBasicType(objectName);
                refObjs = (Hashtable)referenceObjects.get(basicType);
            }

            if (refObjs != null && referenceObjectName != null &&
                !referenceObjectName.equals("")) {
                refObjInfo = (String[])refObjs.get(referenceObjectName);
                if (refObjInfo == null) { // try to get the related objects with basic type
                    ENOVTypesManager tm = new ENOVTypesManager();
                    String refBasicType = tm.getBasicType(referenceObjectName);
                    refObjInfo = (String[])refObjs.get(refBasicType);
                }
            }
        }
        return refObjInfo;
    }

    /**
     * True when the object, or its basic type, has at least one relationship in the XML tables.
     */
    public static boolean supportSubobjectFilter(String objectName) {
        String[] relationshipTypes = getRelationshipTypes(objectName);
        return (relationshipTypes != null && relationshipTypes.length > 0);
    }

    /**
     * The order of the returned types follows Hashtable key order, which is not defined.
     */
    public static String[] getRelationshipTypes(String objectName) {
        String[] relationshipTypeArray = null;
        Hashtable relationships = getRelationships(objectName);
        if (relationships != null) {
            Vector relationshipTypeVector = new Vector();
            Enumeration e = relationships.keys();
            while (e.hasMoreElements()) {
                relationshipTypeVector.addElement(e.nextElement());
            }
            relationshipTypeArray = new String[relationshipTypeVector.size()];
            relationshipTypeVector.copyInto(relationshipTypeArray);
        }
        return relationshipTypeArray;
    }

    /**
     * Gives an empty string when neither the object nor its basic type has a table or the
     * attribute is blank, and null when a table exists but lacks the attribute.
     */
    public static String getRelationshipType(String objectName,
            String attribute) {
        String relationshipType = "";
        if (relationshipTypeByObjectAndAttribute == null) {
            loadRelatedObjectInfo();
        }
        Hashtable relationshipTypes = (Hashtable)
                                      relationshipTypeByObjectAndAttribute.get(objectName);
        if (relationshipTypes ==
            null) { // try to get the relationships with basic type
            ENOVTypesManager ts = new ENOVTypesManager();
            String basicType = ts.getBasicType(objectName);
            relationshipTypes = (Hashtable)relationshipTypeByObjectAndAttribute
                                .get(basicType);
        }

        if (relationshipTypes != null && attribute != null &&
            !attribute.equals("")) {
            relationshipType = (String)relationshipTypes.get(attribute);

        }

        return relationshipType;
    }

    /**
     * Element 0 of the relationship details is the attribute; an empty string when the
     * relationship is unknown.
     */
    public static String getRelationshipAttribute(String objectName,
            String relationshipType) {
        String attribute = "";
        Vector relationshipDetails = getRelationshipDetails(objectName,
                relationshipType);
        if (relationshipDetails != null && relationshipDetails.size() == 2) {
            attribute = (String)relationshipDetails.elementAt(0);
        }
        return attribute;
    }

    /**
     * Element 1 of the details is the String[2][n] of modelers and names built from the XML; null
     * when the relationship is unknown.
     */
    public static String[][] getRelatedObjects(String objectName,
            String relationshipType) {
        String[][] relatedObjects = null;
        Vector relationshipDetails = getRelationshipDetails(objectName,
                relationshipType);
        if (relationshipDetails != null && relationshipDetails.size() == 2) {
            relatedObjects = (String[][])relationshipDetails.elementAt(1);
        }
        return relatedObjects;
    }

    /**
     * Asks the server once per type and caches the answer. result starts at -1, so a failed
     * command or an exception is cached as false and not asked again.
     */
    public static boolean isBO(String objectType) {
        if (isBO == null) {
            isBO = new Hashtable();
        }
        Boolean bool = (Boolean)isBO.get(objectType);
        if (bool == null) {
            int result = -1;
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(
                    "EPS_isBO");
            try {
                ((ENOVIBaseCommand) cmd).setParameter("objectType",
                                 objectType);
                boolean ok = cmd.execute();
                if (ok) {
                    result = ((ENOVIBaseCommand) cmd).getIntResult(
                            "result");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // the server answers 0 for a BO type
            bool = new Boolean(result == 0);
            isBO.put(objectType, bool);
        }
        return bool.booleanValue();
    }

    /**
     * Splits AttributeIDL objects into five index-aligned arrays in the order object indexes,
     * names, aliases, VPM types (short[]) and formats, so one attribute sits at the same index in
     * each. A null or empty input gives an empty vector rather than five empty arrays.
     */
    private static Vector getAttributeLists(Vector v) {
        Vector attributeList = null;
        if (v != null) {
            int size = v.size();
            String[] objIndexes = new String[size];
            String[] attrNames = new String[size];
            String[] aliases = new String[size];
            String[] formats = new String[size];
            short[] vpmTypes = new short[size];

            for (int count = 0; count < v.size(); count++) {
                AttributeIDL des = (AttributeIDL) v.elementAt(count);
                objIndexes[count] = des.objectindex;
                attrNames[count] = des.attributename;
                aliases[count] = des.alias;
                vpmTypes[count] = des.vpmtype;
                formats[count] = des.format;

            }

            if (size > 0) {
                attributeList = new Vector(5);
                attributeList.addElement(objIndexes);
                attributeList.addElement(attrNames);
                attributeList.addElement(aliases);
                attributeList.addElement(vpmTypes);
                attributeList.addElement(formats);
            }
        }

        if (attributeList == null) {
            attributeList = new Vector(0);
        }
        return attributeList;
    }

    /**
     * Finds the query object through which getListOfAttributes reads the attributes of a type: it
     * asks for the single-object query objects of the basic type and takes the one whose modeler
     * name equals subscribableObject. Only a found object is cached, so a miss asks again next
     * time.
     */
    private static CompoundQueryObject getCompoundQueryObject(
            String subscribableObject,
            String objectType) {
        pubSubTrace.println("VPMPubSubModel::getCompoundQueryObject(" + subscribableObject + ", " +
                            objectType + ")");

        CompoundQueryObject cqo = null;
        String key = subscribableObject + "." + objectType;
        pubSubTrace.println("\tkey: " + key);
        //Check the CQO cache
        cqo = (CompoundQueryObject) CQOCache.get(key);
        if (cqo != null) {
            return cqo;
        }



        VPMNLSQueryObjectsModel CQOModel = new VPMNLSQueryObjectsFactory().
                getQueryObjectsModel();

        //Always use the basic type
        ENOVTypesManager tm = new ENOVTypesManager();
        String basicBO = tm.getBasicType(objectType);
        pubSubTrace.println("\tBasic type for " + objectType + " ===> " +
                            basicBO);
        if (basicBO.equals("ENOVIA_VPMDocFile")) {
            basicBO = "ENOVIA_VPMDocumentRevision";
        }

        CompoundQueryObject[] cqoArr = CQOModel.getSingleObject(basicBO);

        pubSubTrace.println("\n===CQOs for " + basicBO);

        if (cqoArr != null) {
            for (int i = 0; i < cqoArr.length; i++) {
                pubSubTrace.println(i + "-th CQO:\n" + cqoArr[i].toString());
                if (subscribableObject.equals(cqoArr[i].NameOfModeler)) {
                    cqo = cqoArr[i];
                    // For the AFLAction basic type the search goes on until a query object whose
                    // first simple object is the exact type; if none is, the last one with the
                    // matching modeler is kept.
                    if (basicBO.equals("ENOVIA_AFLAction") ==
                        false) {
                        break;
                    } else {
                        if (objectType.equals(cqoArr[i].simpleObjects[0])) {
                            break;
                        }
                    }
                }
            }
        }

        //Save to the client cache
        if (cqo != null) {
            CQOCache.put(key, cqo);
        }

        //use modeler to identify only one CQO
        return cqo;
    }

    /**
     * Returns the sensitiveAttributes string list as a Vector; its entries are compared in
     * getListOfAttributes with basicType.attributeName strings. Null for blank input or a failed
     * step.
     */
    private static Vector getSensitiveAttributes(String BOModeler,
            String realObjectType) {
        pubSubTrace.println("VPMPubSubModel::getSensitiveAttributes(" +
                            BOModeler + ", " + realObjectType + ")");

        if (realObjectType == null || realObjectType.trim().length() == 0 ||
            BOModeler == null || BOModeler.trim().length() == 0) {
            return null;
        }

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
                "EPS_getSensitiveAttributes");

        boolean pass = false;

        try {
            ((ENOVIBaseCommand) command).setParameter("Param0", BOModeler);
            ((ENOVIBaseCommand) command).setParameter("Param1", realObjectType);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return null;
        }

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_getSensitiveAttributes execute() failed******");
            e.printStackTrace();
        }

        if (!pass) {
            System.out.println(
                    "******EPS_getSensitiveAttributes: error at server******");
            return null;
        }

        CATObjectList sl = null;
        try {
            sl = ((ENOVIBaseCommand) command).getStringListResult("sensitiveAttributes");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
        }

        if (sl == null) {
            return null;
        }

        Vector sensitiveAttributes = new Vector(sl.size());
        for (int i = 1; i <= sl.size(); i++) {
            sensitiveAttributes.addElement(sl.get(i));
        }

        return sensitiveAttributes;
    }

    /**
     * Cached per modeler and real type; a null from the server is stored as an empty vector, so a
     * failure is not retried.
     */
    private static Vector getAllSensitiveAttributes(String BOModeler,
            String realObjectType) {
        pubSubTrace.println(
                "VPMPubSubModel::getAllSensitiveAttributes(" + BOModeler + ", " +
                realObjectType + ")");

        if (realObjectType == null || realObjectType.trim().length() == 0 ||
            BOModeler == null || BOModeler.trim().length() == 0) {
            return null;
        }

        String key = BOModeler + "." + realObjectType;
        pubSubTrace.println("\tkey: " + key);

        //Check the client cache
        if (sensitiveAttrCache == null) {
            sensitiveAttrCache = new Hashtable();
        }

        Vector attributeList = (Vector)sensitiveAttrCache.get(key);
        if (attributeList != null) {
            return attributeList;
        }

        attributeList = getSensitiveAttributes(BOModeler, realObjectType);
        if (attributeList == null) {
            attributeList = new Vector(0);
        }

        pubSubTrace.println("\tsaves " + key + " to cache");
        sensitiveAttrCache.put(key, attributeList);
        return attributeList;
    }



    /**
     * Reads the user attributes of a type through its query object with read access. With
     * onAttribute false, VPM types 1, 4, 5, 8 and all types from 10 up are kept, so type 3 is
     * dropped and type 12 kept; with true, only attributes whose basicType.attributeName is in the
     * sensitive list. A missing query object or description list gives an empty vector, which is
     * cached too.
     */
    private static Vector getListOfAttributes(final String BOModeler,
            final String objectType, final boolean onAttribute) {
        pubSubTrace.println("VPMPubSubModel::getListOfAttributes(" + BOModeler + ", " +
                            objectType + ", " + onAttribute + ")");

        Vector al = new Vector(0);
        if (objectType == null || objectType.trim().length() == 0 ||
            BOModeler == null || BOModeler.trim().length() == 0) {
            return al;
        }

        String key = BOModeler + "." + objectType + "." + String.valueOf(
                onAttribute);
        pubSubTrace.println("\tkey: " + key);


        //Check the client cache
        if (AttributesCache == null) {
            AttributesCache = new Hashtable(30);
        }
        al = (Vector)AttributesCache.get(key);
        if (al != null) {
            return al;
        }

        pubSubTrace.println("\tAsks server");

        Vector offAttributeList = null;
        ENOVTypesManager tm = null;

        if (onAttribute) {
            offAttributeList = getAllSensitiveAttributes(BOModeler, objectType);
            if (offAttributeList == null) {
                offAttributeList = new Vector(0);
            }
            tm = new ENOVTypesManager();
        }

        CompoundQueryObject cqo = getCompoundQueryObject(BOModeler, objectType);
        if (cqo != null) {
            pubSubTrace.println("\n\n===CQO found for " + objectType);
            pubSubTrace.println(cqo.toString());

            // Return all the user attributes for the given type
            DescriptionIDL[] allDescriptions = VPMNLSAFMFactory
                    .getAttributeFilterModel().getAttributeList(cqo, "read");

            if (allDescriptions != null) {
                al = new Vector();
                AttributeIDL vec = null;

                //Get all attributes
                for (int i = 0; i < allDescriptions.length; i++) {
                    pubSubTrace.println("VPMPubSubModel::getListOfAttributes found from server attribute list " + i);
                    for (int j = 0;
                         j < allDescriptions[i].description.length; j++) {
                        pubSubTrace.println("===VPMPubSubModel::getListOfAttributes found from server attribute [" + i + ", " + j + "]");
                        vec = allDescriptions[i].description[j];
                        pubSubTrace.println("\tEntity: " + vec.objectindex);
                        pubSubTrace.println("\tAttribute: " + vec.attributename);
                        pubSubTrace.println("\tAlias: " + vec.alias);
                        pubSubTrace.println("\tVPM type: " + vec.vpmtype);

                        // When the query object covers a single simple object, each attribute is
                        // relabelled with the requested type, which is what lets getEventValueList
                        // match them against realObjectType.
                        if (cqo.simpleObjects.length == 1) {
                            pubSubTrace.println("\tForce to use real type for simple object");
                            vec.objectindex = objectType;
                            pubSubTrace.println("\tReal entity: " + vec.objectindex);
                        }

                        // below VPM type 10, only types 1, 4, 5 and 8 are kept
                        if (!onAttribute) {
                            short type = vec.vpmtype;
                            if (type < 10 && type != 4 && type != 8 &&
                                type != 5 && type != 1) {
                                pubSubTrace.println("\tVPM type " + type + " is not supported right now.");
                                continue;
                            } else {
                                pubSubTrace.println("===VPMPubSubModel::getListOfAttributes returns this attribute");
                                al.addElement(vec);
                            }
                        } else {
                            pubSubTrace.println("===VPMPubSubModel::getListOfAttributes returns only sensible attributes");
                            // only get sensitive attributes
                            String realType = vec.objectindex;

                            String basicType = tm.getBasicType(realType);
                            pubSubTrace.println("\t" + realType + " has basic type: " + basicType);
                            String actualType = basicType + "." + vec.attributename;
                            if (offAttributeList.contains(actualType)) {
                                pubSubTrace.println("\tA sensitive attribute: " + actualType);
                                al.addElement(vec);
                            }
                            else{
								pubSubTrace.println("\tNot a sensitive attribute: " + actualType);
							}
                        }
                    }//end of j loop
                }//end of i loop
            }
        }

        if (al == null) {
            al = new Vector(0);
        }

        pubSubTrace.println("\tsaves " + key + " to cache");
        AttributesCache.put(key, al);

        return al;
    }


    //Get the pair of (status code, status label)
    private static String[] getListOfStatus(String objectType) {

        // Returns (status, translated label) pairs, loading the subscribable-object caches first
        // if the status cache is empty; an unknown type gives an empty array.
        pubSubTrace.println("VPMPubSubModel::getListOfStatus(" + objectType + ")");

        if (subscribableObjectStatusCache.isEmpty()) {
            getSubscribableObjectsInfo();
        }

        String[] status = (String[]) subscribableObjectStatusCache.get(
                objectType);
        if (status == null) {
            status = new String[]{};
        }
        return status;
    }

    //commit subscription on instance
    public void commitSub(Vector vPubTemp) {
        // Commits the rows of the instance tab; commitObjSub below does the same for the type tab.
        commitSubscription(vPubTemp, 1);
    }

    //commit subscription on object type
    public void commitObjSub(Vector vPubTemp) {
        commitSubscription(vPubTemp, 2);

    }

    //commit publication
    public void commitPub(Vector vPubTemp) {

        // Reads the to-do cell, column 3, of each publication row and acts on allPub at the same
        // index: remove, unsubscribe after setting the subscription type to 0, 1 or 3, or, for a
        // profile subscription, make the current user inactive in that profile at once.
        // Unsubscribes and removes are each sent in one call at the end.
        Vector removeList = new Vector();
        Vector unsubscribeList = new Vector();

        // update all the Pub
        for (int count = 0; count < vPubTemp.size(); count++) {

            Vector v = (Vector) vPubTemp.elementAt(count);

            // Comparison to see if entry deleted/modified
            String profileName = "";
            String to_do = "";
            if (v.elementAt(3) instanceof Vector) {
                to_do = (String) ((Vector) v.elementAt(3)).elementAt(0);
            } else {
                to_do = (String) v.elementAt(3);
            }


            // subscription types: 0 instance, 1 object type, 3 instance and type
            if (to_do.equals(PubSubConstant.NLS_STR_REMOVE)) {
                removeList.addElement(allPub[count]);
            } else if (to_do
                       .equals(PubSubConstant.NLS_STR_UNSUBSCRIBE_INSTANCE)) {
                allPub[count].subscriptionType = 0;
                unsubscribeList.addElement(allPub[count]);
            } else if (to_do
                       .equals(PubSubConstant.NLS_STR_UNSUBSCRIBE_TYPE)) {
                allPub[count].subscriptionType = 1;
                unsubscribeList.addElement(allPub[count]);
            } else if (to_do
                       .equals(PubSubConstant.NLS_STR_UNSUBSCRIBE_INSTANCE_TYPE)) {
                allPub[count].subscriptionType = 3;
                unsubscribeList.addElement(allPub[count]);
            } else if (to_do
                       .equals(PubSubConstant.NLS_STR_UNSUBSCRIBE_PROFILE)) {
                pubSubTrace.println(
                        "VPMPubSubModel:::commitPub unsubscribes a profile subscription");

                profileName = allPub[count].subscriber;
                int subscriberType = allPub[count].subscriberType;

                pubSubTrace.println("\tsubscriberType: " + subscriberType);
                pubSubTrace.println("\tprofileName: " + profileName);

                // the user becomes inactive in the profile
                Subscriber[] subscribers = new Subscriber[1];
                subscribers[0] = new Subscriber(userId, 0,
                                                0);

                pubSubTrace
                        .println("\tCalling VPMPubSubModel::setActiveState");
                // Sent per row, unlike the batched unsubscribe and remove below.
                setActiveState(profileName, subscribers);
            }
        }

        //unsubscribe
        if (unsubscribeList.size() > 0) {
            SubscriptionDetails[] unsubscribeListTemp = new SubscriptionDetails[unsubscribeList
                    .size()];
            unsubscribeList.copyInto(unsubscribeListTemp);
            // Unsubscribes are sent before removes, and neither result is checked.
            unsubscribe(new String[]{userId}, unsubscribeListTemp);
        }
        //remove
        if (removeList.size() > 0) {
            SubscriptionDetails[] unsubnotify = new SubscriptionDetails[removeList
                    .size()];
            removeList.copyInto(unsubnotify);
            remove(new String[]{userId}, unsubnotify);
        }

    }

    //set user id
    public void setUserId(String userId) {

        // userId must be non-null; the upper-cased form is what the user-based server calls of
        // this model send.
        this.userId = userId.toUpperCase();
        pubSubTrace.println(
                "VPMPubSubModel::setUserId; userID = " + this.userId, 1);
    }

    //get user id
    public String getUserId() {
        return userId;
    }

    /**
     * Reloads everything in a fixed order: subscriptions, split by type and turned into rows;
     * publications; profiles; the combined event list, which needs the aliases collected by the
     * first two steps; and the active profiles. If the subscription call fails, the previous
     * subscription rows stay.
     */
    public void refreshData() {


        SubscriptionDetails[] allSubDetails = null;

        // get all subscriptions
        allSubDetails = getAllSubscriptions(userId);
        if (allSubDetails != null) {
            pubSubTrace.println(
                    "VPMPubSubModel::refreshData(), getAllSubscriptions received "
                    + allSubDetails.length + " subscriptions");

            Vector objSub = new Vector(allSubDetails.length);
            Vector allSubscriptionsOnInstance = new Vector(allSubDetails.length);
            // Subscriptions whose type is neither 0 nor 1 go into neither table.
            for (int i = 0; i < allSubDetails.length; i++) {
                // Split into subscriptions on type (1) and on instance (0)
                if (allSubDetails[i].subscriptionType == 1) {
                    pubSubTrace.println("\n***Subscription on type");
                    objSub.addElement(allSubDetails[i]);
                } else if (allSubDetails[i].subscriptionType == 0) {
                    pubSubTrace.println("\n***Subscription on instance");
                    allSubscriptionsOnInstance.addElement(allSubDetails[i]);
                }
                pubSubTrace.println(allSubDetails[i].toString());
            }

            allSub = new SubscriptionDetails[allSubscriptionsOnInstance
                                             .size()];
            allSubscriptionsOnInstance.copyInto(allSub);
            allObjSub = new SubscriptionDetails[objSub.size()];
            objSub.copyInto(allObjSub);
            getAllSubscriptions(1); // displays subscriptions
            getAllSubscriptions(2); // display object type subscriptions

        }

        //  get all publications
        getPublishedEvents();

        //Get all profiles with owner details
        getProfileDetails();

        //refresh the event list
        getEventFilterList();

        //Get active profiles
        pubSubTrace
                .println("VPMPubSubModel::refreshData() calling getActiveProfilesByPerson(" +
                         userId + ")");
        activeProfiles = getActiveProfilesByPerson(userId);
        // A failure becomes an empty vector, so isUsersOwnProfile can call contains after any
        // refresh.
        if (activeProfiles == null) {
            activeProfiles = new Vector(0);
        }
    }

    //Get active profiles available to this user
    public Vector getActiveProfiles() {
        return activeProfiles;
    }

    private void getEventFilterList() {
        // Merges the event aliases of publications, then instance subscriptions, then type
        // subscriptions without duplicates: published [Create], instance [Create, Delete] and type
        // [] give [Create, Delete]. An empty result becomes one empty string, so the list sent is
        // never empty.
        pubSubTrace.println("VPMPubSubModel.getEventFilterList");
        Vector list = new Vector();
        for (int i = 0; i < eventsPublished.size(); i++) {
            pubSubTrace.println("\tevent published: " +
                                (String) eventsPublished.elementAt(i));
            list.addElement(eventsPublished.elementAt(i));
        }

        for (int i = 0; i < eventsSubscribedOnInstance.size(); i++) {
            pubSubTrace.println("\tevent subscribed on instance: " +
                                (String) eventsSubscribedOnInstance
                                .elementAt(i));
            if (!list.contains(eventsSubscribedOnInstance.elementAt(i))) {
                list.addElement(eventsSubscribedOnInstance.elementAt(i));
            }
        }

        for (int i = 0; i < eventsSubscribedOnType.size(); i++) {
            pubSubTrace.println("\tevent subscribed on type: " +
                                (String) eventsSubscribedOnType.elementAt(i));
            if (!list.contains(eventsSubscribedOnType.elementAt(i))) {
                list.addElement(eventsSubscribedOnType.elementAt(i));
            }
        }

        if (list.size() < 1) {
            list.addElement("");
        }
        setRaisableEvents(list);
    }

    //Subscription table query
    public void performSubQuery(Vector dataToSearch) {

        // Filters the full rows, not the previous query result, so each search starts from all
        // rows; the other perform*Query methods work the same way on their tables.
        qrySubVector = performQuery(dataToSearch, allSubVector);
        setSubData(qrySubVector);

    }

    //subscription on object type
    public void performObjSubQuery(Vector dataToSearch) {

        qryObjSubVector = performQuery(dataToSearch, allObjSubVector);
        setObjSubData(qryObjSubVector);

    }

    //Profile table query
    public void performProfileQuery(Vector dataToSearch) {

        qryProfileVector = performQuery(dataToSearch, allProfileVector);
        setProfileData(qryProfileVector);

    }

    //Subscriber table query
    public void performSubscriberQuery(Vector dataToSearch) {

        qrySubscriberVector = performQuery(dataToSearch, allSubscriberVector);
        setSubscriberData(qrySubscriberVector);

    }

    //set all subscribers vector
    public void setSubscriberVector(Vector sub_vector) {
        // Sets the rows that performSubscriberQuery searches; nothing is sent to listeners.
        allSubscriberVector = sub_vector;
    }


    //Publications query
    public void performPubQuery(Vector dataToSearch) {

        qryPubVector = performQuery(dataToSearch, allPubVector);
        // Listeners get TRUE in the old-value slot, marking the rows as query results.
        setPubData(qryPubVector, Boolean.TRUE);

    }


    //Search for String in Vectors
    private Vector performQuery(Vector dataToSearch, Vector allDataVector) {
        // A row is kept when every criterion passes continueSearch on the cell of the same column;
        // a null cell or null criterion is skipped and a null row is dropped. Criteria are read by
        // column index, so there must be no more criteria than cells. Example: criteria [*Part,
        // null] keep rows whose first cell ends with Part.
        Vector qryVector = new Vector();

        for (int i = 0; i < allDataVector.size(); i++) {

            boolean toDo = true;
            Vector vAllDataVector = (Vector) allDataVector.elementAt(i);

            // for protection if vAllDataVector is null, do not proceed
            if (vAllDataVector != null) {
                for (int j = 0; j < dataToSearch.size(); j++) {

                    // null cells and criteria are skipped
                    if (vAllDataVector.elementAt(j) != null &&
                        dataToSearch.elementAt(j) != null) {

                        String name1 = vAllDataVector.elementAt(j).toString();
                        String traceSearch = dataToSearch.elementAt(j)
                                             .toString();
                        //Protection for Boolean cell values
                        if (vAllDataVector.elementAt(j) instanceof Boolean) {
                            // Boolean cells are compared as the TRUE or FALSE labels, so a search
                            // uses the same text the table shows.
                            boolean b = ((Boolean) vAllDataVector.elementAt(j))
                                        .booleanValue();
                            if (b) {
                                name1 = PubSubConstant.NLS_STR_TRUE;
                            } else {
                                name1 = PubSubConstant.NLS_STR_FALSE;
                            }
                        }

                        toDo = continueSearch(name1, traceSearch);
                        if (toDo == false) {
                            break;
                        } else {
                            continue;
                        }
                    }

                }

                if (toDo == true) {
                    qryVector.addElement(vAllDataVector);
                    continue;
                } else {
                    continue;
                }
            }

        }

        return qryVector;
    }


    /**
     * An empty criterion or a lone * matches anything. Otherwise stars at the ends choose the test
     * and are stripped: *ab* matches cells containing ab, *ab cells ending with ab, ab* cells
     * starting with ab, and ab only the exact text. Comparison is case-sensitive, and a star
     * inside the text is matched literally.
     */
    private boolean continueSearch(String name1, String traceSearch) {
        // whenever it comes to *, it always returns true
        if (traceSearch == null || name1 == null || traceSearch.equals("") ||
            traceSearch
            .equals("*")) {
            return true;
        }


        String operator = getOperator(traceSearch);

        String operand = getOperand(traceSearch, operator);


        boolean toDo = false;


        if (operator.equals("EQUAL")) {
            if (name1.equals(operand)) {
                toDo = true;
            }
            // LIKE
        } else if (operator.equals("LIKE")) {
            if (name1.indexOf(operand) != -1) {
                toDo = true;
            }
            // END_WITH
        } else if (operator.equals("END_WITH")) {
            if (name1.endsWith(operand)) {
                toDo = true;
            }
            // START_WITH
        } else if (operator.equals("START_WITH")) {
            if (name1.startsWith(operand)) {
                toDo = true;
            }
        }

        return toDo;
    }


    /**
     * Stars count only at the first and last position; ** counts as both, so its operand is empty
     * and it matches every cell.
     */
    private String getOperator(String traceSearch) {
        if (traceSearch.endsWith("*") &&
            traceSearch.startsWith("*")) {
            return "LIKE";
        } else if (traceSearch.startsWith("*")) {
            return "END_WITH";
        } else if (traceSearch.endsWith("*")) {
            return "START_WITH";
        } else {
            return "EQUAL";
        }
    }


    /**
     * Strips the stars that getOperator found: one from each end for LIKE, the first for END_WITH,
     * the last for START_WITH.
     */
    private String getOperand(String traceSearch, String operator) {
        String operand = new String(traceSearch);
        if (operator.equals("EQUAL")) {
            operand = new String(traceSearch);
        } else if (operator.equals("LIKE")) {
            operand = new String(traceSearch.substring(1,
                    traceSearch.length() - 1));
        } else if (operator.equals("END_WITH")) {
            operand = traceSearch.substring(1);
        } else if (operator.equals("START_WITH")) {
            operand = new String(traceSearch.substring(0,
                    traceSearch.length() - 1));
        }

        return operand;

    }

    /**
     * Sorts list[start..end], both ends inclusive, in place, comparing elements as Strings with
     * compareTo; byASC false sorts descending. The first element is the pivot, i skips smaller
     * elements rightward and k larger ones leftward, out-of-place pairs are swapped, then both
     * sides are sorted recursively. Example: [c, a, b] swaps c and b, then sorts [b, a] to [a, b],
     * giving [a, b, c].
     */
    public static void quickSort(Vector list, int start, int end, boolean byASC) {

        pubSubTrace.println("VPMPubSubModel.quickSort");

        int i = start;
        int k = end;
        String pivot;

        if (end > start) {
            pivot = (String) list.elementAt(start);

            while (i <= k) {
                if (byASC) {

                    //LE
                    while (i < end && ((
                            (String) list.elementAt(i)).compareTo(pivot) < 0)) {
                        i++;
                    }

                    while (k > start && ((
                            (String) list.elementAt(k)).compareTo(pivot) > 0)) {
                        k--;
                    }
                } else {
                    //GE
                    while (i < end && ((
                            (String) list.elementAt(i)).compareTo(pivot) > 0)) {
                        i++;
                    }

                    while (k > start && ((
                            (String) list.elementAt(k)).compareTo(pivot) < 0)) {
                        k--;
                    }
                }


                if (i <= k) {
                    swap(list, i, k);
                    i++;
                    k--;
                }
            }

            if (start < k) {
                quickSort(list, start, k, byASC);
            }

            if (i < end) {
                quickSort(list, i, end, byASC);
            }
        }// if

    }

    /**
     * Each insert is paired with a remove, so the vector keeps its size: the element at j is
     * inserted at i and the old element, pushed to i+1, removed; the saved value is then inserted
     * at j and the pushed element removed.
     */
    public static void swap(Vector list, int i, int j) {

        pubSubTrace.println("VPMPubSubModel.swap");
        String tempString = (String) list.elementAt(i);
        list.insertElementAt((String) list.elementAt(j), i);
        list.removeElementAt(i + 1);
        list.insertElementAt(tempString, j);
        list.removeElementAt(j + 1);
    }


    //--------------------- Connection to the Server -----------------------------------

    // Tries connecting to the server
    private void connectToServer() {

        // Gets a server marker from launchVPMServer and, when it is not null, connects through
        // connectServer with it and the value 100; success is only traced.
        pubSubTrace.println("~~~~~~~~~~~~VPMPubSub : Trying to connect");
        markerServer = launchVPMServer();
        if (markerServer == null) {
            pubSubTrace.println("~~~~~~~~~~~~VPMPubSub : Null markerserver");
            return;
        }
        boolean flag = connectServer(markerServer, 100);
        if (flag == true) {
            pubSubTrace
                    .println("~~~~~~~~~~~~VPMPubSub : Connection established !",
                             1);
        }
    }

    //Initialize subscribable object cache
    private static void getSubscribableObjectsInfo() {

        // Loads, once per process, three static caches from EPS_getSubscribableObjects: statuses
        // and shell commands per type name, and per environment the real types with their aliases.
        // A non-empty environmentCache means the load already ran; if the server answers nothing
        // the caches stay empty and the next caller asks again.
        pubSubTrace.println("VPMPubSubModel.getSubscribableObjectsInfo");

        if (!environmentCache.isEmpty()) {
            pubSubTrace.println("******Already cached locally");
            return;
        }
        pubSubTrace.println("******Ask server");

        SubscribableObject[] subscribableObjects = getSubscribableObjects();
        if (subscribableObjects == null || subscribableObjects.length == 0) {
            return;
        }


        // to avoid repetition
        Vector savedBOTypes = new Vector();
        Vector realTypeList = null;
        Vector realTypeAliasList = null;
        Vector BOTypeList = new Vector();

        String environments[] = null;
        ENOVTypesManager tm = new ENOVTypesManager();

        for (int i = 0; i < subscribableObjects.length; i++) {

            pubSubTrace.println(subscribableObjects[i].toString());
            String BOType = subscribableObjects[i].name;
            BOTypeList.addElement(BOType);

            String subscribableObject = subscribableObjects[i].type;
            ShellCommand[] shellArray = subscribableObjects[i].shellCommands;
            String[] statusArray = subscribableObjects[i].statuses;

            // Store the status
            String tempStatusStringArray[] = new String[statusArray.length * 2];
            // Statuses are stored as pairs, status k at 2k and its label at 2k+1, so two statuses
            // give four entries. The label key is Status. plus the status with special characters
            // removed, looked up in the lifecycle resources; a missing key keeps the raw status as
            // label.
            for (int k = 0; k < statusArray.length; k++) {
                String status = statusArray[k];
                tempStatusStringArray[2 * k] = status;
                String translatedStatus = status;
                //Replace special chars
                String lifecycleStatus = "Status." +
                                         VPMNLSUtils.removeSpecialChars(status);
                try {
                    translatedStatus = EnoviaLanguage.LifecycleRB
                                       .getString(lifecycleStatus);
                } catch (Exception ex) {
                    pubSubTrace.println(
                            "Lifecycle properties file does not contain entry: " +
                            lifecycleStatus);
                }
                tempStatusStringArray[2 * k + 1] = translatedStatus;
            }

            pubSubTrace
                    .println("\tSaving statuses and shells for " + BOType);
            subscribableObjectStatusCache.put(BOType, tempStatusStringArray);
            subscribableObjectShellCache.put(BOType, shellArray);

            //Get environments given the basic type
            String basicBOType = tm.getBasicType(BOType);
            pubSubTrace.println("\tBasic type for " + BOType + " ===> " +
                                basicBOType);


            if (!savedBOTypes.contains(basicBOType)) {
                environments = tm.getListOfEnvironmentsFromBasicType(
                        basicBOType);
            } else {
                environments = null;
            }

            if (environments != null) {
                for (int count = 0; count < environments.length; count++) {

                    //Get real types on environment
                    if (environments[count].equals("APLISM")) {
                        // Environment APLISM is left out of the environment cache.
                        continue;
                    }

                    pubSubTrace.println(
                            "\n\treal type for (env, BOType, basicType) = (" +
                            environments[count] + ", " + BOType + ", " +
                            basicBOType + ")");

                    String[] realTypes = tm
                                         .getListOfRealTypesFromBasicTypeAndEnvironment(
                            environments[count], basicBOType);
                    String[] realTypesAlias = tm
                                              .getListOfRealTypesAliasesFromBasicTypeAndEnvironment(
                            environments[count], basicBOType);

                    if (realTypes == null) {
                        continue;
                    }

                    // Special case for VPMBOProductInstance and VPMBOPartInstance:
                    // their real types get the same statuses and shells, but
                    // only the BO type itself is listed for the environment
                    if (BOType.equals("VPMBOProductInstance") ||
                        BOType.equals("VPMBOPartInstance")) {


                        // A real type that is itself a subscribable name listed earlier in the
                        // server answer keeps its own statuses and shells.
                        pubSubTrace.println("\tSpecial case for: " + BOType);
                        for (int r = 0; r < realTypes.length; r++) {
                            if (!BOTypeList.contains(realTypes[r])) {
                                //tempStatusStringArray may be reused. No cloning needed
                                pubSubTrace.println(
                                        "\tSaving statuses and shells for " +
                                        realTypes[r]);
                                subscribableObjectStatusCache.put(realTypes[r],
                                        tempStatusStringArray);
                                subscribableObjectShellCache.put(realTypes[r],
                                        shellArray);
                            }
                        }

                        realTypes = new String[]{BOType};
                        realTypesAlias = new String[]{BOType};
                    }

                    // We have to manually translate the realTypeAlias strings
                    VPMNLSUtils.translateAlias(realTypesAlias);

                    // realTypes and realTypesAlias are read as parallel arrays of equal length.
                    Vector tmp = (Vector) environmentCache
                                 .get(environments[count]);

                    if (tmp == null) {
                        // The first visit to an environment starts new lists; later visits extend
                        // the cached lists, skipping real types already present.
                        tmp = new Vector(2);
                        realTypeList = new Vector(realTypes.length);
                        realTypeAliasList = new Vector(realTypes.length);
                    } else {
                        realTypeList = (Vector) tmp.elementAt(0);
                        realTypeAliasList = (Vector) tmp.elementAt(1);
                    }


                    for (int m = 0; m < realTypes.length; m++) {
                        pubSubTrace.println("\ttype : " + realTypes[m]);
                        pubSubTrace.println("\talias: " + realTypesAlias[m]);

                        if (!realTypeList.contains(realTypes[m])) {
                            if (!BOTypeList.contains(realTypes[m])) {
                                //tempStatusStringArray may be reused. No cloning needed
                                pubSubTrace.println(
                                        "\tSaving statuses and shells for " +
                                        realTypes[m]);
                                subscribableObjectStatusCache.put(realTypes[m],
                                        tempStatusStringArray);
                                subscribableObjectShellCache.put(realTypes[m],
                                        shellArray);
                            } else {
                                pubSubTrace.println("\tAlready saved as a 1st class BO type");
                            }

                            realTypeList.addElement(realTypes[m]);
                            realTypeAliasList.addElement(realTypesAlias[m]);
                        } else {
                            pubSubTrace.println("\tAlready cached");
                        }
                    }

                    // Readers use only elements 0 and 1; on a later visit the same two lists are
                    // appended again, and those two positions still hold them.
                    tmp.addElement(realTypeList);
                    tmp.addElement(realTypeAliasList);
                    environmentCache.put(environments[count], tmp);

                    pubSubTrace.println(
                            "\tCached real types for environment " +
                            environments[count] + ": " +
                            realTypeList.toString());
                    pubSubTrace.println(
                            "\tCached real type aliases for environment " +
                            environments[count] + ": " +
                            realTypeAliasList.toString());

                }
            } else {
                pubSubTrace.println(
                        "No need to find or found no environments for " +
                        basicBOType);
            }
        }
    }// end of getSubscribableObjectsInfo

    /**
     * Loads the alias cache when empty, then returns the alias of the event, or the raw name when
     * none is known; the overload below does the same with an optional session token for the load.
     */
    public static String getAliasOfEvent(String eventName) {
        return getAliasOfEvent(eventName, null);
    }


    public static String getAliasOfEvent(String eventName, SessionToken sessionToken) {
        if (eventCache.isEmpty()) {
            getAllKnownEventNames(sessionToken);
        }

        String translatedEventName = (String) eventCache.get(eventName);
        if (translatedEventName == null) {
            translatedEventName = eventName;
        }

        return translatedEventName;
    }

    /**
     * Names of the cached environments in Hashtable key order; empty until
     * getSubscribableObjectsInfo has filled the cache.
     */
    public static String[] getEnvironments() {

        pubSubTrace.println("VPMPubSubModel.getEnvironments");
        Enumeration envEnum = environmentCache.keys();
        Vector envVector = new Vector();
        while (envEnum.hasMoreElements()) {
            envVector.addElement(envEnum.nextElement());
        }
        String environments[] = new String[envVector.size()];
        envVector.copyInto(environments);
        return environments;
    }

    /**
     * Real type names of the environment; an unknown environment gives an empty array.
     */
    public static String[] getTypesForEnvironment(String environment) {
        pubSubTrace
                .println("VPMPubSubModel.getTypesForEnvironment: " +
                         environment);
        String[] realTypeArray = new String[]{};
        Vector tmp = (Vector) environmentCache.get(environment);
        if (tmp == null || tmp.size() < 1) {
            return realTypeArray;
        }
        Vector realTypeList = (Vector) tmp.elementAt(0);
        if (realTypeList == null) {
            return realTypeArray;
        }
        realTypeArray = new String[realTypeList.size()];
        realTypeList.copyInto(realTypeArray);
        return realTypeArray;
    }

    /**
     * Aliases in the same order as getTypesForEnvironment; when no alias list is cached, the real
     * type names are returned instead.
     */
    public static String[] getTypeAliasesForEnvironment(String environment) {
        pubSubTrace.println("VPMPubSubModel.getTypeAliasesForEnvironment: " +
                            environment);
        String[] realTypeArray = new String[]{};
        Vector tmp = (Vector) environmentCache.get(environment);
        if (tmp == null || tmp.size() < 1) {
            return realTypeArray;
        }
        Vector realTypeList = (Vector) tmp.elementAt(0);
        if (realTypeList == null) {
            return realTypeArray;
        }
        Vector realTypeAliasList = null;
        if (tmp.size() > 1) {
            realTypeAliasList = (Vector) tmp.elementAt(1);
        }
        if (realTypeAliasList == null || realTypeAliasList.size() == 0) {
            realTypeArray = new String[realTypeList.size()];
            realTypeList.copyInto(realTypeArray);
            return realTypeArray;
        }
        realTypeArray = new String[realTypeAliasList.size()];
        realTypeAliasList.copyInto(realTypeArray);
        return realTypeArray;
    }

    /**
     * Finds realType's position in the environment's type list and returns the alias at that
     * position, e.g. types [A, B] with aliases [Alpha, Beta] give Beta for B. An unknown
     * environment or type, or a short alias list, gives realType back.
     */
    public static String getAliasOfType(String environment, String realType) {
        pubSubTrace.println("VPMPubSubModel.getAliasOfType(" + environment +
                            ", " + realType + ")");
        String alias = realType;
        Vector tmp = (Vector) environmentCache.get(environment);
        if (tmp == null || tmp.size() <= 1) {
            return alias;
        }

        Vector realTypeList = (Vector) tmp.elementAt(0);
        Vector realTypeAliasList = (Vector) tmp.elementAt(1);
        if (realTypeList == null || realTypeAliasList == null) {
            return alias;
        }

        int index = realTypeList.indexOf(realType);
        if (index < 0 || realTypeAliasList.size() <= index) {
            return alias;
        }
        alias = (String) realTypeAliasList.elementAt(index);
        return alias;
    }



    /**
     * Returns the activeProfiles string list of the user as a Vector, or null when a step fails;
     * refreshData turns null into an empty vector.
     */
    public static Vector getActiveProfilesByPerson(String userId) {

        Vector resultVector = null;

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
                "EPS_getActiveProfilesByPerson");

        boolean pass = false;

        try {
            ((ENOVIBaseCommand) command).setParameter("Param0", userId);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return null;
        }

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_getActiveProfilesByPerson execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println(
                    "******EPS_getActiveProfilesByPerson: error at server******");
            return null;
        }

        CATObjectList resultArray = null;
        try {
            resultArray = ((ENOVIBaseCommand) command).getStringListResult("activeProfiles");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
            return null;
        }

        if (resultArray == null) {
            return null;
        }


        resultVector = new Vector(resultArray.size());
        for (int i = 1; i <= resultArray.size(); i++) {
            resultVector.addElement(resultArray.get(i));
        }

        dumpObjectSeq("Active profiles for " + userId, resultVector);

        return resultVector;
    }


    /**
     * Profile names from the ProfileList result, copied from the 1-based server list into a
     * 0-based array; null when a step fails.
     */
    public static String[] getAllProfiles() {

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
                "EPS_getAllProfiles");

        boolean pass = false;

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_getAllProfiles execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println(
                    "******EPS_getAllProfiles: error at server******");
            return null;
        }

        CATObjectList resultArray = null;
        try {
            resultArray = ((ENOVIBaseCommand) command).getStringListResult("ProfileList");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
            return null;
        }

        if (resultArray == null) {
            return null;
        }


        String[] all_profiles = new String[resultArray.size()];
        for (int i = 1; i <= resultArray.size(); i++) {
            all_profiles[i - 1] = (String) resultArray.get(i);
        }
        return all_profiles;
    }

    /**
     * Subscribers of one profile with their active flags, or null for a blank name or a failed
     * step.
     */
    public static Subscriber[] getSubscriberInfo(String profile) {

        if (profile == null || profile.trim().length() == 0) {
            return null;
        }

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
                "EPS_getSubscriberInfo");

        boolean pass = false;
        try {
            ((ENOVIBaseCommand) command).setParameter("Param0", profile);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return null;
        }

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_getSubscriberInfo execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println(
                    "******EPS_getSubscriberInfo: error at server******");
            return null;
        }

        SubscriberSeqStreamerLT getSubInfo = null;
        try {
            getSubInfo = (SubscriberSeqStreamerLT) ((ENOVIBaseCommand) command)
                         .getStreamableResult("result");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
            return null;
        }

        if (getSubInfo == null) {
            return null;
        }
        return (Subscriber[]) getSubInfo.getObject();
    }

    //set active state
    public static boolean setActiveState(String profile,
                                         Subscriber[] subscribers) {

        // Sends the given subscribers with their active flags for the profile; true only when the
        // result code equals SUCCESS. subscribers must be non-null, since it is traced before the
        // profile name is checked.
        pubSubTrace.println("VPMPubSubModel::setActiveState");
        pubSubTrace.println("\tProfile: " + profile);
        for (int i = 0; i < subscribers.length; i++) {
            pubSubTrace.println("\tSubscriber " + i + "\n" + subscribers[i]);
        }



        if (profile == null || profile.trim().length() == 0) {
            return false;
        }

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
                "EPS_setActiveState");

        boolean pass = false;

        try {
            SubscriberSeqStreamerLT sssl = new SubscriberSeqStreamerLT(
                    subscribers);
            ((ENOVIBaseCommand) command).setParameter("Param0", profile);
            ((ENOVIBaseCommand) command).setParameter("Param1", sssl);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return false;
        }

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_setActiveState execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println(
                    "******EPS_setActiveState: error at server******");
            return false;
        }

        int result = 0;

        try {
            result = ((ENOVIBaseCommand) command).getIntResult("result");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
            return false;
        }

        if (result == SUCCESS) {
            return true;
        }

        return false;
    }


    /**
     * Creates or updates a profile.
     * @param profileName
     * @param subscriptionDetails
     * @param subscribers
     * @param createUpdateFlag
     * @return true if the server reports success
     */
    public static boolean createUpdateProfile(String profileName,
            SubscriptionDetails[] subscriptionDetails,
            Subscriber[] subscribers, String createUpdateFlag) {

        // Param3 passes createUpdateFlag unchanged to EPS_createProfile. Both arrays are traced
        // element by element before the command is built, so neither may be null.
        if (profileName == null || profileName.trim().length() == 0) {
            return false;
        }

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
                "EPS_createProfile");

        pubSubTrace.println("VPMPubSubModel::createUpdateProfile");
        pubSubTrace.println("   Profile: " + profileName);
        pubSubTrace.println("   createUpdateFlag: " + createUpdateFlag);
        pubSubTrace.println("   Subscribers:");
        for (int i = 0; i < subscribers.length; i++) {
            pubSubTrace.println(subscribers[i].toString());
        }
        pubSubTrace.println("   Initial SubscriptionDetails:");
        for (int i = 0; i < subscriptionDetails.length; i++) {
            pubSubTrace.println(subscriptionDetails[i].toString());
        }

        boolean pass = false;
        try {

            SubscriberSeqStreamerLT sssl = new SubscriberSeqStreamerLT(
                    subscribers);
            SubscriptionDetailsSeqStreamerLT sdssl = new SubscriptionDetailsSeqStreamerLT(
                    subscriptionDetails);

            ((ENOVIBaseCommand) command).setParameter("Param0", profileName);
            ((ENOVIBaseCommand) command).setParameter("Param1", sssl);
            ((ENOVIBaseCommand) command).setParameter("Param2", sdssl);
            ((ENOVIBaseCommand) command).setParameter("Param3", createUpdateFlag);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return false;
        }

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_createProfile execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println(
                    "******EPS_createProfile: error at server******");
            return false;
        }

        int result = 0;

        try {
            result = ((ENOVIBaseCommand) command).getIntResult("result");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
            return false;
        }

        if (result == SUCCESS) {
            return true;
        }

        return false;
    }

    /**
     * Gets the details of a profile from the server: its name, subscription
     * details, subscribers and the result code.
     * @param profileName
     * @return the details, or null on error
     */
    public static Hashtable getProfileDetails(String profileName) {

        // On success the table holds the keys ProfileName, SubscriptionDetails, Subscriber and
        // Result, the last an Integer that is stored, not checked; any exception while reading the
        // results gives null.
        if (profileName == null || profileName.trim().length() == 0) {
            return null;
        }

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
                "EPS_getProfileDetails");

        Hashtable profileDetails = null;
        boolean pass = false;

        try {
            ((ENOVIBaseCommand) command).setParameter("Param0", profileName);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return profileDetails;
        }

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_getProfileDetails execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println(
                    "******EPS_getProfileDetails: error at server******");
            return profileDetails;
        }

        try {
            SubscriberSeqStreamerLT sssl = (SubscriberSeqStreamerLT) ((ENOVIBaseCommand) command)
                    .getStreamableResult("SubscriberInfo");
            SubscriptionDetailsSeqStreamerLT sdssl = (SubscriptionDetailsSeqStreamerLT) ((ENOVIBaseCommand) command)
                    .getStreamableResult("SubscriptionDetails");
            int result = ((ENOVIBaseCommand) command).getIntResult("result");

            SubscriptionDetails[] subscriptionDetails = (SubscriptionDetails[]) sdssl.getObject();
            dumpObjectSeq("VPMPubSubModel::getProfileDetails gets details from server for "
                          + profileName, subscriptionDetails);
            Subscriber[] subscribers = (Subscriber[]) sssl.getObject();
            dumpObjectSeq("VPMPubSubModel::getProfileDetails gets subscribers from server for "
                          + profileName, subscribers);

            profileDetails = new Hashtable();
            profileDetails.put("ProfileName", profileName);
            profileDetails.put("SubscriptionDetails", subscriptionDetails);
            profileDetails.put("Subscriber", subscribers);
            profileDetails.put("Result", new Integer(result));
            return profileDetails;
        } catch (Exception e) {
            e.printStackTrace();
            return profileDetails;
        }
    }

    /**
     * Deletes the specified profile.
     * @param profileName
     * @return true if the server reports success
     */
    public static boolean deleteProfile(String profileName) {


        if (profileName == null || profileName.trim().length() == 0) {
            return false;
        }

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
                "EPS_deleteProfile");

        boolean pass = false;

        try {
            ((ENOVIBaseCommand) command).setParameter("Param0", profileName);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
            return false;
        }


        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_deleteProfile execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println(
                    "******EPS_deleteProfile: error at server******");
            return false;
        }

        int result = 0;

        try {
            result = ((ENOVIBaseCommand) command).getIntResult("result");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
            return false;
        }

        if (result == SUCCESS) {
            return true;
        }

        return false;
    }

    /**
     * The field is set to an empty array before the server is asked, so a failed call is
     * remembered as no roles and not retried.
     */
    public static String[] getRoles() {

        if (roles != null) {
            return roles;
        }

        roles = new String[]{};

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
                "EPS_getRoles");

        boolean pass = false;

        try {
            pass = command.execute();
        } catch (Exception e) {
            System.out.println(
                    "******command EPS_getRoles execute() failed******");
            e.printStackTrace();
            pass = false;
        }

        if (!pass) {
            System.out.println("******EPS_getRoles: error at server******");
            return roles;
        }

        CATObjectList resultArray = null;
        try {
            resultArray = ((ENOVIBaseCommand) command).getStringListResult("roles");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
            return roles;
        }

        if (resultArray == null) {
            System.out.println("EPS_getRoles returns no result from server!");
            return roles;
        }

        roles = new String[resultArray.size()];
        roles = (String[])resultArray.toArray(roles);
        return roles;
    }

    /**
     * Caches the person ids from VpmRscManager.getPersons; a null answer returns an empty array
     * without caching, so the next call asks again.
     */
    public static String[] getUsers() {

        if (users != null) {
            return users;
        }

        Person[] resultArray = VpmRscManager.getPersons("");
        if (resultArray == null) {
            return new String[]{};
        }

        users = new String[resultArray.length];
        for (int i = 0; i < users.length; i++) {
            users[i] = resultArray[i].getId();
        }
        return users;
    }

    //After profile creation
    public static ShellCommand[] getShellCommands(String BOType) {

        // Loads the subscribable-object caches when the shell cache is empty; an unknown type
        // gives an empty array.
        pubSubTrace.println("VPMPubSubModel::getShellCommands(" + BOType + ")");

        if (subscribableObjectShellCache.isEmpty()) {
            getSubscribableObjectsInfo();
        }

        ShellCommand[] shellCommands = (ShellCommand[])
                                       subscribableObjectShellCache.get(BOType);
        if (shellCommands == null) {
            shellCommands = new ShellCommand[]{};
        }
        return shellCommands;
    }

    //flag
    public static boolean panelIsOpen() {
        return panelOpen;
    }

    public static void setPanelOpen(boolean open) {
        panelOpen = open;
    }

}
