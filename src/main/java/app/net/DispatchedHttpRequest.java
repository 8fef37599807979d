/*
 * Serves one HTTP request taken from a header reader. dispatchHeaders attaches the connection
 * directly when the reader runs on the same component; otherwise it moves the channel, and onData
 * rebuilds a header reader with the header and data already read pushed back. Once attached, the
 * dispatcher gets the request, which can read the body through readBodyAsync or getHandle and
 * answers through sendResponse. sendResponse rewrites the response, serializes it into readBuffer,
 * ends this object through sendReply and drains the bytes to selector. After that, the connection
 * is either rescheduled for another request or closed.
 */
package app.net;

import app.collections.ArrayMap;
import app.core.ByteSource;
import app.core.DataReader;
import app.core.OctoBuffer;
import app.core.StringFormatUtils;
import app.core.Utf8TextAppender;
import app.operation.HttpHeaderReader;
import app.operation.Outcome;
import app.operation.ShutdownReason;
import app.operation.ReadOperation;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;
import app.operation.SuggestedStatus;
import app.operation.SyncTSComponent;
import app.operation.TimeoutTask;

public final class DispatchedHttpRequest extends HttpRequest implements Drainable, WriteHandler
{
   /**
    * Holds outgoing bytes, that is, the interim 100 Continue and the serialized response, until
    * selector accepts them.
    */
   final OctoBuffer readBuffer = new OctoBuffer();
   private final DispatchHttp timerService;
   ChannelSink selector;

   /**
    * A new String gives a marker with its own identity, used as the token of a completion
    * preventor.
    */
   static final Object // marker
      completionDelayToken = new String("Completion delay for DisptachedHttpImpl");

   /** @param incoming may be null */
   DispatchedHttpRequest(DispatchHttp incoming, HttpRequestHeader rh, String headVersion, String severCapture, SyncTSComponent context, HttpRequestListener dispatcher)
   {
      super(context, headVersion, severCapture);
      context9 = context;
      timerService = incoming;
      request = rh;
      this.dispatcher = dispatcher;

      // With Transfer-Encoding the length is unknown and Long.MAX_VALUE marks it; otherwise it is
      // the Content-Length, with negative values clamped to 0.
      if (rh.hasHeader(HeaderName.transferEncoding))
         maxBodyLength = Long.MAX_VALUE;
      else
         maxBodyLength = Math.max(0L, rh.getContentLength());
   }

   /** @return null once a reply has been sent */
   @Override
   public final HttpRequestHeader getHeader()
   {
      return request;
   }

   /*-----------------------------------------------------------------------*
    |      Response lifetime                                                |
    *-----------------------------------------------------------------------*/

   private boolean keepAlive = true;
   private HttpRequestHeader request;
   /**
    * Set by onEnd; when present, sendResponse ends with it instead of a status built from the
    * response.
    */
   private Outcome abortReason;
   private final HttpRequestListener dispatcher;
   private ArrayMap extraHeaders;
   private boolean expectHandled;
   /**
    * True once the response is in readBuffer, so that draining it ends with keep-alive or a close.
    */
   private boolean replyPending;

   final SyncTSComponent context9;
   long maxBodyLength;
   HttpHeaderReader connection;
   private ChildWatcher headerReader;
   private HttpRequestListener bodyReader;

   static HttpRequestHeader getRequest(DispatchedHttpRequest owner) 
   { 
      return owner.request;
   }

   static boolean checkChild(DispatchedHttpRequest owner, ShutdownReason child, String what)
   {
      return owner.takeOverWithLabel(child, what);
   }

   /**
    * The watcher runs when the child has finished, and is the child's read handler meanwhile.
    */
   private ChildWatcher childWatcher(HttpHeaderReader child, String what)
   {
      // The watcher is registered as a runnable of the child, and attachConnection also makes it
      // the child's read handler.
      ChildWatcher watcher = new ChildWatcher(this, child, what);
      child.addRunnable(watcher);
      return watcher;
   }

   private void sendReply(CodedReason reason)
   {
      if (request == null)
         Assert.assertLogged(false, "Replied twice to " + this);

      if (!isStillRunning())
         Assert.assertLogged(false, "example.socket3.http.server.DispatchedHttpImpl.java(DispatchedHttpImpl.java:194)");

      // The completion token is added before the shutdown and removed by a task scheduled on
      // context9, so it stays in place at least until that task runs.
      addPreventor(completionDelayToken);
      context9.scheduleDirect(removeBlockerTask(completionDelayToken));
      // A null request marks the reply as sent. hasReplied, getHeader and the double-reply
      // check all rely on this.
      request = null;
      // The connection stops being a child and loses its watcher before this request shuts down;
      // sendResponse still drains the response into it afterward.
      removeChild(connection);
      connection.removeRunnable(headerReader);
      shutdownWithReason(reason);
   }

