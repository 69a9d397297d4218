/*
 * Part of the backend stand-in (see StubServer): the small PNG that answers every image path.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {
	static final byte[] SMALL = make(16, 16, 0xFF9E9E9E);

	private static byte[] make(int w, int h, int argb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(argb >> 16);
				raw.write(argb >> 8);
				raw.write(argb);
				raw.write(argb >>> 24);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		byte[] buf = new byte[4096];
		int n = d.deflate(buf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 6, 0, 0, 0 });
		byte[] idat = new byte[n];
		System.arraycopy(buf, 0, idat, 0, n);
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		int len = data.length;
		out.write(new byte[] { (byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len }, 0, 4);
		byte[] t = type.getBytes();
		out.write(t, 0, 4);
		out.write(data, 0, len);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c }, 0, 4);
	}
}
