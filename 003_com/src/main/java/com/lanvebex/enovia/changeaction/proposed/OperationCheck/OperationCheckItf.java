/*
 * Contract for operation checks: test an operation's data, fetch the notice text for a failure,
 * and give a name used to match checks across implementations.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationCheck;

import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationData;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;

import matrix.db.Context;

public interface OperationCheckItf <DataTemplate extends OperationData>{
    
    public boolean checkValid(Context context, ECMReport ecmReport, DataTemplate data);
    public String getErrorNotice(Context context, DataTemplate data);
    public String getCheckName();
}
