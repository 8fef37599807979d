/*
 * Holds one packet's payload, sequence number, declared length and first and last flags.
 */
package app.net;

public final class DataPacket {
    public final boolean first;
    public final byte[] data;
    public final boolean last;
    public final int seq;
    public final int length;

    public DataPacket(boolean first, byte[] data, int seq, int length, boolean last) {
        this.first = first;
        this.data = data;
        this.last = last;
        this.seq = seq;
        this.length = length;
        // A null payload fails an assertion here, since validate reads data.length.
        if (data == null) {
           Assert.assertThat(false, "prirono.socket2.rpacket.DataPacket.java(DataPacket.java:25)");
        }
    }

    public final void validate() {
        // Sequence 0 is exempt. Any other packet whose array length differs from length is
        // reported through assertLogged.
        if (this.seq != 0 && this.data.length != this.length) {
           Assert.assertLogged(false, "prirono.socket2.rpacket.DataPacket.java(DataPacket.java:33)");
        }
    }
}
