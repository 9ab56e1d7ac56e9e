/* Stand-in for the PLM platform's completion procedure (a Java program the exchange/import tools call to complete a set of object ids with the objects that go with them). */
package com.lanvebex.i3dx.completion.procedure;

import java.util.List;

import matrix.db.Context;

public interface CompletionJava {

    /** The ids completed: the ids given and those the procedure adds. */
    List<String> main(Context context, List<String> ids, List<String> otherIds) throws Exception;
}
