/*
 * Encrypts 16-byte blocks in place with a key schedule of 44 words expanded from a 16-byte key,
 * following the AES-128 round structure: an initial key mix, nine rounds of substitution, row
 * shift and column mixing, and a final round without column mixing. The static initializer fills
 * the substitution table sBox and derives mixTable from it. The constructor expands the key once,
 * and each accept call reads four words from the buffer, runs the rounds through tableLookup and
 * writes the result back over the same 16 bytes.
 */
package app.net;

import app.core.ByteUtil;

public final class Aes implements ByteSink {
  private static final byte[] sBox;
  private static final int[] mixTable;
  /**
   * Four words for the initial key mix plus four for each of the 10 rounds; accept consumes them
   * strictly in order.
   */
  private final int[] roundKeys;

  static {
    final byte[] tab=new byte[256];
    tab[0]=99;
    tab[1]=124;
    tab[2]=119;
    tab[3]=123;

    tab[4]=-14;
    tab[5]=107;
    tab[6]=111;
    tab[7]=-59;

    tab[8]=48;
    tab[9]=1;
    tab[10]=103;
    tab[11]=43;

    tab[12]=-2;
    tab[13]=-41;
    tab[14]=-85;
    tab[15]=118;

    tab[16]=-54;
    tab[17]=-126;
    tab[18]=-55;
    tab[19]=125;

    tab[20]=-6;
    tab[21]=89;
    tab[22]=71;
    tab[23]=-16;

    tab[24]=-83;
    tab[25]=-44;
    tab[26]=-94;
    tab[27]=-81;

    tab[28]=-100;
    tab[29]=-92;
    tab[30]=114;
    tab[31]=-64;

    tab[32]=-73;
    tab[33]=-3;
    tab[34]=-109;
    tab[35]=38;

    tab[36]=54;
    tab[37]=63;
    tab[38]=-9;
    tab[39]=-52;

    tab[40]=52;
    tab[41]=-91;
    tab[42]=-27;
    tab[43]=-15;

    tab[44]=113;
    tab[45]=-40;
    tab[46]=49;
    tab[47]=21;

    tab[48]=4;
    tab[49]=-57;
    tab[50]=35;
    tab[51]=-61;

    tab[52]=24;
    tab[53]=-106;
    tab[54]=5;
    tab[55]=-102;

    tab[56]=7;
    tab[57]=18;
    tab[58]=-128;
    tab[59]=-30;

    tab[60]=-21;
    tab[61]=39;
    tab[62]=-78;
    tab[63]=117;

    tab[64]=9;
    tab[65]=-125;
    tab[66]=44;
    tab[67]=26;

    tab[68]=27;
    tab[69]=110;
    tab[70]=90;
    tab[71]=-96;

    tab[72]=82;
    tab[73]=59;
    tab[74]=-42;
    tab[75]=-77;

    tab[76]=41;
    tab[77]=-29;
    tab[78]=47;
    tab[79]=-124;

    tab[80]=83;
    tab[81]=-47;
    tab[83]=-19;

    tab[84]=32;
    tab[85]=-4;
    tab[86]=-79;
    tab[87]=91;

    tab[88]=106;
    tab[89]=-53;
    tab[90]=-66;
    tab[91]=57;

    tab[92]=74;
    tab[93]=76;
    tab[94]=88;
    tab[95]=-49;

    tab[96]=-48;
    tab[97]=-17;
    tab[98]=-86;
    tab[99]=-5;

    tab[100]=67;
    tab[101]=77;
    tab[102]=51;
    tab[103]=-123;

    tab[104]=69;
    tab[105]=-7;
    tab[106]=2;
    tab[107]=127;

    tab[108]=80;
    tab[109]=60;
    tab[110]=-97;
    tab[111]=-88;

    tab[112]=81;
    tab[113]=-93;
    tab[114]=64;
    tab[115]=-113;

    tab[116]=-110;
    tab[117]=-99;
    tab[118]=56;
    tab[119]=-11;

    tab[120]=-68;
    tab[121]=-74;
    tab[122]=-38;
    tab[123]=33;

    tab[124]=16;
    tab[125]=-1;
    tab[126]=-13;
    tab[127]=-46;

    tab[128]=-51;
    tab[129]=12;
    tab[130]=19;
    tab[131]=-20;

    tab[132]=95;
    tab[133]=-105;
    tab[134]=68;
    tab[135]=23;

    tab[136]=-60;
    tab[137]=-89;
    tab[138]=126;
    tab[139]=61;

    tab[140]=100;
    tab[141]=93;
    tab[142]=25;
    tab[143]=115;

    tab[144]=96;
    tab[145]=-127;
    tab[146]=79;
    tab[147]=-36;

    tab[148]=34;
    tab[149]=42;
    tab[150]=-112;
    tab[151]=-120;

    tab[152]=70;
    tab[153]=-18;
    tab[154]=-72;
    tab[155]=20;

    tab[156]=-34;
    tab[157]=94;
    tab[158]=11;
    tab[159]=-37;

    tab[160]=-32;
    tab[161]=50;
    tab[162]=58;
    tab[163]=10;

    tab[164]=73;
    tab[165]=6;
    tab[166]=36;
    tab[167]=92;

    tab[168]=-62;
    tab[169]=-45;
    tab[170]=-84;
    tab[171]=98;

    tab[172]=-111;
    tab[173]=-107;
    tab[174]=-28;
    tab[175]=121;

    tab[176]=-25;
    tab[177]=-56;
    tab[178]=55;
    tab[179]=109;

    tab[180]=-115;
    tab[181]=-43;
    tab[182]=78;
    tab[183]=-87;

    tab[184]=108;
    tab[185]=86;
    tab[186]=-12;
    tab[187]=-22;

    tab[188]=101;
    tab[189]=122;
    tab[190]=-82;
    tab[191]=8;

    tab[192]=-70;
    tab[193]=120;
    tab[194]=37;
    tab[195]=46;

    tab[196]=28;
    tab[197]=-90;
    tab[198]=-76;
    tab[199]=-58;

    tab[200]=-24;
    tab[201]=-35;
    tab[202]=116;
    tab[203]=31;

    tab[204]=75;
    tab[205]=-67;
    tab[206]=-117;
    tab[207]=-118;

    tab[208]=112;
    tab[209]=62;
    tab[210]=-75;
    tab[211]=102;

    tab[212]=72;
    tab[213]=3;
    tab[214]=-10;
    tab[215]=14;

    tab[216]=97;
    tab[217]=53;
    tab[218]=87;
    tab[219]=-71;

    tab[220]=-122;
    tab[221]=-63;
    tab[222]=29;
    tab[223]=-98;

    tab[224]=-31;
    tab[225]=-8;
    tab[226]=-104;
    tab[227]=17;

    tab[228]=105;
    tab[229]=-39;
    tab[230]=-114;
    tab[231]=-108;

    tab[232]=-101;
    tab[233]=30;
    tab[234]=-121;
    tab[235]=-23;

    tab[236]=-50;
    tab[237]=85;
    tab[238]=40;
    tab[239]=-33;

    tab[240]=-116;
    tab[241]=-95;
    tab[242]=-119;
    tab[243]=13;

    tab[244]=-65;
    tab[245]=-26;
    tab[246]=66;
    tab[247]=104;

    tab[248]=65;
    tab[249]=-103;
    tab[250]=45;
    tab[251]=15;

    tab[252]=-80;
    tab[253]=84;
    tab[254]=-69;
    tab[255]=22;
    sBox=tab;

    // Entries 0..255 pack s, s, 3s and 2s (GF(2^8)) for each S-box byte s; entries 256..511 hold s alone.
    final int[] cf=new int[512];
    for (int ds=0; ds<256; ++ds) {
      // Multiplying by 0x1010002 puts s in bits 24..31 and 16..23 and 2s in bits 0..8, where bit 8
      // flags overflow. For s=0x80 the product is 0x80800100, and the reduction below gives
      // 0x8080001B, since 2*0x80 = 0x1B after reduction.
      int c2=((sBox[ds] & 0xFF)*0x1010002);
      if ((c2&0x100)!=0) {
        c2^=0x11B;
      }
      // Byte 1 becomes s XOR 2s = 3s, taken from bits 16..23 shifted down and bits 0..7 shifted
      // up. For s=0x80 the entry is 0x80809B1B. Bit 8 is always clear here, so it adds nothing to
      // byte 1.
      cf[ds]=(c2|((c2>>8^c2<<8)&0xFF00));
      // The final round has no column mixing and needs s alone, so the top byte is stored as a
      // plain value in 0..255.
      cf[ds+256]=cf[ds]>>>24;
    }
    mixTable=cf;
  }

