/*
 * Declares a named access value exposing column id, bit, shift and mask, plus string lookup and
 * listing of all values.
 */
package com.lanvebex.enovia.changecommon.accesstable;

public interface AccessValueItf {
    public abstract String name();

    public abstract int getColumnId() ;

    public abstract int getValueBit() ;

    public abstract int getColumnShift() ;

    public abstract int getMask() ;

    public abstract AccessValueItf strToValue(String strAccessValue) ;

    public abstract AccessValueItf[] getValues() ;
}
