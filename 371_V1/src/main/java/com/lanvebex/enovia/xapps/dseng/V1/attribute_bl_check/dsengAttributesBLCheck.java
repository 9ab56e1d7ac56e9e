/*
 * Validates attribute edits before they are applied. For engineering items, a change to the
 * enterprise part number is rejected when the object lacks the EnterpriseExtension interface, or
 * when a part-number formula is defined and admin preferences neither block user-set part numbers
 * nor allow manual input. For engineering instances, a change is rejected when the connection's
 * effectivities contain frozen criteria, unless the CFG_ImmutabilityDisabled expression is set to
 * 1. Every rejection is an ENOXException with HTTP 400 and a translated message from
 * dsengResourceHandler.
 */
package com.lanvebex.enovia.xapps.dseng.V1.attribute_bl_check;

import com.lanvebex.enovia.xapps.annotations.attributeBLCheck;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dseng.V1.implementations.dsengEnterpriseReferenceService;
import com.lanvebex.enovia.xapps.dseng.implementations.dsengResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.partnumbermanagement.serviceprovider.PartNumberServicesProvider;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.factory.ConfigFilterablesFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsengAttributesBLCheck
{
  private final static XLogger _log = XLoggerFactory
      .getXLogger(dsengEnterpriseReferenceService.class);

  /**
   * Rejects the call with InvalidInput whenever attInfosMap is null or lacks the V_PartNumber key,
   * so only part-number edits pass through. Example: formula defined, block false and manual false
   * gives a rejection; if either preference is true, the edit is allowed.
   */
  public final void engItemModifyChecks(Context ctx, String busID,
      Map<String, Object> attInfosMap) throws Exception
  {

    _log.entry("check for id: {}", busID);

    dsengResourceHandler RBC = new dsengResourceHandler();

    if (null != attInfosMap && attInfosMap
        .containsKey("EnterpriseExtension.V_PartNumber"))
    {
      String interfaceExistence = "";
      try
      {
        // The dump of interface[EnterpriseExtension] is "true" or "false"; a failing query becomes
        // a 400 carrying the underlying message.
        interfaceExistence = MqlUtil.mqlCommand(ctx, "print bus $1 select $2 dump $3", busID,
            "interface[EnterpriseExtension]", "|");
      }
      catch (Exception e)
      {
        _log.debug("{} has not EnterpriseExtension interface", busID);
        throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
      }

      // The empty check keeps an empty result from being treated as a missing interface; only the
      // literal "false" rejects.
      if (!ENOXMiscTools.isNullOrEmpty(interfaceExistence)
          && "false".equalsIgnoreCase(interfaceExistence))
      {
        _log.debug("{} has not EnterpriseExtension interface", busID);
        throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, RBC.getTranslation(ctx, "ENOXEngItem.EnterpriseReference.partNumber.DoesNotExists"));
      }

      // All three settings are read before testing, so each is logged even when the first alone
      // would decide.
      boolean bIsFormulaDefined = isFormulaDefined(ctx);
      boolean bIsBlockSetPartNumberForUsers = isPartNumberBlockedForUsers(ctx);
      boolean bIsManualInputSetForUsers = isPartNumberManualInputSetForUsers(ctx);

      _log.debug("isFormulaDefined: {}", bIsFormulaDefined);
      _log.debug("isPartNumberBlockedForUsers: {}", bIsBlockSetPartNumberForUsers);
      _log.debug("isPartNumberManualInputSetForUsers: {}", bIsManualInputSetForUsers);

      if (bIsFormulaDefined && !bIsBlockSetPartNumberForUsers && !bIsManualInputSetForUsers)
      {
        _log.debug("engItemModifyChecks fails");
        throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, RBC.getTranslation(ctx, "ENOXEngItem.EnterpriseReference.partNumber.editErrorMessage"));
      }
    }
    else
    {
      throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, RBC.getTranslation(ctx, "ENOXEngItem.CreateEngItems.InvalidInput"));
    }
    _log.exit();
  }
  @attributeBLCheck(name = "dseng:EngInstance")
  public final void engInstanceModifyChecks(@context Context ctx,@contentID String connID, Map<String, Object> attInfosMap) throws Exception
  {
    //Check for the connectionID
    if(ENOXMiscTools.isNullOrEmpty(connID) ){
      return;
    }
    try
    {
      // When the immutability-disabled expression equals "1", the frozen-criteria test is bypassed
      // entirely.
      String isBypass = MqlUtil.mqlCommand(ctx,"list expression $1 select $2 dump",true,"CFG_ImmutabilityDisabled","value");
      if("1".equals(isBypass)) return ;

      INavBusConnection navConnection = NavigationServicesProvider.getNavBusProvider()
          .createNavBusConnection(ctx, new Relationship(connID));
      // The filterables factory takes a list, so the single connection is wrapped in a one-element
      // list.
      List<INavBusConnection> connList = new ArrayList<>(1);
      connList.add(navConnection);

      if (ConfigFilterablesFactory.getConfigFilterablesFactory(ctx)
          .createListOfFilterables(ctx, connList)
          .hasAnyFrozenCriteriaPresenceInEffectivities(ctx))
      {
        dsengResourceHandler RBC = new dsengResourceHandler();
        throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, RBC.getTranslation(ctx,"ENOXEngItem.ModifyEngInstances.FrozenModelError"));
      }
    }catch (Exception ex){
      throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, ex.getMessage());
    }
  }


  /**
   * Asks the part number service, obtained with a null second argument, whether a part-number
   * formula is configured.
   */
  private boolean isFormulaDefined(Context context)
      throws MatrixException {
    return PartNumberServicesProvider.getService(context, null).isFormulaDefined(context);
  }

  private boolean isPartNumberManualInputSetForUsers(Context context)
      throws MatrixException {
    boolean manualInputSetForEIN = PartNumberServicesProvider.getAdminPreferenceService(context).isManualInputSetForEIN(context);
    return manualInputSetForEIN;
  }

  private boolean isPartNumberBlockedForUsers(Context context)
      throws MatrixException {
    boolean blockSetPartNumberForUsers = PartNumberServicesProvider.getAdminPreferenceService(context).blockSetPartNumberForUsers(context);
    return blockSetPartNumberForUsers;
  }

}
