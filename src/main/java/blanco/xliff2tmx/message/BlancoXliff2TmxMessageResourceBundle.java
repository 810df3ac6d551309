/*
 * Looks up the BlancoXliff2TmxMessage resource bundle on the classpath when constructed and hands
 * it out through getResourceBundle. Each constructor narrows the lookup differently: by the
 * default locale, by a given locale, or by a given locale and class loader.
 */
package blanco.xliff2tmx.message;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * blancoXliff2Tmx のリソースバンドルラッパーが使用するリソースバンドルのラッパークラス。
 * 
 * ソースファイル対象のプロジェクトから、このソースコードジェネレータが内部で使用するリソースバンドルを
 * 見えにくくするためのヘルパークラス。
 * 
 * 起動時のロケールで、"blanco/xliff2tmx/message/BlancoXliff2TmxMessage.properties"を
 * 読み込むリソースバンドルを生成します。
 */
class BlancoXliff2TmxMessageResourceBundle {
    /**
     * Stays null when the lookup fails, so callers of getResourceBundle must handle null.
     */
    private ResourceBundle fResourceBundle;

    /**
     * blanco.xliff2tmx.message.BlancoXliff2TmxMessage.properties が見つかる環境の場合は
     * そのリソースバンドルを読み込みます。
     * 見つからない場合はデフォルトのリソースバンドルを読み込みます。
     */
    public BlancoXliff2TmxMessageResourceBundle() {
        // A missing bundle is swallowed rather than propagated, which leaves the field null.
        try {
            // Uses the JVM default locale and the caller's class loader.
            fResourceBundle = ResourceBundle.getBundle("blanco/xliff2tmx/message/BlancoXliff2TmxMessage");
        } catch (MissingResourceException ex) {
            // かなり致命的ではある。
        }
    }

    /**
     * blanco.xliff2tmx.message.BlancoXliff2TmxMessage.properties が見つかる環境の場合は
     * そのリソースバンドルを読み込みます。
     * 見つからない場合はデフォルトのリソースバンドルを読み込みます。
     * @param pLocale ロケール
     */
    public BlancoXliff2TmxMessageResourceBundle(Locale pLocale) {
        try {
            fResourceBundle = ResourceBundle.getBundle("blanco/xliff2tmx/message/BlancoXliff2TmxMessage", pLocale);
        } catch (MissingResourceException ex) {
            // かなり致命的ではある。
        }
    }

    /**
     * blanco.xliff2tmx.message.BlancoXliff2TmxMessage.properties が見つかる環境の場合は
     * そのリソースバンドルを読み込みます。
     * 見つからない場合はデフォルトのリソースバンドルを読み込みます。
     * @param pLocale ロケール
     * @param pClassLoader クラスローダー。
     */
    public BlancoXliff2TmxMessageResourceBundle(Locale pLocale, ClassLoader pClassLoader) {
        try {
            // Searches through the given class loader instead of the caller's.
            fResourceBundle = ResourceBundle.getBundle("blanco/xliff2tmx/message/BlancoXliff2TmxMessage", pLocale, pClassLoader);
        } catch (MissingResourceException ex) {
            // かなり致命的ではある。
        }
    }

    /**
     * 現在のリソースバンドルを返します。
     * @return リソースバンドル
     */
    public ResourceBundle getResourceBundle() {
        // Returns null if the constructor's lookup threw MissingResourceException.
        return fResourceBundle;
    }
}
