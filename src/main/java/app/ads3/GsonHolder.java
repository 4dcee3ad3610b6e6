/*
 * Holds one Gson instance, built when the class loads, for shared use.
 */
package app.ads3;

public abstract class GsonHolder {
    public static final com.google.gson.Gson gson;

    static {
        gson = new com.google.gson.Gson();
    }
}
