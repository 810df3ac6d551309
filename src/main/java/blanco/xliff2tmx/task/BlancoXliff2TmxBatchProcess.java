/*
 * Command-line entry for converting a directory of XLIFF files into TMX files. main parses
 * name=value arguments into a BlancoXliff2TmxProcessInput, checks the two required directories and
 * passes the input to execute, whose result becomes the JVM exit status. execute wraps process,
 * which validates the input and delegates to BlancoXliff2TmxProcessImpl. It turns each failure
 * into one of the END_ constants instead of an exception.
 */
package blanco.xliff2tmx.task;

import blanco.xliff2tmx.task.valueobject.BlancoXliff2TmxProcessInput;

import java.io.IOException;

/**
 * OASIS XLIFF ファイルを TMX ファイルに変換します。
 */
public class BlancoXliff2TmxBatchProcess {
    /**
     * 処理結果が正常であることを表す定数。
     */
    public static final int END_SUCCESS = 0;

    /**
     * 処理結果が入力例外であることを表す戻り値。
     */
    public static final int END_ILLEGAL_ARGUMENT_EXCEPTION = 7;

    /**
     * 入出力例外。
     */
    public static final int END_IO_EXCEPTION = 8;

    /**
     * 単純エラー。
     */
    public static final int END_ERROR = 9;

    /**
     * 本クラスのエントリーポイント。
     * @param args このコマンド実行時に利用された引数。詳しくは usage() を参照。
     */
    public static final void main(String[] args) {
        BlancoXliff2TmxBatchProcess proc = new BlancoXliff2TmxBatchProcess();
        BlancoXliff2TmxProcessInput input = new BlancoXliff2TmxProcessInput();

        // まず
        // 引数を調べて適切なメソッドを呼ぶ。指定できないものは例外とする。
        boolean bNeedUsage = false;
        // These flags record whether a required option appeared at all, so an empty value such as
        // -sourcedir= still counts as given.
        boolean bFieldSourcedirProcessed = false;
        boolean bFieldTargetdirProcessed = false;
        // Every argument is parsed before any check runs, and a repeated option calls its setter
        // again, so the last value wins.
        for (int index = 0; index < args.length; index++) {
            String arg = args[index];
            if (arg.startsWith("-verbose=")) {
                // 9 is the length of "-verbose=". Boolean.valueOf yields true only for "true" in
                // any letter case, so "-verbose=yes" sets false.
                String strarg = arg.substring(9);
                input.setVerbose(
                    Boolean.valueOf(strarg)
                );
            } else if (arg.startsWith("-sourcedir=")) {
                String strarg = arg.substring(11);
                input.setSourcedir(strarg);
                bFieldSourcedirProcessed = true;
            } else if (arg.startsWith("-targetdir=")) {
                String strarg = arg.substring(11);
                input.setTargetdir(strarg);
                bFieldTargetdirProcessed = true;
            } else if (arg.startsWith("-checkalttranspleiades=")) {
                // 23 is the length of "-checkalttranspleiades=", so only the value after the
                // equals sign is kept.
                String strarg = arg.substring(23);
                input.setCheckalttranspleiades(
                    Boolean.valueOf(strarg)
                );
            } else if (arg.equals("-?") || arg.equals("-help")) {
                // Help ends the JVM at once with status 0, so any arguments after it are never
                // read and no conversion runs.
                usage();
                System.exit(END_SUCCESS);
            } else {
                // 指定が無視されるとき。
                System.out.println("BlancoXliff2TmxBatchProcess: 入力パラメータ[" + arg + "]は無視されました。");
                // An unrecognised argument does not stop the run; it only causes usage to be
                // printed after the loop.
                bNeedUsage = true;
            }
        }

        // 次に、必要に応じて使い方を表示。
        if (bNeedUsage) {
            usage();
        }

        // 次に必須パラメータの設定漏れを調べる。
        if (!bFieldSourcedirProcessed) {
            // Exit 7 here happens before execute is reached, so validateInput never sees a missing
            // directory from the command line.
            System.out.println("BlancoXliff2TmxBatchProcess: 処理開始失敗。入力パラメータ[input]の必須フィールド値[sourcedir]に値が設定されていません。");
            System.exit(END_ILLEGAL_ARGUMENT_EXCEPTION);
        }
        if (!bFieldTargetdirProcessed) {
            System.out.println("BlancoXliff2TmxBatchProcess: 処理開始失敗。入力パラメータ[input]の必須フィールド値[targetdir]に値が設定されていません。");
            System.exit(END_ILLEGAL_ARGUMENT_EXCEPTION);
        }

        // 指定のパラメータで実行します。
        final int nReturn = proc.execute(input);
        // The exit status is either the process result or 7, 8 or 9 from execute's exception
        // handling.
        System.exit(nReturn);
    }

