/*
 * Callback that writes one value into a context and may throw IOException.
 */
package encoding;

import java.io.IOException;

public interface ObjectEncoder {
   void encode(Object value, Object context) throws IOException;
}
