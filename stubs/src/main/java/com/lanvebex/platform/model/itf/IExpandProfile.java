/* Stand-in for the PLM platform's expand profile: how deep to expand and which kinds of objects to keep. */
package com.lanvebex.platform.model.itf;

import java.util.List;

public interface IExpandProfile {

    /** Levels to expand (0: all). */
    short getLevel();

    /** Relationship types followed ("*": any). */
    List<String> getRelationshipTypes();

    /** Types of the objects kept (an object kind of one of them). */
    List<String> getTypes();
}
