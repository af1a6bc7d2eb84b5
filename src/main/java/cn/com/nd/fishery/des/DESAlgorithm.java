package cn.com.nd.fishery.des;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（DES/ECB/PKCS5Padding）。
 * 密钥取 key 的 UTF-8 字节，不足 8 字节补 0，超过 8 字节只用前 8 字节；
 * 明文按 UTF-8 编码，密文写成大写十六进制串，可以直接放进 URL。
 */
public class DESAlgorithm {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final String CHARSET = "UTF-8";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private static DESAlgorithm instance;

    private DESAlgorithm() {
    }

    public static synchronized DESAlgorithm getInstance() {
        if (instance == null) {
            instance = new DESAlgorithm();
        }
        return instance;
    }

    /**
     * 加密
     * @param key 密钥
     * @param data 明文
     * @return 十六进制密文
     */
    public String encode(String key, String data) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(data.getBytes(CHARSET));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密（服务端替身校验密码时用）
     * @param key 密钥
     * @param data encode 得到的十六进制密文
     * @return 明文
     */
    public String decode(String key, String data) {
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
            byte[] in = new byte[data.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
            }
            return new String(cipher.doFinal(in), CHARSET);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Cipher getCipher(int mode, String key) throws GeneralSecurityException,
            UnsupportedEncodingException {
        byte[] keyBytes = new byte[8];
        byte[] raw = key.getBytes(CHARSET);
        System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, 8));
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, factory.generateSecret(new DESKeySpec(keyBytes)));
        return cipher;
    }
}
