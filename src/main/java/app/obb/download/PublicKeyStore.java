/*
 * getPublicKey returns whatever setPublicKey last stored in the static field, or null if it was
 * never called.
 */
package app.obb.download;

import c.b.a.e.a.a.DownloaderService;

// 下载服务 持有应用的公钥供许可检查使用。
public class PublicKeyStore extends DownloaderService {

    private static String publicKey;

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    @Override
    protected String getPublicKey() {
        return publicKey;
    }
}
