/*
 * Provides one o_2 instance, built at interface initialization and shared through the sink
 * constant.
 */
package app.view2;

import com.google.firebase.messaging.o_2;

public interface SinkHolderD {
    public static final o_2 sink = new o_2();
}
