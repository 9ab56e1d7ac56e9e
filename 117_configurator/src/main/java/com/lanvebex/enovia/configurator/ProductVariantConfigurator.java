/*
 * Expands a product variant two levels along configuration-structure and rule relationships. It
 * groups each configuration feature row with the option rows that follow it in the result, and
 * gathers rule rows separately. The effectivity filter is built from the object found through the
 * variant's incoming product-version relationship. Grouped features are added to the inherited
 * featureOptions list and sorted. The rule rows then go to processRuleData and images are set
 * before the list is returned.
 */
package com.lanvebex.enovia.configurator;

import com.lanvebex.enovia.configurator.utils.ConfiguratorConstants;
import com.lanvebex.enovia.configurator.vo.ConfigurationFeature;
import com.lanvebex.enovia.configurator.vo.ConfigurationOption;
import com.calnera.apps.configuration.ConfigurationConstants;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.productline.ProductLineConstants;
import com.calnera.apps.productline.ProductLineUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ProductVariantConfigurator extends Configurator {

	@Override
	public ArrayList<ConfigurationFeature> loadConfigurationStructure(Context context,String strProduct, String objId, Map requestMap)throws Exception {
		
			ConfigurationFeature configurationFeature = null;
			ConfigurationOption configurationOption = null;
			MapList relBusList = null;
			MapList rulesDataList = new MapList();
			StringList 	objectSelects 		=	getObjSelects();
		    StringList 	relationshipSelects	= 	getRelSelects(); 
		    
		    // Starts empty and is assigned inside the try block, once the variant object is
		    // available.
		    String effectivityFilter = "";
		    
		    String strRelWhere				=	null;
		    
		    // Obsolete objects are excluded from the expansion.
		    String strObjWhere 		= 	"current != 'Obsolete'";
	    
		    int 		iObjLimit		 	 =	0		;
		    // Expands two levels deep, and a limit of 0 is passed for the object count.
		    int 		iExpLevel 			 =	2		;

	        // Both patterns list structure and rule kinds together, so rule objects arrive in the
	        // same flat list as features and options.
	        StringBuilder relBuffer	=	new StringBuilder();
	        relBuffer.append(ConfiguratorConstants.RELATIONSHIP_CONFIGURATION_STRUCTURES);
	        relBuffer.append(",");
	        relBuffer.append(ConfigurationConstants.RELATIONSHIP_BOOLEAN_COMPATIBILITY_RULE);
	        relBuffer.append(",");
	        relBuffer.append(ConfigurationConstants.RELATIONSHIP_MARKETING_PREFERENCE);
	        relBuffer.append(",");
	        relBuffer.append(ConfigurationConstants.RELATIONSHIP_RESOURCE_LIMIT);
	        
	        StringBuilder typeBuffer =
	                new StringBuilder();
	        typeBuffer.append(ConfiguratorConstants.TYPE_CONFIGURATION_FEATURES);
	        typeBuffer.append(",");
	        typeBuffer.append(ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE);
	        typeBuffer.append(",");
	        typeBuffer.append(ConfigurationConstants.TYPE_MARKETING_PREFERENCE);
	        typeBuffer.append(",");
	        typeBuffer.append(ConfigurationConstants.TYPE_FIXED_RESOURCE);
	    	
	    	try
	        {
	    		// The product-version lookup runs inside the try, so a failure there is logged and
	    		// rethrown like a failed expansion.
	    		DomainObject  productVariantObj = new DomainObject(objId);    	
	    		// Effectivity is evaluated against the product the variant belongs to
	    		effectivityFilter = getEffectivityExpression(context, productVariantObj.getInfo(context, "to["+ConfigurationConstants.RELATIONSHIP_PRODUCT_VERSION+"].from.id"),requestMap);
	    		relBusList						 	=   productVariantObj.getRelatedObjects (context,
									                					relBuffer.toString(),    							 			// Pattern to match relationships
									                					typeBuffer.toString(),          							 // Pattern to match types
									                					objectSelects, 												    // object Selects
									                					relationshipSelects,  										 	// relationship Selects
									                					false,  													    // to direction
									                					true,  															// from direction
									                					(short)iExpLevel,   												// recursion level
									                					strObjWhere,  													// where clause 
									                					strRelWhere, 
									                					(short)iObjLimit,  
									                					true,
																		false,
																		(short)1000,
																		null,
																		null,
																		null,
																		DomainConstants.EMPTY_STRING,
																		effectivityFilter,
																		(short)0);
	        }catch(Exception e){
	        	// Logged to standard error and rethrown, so nothing after this point runs.
	        	System.err.println("ProductConfigurator.loadConfigurationStructure()"+e.getMessage());
	            throw e;
	        }
	    			    	
	    	// Rows are classed as features or options only by membership in these lists, each made
	    	// of the returned types plus the base type itself.
	    	StringList childrenTypes = ProductLineUtil.getChildrenTypes(context,ConfigurationConstants.TYPE_CONFIGURATION_FEATURE);
	        childrenTypes.add(ConfigurationConstants.TYPE_CONFIGURATION_FEATURE);	
	        StringList optionchildrenTypes = ProductLineUtil.getChildrenTypes(context,ConfigurationConstants.TYPE_CONFIGURATION_OPTION);
	        optionchildrenTypes.add(ConfigurationConstants.TYPE_CONFIGURATION_OPTION);	
	        
	    	if(relBusList != null){
			    // As in the product version of this method, rule objects are collected at the top
			    // level as well as after a feature.
			    for(int i=0;i<relBusList.size();i++){
			    	Map<?, ?> objMap	 		= (Map<?, ?>)relBusList.get(i);
			    	String level			= (String) objMap.get(DomainConstants.SELECT_LEVEL);
			    	String mType 			= (String) objMap.get(DomainConstants.SELECT_TYPE);

			    	// A non-feature row reached by the outer loop is kept only when it is one of
			    	// the three rule types; otherwise it is skipped.
			    	if(!childrenTypes.contains(mType)){
			    		if(ConfigurationConstants.TYPE_MARKETING_PREFERENCE.equals(mType) || 
			    				ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE.equals(mType) || 
			    				ConfigurationConstants.TYPE_FIXED_RESOURCE.equals(mType)){
			    			rulesDataList.add(objMap);
			    		}
			    		continue;
			    	}
			    	else{
			    		configurationFeature = new ConfigurationFeature(context,objMap);
			    		ArrayList<ConfigurationOption> options = new ArrayList<ConfigurationOption>();
			    		ArrayList<String> optionPhysicalIds = new ArrayList<String>();
							 
			    		// Options and rule objects following the feature in the expansion belong to it
			    	    for(int j= (i+1);j < relBusList.size();j++){
			    	    	Map<?, ?> optionMap	 		= (Map<?, ?>)relBusList.get(j);
			    	    	String optionLevel 			= (String) optionMap.get(DomainConstants.SELECT_LEVEL);
			    	    	String objectType 			= (String) optionMap.get(DomainConstants.SELECT_TYPE);
														
			    	    	// An option row joins the current feature, and its connection physical
			    	    	// id is stored in a parallel list.
			    	    	if(optionchildrenTypes.contains(objectType)){ 
			    	    		configurationOption = new ConfigurationOption(context,optionMap);
							    options.add(configurationOption);
							    optionPhysicalIds.add((String) optionMap.get("physicalid[connection]"));
							    // When the final row is consumed here, i moves onto it so the
							    // outer loop stops instead of revisiting grouped rows.
							    if(j == relBusList.size() - 1){														
									i = j;		
								}
							}
							else{
									if(ConfigurationConstants.TYPE_MARKETING_PREFERENCE.equals(objectType) || 
									ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE.equals(objectType) || 
									ConfigurationConstants.TYPE_FIXED_RESOURCE.equals(objectType)){
									
									rulesDataList.add(optionMap);
									
									if(j == relBusList.size() - 1){ 
										i = j;			
					    	        }
								}
								else{
									// The first row that is neither an option nor a rule closes
									// the group. Stepping i back one makes the outer i++ land on
									// it. Example: for rows F1, R1, O1, F2, F1 sends R1 to the
									// rules and takes O1, then breaks at j=3 with i=2, so the
									// outer loop handles F2 next.
									i = j - 1; 
									break;
								}
							}
			    	    }
			    	    
			    	    // The options are sorted by their natural ordering, while the physical id
			    	    // list keeps the order in which the rows were read.
			    	    Collections.sort(options);
			    	    configurationFeature.setOptions(options);
			    	    configurationFeature.setOptionPhysicalIds(optionPhysicalIds);
			    	    // The inherited featureOptions list is appended to without being cleared,
			    	    // and it is sorted once when the loop ends.
			    	    featureOptions.add(configurationFeature);
			    	}		
			    }
			    Collections.sort(featureOptions);
				    
	    	}
	    	// Runs even if the expansion returned null, in which case the rule list is empty.
	    	processRuleData(rulesDataList);
	    	setImages(context,featureOptions);
	    	return featureOptions;							
		}

	@Override
	public void loadProductDetails(Context context, String strProduct)
			throws Exception {
		
		try{
			DomainObject product = new DomainObject(strProduct);
			// Reads the base price attribute of the object whose id is strProduct into the
			// inherited productBasePrice field, and logs and rethrows on failure.
			productBasePrice = product.getInfo(context,"attribute["+ProductLineConstants.ATTRIBUTE_BASE_PRICE+"].value");
			
		}catch(Exception e){
			System.err.println("ProductConfigurator.loadProductDetails()"+e.getMessage());
	        throw e;
		}
	}
	
}
