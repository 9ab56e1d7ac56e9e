/* Stand-in for the PLM platform kernel's object bosContext, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

/**
 * Keeps no fields, so the set_ methods store nothing and each get_ method still gives null after
 * its setter, for example get_lang after set_lang; set, reset and setPassword give null instead of
 * a status object, and logout changes nothing, so isLoggedOut stays false after it and checkCommit
 * is false at any time.
 */
public class bosContext {

    public void abort() {
    }

    public String addApplication(String a0) {
        return null;
    }

    public bosInstancesWithCuesSt applyCueChange(bosActiveVisualsSt a0, bosInstancesSt a1) {
        return null;
    }

    public bosInstancesWithFiltersSt applyFilterChange(bosActiveVisualsSt a0, bosInstancesSt a1) {
        return null;
    }

    public bosInstancesWithTipsSt applyTipChange(bosActiveVisualsSt a0, bosInstancesSt a1) {
        return null;
    }

    public bosInstancesWithVisualsSt applyViewChange(bosActiveVisualsSt a0, bosInstancesSt a1) {
        return null;
    }

    public void applyVisualsChange(bosAllVisualsSt a0) {
    }

    public void branch() {
    }

    public boolean checkCommit() {
        return false;
    }

    public void commit() {
    }

    public String createWorkspace() {
        return null;
    }

    public void deleteWorkspace() {
    }

    public void deleteWorkspaceFile(String a0) {
    }

    public void get() {
    }

    public String getCEStamp() {
        return null;
    }

    public bosClientTaskSt[] getClientTask() {
        return null;
    }

    public String getConnectLicWarning() {
        return null;
    }

    public bosAllVisualsSt getDefaultVisuals(boolean a0) {
        return null;
    }

    public int getPasswordStatus() {
        return 0;
    }

    public String[] getPersonRoles(boolean a0) {
        return null;
    }

    public int getServerTime() {
        return 0;
    }

    public String getWorkspace() {
        return null;
    }

    public String get_application() {
        return null;
    }

    public String get_clienthost() {
        return null;
    }

    public String get_customData() {
        return null;
    }

    public String get_ipaddress() {
        return null;
    }

    public String get_lang() {
        return null;
    }

    public String get_lattice() {
        return null;
    }

    public String get_macaddress() {
        return null;
    }

    public String get_onlineInstance() {
        return null;
    }

    public String get_os() {
        return null;
    }

    public String get_password() {
        return null;
    }

    public String get_role() {
        return null;
    }

    public String get_tenant() {
        return null;
    }

    public String get_tenantUid() {
        return null;
    }

    public String get_tz() {
        return null;
    }

    public String get_user() {
        return null;
    }

    public void invalidate() {
    }

    public boolean isAssigned(String a0) {
        return false;
    }

    public boolean isLoggedOut() {
        return false;
    }

    public void logout() {
    }

    public void printTrace(String a0, String a1) {
    }

    public void printTraceEnd(String a0, String a1) {
    }

    public void printTraceStart(String a0, String a1) {
    }

    public void purgeWorkspace() {
    }

    public String removeApplication(String a0) {
        return null;
    }

    public bosContextSetSt reset(String a0, String a1, String a2, String a3, String a4, String a5, String a6, String a7, String a8, String a9, String a10, String a11) {
        return null;
    }

    public String resetRole(String a0) {
        return null;
    }

    public void restoreEnv() {
    }

    public void resume() {
    }

    public void saveEnv() {
    }

    public bosContextSetSt set(String a0) {
        return null;
    }

    public bosStatusSt setPassword(String a0, String a1, String a2) {
        return null;
    }

    public void setTrace(String a0, String a1, boolean a2, boolean a3) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void set_application(String a0) {
    }

    public void set_customData(String a0) {
    }

    public void set_lang(String a0) {
    }

    public void set_lattice(String a0) {
    }

    public void set_onlineInstance(String a0) {
    }

    public void set_tz(String a0) {
    }

    public void start(bosTransactionInfoSt a0) {
    }
}
