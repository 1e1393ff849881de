// Stand-in for outside code: DSBridge's answer to a page's call (served by no registry).
package wendu.dsbridge;

/**
 * Declares only complete(T), while DSBridge's interface also has complete() and
 * setProgressData(T).
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
