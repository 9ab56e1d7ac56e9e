/*
 * Finds the item that owns a product version through the product line model, which is loaded by
 * reflection, so that class is needed only at run time. The model is instantiated and given this
 * version's physical id, then asked for its details with a physicalid select. A cached item skips
 * the lookup. Every reflection failure, like a null details map, ends in the same check exception.
 */
package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Product version; its item is read through the product line model, loaded by reflection.
 */
public class ENOVersioningVersionProduct extends ENOVersioningVersionTreeCommon {

	/**
	 * Minimal constructor
	 * @param physicalId
	 * @param factory
	 */
	public ENOVersioningVersionProduct(String physicalId, ENOVersioningItemVersionHandlerFactory factory) {
		super(physicalId, factory);
		// Product versions use minor-only numbering.
		_isMinorOnly = true;
	}
	
	@Override
	public String getItemId(Context context) throws ENOVersioningException {

		// When an item is already bound, its id is returned without building the model.
		if(null != _item) {
			return _item.getId();
		}
		
		String itemId = null;
		

		try {
			Object model = Class.forName("com.lanvebex.enovia.productline.modeler.Product").getDeclaredConstructor().newInstance();
			Method id_setter= model.getClass().getMethod("setId", String.class);
			Method id_getter = model.getClass().getMethod("getModelDetails", Context.class, StringList.class);
			id_setter.invoke(model, _physicalId);
			StringList selects = new StringList();
			selects.add("physicalid");

			@SuppressWarnings("unchecked")
			Map<String,String> modelDetails= (Map<String,String>) id_getter.invoke(model, context,selects);
			

			if(null == modelDetails){
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ItemFromVersionModel");
			}
			// The item id is the physicalid entry of the returned map, and a map without that
			// entry yields null.
			itemId = modelDetails.get("physicalid");

		} catch (ClassNotFoundException e) {
			// Each failure prints its stack trace and is rethrown as the same check exception,
			// without the cause attached.
			e.printStackTrace();
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ItemFromVersionModel");
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ItemFromVersionModel");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ItemFromVersionModel");
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ItemFromVersionModel");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ItemFromVersionModel");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ItemFromVersionModel");
		}
	
		return itemId;

	}

}
