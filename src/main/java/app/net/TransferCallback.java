package app.net;

/**
 * Adds no members to AcceptedChannelHandler.
 */
public interface TransferCallback extends AcceptedChannelHandler {

}
