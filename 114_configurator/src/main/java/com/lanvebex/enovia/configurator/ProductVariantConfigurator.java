/*
 * Loads the configuration tree of a product variant. The effectivity expression comes from the
 * product found through the variant's incoming product-version connection, while the variant
 * itself is expanded two levels through configuration-structure connections to
 * configuration-feature types. Each level-1 row becomes a ConfigurationFeature whose options are
 * the level-2 rows that follow it. Both lists are sorted by sequence order, and the inherited
 * setImages runs before the inherited featureOptions list is returned. The language argument is
 * not read, and loadProductDetails reads the variant's own base price into productBasePrice.
 */
package com.lanvebex.enovia.configurator;

import com.lanvebex.enovia.configurator.utils.ConfiguratorConstants;
import com.lanvebex.enovia.configurator.vo.ConfigurationFeature;
import com.lanvebex.enovia.configurator.vo.ConfigurationOption;
import com.calnera.apps.configuration.ConfigurationConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.productline.ProductLineConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Product Variant implementation.
 *
 */
public class ProductVariantConfigurator extends Configurator {
    
    public ProductVariantConfigurator() {
        
    }

    /**
     * This function will return ArrayList of feature objects with their options included as list.
     */
    @Override
    public ArrayList<ConfigurationFeature> loadConfigurationStructure(Context context, String language, String plID, Map filters) throws Exception {
        MapList relatedStructure = null;
        StringList objSelects = getObjSelects();
        StringList relSelects = getRelSelects();
        // Stays empty until the product lookup inside the try assigns it.
        String effExp = "";
        
        String sObjectWhere = null; // no condition for object selection
        String sRelWhere = null; // no condition for relationship selection
        int iRecurseToLevel = 0;
        short shExpandLevel = 2; // Expand level for product structure
        StringBuilder sRelType = new StringBuilder();
        sRelType.append(ConfiguratorConstants.TYPE_CONFIGURATION_FEATURES);
        
        
        try{
            DomainObject dobj = new DomainObject(plID);
            // Selects the id of the object at the from end of the incoming product-version
            // connection; effectivity is built against that object, while the expansion still
            // starts at plID.
            String productId = dobj.getInfo(context, "to[" + ConfigurationConstants.RELATIONSHIP_PRODUCT_VERSION + "].from.id");
            effExp = getEffectivityExpression(context, productId, filters);
            
            // Expands outward two levels; the grouping below depends on each level-1 feature row
            // being followed by its level-2 option rows.
            relatedStructure = dobj.getRelatedObjects(context,
                      ConfiguratorConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES,
                      sRelType.toString(),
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
            // Failures of either the lookup or the expansion are logged and rethrown unchanged.
            System.err.println("ProductConfigurator.loadConfigurationStructure()" + e.getMessage());
            throw e;
        }
        if ( relatedStructure != null ) {
            for ( int i = 0; i < relatedStructure.size(); i ++ ) {
                Map structureRow = (Map)relatedStructure.get(i);
                String level = (String)structureRow.get("level");
                if ( "1".equals(level) ) {
                    ConfigurationFeature feature = new ConfigurationFeature (context, structureRow);
                    
                    ArrayList<ConfigurationOption> options = new ArrayList<ConfigurationOption>();
                    ArrayList<String> optionPhysicalIds = new ArrayList<String>();
                    // Consumes the following level-2 rows. If the last feature's options run to
                    // the end of the list, no break occurs and i is left unchanged. The outer loop
                    // then revisits those rows and skips them, since their level is not "1".
                    for (int j = i + 1; j < relatedStructure.size(); j ++ ) {
                        Map objMap = (Map)relatedStructure.get(j);
                        String objectLevel = (String)objMap.get("level");
                        if ( ! "2".equals(objectLevel)) {
                            i = j -1;
                            break;
                        }
                        ConfigurationOption option = new ConfigurationOption (context, objMap);
                        options.add(option);
                        // Ids stay in expansion order and are not re-sorted with the options.
                        optionPhysicalIds.add((String)objMap.get("physicalid[connection]"));
                    }
                    Collections.sort(options);
                    feature.setOptions( options );
                    feature.setOptionPhysicalIds(optionPhysicalIds);
                    featureOptions.add(feature);
                }
            }
            // Orders features by integer sequence order; a null sequence on either side compares
            // as equal.
            Collections.sort(featureOptions);
        }
        setImages(context, featureOptions);
        return featureOptions;
    }
    
    /**
     * Loads the base price attribute of the given object
     */
    @Override
    public void loadProductDetails(Context context, String plID) throws Exception {
        // Reads the attribute from plID's own object and stores it in the inherited
        // productBasePrice field.
        String attrSelect = "attribute[" + ProductLineConstants.ATTRIBUTE_BASE_PRICE + "].value";
        try{
            DomainObject dobj = new DomainObject(plID);
            productBasePrice = dobj.getInfo(context, attrSelect);
        } catch (Exception e) {
            System.err.println("ProductConfigurator.loadProductDetails()" + e.getMessage());
            throw e;
        }
    }
    
}
