/* Stand-in for the PLM platform's FileItr: walks a FileList; next() moves to the following file, obj() gives it. */
package matrix.db;

public class FileItr {

    private final FileList files;
    private int index = -1;

    public FileItr(FileList files) {
        this.files = files;
    }

    public boolean next() {
        if (index + 1 < files.size()) {
            index++;
            return true;
        }
        return false;
    }

    public File obj() {
        return index < 0 ? null : files.get(index);
    }
}