   /** @param eof is true when called from the write callback */
   private void drainInput(boolean eof)
   {
      // Stops at the first write that takes nothing; outside the callback it registers for a write
      // callback, and inside the callback it stays registered.
      while (!readBuffer.isEmpty())
         if (selector.write(readBuffer) == 0)
         {
            if (!eof)
               selector.setWriteHandler(this);
            return;
         }
      if (eof)
         selector.clearWriteHandler(this);
      // Only a full reply continues here, not the 100 Continue. With keep-alive, the connection
      // goes to timerService for the next request with 10*1000; otherwise the socket is extracted
      // and closed gracefully along with the remaining bytes.
      if (replyPending)
         if (keepAlive)
            timerService.scheduleRequest(connection, 10*1000);
         else
            SocketCloser.closeGracefully(connection.extractSocket(readBuffer), readBuffer);
   }

   @Override
   public final void onWritable()
   {
      drainInput(true);
   }

   @Override
   public final ChannelHandle getHandle()
   {
      // Expect is answered before a body stream is handed out, so a 100 Continue precedes any
      // read.
      handleExpect();
      // A body already set is streamed from memory; otherwise a ThrottledStream built on this
      // request is used.
      ChannelHandle cc = request.hasBody() ? new ReceiveStream(context9, request.getBodyStream()) : new ThrottledStream(this);
      registerChild(cc);
      return cc;
   }

   @Override
   public final boolean isDrained()
   {
      return false;
   }

   @Override
   public final Channel createChannel(OctoBuffer readBuffer)
   {
      // After shutdown the caller gets a NullChannel carrying this object's shutdown reason
      // instead of the connection.
      return isShutDown()
         ? new NullChannel(context9, ShutdownReasons.reasonOf(this))
         : connection.extractSocket(readBuffer);
   }

   /*-----------------------------------------------------------------------*
    |      Informaiton                                                      |
    *-----------------------------------------------------------------------*/

   Transport inputStream;

   @Override
   public final Transport getInput()
   {
      return inputStream;
   }

   Transport outputStream;

   @Override
   public final Transport getOutput()
   {
      return outputStream;
   }

   /*-----------------------------------------------------------------------*
    |      Reading                                                          |
    *-----------------------------------------------------------------------*/

   @Override
   public final void readBodyAsync(int limit, HttpRequestListener doSomething)
   {
      // No body set and a length of 0 means an empty body, which then takes the direct path below.
      if (!request.hasBody() && maxBodyLength == 0)
         request.setBody(ByteSource.EMPTY);

      if (request.hasBody())
         if (doSomething == bodyReader)
         {
            Log.logWithLevel("Infinite recursion through readBodyAsync detected!", 5, "disHTTPreq");
            sendError(500);
         }
         else
         {
            bodyReader = doSomething;
            doSomething.onEvent(this);
            bodyReader = null;
         }
      else
      {
         final OctoBuffer body;
         final int timeoutError;
         final int readAmount;

         // An unknown length reads up to limit | 1 bytes, so 1000 gives 1001 and 0 gives 1. A
         // known length above limit is refused with 413 before anything is read, and a known
         // length within limit reads exactly that many bytes.
         if (maxBodyLength == Long.MAX_VALUE)
         {
            body = new OctoBuffer();
            readAmount = limit | 1;
            timeoutError = 40103;
         }
         else if (maxBodyLength > limit)
         {
            Log.logWithLevel("Request is larger (" + maxBodyLength + " b) than "
               + doSomething + " allowed (" + limit + " b).", 10, "disHTTPreq");
            sendError(413);
            return;
         }
         else
         {
            readAmount = (int)maxBodyLength;
            body = new OctoBuffer(readAmount, (byte) 0);
            timeoutError = 40001;
         }

         // Expect must be answered before reading; if that answer was an error reply, there is
         // nothing left to read.
         handleExpect();
         if (hasReplied())
            return;

         ReadOperation pull0 = new ReadOperation(connection, body, readAmount, readAmount);
         pull0.start();
         // The timeout grows with size: 1,000,000 bytes gives max(10000, 20000) = 20000, while
         // small bodies get the 10*1000 floor.
         new TimeoutTask(pull0).schedule(Math.max(10*1000, readAmount/50));
         pull0.addRunnable(new BodyReaderTask(this, pull0, timeoutError, body, doSomething));
      }
   }

