/*
 * Decodes an HTTP chunked body step by step from a DataReader into a target buffer. readChunk is a
 * state machine. State 0 finds the CRLF that ends a chunk-size line and parses the size. State 1
 * copies chunk data up to the caller's limit and checks the CRLF after it. State 2 handles the
 * zero-size last chunk and any trailers. scanOffset keeps how far earlier calls already searched.
 * A call returns the bytes it copied, 0 when it needs more input, or -1 once the body ends.
 */
package app.net;

import app.core.ChainedException;
import app.core.DataReader;
import app.core.OctoBuffer;

public final class HttpChunkReader
{
   private static final byte[] crlfBytes = new byte[]{'\r', '\n', '\r', '\n'};
   private static final byte[] crlfOnly = new byte[]{'\r', '\n'};
   private int state = 0;
   private int chunkRemaining = 0;
   private boolean lastChunkSeen = false;
   private int scanOffset = 0;
   private DataReader input;

   public HttpChunkReader(DataReader input)
   {
      this.input = input;
   }

   /**
    * Reads length bytes as the size line, drops any ';' extension and parses the rest as hex, so
    * "1a;x" gives 26. A line that starts with ';' keeps its full text, fails to parse and throws.
    */
   private static int parseChunkSize(DataReader reader, int length) throws ChainedException
   {
      String line = reader.readString(length);

      try
      {
         int extensionStart = line.indexOf(';');
         String sizeText = line;
         if(extensionStart > 0)
         {
            sizeText = line.substring(0, extensionStart);
         }

         int size = Integer.parseInt(sizeText.trim(), 16);
         if(size < 0)
         {
            throw new ChainedException("Chunk size cannot be negative: " + line);
         }
         else
         {
            return size;
         }
      }
      catch(NumberFormatException e)
      {
         throw new ChainedException("Error parsing chunk size: " + line);
      }
   }

   public final int readChunk(OctoBuffer target, int limit, HttpHeader header) throws ChainedException
   {
      if(limit < 0)
      {
         Assert.assertLogged(false, "prirono.http.HttpChunkReader.java(HttpChunkReader.java:57)");
      }

      int total = 0;
      boolean more = !this.input.isEmpty();

      while(more)
      {
         switch(this.state)
         {
         default:
            break;

         case 0:
            if(this.state != 0)
            {
               Assert.assertLogged(false, "prirono.http.HttpChunkReader.java(HttpChunkReader.java:155)");
            }

            int result;
            // The size line is read up to the CRLF, and seek(2) then moves past the CRLF. The
            // search offset is reset for the next line.
            if((result = this.input.indexOf(crlfOnly, this.scanOffset)) >= 0)
            {
               this.scanOffset = 0;
               this.chunkRemaining = parseChunkSize(this.input, result);
               this.input.seek(2L);
               if(this.chunkRemaining == 0)
               {
                  this.chunkRemaining = 256;
                  // A size of zero marks the last chunk, and control moves to state 2.
                  this.state = 2;
               }
               else
               {
                  this.state = 1;
               }
            }
            else
            {
               // No CRLF yet, so the next search starts two bytes before the end, which rechecks a
               // CR that arrived alone. With 11 bytes buffered, scanOffset is 9, which is above 8,
               // so the call throws.
               this.scanOffset = this.input.available() - 2;
               if(this.scanOffset > 8)
               {
                  throw new ChainedException("Could not parse chunk size.");
               }

               more = false;
            }
            break;

         case 1:
            if(this.state != 1)
            {
               Assert.assertLogged(false, "prirono.http.HttpChunkReader.java(HttpChunkReader.java:128)");
            }

            if(limit < 0)
            {
               Assert.assertLogged(false, "prirono.http.HttpChunkReader.java(HttpChunkReader.java:129)");
            }

            // Copies the smaller of the chunk's remaining bytes and the caller's limit, so a limit
            // of 0 copies nothing.
            int toRead = Math.min(this.chunkRemaining, limit);
            if(toRead > 0)
            {
               result = target.writeFrom(this.input, toRead);
               this.chunkRemaining -= result;
            }
            else
            {
               result = 0;
            }

            // The CRLF after the data is checked only when at least two bytes are buffered.
            // Otherwise the state stays 1, and a later call makes the check.
            if(this.chunkRemaining == 0 && this.input.available() > 1)
            {
               if(this.input.readByte() != 13 || this.input.readByte() != 10)
               {
                  throw new ChainedException("Chunk not terminated by CRLF");
               }

               this.state = 0;
            }

            limit -= result;
            total += result;
            // The loop continues after it copies bytes or changes state. A pass in state 1 that
            // copies nothing ends the call.
            more = result > 0 || this.state != 1;
            break;

         case 2:
            // Bytes already copied in this call are returned first, so the end of the body is
            // reported on a later call.
            if(total != 0)
            {
               return total;
            }

            if(this.state != 2)
            {
               Assert.assertLogged(false, "prirono.http.HttpChunkReader.java(HttpChunkReader.java:89)");
            }

            // -1 signals that the chunked body is complete
            if(!this.lastChunkSeen && this.input.available() > 1)
            {
               // A CRLF right after the last-chunk line means there are no trailers. lastChunkSeen
               // marks that this check was done, so later calls skip it and search for the blank
               // line that ends the trailers.
               if(this.input.peekUnsignedByte(0) == 13 && this.input.peekUnsignedByte(1) == 10)
               {
                  this.input.seek(2L);
                  this.lastChunkSeen = false;
                  this.state = 0;
                  return -1;
               }
               else
               {
                  this.lastChunkSeen = true;
               }
            }

            // The trailers end at CRLFCRLF. result + 4 bytes are read so the terminator is
            // consumed, then parsed into header.
            if((result = this.input.indexOf(crlfBytes, this.scanOffset)) >= 0)
            {
               byte[] trailer = this.input.readByteArray(result + 4);
               this.scanOffset = 0;
               this.lastChunkSeen = false;
               this.state = 0;
               header.parseTrailers((DataReader)new OctoBuffer(trailer));
               return -1;
            }

            // The next search resumes four bytes before the end, because the terminator may arrive
            // split. 0 asks the caller for more input.
            this.scanOffset = this.input.available() - 4;
            return 0;
         }

         // The loop runs again only while input remains.
         more = more && !this.input.isEmpty();
      }

      return total;
   }
}
