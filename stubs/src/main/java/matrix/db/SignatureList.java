/* Stand-in for the PLM platform's list of signatures. */
package matrix.db;

import java.util.ArrayList;

public class SignatureList extends ArrayList<Signature> {

    private static final long serialVersionUID = 1L;
}
