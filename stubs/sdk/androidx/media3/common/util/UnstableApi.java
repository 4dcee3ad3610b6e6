// Stand-in for AndroidX Media3 (androidx.media3, not served here): marks API that Media3 may change.
package androidx.media3.common.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface UnstableApi {
}
