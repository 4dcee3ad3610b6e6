/*
 * Three severity constants whose wire numbers 0, 1 and 2 are returned by getNumber.
 */
package app.metadata;

import app.bytes.ProtoEnum;

public enum DiagnosticSeverity implements ProtoEnum {
   WARNING(0),
   ERROR(1),
   HIDDEN(2);

   public final int value;

   private DiagnosticSeverity(int value) {
      this.value = value;
   }

   @Override
   public final int getNumber() {
      return this.value;
   }
}
