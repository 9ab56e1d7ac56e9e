/* Stand-in for the PLM platform's File: a file of a business object's format (name and format). */
package matrix.db;

public class File {
}
