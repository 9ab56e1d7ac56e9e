/* Stand-in for the PLM platform's ClientTaskList: the messages pending for the client of a session, oldest first. */
package matrix.db;

import java.util.ArrayList;

public class ClientTaskList extends ArrayList<ClientTask> {

    private static final long serialVersionUID = 1L;
}
