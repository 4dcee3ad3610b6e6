package util;

import java.io.File;

/**
 * a key for a resource.
 */
public abstract class ResourceKey {
   /**
    * getSourceFile returns a file equal to this when a resource has no source file.
    */
   public static final File emptyFile = new File("");

   /**
    * determines if two resources are the same resource, which includes a key and optional source file.
    *
    * @param possibleResourceInstance a possibly different instance of a resource key that may be for the same resource
    * @return true if the resources are likely the same
    */
   public final boolean isSameResource(ResourceKey possibleResourceInstance) {
      // Keys with different URLs never match, whatever their files.
      if (!this.getUrl().equals(possibleResourceInstance.getUrl())) {
         return false;
      }
      // A key with an empty URL or no source file never matches anything, not even itself.
      if (this.getUrl().equals("") || this.getSourceFile().equals(emptyFile)) {
         return false;
      }
      // Once URLs agree, a shared cache file is enough, even if the source files or keys differ.
      if (this.getCacheFile().equals(possibleResourceInstance.getCacheFile())) {
         return true;
      }
      if (!this.getSourceFile().equals(possibleResourceInstance.getSourceFile())) {
         return false;
      }
      String nextKey = possibleResourceInstance.getKey();
      String currentKey = this.getKey();
      // A null key on either side means no match, even when both keys are null.
      return nextKey != null && currentKey != null && nextKey.equals(currentKey);
   }

   /**
    * returns a key that can be used to identify the resource
    *
    * @return a key that can be used to identify the resource
    */
   public abstract String getKey();

   /**
    * the version of the resource
    *
    * @return the version of the resource
    */
   public abstract int getVersion();

   /**
    * the source file for a resource, if one exists.
    *
    * @return the source file for a resource, if one exists.  Empty file if there is no source file
    */
   public abstract File getSourceFile();

   /**
    * the cache location of the resource
    *
    * @return the cache location of the resource
    */
   public abstract File getCacheFile();

   /**
    * the source url used to gain the resource
    *
    * @return the source url used to gain the resource
    */
   public abstract String getUrl();
}
