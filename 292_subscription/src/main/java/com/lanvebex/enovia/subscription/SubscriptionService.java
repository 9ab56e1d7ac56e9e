/*
 * Receives packed JPO arguments from the subscription REST layer, unpacks them into
 * ServiceParameters and hands the data collection and selects to Subscription, which does the
 * actual reads and writes. Each method starts timing with FoundationUtil.startDebug and logs
 * progress against that start time. updateSubscriptions is the only method here that also calls
 * ServiceSave.getUpdatedObjects with the SubscriptionModeler prefix. Its result depends on the
 * update action of the first data object that creates or modifies.
 */
package com.lanvebex.enovia.subscription;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class SubscriptionService implements SubscriptionConstants, ServiceConstants
{

    /**
     * Retrieves Objec Event and Person subscriptions for an object or
     * Person
     * 
     * @param context
     *            the Matrix context of the request.
     * @param args
     *            packed jpo arguments
     * @return the <code>Datacollection</code> including the
     *         subscriptions
     * @throws FoundationException
     */
    public static Datacollection getSubscriptions(Context context, String[] args) throws FoundationException
    {
        // Unpacking must come first, because the debug start time, the selects and the data
        // collection all come from the resulting ServiceParameters.
        ServiceParameters jpoArgs = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(jpoArgs);
        List<Selectable> selectObjectSubscriptions = jpoArgs.getSelects();
        Datacollection datacollection = jpoArgs.getDatacollection();
        FoundationUtil.debug("Start of getUserSubscriptions: ", time);
        Datacollection result;
         // An empty collection means no objects were named, so the user's own subscriptions are
         // read. Otherwise the subscriptions of the given objects are read with the selects passed
         // in.
         if (datacollection.getDataobjects().isEmpty())
            result = Subscription.getUserSubscriptions(context,
                    selectObjectSubscriptions);
        else
            result = Subscription.getObjectSubscriptions(context,
                    selectObjectSubscriptions, datacollection, false,true);
        // The count logged is the size of the input collection, not of the result.
        FoundationUtil.debug("End of getUsersubscription: (" + datacollection.getDataobjects().size() + ")", time);
        return result;
    }

    /**
     * Creates, modifies or deletes the subscriptions of the given objects
     * according to their update action
     * 
     * @param context
     *            the Matrix context of the request.
     * @param args
     *            packed jpo arguments
     * @return the <code>Datacollection</code> including the
     *         subscriptions
     * @throws FoundationException
     */
    public static Datacollection updateSubscriptions(Context context, String[] args) throws FoundationException
    {

    	ServiceParameters jpoArgs = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(jpoArgs);
        Datacollection datacollection = jpoArgs.getDatacollection();
        FoundationUtil.debug("Start of updatesubscription: ", time);
        // The loop can end early. The first CREATE or MODIFY object returns from the method, so
        // only DELETE objects before it are processed and any objects after it are never seen.
        for (Dataobject dataObject : datacollection.getDataobjects())
        {
            UpdateActions updateAction = dataObject.getUpdateAction();
           if (UpdateActions.CREATE.equals(updateAction))
            {
        	 // The literal is compared first, so a missing editSubscription argument gives false
        	 // and falls through to the subscribe branch instead of throwing.
        	 if("true".equals((String) jpoArgs.getJpoArgs().get("editSubscription"))){	
        	System.out.println("If create----------");
        	// Adds a type select, with TYPE2 as key and expression, to the list from getSelects
        	// and returns a read of current subscriptions; nothing is saved on this path.
        	List<Selectable> selects = jpoArgs.getSelects();
        	selects.add(new Select(TYPE2, TYPE2, null, null, false));
        	return Subscription.getObjectSubscriptions(context,
                            selects, datacollection, false,true);
        	}
        	else{
        		System.out.println("else create----------");
            	// Subscribes the whole collection, not just this object, then collects updated
            	// objects under the service prefix before returning the input collection.
            	Subscription.subscribeAllEvents(context, datacollection);
            	ServiceSave.getUpdatedObjects(context, SubscriptionModeler.E6W_Service, jpoArgs);
            	return datacollection;
        	}
           } else if (UpdateActions.MODIFY.equals(updateAction))
            {   	
            	 // The inner call reads current subscriptions of the whole collection with no
            	 // extra selects, passing true,false where the read path passes false,true. Its
            	 // result is what updateSubscriptionEvents applies.
            	 Subscription.updateSubscriptionEvents(context,
                         Subscription.getObjectSubscriptions(context,
                                        new ArrayList<Selectable>(), datacollection,true,false));
                 ServiceSave.getUpdatedObjects(context, SubscriptionModeler.E6W_Service, jpoArgs);
                 return datacollection;
            } else if (UpdateActions.DELETE.equals(updateAction))
            {
                // Deletes by the object's own id and continues the loop, so several DELETE objects
                // in a row are each handled.
                Subscription.deleteSubscriptionEvents(context,
                        dataObject.getId(), dataObject);
            }
        }

        // Reached only when no CREATE or MODIFY object was found, including when the collection is
        // empty.
        ServiceSave.getUpdatedObjects(context, SubscriptionModeler.E6W_Service, jpoArgs);
        FoundationUtil.debug("End of updatesubscription: ", time);
        return datacollection;
    }

    /**
     * Create push Subscriptions for configured tasks
     * 
     * @param context
     *            the Matrix context of the request.
     * @param args
     *            packed jpo arguments
     * @return the <code>Datacollection</code> including the
     *         subscriptions
     * @throws FoundationException
     * @throws FrameworkException
     */
    public static Datacollection createPushSubscriptions(Context context, String[] args) throws FoundationException, FrameworkException
    {
        ServiceParameters jpoArgs = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(jpoArgs);
        Datacollection datacollection = jpoArgs.getDatacollection();
        FoundationUtil.debug("Start of createPushSubscriptions: ", time);

        // Returns the same collection it passed in, so the response reflects that object's state
        // after the call.
        Subscription.createPushSubscriptions(context, datacollection);

        FoundationUtil.debug("End of createPushSubscriptions: ", time);
        return datacollection;
    }
    
    /**
     * unsubscribe userAndGroup
     * 
     * @param context
     *            the Matrix context of the request.
     * @param args
     *            packed jpo arguments
     * @return the <code>Datacollection</code> including the
     *         subscriptions
     * @throws FoundationException
     * @throws FrameworkException
     */
    public static Datacollection unsubscribeUserAndGroup(Context context, String[] args) throws FoundationException, FrameworkException
    {
        ServiceParameters jpoArgs = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(jpoArgs);
        Datacollection datacollection = jpoArgs.getDatacollection();
        FoundationUtil.debug("Start of unsubscribeUserAndGroup: ", time);
        
        // As with createPushSubscriptions, the input collection itself is what gets returned.
        Subscription.unsubscribeUserAndGroup(context, datacollection);
        
        FoundationUtil.debug("End of unsubscribeUserAndGroup: ", time);
        return datacollection;

    }
	/**
	 * Rethrows a MatrixException thrown by Subscription.viewSubscriptions after printing it.
	 */
	public static Datacollection viewSubscriptions(Context context, String[] args)
			throws FoundationException, FrameworkException, MatrixException {
		
		 ServiceParameters jpoArgs = (ServiceParameters) JPOUtil.unpackArgs(args);
	        long time = FoundationUtil.startDebug(jpoArgs);
	        Datacollection datacollection = jpoArgs.getDatacollection();
	        FoundationUtil.debug("Start of createPushSubscriptions: ", time);

	        // Starts as null and is replaced by the result of Subscription.viewSubscriptions,
	        // which is returned instead of the input collection.
	        Datacollection datacollectionNew = null;
			try {
		        
				datacollectionNew = Subscription.viewSubscriptions(context, datacollection);
			} catch (MatrixException e) {

				e.printStackTrace();
				throw e;
			} finally {

			}
	        

	        FoundationUtil.debug("End of createPushSubscriptions: ", time);
	        return datacollectionNew;
	}
	
}
