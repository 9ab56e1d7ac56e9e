/*
 * Declares a contract for reading a product's returns and fulfillments, attaching product models
 * to them and promoting one. Each call needs a Context and may throw ComplaintException.
 */
package com.lanvebex.enovia.lsa.complaint.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface ReturnFulfillmentService extends Service {
	
	/**
	 * Both queries take object and relationship select lists plus object and relationship where
	 * clauses, and return one Map per result.
	 */
	List<Map<?, ?>> getReturns(Context context, DomainObject product, StringList objectSelects, StringList relSelects, String objectWhere, String relWhere) throws ComplaintException;
	List<Map<?, ?>> getFulfillments(Context context, DomainObject product, StringList objectSelects, StringList relSelects, String objectWhere, String relWhere) throws ComplaintException;
	/**
	 * The add methods report their outcome as a boolean.
	 */
	boolean addProductModelToReturn(Context context, DomainObject returnGoods, DomainObject productModel) throws ComplaintException;
	boolean addProductModelToFulfillment(Context context, DomainObject fulfillmentObject, DomainObject productModel) throws ComplaintException;
	/**
	 * Promotion reports its outcome as an int.
	 */
	int  promoteReturnFulfillmentToComplete(Context context, DomainObject returnFulfillment) throws ComplaintException;

}