   private boolean hasReplied()
   {
      return (request == null);
   }

   /** Answers an Expect header, once */
   private void handleExpect()
   {
      // Runs at most once per request, and never after a reply.
      if (expectHandled || !request.hasHeader(HeaderName.expect) || hasReplied())
         return;

      expectHandled = true;
      String expect = request.getHeader(HeaderName.expect).trim();
      if (expect.equalsIgnoreCase("100-continue"))
      {
         readBuffer.write(continueResponse);
         drainInput(false);
      }
      else
         sendError(417, "We don't understand Expect: " + expect);
   }

   /*-----------------------------------------------------------------------*
    |      Responding                                                       |
    *-----------------------------------------------------------------------*/

   private final static byte[] continueResponse
      = "HTTP/1.1 100 Continue\r\n\r\n".getBytes();

   /**
    * Takes over the given channel; the request header and the received data
    * are read again before anything from the channel.
    */
   @Override
   public final void onData(OctoBuffer receivedData, Channel targetPerformer)
   {
      // Replays the request header and the bytes already received ahead of anything new on the
      // moved channel, then attaches as on the fast path.
      HttpHeaderReader subtask = new HttpHeaderReader(targetPerformer);

      subtask.pushBack(request.serialize());
      subtask.pushBack((DataReader) receivedData);
      subtask.start();
      context9.scheduleShutdown(subtask);
      attachConnection(subtask);
   }

   final void dispatchHeaders(HttpHeaderReader reader)
   {
      reader.getContext().ensureThread();
      // A direct attach needs the reader on this request's component; readObject(15) returning
      // TRUE also forces the move.
      if (context9 == reader.getContext() && reader.readObject(15) != Boolean.TRUE)
         attachConnection(reader);
         // ^^^ The fast path
      else
      {
         OctoBuffer buffer = new OctoBuffer();
         Channel channel = reader.extractSocket(buffer);
         // Moves the channel to context9, with this object as the handler of the accepted channel.
         channel.tryAccept(context9, buffer, this); // note - "this" as argument!!
      }
   }

   private void attachConnection(HttpHeaderReader i)
   {
      // selector is the channel that replies are drained into, and keep-alive later checks it for
      // canKeepAlive.
      selector = i.asSocket();
      inputStream = i.getLocalAddress();
      outputStream = i.getRemoteAddress();
      connection = i;
      registerChild(i);
      headerReader = childWatcher(i, "header reader");
      i.setReadHandler(headerReader);

      // The dispatcher is told only while this request is still running.
      if (isStillRunning())
         dispatcher.onEvent(this);
   }

   /** 
    * Sends the given response, unless this request is shut down or has already replied.
    */
   @Override
   public final void sendResponse(HttpResponse response)
   {
      // Already shut down, so the request is only marked as replied.
      if (isShutDown())
         request = null;
      else if (hasReplied())
         Log.logWithLevel(this + " seems to have replied but is not shut down!", 5, "disHTTPreq");
      else
      {
         // Must run before sendReply, which clears request; rewriteResponse reads it.
         rewriteResponse(response);
         // A Date header is added only when it is missing and the component's clock is enabled.
         if (response.getHeader(HeaderName.date) == null)
         {
            SyncTSComponent ctx = getContext();
            if (ctx.isClockEnabled())
               response.setDate(ctx.getDelay());
         }
         response.writeTo(readBuffer);

         // After here, the response should be sent unless aborted
         // hence, we must zero out request

         if (abortReason != null)
            sendReply(abortReason);
         else
         {
            int status = response.formatPragmas();
            String reason = response.contentLengthLine();
            sendReply(new SuggestedStatus(status, new SentMessage(this, status, reason)));
         }

         if (request != null)
            Assert.assertLogged(false, "example.socket3.http.server.DispatchedHttpImpl.java(DispatchedHttpImpl.java:507)");

         // Bytes are drained only while the connection is up; replyPending makes the drain finish
         // with keep-alive or a close.
         if (!connection.isShutDown())
         {
            replyPending = true;
            drainInput(false);
         }
      }
   }

