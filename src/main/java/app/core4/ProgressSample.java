/*
 * Mutable holder for a start time, last time, downloaded size and attempt count.
 */
package app.core4;

public final class ProgressSample
{
    public long startTime;
    public long downloadedSize;
    public long lastTime;
    public int attempts;
}
