/*
 * Holds one message resource bundle wrapper, created with each instance.
 */
package blanco.xliff2tmx.message;

/**
 * blanco Xliff2Tmx のリソースメッセージの本体クラス。
 */
public class BlancoXliff2TmxMessage {
    protected final BlancoXliff2TmxMessageResourceBundle fBundle = new BlancoXliff2TmxMessageResourceBundle();
}
