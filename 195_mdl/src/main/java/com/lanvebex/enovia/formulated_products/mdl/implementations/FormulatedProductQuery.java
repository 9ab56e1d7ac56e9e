package com.lanvebex.enovia.formulated_products.mdl.implementations;

import com.lanvebex.enovia.formulated_products.dto.ResponeFormulaBOMInstances;
import com.lanvebex.enovia.formulated_products.dto.ResponseBatchSize;
import com.lanvebex.enovia.formulated_products.interfaces.IFromulatedProductQuery;
import com.lanvebex.enovia.formulated_products.mdl.dao.FormulatedProductQueryDAO;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * Class is to get the services request and interact with Dao Layer of FormulatedProduct modeler services
 */
public class FormulatedProductQuery implements IFromulatedProductQuery 
{	
	/**
	 * service to bulky instance details
	 * @param context
	 * @param expandId
	 * @return
	 * @throws Exception
	 */
	public List<ResponeFormulaBOMInstances> getBulkFormulaBOMInstancesInfo(Context context, ArrayList<String> expandId) throws Exception
	{
		// A new DAO per call, so this query class holds no state between requests.
		FormulatedProductQueryDAO formulaBOMdao = new FormulatedProductQueryDAO();
		return formulaBOMdao.getBulkFormulaBOMInstanceData(context, expandId);
	}

	/**
	 * To get the batch size from the primary batch instance
	 */
	@Override
	public ResponseBatchSize getBatchSize(Context context, String fpobject) throws Exception
	{
		FormulatedProductQueryDAO formulaBOMdao = new FormulatedProductQueryDAO();
		// Returns whatever the DAO finds for the object's primary batch instance, null included.
		return formulaBOMdao.getBatchSize(context, fpobject);
	}
}
