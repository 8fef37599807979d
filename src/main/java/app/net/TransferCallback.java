package app.net;

/**
 * Adds no members to Handler2.
 */
public interface TransferCallback extends Handler2 {

}
