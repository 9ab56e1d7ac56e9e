/* Stand-in for the PLM platform's input of the unit filter binary compiler: the units, their model version and plan,
   and the product configuration's XML filter. */
package com.lanvebex.vplm.config.services;

import java.util.HashMap;
import java.util.Map;

public class ConfigUnitDataForFilterBinary {

    /** Unit ids, each with its build (strict) mode. */
    public Map<String, Boolean> listOfUnitPIDs = new HashMap<>();
    public Map<String, String> mapOfModelVersionForUnits = new HashMap<>();
    public Map<String, String> mapOfManufacturingPlanForUnits = new HashMap<>();
    public String ProductConfigurationXMLFilter;
}
