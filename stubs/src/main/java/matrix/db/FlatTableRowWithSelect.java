/* Stand-in for the PLM platform's flat table row with the values of a query's selects. */
package matrix.db;

public class FlatTableRowWithSelect extends FlatTableRow {
}
