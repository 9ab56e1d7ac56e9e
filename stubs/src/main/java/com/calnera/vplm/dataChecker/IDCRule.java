/* Stand-in for the PLM platform's data checker rule interface: the checker inits, checks and fixes through it. */
package com.calnera.vplm.dataChecker;

import java.io.BufferedWriter;

import matrix.db.Context;

public interface IDCRule {

    String getErrorName();

    void init(String errorName, String typeName, boolean fullCheck) throws VPMDataCheckerException;

    void check(Context context, BufferedWriter writer) throws VPMDataCheckerException;

    void fix(Context context, DCError error) throws VPMDataCheckerException;
}
