/*
 * Declares the operations on one change order: cancel, hold and resume with a comment; governing
 * change actions and other change orders; setting a change coordinator by name; reading owner,
 * originator and followers; attaching approval route templates; managing referential objects; and
 * reading or setting an applicability expression. Apart from getBusinessObject, every operation
 * takes the caller's Context and may throw Exception.
 */
package com.lanvebex.enovia.change.interfaces.changegovernance;

import com.calnera.apps.common.RouteTemplate;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IPublicChangeOrder {

    BusinessObject getBusinessObject();

    //Lifecycle
    void cancel(Context context, String comment) throws Exception;
    void setOnHold(Context context, String comment) throws Exception;
    void resume(Context context, String comment) throws Exception;

    //ChangeActions
    void addChangeAction(Context context, String changeAction) throws Exception;
    void removeChangeAction(Context context, String changeAction) throws Exception;
    List<String> getGovernedChangeActions(Context context) throws Exception;
    
    //ChangeOrders
    void addChangeOrder(Context context, String changeOrder) throws Exception;;
    void removeChangeOrder(Context context, String changeOrder) throws Exception;
    List<String> getGovernedChangeOrders(Context context) throws Exception;
    //ChangeCoordinator
     
    void setChangeCoordinator(Context context, String changeCoordinatorName) throws Exception;
    String getChangeCoordinator(Context context) throws Exception;
    
    //Users
    String getOwner(Context context) throws Exception;
    List<String> getFollowers(Context context) throws Exception;
    void addFollower(Context context, String personString) throws Exception;
    void removeFollower(Context context, String personString) throws Exception;
    String getChangeOriginator(Context context) throws Exception;

    //Condition
    void addApprovalRouteTemplate(Context context, String routeTemplateString) throws Exception;
    void removeApprovalRouteTemplate(Context context, String routeTemplateString) throws Exception;

    List<RouteTemplate> getAllActiveApprovalRouteTemplates(Context context) throws Exception;
    List<RouteTemplate> getAllRouteTemplates(Context context) throws Exception;

    List<String> getReferentialObjects(Context context) throws Exception;
    /**
     * Referential objects, unlike change actions, are added and removed in bulk from a list.
     */
    void addReferentialObjects(Context context, List<String> referentialObjects) throws Exception;
    void removeReferentialObjects(Context context, List<String> referentialObjects) throws Exception;

    String getXMLApplicabilityExpression(Context context) throws Exception;
    void setApplicabilityExpression(Context context, String applicabilityExpression) throws Exception;
}
