/*
 * Declares the write side for formulated products, each call taking a matrix.db Context first:
 * creating a product, updating one ingredient instance or creating several under a parentId,
 * reading current status for the ids in a Status, and updating a batch size.
 * FormulatedProducts.getCommandInstance loads the implementation by reflection, so it needs an
 * accessible no-argument constructor.
 */
package com.lanvebex.enovia.formulated_products.interfaces;

import com.lanvebex.enovia.formulated_products.dto.BatchSize;
import com.lanvebex.enovia.formulated_products.dto.ContinousQuantityData;
import com.lanvebex.enovia.formulated_products.dto.FormulaIngredient;
import com.lanvebex.enovia.formulated_products.dto.FormulatedProduct;
import com.lanvebex.enovia.formulated_products.dto.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IFormulatedProductCommand {
	
	public String createFormulatedProduct(Context context, FormulatedProduct formulatedProduct) throws Exception;
	public Map<String, Object> updateFPInstance(Context context, String parentId, FormulaIngredient formulaIngredient) throws Exception;
	public List<Map<String, Object>> createFPInstances(Context context, String parentId, ContinousQuantityData quantityData) throws Exception;
	public ArrayList<Map<String, String>> getObjectCurrentStatus(Context context, Status status) throws Exception;
	public String updateBatchSize(Context context, BatchSize batchSize) throws Exception;

}
