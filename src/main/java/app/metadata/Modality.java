/*
 * Four modality constants numbered 0 to 3 in declaration order, reported through getNumber.
 */
package app.metadata;

import app.bytes.ProtoEnum;

public enum Modality implements ProtoEnum {
   FINAL(0),
   OPEN(1),
   ABSTRACT(2),
   SEALED(3);

   public final int value;

   private Modality(int value) {
      this.value = value;
   }

   @Override
   public final int getNumber() {
      return this.value;
   }
}
