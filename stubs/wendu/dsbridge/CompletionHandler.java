package wendu.dsbridge;

/**
 * Stand-in for DSBridge's completion handler (the library is not served): how a bridge method
 * hands its answer back to the page.
 */
public interface CompletionHandler<T> {

    /**
     * Lacks complete(), setProgressData.
     */
    void complete(T retValue);
}
