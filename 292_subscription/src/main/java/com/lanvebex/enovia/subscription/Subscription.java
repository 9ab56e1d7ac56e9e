/*
 * Reads, creates and removes event subscriptions on business objects, for the session user and for
 * other persons, working on JAXB Dataobject collections exchanged with callers. Every public
 * method first checks the reserved license, whose product list, like the schema names, is loaded
 * once in a static initializer under an anonymous context. One rule, repeated in several methods,
 * decides which events an object offers: an entry returned by
 * SubscriptionUtil.getObjectSubscribableEventsListFor3DNotication counts when its settings either
 * lack the "3DNotificationSupported" key or set it to "true". Read methods write comma-separated
 * lists, aligned by index, back into each Dataobject's data elements. getObjectSubscriptions
 * produces the data shape that updateSubscriptionEvents and deleteSubscriptionEvents then read
 * back.
 */
package com.lanvebex.enovia.subscription;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.calnera.apps.common.util.SubscriptionUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Has only static members and no instance state; the fields below are class-wide and set once by
 * init during class loading.
 */
public class Subscription implements SubscriptionConstants, ServiceConstants {
    /**
     * License product list passed to LicenseUtil.checkLicenseReserved; init reads it from the
     * service definition's license.
     */
    private static String ENOPBSB_TP;

                        /**
                         * Resolved from symbolic names by init; RELATIONSHIP_SUBSCRIBED_PERSON,
                         * RELATIONSHIP_PUBLISH and RELATIONSHIP_PUBLISH_SUBSCRIBE form the
                         * comma-separated relationship pattern of the expand in
                         * getUserSubscriptions.
                         */
                        protected static String RELATIONSHIP_SUBSCRIBED_PERSON;
                         protected static String RELATIONSHIP_PUSHED_SUBSCRIPTION;
                         protected static String RELATIONSHIP_PUBLISH;
                         protected static String RELATIONSHIP_PUBLISH_SUBSCRIBE;

                        protected static String TYPE_PERSON;

                        protected static String TYPE_EVENT;
                        protected static String TYPE_PUBLISHSUBSCRIBE;

                        protected static String ATTRIBUTE_EVENT_TYPE;

     static{
                // Runs init once when the class loads, inside ContextUtil.runInAnonymousContext,
                // so the schema names and license products are resolved without a caller's
                // context; any exception from that run is caught here and class loading completes.
                ContextUtil.Callable c = new ContextUtil.Callable() {
                                @Override
                                public Object call(Context ctx) throws FoundationException {
                                                Subscription.init(ctx);
                                                return null;
                                }
                };
                try {
                                ContextUtil.runInAnonymousContext(c);
                } catch (Exception e) {
                }
  }

    /**
     * Every public method calls this first, so a user without the reserved license gets a
     * FoundationException before any lookup or edit; the check depends on ENOPBSB_TP having been
     * set by init.
     */
    protected static void checkSubscriptionLicense(Context context) throws FoundationException{
        LicenseUtil.checkLicenseReserved(context, Subscription.ENOPBSB_TP);        
    }
 
    /**
     * Resolves each symbolic name such as "type_Event" to its schema name through
     * PropertyUtil.getSchemaName, then reads the license products; a FoundationException from any
     * step ends the method with the remaining fields left unassigned.
     */
    private static void init(Context context) {
        try {
            // The service definition is fetched first but is used only at the end, for the license
            // products stored in ENOPBSB_TP.
            Service service = ServiceDefinition.getServiceDefinition(context, "bps.subscriptions");
                        RELATIONSHIP_SUBSCRIBED_PERSON= com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil.getSchemaName(context, "relationship_SubscribedPerson");
                        RELATIONSHIP_PUSHED_SUBSCRIPTION= com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil.getSchemaName(context, "relationship_SubscribedPerson");
                        RELATIONSHIP_PUBLISH= com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil.getSchemaName(context, "relationship_Publish");
                        RELATIONSHIP_PUBLISH_SUBSCRIBE= com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil.getSchemaName(context, "relationship_PublishSubscribe");

                        TYPE_PERSON =PropertyUtil.getSchemaName(context,"type_Person");
                        TYPE_EVENT = PropertyUtil.getSchemaName(context, "type_Event");
                        TYPE_PUBLISHSUBSCRIBE = PropertyUtil.getSchemaName(context, "type_PublishSubscribe");


                     ATTRIBUTE_EVENT_TYPE = PropertyUtil.getSchemaName(context,"attribute_EventType");

            ENOPBSB_TP = service.getLicense().getProducts();
        } catch (FoundationException e) {
        }
    }
    

