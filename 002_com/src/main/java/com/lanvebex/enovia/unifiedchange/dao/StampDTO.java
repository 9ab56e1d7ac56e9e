/*
 * Carries the input, output and RASCI stamps as one immutable record, built through a fluent
 * Builder whose setters return the builder so calls can chain before build().
 */
package com.lanvebex.enovia.unifiedchange.dao;

public record StampDTO(String inputStamp, String outputStamp, String rasciStamp) {

   /**
    * Class builder.
    */
   public static final class Builder {
      /**
       * Each field starts null, so build() passes any stamp that was never set to the record as
       * null.
       */
      private String _inputStamp;
      private String _outputStamp;
      private String _rasciStamp;

      public Builder inputStamp(final String s) {
         this._inputStamp = s;
         return this;

      }

      public Builder outputStamp(final String s) {
         this._outputStamp = s;
         return this;

      }

      public Builder rasciStamp(final String s) {
         this._rasciStamp = s;
         return this;
      }

      /**
       * Builds the StampDTO.
       *
       * @return StampDTO with the input variables initialized.
       */
      public StampDTO build() {
         return new StampDTO(this._inputStamp, this._outputStamp, this._rasciStamp);
      }
   }
}
