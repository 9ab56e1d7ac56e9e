/* Stand-in for the client platform's session types manager: the stand-in client has no logged-on session,
 * so there is no current user. */
package com.lanvebex.vpm.singleIDL.command.types;

public class ENOVTypesManager {

    public static String getCurrentUser() {
        return null;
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
