/*
 * Sets every tenant to active, or with the inactive flag to not active, issuing one mod tenant
 * command per tenant not already in that state.
 */
package com.lanvebex.enovia.platform.tenant;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class SetTenantState {

    static StdArgs argsSpec = new StdArgs(SetTenantState.class);
    static {
        argsSpec.addBoolean("inactive", "Set to inactive", false);
    }

    public void mxMain(Context ctx, String... args) throws MatrixException {
        if (!argsSpec.process(args)) {
            return;
        }

        boolean inactive = argsSpec.getValue("inactive", false);

        final String[] tenantsAndState = MQLCommand.exec(ctx, "list tenant * select name active dump |", new String[0]).split("\\n");
        for (String line : tenantsAndState) {

            final String[] parts = line.split("\\|");
            // Only the exact strings FALSE and TRUE count as already in the target state; any
            // other value gets modified.
            if (inactive) {
                if (parts[1].equals("FALSE")) {
                    continue;
                }
            } else {
                if (parts[1].equals("TRUE")) {
                    continue;
                }
            }

            MQLCommand.exec(ctx,
                    String.format("mod tenant %s %s",
                            quote(parts[0]),
                            inactive ? "notactive" : "active"),
                    new String[0]);
        }
    }

    /**
     * Turns embedded single quotes into double quotes before wrapping, so O'Neil becomes 'O"Neil'.
     */
    public static String quote(String s) {
        return "'" + s.replace('\'', '"') + "'";
    }
}
