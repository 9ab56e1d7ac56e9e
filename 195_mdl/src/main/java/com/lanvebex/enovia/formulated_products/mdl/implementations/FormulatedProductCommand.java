/*
 * Validates incoming formulated product requests and hands them to FormulatedProductCommandDAO,
 * which does the database work. Create, status and batch-size requests are checked first (title
 * present, ID list not empty, batch fields not null). A failed check raises a localized exception
 * through FPModelerUtil.throwFPException instead of calling the DAO. Instance update and instance
 * creation calls pass their arguments straight through.
 */
package com.lanvebex.enovia.formulated_products.mdl.implementations;

import com.lanvebex.enovia.formulated_products.dto.BatchSize;
import com.lanvebex.enovia.formulated_products.dto.ContinousQuantityData;
import com.lanvebex.enovia.formulated_products.dto.FormulaIngredient;
import com.lanvebex.enovia.formulated_products.dto.FormulatedProduct;
import com.lanvebex.enovia.formulated_products.dto.Status;
import com.lanvebex.enovia.formulated_products.interfaces.IFormulatedProductCommand;
import com.lanvebex.enovia.formulated_products.mdl.dao.FormulatedProductCommandDAO;
import com.lanvebex.enovia.formulated_products.mdl.util.FPModelerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Class to get command request and interact with DAO layer of Formulated Product Mdl Services
 */
public class FormulatedProductCommand implements IFormulatedProductCommand 
{
	/**
	 * Shared DAO used by the create, status and batch-size methods; the two instance methods build
	 * their own DAO per call.
	 */
	FormulatedProductCommandDAO dao = new FormulatedProductCommandDAO();

	/**
	 * Service to create Formulated product
	 * 
	 * @param context
	 * @param product
	 * @return
	 * @throws Exception
	 */
	public String createFormulatedProduct(Context context, FormulatedProduct product) throws Exception 
	{
		String id = "";
		// A null, blank or whitespace-only title, or the literal text "null" in any letter case,
		// counts as empty and is rejected.
		if(FPModelerUtil.isNotNullAndNotEmpty(product.getTitle()))
		{
			id = dao.createFormulatedProduct(context, product);
		}
		else
		{
			// throwFPException always throws, so the returned id only ever comes from the DAO call
			// above.
			FPModelerUtil.throwFPException(context, "", "eno.fp.error.title.null");
		}
		
		return id;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.formulated_products.interfaces.IFormulatedProductCommand#updateFPInstance(matrix.db.Context, java.lang.String, com.lanvebex.enovia.formulated_products.dto.FormulaIngredient)
	 */
	public Map<String, Object> updateFPInstance(final Context context, final String instanceId, final FormulaIngredient ingredientDetails) throws Exception
	{
		Map<String,Object> responseFromDB=new HashMap<String,Object>();
		FormulatedProductCommandDAO _daoobj=new FormulatedProductCommandDAO(); 
		// The DAO's response map is returned unchanged; the empty map created above is simply
		// replaced.
		responseFromDB= _daoobj.updateFPInstance(context,instanceId,ingredientDetails);
		return responseFromDB;
	}
	
	public List<Map<String, Object>> createFPInstances(final Context context, final String formulaQuantity, final ContinousQuantityData qtyData) throws Exception
	{
		List<Map<String,Object>> responseFromDB=new ArrayList<Map<String,Object>>();
		FormulatedProductCommandDAO _daoobj=new FormulatedProductCommandDAO(); 
		responseFromDB= _daoobj.addInstances(context,formulaQuantity,qtyData);
		return responseFromDB;
	}
	
	/**
	 * Get the current Format System State of Formulated Product
	 * 
	 * @param context
	 * @param ids
	 * @return
	 */

	@Override
	public ArrayList<Map<String, String>> getObjectCurrentStatus(Context context, Status ids) throws Exception
	{
		// An empty ID list is rejected before any query runs; a non-empty list goes to the DAO as
		// is.
		if(!ids.getProdIDS().isEmpty())
		{
			return dao.getObjectStatus(context, ids.getProdIDS());
		}
		else
		{
			FPModelerUtil.throwFPException(context, "", "eno.fp.error.emptyobjectid");
		}
		
		return null;
	}

	/**
	 * Add batch size and its dimension 
	 * 
	 * **/
	
	public String updateBatchSize(Context context, BatchSize batchsize) throws Exception
	{
		String id = "";
		// All three batch fields must be non-null; an empty string still passes this check.
		if(batchsize.getObjectID() != null && batchsize.getBatchSize() != null && batchsize.getBatchDimension() != null)
		{
			id = dao.updateBatchSize(context, batchsize);
		}
		else
		{
			FPModelerUtil.throwFPException(context, "", "eno.fp.error.reference_batch_data_empty");
			id = null;
		}
		return id;
	}
	
}
