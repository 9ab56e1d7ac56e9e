/* Stand-in for the PLM platform's data checker report writer: errors, alone or in groups. */
package com.calnera.vplm.dataChecker;

import java.util.Map;

public interface IDCWriter {

    void writeGroupStart(String errorName, Map<String, String> attributes) throws VPMDataCheckerException;

    void writeGroupEnd() throws VPMDataCheckerException;

    void writeError(String errorName, String plmid, String typeName, Map<String, String> attributes)
            throws VPMDataCheckerException;
}
