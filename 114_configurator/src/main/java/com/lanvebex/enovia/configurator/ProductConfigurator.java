/*
 * Loads the configuration tree of a product. The object named by plID is expanded two levels
 * through configuration-structure connections restricted to configuration-feature types. The flat
 * result is then grouped so that each level-1 row becomes a ConfigurationFeature holding the
 * level-2 rows that follow it as options. The language argument is not read. Both lists are sorted
 * by sequence order, and the inherited setImages runs on the inherited featureOptions list before
 * it is returned; loadProductDetails stores the product's own base price attribute in the
 * inherited productBasePrice field.
 */
package com.lanvebex.enovia.configurator;

import com.lanvebex.enovia.configurator.utils.ConfiguratorConstants;
import com.lanvebex.enovia.configurator.vo.ConfigurationFeature;
import com.lanvebex.enovia.configurator.vo.ConfigurationOption;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.productline.ProductLineConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class contains implementation for configuration objects of product and its associated data
 *
 */
public class ProductConfigurator extends Configurator {
    
    /**
     * This function will return ArrayList of feature objects with their options included as list.
     */
    @Override
	public ArrayList<ConfigurationFeature> loadConfigurationStructure(Context context, String language, String plID, Map filters) throws Exception {
        MapList relatedStructure = null;
        StringList objSelects = getObjSelects();
        StringList relSelects = getRelSelects();
        String sObjectWhere = null; // no condition for object selection
        String sRelWhere = null; // no condition for relationship selection
        int iRecurseToLevel = 0;
        short shExpandLevel = 2; // Expand level for product structure
        StringBuilder sRelType = new StringBuilder();
        sRelType.append(ConfiguratorConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES);
        // list of element types. We need Features only so no need to search for products here
        StringBuilder sObjType = new StringBuilder();
        sObjType.append(ConfiguratorConstants.TYPE_CONFIGURATION_FEATURES);
        
        // The effectivity expression is built from plID and filters before the query and outside
        // the try, so a failure here skips the log line below.
        String effExp = getEffectivityExpression(context, plID, filters);
        try{
            DomainObject dobj = new DomainObject(plID);
            // Follows outgoing connections only (getTo false, getFrom true) down two levels; the
            // grouping below relies on each level-1 row being followed directly by its level-2
            // rows.
            relatedStructure = dobj.getRelatedObjects(context,
                      sRelType.toString(),
                      sObjType.toString(),
                      objSelects,
                      relSelects,
                      false,
                      true,
                      shExpandLevel,
                      sObjectWhere,
                      sRelWhere,
                      (short) iRecurseToLevel,
                      true,
                      false,
                      (short) 1000,
                      null,
                      null,
                      null,
                      "",
                      effExp,
                      (short) 0);
        } catch (Exception e) {
            // Logs to standard error and rethrows the same exception, so callers still see the
            // failure.
            System.err.println("ProductConfigurator.loadConfigurationStructure()" + e.getMessage());
            throw e;
        }
        if ( relatedStructure != null ) {
            for ( int i = 0; i < relatedStructure.size(); i ++ ) {
                Map structureRow = (Map)relatedStructure.get(i);
                String level = (String)structureRow.get("level");
                // Level-2 rows are never handled here directly: the inner loop consumes them, or,
                // after the last feature, the outer loop visits them and skips them.
                if ( "1".equals(level) ) {
                    ConfigurationFeature feature = new ConfigurationFeature (context, structureRow);
                    
                    ArrayList<ConfigurationOption> options = new ArrayList<ConfigurationOption>();
                    ArrayList<String> optionPhysicalIds = new ArrayList<String>();
                    for (int j = i + 1; j < relatedStructure.size(); j ++ ) {
                        Map objMap = (Map)relatedStructure.get(j);
                        String objectLevel = (String)objMap.get("level");
                        if ( ! "2".equals(objectLevel)) {
                            // Rewinds i by one so the outer i++ lands on this row. Example: levels
                            // [1,2,2,1] give feature 0 with rows 1 and 2, then j=3 sets i=2, and
                            // row 3 starts the next feature.
                            i = j -1;
                            break;
                        }
                        ConfigurationOption option = new ConfigurationOption (context, objMap);
                        options.add(option);
                        // Collects connection physical ids in expansion order; the sort on the
                        // next line does not reorder this list.
                        optionPhysicalIds.add((String)objMap.get("physicalid[connection]"));
                    }
                    Collections.sort(options);
                    feature.setOptions( options );
                    feature.setOptionPhysicalIds(optionPhysicalIds);
                    featureOptions.add(feature);
                }
            }
            // Sorting relies on compareTo, which compares sequence orders as integers, so a
            // non-numeric sequence order makes it throw.
            Collections.sort(featureOptions);
        }
        // set the images on the loaded features
        setImages(context, featureOptions);
        return featureOptions;
    }
    
    /**
     * This function will load product details such as base price of product
     * @param plID
     */
    @Override
	public void loadProductDetails(Context context, String plID) throws Exception {
        // Reads the base price from plID's own object rather than from a related one.
        String attrSelect = "attribute[" + ProductLineConstants.ATTRIBUTE_BASE_PRICE + "].value";
        try {
            DomainObject dobj = new DomainObject(plID);
            productBasePrice = dobj.getInfo(context, attrSelect);
        } catch (Exception e) {
            System.err.println("ProductConfigurator.loadProductDetails()" + e.getMessage());
            throw e;
        }
    }
    
}
