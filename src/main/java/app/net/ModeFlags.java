package app.net;

public final class ModeFlags
{
   public boolean logRerequests;
   public String name;
   public StatsCollector config;
   public boolean verbose;
   public boolean flagC;
   public boolean logReceiveDrops;
   public boolean logSyn;
   public boolean logSend;
   public boolean logProtocolErrors;
   public boolean logReceive;

   public ModeFlags()
   {
      // logProtocolErrors is the only flag that defaults to true.
      this.verbose = this.flagC = this.logReceiveDrops = this.logSyn = this.logSend = this.logReceive = false;
      this.logProtocolErrors = true;
   }

   /**
    * Bits: 1 verbose, 2 C, 4 logReceiveDrops, 8 logRerequests, 16 logSyn, 32 logSend, 64
    * logProtocolErrors, 128 logReceive. Every field is overwritten, so logProtocolErrors is false
    * unless bit 64 is set. For example, 72 sets logRerequests and logProtocolErrors.
    */
   public final void setFlags(int flags)
   {
      this.logRerequests = (flags & 8) != 0;
      this.verbose = (flags & 1) != 0;
      this.flagC = (flags & 2) != 0;
      this.logReceiveDrops = (flags & 4) != 0;
      this.logSyn = (flags & 16) != 0;
      this.logSend = (flags & 32) != 0;
      this.logProtocolErrors = (flags & 64) != 0;
      this.logReceive = (flags & 128) != 0;
   }
}