    /**
     * 入力をチェックしたうえで変換処理を実行します。
     * 
     * @param input 入力情報
     * @return 処理結果
     * @throws IOException 入出力例外時。
     * @throws IllegalArgumentException 入力チェックエラー時
     */
    public int process(BlancoXliff2TmxProcessInput input)
        throws IOException, IllegalArgumentException {
        // 入力チェック。
        validateInput(input);

        // A fresh implementation is created per call, and its return value is passed through
        // unchanged.
        BlancoXliff2TmxProcess process = new BlancoXliff2TmxProcessImpl();
        return process.execute(input);
    }

    /**
     * BlancoXliff2TmxProcess.execute()を直接流すと例外をスローされるため、
     * 例外をつかまえて、戻り値で返す。
     *
     * @param anInput 入力情報。
     * @return 実行結果。正常終了の場合は、END_SUCCESS。
     */
    public final int execute(final BlancoXliff2TmxProcessInput anInput) throws IllegalArgumentException {
        // IllegalArgumentException is caught ahead of RuntimeException, so input errors map to 7
        // rather than the general 9. Stack traces are printed only for the cases that return 9.
        try {
            return process(anInput);
        } catch (IllegalArgumentException ex) {
            System.out.println("BlancoXliff2TmxBatchProcess: 入力例外が発生しました。バッチ処理を中断します。:" + ex.toString());
            return END_ILLEGAL_ARGUMENT_EXCEPTION;
        } catch (IOException ex) {
            System.out.println("BlancoXliff2TmxBatchProcess: 入出力例外が発生しました。バッチ処理を中断します。:" + ex.toString());
            return END_IO_EXCEPTION;
        } catch (RuntimeException ex) {
            System.out.println("BlancoXliff2TmxBatchProcess: ランタイム例外が発生しました。バッチ処理を中断します。:" + ex.toString());
            ex.printStackTrace();
            return END_ERROR;
        } catch (Error er) {
            // Errors are also reported as 9 rather than propagated to the caller.
            System.out.println("BlancoXliff2TmxBatchProcess: ランタイムエラーが発生しました。バッチ処理を中断します。:" + er.toString());
            er.printStackTrace();
            return END_ERROR;
        }
    }

    /**
     * プログラム実行時のパラメータの使い方を表示します。
     */
    public static final void usage() {
        // Printed both on request and after an unrecognised argument, and printing it does not
        // exit.
        System.out.println("BlancoXliff2TmxBatchProcess: Usage:");
        System.out.println("  java blanco.xliff2tmx.task.BlancoXliff2TmxBatchProcess -verbose=値1 -sourcedir=値2 -targetdir=値3 -checkalttranspleiades=値4");
        System.out.println("    -verbose");
        System.out.println("      説明[verboseモードで動作させるかどうか。]");
        System.out.println("      型[真偽]");
        System.out.println("      デフォルト値[false]");
        System.out.println("    -sourcedir");
        System.out.println("      説明[入力となる OASIS XLIFF ファイルが格納されているディレクトリ。]");
        System.out.println("      型[文字列]");
        System.out.println("      必須パラメータ");
        System.out.println("    -targetdir");
        System.out.println("      説明[出力となる TMX ファイルが格納されるディレクトリ。]");
        System.out.println("      型[文字列]");
        System.out.println("      必須パラメータ");
        System.out.println("    -checkalttranspleiades");
        System.out.println("      説明[alt-transの Pleiades 訳と一致する場合にのみTMXを作成するかどうか。]");
        System.out.println("      型[真偽]");
        System.out.println("      デフォルト値[false]");
        System.out.println("    -? , -help");
        System.out.println("      説明[使い方を表示します。]");
    }

    /**
     * 入力パラメータのチェック
     */
    public void validateInput(BlancoXliff2TmxProcessInput anInput)
        throws IllegalArgumentException {
        // 入力チェック
        if (anInput == null) {
            throw new IllegalArgumentException("BlancoBatchProcessBatchProcess: 処理開始失敗。入力パラメータ[input]にnullが与えられました。");
        }
        // 必須フィールドのチェック
        if (anInput.getSourcedir() == null) {
            // Only null is rejected here; an empty directory string passes this check.
            throw new IllegalArgumentException("BlancoXliff2TmxBatchProcess: 処理開始失敗。入力パラメータ[input]の必須フィールド値[sourcedir]に値が設定されていません。");
        }
        if (anInput.getTargetdir() == null) {
            throw new IllegalArgumentException("BlancoXliff2TmxBatchProcess: 処理開始失敗。入力パラメータ[input]の必須フィールド値[targetdir]に値が設定されていません。");
        }
    }
}
