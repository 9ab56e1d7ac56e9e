package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.mxType;
import java.util.HashMap;
import java.util.Map;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class ProductConfiguration extends ConfigurationSpecification implements IConfigurationSpecification
{
	/**
	 * Builds the selected options of this configuration as maps for a move. When expression is
	 * non-empty, they are ordered by the product's filtered feature structure. When it is empty,
	 * features come first, each followed by its options.
	 */
	private MapList getSelectedOptionsForMovePC(Context context, String expression) throws FrameworkException
    {
		ConfigTrace.TraceIn(ProductConfiguration.class.getName(), "getSelectedOptionsForMovePC");
		
		MapList mlSelectedOptions = new MapList();
		
		long lTimeStart = System.currentTimeMillis();
		
		try
		{
			// read inside a transaction
			ContextUtil.startTransaction(context, false);
			
			// Key under which each returned map stores the parent's physical id. The grouping pass
			// below relies on it.
			String PARENT_OID_FOR_PHYSICALID = "physicalid[parent]";
			
			String sRelSelectedOptions = "relationship["+ PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions") +"]";
			
			String sAttrConfigSelStatus= "attribute["+ PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionStatus") +"]";
			
			String sAttrSelectionCriteria = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");
			String sAttrSelectionCriteriaSelect = "attribute["+ sAttrSelectionCriteria +"]";
			
			String sPartAttrDisplayNameSelect = "attribute["+ PropertyUtil.getSchemaProperty(context, "attribute_DisplayName") +"]";
			
			String sConfigurationFeatureType = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
			String sConfigurationOptionType = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");
			
			String sAttrKeyInValueSelect = "attribute["+ PropertyUtil.getSchemaProperty(context, "attribute_KeyInValue") +"]";
			String sAttrListPriceSelect = "attribute["+ PropertyUtil.getSchemaProperty(context, "attribute_ListPrice") +"]";
			
			String sRelSelectedOptionsPhysicalId = sRelSelectedOptions + ".torel.physicalid";
			String sRelSelectedOptionsSelectionCriteria = sRelSelectedOptions + ".torel." + sAttrSelectionCriteriaSelect;
			String sRelSelectedOptionsConfigSelStatus = sRelSelectedOptions + "." + sAttrConfigSelStatus;
			String sRelSelectedOptionsId = sRelSelectedOptions + ".torel.id";
			String sTorelTo_PhysicalId = sRelSelectedOptions + ".torel.to.physicalid";
			String sTorelFrom_PhysicalId = sRelSelectedOptions + ".torel.from.physicalid";
			String sTorelTo_Id = sRelSelectedOptions + ".torel.to.id";
			String sTorelTo_Name = sRelSelectedOptions + ".torel.to.name";
			String sTorelTo_Type = sRelSelectedOptions + ".torel.to.type";
			String sTorelTo_Revision = sRelSelectedOptions + ".torel.to.revision";
			String sTorelTo_DisplayName = sRelSelectedOptions + ".torel.to."+ sPartAttrDisplayNameSelect;
			String sConnectionObjectFrom = "to["+ PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration") +"].from.id";
			//Add Physical Id of connection id
			String sRelSelectedOptionsPhysicalID = sRelSelectedOptions + ".physicalid";
			String sTorelName = sRelSelectedOptions + ".torel.name";
			
			String sRelSlectedOptionsKeyIn = sRelSelectedOptions + "." + sAttrKeyInValueSelect;
			String sRelSlectedOptionsListPrice = sRelSelectedOptions + ".torel."+ sAttrListPriceSelect;
			
			// All values are fetched in one select on the product configuration to avoid a query
			// per option.
			StringList slSelected = new StringList();
			slSelected.add("physicalid");
			slSelected.add("physicalid[connection]");
			slSelected.add(sRelSelectedOptionsId);
			slSelected.add(sRelSelectedOptionsPhysicalId);
			slSelected.add(sRelSelectedOptionsConfigSelStatus);
			slSelected.add(sTorelTo_Id);
			slSelected.add(sTorelTo_PhysicalId);
			slSelected.add(sTorelTo_Name);
			slSelected.add(sTorelTo_Type);
			slSelected.add(sTorelTo_Revision);
			slSelected.add(sTorelTo_DisplayName);
			slSelected.add(sRelSelectedOptionsSelectionCriteria);
			slSelected.add(sConnectionObjectFrom);
			slSelected.add(sRelSelectedOptionsPhysicalID);
			slSelected.add(sTorelFrom_PhysicalId);
			slSelected.add(sTorelName);
			slSelected.add(sRelSlectedOptionsKeyIn);
			slSelected.add(sRelSlectedOptionsListPrice);
			
			// "torel" is the connection reached through the Selected Options relationship,
			// "torel.to" is the object at its end
			DomainObject domProductConfig = DomainObject.newInstance(context, this.getId(context));
			long lTime = System.currentTimeMillis();
			BusinessObjectWithSelect business = domProductConfig.select(context, slSelected);
			ConfigTrace.Trace(ProductConfiguration.class.getName(), "Inside getSelectedOptions: domProductConfig.getInfo Time(ms) = " + (System.currentTimeMillis() - lTime));
			
			// Every list read from the selected-options selects is indexed by the same position.
			// Entry i of each list is taken to describe the same selected-option connection, so
			// the lists must stay parallel.
			StringList slSelectedOptionsToPhysicalIds = business.getSelectDataList(sTorelTo_PhysicalId);
			StringList slSelectedOptionsToIds = business.getSelectDataList(sTorelTo_Id);
			StringList slSelectedOptionsToTypes = business.getSelectDataList(sTorelTo_Type);
			StringList slSelectedOptionsToNames = business.getSelectDataList(sTorelTo_Name);
			StringList slSelectedOptionsToRevisions = business.getSelectDataList(sTorelTo_Revision);
			StringList slSelectedOptionsToDisplayName = business.getSelectDataList(sTorelTo_DisplayName);
			
			// Only this list falls back to an empty list when the select returns null. Both
			// branches size their loops from it, so zero connections gives an empty result.
			StringList slSelectedOptionsPhysicalIDs = business.getSelectDataList(sRelSelectedOptionsPhysicalId) != null ? business.getSelectDataList(sRelSelectedOptionsPhysicalId) : new StringList();
			
			StringList slSelectedOptionsIds = business.getSelectDataList(sRelSelectedOptionsId);
			
			StringList slConfigSelectionStatus = business.getSelectDataList(sRelSelectedOptionsConfigSelStatus);
			StringList slSelectedOptionsCriteria = business.getSelectDataList(sRelSelectedOptionsSelectionCriteria);
			StringList slRelSelectedOptionsPhysicalID = business.getSelectDataList(sRelSelectedOptionsPhysicalID);
			StringList slRelSelOptFromPhysicalID = business.getSelectDataList(sTorelFrom_PhysicalId);
			StringList slRelTorelName = business.getSelectDataList(sTorelName);
			
			StringList slRelSelectedOptionsKeyIn = business.getSelectDataList(sRelSlectedOptionsKeyIn);
			StringList slRelSelectedOptionsListPrice = business.getSelectDataList(sRelSlectedOptionsListPrice);
			
			// with a filter expression, only the selected options found in the product's feature structure are returned
			if(!GovernanceModelerCommon.isNullOrEmpty(expression))
			{
				// <Product> ID is needed for reading the feature structure
				Product product = new Product();
				// Takes the first object connected through the Product Configuration relationship
				// as the owning product. The filter branch needs at least one such connection.
				String sConnectionObject = (String) business.getSelectDataList(sConnectionObjectFrom).get(0);
				product.setId(sConnectionObject);
				
				StringList objSelects = new StringList();
				objSelects.addElement("id");
				objSelects.addElement("physicalid");
				
				StringList slSelects = new StringList(sAttrSelectionCriteriaSelect);
				
				//Add the connection id and physical id to the map list
				slSelects.add("id[connection]");
				slSelects.add("physicalid[connection]");
				
				// The structure walk uses the filter expression, so options outside it never reach
				// the loop below and are dropped from the result.
				MapList mlConfigFeatures = product.getCfgFeatureStructure(context, objSelects, slSelects, expression, (short)0, false);
				
				int iLevelConfigFeatures = mlConfigFeatures == null ? 0 : mlConfigFeatures.size();
				
				for(int i=0; i< iLevelConfigFeatures; i++)
				{
					Map<String, String> mapList = (Map) mlConfigFeatures.get(i);
					String sPhysicalId = mapList.get("physicalid[connection]");
					// Matches on the physical id of the structure connection. The matching entry
					// from the selected-options lists is then found by position with indexOf.
					if(slSelectedOptionsPhysicalIDs!=null && slSelectedOptionsPhysicalIDs.contains(sPhysicalId))
					{
						Map<String, String> mapOut = new HashMap<String, String>();
						// indexOf returns the first match, so if a physical id occurs twice, both
						// rows read their data from that first position.
						int position =slSelectedOptionsPhysicalIDs.indexOf(sPhysicalId);
						
						mapOut.put("physicalid", mapList.get("physicalid"));
						mapOut.put("id", mapList.get("id"));
						
						String sType = mapList.get("type");
						
						// Feature and option types both copy the level reported by the structure
						// walk. Any other type gets no "level" key.
						if (mxType.isOfParentType(context, sType, sConfigurationFeatureType))
						{
							mapOut.put("level", mapList.get("level"));
						}
						else if (mxType.isOfParentType(context, sType, sConfigurationOptionType))
						{
							mapOut.put("level", mapList.get("level"));
						}
						
						String sNameTemp = (String) slSelectedOptionsToNames.get(position);
						String sRevisionTemp = (String) slSelectedOptionsToRevisions.get(position);
						String sDisplayNameTemp = (String) slSelectedOptionsToDisplayName.get(position);
						String sTypeTemp = (String) slSelectedOptionsToTypes.get(position);
						String sReplChangeTo = (String) slSelectedOptionsCriteria.get(position);
						
						mapOut.put("name", sNameTemp);
						mapOut.put("revision", sRevisionTemp);
						mapOut.put(sPartAttrDisplayNameSelect, sDisplayNameTemp);
						mapOut.put("type", sTypeTemp);
						mapOut.put(sAttrSelectionCriteriaSelect, sReplChangeTo);
						mapOut.put("id[connection]", mapList.get("id[connection]"));
						mapOut.put("physicalid[connection]", sPhysicalId);
						mapOut.put(sAttrConfigSelStatus, (String) slConfigSelectionStatus.get(position));
						mapOut.put(sRelSelectedOptionsPhysicalID, (String) slRelSelectedOptionsPhysicalID.get(position));
						mapOut.put(PARENT_OID_FOR_PHYSICALID,(String) slRelSelOptFromPhysicalID.get(position));
						mapOut.put(sAttrKeyInValueSelect,(String) slRelSelectedOptionsKeyIn.get(position));
						mapOut.put(sAttrListPriceSelect,(String) slRelSelectedOptionsListPrice.get(position));
						
						mlSelectedOptions.add(mapOut);
					}
				}
			}
			else
			{
				lTime = System.currentTimeMillis();
				StringList slOIDProcessed = new StringList();
				
				int iSelLevel = (slSelectedOptionsPhysicalIDs == null) ? 0 : slSelectedOptionsPhysicalIDs.size();
				
				MapList mlFeatureMaps = new MapList();
				MapList mlOptionsMaps = new MapList();
				
				for(int i=0; i< iSelLevel; i++)
				{
					String sTorelNameTemp = (String) slRelTorelName.get(i);
					
					Map<String, String> mapOut = new HashMap<String, String>();
					// Deduplicates on the physical id of the end object. A feature or option
					// reached through several selected-option connections is emitted once, with
					// the data of its first occurrence.
					if(!slOIDProcessed.contains(slSelectedOptionsToPhysicalIds.get(i)))
					{
						int isOptionLevel = 0;
						
						mapOut.put("physicalid", (String) slSelectedOptionsToPhysicalIds.get(i));
						mapOut.put("id", (String) slSelectedOptionsToIds.get(i));
						mapOut.put("type", (String) slSelectedOptionsToTypes.get(i));
						
						String sType = (String) slSelectedOptionsToTypes.get(i);
						
						// Without a filter, levels are fixed: features are "1" and options are
						// "2". A type matching neither has no level and is kept with the features.
						if (mxType.isOfParentType(context, sType, sConfigurationFeatureType))
						{
							mapOut.put("level", "1");
						}
						else if (mxType.isOfParentType(context, sType, sConfigurationOptionType))
						{
							isOptionLevel = 1;
							mapOut.put("level", "2");
						}
						
						mapOut.put("name", (String) slSelectedOptionsToNames.get(i));
						mapOut.put("revision", (String) slSelectedOptionsToRevisions.get(i));
						mapOut.put(sPartAttrDisplayNameSelect, (String) slSelectedOptionsToDisplayName.get(i));
						mapOut.put("physicalid[connection]", (String) slSelectedOptionsPhysicalIDs.get(i));
						mapOut.put("id[connection]", (String) slSelectedOptionsIds.get(i));
						mapOut.put(sAttrConfigSelStatus, (String) slConfigSelectionStatus.get(i));
						mapOut.put(sAttrSelectionCriteriaSelect, (String) slSelectedOptionsCriteria.get(i));
						mapOut.put(sRelSelectedOptionsPhysicalID, (String) slRelSelectedOptionsPhysicalID.get(i));
						mapOut.put(PARENT_OID_FOR_PHYSICALID,(String) slRelSelOptFromPhysicalID.get(i));
						mapOut.put(sAttrKeyInValueSelect,(String) slRelSelectedOptionsKeyIn.get(i));
						mapOut.put(sAttrListPriceSelect,(String) slRelSelectedOptionsListPrice.get(i));
						
						// Options are held back so they can be placed after their parent feature
						// in the output order.
						if (isOptionLevel == 1)
						{
							mlOptionsMaps.add(mapOut);
						}
						else
						{
							mlFeatureMaps.add(mapOut);
						}
						
						slOIDProcessed.add((String)slSelectedOptionsToPhysicalIds.get(i));
					}
				}
				
				// each feature is followed by the options whose parent it is
				int iParLevel = (mlFeatureMaps == null) ? 0 : mlFeatureMaps.size();
				int iChildLevel = (mlOptionsMaps == null) ? 0 : mlOptionsMaps.size();
				for(int parT = 0; parT < iParLevel ; parT++)
				{
					Map<String, String> mapStr = (Map) mlFeatureMaps.get(parT);
					
					mlSelectedOptions.add(mapStr);
					
					for(int c=0 ; c < iChildLevel; c++)
					{
						Map<String, String> mapStrChild = (Map) mlOptionsMaps.get(c);
						
						// The parent id comes from the "from" end of the selected-option
						// connection. A null value here would throw, abort the transaction and be
						// rethrown.
						String sPhysicalParentId =(String) mapStrChild.get(PARENT_OID_FOR_PHYSICALID);
						
						if(sPhysicalParentId.equalsIgnoreCase((String) mapStr.get("physicalid")))
						{
							mlSelectedOptions.add(mapStrChild);
						}
					}
				}
				ConfigTrace.Trace(ProductConfiguration.class.getName(), "Inside getSelectedOptions: Time to construct return maplist: empty filter expression" + (System.currentTimeMillis() - lTime));
			}
			
			// Commits the read transaction only after both branches finish. Any failure aborts it
			// and is wrapped in a FrameworkException.
			ContextUtil.commitTransaction(context);
		}
		catch (Exception ex)
        {
			ContextUtil.abortTransaction(context);
			
			throw new FrameworkException(ex);
        }
		
		ConfigTrace.Trace(ProductConfiguration.class.getName(), "SelectedOptions for Move=" + mlSelectedOptions);
		ConfigTrace.TraceOut(ProductConfiguration.class.getName());
		
		return mlSelectedOptions;
	}
	
	public boolean updateProductConfiguration(Context cntxt, Map<String, Map<String, String>> htSelections, Map<String, String> htSelectionCriteria) throws FrameworkException
	{
		// Same as the four-argument form, with no selection binaries.
		return updateProductConfiguration(cntxt, htSelections, htSelectionCriteria, null);
	}
	
	/**
	 * The selections are applied first. Filter binaries are refreshed only when
	 * isUpdateOnlyExisting holds. The return value is the one from updateSelectedOptions.
	 */
	public boolean updateProductConfiguration(Context cntxt, Map<String, Map<String, String>> htSelections, Map<String, String> htSelectionCriteria, Map<String, Map<String, String>> htSelectionBinaries) throws FrameworkException
	{
		ConfigTrace.TraceIn(ProductConfiguration.class.getName(), "updateProductConfiguration");
		boolean bResult = false;
		int iLevelAdded = 0;
		
		try
		{
			bResult = updateSelectedOptions(cntxt, htSelections, htSelectionCriteria, htSelectionBinaries);
			
			if (isUpdateOnlyExisting())
			{
				updateFilterBinaries(cntxt);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			
			throw new FrameworkException(ex);
		}
		
		ConfigTrace.TraceOut(ProductConfiguration.class.getName());
		
		return bResult;
	}
	
	/**
	 * Updates variant parameter values only when criteria are given. It returns true whenever no
	 * exception is raised, including when there is nothing to update.
	 */
	public boolean updateVariantParameters(Context cntxt, Map<String, String> htSelectionCriteria, Map<String, Map<String, String>> htSelections) throws FrameworkException
	{
		ConfigTrace.TraceIn(ProductConfiguration.class.getName(), "updateVariantParameters");
		boolean bResult = false;
		int iLevelAdded = 0;
		
		try
		{
			if (htSelectionCriteria != null && htSelectionCriteria.size() > 0)
			{
				updateVPValues(cntxt, htSelectionCriteria, htSelections);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			
			throw new FrameworkException(ex);
		}
		
		bResult=true;
		ConfigTrace.TraceOut(ProductConfiguration.class.getName());
		
		return bResult;
	}
	
	/**
	 * Applies selections, then moves the Configuration Model Type connection to strAttrID. An
	 * obsolete target model type raises a localized error.
	 */
	public boolean updateProductConfigurationWithNewModelType(Context cntxt, Map<String, Map<String, String>> htSelections, Map<String, String> htSelectionCriteria, String strAttrID) throws FrameworkException
	{
		ConfigTrace.TraceIn(ProductConfiguration.class.getName(), "updateProductConfiguration");
		boolean bResult = false;
		boolean bContextPush = false;
		
		try
		{
			bResult = updateSelectedOptions(cntxt, htSelections, htSelectionCriteria);
			
			if (isUpdateOnlyExisting())
			{
				updateFilterBinaries(cntxt);
			}
			
			String sRelConfigurationModelType = PropertyUtil.getSchemaProperty(cntxt, "relationship_ConfigurationModelType");
			String sAttrFromToIdSelect = "from[" + sRelConfigurationModelType + "].to.id";
			String sAttrFromToCurrentSelect = "from[" + sRelConfigurationModelType + "].to.current";
			String sAttrFromToPhysicalidSelect = "from[" + sRelConfigurationModelType + "].to.physicalid";
			String sAttrConnectionPhysicalidSelect = "from[" + sRelConfigurationModelType + "].physicalid";
			
			StringList slObjSelects = new StringList();
			slObjSelects.add(sAttrFromToIdSelect);
			slObjSelects.add(sAttrFromToCurrentSelect);
			slObjSelects.add(sAttrFromToPhysicalidSelect);
			slObjSelects.add(sAttrConnectionPhysicalidSelect);
			
			ConfigTrace.Trace(ProductConfiguration.class.getName(), "PC's New Model Type ID=" + strAttrID);
			
			// The obsolescence check runs before any reconnection, so an obsolete target is
			// refused. Selections applied above are not undone by this method.
			if (!isNullOrEmpty(strAttrID) && isModelTypeObsolete(cntxt, strAttrID))
			{
				String sError = EnoviaResourceBundle.getProperty(cntxt, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.ObjectIsObsolete", cntxt.getSession().getLanguage());
				throw new FrameworkException(sError);
			}
			
			Map<?, ?> mpModelType = (Map<?, ?>) getInfo(cntxt, slObjSelects);
			
			ConfigTrace.Trace(ProductConfiguration.class.getName(), "PC's Model Type Info=" + mpModelType);
			
			if (null != mpModelType && mpModelType.size() > 0 && !isNullOrEmpty(strAttrID))
			{
				String strOldModelTypeID = (String) mpModelType.get(sAttrFromToIdSelect);
				String strOldModelTypeCurrent = (String) mpModelType.get(sAttrFromToCurrentSelect);
				String strOldModelTypePhysicalID = (String) mpModelType.get(sAttrFromToPhysicalidSelect);
				String strConnectionPhysicalID = (String) mpModelType.get(sAttrConnectionPhysicalidSelect);
				
				// Reconnects only when the current model type exists and strAttrID differs from
				// both its id and its physical id. Passing either form of the current model type
				// is a no-op.
				if (!isNullOrEmpty(strOldModelTypeID) &&
					!strOldModelTypeID.equals(strAttrID) &&
					!isNullOrEmpty(strOldModelTypePhysicalID) &&
					!strOldModelTypePhysicalID.equals(strAttrID))
				{
					//If the Model Type is in Release state, push the User Agent context to change the connection
					if ("Release".equals(strOldModelTypeCurrent))
					{
						ContextUtil.pushContext(cntxt, PropertyUtil.getSchemaProperty(cntxt, "person_UserAgent"), "", "");
						bContextPush = true;
					}
					
					// Keeps the same connection, identified by its physical id, and points its
					// "to" end at the new model type.
					DomainRelationship.setToObject(cntxt, strConnectionPhysicalID, new DomainObject(strAttrID));
					
					if (bContextPush)
					{
						ContextUtil.popContext(cntxt);
						bContextPush = false;
					}
					
					ConfigTrace.Trace(ProductConfiguration.class.getName(), "Derived From Connection to Model Type has been changed to=" + strAttrID);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// If the failure happened while the user agent context was pushed, it is popped before
			// rethrowing. That way the caller's context is restored.
			if (bContextPush)
			{
				ContextUtil.popContext(cntxt);
				throw new FrameworkException(ex);
			}
		}
		
		ConfigTrace.TraceOut(ProductConfiguration.class.getName());
		
		return bResult;
	}
}
