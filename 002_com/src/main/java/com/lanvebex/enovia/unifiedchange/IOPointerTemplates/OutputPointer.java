/*
 * Abstract base for output pointers that gives subclasses a shared logger named ChangeCommon and
 * leaves delete to each subclass.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.changecommon.interfaces.IOutputPointer;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Deprecated
public abstract class OutputPointer implements IOutputPointer {

    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    @Override
    public abstract void delete(Context context) throws Exception;

}
