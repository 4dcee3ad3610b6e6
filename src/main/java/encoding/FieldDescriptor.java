/*
 * Names a field to encode together with a map from annotation type to annotation instance. Two
 * descriptors are equal when both the name and the map are equal, and hashCode combines the same
 * two so it agrees with equals. getAnnotation is a plain map lookup by annotation class.
 */
package encoding;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
   public final String name;
   public final Map properties;

   public FieldDescriptor(String name, Map properties) {
      this.name = name;
      this.properties = properties;
   }

   /**
    * Uses an empty immutable map, so getAnnotation returns null for every type.
    */
   public static FieldDescriptor of(String name) {
      return new FieldDescriptor(name, Collections.emptyMap());
   }

   public final Annotation getAnnotation(Class annotationType) {
      return (Annotation)this.properties.get(annotationType);
   }

   public final boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else {
         return !(obj instanceof FieldDescriptor)?false:this.name.equals(((FieldDescriptor)obj).name) && this.properties.equals(((FieldDescriptor)obj).properties);
      }
   }

   public final int hashCode() {
      return this.properties.hashCode() + this.name.hashCode() * 31;
   }

   public final String toString() {
      StringBuilder sb = new StringBuilder("FieldDescriptor{name=");
      sb.append(this.name);
      sb.append(", properties=");
      // Prints only the map's values, the annotations themselves, and not their type keys.
      sb.append(this.properties.values());
      sb.append("}");
      return sb.toString();
   }
}
