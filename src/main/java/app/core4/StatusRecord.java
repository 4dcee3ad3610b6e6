/*
 * Mutable status entry whose createTime is set to the current epoch milliseconds at construction.
 */
package app.core4;

public final class StatusRecord {
    public int status;
    public String message;
    public long createTime = System.currentTimeMillis();
    public int retryCount;

    public StatusRecord() {
    }
}