       /**
        * Returns the objects connected to the session user's person object, each carrying the
        * event types the user is subscribed to on it and their localized labels. The expand result
        * is changed in place: SELECT_OBJ_EVENT_SUBSCRIBED and SELECT_OBJ_EVENT_SUBSCRIBED_NLS are
        * added, and the raw event id and type elements are removed.
        */
       public static Datacollection getUserSubscriptions(Context context, List<Selectable> returnSelect) throws FoundationException
       {

    checkSubscriptionLicense(context);
    // Starts at the person object and expands both to and from along the three relationships, with
    // levels not preserved.
    ExpandData expand = new ExpandData();
            expand.setRelationshipPattern(RELATIONSHIP_SUBSCRIBED_PERSON+","+RELATIONSHIP_PUBLISH+","+RELATIONSHIP_PUBLISH_SUBSCRIBE);
            expand.setGetTo(true);
            expand.setRecurseToLevel(new BigDecimal(-2));
            expand.setGetFrom(true);
            expand.setPreserveLevel(false);
            // Builds an OR of kind-of tests from the comma-separated supported types, so subtypes
            // match too. For "A,B" the loop gives "type.kindof[A]  || type.kindof[B] ", with a
            // double space after the first bracket because each term ends in a space and the
            // separator starts with one.
            String strSupportedTypeList=SubscriptionUtil.get3DNoticationSupportedTypes(context);
            String[] tempList = strSupportedTypeList.split(",");
            StringBuffer sbSupportedType = new StringBuffer();
            for(int i=0;i<tempList.length;i++){
                sbSupportedType.append("type.kindof[");
                        sbSupportedType.append(tempList[i]);
                        sbSupportedType.append("] ");
                        if(i<tempList.length-1){
                                                sbSupportedType.append(" || ");
                        }
            }

            expand.setObjectWhere(sbSupportedType.toString());

            // The person object is both the expand root and, after the print below, the source of
            // the user's own event ids.
            Dataobject self=com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getPersonObject(context);

            // Each expanded object carries the caller's returnSelect values, and only objects that
            // pass the kind-of filter are included.
            Datacollection event = ObjectUtil.expand(context, self, expand, returnSelect);

            // The return value of this print is not used; eventId below is read back from self, so
            // this call must run first to load those data elements onto self.
            List<Selectable> selects = new ArrayList<Selectable>();
            selects.add(SELECT_PERSON_EVENT_ATTRIBUTE_EVENT_TYPE);
            selects.add(SELECT_PERSON_EVENT_ID);
            selects.add(SELECT_PERSON_EVENT_NAME);
            ObjectUtil.print(context, self, null, selects, true);


            // eventId holds the person's event ids as one comma-separated string; the check below
            // uses String.contains on it, which is a substring test rather than a match against
            // whole ids.
            String eventId=com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(self, SELECT_PERSON_EVENT_ID.getName());

            // Loads, for every expanded object, its event ids and their event types as parallel
            // values, together with SELECTABLE_REVISION.
            List<Selectable> selectable=new ArrayList<Selectable>();
            selectable.add(SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE);
            selectable.add(SELECT_OBJ_EVENT_ID);
               selectable.add(SELECTABLE_REVISION);
            ObjectUtil.print(context, event, null, selectable, true);


            // Objects are handled independently, but a FrameworkException from SubscriptionUtil
            // for any one of them ends the whole call.
            for(Dataobject dataobject: event.getDataobjects())
            {
                String eventIds= com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(dataobject, SELECT_OBJ_EVENT_ID.getName());

                String eventAttributeType= com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(dataobject, SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName());

                // Asks SubscriptionUtil which events this object offers, passing an empty label
                // map; a FrameworkException is rewrapped so the method keeps its single declared
                // exception type.
                MapList subscribableEvents=new MapList();
            try {
               subscribableEvents=SubscriptionUtil.getObjectSubscribableEventsListFor3DNotication(context,com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(dataobject, "id"),com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(dataobject, "type"),new HashMap());
            } catch (FrameworkException e) {
                throw new FoundationException(e);
            }

               // Collects the offered event types into an '@'-joined string, keeping an entry when
               // its settings lack "3DNotificationSupported" or set it to "true". For settings
               // {Event Type=A}, {3DNotificationSupported=false, Event Type=B} and
               // {3DNotificationSupported=true, Event Type=C}, the result is "A@C". If nothing
               // qualifies, the string stays empty and the split below yields a single empty
               // entry.
               String supportedTypeList="";

                for(int i=0;i<subscribableEvents.size();i++){
                        Map<String,String> tempMap=(Map<String,String>)((Map<String, Map<String, String>>)subscribableEvents.get(i)).get("settings");
                        if(!tempMap.containsKey("3DNotificationSupported")){
                                if(!supportedTypeList.isEmpty()){    
                                        supportedTypeList+="@";
                                }
                                supportedTypeList+=tempMap.get("Event Type");
                        }
                        else{
                                if(tempMap.containsKey("3DNotificationSupported")&&tempMap.get("3DNotificationSupported").equals("true")){
                                        if(!supportedTypeList.isEmpty()){
                                                        supportedTypeList+="@";
                                        }
                                        supportedTypeList+=tempMap.get("Event Type");
                                }
                        }
                }

                String[] supportedType=supportedTypeList.split("@");


                        // events and attrEvents are read as pairs by index, so the id select and
                        // the type select must give the same number of comma-separated values; a
                        // shorter type list makes attrEvents[i] throw
                        // ArrayIndexOutOfBoundsException.
                        String[] events=eventIds.split(",");
                String[] attrEvents=eventAttributeType.split(",");


            // Parallel outputs in the same order: subscribedEventAttr holds the raw event types
            // and subscribedPersonEvents their localized labels.
            List subscribedEventAttr=new ArrayList();
            List subscribedPersonEvents=new ArrayList();


                for(int i=0; i<events.length; i++)
                {
                        String bpsattr=events[i];
                        String attr=attrEvents[i];

                boolean isSupportedType=false;
                // Searches the offered types case-insensitively; the first match ends the loop.
                for(int j=0; j<supportedType.length; j++){
                        if(supportedType[j].equalsIgnoreCase(attr)){
                                isSupportedType = true;
                                break;
                        }
                }

                if(isSupportedType)
                {
                            // The label key replaces spaces with underscores, so an event type
                            // "Content Modified" is looked up as
                            // "emxComponents.Event.Content_Modified" in the
                            // emxComponentsStringResource bundle for the context locale.
                            String nls_key="emxComponents.Event."+attr.replace(" ", "_");
                            String attrValue=EnoviaResourceBundle.getProperty(context,"emxComponentsStringResource", context.getLocale(), nls_key);

                                        // An event counts as subscribed when its id appears
                                        // anywhere in the person's event id string.
                                        if(eventId.contains(bpsattr))
                                        {
                                                                subscribedEventAttr.add(attr);
                                                                subscribedPersonEvents.add(attrValue);  
                                        }              

                }

                }

                        // Writes the two parallel lists back onto the same Dataobject, then drops
                        // the raw id and type elements loaded by the print above, so callers see
                        // only the derived lists.
                        com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValues(dataobject, SELECT_OBJ_EVENT_SUBSCRIBED.getName(), subscribedEventAttr);
                    com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValues(dataobject, SELECT_OBJ_EVENT_SUBSCRIBED_NLS.getName(), subscribedPersonEvents);


                    com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.removeDataelement(dataobject, SELECT_OBJ_EVENT_ID.getName());
                    com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.removeDataelement(dataobject, SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName());
            }
            
            // The returned collection is the one the expand produced, with every Dataobject
            // changed in place by the loop.
            return event;
}

