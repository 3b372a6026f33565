// Stand-in for the platform class com.zalmevel.common.security.util.EncryptionAlgorithmManager: looks up an algorithm by type and name; here the digest ("abstract") SM3, done by BouncyCastle.
package com.zalmevel.common.security.util;

import com.zalmevel.common.security.encryption.EncryptionAlgorithm;
import java.nio.charset.StandardCharsets;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

public class EncryptionAlgorithmManager {

    public static EncryptionAlgorithm getInstance(String type, String algorithm) {
        if ("abstract".equals(type) && "SM3".equalsIgnoreCase(algorithm)) {
            return new Sm3();
        }
        throw new IllegalArgumentException("no algorithm " + type + "/" + algorithm);
    }

    /** SM3 digest as lower-case hex; with a key, HMAC-SM3. A digest has no inverse, so decrypt fails. */
    static class Sm3 implements EncryptionAlgorithm {
        @Override
        public String encrypt(String text) {
            Digest digest = new SM3Digest();
            byte[] in = text.getBytes(StandardCharsets.UTF_8);
            digest.update(in, 0, in.length);
            byte[] out = new byte[digest.getDigestSize()];
            digest.doFinal(out, 0);
            return Hex.toHexString(out);
        }

        @Override
        public String encrypt(String text, SecurityKey key) {
            HMac mac = new HMac(new SM3Digest());
            mac.init(new KeyParameter(key.getKey().getBytes(StandardCharsets.UTF_8)));
            byte[] in = text.getBytes(StandardCharsets.UTF_8);
            mac.update(in, 0, in.length);
            byte[] out = new byte[mac.getMacSize()];
            mac.doFinal(out, 0);
            return Hex.toHexString(out);
        }

        @Override
        public String decrypt(String text) {
            throw new UnsupportedOperationException("SM3 is a one-way digest");
        }

        @Override
        public String decrypt(String text, SecurityKey key) {
            throw new UnsupportedOperationException("SM3 is a one-way digest");
        }
    }
}
