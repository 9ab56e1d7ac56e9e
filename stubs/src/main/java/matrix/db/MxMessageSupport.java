/* Stand-in for the PLM platform's mail settings (MxMessageSupport): no SMTP host is set up here. */
package matrix.db;

import matrix.util.MatrixException;

public class MxMessageSupport {

    private String smtpHost;

    public MxMessageSupport() {
    }

    /** Reads the platform's mail settings: the SMTP host is the setting plm.smtp.host, where given. */
    public void getSendMailInfo(Context context) throws MatrixException {
        smtpHost = System.getProperty("plm.smtp.host");
    }

    public String getSmtpHost() {
        return smtpHost;
    }
}
