/*
 * Hashes a mixed list of values with a named MessageDigest algorithm and wraps the result, which
 * prints as lowercase hex. create turns each argument into bytes and feeds them in order to one
 * digester, so both the order and the types of the arguments change the hash. The random helpers
 * build input for createRandom and createUnique, and bytesToHexString serves toHexString.
 */
package os.iwares.com.inspectors.common;

import java.security.MessageDigest;

public class Digest {
    public static final String MD5 = "MD5";
    public static final String SHA1 = "SHA1";
    /**
     * SHA-256 is more secure than MD5 or SHA-1
     */
    public static final String SHA256 = "SHA-256";

    /**
     * Null arguments are skipped, so create(algo, a, null, b) equals create(algo, a, b). Any
     * failure, such as an unknown algorithm name, is rethrown as a RuntimeException.
     */
    public static Digest create(String algo, Object... datas) {
        try {
            MessageDigest digester = MessageDigest.getInstance(algo);
            for (Object data : datas) if (data != null) {
                byte[] bytes;
                if (data instanceof byte[]) {
                    bytes = (byte[])data;
                } else if (data instanceof Integer) {
                    // Numbers are written little-endian, lowest byte first: Integer 0x01020304 is
                    // hashed as 04 03 02 01.
                    int val = (int)data;
                    bytes = new byte[] {
                            (byte)(val & 0xFF),
                            (byte)((val >> 8) & 0xFF),
                            (byte)((val >> 16) & 0xFF),
                            (byte)((val >> 24) & 0xFF)
                    };
                } else if (data instanceof Long) {
                    long val = (long)data;
                    bytes = new byte[] {
                            (byte)(val & 0xFF),
                            (byte)((val >> 8) & 0xFF),
                            (byte)((val >> 16) & 0xFF),
                            (byte)((val >> 24) & 0xFF),
                            (byte)((val >> 32) & 0xFF),
                            (byte)((val >> 40) & 0xFF),
                            (byte)((val >> 48) & 0xFF),
                            (byte)((val >> 56) & 0xFF),
                    };
                } else if (data instanceof Short) {
                    short val = (short)data;
                    bytes = new byte[] {
                            (byte)(val & 0xFF),
                            (byte)((val >> 8) & 0xFF)
                    };
                } else if (data instanceof Byte) {
                    bytes = new byte[] {
                            (byte)data
                    };
                } else {
                    // Any other type hashes as the UTF-8 bytes of its toString, so Integer 5 and
                    // String "5" give different digests.
                    bytes = data.toString().getBytes("utf-8");
                }
                digester.update(bytes);
            }
            return new Digest(digester.digest());
        } catch (Exception e) {
            throw new RuntimeException("Failed to compute MD5 digets", e);
        }
    }

    public static byte[] randomBytes(int len) {
        byte[] seqBytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // Math.random() * 256 lies in [0, 256), and the byte cast wraps 128–255 to negative
            // values, so every byte pattern can occur.
            seqBytes[i] = (byte) (Math.random() * 256);
        }
        return seqBytes;
    }

    public static String randomString(int len) {
        StringBuilder seqBuilder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // Codes run from 33 to 125, which is printable ASCII without space and '~'.
            seqBuilder.append((char) (Math.random() * 93 + 33));
        }
        return seqBuilder.toString();
    }

    public static Digest createRandom(String algo, int len) {
        byte[] seqBytes = randomBytes(len);
        return Digest.create(algo, (Object)seqBytes);
    }

    public static Digest createUnique(String algo) {
        long time = System.currentTimeMillis();
        // The long time is boxed to Long and hashed as 8 bytes ahead of the 24 random ones.
        byte[] seqBytes = randomBytes(24);
        return Digest.create(algo, time, seqBytes);
    }

    public static String bytesToHexString(byte[] array) {
        StringBuffer hexString = new StringBuffer();
        for (byte b : array) {
            // Masking before shifting keeps sign bits out of the index: byte 0xAB (-85) yields
            // nibbles 10 and 11, giving "ab".
            int pos = (b & 0xF0) >> 4;
            hexString.append(HEXES.charAt(pos));
            pos = (b & 0xF);
            hexString.append(HEXES.charAt(pos));
        }
        return hexString.toString();
    }

    private Digest(byte[] bytes) {
        this.bytes = bytes;
    }

    private final static String HEXES = "0123456789abcdef";

    private final byte[] bytes;

    public String toHexString() {
        return bytesToHexString(bytes);
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
