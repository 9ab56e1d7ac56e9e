package com.lanvebex.enovia.configurator;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;

/**
 * The <code>ConfiguratorFactory</code> class helps to get configurator instance based on input.
 * 
 */
public class ConfiguratorFactory {

	String type = null;

	/* Depending on the object type ,will return configurator type(Product Variant,Product,
	 * Logical Feature).
	* 
	* @param context      matrix context
	* @param objectId  string,this should be id of the object(Product Variant, Product or Logical Feature) which needs to be configured
	* @param connectionId string,not used.
	* @return            Configurator, or null for any other type
	*/ 
	public Configurator getConfigurator(Context context, String objectId, String connectionId)  throws Exception{

		Configurator configurator = null;
		DomainObject domainObject = new DomainObject(objectId);
		// Checks run in this order, so an object that is a kind of several of these types gets the
		// first match; Product Variant wins over Products, which wins over Logical Feature.
		if(domainObject.isKindOf(context, PropertyUtil.getSchemaProperty(context,"type_ProductVariant"))){
			configurator = new ProductVariantConfigurator();
		} else if(domainObject.isKindOf(context, PropertyUtil.getSchemaProperty(context,"type_Products"))){
			configurator = new ProductConfigurator();
		} else if(domainObject.isKindOf(context, PropertyUtil.getSchemaProperty(context,"type_LogicalFeature"))){
			configurator = new LogicalFeatureConfigurator();
		}
		// Null when the object matches none of the three types; callers must check before use.
		return configurator;
	}
}