       /**
        * Annotates each object in jaxbEvent with the events it offers and, for each event, whether
        * the session user subscribes to it. For each offered event, in the order SubscriptionUtil
        * returns them, the type goes to SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE and its label to the
        * _NLS element. With isPush, the matching event id, or "EMPTY", goes to SELECT_OBJ_EVENT_ID
        * at the same index; this is the shape that updateSubscriptionEvents and
        * deleteSubscriptionEvents read.
        */
       public static Datacollection getObjectSubscriptions(Context context, List<Selectable> returnSelect, Datacollection jaxbEvent,boolean isPush,boolean isDocOrPartLeaveCon) throws FoundationException
       {

    checkSubscriptionLicense(context);
           
             // Adds to the caller's list itself, so that list must be modifiable and still holds
             // these two selects after the call; deleteSubscriptionEvents passes a fresh
             // ArrayList.
             returnSelect.add(SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE);
        returnSelect.add(SELECT_OBJ_EVENT_ID);

            ObjectUtil.print(context, jaxbEvent, null, returnSelect, true);

            // The locale language, stored under "languageStr", is passed to SubscriptionUtil, and
            // each returned entry's "label" is used below as the event's display text.
            HashMap labels = new HashMap();
            labels.put("languageStr", context.getLocale().getLanguage());

            Dataobject personObject=com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getPersonObject(context);
            List<Selectable> selects = new ArrayList<Selectable>();
            selects.add(SELECT_PERSON_EVENT_ID);
            ObjectUtil.print(context, personObject, null, selects, true);

            // The user's own event ids as one comma-separated string, tested by substring with
            // contains below.
            String eventId=com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(personObject, SELECT_PERSON_EVENT_ID.getName());

            for(Dataobject dataobject: jaxbEvent.getDataobjects())
            {

                String eventAttributeType= com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(dataobject, SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName());
                String eventIds= com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(dataobject, SELECT_OBJ_EVENT_ID.getName());


                    // The Dataobject's own id and type fields are what SubscriptionUtil uses to
                    // find the events this object offers.
                    String objectId=dataobject.getId();
                    String objectType = dataobject.getType();

                                List<String> personAttributeType = new ArrayList<String>();
                                List<String> personEventAttr_nls = new ArrayList<String>();

                    List eventIdList = new ArrayList();
                    List subscribedPersonEvents = new ArrayList();
                    // The object's raw event ids and types, paired by index as in
                    // getUserSubscriptions.
                    String[] events=eventIds.split(",");
                    String[] attrEvents=eventAttributeType.split(",");

                        try {
                                MapList objectManagebleEvent=new MapList();
                                MapList allEvent=SubscriptionUtil.getObjectSubscribableEventsListFor3DNotication(context,objectId,objectType,labels);
                                       for(int i=0; i<allEvent.size(); i++){
                                       Map tempMap=(Map)allEvent.get(i);
                                       Map tempSetting=(Map)tempMap.get("settings");
                                       // true when the setting is absent; otherwise true only if
                                       // it equals "true", the same rule the other methods apply.
                                       boolean isSupportedType= !tempSetting.containsKey("3DNotificationSupported");
                                       if(!isSupportedType){
                                       isSupportedType |= (tempSetting.containsKey("3DNotificationSupported")&&tempSetting.get("3DNotificationSupported").equals("true"));
                                       }
                                       if(isSupportedType){
                                                       objectManagebleEvent.add(tempMap);
                                       }
                                       }

                            // Builds lists that grow by one entry per offered event, so
                            // eventIdList, personAttributeType and personEventAttr_nls stay
                            // aligned by index; subscribedPersonEvents gets only the types the
                            // user subscribes to. Example: offered [A, B], object ids [e1, e2]
                            // with types [B, A], user ids "e2". A matches at j=1 and e2 is among
                            // the user's ids, giving eventIdList [e2] and subscribed [A]. B
                            // matches at j=0, but e1 is not among them, so "EMPTY" is added.
                            for(int i=0; i<objectManagebleEvent.size();i++)
                            {


                            Map dynamicMap = new HashMap();
                            dynamicMap = (Map)objectManagebleEvent.get(i);
                            String nls = (String)dynamicMap.get("label");
                            Map setendMap = (Map)dynamicMap.get("settings");
                                    String attr=(String)setendMap.get("Event Type");

                                    boolean attributeFound=false;
                                       // Only the first index whose type equals attr and whose id
                                       // is among the user's ids is taken; this type comparison is
                                       // case-sensitive.
                                       for(int j=0; j<events.length; j++)
                                       {

                                                if(attr.equals(attrEvents[j]))
                                                {

                                                    if(eventId.contains(events[j]))
                                                    {
                                                            eventIdList.add(events[j]);
                                                            subscribedPersonEvents.add(attrEvents[j]);

                                                            attributeFound=true;
                                                            break;
                                                    }

                                                }
                                       }
                                       if(!attributeFound)
                                       {
                                            // The "EMPTY" placeholder keeps the id list aligned
                                            // with the type list; updateSubscriptionEvents skips
                                            // it when disconnecting.
                                            eventIdList.add("EMPTY");
                                       }

                                    personAttributeType.add(attr);
                                    personEventAttr_nls.add(nls);
                            }

                        } catch (FrameworkException e1) {

                        throw new FoundationException(e1);
                        }

                    // Overwrites the raw type element loaded by the print above with the offered
                    // types, so after this call that element no longer pairs with the raw event
                    // ids.
                    com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValues(dataobject, SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName(), personAttributeType);
                        com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValues(dataobject, SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE_NLS.getName(), personEventAttr_nls);

                    // Push callers keep the aligned id list; for all other callers the id element
                    // is removed entirely.
                    if(isPush){

                        com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValues(dataobject, SELECT_OBJ_EVENT_ID.getName(), eventIdList);
                    }
                    else{
                        com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.removeDataelement(dataobject, SELECT_OBJ_EVENT_ID.getName());
                    }

                    // Only with this flag is SELECT_OBJ_EVENT_SUBSCRIBED replaced by the types the
                    // user is subscribed to; any value the caller placed there is overwritten.
                    if(isDocOrPartLeaveCon){
                        com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValues(dataobject, SELECT_OBJ_EVENT_SUBSCRIBED.getName(), subscribedPersonEvents);
                    }

            }
            
            // Returns the same collection it received, changed in place.
            return jaxbEvent;
}


/*------------------------------------------------------------------
         * Subscribes the context user to all 3DNotification supported events of the given objects
         * @param context
         * @param jaxbObject
         * @throws FoundationException
         */

