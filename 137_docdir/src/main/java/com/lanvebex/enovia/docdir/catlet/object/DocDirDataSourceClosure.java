/*
 * Gives DocDirDataSource a sink stream that drops every byte, including those passed to
 * OutputStream's inherited ranged write.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import java.io.IOException;
import java.io.OutputStream;

// Output stream that discards everything written to it.
final class DocDirDataSourceClosure extends OutputStream
{
   private final DocDirDataSource owner;

   DocDirDataSourceClosure(DocDirDataSource source)
   {
      this.owner = source;
   }

   public void write(int value) throws IOException {
   }

   /**
    * Overriding this skips the inherited null check, so even a null array is silently accepted.
    */
   public void write(byte[] bytes) throws IOException {
   }
}
