/*
 * Sets every listed tenant's active flag to one value: not active when the "inactive" switch is
 * given, otherwise active. It lists tenants through MQL as name and active flag separated by '|',
 * then sends a modify command only for tenants whose flag differs from the target.
 */
package com.lanvebex.enovia.platform.tenant;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class SetTenantState {

    static StdArgs argsSpec = new StdArgs(SetTenantState.class);

    static{
        argsSpec.addBoolean("inactive","Set to inactive",false);
    }

    public void mxMain(Context ctx, String... argv) throws MatrixException {

        if(!argsSpec.process(argv)){
            return;
        }
        boolean isInactive = (Boolean)argsSpec.getValue("inactive",false);

        String tenants = MQLCommand.exec(ctx,"list tenant * select name active dump |");

        // Each dumped line reads name then flag, e.g. "acme|TRUE".
        for(String tdata:tenants.split("\\n")){

            String[] data = tdata.split("\\|");

            if(isInactive) {
                if (!data[1].equals("FALSE")) {
                    MQLCommand.exec(ctx, String.format("mod tenant %s notactive",quote(data[0])));
                }
            }
            else{
                if(!data[1].equals("TRUE")){
                    MQLCommand.exec(ctx, String.format("mod tenant %s active",quote(data[0])));
                }
            }
        }


    }

    public static String quote(String arg){

        // Embedded single quotes become double quotes, e.g. O'Neil becomes 'O"Neil'.
        return "\'"+arg.replace('\'','\"')+"\'";
    }
}
