/* Stand-in for the PLM platform's data checker rule interface (second form): the checker inits, checks, fixes, groups and closes through it. */
package com.calnera.vplm.dataChecker;

import java.util.Hashtable;

import matrix.db.Context;

public interface IDCRule2 {

    @SuppressWarnings("rawtypes")
    void init(String errorName, String typeName, Hashtable options) throws VPMDataCheckerException;

    void check(Context context, IDCWriter writer) throws VPMDataCheckerException;

    void startGroup(Context context, DCGroup group) throws VPMDataCheckerException;

    void fix(Context context, DCError error) throws VPMDataCheckerException;

    void endGroup(Context context, DCGroup group) throws VPMDataCheckerException;

    void close(Context context) throws VPMDataCheckerException;
}
