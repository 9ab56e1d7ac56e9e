/*
 * Expands a given object two levels along configuration-structure and rule relationships, then
 * walks the flat result to group each configuration feature row with the option rows that follow
 * it, while gathering rule rows separately. Rows reached by the outer loop are dropped when their
 * invalid-context ids include the given product id. An effectivity filter is built only when a
 * product id is given. Grouped features are appended to the inherited featureOptions list and
 * sorted. The collected rule rows then go to processRuleData and images are set before the list is
 * returned.
 */
package com.lanvebex.enovia.configurator;

import com.lanvebex.enovia.configurator.utils.ConfiguratorConstants;
import com.lanvebex.enovia.configurator.vo.ConfigurationFeature;
import com.lanvebex.enovia.configurator.vo.ConfigurationOption;
import com.calnera.apps.configuration.ConfigurationConstants;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.productline.ProductLineCommon;
import com.calnera.apps.productline.ProductLineUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class LogicalFeatureConfigurator extends Configurator {

    @Override	
	public ArrayList<ConfigurationFeature> loadConfigurationStructure(Context context, String strProduct, String objId, Map requestMap) throws Exception {
			ConfigurationFeature configurationFeature = null;
			ConfigurationOption configurationOption = null;
			MapList relBusList = null;
			MapList rulesDataList = new MapList();
			
			StringList 	objectSelects 		=	getObjSelects();
		    StringList 	relationshipSelects	= 	getRelSelects(); 
		    
		    String effectivityFilter = "";
		    // Selects, for each row's connection, the from-object ids reached through
		    // invalid-context relationships attached to it. The grouping loop reads this value
		    // back with the same string key to skip rows marked invalid for strProduct.
		    relationshipSelects.add("tomid["+ConfigurationConstants.RELATIONSHIP_INVALID_CONTEXT+"].fromrel.from.id");
		    // With an empty product id the filter stays the empty string and is passed unchanged
		    // to the expansion.
		    if(!strProduct.isEmpty()){
		    	effectivityFilter = getEffectivityExpression(context, strProduct, requestMap);
		    }
		    
		    // Obsolete objects are left out of the expansion.
		    String strObjWhere 		= 	"current != 'Obsolete'";
		    
		    String strRelWhere				=	null;
		    
		    int 		iObjLimit		 	 =	0		;
		    int 		iExpLevel 			 =	2		;

	        // The relationship and type patterns are comma-separated lists that name both
	        // structure and rule kinds, so rule objects come back in the same flat list as
	        // features and options.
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
	    		// Expands from objId in the from direction only, two levels deep, with the
	    		// effectivity filter passed near the end of the argument list.
	    		relBusList						 	=   new DomainObject (objId).getRelatedObjects (context,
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
	        	// The failure is logged to standard error and rethrown, so nothing after this
	        	// point runs and the caller gets the original exception.
	        	System.err.println("ProductConfigurator.loadConfigurationStructure()"+e.getMessage());
	            throw e;
	        }
	    			    	
	    	// A row counts as a feature or an option only by membership in these lists. Each list
	    	// holds the types returned for the base type plus the base type itself.
	    	StringList childrenTypes = ProductLineUtil.getChildrenTypes(context,ConfigurationConstants.TYPE_CONFIGURATION_FEATURE);
	        childrenTypes.add(ConfigurationConstants.TYPE_CONFIGURATION_FEATURE);	
	        StringList optionchildrenTypes = ProductLineUtil.getChildrenTypes(context,ConfigurationConstants.TYPE_CONFIGURATION_OPTION);
	        optionchildrenTypes.add(ConfigurationConstants.TYPE_CONFIGURATION_OPTION);	
	        
	    	if(relBusList != null){
	    		for(int i=0;i<relBusList.size();i++){
			    	Map<?, ?> objMap	 		= (Map<?, ?>)relBusList.get(i);
			    	String level			= (String) objMap.get(DomainConstants.SELECT_LEVEL);
			    	String mType 			= (String) objMap.get(DomainConstants.SELECT_TYPE);
			    	StringList invalidContext =  ProductLineCommon.convertObjToStringList(context, objMap.get("tomid["+ConfigurationConstants.RELATIONSHIP_INVALID_CONTEXT+"].fromrel.from.id"));
			    	// A row is skipped only when its invalid-context id list is non-empty and
			    	// contains strProduct; rows with no such ids, or with ids of other products,
			    	// go on. The check is made here in the outer loop only.
			    	if(!(invalidContext.isEmpty() || (!invalidContext.isEmpty() && !invalidContext.contains(strProduct))))
			    		continue;

			    	// Non-feature rows of the three rule types are kept for processRuleData, and
			    	// any other non-feature row is dropped.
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
														
			    	    	if(optionchildrenTypes.contains(objectType)){ 
			    	    		configurationOption = new ConfigurationOption(context,optionMap);
							    options.add(configurationOption);
							    optionPhysicalIds.add((String) optionMap.get("physicalid[connection]"));
							    // When the last row is consumed as an option, i moves onto it so
							    // the outer loop ends instead of revisiting grouped rows.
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
									// Setting i to j-1 lets the outer loop's i++ land on row j, so
									// the row that ended this group is handled next. Example: for
									// rows F1, O1, R1, F2, O2, F1 takes [O1] and R1 goes to the
									// rules, then the loop breaks at j=3 with i=2. The outer i
									// becomes 3 at F2, which takes O2 and sets i=4, ending the
									// loop.
									i = j - 1; 
									break;
								}
							}
			    	    }
			    	    
			    	    // Options are sorted by their natural ordering, while optionPhysicalIds
			    	    // keeps the order the rows were read in.
			    	    Collections.sort(options);
			    	    configurationFeature.setOptions(options);
			    	    configurationFeature.setOptionPhysicalIds(optionPhysicalIds);
			    	    // featureOptions is an inherited field that this method appends to without
			    	    // clearing, and the whole list is sorted once after the loop.
			    	    featureOptions.add(configurationFeature);
			    	}		
			    }
			    Collections.sort(featureOptions);
				    
	    	}
				    
	    	// This runs even when the expansion returned null, in which case the rule list passed
	    	// on is empty.
	    	processRuleData(rulesDataList);
	    	setImages(context,featureOptions);
		    return featureOptions;
	}

	@Override
	public void loadProductDetails(Context context, String strProduct)
			throws Exception {
		
		try{
			DomainObject product = new DomainObject(strProduct);
			// Reads the base price attribute of the object at the from end of a logical-features
			// relationship pointing at strProduct, and stores it in the inherited productBasePrice
			// field.
			productBasePrice = product.getInfo(context,"to["+ConfigurationConstants.RELATIONSHIP_LOGICAL_FEATURES+"].from.attribute["+ConfigurationConstants.ATTRIBUTE_BASE_PRICE+"].value");
			
		}catch(Exception e){
			System.err.println("ProductConfigurator.loadProductDetails()"+e.getMessage());
	        throw e;
		}
		
	}

}