       public static void subscribeAllEvents(Context context, Datacollection jaxbObject)throws FoundationException
       {
            // Objects are first grouped by type, so that createSubscriptions runs once per type
            // with that type's ids joined by commas and that type's offered event types.
            checkSubscriptionLicense(context);

                        MapList objectsList=new MapList();
            Map<String, String[]> allEventAttr = new HashMap<String, String[]>();
            Map<String, String> typeHashMap=new HashMap<String,String>();
            for(Dataobject dataobject: jaxbObject.getDataobjects())
            {
                String objectType= dataobject.getType();
                                String objId=dataobject.getId();
                                // A missing, blank or literal "null" type is fetched from the
                                // database with SELECTABLE_TYPE, one print for each such object.
                                if(null == objectType || "".equals(objectType) || objectType.trim().length() == 0 || "null".equalsIgnoreCase(objectType))
                                {
                                    List<Selectable> returnSelect = new ArrayList<Selectable>();
                                    returnSelect.add(SELECTABLE_TYPE);
                                    Dataobject dataobj = ObjectUtil.print(context,dataobject.getId(), null, returnSelect);
                                    objectType = dataobj.getType();
                                }

                // typeHashMap maps each type to its comma-joined ids in input order; objects o1
                // and o2 of type T give "o1" after the first and "o1,o2" after the second.
                String objCurrId="";
                             if(null != typeHashMap.get(objectType) && !"".equals(typeHashMap.get(objectType)))
                             {
                                objCurrId = typeHashMap.get(objectType) + "," + objId;
                             }
                             else
                             {
                                objCurrId = objId;
                             }
                              typeHashMap.put(objectType,objCurrId);

                                // Logic to handle 3DNotification Enhancement whether the object is SupportedType or not
                                if(!allEventAttr.containsKey(objectType)){
                                        MapList objectSubscribableEvents=new MapList();
                                        try {
                                                objectSubscribableEvents=SubscriptionUtil.getObjectSubscribableEventsListFor3DNotication(context,objId,objectType,new HashMap());
                                        } catch (FrameworkException e) {
                                                throw new FoundationException(e);
                                        }
                                        String supportedTypeList="";

                                        for(int i=0;i<objectSubscribableEvents.size();i++){
                                                        Map<String,String> tempMap=(Map<String,String>)((Map<String, Map<String, String>>)objectSubscribableEvents.get(i)).get("settings");
                                                        if(!tempMap.containsKey("3DNotificationSupported")){
                                                                if(!supportedTypeList.isEmpty()){    
                                                                        supportedTypeList+="@";
                                                                }
                                                                supportedTypeList+=tempMap.get("Event Type");
                                                        }
                                                        else{
                                                                if(tempMap.containsKey("3DNotificationSupported")&&tempMap.get("3DNotificationSupported").equals("true")){
                                                                        if(!supportedTypeList.isEmpty()){
                                                                                        supportedTypeList+="@";
                                                                        }
                                                                        supportedTypeList+=tempMap.get("Event Type");
                                                                }
                                                        }
                                        }
                                        // An empty result stays a zero-length array, instead of
                                        // the one empty string that split would give.
                                        String[] supportedType={};
                                        if(!"".equals(supportedTypeList)){
                                                supportedType=supportedTypeList.split("@");
                                        }
                                        allEventAttr.put(objectType, supportedType);
                                }
            }

            // HashMap iteration leaves the order of types unspecified; a FrameworkException for
            // one type stops the loop after the earlier types have already been subscribed.
            for(Map.Entry<String,String> ent : typeHashMap.entrySet()) {
                        try {
                                String[] objectAttrArray = allEventAttr.get(ent.getKey());
                                                                String objectIds = ent.getValue();
                                                                SubscriptionUtil.createSubscriptions(context, objectIds, objectAttrArray, new HashMap());
                        } catch (FrameworkException e) {
                                        e.printStackTrace();
                                        throw new FoundationException(e);
                        }

            }

       }
/*------------------------------------------------------------------
         * Subscribes the context user to the selected events of each object and
         * removes the user's subscriptions to the other events
         * @param context
         * @param jaxbObject
         * @throws FoundationException
         */

