package com.lanvebex.enovia.dssourcing.services.implementations;

import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This class handles Component Request create, update and other methods
 */

public class ENOXSourcingSRCComponentRequest extends ENOXSourcingSRCRequest {

    public List<Dataobject> getAll(Context context, ServiceParameters serviceParameters)
            throws FoundationException {
        String type = ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST;
        List<String> policies = new ArrayList<>();
        policies.add(ENOComponentSourcingConstants.POLICY_SRC_REQUEST);
        policies.add(ENOComponentSourcingConstants.POLICY_SRC_NEW_OR_MODIFICATION_REQUEST_COMPONENT_REQUEST);
        policies.add(ENOComponentSourcingConstants.POLICY_SRC_SOURCE_CHANGE_NOTIFICATION_COMPONENT_REQUEST);
        policies.add(ENOComponentSourcingConstants.POLICY_SRC_REQUEST_NEEDS_CLARIFICATION);

        // Listing is limited to the component request type and these four policies; an object of
        // that type under any other policy is left out, so a new lifecycle policy must be added
        // here to appear.
        return super.getAll(context, serviceParameters, type, policies);
    }
    
        /**
         * 
         * This method is to create component request
         * @param context
         * @param serviceParameters
         * @param createParameters

         * @return List<Dataobject>
         * @throws FoundationException
         * @throws MatrixException
         */

    public List<Dataobject> create(Context context, ServiceParameters serviceParameters,
            Map<String, String> createParameters) throws FoundationException, MatrixException {
        // Keys are the names the parent create looks up, so they must match its spelling exactly;
        // only the values are specific to component requests.
        Map<String, String> symbolicRelMap = new HashMap<>();


        // The type entry is set only on create, since update acts on an object that already has a
        // type.
        symbolicRelMap.put("type", ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST);

        // The request template entry uses a symbolic relationship constant, while the other
        // entries use relationship constants; the two must not be swapped.
        symbolicRelMap.put("requestTemplateRel", ENOComponentSourcingConstants.SYMBOLIC_RELATIONSHIP_SRCREQUESTTEMPLATE);
        symbolicRelMap.put("inputItemsRel", ENOComponentSourcingConstants.REL_SRC_CR_INPUT_ITEMS);
        symbolicRelMap.put("answerItemsRel", ENOComponentSourcingConstants.REL_SRC_CR_ANSWER_ITEMS);
        symbolicRelMap.put("inProcessItemsRel", ENOComponentSourcingConstants.REL_SRC_CR_INPROCESSITEMS);
        symbolicRelMap.put("projectContextRel", ENOComponentSourcingConstants.REL_SRC_PROJECT_CONTEXT);
        symbolicRelMap.put("productContextRel", ENOComponentSourcingConstants.REL_SRC_PRODUCT_CONTEXT);
        symbolicRelMap.put("plantContextRel", ENOComponentSourcingConstants.REL_SRC_PLANT_CONTEXT);
        symbolicRelMap.put("componentClassificationRel", ENOComponentSourcingConstants.REL_SRCCOMPONENTCLASSIFICATION);
        return super.create(context, serviceParameters, symbolicRelMap, createParameters);

    }


    /**
     * 
     * This method is to update the component request
     * @param context
     * @param serviceParameters
     * @param updateParameters
    
     * @throws  MatrixException
     * @throws FoundationException
     */

