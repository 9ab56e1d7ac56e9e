/*
 * Part of the stand-in for the PLM platform's programs (see the README): the HTML summary report of a change
 * object (enoECMChangeReport, enoECMChangeReportUX), from the store: a heading of its type, name and revision, a
 * table of its state, owner, policy and description, and a table of the objects connected from it (a change
 * order's or request's change actions, a change action's items), each with the relationship, type, name, revision
 * and state, in the order connected.
 */
package standin.programs;

import matrix.db.Store;
import matrix.util.MatrixException;

public final class ChangeSummary {

    private ChangeSummary() {
    }

    public static String html(String[] args) throws MatrixException {
        if (args == null || args.length == 0) {
            throw new MatrixException("The report takes the change object");
        }
        Store store = Store.get();
        Store.Obj change = store.object(args[0]);
        if (change == null) {
            throw new MatrixException("No object with id '" + args[0] + "'");
        }
        StringBuilder html = new StringBuilder("<html><body><h1>").append(escape(change.type + " " + change.name + " " + change.revision))
                .append("</h1><table>");
        row(html, "th", "State", change.state);
        row(html, "th", "Owner", change.owner);
        row(html, "th", "Policy", change.policy);
        row(html, "th", "Description", change.description);
        html.append("</table><table><tr><th>Relationship</th><th>Type</th><th>Name</th><th>Revision</th><th>State</th></tr>");
        for (Store.Rel rel : store.rels(change.id, "*", true)) {
            Store.Obj to = store.object(rel.to);
            if (to != null) {
                html.append("<tr>");
                for (String cell : new String[] {rel.type, to.type, to.name, to.revision, to.state}) {
                    html.append("<td>").append(escape(cell)).append("</td>");
                }
                html.append("</tr>");
            }
        }
        return html.append("</table></body></html>").toString();
    }

    private static void row(StringBuilder html, String head, String label, String value) {
        html.append("<tr><").append(head).append('>').append(label).append("</").append(head).append("><td>").append(escape(value))
                .append("</td></tr>");
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
