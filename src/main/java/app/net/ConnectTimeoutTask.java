/*
 * Runnable that schedules a retry 5 seconds out, then opens a header read on the request's channel
 * with a response check attached. It records the channel and the operation on the request and
 * starts the read with a 60-second timeout.
 */
package app.net;

import app.operation.HeaderReadOperation;

public final class ConnectTimeoutTask implements Runnable {
    final PostRequest owner;

    ConnectTimeoutTask ( PostRequest request ) {
        this.owner = request;
    }


    @Override
    public final void run() {
        owner.getContext().scheduleDelayed(5000, Http10Socket.getRetryTask(PostRequest.getOwner(owner)));
        Channel channel = owner.request.getDigest();
        PostRequest.setChannel(owner, channel);
        HeaderReadOperation operation = new HeaderReadOperation(channel, false, true);
        operation.addRunnable(new Http10ResponseCheck(this, operation, channel));
        PostRequest.setOperation(owner, operation);
        operation.start();
        operation.scheduleTimeout(60000);
    }
}
