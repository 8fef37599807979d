/*
 * Reads a response body for a ResponseFetcher from the fetcher's source and reports the result to
 * the fetcher on shutdown. On close, it reports the number of bytes received to the fetcher's
 * progress listener, if one is set.
 */
package app.net;

import app.core.ByteSource;
import app.core.OctoBuffer;
import app.operation.ReadOperation;

public final class RequestBodyReader extends ReadOperation 
{
   final ResponseFetcher owner;
   final int targetState;
   final OctoBuffer bodyBuffer;

   RequestBodyReader(ResponseFetcher fetcher, OctoBuffer newData, int minimum, int limit, int targetState) 
   { 
      super(ResponseFetcher.getSource(fetcher), newData, minimum, limit); 
      owner = fetcher; 
      this.targetState = targetState; 
      bodyBuffer = newData;
   }
   
   @Override
   protected final void onShutdown() 
   { 
      // Reaching targetState stores the buffer as the response body and ends the fetcher with
      // 40001. Status 40001 logs the bytes read so far and ends the fetcher with 40133. Any other
      // status goes through finishChildOf.
      if (statusCode == targetState)
      {
         ResponseFetcher.getResponse(owner).setBody((ByteSource) bodyBuffer);
         ResponseFetcher.shutdownFetcher(owner, 40001);
      }
      else if (statusCode == 40001)
      {
         Log.logWithLevel("Aborting reading of body for " + this + " after "
            + bodyBuffer.available() + " bytes", 12, "socksys");
         ResponseFetcher.shutdownFetcher(owner, 40133);
      }
      else
         ResponseFetcher.finishChildOf(owner, this, "body");
   }
   
   @Override protected final void onClose() 
   { 
      if (owner.progressListener != null) 
         owner.progressListener.onProgress(bodyBuffer.available()); 
   }
}
