/*
 * Builds the feature-and-option tree for a context object. It expands the object two levels
 * through configuration-structure connections. Each level-1 row becomes a ConfigurationFeature,
 * and the level-2 rows that follow it become that feature's options. The language argument serves
 * as a context id: it feeds getEffectivityExpression, and any feature whose invalid-context ids
 * include it is dropped. Features and options are sorted by sequence order, passed to the
 * inherited setImages and returned in the inherited featureOptions list; loadProductDetails reads
 * the base price from the object at the from end of an incoming logical-features connection.
 */
package com.lanvebex.enovia.configurator;

import com.lanvebex.enovia.configurator.utils.ConfiguratorConstants;
import com.lanvebex.enovia.configurator.vo.ConfigurationFeature;
import com.lanvebex.enovia.configurator.vo.ConfigurationOption;
import com.calnera.apps.configuration.ConfigurationConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.productline.ProductLineCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Logical Feature configuration implementation 
 *
 */
public class LogicalFeatureConfigurator extends Configurator {
    
    public LogicalFeatureConfigurator() {
        
    }

    /**
     * This function will return ArrayList of logical feature objects with their options included as list.
     */
    @Override
    public ArrayList<ConfigurationFeature> loadConfigurationStructure(Context context, String language, String plID, Map filters) throws Exception {
        MapList relatedStructure = null;
        StringList objSelects = getObjSelects();
        StringList relSelects = getRelSelects();
        String effExp = "";
        // Selects the from-object ids of invalid-context connections that point at each row's
        // connection; the loop below reads this exact key back, so the two strings must stay
        // identical.
        relSelects.add("tomid[" + ConfigurationConstants.RELATIONSHIP_INVALID_CONTEXT + "].fromrel.from.id");
        // language must be non-null; when it is empty, effExp keeps its initial value.
        if ( ! language.isEmpty() ) {
            effExp = getEffectivityExpression(context, language, filters);
        }
        
        String sObjectWhere = null; // no condition for object selection
        String sRelWhere = null; // no condition for relationship selection
        int iRecurseToLevel = 0;
        short shExpandLevel = 2; // Expand level for product structure
        StringBuilder sRelType = new StringBuilder();
        sRelType.append(ConfiguratorConstants.TYPE_CONFIGURATION_FEATURES);
        
        try{
            DomainObject dobj = new DomainObject(plID);
            // Follows outgoing connections only (getTo false, getFrom true) two levels deep, so
            // rows carry level "1" for features and "2" for options.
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
            System.err.println("ProductConfigurator.loadConfigurationStructure()" + e.getMessage());
            throw e;
        }
        if ( relatedStructure != null ) {
            for ( int i = 0; i < relatedStructure.size(); i ++ ) {
                Map structureRow = (Map)relatedStructure.get(i);
                String level = (String)structureRow.get("level");
                StringList invalidContextList = ProductLineCommon.convertObjToStringList(context, structureRow.get("tomid[" + ConfigurationConstants.RELATIONSHIP_INVALID_CONTEXT + "].fromrel.from.id"));
                // Only level-1 rows face this test: options are added in the inner loop without
                // it, and the level-2 rows of a dropped feature fail the level check below.
                if ( invalidContextList.isEmpty() || ( ! invalidContextList.isEmpty() && ! invalidContextList.contains(language)) ) {
                    if ( "1".equals(level) ) {
                        ConfigurationFeature feature = new ConfigurationFeature (context, structureRow);
                        
                        ArrayList<ConfigurationOption> options = new ArrayList<ConfigurationOption>();
                        ArrayList<String> optionPhysicalIds = new ArrayList<String>();
                        // Takes the contiguous level-2 rows after this feature; at the first other
                        // row, i = j - 1 lets the outer i++ resume on it. Levels [1,2,1] give row
                        // 0 with option row 1, a break at j=2, then row 2 with no options.
                        for (int j = i + 1; j < relatedStructure.size(); j ++ ) {
                            Map objMap = (Map)relatedStructure.get(j);
                            String objectLevel = (String)objMap.get("level");
                            if ( ! "2".equals(objectLevel)) {
                                i = j -1;
                                break;
                            }
                            ConfigurationOption option = new ConfigurationOption (context, objMap);
                            options.add(option);
                            // These ids keep expansion order; the sort below reorders only
                            // options, so positions in the two lists can differ.
                            optionPhysicalIds.add((String)objMap.get("physicalid[connection]"));
                        }
                        Collections.sort(options);
                        feature.setOptions( options );
                        feature.setOptionPhysicalIds(optionPhysicalIds);
                        // Appends to the inherited list, which this method does not clear first.
                        featureOptions.add(feature);
                    }
                }
            }
            Collections.sort(featureOptions);
        }
        setImages(context, featureOptions);
        return featureOptions;
    }
    
    /**
     * Loads the base price from the object connected through the logical features relationship
     */
    @Override
    public void loadProductDetails(Context context, String plID) throws Exception {
        // Reads the attribute from the connected object, not from plID itself; the value lands in
        // the inherited productBasePrice field.
        String attrSelect = "to[" + ConfigurationConstants.RELATIONSHIP_LOGICAL_FEATURES + "].from.attribute[" + ConfigurationConstants.ATTRIBUTE_BASE_PRICE + "].value";
        try{
            DomainObject dobj = new DomainObject(plID);
            productBasePrice = dobj.getInfo(context, attrSelect);
        } catch (Exception e) {
            System.err.println("ProductConfigurator.loadProductDetails()" + e.getMessage());
            throw e;
        }
    }
    
}
