/*
 * Defines two scroll behaviours, paging and default, with a companion object.
 */
package app.dispatch2;

import fd.ObjectPool;

public enum ScrollMode {

    PAGING("paging"),
    DEFAULT("default");

    public static final ObjectPool Companion = new ObjectPool(25, 0);

    ScrollMode(String str) {
    }
}