  public Aes(final byte[] data, final int length) {
    this.roundKeys=Aes.expandKey(data, 0, length);
  }

  private final static int tableLookup (final int tableBase,final int state,final int shift) {
    // Selects the state byte at the given bit offset and rotates its entry left by the same
    // offset, so each byte's mixed column lands in its own byte position. At shift 0, Java masks
    // the count 32 to 0, so the OR returns the entry unchanged.
    final int mixed=mixTable[((state>>shift)&0xFF)+tableBase];
    return (mixed<<shift)|(mixed>>>(32-shift));
  }

  private final static int[] expandKey(final byte[] keys, final int in, final int length) {
    // Only 16-byte keys are expanded; any other length is passed to Assert.assertThat with false.
    if (length!=16) {
            Assert.assertThat(false, "prirono.crypto.java.AES.java(AES.java:176)");
    }
    final int[] integrated=new int[44];
    for (int s=0; s<4; s++) {
      integrated[s]=ByteUtil.readInt(keys, in+(s*4));
    }
    int buffer=integrated[3];
    // Round constant held in the top byte, doubled after each use. When the top bit is set, it is
    // first XORed with 0x0D800000, so 0x80000000 becomes 0x8D800000 and the shift drops the top
    // bit, giving 0x1B000000. The sequence runs 01,02,04,08,10,20,40,80,1B,36.
    int seed=0x1000000;
    for (int i=4; i<integrated.length; i++) {
      if ((i%4)==0) {
        // At the start of each group of four words, the previous word is rotated left by 8 bits.
        int tm=(buffer>>>24)|(buffer<<8);
        for (int tn=0; tn<4; tn++) {
          // Each pass substitutes the low byte through sBox and moves it to the top while shifting
          // the rest down, so four passes substitute every byte without changing their order.
          tm=((((sBox[tm&0xFF])<<24)|(tm>>>8)));
        }
        buffer=tm^seed;
        if (seed<0) {
          seed^=0xD800000;
        }
        seed<<=1;
      }
      // Every word after the first four is the running word XORed with the word four positions
      // back.
      buffer^=integrated[i-4];
      integrated[i]=buffer;
    }
    return integrated;
  }

