package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message: output streams (type-only constructor) or input streams over given bytes; the
 * no-argument constructor leaves all four null. toFrame/readFrame give its form on the socket.
 */
public final class PacketBuffer {
  public byte type;
  ByteArrayOutputStream bytesOut = null;
  DataOutputStream dataOut = null;
  private ByteArrayInputStream bytesIn = null;
  DataInputStream dataIn = null;

  public PacketBuffer() {
  }

  public PacketBuffer(final byte type) {
    this.type = type;
    this.bytesOut = new ByteArrayOutputStream();
    this.dataOut = new DataOutputStream(this.bytesOut);
  }

  public PacketBuffer(final byte type, final byte[] data) {
    this.type = type;
    this.bytesIn = new ByteArrayInputStream(data);
    this.dataIn = new DataInputStream(this.bytesIn);
  }

  public final DataInputStream getDataIn() {
    return this.dataIn;
  }

  /**
   * Closes only whichever streams were created; an IOException is ignored, so close never throws.
   */
  public final void close() {
    try {
      if (this.dataIn != null) {
        this.dataIn.close();
      }

      if (this.dataOut == null) {
        return;
      }

      this.dataOut.close();
    } catch (IOException e) {
    }
  }

  /** Drops all four streams: the message then holds nothing to read or write. */
  public final void reset() {
    close();
    this.bytesOut = null;
    this.dataOut = null;
    this.bytesIn = null;
    this.dataIn = null;
  }

  /**
   * Wire form of a message, both ways: the type byte, the payload length as an int, the payload
   * (what dataOut wrote).
   */
  public final byte[] toFrame() throws IOException {
    byte[] data = this.bytesOut == null ? new byte[0] : this.bytesOut.toByteArray();
    ByteArrayOutputStream frame = new ByteArrayOutputStream(data.length + 5);
    DataOutputStream out = new DataOutputStream(frame);
    out.writeByte(this.type);
    out.writeInt(data.length);
    out.write(data);
    out.flush();
    return frame.toByteArray();
  }

  /** Reads one message in the form toFrame writes; blocks until it is whole. */
  public static PacketBuffer readFrame(DataInputStream in) throws IOException {
    byte type = in.readByte();
    byte[] data = new byte[in.readInt()];
    in.readFully(data);
    return new PacketBuffer(type, data);
  }
}
