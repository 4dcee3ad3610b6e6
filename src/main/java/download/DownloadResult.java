/*
 * Possible outcomes of a download run: completion, error, cancellation and the busy or failure
 * cases.
 */
package download;

public enum DownloadResult
{
    COMPLETED,
    ERROR,
    CANCELED,
    FILE_BUSY,
    SAME_TASK_BUSY,
    PRE_ALLOCATE_FAILED,
    ;

    private DownloadResult(){}
}