   /**
    * Adds the extra headers and adjusts body, keep-alive and version of the response.
    */
   private void rewriteResponse(HttpResponse response)
   {
      if (connection == null)
         Assert.assertThat(false, "example.socket3.http.server.DispatchedHttpImpl.java(DispatchedHttpImpl.java:325)");

      if (request == null)
         Assert.assertThat(false, "rewriteResponse() called twice");

      // 0. Add extra headers

      if (extraHeaders != null)
      {
         for (int set = 0; set < extraHeaders.size(); set++)
            response.setHeader((HeaderName) extraHeaders.keyAt(set), (String) extraHeaders.valueAt(set));

         extraHeaders = null;
      }

      // 1. reset keep-alive

      keepAlive = false;

      // For example, a keep-alive request with Content-Length 5000 keeps the connection while
      // 20000 does not, and a Transfer-Encoding body never qualifies because its length is
      // Long.MAX_VALUE. Without timerService, keep-alive stays off.
      if (timerService != null && request.isKeepAlive() && selector instanceof Channel && ((Channel)selector).canKeepAlive())
      {
         if (request.getMethod() == "CONNECT")
            keepAlive = false;
         else if (maxBodyLength < 12*1000)
            keepAlive = true;
      }

      // 2. normalize to correct reply, but don't set keep-alive/fin

      int status = response.formatPragmas();
      // HEAD drops the body. A 1xx, 204 or 304 response that carries a body closes the connection.
      // Status 300 and above without a body gets its status line as a text body, and a missing
      // length becomes 0.
      if (request.getMethod() == "HEAD")
         response.detachBody();
      else if (status < 200 || status == 204 || status == 304)
      {
         if (response.getContentLength() > 0 || response.getBodyLength() > 0)
         {
            Log.logWithLevel("Attempt to return body with " + response.contentLengthLine(), 5, "disHTTPreq");
            keepAlive = false;
         }
      }
      else if (status >= 300 && response.getContentLength() <= 0)
      {
         String reason = response.contentLengthLine();
         Utf8TextAppender text = new Utf8TextAppender();
         text.appendStringOrNull(reason).appendStringOrNull("\r\n");
         response.setBody((ByteSource)text.sink);
         // charset=utf-8 is added only when the reason text is not pure ASCII.
         response.setContentType(StringFormatUtils.isAscii(reason) ? "text/plain" : "text/plain; charset=utf-8");
      }
      else if (response.getContentLength() < 0)
      {
         Log.logWithLevel("No content set with " + response.contentLengthLine(), 5, "disHTTPreq");
         response.setContentLength(0L);
      }

      // 3. adjust the Connection header to reflect the keep-alive status
      // and, if necessary, set the HTTP version.

      response.normalizeConnection();

      // HTTP/1.0 clients get a 1.0 response and need an explicit keep-alive header; others get at
      // least 1.1, where only close is stated.
      if (request.getVersion().equals("HTTP/1.0")
      && response.getVersion().startsWith("HTTP/"))
      {
         response.parsePragmas("HTTP/1.0");
         if (keepAlive)
            response.addHeader(HeaderName.connection, "keep-alive");
      }
      else
      {
         if (response.getVersion().equals("HTTP/1.0"))
            response.parsePragmas("HTTP/1.1");

         if (!keepAlive)
            response.addHeader(HeaderName.connection, "close");
      }
   }

   /*-----------------------------------------------------------------------*
    |      Other Stuff                                                      |
    *-----------------------------------------------------------------------*/

   @Override
   public final void onEnd(Outcome reason)
   {
      int status = 503;
      // Ending while still running means no reply has been sent. The reason is wrapped with 503
      // unless it already suggests a status, it is kept as abortReason, and an error reply with
      // that status follows.
      if (isStillRunning())
      {
         Log.logWithLevel("Aborting " + this + ": " + reason, 15, "disHTTPreq");
         String code = ShutdownReasons.unwrap(reason).toString();
         int suggested = SuggestedStatus.statusOf(reason);
         if (suggested == 0)
            reason = SuggestedStatus.withStatus(503, reason);
         else
            status = suggested;
         abortReason = reason;

         sendError(status, code);

         if (!isShutDown())
            Assert.assertLogged(false, "example.socket3.http.server.DispatchedHttpImpl.java(DispatchedHttpImpl.java:188)");
      }
   }

   @Override
   public final String toString()
   {
      // After the reply, request is null, so the text falls back to baseUrl, path and selector.
      if (request == null)
         return "HTTP request for " + baseUrl + path + " from " + selector;
      else
         return "HTTP " + request.getMethod() + " of " + request.getFile()
            + " from " + outputStream;
   }
}
