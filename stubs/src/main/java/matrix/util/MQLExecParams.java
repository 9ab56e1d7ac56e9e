/* Stand-in for the PLM platform's MQL command builder: a command with its $1, $2... arguments, run as MqlUtil runs it. */
package matrix.util;

import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

public class MQLExecParams {

    private String command;
    private StringList args = new StringList();

    public static MQLExecParams getParams() {
        return new MQLExecParams();
    }

    public MQLExecParams setCmd(String command) {
        this.command = command;
        return this;
    }

    public MQLExecParams setArgs(StringList args) {
        this.args = args;
        return this;
    }

    /** The command's answer; the stand-in answers the forms that MqlUtil knows, any other empty. */
    public String exec(Context context) throws MatrixException {
        return MqlUtil.mqlCommand(context, command, args.toArray(new String[0]));
    }
}
