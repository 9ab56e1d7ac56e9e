/*
 * Stand-in for the PLM platform's program MSFUtil: getInstalledProducts answers the platform's installed
 * application suites, a comma list: the stand-in registers none (see FrameworkUtil.isSuiteRegistered), so none ("").
 */
import matrix.db.Context;

public class MSFUtil_mxJPO {

    public MSFUtil_mxJPO(Context context, String[] args) {
    }

    public String getInstalledProducts(Context context, String[] args) throws Exception {
        return "";
    }
}
