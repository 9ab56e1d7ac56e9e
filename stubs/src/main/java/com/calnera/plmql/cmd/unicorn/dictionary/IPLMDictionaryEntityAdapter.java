/* Stand-in for a type of the PLM platform's dictionary as its query engine sees it. */
package com.calnera.plmql.cmd.unicorn.dictionary;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryEntityAdapter {

    String getName();

    String getM1Type();

    IPLMDictionaryEntityAdapter getParentType(Context context) throws MatrixException;

    boolean isAKindOf(Context context, IPLMDictionaryEntityAdapter other) throws MatrixException;

    boolean isPLMPort(Context context) throws MatrixException;

    boolean isPLMConnection(Context context) throws MatrixException;

    boolean isPLMCoreRepReference(Context context) throws MatrixException;

    boolean isPLMCoreRepInstance(Context context) throws MatrixException;

    boolean isPLMCoreInstance(Context context) throws MatrixException;

    boolean isPLMCoreReference(Context context) throws MatrixException;

    /** The type's dictionary attribute behind a selectable: none by default. */
    default IPLMDictionaryAttributeAdapter getAttribute(Context context, String selectable) throws MatrixException {
        return null;
    }
}
