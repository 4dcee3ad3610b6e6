/*
 * Passes the default Viewport message instance to its superclass constructor and adds nothing
 * else.
 */
package app.geo;

import com.google.geo.type.Viewport;
import com.google.protobuf.c6_2;
import com.google.protobuf.n8_2;

public final class ViewportHolder extends c6_2 implements n8_2 {
    public ViewportHolder() {
        super(Viewport.DEFAULT_INSTANCE);
    }
}
