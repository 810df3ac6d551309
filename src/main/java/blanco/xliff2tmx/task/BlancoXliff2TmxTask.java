/*
 * Ant task form of the converter. Ant calls the setters for each attribute in the build file,
 * which fill one shared input object and mark the required fields as seen. execute then checks
 * those marks, optionally echoes the settings and runs BlancoXliff2TmxProcessImpl. It turns any
 * nonzero result, exception or error into a BuildException that stops the build.
 */
package blanco.xliff2tmx.task;

import blanco.xliff2tmx.task.valueobject.BlancoXliff2TmxProcessInput;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * OASIS XLIFF ファイルを TMX ファイルに変換します。
 */
public class BlancoXliff2TmxTask extends Task {
    /**
     * Shared by every setter and getter, so the getters read back from it rather than keeping
     * their own copies.
     */
    protected BlancoXliff2TmxProcessInput fInput = new BlancoXliff2TmxProcessInput();

    // parameter check flag
    protected boolean fIsFieldSourcedirProcessed = false;
    /**
     * Set only by the matching setters, so an attribute left out of the build file leaves these
     * false.
     */
    protected boolean fIsFieldTargetdirProcessed = false;
    protected boolean fIsFieldCheckalttranspleiadesProcessed = false;

    public void setVerbose(boolean arg) {
        fInput.setVerbose(arg);
    }

    public boolean getVerbose() {
        return fInput.getVerbose();
    }

    public void setSourcedir(String arg) {
        fInput.setSourcedir(arg);
        fIsFieldSourcedirProcessed = true;
    }
    
    public String getSourcedir() {
        return fInput.getSourcedir();
    }
    
    public void setTargetdir(String arg) {
        fInput.setTargetdir(arg);
        fIsFieldTargetdirProcessed = true;
    }
    
    public String getTargetdir() {
        return fInput.getTargetdir();
    }
    
    public void setCheckalttranspleiades(boolean arg) {
        fInput.setCheckalttranspleiades(arg);
        fIsFieldCheckalttranspleiadesProcessed = true;
    }
    
    public boolean getCheckalttranspleiades() {
        return fInput.getCheckalttranspleiades();
    }
    
    public final void execute() throws BuildException {
        System.out.println("BlancoXliff2TmxTask begin.");
        // Check for parameters.
        if (!fIsFieldSourcedirProcessed) {
            throw new BuildException("必須アトリビュート[sourcedir]が設定されていません。処理を中断します。");
        }
        if (!fIsFieldTargetdirProcessed) {
            throw new BuildException("必須アトリビュート[targetdir]が設定されていません。処理を中断します。");
        }

        if (getVerbose()) {
            System.out.println("- verbose:[" + getVerbose() + "]");
            System.out.println("- sourcedir:[" + getSourcedir() + "]");
            System.out.println("- targetdir:[" + getTargetdir() + "]");
            System.out.println("- checkalttranspleiades:[" + getCheckalttranspleiades() + "]");
        }

        try {
            BlancoXliff2TmxProcess proc = new BlancoXliff2TmxProcessImpl();
            final int nResult = proc.execute(fInput);
            // Any result other than END_SUCCESS fails the build, whatever code the process returned.
            if (nResult != BlancoXliff2TmxBatchProcess.END_SUCCESS) {
                throw new BuildException("タスクは異常終了しました。");
            }
        } catch (IllegalArgumentException e) {
            // The input-error message is passed on unchanged, and its stack trace is printed only
            // in verbose mode.
            if (getVerbose()) {
                e.printStackTrace();
            }
            throw new BuildException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new BuildException("タスクを処理中に例外が発生しました。処理を中断します。" + e.toString());
        } catch (Error e) {
            e.printStackTrace();
            throw new BuildException("タスクを処理中にエラーが発生しました。処理を中断します。" + e.toString());
        }
    }
}
