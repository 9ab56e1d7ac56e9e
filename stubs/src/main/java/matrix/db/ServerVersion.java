/* Stand-in for the PLM platform's ServerVersion: the version of the database server. */
package matrix.db;

public class ServerVersion {
}
