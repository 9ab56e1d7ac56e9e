/*
 * Computes per-object configuration properties exposed under dsmvcfg attribute names. Each public
 * method takes a batch of physical IDs and returns a map keyed by ID, or, for effectivity content,
 * by the keys the effectivity service returns. Every method follows the same shape: trace in,
 * return an empty map when the ID list is null, build a factory or navigation helper from the
 * Context, work through the IDs, then trace the result. Any exception is logged and rethrown as an
 * ENOXException with code 501, so callers never receive a partial map. The only field is the
 * constant trace key, so calls share no other state.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.computed_properties;

import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.dscfg.V1.utils.ConfigExposedServicesUtils;
import com.lanvebex.enovia.xapps.dscfg.V1.utils.JsonOutputUtil;
import com.lanvebex.platform.model.services.util.Pair;
import com.lanvebex.plm.config.entity.itf.ConfiguredEntitiesFactory;
import com.lanvebex.plm.config.entity.itf.IConfiguredEntitiesFactory;
import com.lanvebex.plm.config.entity.itf.IConfiguredEntity;
import com.lanvebex.plm.config.exposed.constants.Criterias;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.nav.constants.ConfigurationConstants;
import com.lanvebex.vplm.config.nav.factory.ConfigurationNavFactory;
import com.calnera.apps.factory.ConfigFilterablesFactory;
import com.calnera.apps.interfaces.IConfigFilterablesFactory;
import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.Context;

public class dscfgComputedProperties
{
	// Key used to trace into the log file
	private static String strTraceKey="PublicWebServices";
	
	/**
	 * Reports for each physical ID whether the entity has at least one attached model, as the
	 * string "true" or "false". The input IDs are the map keys, so a duplicate ID just overwrites
	 * its own entry with the same value.
	 */
	@computedProperty(name="dsmvcfg:attribute.isConfigured")
	public Map<String, String> isConfigured(@context Context context, List<String> lstPhysicalIDs) throws ENOXException {
		
		ConfigTrace.TraceIn(strTraceKey, "isConfigured");
		Map<String, String> mapPhysicalIDAndIsConfigured= new HashMap<String, String>();
		try {
			// A null list skips all work and returns the empty map. An empty list gives the same
			// result after the factory is created.
			if(lstPhysicalIDs!=null) {
				ConfigTrace.Trace(strTraceKey, "Input List of Physical Ids :"+lstPhysicalIDs);
				// The factory is built once per call and reused for every ID in the loop.
				IConfiguredEntitiesFactory entityFactory=ConfiguredEntitiesFactory.
						getConfiguredEntitiesFactory(context);
				for(String physicalId:lstPhysicalIDs) {
					IConfiguredEntity iEntity=entityFactory.CreateConfiguredEntity(context, physicalId);
					boolean isConfigured=false;
					List lstAttachedModels=new ArrayList();
					lstAttachedModels=iEntity.getAttachedModels(context);
					// A null model list and an empty one both count as not configured; one or more
					// attached models makes the value true.
					if(lstAttachedModels!=null && lstAttachedModels.size()>0) {
						isConfigured=true;
					}
					mapPhysicalIDAndIsConfigured.put(physicalId, String.valueOf(isConfigured));
				}
				ConfigTrace.Trace(strTraceKey, "Output Map of Pid and isConfigured :"+mapPhysicalIDAndIsConfigured);
			}
		}
		catch(Exception e) {
			ConfigTrace.Trace(strTraceKey, "Error :"+e.getMessage());
			// A failure on any single ID aborts the whole batch and is wrapped with code 501 and
			// the original message.
			throw new ENOXException(501,e.getMessage()); 
		}
		finally {
			// Runs on both the normal and the exception path, so every TraceIn is matched by a
			// TraceOut.
			ConfigTrace.TraceOut(strTraceKey);
		}
		return mapPhysicalIDAndIsConfigured;
	}
	
	/**
	 * Lists, per physical ID, which configuration criteria are enabled on the entity, translating
	 * each internal criterion constant into its exposed Criterias name: FEATURES becomes Variant
	 * and STATES becomes ModelVersion.
	 */
	@computedProperty(name="dsmvcfg:attribute.enabledCriteria")
	public Map<String, List<String>> getEnabledCriterias(@context Context context, List<String> lstPhysicalIDs) throws ENOXException {
		
		ConfigTrace.TraceIn(strTraceKey, "getEnabledCriterias");
		Map<String, List<String>> mapPhysicalIDAndEnabledCriteria= new HashMap<String, List<String>>();
		try {
			if(lstPhysicalIDs!=null) {
				ConfigTrace.Trace(strTraceKey, "Input List of Physical Ids :"+lstPhysicalIDs);
				IConfiguredEntitiesFactory entityFactory=ConfiguredEntitiesFactory.
						getConfiguredEntitiesFactory(context);
				for(String physicalId:lstPhysicalIDs) {
					IConfiguredEntity iEntity=entityFactory.CreateConfiguredEntity(context, physicalId);
					List<String> lstEnabledCriterias=new ArrayList();
					// The checks run in a fixed order, so each list follows Variant, ModelVersion,
					// Unit, ContextualDate, ManufacturingPlan for whichever are enabled. For
					// example, an entity with FEATURES and UNITS enabled yields the string forms
					// of Criterias.Variant and then Criterias.Unit. An entity with none enabled
					// gets an empty list, not null.
					if(iEntity.isCriteriaEnabled(context, ConfigurationConstants.Criteria.FEATURES))
						lstEnabledCriterias.add(Criterias.Variant.toString());
					if(iEntity.isCriteriaEnabled(context, ConfigurationConstants.Criteria.STATES))
						lstEnabledCriterias.add(Criterias.ModelVersion.toString());
					if(iEntity.isCriteriaEnabled(context, ConfigurationConstants.Criteria.UNITS))
						lstEnabledCriterias.add(Criterias.Unit.toString());
					if(iEntity.isCriteriaEnabled(context, ConfigurationConstants.Criteria.CONTEXTUAL_DATE))
						lstEnabledCriterias.add(Criterias.ContextualDate.toString());
					if(iEntity.isCriteriaEnabled(context, ConfigurationConstants.Criteria.MANUFACTURING_PLANS))
						lstEnabledCriterias.add(Criterias.ManufacturingPlan.toString());
					mapPhysicalIDAndEnabledCriteria.put(physicalId, lstEnabledCriterias);
				}
				ConfigTrace.Trace(strTraceKey, "Output Map of Pid and EnabledCriterias :"+mapPhysicalIDAndEnabledCriteria);
			}
		}
		catch(Exception e) {
			ConfigTrace.Trace(strTraceKey, "Error :"+e.getMessage());
			throw new ENOXException(501,e.getMessage());
		}
		finally {
			ConfigTrace.TraceOut(strTraceKey);
		}
		return mapPhysicalIDAndEnabledCriteria;
	}
	
	/**
	 * Returns, per physical ID, the list of models attached to the entity, which is the same list
	 * that isConfigured tests for emptiness.
	 */
	@computedProperty(name="dsmvcfg:attribute.configurationCtxt")
	public Map<String, List<String>> getConfigContexts(@context Context context, List<String> lstPhysicalIDs) throws ENOXException {
		
		ConfigTrace.TraceIn(strTraceKey, "getConfigContexts");
		Map<String, List<String>> mapPhysicalIDAndConfigContext= new HashMap<String, List<String>>();
		try {
			if(lstPhysicalIDs!=null) {
				ConfigTrace.Trace(strTraceKey, "Input List of Physical Ids :"+lstPhysicalIDs);
				IConfiguredEntitiesFactory entityFactory=ConfiguredEntitiesFactory.
						getConfiguredEntitiesFactory(context);
				for(String physicalId:lstPhysicalIDs) {
					IConfiguredEntity iEntity=entityFactory.CreateConfiguredEntity(context, physicalId);
					// Stored exactly as getAttachedModels returns it, without a null check, so an
					// ID whose call returns null maps to null here.
					List<String> lstconfigContexts=iEntity.getAttachedModels(context);
					mapPhysicalIDAndConfigContext.put(physicalId, lstconfigContexts);
				}
				ConfigTrace.Trace(strTraceKey, "Output Map of Pid and ConfigContexts :"+mapPhysicalIDAndConfigContext);
			}
		}
		catch(Exception e) {
			ConfigTrace.Trace(strTraceKey, "Error :"+e.getMessage());
			throw new ENOXException(501,e.getMessage());
		}
		finally {
			ConfigTrace.TraceOut(strTraceKey);
		}
		return mapPhysicalIDAndConfigContext;
	}
	
	/**
	 * Builds, for each object, a small map of text effectivity expressions. It uses the legacy
	 * configuration-change keys when such an expression exists and the evolution and variant keys
	 * otherwise.
	 */
	@computedProperty(name="dsmvcfg:attribute.effectivityContent")
	public Map<String, Map<String, String>> getEffectivityContent(@context Context context, List<String> lstPhysicalIDs) throws ENOXException {
		
		ConfigTrace.TraceIn(strTraceKey, "getEffectivityContent");
		Map<String, Map<String, String>>  mapPhysicalIDAndHasEffectivity= new HashMap<String, Map<String, String>> ();
		try {
			if(lstPhysicalIDs!=null) {
				ConfigTrace.Trace(strTraceKey, "Input List of Physical Ids :"+lstPhysicalIDs);
				ConfigFilterablesFactory.getConfigFilterablesFactory(context);
				List lsFilterables= new ArrayList();
				// This connection list is read by index alongside lstPhysicalIDs below, so its
				// i-th entry is paired with the i-th ID.
				lsFilterables=ConfigExposedServicesUtils.createNavBusConnections(context, lstPhysicalIDs);
				List navBusPairs= new ArrayList();
				List configuredItems= new ArrayList();
				// Each Pair carries only a first element, and both lists get one entry per input
				// ID, in input order.
				for (int i=0;i<lstPhysicalIDs.size();i++) {
					navBusPairs.add(new Pair(lsFilterables.get(i), null));
					configuredItems.add(new Pair(lstPhysicalIDs.get(i), null));
				}
				// Requests the evolution and variant filters across the current and projected
				// states, with expressions returned as text ("TXT").
				Vector filters= new Vector();
				filters.add("Evolution");
				filters.add("Variant");
				Vector states= new Vector();
				states.add("Current");
				states.add("Projected");
				Map MapPhysicalIDToEffectivityInfo= null;			
				MapPhysicalIDToEffectivityInfo=ConfigExposedServicesUtils.getEffectivityExpressions(context,navBusPairs, configuredItems,filters,"TXT",states,"YES",null);
				// When the service returns null or an empty map, the result stays an empty map
				// rather than holding an entry per ID.
				if(MapPhysicalIDToEffectivityInfo!=null && MapPhysicalIDToEffectivityInfo.size() > 0) {
					for (Map.Entry curEntry : ((Set<Map.Entry>)MapPhysicalIDToEffectivityInfo.entrySet())) {
						// The output key comes from the service's map, not from lstPhysicalIDs, so
						// the output keys follow whatever the service uses to key its results.
						String filterable  = (String)curEntry.getKey();
						JsonOutputUtil jsonEff = (JsonOutputUtil)curEntry.getValue();
						Map<String,String> mapEffectivity= new HashMap<String, String> ();
						String strConfigChangeCurrentEffectivityExpression=jsonEff.getExistingEffectivityExpression("ConfigChange", "Current");
						String strConfigChangeProjectedEffectivityExpression=jsonEff.getExistingEffectivityExpression("ConfigChange", "Projected");
						String strEffectivityEvolutionExpression=jsonEff.getExistingEffectivityExpression("Evolution", "Current");
						String strEffectivityEvolutionProjectedExpression=jsonEff.getExistingEffectivityExpression("Evolution", "Projected");
						String strEffectivityVariantExpression=jsonEff.getExistingEffectivityExpression("Variant", "");
						// A non-empty current ConfigChange expression selects the legacy form. In
						// that case only the two LegacyEffectivity keys are written, and the
						// projected value is stored as returned, which may be null or empty.
						if(strConfigChangeCurrentEffectivityExpression!=null && !strConfigChangeCurrentEffectivityExpression.isEmpty()) {
							mapEffectivity.put("LegacyEffectivity_current", strConfigChangeCurrentEffectivityExpression);
							mapEffectivity.put("LegacyEffectivity_projected", strConfigChangeProjectedEffectivityExpression);
						}else {
							// Otherwise all three evolution and variant keys are always written,
							// with any null expression turned into "". For example, an object with
							// only a variant expression gets two empty evolution values plus its
							// variant text.
							strEffectivityEvolutionExpression= (strEffectivityEvolutionExpression==null ? "" : strEffectivityEvolutionExpression);
							strEffectivityEvolutionProjectedExpression= (strEffectivityEvolutionProjectedExpression==null ? "" : strEffectivityEvolutionProjectedExpression);
							strEffectivityVariantExpression= (strEffectivityVariantExpression==null ? "" : strEffectivityVariantExpression);
							mapEffectivity.put("Effectivity_Current_Evolution", strEffectivityEvolutionExpression);
							mapEffectivity.put("Effectivity_Projected_Evolution", strEffectivityEvolutionProjectedExpression);
							mapEffectivity.put("Effectivity_Variant", strEffectivityVariantExpression);
						}
						mapPhysicalIDAndHasEffectivity.put(filterable, mapEffectivity);
					}
					ConfigTrace.Trace(strTraceKey, "Output Map of Pid and Effectivity Expresions :"+mapPhysicalIDAndHasEffectivity);
				}
			}
		}catch(Exception e) {
			ConfigTrace.Trace(strTraceKey, "Error :"+e.getMessage());
			throw new ENOXException(501,e.getMessage());
		}
		finally {
			ConfigTrace.TraceOut(strTraceKey);
		}
		return mapPhysicalIDAndHasEffectivity;
	}
	
	/**
	 * Reports per physical ID whether its filterable has a change, as "true" or "false". It builds
	 * one list of filterables for the whole batch and then looks each ID up in it.
	 */
	@computedProperty(name="dsmvcfg:attribute.hasChange")
	public Map<String, String> hasChange(@context Context context, List<String> lstPhysicalIDs) throws ENOXException {
		ConfigTrace.TraceIn(strTraceKey, "hasChange");
		Map<String, String> mapPhysicalIDAndHasChange= new HashMap<String, String>();
		try {
			if(lstPhysicalIDs!=null) {
				ConfigTrace.Trace(strTraceKey, "Input List of Physical Ids :"+lstPhysicalIDs);
				IConfigFilterablesFactory filterableFactory = ConfigFilterablesFactory.
						getConfigFilterablesFactory(context);
				IConfigNavListOfFilterables ListOfFilterables;
				List lsFilterables= new ArrayList();
				lsFilterables=ConfigExposedServicesUtils.createNavBusConnections(context, lstPhysicalIDs);
				// The list is built once from every connection; the loop below then fetches each
				// filterable from it by physical ID.
				ListOfFilterables = filterableFactory.createListOfFilterables(context, lsFilterables);
				for(String physicalId:lstPhysicalIDs) {
					mapPhysicalIDAndHasChange.put(physicalId, String.valueOf(ListOfFilterables.getFilterable(physicalId).hasChange(context)));
				}
				ConfigTrace.Trace(strTraceKey, "Output Map of Pid and hasChange :"+mapPhysicalIDAndHasChange);
			}
		}
		catch(Exception e) {
			ConfigTrace.Trace(strTraceKey, "Error :"+e.getMessage());
			throw new ENOXException(501,e.getMessage());
		}
		finally {
			ConfigTrace.TraceOut(strTraceKey);
		}
		return mapPhysicalIDAndHasChange;
	}
	
	@computedProperty(name="dsmvcfg:attribute.hasEffectivity")
	public Map<String, String> hasEffectivity(@context Context context, List<String> lstPhysicalIDs) throws ENOXException {
		ConfigTrace.TraceIn(strTraceKey, "hasEffectivity");
		Map<String, String> mapPhysicalIDAndHasEffectivity= new HashMap();;
		try {
			if(lstPhysicalIDs!=null) {
				ConfigTrace.Trace(strTraceKey, "Input List of Physical Ids :"+lstPhysicalIDs);
				ConfigurationNavFactory navFactory= new ConfigurationNavFactory();
				// The whole batch is delegated to doInstancesHaveEffectivity, and its map replaces
				// the empty one created above and is returned as is. With a null list, the empty
				// map is returned instead.
				mapPhysicalIDAndHasEffectivity=navFactory.getIConfigListOfFilterables().doInstancesHaveEffectivity(context, lstPhysicalIDs);
				ConfigTrace.Trace(strTraceKey, "Output Map of Pid and hasEffectivity :"+mapPhysicalIDAndHasEffectivity);
			}
		}
		catch(Exception e) {
			ConfigTrace.Trace(strTraceKey, "Error :"+e.getMessage());
			throw new ENOXException(501,e.getMessage());
		}
		finally {
			ConfigTrace.TraceOut(strTraceKey);
		}
		return mapPhysicalIDAndHasEffectivity;
		
	}

}
