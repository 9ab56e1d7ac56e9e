/* Stand-in for the PLM kernel's settings of a connection copied onto a clone (the defaults). */
package matrix.db;

public class CloneRelParameters {
}
