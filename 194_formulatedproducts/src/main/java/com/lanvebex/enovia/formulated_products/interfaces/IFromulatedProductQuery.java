/*
 * Declares the read side: bulk formula BOM instance lookup for a list of ids and the batch size of
 * one object; FormulatedProducts.getQueryInstance creates the implementation by reflection.
 */
package com.lanvebex.enovia.formulated_products.interfaces;

import com.lanvebex.enovia.formulated_products.dto.ResponeFormulaBOMInstances;
import com.lanvebex.enovia.formulated_products.dto.ResponseBatchSize;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public interface IFromulatedProductQuery {
	public List<ResponeFormulaBOMInstances> getBulkFormulaBOMInstancesInfo( Context context,ArrayList<String> ids)  throws Exception;
	public ResponseBatchSize getBatchSize( Context context,String objectId)  throws Exception;

}
