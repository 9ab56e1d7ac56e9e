/* Stand-in for the PLM platform's iterator of a list of policies: next() steps to the next policy, value() gives it. */
package matrix.db;

public class PolicyItr {

    private final PolicyList policies;
    private int index = -1;

    public PolicyItr(PolicyList policies) {
        this.policies = policies;
    }

    public boolean next() {
        return ++index < policies.size();
    }

    public Policy value() {
        return policies.get(index);
    }

    public Policy obj() {
        return value();
    }
}
