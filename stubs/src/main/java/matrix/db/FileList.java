/* Stand-in for the PLM platform's FileList: a list of files. */
package matrix.db;

public class FileList {
}
