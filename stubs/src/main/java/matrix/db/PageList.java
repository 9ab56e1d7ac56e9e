/* Stand-in for the PLM platform's list of page objects (administrative files of content). */
package matrix.db;

import java.util.ArrayList;

public class PageList extends ArrayList<Page> {
}
