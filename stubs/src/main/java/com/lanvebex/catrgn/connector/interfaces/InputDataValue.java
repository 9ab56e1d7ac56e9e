/* Stand-in for the report generator's input value: an object id given to a report, with its report type. */
package com.lanvebex.catrgn.connector.interfaces;

import com.lanvebex.catrgn.report.datamodel.Type;

public interface InputDataValue {

    String getValue();

    Type getType();
}
