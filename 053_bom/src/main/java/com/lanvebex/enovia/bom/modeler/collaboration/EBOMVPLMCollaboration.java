/*
 * Maps the platform's connection-authoring callbacks onto BOM service operations. Each callback,
 * apart from the single-connection delete, which delegates to the list form, converts its
 * navigation-layer arguments to native business objects or relationships through the nav-bus
 * provider. It then fills an IBOMIngress with the request, gets an IBOMService and attaches the
 * current work-under-change before calling the matching operation. The service is looked up by a
 * parent object id with flag false when adding, and by an existing relationship id with flag true
 * otherwise. Every exception is wrapped in CommonWebException, and reparent and duplicate set the
 * user-event logging mode before their work and clear it in a finally block.
 */
package com.lanvebex.enovia.bom.modeler.collaboration;

import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtKernel;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.ECMUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

public final class EBOMVPLMCollaboration implements IInternalConnectionAuthoringServices {

    @Override
	public int delete(Context context, INavBusConnection navBusConnection, Hashtable<String,Object> optionalData) throws CommonWebException
    {
        // Wraps the single connection in a one-element list so both overloads share one path and
        // return the same result.
        List<INavBusConnection> lst = new ArrayList<>(1);
        lst.add(navBusConnection);
        return delete(context, lst, optionalData);
    }

    @Override
	public int delete(Context context, List<INavBusConnection> connections, Hashtable<String, Object> optionalData) throws CommonWebException {
      try {
         INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();
         
         // Connections are handled one by one; an exception on any of them leaves the loop and is
         // rethrown, so the connections after it in the list are not processed.
         for( INavBusConnection connection : connections) {
         
			Relationship nativeRel = (Relationship)provider.getWorkingFormFromNavBusConnection(context, connection) ;
            String relId = BOMMgtKernel.getRelationshipId(context, nativeRel);

         
            // Looked up by the relationship id with flag true, the same pattern reparent and
            // replace use for an existing connection.
            IBOMService bomService = IBOMService.getService(context, relId, true);
         
          	// The change is attached before remove so the removal is made under the current
          	// work-under-change.
          	bomService.setAuthoringChange(ECMUtil.getWorkUnderChange(context));
            bomService.remove(context, IBOMIngress.getService());
         }
         // Zero is returned only after every connection in the list has been removed without an
         // exception.
         return 0;
      }
      catch(Exception e){
         throw new CommonWebException(e);
      }
    }

    @Override
	public INavBusConnection insert(Context context, INavBusObject iNavBusObject1, INavBusObject iNavBusObject2, Set<INavBusConnection> set, Set<String> set1, Hashtable<IPLMDictionaryPublicAttributeItf,Object> hashtable, IBLParameters iblParameters, Hashtable<String, Object> optionalData) throws CommonWebException {

      try{
         
    	  INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();     	  
    	  
          // The first nav object is treated as the parent and the second as the child of the new
          // connection.
          BusinessObject parentBO = (BusinessObject)provider.getWorkingFormFromNavBusObject (context, iNavBusObject1);
          BusinessObject childBO  = (BusinessObject)provider.getWorkingFormFromNavBusObject (context, iNavBusObject2);

          String parentId = parentBO.getObjectId(context);
          String childId = childBO.getObjectId(context);
                    
          IBOMIngress ingress =  IBOMIngress.getService();
          // The ingress carries only the child id, while the service below is keyed by the parent
          // id, so the add creates a parent-to-child connection.
          ingress.setChildId (childId);
         
          IBOMService bomService = IBOMService.getService(context, parentId, false);
         
          bomService.setAuthoringChange(ECMUtil.getWorkUnderChange(context));
          bomService.add(context, ingress);

          // The first id reported by the service is taken as the new connection; if the add
          // reported none, get(0) throws and the caller receives a CommonWebException.
          List<String> created= bomService.getInstanceIds();
          String relationshipId = created.get(0);
          
          Relationship nativeConnection = new Relationship(relationshipId);
          
          return provider.createNavBusConnection( context, nativeConnection);
      }
      catch(Exception e){
         throw new CommonWebException(e);
      }
    }

