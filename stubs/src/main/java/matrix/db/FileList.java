/* Stand-in for the PLM platform's FileList: a list of files. */
package matrix.db;

import java.util.ArrayList;

public class FileList extends ArrayList<File> {

    private static final long serialVersionUID = 1L;

    public void addElement(File file) {
        add(file);
    }

    public File elementAt(int index) {
        return get(index);
    }
}