  @Override
  public final void accept (final byte[] cipherBuffer,final int offset) {
    // Initial key mix with words 0..3 before any round.
    int a0=ByteUtil.readInt(cipherBuffer, offset)^this.roundKeys[0];
    int a1=ByteUtil.readInt(cipherBuffer, offset+4)^this.roundKeys[1];
    int a2=ByteUtil.readInt(cipherBuffer, offset+8)^this.roundKeys[2];
    int a3=ByteUtil.readInt(cipherBuffer, offset+12)^this.roundKeys[3];
    int keyPos=4;
    for (int round=1; round<=10; round++) {
      // Rounds 1..9 use the combined entries 0..255; round 10 uses entries 256..511, which apply
      // substitution only.
      final int tableBase=(round==10)? 256:0;

      // Each output word takes byte 3 of its own input word and bytes 2, 1 and 0 of the next three
      // words in turn, which performs the row shift. XORing the four rotated entries combines the
      // column mixing, and keyPos advances by four per round, ending at 44.
      final int c0=(tableLookup(tableBase,a0,24)^tableLookup(tableBase,a1,16)^tableLookup(tableBase,a2,8)^tableLookup(tableBase,a3,0)^this.roundKeys[keyPos++]);
      final int c1=(tableLookup(tableBase,a1,24)^tableLookup(tableBase,a2,16)^tableLookup(tableBase,a3,8)^tableLookup(tableBase,a0,0)^this.roundKeys[keyPos++]);
      final int c2=(tableLookup(tableBase,a2,24)^tableLookup(tableBase,a3,16)^tableLookup(tableBase,a0,8)^tableLookup(tableBase,a1,0)^this.roundKeys[keyPos++]);
      final int c3=(tableLookup(tableBase,a3,24)^tableLookup(tableBase,a0,16)^tableLookup(tableBase,a1,8)^tableLookup(tableBase,a2,0)^this.roundKeys[keyPos++]);
      a0=c0;
      a1=c1;
      a2=c2;
      a3=c3;
    }
    // The ciphertext overwrites the input block at the same offset.
    ByteUtil.writeInt(cipherBuffer,offset,a0);
    ByteUtil.writeInt(cipherBuffer,offset+4,a1);
    ByteUtil.writeInt(cipherBuffer,offset+8,a2);
    ByteUtil.writeInt(cipherBuffer,offset+12,a3);
  }
}
