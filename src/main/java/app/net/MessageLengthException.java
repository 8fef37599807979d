/*
 * Checked exception thrown when a protocol cannot express a message of a given length; the
 * constructor also logs a warning with this exception as the source.
 */
package app.net;

public final class MessageLengthException extends Exception
  {
  final Protocol owner;
  
  public final int length;

  
  public MessageLengthException(final Protocol owner,final String desc, final int length)
    {
    super(desc+" cannot express messages of length "+length);
    this.owner=owner;
    this.length=length;
    
    Log.logWithSource(this, "Overlong package met",5,"socksys");
    }
  }
