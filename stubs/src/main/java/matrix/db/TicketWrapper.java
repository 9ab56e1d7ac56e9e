/* Stand-in for the PLM platform's TicketWrapper: a file server ticket (where to send a file, and the ticket to send with it). */
package matrix.db;

public class TicketWrapper {

    private final String actionURL;
    private final String exportString;

    public TicketWrapper(String actionURL, String exportString) {
        this.actionURL = actionURL;
        this.exportString = exportString;
    }

    public String getActionURL() {
        return actionURL;
    }

    public String getExportString() {
        return exportString;
    }
}
