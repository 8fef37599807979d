package app.net;

import app.operation.ReadOperation;

public final class ResponseResultTask implements Runnable {

  @Override
  public final void run() {
    // An unfinished read goes to onIncomplete. A finished one closes with 40001 if the header
    // parses, else 40104.
    if (!this.response.isFinal()) {
      StreamHeaderReader.onIncomplete(this.owner, this.response);
      return;
    }
    if (!StreamHeaderReader.parseHeader(this.owner, this.response.getBufferField())) {
      StreamHeaderReader.closeWithCode(this.owner, 40104);
    } else {
      StreamHeaderReader.closeWithCode(this.owner, 40001);
    }
  }

  ResponseResultTask(StreamHeaderReader owner, ReadOperation response) {
    this.owner = owner;
    this.response = response;
  }

  final StreamHeaderReader owner;
  private final ReadOperation response;
}