       public static void updateSubscriptionEvents(Context context, Datacollection jaxbObject)throws FoundationException
       {
            // Each Dataobject must carry SELECT_OBJ_EVENT_SUBSCRIBED with the wanted types, plus
            // event ids and types aligned by index with "EMPTY" where there is none, as
            // getObjectSubscriptions writes them when isPush is true.
            checkSubscriptionLicense(context);
            for(Dataobject dataobject: jaxbObject.getDataobjects())
            {

                String eventSubscribed= com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(dataobject, SELECT_OBJ_EVENT_SUBSCRIBED.getName());
                // List.contains compares whole entries exactly, unlike the substring test in the
                // read methods.
                List eventAttrNameList  = Arrays.asList(eventSubscribed.split(","));

                String events= com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(dataobject, SELECT_OBJ_EVENT_ID.getName());
                String attrEvents= com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(dataobject, SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName());


                String[] eventsArray=events.split(",");
                String[] attrEventsArray=attrEvents.split(",");
                String eventAttrsString = "";


                // Each offered type is either kept for resubscription or, when it has a real event
                // id, has the user's links removed. The ids array is indexed by the type index, so
                // it must be at least as long as the types array.
                for (int i=0;i<attrEventsArray.length;i++)
                {
                    String attrEventName = attrEventsArray[i];
                    if (eventAttrNameList.contains(attrEventName)){
                        // Types are joined with a trailing comma; String.split drops the trailing
                        // empty entry, so "A,B," becomes [A, B].
                        eventAttrsString+= attrEventName+",";
                    }
                    else
                    {
                        String eventValue =  eventsArray[i];
                               // A blank id or the "EMPTY" placeholder means the user has no
                               // subscription for this type, so nothing is disconnected.
                               if (!(null == eventValue || "".equals(eventValue) || eventValue.trim().length() == 0 || "EMPTY".equalsIgnoreCase(eventValue)))
                               {

                        Dataobject object=new Dataobject();
                        object.setId(eventValue);


                        List<Selectable> returnSelect = new ArrayList<Selectable>();
                        returnSelect.add(SELECT_EVENT_PERSON_ID);
                        returnSelect.add(SELECT_EVENT_PERSON_NAME);
                        // Reads the event's person connections as two parallel comma-separated
                        // values, SELECT_EVENT_PERSON_ID and SELECT_EVENT_PERSON_NAME.
                        Dataobject eventDataObj = ObjectUtil.print(context, object, null, returnSelect, true);
                        String eventID = com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(eventDataObj, SELECT_EVENT_PERSON_ID.getName());
                        String eventName = com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(eventDataObj,SELECT_EVENT_PERSON_NAME.getName());

                                                String userLoggedIn= context.getUser();

                                                String[] eventIdArray=eventID.split(",");
                        String[] eventNameArray=eventName.split(",");

                                if(eventNameArray!=null && eventNameArray.length>0)
                                {

                                    for(int index=0;index<eventNameArray.length;index++)
                                    {
                                           String subName=eventNameArray[index];

                                                            // Only entries whose name equals the session user
                                                            // are disconnected, each through the id at the same
                                                            // index, so other persons' subscriptions on the
                                                            // event stay.
                                                            if(userLoggedIn.equals(subName))
                                                            {
                                                                ObjectEditUtil.disconnect(context, eventIdArray[index]);
                                                            }
                                             }
                                 }

                             }
                    }
                }

                // Subscribes the object to all wanted types in one call, including types the user
                // may already have; how existing subscriptions are treated is left to
                // SubscriptionUtil.createSubscriptions.
                if(eventAttrsString.length() > 0 )
                {
                    String objectIds = dataobject.getId();
                    String[] eventAttrArray=eventAttrsString.toString().split(",");

                    HashMap labels2 = new HashMap();
                    labels2.put("languageStr", context.getLocale().getLanguage());

                    try{
                        SubscriptionUtil.createSubscriptions(context, objectIds, eventAttrArray, labels2);
                    }
                    catch(FrameworkException e){
                        e.printStackTrace();
                        throw new FoundationException(e);
                    }
                }

            }

       }



       public static void deleteSubscriptionEvents(Context context, String selObjId, Dataobject objectDataobject)throws FoundationException
       {

            checkSubscriptionLicense(context);
            // Must be read before the call to getObjectSubscriptions, because that call, with
            // isDocOrPartLeaveCon true, overwrites SELECT_OBJ_EVENT_SUBSCRIBED on this same
            // Dataobject with the current subscriptions.
            String eventSubscribed= com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(objectDataobject, SELECT_OBJ_EVENT_SUBSCRIBED.getName());
            List eventAttrNameList  = Arrays.asList(eventSubscribed.split(","));

            Datacollection dataobjects = new Datacollection();
            dataobjects.getDataobjects().add(objectDataobject);
            try{
                // With isPush true, getObjectSubscriptions leaves the offered types on the object
                // together with their aligned event ids, using "EMPTY" where the user has none;
                // the new ArrayList absorbs the selects that method appends.
                dataobjects = Subscription.getObjectSubscriptions(context, new ArrayList<Selectable>(), dataobjects, true, true);

                for(Dataobject dataobject: dataobjects.getDataobjects())
                {


                                                        String events= com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(dataobject, SELECT_OBJ_EVENT_ID.getName());
                        String attrEvents= com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(dataobject, SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName());


                        String[] eventsArray=events.split(",");
                                String[] attrEventsArray=attrEvents.split(",");

                                List<Selectable> returnSelect = new ArrayList<Selectable>();
                                returnSelect.add(SELECT_EVENT_PERSON_ID);
                                returnSelect.add(SELECT_EVENT_PERSON_NAME);

                    // Walks ids and types by index and handles only types in the requested list;
                    // for each of those, every person link whose name is the session user is
                    // disconnected.
                    for (int i=0;i<eventsArray.length;i++)
                    {
                        String eventValue =  eventsArray[i];
                        String attrVal= attrEventsArray[i];



                        if (eventAttrNameList.contains(attrVal)){


                        Dataobject object=new Dataobject();
                        object.setId(eventValue);



                                Dataobject eventDataObj=ObjectUtil.print(context, object, null, returnSelect, true);
                                String eventID = com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(eventDataObj, SELECT_EVENT_PERSON_ID.getName());
                                String eventName = com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(eventDataObj, SELECT_EVENT_PERSON_NAME.getName());
                                String[] eventIdArray=eventID.split(",");
                                String[] eventNameArray=eventName.split(",");
                                for(int index=0;index<eventNameArray.length;index++)
                                {
                                    if(context.getUser().equals(eventNameArray[index]))
                                    {
                                        ObjectEditUtil.disconnect(context, eventIdArray[index]);
                                    }
                                }


                        }
                    }
                }
    }catch(FoundationException e){
        // A FoundationException from any step is rethrown as a FoundationUserException built from
        // its message.
        throw new FoundationUserException(e.getMessage());
    }
       }

