/*
 * Fixed attribute labels for the part REST service. As interface fields they are implicitly public
 * static final, so classes read them as PartMgtRestServiceConstants.NAME or by implementing the
 * interface.
 */
package com.lanvebex.enovia.partmanagement.restservice.constants;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;

/*
 * 零件管理-REST服务常量接口 -- Part Management RestService Constants Interface
 */
public interface PartMgtRestServiceConstants {

  String TYPE = "Type";
  String NAME = "Name";
  String REVISION = "Revision";
  String POLICY = "Policy";
  String STATE = "State";
  String ORGANIZATION = "Organization";
  String OWNER = "Owner";
  String DESCRIPTION = "Description";
  String PROJECT = "Collab Space";
  String RELEASEPHASE = "Release Phase";
  String TITLE = "Title";
  String WEIGHT = "Weight";
  /**
   * The field name and its label differ: the VPM visibility flag is carried under the "Design
   * Collaboration" label.
   */
  String isVPMVISIBLE = "Design Collaboration";
  String SPAREPART = "Spare Part";
  String DESIGNPURCHASE = "Procurment Intent";
  String LEADTIMEDURATION = "Lead Time";
  String UOMType = "Unit of Measure Type";
  String UOM = "Unit of Measure";
  String ESTIMATEDCOST = "Estimated Cost";
  String TARGETCOST = "Target Cost";
  String CREATED = "Created";
  String MODIFIED = "Modified";
  String WORK_UNDER_CHANGE_ID = "WorkUnderChangeId";
  String CHANGE_ENABLED = "Change Enabled";
  /**
   * Unlike the other constants, this value comes from PartMgtConstants, which keeps it equal to
   * the modeler's attribute name.
   */
  String AUTO_COLLABORATE = PartMgtConstants.ATTRIBUTE_ISVPMVISIBLE;
  String IS_AUTONAME = "Use Auto Name";
  String IS_CONFIGURED_PART = "Configured Part";
}
