/*
 * Manages the links between a CAPA request or CAPA project and its data sources. It lists them,
 * connects new ones, disconnects links by relationship id, and finds the CAPA objects a data
 * source belongs to. Each method runs a license check, validates its input, then queries or
 * changes the links through QueryUtil or DomainRelationship. Connect and disconnect each run in
 * their own update transaction, which is aborted on failure. The outer catch wraps every exception
 * in a new QICException, including one the method raised itself for a wrong parent type.
 */
package com.lanvebex.enovia.lsa.qic.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.lanvebex.enovia.lsa.qic.QICUtil;
import com.lanvebex.enovia.lsa.qic.services.DataSourceService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * The Class DataSourceServiceImpl.
 */
public class DataSourceServiceImpl extends AbstractService implements DataSourceService {

	@SuppressWarnings("unchecked")
	@Override
	public List<Map<?, ?>> getDataSources(Context context, DomainObject dataSourceParent, boolean excludeSelf) throws QICException {
		// Unlike the other methods, this one accepts either a QIC or a PGE license.
		QICUtil.checkQICOrPGELicense(context);

		String rel		= PropertyUtil.getSchemaProperty(context,"relationship_DataSource");
		String relESI	= PropertyUtil.getSchemaProperty(context,"relationship_InputRequest");

		try{
			Helper.ensureNotNull(dataSourceParent, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullDomainObject"));
			Map<?, ?> caparequestCheck = Helper.getTypeKindOf(context, dataSourceParent, new String[] {"type_CAPARequest"});
			Map<?, ?> capaprojectCheck = Helper.getTypeKindOf(context, dataSourceParent, new String[] {"type_CAPAProject"});

			// The parent must be a kind of CAPA request or CAPA project, seen as a true value in
			// either map returned by Helper.getTypeKindOf; otherwise the error below is thrown.
			if(caparequestCheck.containsValue(true) || capaprojectCheck.containsValue(true)){

				StringBuilder sbRelationships = new StringBuilder();
				sbRelationships.append(rel);
				// Only a CAPA project with excludeSelf false adds the input-request relationship,
				// giving the two resolved names joined by a comma. A CAPA request, or excludeSelf
				// true, queries the data-source relationship alone.
				if(capaprojectCheck.containsValue(true) && excludeSelf != true){
					sbRelationships.append(",");
					sbRelationships.append(relESI);
				}

				StringList sl = Helper.stringList("id","type","name");
				StringList relationshipSelect = Helper.stringList("id[connection]");

				// Each row carries the related object's id, type and name plus its connection id,
				// which is the kind of relationship id that removeDataSources takes.
				List<Map<?, ?>> dataSourceList = QueryUtil.getRelatedObjects(context, dataSourceParent,sbRelationships.toString(),"*", sl, relationshipSelect, false, true, null, null, false, true, null,  new Pattern(rel), null);

				Map<?, ?> currentObjectsMap;

				for(int i = 0; i < dataSourceList.size(); i++){
					currentObjectsMap = dataSourceList.get(i);
					// Strips the level entry, when present, from every row before the list is
					// returned.
					if(currentObjectsMap.containsKey("level"))currentObjectsMap.remove("level");

				}
				return dataSourceList;
			}else{
				throw new QICException(
						Helper.getI18NString(
								context,
								Helper.StringResource.QIC,
								"QIC.Common.InvalidCAPAOrCAPARequestError"
								)
						);
			}
		}catch(Exception e){
			throw new QICException(e);
		}
	}

	@Override
	public void addDataSources(Context context, DomainObject dataSourceParent, String... dataSourceIds) throws QICException {
		QICUtil.checkQICLicense(context);
		String relationshipName = PropertyUtil.getSchemaProperty(context,"relationship_DataSource");

		try {
			// check input validity
			Helper.ensureNotNull(dataSourceParent, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullDomainObject"));
			Helper.ensureAllNotBlank(dataSourceIds, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullDataSourceError"));
			
			Map<?, ?> caparequestCheck = Helper.getTypeKindOf(context, dataSourceParent, new String[] {"type_CAPARequest"});
			Map<?, ?> capaprojectCheck = Helper.getTypeKindOf(context, dataSourceParent, new String[] {"type_CAPAProject"});

			if(caparequestCheck.containsValue(true) || capaprojectCheck.containsValue(true)){
				
				String dataSourceIdsAsOneString = FrameworkUtil.join(dataSourceIds, ",");

				//get a connected DS Id list
				StringBuilder sbWhere = new StringBuilder();
				// Builds a where clause that keeps only related objects whose id is in the
				// comma-joined list, with "," given as the list separator, so the query below
				// finds which requested ids are already connected.
				sbWhere.append("id matchlist \"");
				sbWhere.append(dataSourceIdsAsOneString );
				sbWhere.append("\" \",\"");

				List<Map<?, ?>> objectList = QueryUtil.getRelatedObjects(context, dataSourceParent, "relationship_DataSource","*",
						Helper.stringList("id"),
						Helper.stringList("id[connection]"), false, true, (short)1, sbWhere.toString(), null
						);
				
				//filter out DS Id's already connected
				List<String> removeDataIds = new ArrayList<>();
				// Starts from every requested id and drops each one already connected. For input
				// A,B with A already linked, only B is passed to connect, so no existing link is
				// made twice.
				for(String ds : dataSourceIds){
					removeDataIds.add(ds);
				}

				for(Map<?, ?> m : objectList){
					String id = (String) m.get("id");
					if(!Helper.isNullOrEmpty(id))removeDataIds.remove(id);
				}

				// create relationship
				ContextUtil.startTransaction(context, true);
				try {
					DomainRelationship.connect(context, dataSourceParent, relationshipName, true, removeDataIds.toArray(new String[removeDataIds.size()]));
					ContextUtil.commitTransaction(context);
				} catch (Exception e) {
					ContextUtil.abortTransaction(context);
					throw new QICException(e);
				}
			}else{
				throw new QICException(
						Helper.getI18NString(
								context,
								Helper.StringResource.QIC,
								"QIC.Common.InvalidCAPAOrCAPARequestError"
								)
						);
			}
		}catch (Exception e){
			throw new QICException(e);
		}
	}

	@Override
	public void removeDataSources(Context context, String... dataSourceRelationshipIds) throws QICException {
		QICUtil.checkQICLicense(context);

		// check input validity
		try{
			// Takes relationship (connection) ids, not object ids. All of them are disconnected in
			// one transaction, which is aborted if the disconnect fails.
			Helper.ensureAllNotBlank(dataSourceRelationshipIds, Helper.getI18NString(context,
					Helper.StringResource.QIC, "QIC.Common.NullDataSourceRelationshipError"));

			// remove relationship
			ContextUtil.startTransaction(context, true);
			try {
				DomainRelationship.disconnect(context, dataSourceRelationshipIds);
				ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}
		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	@Override
	public List<Map<?, ?>> getCAPA(Context context, DomainObject dataSourceChild) throws QICException {
		QICUtil.checkQICLicense(context);
		try{
		// check input validity
		Helper.ensureNotNull(dataSourceChild, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullDataSourceError"));

		// retrieve data
		StringBuilder objects = new StringBuilder(); objects.append("type_CAPARequest"); objects.append(","); objects.append("type_CAPAProject");
				
		// Looks one level along the data-source relationship for CAPA request or CAPA project
		// objects. The two boolean flags are the reverse of those used from the parent side in
		// addDataSources.
		List<Map<?, ?>> capaList = QueryUtil.getRelatedObjects(
				context, 
				dataSourceChild,
				"relationship_DataSource",
				objects.toString(),
				Helper.stringList("id"),
				Helper.stringList("id[connection]"), true , false, (short)1, null, null
				);

		return capaList;
		}catch(Exception e){
			throw new QICException(e);
		}
	}
}
