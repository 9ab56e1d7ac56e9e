/*
 * Represents a referential item that is a database business object, tied to a change action by a
 * relationship. Items are built either by the internal builder from a resource handler, or by
 * loadExistingReferentialItemFromDatabase, which expands the change action and rebuilds one item
 * per connected relationship, keeping that relationship's id. connectToCA and disconnectFromCA
 * create and remove the relationship through calls to the UnifiedChangeActionECMTriggers JPO
 * program. checkIsValid judges a candidate against query results fetched beforehand.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem;

import com.lanvebex.enovia.changeaction.CAPointer.ChangeActionPointerType;
import com.lanvebex.enovia.changeaction.CAPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ReferentialItem3DSpace extends ReferentialItem {
	
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private ChangeAction _ca;
	/**
	 * Physical id of the relationship to the change action, which disconnectFromCA opens.
	 * loadExistingReferentialItemFromDatabase sets it, but items from
	 * ReferentialItemBuilder.buildPointer leave it null.
	 */
	private String _relId;
	private ResourceHandler _resourceHandler;
	
	private ReferentialItem3DSpace(InternalBuilder b) {
		_ca = b._ca;
		_relId = b._relId;
		_resourceHandler = b._resourceHandler;
	}
	
	@Override
	public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}
	
	@Override
	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}
	
	public ChangeActionPointerType getPointerType() {
		return ChangeActionPointerType.REFERENTIAL_ITEM;
	}

	/**
	 * Collects the owner, the relationship id and the resource handler. Any field left unset stays
	 * null in the built item.
	 */
	public static class InternalBuilder  {

		private ChangeAction _ca;
		private String _relId;
		private ResourceHandler _resourceHandler;

		public InternalBuilder(ChangeAction ca) {
			_ca = ca;
		}
		
		public InternalBuilder setRelId(String relId) {
			_relId = relId;
			return this;
		}

		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler) {
			_resourceHandler = resourceHandler;
			return this;
		}
		public ReferentialItem3DSpace build() {
			return new ReferentialItem3DSpace(this);
		}
	}
	
	/**
	 * Expands one level outward from the change action over both the reference-document and
	 * related-item relationships, reading only the physical ids of each relationship and its
	 * target. Each row becomes an item that is stored as its own key, so a row equal to an earlier
	 * one replaces it. No connected objects gives an empty map.
	 */
	public static Map<XReferentialItemKey,ReferentialItem3DSpace> loadExistingReferentialItemFromDatabase(Context context, final ChangeAction changeAction) throws Exception {
		_log.trace("loadExistingReferentialItemFromDatabase start");
		
		Map<XReferentialItemKey,ReferentialItem3DSpace> referentialItemInDatabase = new HashMap<>();
		String caPid =changeAction.getChangeActionPhysicalId();
		
		String expandRelPattern = PLMJUnifiedChangeUtils.getRel_RefDocument(context) + "," + ChangeActionUtil.getRel_RelatedItem(context);
		ExpandParams params = ExpandParams.getParams();	
		params.setId(caPid);
		params.setRelPattern(expandRelPattern);
		params.setTypePattern("*");
		StringList busSelect = new StringList("physicalid");
		params.setBusSelects(busSelect);
		StringList relSelect = new StringList("physicalid");
		params.setRelSelects(relSelect);
		// Only relationships starting at the change action are followed, so objects that point at
		// it are ignored.
		params.setGetTo(false);
		params.setGetFrom(true);
		params.setRecurse((short)1);
		params.setObjWhere("");
		params.setRelWhere("");
		params.setLimit((short)0);
		params.setCheckHidden(false);
		params.setPreventDuplicates(true);
		params.setPageSize((short)1024);
		params.setSubstitute(false);
		params.setDerivedTypes(true);
		
		// The try-with-resources block closes the iterator even when building an item throws.
		try (ExpansionIterator expansion = params.exec(context);){
			while(expansion != null && expansion.hasNext()){
				RelationshipWithSelect r = expansion.next();
				BusinessObjectWithSelect b = r.getTarget();
				
				String relPid = r.getSelectData("physicalid");
				_log.trace("relPid : {}", relPid);
				String referentialItemPid = b.getSelectData("physicalid");
				_log.trace("ReferentialItemPid : {}",referentialItemPid);
				
				ReferentialItem3DSpace referentialItem = (new InternalBuilder(changeAction))
						.setRelId(relPid)
						.setResourceHandler(new BusinessObjectHandler.Builder().setPhysicalId(referentialItemPid).build())
						.build();
				_log.trace("retrieving : {}",referentialItem);
				referentialItemInDatabase.put(referentialItem, referentialItem);
			}
		}
		_log.trace("loadExistingReferentialItemFromDatabase end");
		return referentialItemInDatabase;
	}
	
	/**
	 * Goes ahead only if the related-item relationship type accepts every target type or lists the
	 * pointed object's type. In that case the JPO adds the relationship from the change action to
	 * the handler's URI. Otherwise it throws with a localized TypeNotAllowed notice and nothing is
	 * created.
	 */
	@Override
	public void connectToCA(Context context, final BusinessObject ca) throws Exception {
		_log.trace("ConnectToCA Referential Item start");
		
		RelationshipType relType = new RelationshipType(PLMJUnifiedChangeUtils.getRel_RelatedItem(context));
		BusinessType allowedBusinessType = new BusinessType(_resourceHandler.getType(),null);
		
		if (relType.getToAllTypesAllowed(context, false) || relType.getToTypes(context).contains(allowedBusinessType)) {
			// Relationship Creation 
			JPO.invoke(context,"UnifiedChangeActionECMTriggers",null,"addRelationship",new String[]{ca.getObjectId(),ChangeActionUtil.getRel_RelatedItem(context),_resourceHandler.getURI()});
			
			_log.trace("created relationship : {}",_relId);
		} else {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context,_resourceHandler.getURI(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeCommon.Notice.TypeNotAllowed"));  
		}
		_log.trace("ConnectToCA Referential Item end");
	}
	
	/**
	 * Opens the stored relationship to read its type and removes it with the matching JPO call. A
	 * relationship of neither referential type is left in place.
	 */
	@Override
	public void disconnectFromCA(Context context) throws MatrixException {
		_log.trace("disconnectFromCA Referential Item start : {}",_relId);
		Relationship rel = new Relationship(_relId);
		rel.open(context);
		if (rel.getTypeName().equals(ChangeActionUtil.getRel_RelatedItem(context))){
			JPO.invoke(context,"UnifiedChangeActionECMTriggers",null,"removeRelationship",new String[]{_ca.getChangeActionPhysicalId(),ChangeActionUtil.getRel_RelatedItem(context),_resourceHandler.getURI()});
		}else if(rel.getTypeName().equals(ChangeActionUtil.getRel_RefDocument(context))){
			JPO.invoke(context,"UnifiedChangeActionECMTriggers",null,"removeRelationship",new String[]{_ca.getChangeActionPhysicalId(),ChangeActionUtil.getRel_RefDocument(context),_resourceHandler.getURI()});
		}
	}

	/**
	 * Sends this item through the change action's own removal path as a one-element list, then
	 * calls flushErrors on the result.
	 */
	public void delete(Context context) throws Exception {
		_ca.removeReferentialItemPointerInternal(context, Arrays.asList(new ReferentialItem[]{this})).flushErrors();
	}

	@Override
	public String toString() {
		return "ReferentialItem3DSpace [_relId=" + _relId + ", _resourceHandler=" + _resourceHandler + "]";
	}

	/**
	 * Requires exactly one argument, whose URI must be found in the prefetched results and whose
	 * type must be allowed for referentials. Each failure throws, so the method only ever returns
	 * true. For example, two handlers fail the size check before any lookup is made.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> arguments , QueriesWithResults qwr) throws Exception {
		if (arguments.size()!=1) {
			throw new Exception("Referential Item must contain exactly one argument");
		}
		
		String referentialItemPid = arguments.get(0).getURI();		
		// The URI serves as the physical-id key into the prefetched results, and null means the
		// query returned nothing for it.
		BusinessObjectWithSelect referentialBoWithSelect = qwr.getBusinessObjectWithSelect(referentialItemPid);
		if (referentialBoWithSelect==null) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context,referentialItemPid, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.ChangeAction.Notice.MissingObject"));  
		}
		String objectId = referentialBoWithSelect.getSelectData("physicalid");
		_log.trace("objectId : {}",objectId);

		String type = referentialBoWithSelect.getSelectData("type");
		_log.trace("objectType : {}",type);
		
		if (!ECMConfigurationDataSchema.isTypeAllowedForReferential(context, type)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context,objectId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.ChangeAction.Notice.TypeNotElligibleForReferentials"));  
		}
		return true;
	}

	/**
	 * The double cast through Object always compiles, so a handler that is not an
	 * IPathElementHandler fails here at run time with ClassCastException.
	 */
	@Deprecated
	public BusinessObject getBusinessObject() {
		return ((IPathElementHandler) (Object)_resourceHandler).getAsBusinessObjectHandler().getBusinessObject();
	}

	@Deprecated
	public String getObjectPid() {
		return ((IPathElementHandler) (Object)_resourceHandler).getAsBusinessObjectHandler().getPhysicalId();
	}
	
}
