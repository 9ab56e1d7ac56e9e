/* Stand-in for the PLM kernel's settings of how the composed children of an object are cloned or revised with it
 * (the defaults). The stand-in's copy keeps the source's ownership and copies no paths, whatever is set. */
package matrix.db;

public class ComposeeProperty {

    public enum BooleanRule {
        TRUE, FALSE
    }

    public enum OwnershipRule {
        ORIGINAL
    }

    public void setCopyPathsFlag(BooleanRule rule) { }
    public void setKeepCEStampFlag(BooleanRule rule) { }
    public void setKeepUpdatestampFlag(BooleanRule rule) { }
    public void setOrganizationFlag(OwnershipRule rule) { }
    public void setProjectFlag(OwnershipRule rule) { }
    public void setOwnerFlag(OwnershipRule rule) { }
}