    @Override
	public INavBusConnection reparent(Context context, INavBusObject destObject, INavBusConnection connection, Set<INavBusConnection> set1, Set<INavBusConnection> set2, Hashtable<IPLMDictionaryPublicAttributeItf, Object> hashtable, IBLParameters iblParameters, Hashtable<String,Object> optionalData) throws CommonWebException	{

    	// Set before the try so the finally block clears it whether the move succeeds or throws.
    	PartMgtUtil.logOnlyUserEventsOnChange(context);

    	try	{    		
   		    
    		INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();     	  
    		
    		BusinessObject destination = (BusinessObject)provider.getWorkingFormFromNavBusObject (context, destObject);
    		Relationship nativeRel = (Relationship)provider.getWorkingFormFromNavBusConnection(context, connection);

    		String destId = destination.getObjectId(context);

    		IBOMIngress ingress =  IBOMIngress.getService();
    		// The destination object id is what the move uses as the connection's new end.
    		ingress.moveToObjectId(destId);
         
           
           // The service is keyed by the id of the connection being moved, not by the destination.
           IBOMService bomService = IBOMService.getService(context, BOMMgtKernel.getRelationshipId(context, nativeRel), true);

           bomService.setAuthoringChange(ECMUtil.getWorkUnderChange(context));
           bomService.move(context, ingress);
          
    		// The same connection object that was passed in is returned; no new nav connection is
    		// built from the service.
    		return  connection;
    	}
    	catch(Exception e){
    		throw new CommonWebException(e);
    	}
    	finally {
    		PartMgtUtil.clearLogOnlyEventsOnChange(context);
    	}
    }

    @Override
	public INavBusConnection replace(Context context, INavBusObject destinationEnd, Set<INavBusConnection> set, INavBusConnection connection, Hashtable<IPLMDictionaryPublicAttributeItf,Object> hashtable, IBLParameters iblParameters, Hashtable<String,Object> optionalData) throws CommonWebException {

      try {
         
    	 INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();
    	      	 
    	 BusinessObject destinationBO = (BusinessObject)provider.getWorkingFormFromNavBusObject (context, destinationEnd);
         Relationship nativeRel = (Relationship)provider.getWorkingFormFromNavBusConnection(context, connection);
    	       	           
    	 String childId = destinationBO.getObjectId(context);
                  
         IBOMIngress ingress =  IBOMIngress.getService();
         // The destination object becomes the replacement end of the existing connection.
         ingress.setReplaceByObjectId (childId);

         IBOMService bomService = IBOMService.getService(context, BOMMgtKernel.getRelationshipId (context, nativeRel), true);
         
         bomService.setAuthoringChange(ECMUtil.getWorkUnderChange(context));
         bomService.replace( context, ingress );
         
         // Unlike insert and duplicate, the resulting connection id comes from
         // getReplacedConnectionId rather than from getInstanceIds.
         Relationship newConId = new Relationship(bomService.getReplacedConnectionId());
         return provider.createNavBusConnection( context, newConId );
      }
      catch(Exception e){
         throw new CommonWebException(e);
      }
    }
    
    @Override
	public INavBusConnection duplicate(Context context, INavBusConnection connection, Hashtable<String,Object> optionalData) throws CommonWebException {
    	
    	 // Same logging bracket as reparent, cleared in the finally block below.
    	 PartMgtUtil.logOnlyUserEventsOnChange(context);	    		

         try{
            INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();
            Relationship nativeRel = (Relationship)provider.getWorkingFormFromNavBusConnection(context, connection);
      
            // Reads the connection's id, both end ids and its type in one select so the copy can
            // be rebuilt from them.
            RelationshipWithSelect relWithSelect = BOMMgtKernel.relWithSelectList(context, nativeRel, BOMMgtUtil.createStringList(new String[]{"id[connection]", "from.id", "to.id", "type[connection]"}));
            
            String relid = relWithSelect.getSelectData("id[connection]");
            String fromid = relWithSelect.getSelectData("from.id");
            String toid = relWithSelect.getSelectData("to.id");
            String reltype = relWithSelect.getSelectData("type[connection]");
            
            // The type decides which attribute names are copied, and their values are then read
            // from the original connection into the payload.
            StringList bomAttrs = BOMMgtKernel.getRelationshipAttributes(context, reltype);
            

            Map <String , String> mPayLoad = BOMMgtKernel.getRelAttributes(context, relid, bomAttrs);

            IBOMIngress ingress =  IBOMIngress.getService();
            ingress.setChildId(toid);
            ingress.setBOMAttributeMap(mPayLoad);
		    // Keyed by the original from id with the to id as child, so the duplicate links the
		    // same two objects and carries the copied attribute values.
		    IBOMService bomService = IBOMService.getService(context, fromid, false);
		    
            bomService.setAuthoringChange(ECMUtil.getWorkUnderChange(context));
		    bomService.add(context, ingress);
		    
		    List<String> created= bomService.getInstanceIds();
		    // As in insert, the first created instance id is taken as the duplicate connection.
		    String relationshipId = created.get(0);
		    
		    Relationship nativeConnection = new Relationship(relationshipId);
	        return provider.createNavBusConnection( context, nativeConnection);
         }
         catch(Exception e){
            throw new CommonWebException(e);
         }        	        
         finally {
       		PartMgtUtil.clearLogOnlyEventsOnChange(context);
         }	    
    	
    }
}