       /**
        * For each object, subscribes the session user directly when they are listed among the
        * persons, then creates a push subscription for the other listed persons. The data elements
        * "personList" and "eventsList" carry comma-separated values.
        */
       public static void createPushSubscriptions(Context context, Datacollection jaxbObject)throws FoundationException, FrameworkException
       {
            checkSubscriptionLicense(context);
            String locale = context.getLocale().getLanguage();
            Dataobject selfObj=com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getPersonObject(context);
            // sPID stays null if FrameworkUtil.getPIDfromOID fails; the session user is then not
            // found in any list, and every listed entry is pushed.
            String sPID = null;
            try {
                sPID = FrameworkUtil.getPIDfromOID(context,selfObj.getId());
            } catch (FrameworkException e) {

                e.printStackTrace();
            }

            for(Dataobject dataobject: jaxbObject.getDataobjects())
            {

                String pushObjectId=dataobject.getId();
                        String pushObjectType=dataobject.getType();

                    DataelementMap pushMap=dataobject.getDataelements();

                                        String objectPerson = (String)pushMap.get("personList");
                                        String objectEventList =(String) pushMap.get("eventsList");

                                        // PID List
                                        String[] personList = objectPerson.split(",");
                                        // A mutable copy is needed because Arrays.asList alone
                                        // does not support remove, and remove(Object) takes out
                                        // only the first occurrence. Example: "p1,pS,p2" with sPID
                                        // pS gives [p1, p2] and selfpID pS.
                                        List<String> personListArray = new ArrayList<String>(Arrays.asList(personList));
                                        String selfpID = "";
                                        if(personListArray.contains(sPID)){
                                                personListArray.remove(sPID);
                                                selfpID = sPID;
                                        }

                                        String[] allArray = personListArray.toArray(new String[0]);

                                 // convert pid list to oid list ( exclude session user)
                                         String[] pushPersonList= new String[allArray.length];
                                        for(int index=0;index<allArray.length;index++)
                                        {
                                                pushPersonList[index] = FrameworkUtil.getOIDfromPIDifExist(context,(allArray [index]));
                                        }

                //Creating Subscription for the user if checked in the subscriptions
                                        if(selfpID!="" && !"".equals(selfpID) && selfpID!=null)
                                        {
                //Events list split into array
                                                String[] allEventArray = objectEventList.toString().split(",");
                                                try{

                                                                HashMap labels2 = new HashMap();
                                                                labels2.put("languageStr", context.getLocale().getLanguage());
                                                                SubscriptionUtil.createSubscriptions(context, pushObjectId, allEventArray, labels2);
                                                }
                                                catch(FrameworkException e){
                                                                e.printStackTrace();
                                                                throw new FoundationException(e);
                                                }
                                        }
                //creating push subscription
                                              try{
                                                                // Runs after the direct subscription, so a failure
                                                                // there stops this object and all later ones; the
                                                                // events are passed as the unsplit comma string,
                                                                // together with the locale language.
                                                                SubscriptionUtil.createPushSubscription(context, pushObjectId, objectEventList, pushPersonList, locale);

                                             }
                                             catch(FrameworkException e){
                                                                e.printStackTrace();
                                                                throw new FoundationException(e);
                                             }
            }


       }


