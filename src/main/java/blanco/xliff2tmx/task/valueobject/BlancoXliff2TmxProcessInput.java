/*
 * Holds four conversion settings as a mutable bean: two boolean flags that start false and two
 * directory strings that start null. Each is read and written through its own getter and setter
 * pair, and toString renders all four in one line.
 */
package blanco.xliff2tmx.task.valueobject;

/**
 * BlancoXliff2Tmxで指定可能な引数をJavaBeansで表現したクラス。
 */
public class BlancoXliff2TmxProcessInput {
    /**
     * すべての処理をログしてコンソールに出力させる。
     * 値はtrueまたはfalseを指定する。デフォルトはfalseとしている。
     */
    private boolean fVerbose = false;

    /**
     * 変換元のXLIFFファイルを配置しているディレクトリ。フルパスで指定するべき。
     * 本プロパティは必須指定事項。
     */
    private String fSourcedir;

    /**
     * 変換先のTMXファイルを配置するディレクトリ。フルパスで指定するべき。
     * 本プロパティは必須指定事項。
     */
    private String fTargetdir;

    /**
     * blanco PleiadesのXLIFF形式のみの特殊処理有無。
     * trueを指定した場合は、trans-unitのalt-trans属性の有無でtargetをつけるか否かを判断する。
     * falseの場合は通常処理を行う。
     */
    private boolean fCheckalttranspleiades = false;

    /**
     * すべての処理をログしてコンソールに出力させる。
     * 値はtrueまたはfalseを指定する。デフォルトはfalseとしている。
     *
     * @param argVerbose すべての処理をログしてコンソールに出力させるか否か。
     */
    public void setVerbose(final boolean argVerbose) {
        fVerbose = argVerbose;
    }

    /**
     * すべての処理をログしてコンソールに出力させる。
     * 値はtrueまたはfalseを指定する。デフォルトはfalseとしている。
     *
     * @return すべての処理をログしてコンソールに出力させるか否か。
     */
    public boolean getVerbose() {
        return fVerbose;
    }

    /**
     * 変換元のXLIFFファイルを配置しているディレクトリ。フルパスで指定するべき。
     * 本プロパティは必須指定事項。
     *
     * @param argSourcedir 変換元のXLIFFファイルを配置しているディレクトリ。
     */
    public void setSourcedir(final String argSourcedir) {
        // Stores the value as given with no check, so null or a relative path is accepted here
        // even though the property is documented as a required full path.
        fSourcedir = argSourcedir;
    }

    /**
     * 変換元のXLIFFファイルを配置しているディレクトリ。フルパスで指定するべき。
     * 本プロパティは必須指定事項。
     *
     * @return 変換元のXLIFFファイルを配置しているディレクトリ。
     */
    public String getSourcedir() {
        // Returns null until setSourcedir has been called, since the field has no initial value.
        return fSourcedir;
    }

    /**
     * 変換先のTMXファイルを配置するディレクトリ。フルパスで指定するべき。
     * 本プロパティは必須指定事項。
     *
     * @param argTargetdir 変換先のTMXファイルを配置するディレクトリ。
     */
    public void setTargetdir(final String argTargetdir) {
        // As with setSourcedir, nothing is validated, so a missing or relative target directory is
        // only caught, if at all, by whatever reads this value.
        fTargetdir = argTargetdir;
    }

    /**
     * 変換先のTMXファイルを配置するディレクトリ。フルパスで指定するべき。
     * 本プロパティは必須指定事項。
     *
     * @return 変換先のTMXファイルを配置するディレクトリ。
     */
    public String getTargetdir() {
        // Returns null until setTargetdir has been called.
        return fTargetdir;
    }

    /**
     * blanco PleiadesのXLIFF形式のみの特殊処理有無。
     * trueを指定した場合は、trans-unitのalt-trans属性の有無でtargetをつけるか否かを判断する。
     * falseの場合は通常処理を行う。
     *
     * @param argCheckalttranspleiades blanco PleiadesのXLIFF形式のみの特殊処理有無。
     */
    public void setCheckalttranspleiades(final boolean argCheckalttranspleiades) {
        fCheckalttranspleiades = argCheckalttranspleiades;
    }

    /**
     * blanco PleiadesのXLIFF形式のみの特殊処理有無。
     * trueを指定した場合は、trans-unitのalt-trans属性の有無でtargetをつけるか否かを判断する。
     * falseの場合は通常処理を行う。
     *
     * @return blanco PleiadesのXLIFF形式のみの特殊処理有無。
     */
    public boolean getCheckalttranspleiades() {
        return fCheckalttranspleiades;
    }

    /**
     * オブジェクトの内容を文字列で表す。
     */
    @Override
    public String toString() {
        // Fields are appended in declaration order, and string concatenation prints an unset
        // directory as "null": an instance with only sourcedir set to /in gives
        // ...[verbose=false,sourcedir=/in,targetdir=null,checkalttranspleiades=false].
        StringBuffer buf = new StringBuffer();
        buf.append("blanco.xliff2tmx.task.valueobject.BlancoXliff2TmxProcessInput[");
        buf.append("verbose=" + fVerbose);
        buf.append(",sourcedir=" + fSourcedir);
        buf.append(",targetdir=" + fTargetdir);
        buf.append(",checkalttranspleiades=" + fCheckalttranspleiades);
        buf.append("]");
        return buf.toString();
    }
}
