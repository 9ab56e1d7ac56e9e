package com.lanvebex.enovia.changeorder.service;

import com.lanvebex.enovia.changeorder.modeler.IXChangeOrder;
import com.lanvebex.enovia.changeorder.query.IXChangeOrderFacet;
import com.lanvebex.enovia.changeorder.query.IXChangeOrderQuery;
import com.lanvebex.enovia.changeorder.query.IXChangeOrderQueryParameters;

import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

/**
 * Provides methods to retrieve and create Change Orders or interact with them
 */
public interface IXChangeOrderServices {
    /**
     * This method creates a new change business object
     *
     * @param context    - default ENOVIA context
     * @param parent     - parent change order id
     * @param title      - change title
     * @param policy     - change policy
     * @param type       - change type
     * @param attributes - attributes to set on the new change
     * @return IXChangeOrder
     * @throws Exception when something goes wrong
     */
    IXChangeOrder createChangeOrder(Context context, String parent, String title, String policy, String type, AttributeList attributes)
            throws Exception;

    /**
     * This method creates a new change business object
     *
     * @param context        - default ENOVIA context
     * @param parent         - parent change order id
     * @param title          - change title
     * @param policy         - change policy
     * @param type           - change type
     * @param attributes     - attributes to set on the new change
     * @param fromOwnerAgent - Change action - related project name
     * @return IXChangeOrder
     * @throws Exception when something goes wrong
     */
    IXChangeOrder createChangeOrder(Context context, String parent, String title, String policy, String type,
                                  AttributeList attributes, String fromOwnerAgent) throws Exception;

    /**
     * Create a change using a template
     *
     * @param context           - default ENOVIA context
     * @param selectedVaultName - the vault name to create the Change Order into
     * @param templateNameOrId  - template id or name
     * @param targetChangeTitle - target title for the new change
     * @param targetChangeValue - additional value for the new change
     * @param objectIdList      - list of object ids
     * @return id of the new change
     * @throws Exception when something goes wrong
     */
    String createChangeOrderFromTemplate(Context context, String selectedVaultName, String templateNameOrId, String targetChangeTitle,
                                         String targetChangeValue, List<String> objectIdList)
            throws Exception;

    /**
     * Gives back an instance of IXChangeOrder created from database
     *
     * @param context        - default ENOVIA context
     * @param changeorderbus - change business object
     * @return IXChangeOrder
     * @throws Exception when something goes wrong
     */
    IXChangeOrder retrieveChangeOrderFromDatabase(Context context, BusinessObject changeorderbus) throws Exception;

    /**
     * Gives a map of business object with all the selects of the list
     *
     * @param context             - default ENOVIA context
     * @param objectIdList        - list of ids
     * @param listOfXChangeIdCardENUMenum - selectables list
     * @return Map<String, BusinessObjectWithSelect> - a map of the business
     *         objects with their selectables
     * @throws Exception when something goes wrong
     */
    Map<String, BusinessObjectWithSelect> getChangeIdCardMap(Context context, List<String> objectIdList,
                                                         List<XChangeIdCardENUM> listOfXChangeIdCardENUMenum) throws Exception;

    /**
     * Gives back a new instance of IXChangeOrderQueryParameters
     *
     * @return IXChangeOrderQueryParameters
     */
    IXChangeOrderQueryParameters createChangeOrderQueryParameters();

    /**
     * Gives back a new instance of IXChangeOrderQuery
     *
     * @param context         - default ENOVIA context
     * @param queryParameters - query parameters
     * @return IXChangeOrderQuery
     * @throws Exception when something goes wrong
     */
    IXChangeOrderQuery createChangeOrderQuery(Context context, IXChangeOrderQueryParameters queryParameters) throws Exception;

    /**
     * Gives back an instance of IXChangeOrderFacet
     *
     * @param type       - change order type
     * @param mapOfRoles - roles to display for type
     * @param policy     - change order policy
     * @param attribute  - change order attribute used to facet by default
     * @return IXChangeOrderFacet
     */
    IXChangeOrderFacet createChangeOrderFacet(String type, List<String> mapOfRoles, String policy, String attribute);
}
