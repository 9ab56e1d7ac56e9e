/* Stand-in for the client platform's session types manager: the current user is the one of the session's logon
 * (CommonSupport.getLogonEvent), none before a logon; no dictionary stands behind it, so it knows no type. */
package com.lanvebex.vpm.singleIDL.command.types;

public class ENOVTypesManager {

    public static String getCurrentUser() {
        com.lanvebex.catweb.base.event.LogonEvent logon = com.lanvebex.catweb.base.util.CommonSupport.getLogonEvent();
        return logon == null ? null : logon.getUser();
    }

    public String getBasicType(String s) {
        return null;
    }

    public String[] getListOfEnvironmentsFromBasicType(String s) {
        return null;
    }

    public String[] getListOfRealTypesAliasesFromBasicTypeAndEnvironment(String s, String s2) {
        return null;
    }

    public String[] getListOfRealTypesFromBasicTypeAndEnvironment(String s, String s2) {
        return null;
    }
}
