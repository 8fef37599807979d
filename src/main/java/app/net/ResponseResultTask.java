package app.net;

import app.operation.ReadOperation;

public final class ResponseResultTask implements Runnable {

  @Override
  public final void run() {
    // An unfinished read passes its reason on. A finished one closes with 40001 if the header
    // parses, else 40104.
    if (!this.response.isFinal()) {
      StreamHeaderReader.forwardResultOf(this.owner, this.response);
      return;
    }
    if (!StreamHeaderReader.parseHeaderOf(this.owner, this.response.getBufferField())) {
      StreamHeaderReader.shutdownWith(this.owner, 40104);
    } else {
      StreamHeaderReader.shutdownWith(this.owner, 40001);
    }
  }

  ResponseResultTask(StreamHeaderReader owner, ReadOperation response) {
    this.owner = owner;
    this.response = response;
  }

  final StreamHeaderReader owner;
  private final ReadOperation response;
}
