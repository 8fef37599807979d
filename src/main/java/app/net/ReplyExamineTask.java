package app.net;

import app.operation.HeaderReadOperation;

public final class ReplyExamineTask implements Runnable {
	
	final HeaderReceiveTask target;
	
    private final HeaderReadOperation payload;
    
    ReplyExamineTask(HeaderReceiveTask target, HeaderReadOperation payload) {
        this.target = target;
        this.payload = payload;
    }
    
    public void run() {
        // Passes the target's owner and the payload's response to examineReply.
        TestHttpClient.examineReply(target.owner, payload.getResponse());
    }
}
