/* Stand-in for the PLM platform's iterator of a list of states: next() steps to the next state, obj() gives it. */
package matrix.db;

public class StateItr {

    private final StateList states;
    private int index = -1;

    public StateItr(StateList states) {
        this.states = states;
    }

    public boolean next() {
        return ++index < states.size();
    }

    public State obj() {
        return states.get(index);
    }
}
