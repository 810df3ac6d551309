/*
 * Contract for one conversion run, returning a status code that callers compare with END_SUCCESS.
 */
package blanco.xliff2tmx.task;

import blanco.xliff2tmx.task.valueobject.BlancoXliff2TmxProcessInput;

import java.io.IOException;

/**
 * プロセスのインタフェース。
 */
interface BlancoXliff2TmxProcess {
    int execute(BlancoXliff2TmxProcessInput input)
        throws IOException, IllegalArgumentException;
}
