package com.lanvebex.enovia.changeorder.interfaces;

import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

/**
 * Services entry point, created through ChangeOrderFactory.
 */
public interface IChangeOrderServices {

    /**
     * This Enum will hold the values of Change Order Idcard Selectables
     */
    enum ChangeIdCardENUM {

        /**
         * Each constant wraps a select expression. toString returns that expression itself, so it
         * can be passed straight to a select.
         */
        NAMESELECTABLE("name"), TYPESELECTABLE("type"), CURRENTSELECTABLE("current"), OWNERSELECTABLE("owner"), POLICYSELECTABLE("policy"),
        DESCRIPTIONSELECTABLE("description"), ORIGINATEDSELECTABLE("originated.generic"), ORGANIZATIONSELECTABLE("organization"),
        /**
         * Change Order title reads Title, while the Change Action title reads Synopsis.
         */
        PROJECTSELECTABLE("project"), MODIFIEDSELECTABLE("modified.generic"), COTITLESELECTABLE("attribute[Title].value"),
        CATITLESELECTABLE("attribute[Synopsis].value"), ORIGINATORSELECTABLE("attribute[Originator].value"), SEVERITYSELECTABLE("attribute[Severity].value"),
        DUEDATESELECTABLE("attribute[Estimated Completion Date].generic"), ONHOLDSELECTABLE("interface[Change On Hold]"),
        /**
         * The kindof selectables let one call on mixed ids tell Change Orders, Change Actions and
         * Change Requests apart.
         */
        ISTYPECHANGEORDERSELECTABLE("type.kindof[Change Order]"), ISTYPECHANGEACTIONSELECTABLE("type.kindof[Change Action]"),
        ISTYPECHANGEREQUESTSELECTABLE("type.kindof[Change Request]"), CHANGECOORDINATORPERSONSELECTABLE("from[Change Coordinator].to[Person].name");

        private String name;

        ChangeIdCardENUM(String idCardName) {
            name = idCardName;
        }

        @Override
        public String toString() {
            // Returns the select expression, not the constant name; do not use it for logging the
            // enum.
            return name;
        }
    }

    /**
     * Method to create a Change Order of the provided type
     * 
     * @param context
     * @param boType
     * @param boName
     * @param boRev
     * @param boPolicy
     * @param attributeList
     * @return
     * @throws Exception
     */
    IChangeOrder createChangeOrder(Context context, String boType, String boName, String boRev, String boPolicy, AttributeList attributeList)
            throws Exception;

    /**
     * Method to create a Change Order of the provided type for the given parent
     * 
     * @param context
     * @param boType
     * @param boName
     * @param boRev
     * @param boPolicy
     * @param attributeList
     * @param parentID
     * @return
     * @throws Exception
     */
    IChangeOrder createChangeOrder(Context context, String boType, String boName, String boRev, String boPolicy, AttributeList attributeList,
            String parentID) throws Exception;

    /**
     * Method to retrieve the Change Order for provided object.
     * 
     * @param context
     * @param changeOrderBo
     * @return
     * @throws Exception
     */
    IChangeOrder retrieveChangeOrderFromDatabase(Context context, BusinessObject changeOrderBo) throws Exception;

    /**
     * Method to get the required information for provided list of businessid's. Businessobjectwithselect is returned here which can be
     * traversed easily.
     * 
     * @param context
     * @param lstBusinessObjectIds
     * @param selectables
     * @return
     * @throws Exception
     */
    Map<String, BusinessObjectWithSelect> getChangeIdCard(Context context, List<String> lstBusinessObjectIds, List<ChangeIdCardENUM> selectables)
            throws Exception;

    /**
     * @return an Instance of ChangeOrderQueryParameters interface
     */
    IChangeOrderQueryParameters createChangeOrderQueryParameters();

    /**
     * @param context the search base context
     * @param queryParameters an instance of ChangeOrderQueryParameters defining your query
     * @return an instance of ChangeOrderQuery interface
     * @throws Exception 
     */
    IChangeOrderQuery createChangeOrderQuery(Context context, IChangeOrderQueryParameters queryParameters) throws Exception;

    /**
     * @return IChangeOrderFacet with provided parameter
     */
    IChangeOrderFacet createChangeOrderFacet(String type, List<String> objectList, String f, String enoviaRefineId);

}
