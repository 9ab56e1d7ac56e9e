/*
 * Reads configuration data through the platform's configuration factories and wraps any failure in
 * an ENOXException with code 500 and the original cause. getAttachedModels turns one object id
 * into a configured entity and returns its attached models. getEffectivityDetails puts all
 * connection ids into one filterable list and fetches three expression maps once each: current
 * evolution, projected evolution and variant. It then builds an InstanceEffectivity per id from
 * the first expression in each map.
 */
package com.lanvebex.enovia.xapps.flp.util.config;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.NavBus;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.plm.config.entity.itf.ConfiguredEntitiesFactory;
import com.lanvebex.plm.config.entity.itf.IConfiguredEntity;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.calnera.apps.factory.ConfigFilterablesFactory;
import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ConfigurationUtil {
  public static List<String> getAttachedModels(Context ctx, String configObjectId) throws ENOXException {
    try {
      ArrayList<String> list = new ArrayList<>();
      INavBusObject busObject = NavBus.getNavBusObject(ctx, configObjectId);
      IConfiguredEntity ent = ConfiguredEntitiesFactory.getConfiguredEntitiesFactory(ctx)
          .CreateConfiguredEntity(ctx, busObject);
      // No configured entity can be built for this object, so the caller gets an empty list
      // instead of an exception.
      if (ent == null)
        return list;
      return ent.getAttachedModels(ctx);
    } catch (Exception e) {
      throw new ENOXException(500, e.getMessage(), e);
    }
  }

  public static Map<String, InstanceEffectivity> getEffectivityDetails(Context ctx, List<String> connIds)
      throws ENOXException {
    try {
      // Duplicate ids in connIds collapse to a single key, so the map can hold fewer entries than
      // the input list.
      Map<String, InstanceEffectivity> result = new HashMap<>(connIds.size());
      IConfigNavListOfFilterables navListOfFilterables = ConfigFilterablesFactory.getConfigFilterablesFactory(ctx)
          .createListOfFilterables(ctx, NavBus.getNavBusConnection(ctx, connIds));

      Map<String, List<String>> effQuickStored = navListOfFilterables.getExpressions(ctx,
          IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION, EnumTypeExpr.TypeXSLTransformed,
          IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, true, true, true);

      Map<String, List<String>> effQuickProjected = navListOfFilterables.getExpressions(ctx,
          IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION, EnumTypeExpr.TypeXSLTransformed,
          IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_PROJECTED, true, true, true);

      Map<String, List<String>> effVar = navListOfFilterables.getExpressions(ctx,
          IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_VARIANT, EnumTypeExpr.TypeXSLTransformed,
          IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_NONE, true, true, true);

      // Iterating the input ids rather than the expression maps gives every id an entry, even one
      // with no expression in any map.
      for (String id : connIds) {
        result.put(id, InstanceEffectivity.geInstanceEffectivity(ctx, getEffectivity(effQuickStored, id),
            getEffectivity(effQuickProjected, id), getEffectivity(effVar, id)));
      }
      return result;
    } catch (Exception e) {
      throw new ENOXException(500, e.getMessage(), e);
    }
  }

  /**
   * Takes the first expression of the id's list, so an id mapped to [a, b] yields a; a null or
   * empty map, or a missing or empty list, yields an empty string instead of failing.
   */
  private static String getEffectivity(Map<String, List<String>> effQuick, String id) {
  	String output="";
    if (effQuick == null || effQuick.isEmpty())
        return output;
    List<String> list = effQuick.get(id);
    if (ENOXMiscTools.isObjectNullOrEmpty(list))
        return output;
    return list.get(0);
  }
}
