/* Stand-in for the PLM platform's program call builder: a program, its method and arguments, run through JPO. */
package matrix.util;

import matrix.db.Context;
import matrix.db.JPO;

public class JPOInvocationParams {

    private String className;
    private String methodName;
    private StringList methodArgs = new StringList();

    public static JPOInvocationParams getParams() {
        return new JPOInvocationParams();
    }

    public JPOInvocationParams setClassName(String className) {
        this.className = className;
        return this;
    }

    /** The method to call; mxMain where none is set. */
    public JPOInvocationParams setMethodName(String methodName) {
        this.methodName = methodName;
        return this;
    }

    public JPOInvocationParams setMethodArgs(StringList methodArgs) {
        this.methodArgs = methodArgs;
        return this;
    }

    /** Runs the program and answers what its method returns. */
    public Object exec(Context context) throws MatrixException {
        return JPO.invoke(context, className, null, methodName == null ? "mxMain" : methodName,
                methodArgs.toArray(new String[0]), Object.class);
    }
}
