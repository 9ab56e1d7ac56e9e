/* Stand-in for the PLM platform's RelationshipList: a list of connections. */
package matrix.db;

import java.util.ArrayList;

public class RelationshipList extends ArrayList<Relationship> {
}
