/*
 * Declares create, read, update and delete operations for specifications and their
 * characteristics. Most results come back as string-keyed maps, while deletions return booleans.
 */
package com.lanvebex.enovia.performance_spec.itf;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.model.DSCharInfo;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceChar;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IPerformanceSpecPublic {
    /**
     * Receives both the raw JSON input and the model built for a spec, plus an administration
     * string; createChar follows the same pattern for characteristics.
     */
    Map<String, Object> create(String jsonInput, PerformanceSpec performanceSpec,String administration) throws PerformanceSpecException, PerformanceSpecInternalException;
    Map<String, Object> read(String administration, String specId) throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * This overload of read takes a characteristic's info together with settings and extension
     * maps and their attribute lists. It declares only PerformanceSpecInternalException.
     */
    Map<String, Object> read(String dsCharId, DSCharInfo dsCharInfo, Map resultSettings, ArrayList<Map> resultSettingsAttr, Map resultExtension , ArrayList<Map> resultExtensionAttr) throws PerformanceSpecInternalException;
    Map<String, Object> createChar(String jsonInput, PerformanceChar performanceChar,String administration) throws PerformanceSpecException, PerformanceSpecInternalException;
    /**
     * Both update methods declare plain Exception, so callers must catch broadly. A headers set is
     * passed alongside the JSON input.
     */
    Map<String, Object> updateSpec(String inputJson, PerformanceSpec performanceSpec, String jobAdmin, Set<String> headers) throws Exception ;
    /**
     * Besides the characteristic id, this receives a map of test method id lists keyed by string.
     */
    Map<String,Object> updateChar(String inputJson, String charId, Map<String, List<String>> tmIdsmap, PerformanceChar performanceChar, String jobAdmin, Set<String> headers) throws Exception;
    public boolean deleteChar(String jobAdmin, String charId) throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * Unlike deleteChar, this takes no administration argument, only the spec id.
     */
    public boolean deleteSpec(String specId) throws  PerformanceSpecException, PerformanceSpecInternalException;
}
