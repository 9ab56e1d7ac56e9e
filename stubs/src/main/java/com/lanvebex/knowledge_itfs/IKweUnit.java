/* Stand-in for the PLM platform's knowledge dictionary unit: a unit of a magnitude, by name and symbol. */
package com.lanvebex.knowledge_itfs;

public interface IKweUnit {

    String getName();

    String getSymbol();

    /** The unit's name in the user's language. */
    String getNLSName(matrix.db.Context context);

    /** A value in this unit, in the magnitude's base unit. */
    double convert(double value);

    /** A value in the magnitude's base unit, in this unit. */
    double value(double value);
}
