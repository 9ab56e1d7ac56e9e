/* Stand-in for the PLM platform's FileItr: an iterator over a FileList. */
package matrix.db;

public class FileItr {
}
