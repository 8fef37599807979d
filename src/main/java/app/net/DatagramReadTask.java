/*
 * Read-completion step that parses the bytes gathered so far as XML. On success it stores the
 * result on the channel and closes the channel with code 40001. On a parse exception it starts
 * another read into the same buffer.
 */
package app.net;

import app.core.ChainedException;
import app.operation.ReadOperation;
import app.xml.XmlParser;

public final class DatagramReadTask implements Runnable {

  @Override
  public final void run() {
    if (PlainTcpSender.isDebug())
      PlainTcpSender.logMessage(this.owner.channel, "Now read " + this.pendingRead.context.getBufferField().available() + " bytes"); 
    try {
      // A parse that fails throws ChainedException, so output is set and the close happens only
      // when the whole document parsed.
      PlainTcpSender.setOutput(this.owner.channel, XmlParser.parse(this.pendingRead.context.getBufferField().slice()));
      PlainTcpSender.closeWithCode(this.owner.channel, 40001);
    } catch (ChainedException e) {
      if (PlainTcpSender.isDebug())
        PlainTcpSender.logMessage(this.owner.channel, "Exception caught - we assume that this is because we have more reading to do.");
      // A new ReadOperation replaces the finished one in the shared holder and reuses its buffer,
      // so bytes already read stay in it; 1 and 9999 are passed as given.
      this.pendingRead.context = new ReadOperation(PlainTcpSender.getSocket(this.owner.channel), this.pendingRead.context.getBufferField(), 1, 9999);
      // The holder's task is passed as the completion for the new read.
      PlainTcpSender.sendWith(this.owner.channel, this.pendingRead.context, this.pendingRead.task);
    } 
  }

  DatagramReadTask(ReceiveDataTask owner, TaskHolder pendingRead) {
    this.owner = owner;
    this.pendingRead = pendingRead;
  }

  final ReceiveDataTask owner;

  private final TaskHolder pendingRead;
}
