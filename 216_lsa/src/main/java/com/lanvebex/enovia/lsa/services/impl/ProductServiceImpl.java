/*
 * Keeps a product connected to at most one part through the assigned-part relationship.
 * setAssignedPart runs ifPartCanBeAssignedAfterValidations and the new connection in one
 * transaction. The validation step may first disconnect the product's earlier part, or may return
 * an existing connection id that ends the call without changes. removeAssignedPart disconnects the
 * first assigned part found, and getAssignedPart returns that part or null.
 */
package com.lanvebex.enovia.lsa.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.services.ProductService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.RelationshipType;

/* This code is used to get, set and remove assigned part object.
 * 
 */
public class ProductServiceImpl extends AbstractService implements ProductService {

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.lsa.services.ProductService#setAssignedPart(matrix.db.Context, com.calnera.apps.domain.DomainObject, com.calnera.apps.domain.DomainObject)
	 */
	@Override
	public String setAssignedPart(Context context, DomainObject product,
			DomainObject part) throws LSAException {

		Helper.ensureNotNull(part, "part");
		Helper.ensureNotNull(product, "product");
		try{
			// Resolves the symbolic relationship name to its schema name, which the selectables
			// and the connect call need.
			String relationshipSchemaname = PropertyUtil.getSchemaProperty(context, "relationship_AssignedPart");
			ContextUtil.startTransaction(context, true);
			// Validation runs inside the transaction because it may disconnect the product's
			// previous part. That removal and the new connection commit together, or both are
			// aborted by the catch.
			String error = ifPartCanBeAssignedAfterValidations(context, product, part, relationshipSchemaname);
			// A non-empty result is the id of an existing connection between this part and this
			// product. It is returned as is after committing, and no new connection is made.
			if(!"".equals(error)){
				ContextUtil.commitTransaction(context);
				return error;
			}
			DomainRelationship connection = DomainRelationship.connect(context, product, relationshipSchemaname, part);
			ContextUtil.commitTransaction(context);
			// Returns the new connection's string form to the caller.
			return connection.toString();

		}catch(Exception e){
			ContextUtil.abortTransaction(context);
			throw new LSAException(e);
		}
	}

	/**
	 * Part can be assigned as long as it is not assigned to other product.
	 * 
	 */
	private String ifPartCanBeAssignedAfterValidations(Context context,DomainObject product, DomainObject part,String relationshipSchemaname) throws LSAException {
		// Selectables on the part's incoming assigned-part relationship: the id of the product at
		// its other end, and the relationship's own id.
		StringBuilder connidSelectable = new StringBuilder(10);	
		connidSelectable.append("to[").append(relationshipSchemaname).append("].from.id");

		StringBuilder connIdSelectable = new StringBuilder(10);	
		connIdSelectable.append("to[").append(relationshipSchemaname).append("].id");

		String error ="";
		try{
			Map assignedPartInfo = part.getInfo(context, Helper.stringList(DomainObject.SELECT_ID,connidSelectable.toString(),connIdSelectable.toString()));

			String connid = (String)assignedPartInfo.get(connIdSelectable.toString());
			// An empty connection id means the part is free. If the product already has a part,
			// that connection is removed so the new one leaves the product with only one.
			if(connid == (null) || "".equals(connid)) {
				StringBuilder connidSelectablePart = new StringBuilder(10);	
				connidSelectablePart.append("from[").append(relationshipSchemaname).append("].to.id");
				Map assignedProductInfo = product.getInfo(context, Helper.stringList(connidSelectablePart.toString()));
				String assignedPartid = (String)assignedProductInfo.get(connidSelectablePart.toString());
				if(assignedPartid != null && !"".equals(assignedPartid)){
					product.disconnect(context, new RelationshipType(relationshipSchemaname), true, DomainObject.newInstance(context, assignedPartid));
				}
			} else {
				String productId = (String)assignedPartInfo.get(connidSelectable.toString());

				if(product.getId(context).equals(productId)){
					//part is already assigned to this product
					return connid;
				}else{
					error = Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Product.Message.PartCanBeAssignedToOneProduct");
					throw new LSAException(error);
				}
			}

		}
		catch (Exception e) {
			throw new LSAException(e);
		}
		return error;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.lsa.services.ProductService#removeAssignedPart(matrix.db.Context, com.calnera.apps.domain.DomainObject)
	 */
	@Override
	public void removeAssignedPart(Context context, DomainObject product)
	throws LSAException {

		try{
			Helper.ensureNotNull(product, "product");
			// Queries the product's assigned-part relationships to parts, returning part id, name,
			// type and revision plus the connection id.
			List partList = QueryUtil.getRelatedObjects(context, product,
					"relationship_AssignedPart", "type_Part", Helper.stringList(DomainObject.SELECT_ID, DomainObject.SELECT_NAME,DomainObject.SELECT_TYPE, DomainObject.SELECT_REVISION),
					Helper.stringList("id[connection]"), Boolean.FALSE,
					Boolean.TRUE, (short) 1, "", "");
			Map partInfo = null;
			if(partList!= null && !partList.isEmpty()){
				partInfo=(Map) partList.get(0);
			}

			// A product with no assigned part raises the localized "not assigned" error.
			if (partInfo == null) {
				String errorMessage = Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Product.Message.PartIsNotAssigned");
				throw new LSAException(errorMessage);
			} else {
				// Only the first row's connection is removed.
				DomainRelationship.disconnect(context, (String)partInfo.get("id[connection]"));
			}

		}catch(Exception e){
			throw new LSAException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.lsa.services.ProductService#getAssignedPart(matrix.db.Context, com.calnera.apps.domain.DomainObject)
	 */
	@Override
	public DomainObject getAssignedPart(Context context, DomainObject product)
	throws LSAException {
		try{
			Helper.ensureNotNull(product, "product");
			List<Map<?, ?>> objectList = QueryUtil.getRelatedObjects(context, product, "relationship_AssignedPart", "type_Part", Helper.stringList(DomainObject.SELECT_ID), Helper.stringList("id[connection]"), Boolean.FALSE, Boolean.TRUE, (short) 1, "", "");
			DomainObject part = null;
			// Returns null when the product has no assigned part; otherwise builds the part from
			// the first row's id.
			if(!Helper.isNullOrEmpty(objectList)){
				Map connectedPart = objectList.get(0);
				part = DomainObject.newInstance(context, (String)connectedPart.get(DomainObject.SELECT_ID));	
			}
			return part;
		}catch(Exception e){
			throw new LSAException(e);
		}
	}

}
