package blanco.xliff2tmx;

/**
 * xliff2tmx の定数クラス。
 */
public class BlancoXliff2TmxConstants {
    /**
     * 製品名。
     */
    public static final String PRODUCT_NAME = "blancoXliff2Tmx";

    /**
     * 製品名の小文字版。
     */
    public static final String PRODUCT_NAME_LOWER = "blancoxliff2tmx";

    /**
     * Version Number。
     */
    public static final String VERSION = "0.0.3";

    /**
     * ターゲットサブディレクトリ。
     */
    public static final String TARGET_SUBDIRECTORY = "/xliff2tmx";
}