    public Dataobject update(Context context, ServiceParameters serviceParameters, Map<String, String> updateParameters)
            throws FoundationException, MatrixException {
        // Holds the same relationship entries as create but no type; a relationship added to
        // create should be added here as well, or update will not handle it.
        Map<String, String> symbolicRelMap = new HashMap<>();

        symbolicRelMap.put("requestTemplateRel", ENOComponentSourcingConstants.SYMBOLIC_RELATIONSHIP_SRCREQUESTTEMPLATE);
        symbolicRelMap.put("inputItemsRel", ENOComponentSourcingConstants.REL_SRC_CR_INPUT_ITEMS);
        symbolicRelMap.put("answerItemsRel", ENOComponentSourcingConstants.REL_SRC_CR_ANSWER_ITEMS);
        symbolicRelMap.put("inProcessItemsRel", ENOComponentSourcingConstants.REL_SRC_CR_INPROCESSITEMS);
        symbolicRelMap.put("projectContextRel", ENOComponentSourcingConstants.REL_SRC_PROJECT_CONTEXT);
        symbolicRelMap.put("productContextRel", ENOComponentSourcingConstants.REL_SRC_PRODUCT_CONTEXT);
        symbolicRelMap.put("plantContextRel", ENOComponentSourcingConstants.REL_SRC_PLANT_CONTEXT);
        symbolicRelMap.put("componentClassificationRel", ENOComponentSourcingConstants.REL_SRCCOMPONENTCLASSIFICATION);
        return super.update(context, serviceParameters, symbolicRelMap, updateParameters);
    }


     /**
      * 
	  * This method is to update the input items
	  * @param context
	  * @param serviceParameters
	  * @throws FoundationException
	  */

    public Dataobject updateInputItems(Context context, ServiceParameters serviceParameters) throws FoundationException {
        // Passes the component request input items relationship, so only connections of that
        // relationship are touched, not those of other request kinds.
        return super.updateInputItems(context, serviceParameters, ENOComponentSourcingConstants.REL_SRC_CR_INPUT_ITEMS);
    }
    
        /**
         * This method is to disconnect inputs
         * @param context
         * @param serviceParameters
         
         * @throws FoundationException
         */
    public Dataobject disconnectInputItems(Context context, ServiceParameters serviceParameters) throws FoundationException {
        // Uses the same relationship as updateInputItems so that a disconnect undoes exactly what
        // an update connected.
        return super.disconnectInputItems(context, serviceParameters, ENOComponentSourcingConstants.REL_SRC_CR_INPUT_ITEMS);
    }

    
    /**
     * This method is to update the answers items
	 * @param context
	 * @param serviceParameters
	 * @throws FoundationException
	 */
    public Dataobject updateAnswerItems(Context context, ServiceParameters serviceParameters) throws FoundationException {
        // Answer items use their own relationship, distinct from input items, so the two lists
        // stay apart on the same request.
        return super.updateAnswerItems(context, serviceParameters, ENOComponentSourcingConstants.REL_SRC_CR_ANSWER_ITEMS);
    }
    
    /**
     * This method is to disconnect the answers items
	 * @param context
	 * @param serviceParameters
	 * @throws FoundationException
	 */
    public Dataobject disconnectAnswerItems(Context context, ServiceParameters serviceParameters) throws FoundationException {
        // Must name the same relationship as updateAnswerItems; a different one would leave answer
        // connections in place.
        return super.disconnectAnswerItems(context, serviceParameters,
                ENOComponentSourcingConstants.REL_SRC_CR_ANSWER_ITEMS);
    }
    
    /**
     * This method is to update the inprocess items
	 * @param context
	 * @param serviceParameters
	 * @throws FoundationException
	 */
    public Dataobject updateInProcessItems(Context context, ServiceParameters serviceParameters) throws FoundationException {
        // In-process items use the component request in-process relationship, the same one that
        // create and update register under inProcessItemsRel.
        return super.updateInProcessItems(context, serviceParameters, ENOComponentSourcingConstants.REL_SRC_CR_INPROCESSITEMS);
    }
    
    /**
     * This method is to disconnect the inprocess items
	 * @param context
	 * @param serviceParameters
	 
	 * @throws FoundationException
	 */
    public Dataobject disconnectInProcessItems(Context context, ServiceParameters serviceParameters) throws FoundationException {
        // Pairs with updateInProcessItems through the same relationship constant, so changing one
        // requires changing the other.
        return super.disconnectInProcessItems(context, serviceParameters,
                ENOComponentSourcingConstants.REL_SRC_CR_INPROCESSITEMS);
    }

}
