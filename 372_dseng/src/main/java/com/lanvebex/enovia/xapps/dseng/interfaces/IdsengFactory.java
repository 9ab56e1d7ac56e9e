/*
 * Declares one operation that builds an INavBusObject from JSON input data and a revision string.
 */
package com.lanvebex.enovia.xapps.dseng.interfaces;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

import jakarta.json.JsonObject;

import matrix.db.Context;

public interface IdsengFactory {
	public INavBusObject createItem(Context context, JsonObject inpuData, String revison) throws Exception;

}
