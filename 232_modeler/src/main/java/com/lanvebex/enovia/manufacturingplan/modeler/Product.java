/*
 * Rebuilds the implementing links between manufacturing plans and this product's designs. For one
 * given plan, or for every plan reached through the associated-manufacturing-plans relationship,
 * it loads the plan's design composition for this product and disconnects unimplemented objects.
 * It then connects the designs tied to a single product and collects the designs tied to several
 * products as unresolved objects, which it returns.
 */
package com.lanvebex.enovia.manufacturingplan.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class Product extends DomainObject{

	public Product(String objectId) throws Exception {
		super(objectId);
	}
	
	/**
	 * Returns null when no plan has a design linked to more than one product. The result is
	 * reassigned on each such plan, so only the last plan with several-product designs sets what
	 * is returned.
	 */
	protected MapList editManufacturingPlanImplements(Context context, ManufacturingPlan manufacturingPlanToDelete) throws Exception{
		MapList unresolvedDesignToImplementObjects = null;
		String manufacturingPlanSkySymbolicName = PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans");
		
		try {

			String productId = this.getId(context);
			DomainObject product = new DomainObject(productId);
			
			StringList manufacturingPlanIds  = new StringList();
			MapList designsWithMultipleProducts = new MapList();
			// A non-null argument limits the work to that single plan; null means every plan
			// connected from this product.
			if(manufacturingPlanToDelete!=null)
				manufacturingPlanIds.add(manufacturingPlanToDelete.getInfo(context, "id"));
			else
				manufacturingPlanIds  = product.getInfoList(context, "from[" + manufacturingPlanSkySymbolicName + "].to.id");
			
			for(Iterator iteratorManufacturingPlanIds = manufacturingPlanIds.iterator();iteratorManufacturingPlanIds.hasNext();){
				MapList designsToImplement = null;
				MapList relatedProducts = null;
				MapList designsWithSingleProduct = new MapList();
				MapList designsWithSeveralProducts = new MapList();
				String manufacturingPlanId = (String) iteratorManufacturingPlanIds.next();
				// get Manufacturing plan and its composition
				ManufacturingPlan manufacturingPlan =  new ManufacturingPlan(manufacturingPlanId);
	
				designsToImplement = manufacturingPlan.getDesignComposition(context, productId);
				// Disconnection runs before any new connection is made for this plan.
				manufacturingPlan.disconnectUnimplementedObjects(context, designsToImplement);
				if(designsToImplement != null && !designsToImplement.isEmpty()){
					for(Iterator designToImplementMapIt=designsToImplement.iterator();designToImplementMapIt.hasNext();){
						
						Map designToImplementMap = (Map) designToImplementMapIt.next();
						if(designToImplementMap==null || designToImplementMap.isEmpty()){
							continue;
						}

						relatedProducts = (MapList) designToImplementMap.get("relatedProducts");
						// Designs with no related products are skipped, so they are neither
						// connected nor reported.
						if(relatedProducts==null || relatedProducts.isEmpty())
							continue;

						// For example, a design whose relatedProducts holds two entries goes to
						// the several-products list and is not connected here.
						if(relatedProducts.size()>1){
							designsWithSeveralProducts.add(designToImplementMap);							
						}else{
							designsWithSingleProduct.add(designToImplementMap);							
						}
					}
					if(designsWithSingleProduct !=null && !designsWithSingleProduct.isEmpty()){
						manufacturingPlan.connectManufacturingPlanImplements(context, designsWithSingleProduct);
					}
					if(designsWithSeveralProducts !=null && !designsWithSeveralProducts.isEmpty()){
						unresolvedDesignToImplementObjects = manufacturingPlan.getUnresolvedDesignToImplementObjects(context, designsWithSeveralProducts);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including one from the framework calls, is rethrown as a
			// FrameworkException that carries only the message.
			throw new  FrameworkException(e.getMessage());
		}
		return unresolvedDesignToImplementObjects;

	}
}
