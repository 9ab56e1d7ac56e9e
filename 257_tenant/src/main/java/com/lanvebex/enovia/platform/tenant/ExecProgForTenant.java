/*
 * Parses command-line options and hands TenantInfo.executeForEach a callback that either runs an
 * MQL command or calls a method on a named class, passing the same argument list either way. The
 * constructor declares every option on ARG_SPEC, so it must run before mxMain parses and reads
 * them. The parsed values are copied into locals that the callback uses. The callback wraps
 * checked exceptions in RuntimeException, because the lambda cannot throw them.
 */
package com.lanvebex.enovia.platform.tenant;

import matrix.db.Context;
import matrix.util.JPOInvocationParams;
import matrix.util.MQLExecParams;
import matrix.util.StdArgs;
import matrix.util.StringList;

public class ExecProgForTenant {

    /**
     * Option specification, filled in by the constructor and then parsed and read by mxMain.
     */
    StdArgs ARG_SPEC = new StdArgs(getClass());

    enum ExecType implements StdArgs.EnumeratedArgs<ExecType> {
        MQL, PROG, __HIDDEN;

    }
    
    public ExecProgForTenant() {
        ARG_SPEC.addStringList("tenant", "List of tenant to run on, default is all active", false).setDefault("*");
        ARG_SPEC.addString("prog", "Program or class name to run", false);
        ARG_SPEC.addBoolean("adminTenant", "Execute against admin(global) tenant", false);
        ARG_SPEC.addString("password", "Creator password", false);
        // A space delimiter lets a single value such as "a b" become two program arguments.
        ARG_SPEC.addStringList("progArgs", "Program arguements", false).setDelim(" ");
        ARG_SPEC.addString("method", "Method name - default is mxMain", false);
        ARG_SPEC.addEnumType("type", "Exec type",ExecType.class, ExecType.__HIDDEN,false).setDefault(ExecType.PROG);
        ARG_SPEC.addString("passwordFile", "Use file for password", false);
        
        
    }
    
    public void mxMain(Context context, String ... args) 
            throws Exception {
        // If processing the arguments fails, the method returns without calling executeForEach.
        if(!ARG_SPEC.process(args)) {
            return;
        }
        
        String password     = ARG_SPEC.getValue("password", "");
        String prog         = ARG_SPEC.getValue("prog", "");
        String method       = ARG_SPEC.getValue("method", null);
        String passwordFile = ARG_SPEC.getValue("passwordFile");
        // Every type other than MQL, including the PROG default, takes the class-invocation
        // branch.
        boolean mql         = ARG_SPEC.getValue("type") == ExecType.MQL;
        StringList progArgs = ARG_SPEC.getValueList("progArgs", "____DEFAULT___STRING____!!!!@@@");
        
        // An empty passwordFile value uses the plain password, which defaults to empty; otherwise
        // the password is built from the given file.
        TenantInfo.executeForEach(context, 
                                  passwordFile.isEmpty() ? password : Context.makeFileBasedPassword(passwordFile),
                                  ARG_SPEC.getValueList("tenant", "____DEFAULT___STRING____!!!!@@@"),
                                  ARG_SPEC.getValue("adminTenant", false), true,  () -> {
            try {
                if(mql) {
                    // MQL results are printed, but the value returned by the class-invocation
                    // branch is discarded.
                    System.out.println(MQLExecParams.getParams()
                                                    .setCmd(prog)
                                                    .setArgs(progArgs)
                                                    .exec(context));
                } else {
                    JPOInvocationParams.getParams()
                                       .setClassName(prog)
                                       .setMethodName(method)
                                       .setMethodArgs(progArgs)
                                       .exec(context);
                    
                }
            } catch(Exception e) {
                // The original exception is kept as the cause.
                throw new RuntimeException(e);
            }
        });
    }
}
