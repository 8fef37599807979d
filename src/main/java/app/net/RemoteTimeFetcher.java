/*
 * This time-server attempt POSTs to the given address, using a random nonce as the path and an
 * 8-byte zeroed body, and turns the reply into a time sample. onStart notes the local send time
 * and chains the loader with this object, so run executes once the request ends. run checks the
 * status code and the masked nonce echo. It then passes the local send time, the two server times
 * and the local receive time to recordTimeSample.
 */
package app.net;

import app.core.ByteUtil;
import app.core.DataReader;
import app.core.EndOfBufferException;

public final class RemoteTimeFetcher extends TimeServerAttempt implements Runnable
  {
  private final UrlLoader request;
  private final long nonce;
  private long startTime2;

  RemoteTimeFetcher(final TimeGetter comp,final HttpAddress loadFrom, ProxyConnectInfo overPort)
    {
    super(comp,loadFrom);
    // The mask clears the sign bit, so the nonce in the path never starts with a minus sign.
    this.nonce=ByteUtil.RANDOM.nextLong()&0x7FFFFFFFFFFFFFFFL;
    

    HttpRequestHeader req=new HttpRequestHeader();
    req.setMethod("POST");
    req.setFile("/"+this.nonce);
    req.setBody(new byte[4*2]);

    this.request=loadFrom.createLoader(this.context.getTimeline(),overPort,req);
    }

  @Override
  protected final void onStart()
    {
    // Remember when the request went out
    this.startTime2=this.getLocalTime();
    this.chain(this.request,this);
    }
  
  @Override
  public final void run()
    {
    if(!this.isShutDown())
      {
      // The receive time is taken before the response is parsed, so parsing time is not counted in
      // the sample.
      final long recvTime2=this.getLocalTime();

      final HttpResponse rs1=this.request.getLoader();

      int respCode=rs1.formatPragmas();
      if(respCode!=200)
        {
        Log.logWithLevel(this.request+" responded "+rs1.contentLengthLine(),12,"TimeGetter");
        this.shutdownWithCode(40003);
        }
      final DataReader content=rs1.getBodyStream();
      try
        {
        // The response starts with the nonce masked by a fixed value
        if(content.readLong()!=(this.nonce^0xC70C10C))
          this.shutdownWithCode(40104);
        else
          {
          // The two longs after the nonce are the server times handed to recordTimeSample
          // alongside the local send and receive times.
          final long startTime=content.readLong();
          final long stopTime=content.readLong();
          this.recordTimeSample(this.startTime2,startTime,stopTime,recvTime2);
          }
        }
      catch(EndOfBufferException ex)
        {
        // A body too short for the three longs ends the attempt with 40040.
        this.shutdownWithCode(40040);
        }
      
      }
    }

  }
