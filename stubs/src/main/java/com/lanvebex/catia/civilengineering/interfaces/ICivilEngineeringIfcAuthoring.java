/* Stand-in for the civil engineering modeler's IFC authoring service: adds and removes IFC extensions on items. */
package com.lanvebex.catia.civilengineering.interfaces;

import java.util.Map;

import com.lanvebex.catia.civilengineering.services.CivilEngineeringException;

import matrix.db.Context;

public interface ICivilEngineeringIfcAuthoring {

    void addIfcExtension(Context context, String itemId, String extensionName, Map<String, Object> attributes) throws CivilEngineeringException;

    void deleteIfcExtensionOnItem(Context context, String itemId, String extensionName) throws CivilEngineeringException;
}
