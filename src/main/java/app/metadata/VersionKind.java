/*
 * Three version-kind constants numbered 0, 1 and 2, each returned unchanged by getNumber.
 */
package app.metadata;

import app.bytes.ProtoEnum;

public enum VersionKind implements ProtoEnum {
   LANGUAGE_VERSION(0),
   COMPILER_VERSION(1),
   API_VERSION(2);

   public final int value;

   private VersionKind(int value) {
      this.value = value;
   }

   @Override
   public final int getNumber() {
      return this.value;
   }
}
