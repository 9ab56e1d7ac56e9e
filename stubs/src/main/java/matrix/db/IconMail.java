/* Stand-in for the PLM platform's IconMail (its internal mail): no mail system here, so a sent message is written to the server's log. */
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class IconMail {

    private StringList toList = new StringList();
    private StringList ccList = new StringList();
    private String message = "";
    private String subject = "";
    private BusinessObjectList objects = new BusinessObjectList();

    public IconMail() {
    }

    public void create(Context context) throws MatrixException {
    }

    public void setToList(StringList toList) {
        this.toList = toList;
    }

    public void setCcList(StringList ccList) {
        this.ccList = ccList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setObjects(BusinessObjectList objects) {
        this.objects = objects;
    }

    public void send(Context context, String subject) throws MatrixException {
        System.out.println("icon mail from " + context.getUser() + " to " + toList + " cc " + ccList + ": " + subject
                + " (" + objects.size() + " objects, " + message.length() + " characters)");
    }
}
