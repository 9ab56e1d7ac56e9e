/* Stand-in for the PLM platform's product line schema names. */
package com.calnera.apps.productline;

/**
 * Each name is resolved through the Store's schema when the interface initializes.
 */
public interface ProductLineConstants {

    String RELATIONSHIP_MAIN_PRODUCT = matrix.db.Store.get().schemaName("relationship_MainProduct");
    String RELATIONSHIP_PRODUCTS = matrix.db.Store.get().schemaName("relationship_Products");
    String RELATIONSHIP_PRODUCTLINE_MODELS = matrix.db.Store.get().schemaName("relationship_ProductLineModels");
    String RELATIONSHIP_COMPANY_PRODUCT = matrix.db.Store.get().schemaName("relationship_CompanyProduct");
    String ATTRIBUTE_BASE_PRICE = matrix.db.Store.get().schemaName("attribute_BasePrice");
    String TYPE_PRODUCTS = matrix.db.Store.get().schemaName("type_Products");
}
