package app.net;

public final class ModeFlags
{
   public boolean enabled;
   public String name;
   public StatsCollector config;
   public boolean flagB;
   public boolean flagC;
   public boolean flagD;
   public boolean flagE;
   public boolean flagF;
   public boolean flagG;
   public boolean flagJ;

   public ModeFlags()
   {
      // flagG is the only flag that defaults to true.
      this.flagB = this.flagC = this.flagD = this.flagE = this.flagF = this.flagJ = false;
      this.flagG = true;
   }

   /**
    * Bits: 1 B, 2 C, 4 D, 8 enabled, 16 E, 32 F, 64 G, 128 J. Every field is overwritten, so G is
    * false unless bit 64 is set. For example, 72 sets enabled and G.
    */
   public final void setFlags(int flags)
   {
      this.enabled = (flags & 8) != 0;
      this.flagB = (flags & 1) != 0;
      this.flagC = (flags & 2) != 0;
      this.flagD = (flags & 4) != 0;
      this.flagE = (flags & 16) != 0;
      this.flagF = (flags & 32) != 0;
      this.flagG = (flags & 64) != 0;
      this.flagJ = (flags & 128) != 0;
   }
}
