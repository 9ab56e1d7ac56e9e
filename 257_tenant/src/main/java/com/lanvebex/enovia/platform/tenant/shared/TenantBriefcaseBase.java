/*
 * Holds the admin type keywords used by tenant briefcase code and a helper that turns names into
 * safe identifiers. The keywords are package-private constants, so only classes in this package
 * can use them.
 */
package com.lanvebex.enovia.platform.tenant.shared;

public class TenantBriefcaseBase {

	// Admin Types
	static final String ATTRIBUTE_ADMINTYPE   = "attribute";
	static final String PERSON_ADMINTYPE      = "person";

	static final String TABLE_ADMINTYPE       = "table";
	static final String ROLE_ADMINTYPE        = "role";
	static final String INTERFACE_ADMINTYPE   = "interface";
	static final String COMMAND_ADMINTYPE     = "command";
	static final String CHANNEL_ADMINTYPE     = "channel";
	static final String PAGE_ADMINTYPE        = "page";
	static final String FORM_ADMINTYPE        = "form";
	static final String PORTAL_ADMINTYPE      = "portal";
	static final String MENU_ADMINTYPE        = "menu";
	static final String EXPRESSION_ADMINTYPE  = "expression";
	static final String POLICY_ADMINTYPE      = "policy";
	static final String PROGRAM_ADMINTYPE     = "program";
	static final String APPLICATION_ADMINTYPE = "application";

	static final String WORKSPACE             = "ws";
	static final String FREEBUSTYPE           = "freebus";
	static final String LINKEDBUSTYPE         = "linkedbus";

	static final String CONNECTIONTYPE        = "conn";
	static final String TYPE_ADMINTYPE        = "type";
	static final String RELATIONSHIP_ADMINTYPE= "rel";
	static final String PATHTYPE_ADMINTYPE    = "pathtype";
	static final String LINKTYPE_ADMINTYPE    = "linktype";
	static final String FORMAT_ADMINTYPE      = "format";
	static final String RULE_ADMINTYPE        = "rule";

    /**
     * Builds a new string that keeps only letters, digits and underscores, so "my-file.txt"
     * becomes "myfiletxt". An input that is empty or fully stripped yields an empty string, and a
     * null input throws at length().
     */
    public static String stripUnsafeCharacters(String fName) {
        StringBuffer result = new StringBuffer();
        for (int i=0; i < fName.length(); i++) {
          char chri = fName.charAt(i);
          // allow letters, digits, and underscores
          if (Character.isLetterOrDigit(chri) || chri == '_') {
            result.append(fName.charAt(i));
          }
        }
        return result.toString();
      }

}
