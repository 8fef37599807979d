/*
 * Submitter that opens one HTTP request to the stored url for each submit call. The loader is
 * created from an HttpAddress for the url's address. When connectInfo is non-null it goes through
 * that proxy on the sender's task-runner timeline; otherwise it runs directly on the task runner.
 * It gets a 20000 timeout before start, and the SendRequestTask added afterwards carries the
 * reasons and responses arrays plus the submitted task.
 */
package app.net;

import app.operation.CodedReason;

public final class HttpRequestTask implements Submitter {

    HttpRequestTask(LogServerSender sender, Url url, ProxyConnectInfo connectInfo, HttpRequestHeader header, CodedReason[] reasons,
        HttpResponse[] responses) {

        this.sender = sender;
        this.url = url;
        this.connectInfo = connectInfo;
        this.header = header;
        this.reasons = reasons;
        this.responses = responses;
    }

    @Override
    public final void submit(Runnable task) {
        HttpAddress addr = new HttpAddress("", url.getAddress());
        UrlLoader invoker;
        if (connectInfo != null) {
            UrlLoader getInvoker = addr.createLoader(LogServerSender.taskRunnerOf(sender).getTimeline(), connectInfo, header);
            invoker = getInvoker;
        } else {
            invoker = addr.createLoader(LogServerSender.taskRunnerOf(sender), header);
        }
        invoker.scheduleTimeout(20000);
        invoker.start();
        invoker.addRunnable(new SendRequestTask(this, reasons, invoker, responses, task));
    }

    final LogServerSender sender;
    private final Url url;
    private final ProxyConnectInfo connectInfo;
    private final HttpRequestHeader header;
    private final CodedReason[] reasons;
    private final HttpResponse[] responses;
}