        /**
         * Chooses one of three actions per Dataobject, depending on which of "objectId",
         * "eventName" and "personOrGroupId" are non-empty. Object only clears every subscriber of
         * every offered event; object plus event clears every subscriber of that event; all three
         * removes one person or group from one event. Any other combination does nothing, and all
         * three elements must be present, since isEmpty is called on them.
         */
        public static void unsubscribeUserAndGroup(Context context, Datacollection jaxbObject)throws FoundationException, FrameworkException
        {

        checkSubscriptionLicense(context);
        HashMap paramMap = new HashMap();

        for(Dataobject dataobject: jaxbObject.getDataobjects())
        {
                    String dataobjectId=dataobject.getId();
                    String dataobjectType=dataobject.getType();
                                DataelementMap dataobjectMap = dataobject.getDataelements();
                    String unsubObjId = (String) dataobjectMap.get("objectId");
                    String unsubEvent = (String) dataobjectMap.get("eventName");
                    String unsubPerson = (String) dataobjectMap.get("personOrGroupId");

                                String objectId = unsubObjId;

                if(!unsubObjId.isEmpty()&& unsubEvent.isEmpty()&& unsubPerson.isEmpty())
                    {
                        //Clear all subscriptions
                 HashMap labels = new HashMap();
                 String languageStr = context.getLocale().getLanguage();
                 labels.put("languageStr", languageStr);

                 MapList subscribeDetails = new MapList();
                 MapList objectManagebleEvent = new MapList();


                        // A FrameworkException from this lookup is not caught here and leaves the
                        // method directly, as declared.
                        subscribeDetails = SubscriptionUtil.getObjectSubscribableEventsListFor3DNotication(context, objectId, dataobjectType, labels);

                        for(int i=0; i<subscribeDetails.size();i++)   {
                            Map dynamicMap = new HashMap();
                            dynamicMap = (Map)subscribeDetails.get(i);
                            Map setendMap = (Map)dynamicMap.get("settings");
                        // Filter out the unsupported type


                            boolean isSupportedType= !setendMap.containsKey("3DNotificationSupported");
                            // The same offered-event rule as elsewhere: the setting is missing, or
                            // its value is "true".
                            if(!isSupportedType){
                                isSupportedType |= (setendMap.containsKey("3DNotificationSupported")&&setendMap.get("3DNotificationSupported").equals("true"));
                            }
            if(isSupportedType){
                                objectManagebleEvent.add(dynamicMap);
            }
                        }

                        // A second pass over only the filtered events; each event's subscribers
                        // are fetched and unsubscribed one by one.
                        for(int i=0; i<objectManagebleEvent.size();i++) {
                            Map dynamicMap = new HashMap();
                            dynamicMap = (Map)objectManagebleEvent.get(i);
                                Map setendMap = (Map)dynamicMap.get("settings");

                                String attr = (String)setendMap.get("Event Type");

                                StringList subsList = new StringList();
                                Map objectAttrMap = new HashMap();
                                // Subscriber ids come from the "subscriberList" entry of the
                                // returned map.
                                objectAttrMap  = SubscriptionUtil.getSubscribersListIDsByObject(context, objectId, attr, false, "object");
                                subsList = (StringList) objectAttrMap.get("subscriberList");

                int listSize = subsList.size();
                                for(int j=0; j<listSize;j++)
                                {
                                    // A failure for one subscriber is printed and the loop goes on
                                    // to the next, so one bad entry does not stop the rest.
                                    try
                                    {
                                         SubscriptionUtil.unSubscribeMemberAndMemberList(context, objectId, (String)subsList.get(j), attr);
                                    }
                                    catch(Exception e)
                                    {

                                          e.printStackTrace();
                                    }

                                }
                        }

                    }
                    else if(!unsubObjId.isEmpty()&& !unsubEvent.isEmpty()&& unsubPerson.isEmpty())
                    {
                                    //clear all subscription for given object & event

                        StringList subsList = new StringList();
                    Map objectAttrMap = new HashMap();
                    objectAttrMap  = SubscriptionUtil.getSubscribersListIDsByObject(context, objectId, unsubEvent, false, "object");
                    subsList = (StringList) objectAttrMap.get("subscriberList");

                    int listSize = subsList.size();
                    for(int j=0; j<listSize;j++)
                    {
                        try
                        {
                                SubscriptionUtil.unSubscribeMemberAndMemberList(context, objectId, (String)subsList.get(j), unsubEvent);
                        }
                        catch(Exception e)
                        {

                                                                e.printStackTrace();
                        }

                    }
                 }
                    else if(!unsubObjId.isEmpty()&& !unsubEvent.isEmpty()&& !unsubPerson.isEmpty())
                    {
                                    // undo the particular subscription

                                        try
                        {
                                    // Only this branch uses the given person or group id; a
                                    // failure is printed and not rethrown, so the caller gets no
                                    // error.
                                    SubscriptionUtil.unSubscribeMemberAndMemberList(context, unsubObjId,unsubPerson,unsubEvent);
                                }
                        catch(Exception e)
                        {

                            e.printStackTrace();
                        }
                    }


            }
       }


