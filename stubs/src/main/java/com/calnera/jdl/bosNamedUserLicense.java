/* Stand-in for the PLM platform kernel's object bosNamedUserLicense, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false; a licence reservation is refused. */
package com.calnera.jdl;

public class bosNamedUserLicense {

    public bosLicenseSt[] getAssignedApps(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public bosLicenseSt[] getAssignedProducts(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public String[] getAuthorizedProducts(MatrixSession session, boolean a1) {
        return null;
    }

    public String getDefaultLicenseServerName(MatrixSession session) {
        return null;
    }

    public String[] getDerivativeProducts(MatrixSession session, String a1, int a2) {
        return null;
    }

    public String[] getIncludedInProducts(MatrixSession session, String a1, int a2) {
        return null;
    }

    public bosLicenseInfoSt[] getLicenseInfo(MatrixSession session, String a1, String[] a2, String a3) {
        return null;
    }

    public String[] getLicenseServerInfo(MatrixSession session, String a1) {
        return null;
    }

    public bosLicenseUsageSt[] getLicenseUsage(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public bosLicenseInfoSt[] getTokenInfo(MatrixSession session, String a1, String[] a2, String a3) {
        return null;
    }

    public String getUserDefaultLicenseServerName(MatrixSession session, String a1) {
        return null;
    }

    public bosLicenseUsageSt[] getUserLicenseUsage(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public void isLicenseReleasable(MatrixSession session, String a1, String a2, String[] a3, String a4) {
    }

    public void releaseLicenses(MatrixSession session, String a1, String a2, String[] a3, String a4) {
    }

    /**
     * Only reserveLicenses fails in this class. isLicenseReleasable, releaseLicenses and
     * transferLicenses do nothing and never throw, so a release after a refused reservation passes
     * silently.
     */
    public void reserveLicenses(MatrixSession session, String a1, String a2, String[] a3, String a4) throws matrix.util.MatrixException {
        throw new matrix.util.MatrixException("No licence server here: licences are not reserved");
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void transferLicenses(MatrixSession session, String a1, String a2, String a3, String a4, String a5) {
    }

    public String[] validateProducts(MatrixSession session, String[] a1) {
        return null;
    }
}
