package app.shell.network.cipher;

/**
 * The three AES keys of the shop's data layer.
 */
public class DefaultAesCipher {
    public final String key1;
    public final String key2;
    public final String key3;

    public DefaultAesCipher(String key1, String key2, String key3) {
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
    }
}