  /**
 * @param context
 * @param jaxbObject
 * @return
 * @throws FoundationException
 * @throws FrameworkException
 */
public static Datacollection viewSubscriptions(Context context, Datacollection jaxbObject )throws FoundationException, FrameworkException
  {



  // Fills each Dataobject with its own id, type, name, revision, title and localized type, then
  // adds one JSON line per offered event listing every subscriber with their details.
  checkSubscriptionLicense(context);

          String locale = context.getLocale().getLanguage();

           for(Dataobject dataobject: jaxbObject.getDataobjects())
            {
                            String objectId = dataobject.getId();
                  String dataobjectType=dataobject.getType();

                    // Properties are read with ObjectUtil.print and copied into the plain keys
                    // "id", "type", "name", "rev", "title" and "type_NLS" on the caller's
                    // Dataobject.
                    List<Selectable> returnSelect = new ArrayList<Selectable>();
                    returnSelect.add(SELECTED_ID);
                    returnSelect.add(SELECTED_TYPE);
                    returnSelect.add(SELECTED_NAME);
                        returnSelect.add(SELECTED_REV);
                        returnSelect.add(SELECTED_ATTR_TITLE);
                        returnSelect.add(SELECTED_TYPE_FORMAT_NLS);

                    Dataobject completeDataObject=new Dataobject();
                completeDataObject=ObjectUtil.print(context,objectId,null,returnSelect);

                    com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValue(dataobject, "id",com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(completeDataObject, SELECTED_ID.getName()));
                    com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValue(dataobject, "type",com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(completeDataObject, SELECTED_TYPE.getName()));
                    com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValue(dataobject, "name",com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(completeDataObject, SELECTED_NAME.getName()));
                        com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValue(dataobject, "rev",com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(completeDataObject, SELECTED_REV.getName()));
                        com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValue(dataobject, "title",com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(completeDataObject, SELECTED_ATTR_TITLE.getName()));
                        com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValue(dataobject, "type_NLS",com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(completeDataObject, SELECTED_TYPE_FORMAT_NLS.getName()));


                HashMap labels2 = new HashMap();
            labels2.put("languageStr", locale);


                                String viewId = dataobject.getId();
                    String viewtype=dataobject.getType();

                    List eventAttrLabelList = new ArrayList();
                                     List allEventAttrList = new ArrayList();
            try {
               MapList objectManagebleEvent=new MapList();
                      // The locale language in labels2 is passed so that each entry's "label" can
                      // serve as the event's display text.
                      MapList allEvent=SubscriptionUtil.getObjectSubscribableEventsListFor3DNotication(context, viewId,viewtype,labels2);
                      for(int i=0; i<allEvent.size(); i++){
                      Map tempMap=(Map)allEvent.get(i);
                      Map tempSetting=(Map)tempMap.get("settings");
                      boolean isSupportedType= !tempSetting.containsKey("3DNotificationSupported");
                      if(!isSupportedType){
                      isSupportedType |= (tempSetting.containsKey("3DNotificationSupported")&&tempSetting.get("3DNotificationSupported").equals("true"));
                      }
                      if(isSupportedType){
                                      objectManagebleEvent.add(tempMap);
                      }
                      }
            for(int i=0; i<objectManagebleEvent.size(); i++)
            {
                String eventAttr = null;
                String eventAttrLbl = null;

                Map dynamicMap = new HashMap();
                dynamicMap = (Map)objectManagebleEvent.get(i);
                eventAttrLbl = (String)dynamicMap.get("label");
                Map setendMap = new HashMap();
                setendMap = (Map)dynamicMap.get("settings");
                        eventAttr = (String)setendMap.get("Event Type");


                        StringList subsList = new StringList();
                     Map objectAttrMap = new HashMap();
                     // subscriberList and subscriberRelList from the same map are read at the same
                     // index j, so the relationship of subscriber j is taken from entry j.
                     objectAttrMap  = SubscriptionUtil.getSubscribersListIDsByObject(context, objectId, eventAttr, false, "object");
                     subsList = (StringList) objectAttrMap.get("subscriberList");
                    StringList listSubsList = (StringList) objectAttrMap.get("subscriberRelList");
                                        JSONArray jArr = new JSONArray();
                     // A null or empty subscriber list leaves UserDetails as an empty array; the
                     // event is still reported.
                     if(subsList != null && subsList.size() > 0)
                     {
                      int listSize = subsList.size();

                      for(int j=0; j<listSize;j++){
                            List<Selectable> returnSelect2 = new ArrayList<Selectable>();
                            returnSelect2.add(SELECTED_ID);
                            returnSelect2.add(SELECTED_TYPE);
                            returnSelect2.add(SELECTED_NAME);
                                    returnSelect2.add(SELECTED_REV);
                                    returnSelect2.add(SELECTED_ATTR_TITLE);
                                    returnSelect2.add(SELECTED_ATTR_EMAIL);


                                    Dataobject completeDataObject2=new Dataobject();
                                completeDataObject2=ObjectUtil.print(context,(String)subsList.get(j),null,returnSelect2);

                                String id2=com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(completeDataObject2, SELECTED_ID.getName());
                                String type2=com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(completeDataObject2, SELECTED_TYPE.getName());
                                String name2=com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(completeDataObject2, SELECTED_NAME.getName());
                                    String rev2=com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(completeDataObject2, SELECTED_REV.getName());
                                    String title2=com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(completeDataObject2, SELECTED_ATTR_TITLE.getName());
                                    String email2=com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.getDataelementValue(completeDataObject2, SELECTED_ATTR_EMAIL.getName());

                                    String type_NLS;
                                    JSONObject jsonData = new JSONObject();
                // The type label key replaces spaces with underscores, so a type "My Type" is
                // looked up as "emxFramework.Type.My_Type" in the emxFrameworkStringResource
                // bundle.
                type_NLS = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.Type."+type2.replaceAll(" ", "_"));

                            try {

                                jsonData.put("objectId", id2);
                                jsonData.put("objectType",type2);
                                jsonData.put("objectType_NLS", type_NLS);
                                jsonData.put("objectName",name2);
                                jsonData.put("objectRev",rev2);
                                jsonData.put("objectTitle",title2);
                                jsonData.put("objectEmail",email2);
                                jsonData.put("objectRelationship" , listSubsList.get(j));
                                jArr.put(jsonData);
                            } catch (MatrixException e1) {

                                e1.printStackTrace();
                            }
                           }
                       }

                        // Each event yields {"EventName": type, "UserDetails": [...]}, stored in
                        // its string form.
                        JSONObject eventjsonLine = new JSONObject();
                        try
                        {
                            eventjsonLine.put("EventName",eventAttr);
                            eventjsonLine.put("UserDetails",jArr);
                        } catch (MatrixException e) {

                            e.printStackTrace();
                        }


                        // eventAttrLabelList and allEventAttrList grow together, so JSON line i
                        // belongs to label i.
                        eventAttrLabelList.add(eventjsonLine.toString());

                        allEventAttrList.add(eventAttrLbl);

            }
            } catch (FrameworkException e1) {

             throw new FoundationException(e1);
            }
                         // Reuses the event-type element for the JSON lines and its _NLS element
                         // for the labels; these are the same keys that getObjectSubscriptions
                         // fills with plain types.
                         com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValues(dataobject, SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE.getName(), eventAttrLabelList);
                         com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter.setDataelementValues(dataobject, SELECT_OBJ_EVENT_ATTRIBUTE_EVENT_TYPE_NLS.getName(), allEventAttrList);
        }
           
           // Returns the input collection, changed in place.
           return jaxbObject;
  }





}
