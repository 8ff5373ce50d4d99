package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Holds output streams (type-only constructor) or input streams over given bytes; the no-argument
 * constructor leaves all four null.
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
}
