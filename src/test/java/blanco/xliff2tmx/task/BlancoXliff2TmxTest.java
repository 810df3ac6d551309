/*
 * Tests the XLIFF to TMX conversion end to end through three entry points: a separate JVM running
 * BlancoXliff2TmxBatchProcess, an Ant build using the xliff2tmx task, and a direct call to the
 * batch process's execute. Each test builds XLIFF input in a fresh temporary folder with
 * writeXliff and unit, runs a conversion, and checks the TMX text by substring matching. That
 * matching depends on the writer putting no whitespace between elements.
 */
package blanco.xliff2tmx.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blanco.xliff2tmx.task.valueobject.BlancoXliff2TmxProcessInput;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * コマンドライン、Ant タスク、変換規則のテスト。
 */
public class BlancoXliff2TmxTest {
    /**
     * The rule gives each test a new empty folder, so the fixed folder names source and target
     * never clash between tests.
     */
    @Rule
    public TemporaryFolder fTemp = new TemporaryFolder();

    /**
     * Expected tu output for the first unit built by sourceWithTwoUnits; en and ja come from the
     * file element's language attributes.
     */
    private static final String TU_HELLO = "<tu tuid=\"1\"><tuv xml:lang=\"en\"><seg>Hello</seg></tuv><tuv xml:lang=\"ja\"><seg>こんにちは</seg></tuv></tu>";

    private static final String TU_BYE = "<tu tuid=\"2\"><tuv xml:lang=\"en\"><seg>Bye</seg></tuv><tuv xml:lang=\"ja\"><seg>さようなら</seg></tuv></tu>";

    /**
     * trans-unit を並べた XLIFF 1.2 ファイルを作成します。
     */
    private File writeXliff(final File argDir, final String argName, final String argUnits) throws IOException {
        final File file = new File(argDir, argName);
        // The default XLIFF 1.2 namespace on the root makes every element namespaced, so the
        // converter's any-namespace lookups are exercised; the languages are always en and ja.
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<xliff version=\"1.2\" xmlns=\"urn:oasis:names:tc:xliff:document:1.2\">"
            + "<file original=\"a\" source-language=\"en\" target-language=\"ja\" datatype=\"plaintext\"><body>"
            + argUnits + "</body></file></xliff>").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String unit(final String argId, final String argSource, final String argRest) {
        // argRest follows the source element, so it can hold a target, alt-trans entries, or
        // nothing.
        return "<trans-unit id=\"" + argId + "\"><source>" + argSource + "</source>" + argRest + "</trans-unit>";
    }

    private static String read(final File argFile) throws IOException {
        return new String(Files.readAllBytes(argFile.toPath()), StandardCharsets.UTF_8);
    }

    private File sourceWithTwoUnits() throws IOException {
        final File dirSource = fTemp.newFolder("source");
        writeXliff(dirSource, "messages.xlf", unit("1", "Hello", "<target>こんにちは</target>")
            + unit("2", "Bye", "<target>さようなら</target>"));
        return dirSource;
    }

    private int runBatch(final String... argArgs) throws Exception {
        // The first four slots hold the java launcher, -cp, the classpath and the main class, and
        // the caller's arguments are copied after them.
        final String[] command = new String[argArgs.length + 4];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = BlancoXliff2TmxBatchProcess.class.getName();
        System.arraycopy(argArgs, 0, command, 4, argArgs.length);
        // Running a child JVM with the test's own classpath makes the exit code observable, and
        // inheritIO sends its output to the test log.
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    private int execute(final File argSourcedir, final File argTargetdir, final boolean argCheckalttranspleiades) {
        final BlancoXliff2TmxProcessInput input = new BlancoXliff2TmxProcessInput();
        input.setSourcedir(argSourcedir.getPath());
        input.setTargetdir(argTargetdir.getPath());
        input.setCheckalttranspleiades(argCheckalttranspleiades);
        // The batch process reports failures as return codes instead of throwing, which
        // testErrorPaths relies on; verbose is left at its default.
        return new BlancoXliff2TmxBatchProcess().execute(input);
    }

    @Test
    public void testCommandLine() throws Exception {
        final File dirSource = sourceWithTwoUnits();
        final File dirTarget = new File(fTemp.getRoot(), "target");
        assertEquals(0, runBatch("-sourcedir=" + dirSource, "-targetdir=" + dirTarget, "-verbose=true"));
        final String tmx = read(new File(dirTarget, "messages.tmx"));
        // Both units must appear in file order, directly before the closing body and tmx tags.
        assertTrue(tmx, tmx.contains("<body>" + TU_HELLO + TU_BYE + "</body></tmx>"));

        // When -targetdir is left out, the run is expected to end with exit code 7 instead of 0.
        assertEquals(7, runBatch("-sourcedir=" + dirSource));
    }

    @Test
    public void testAntTask() throws Exception {
        final File dirSource = sourceWithTwoUnits();
        final File dirTarget = new File(fTemp.getRoot(), "target");
        final File fileBuild = fTemp.newFile("build.xml");
        // The nosource target leaves out sourcedir, so the task must fail with a message naming
        // that attribute.
        Files.write(fileBuild.toPath(), ("<project>"
            + "<taskdef name=\"xliff2tmx\" classname=\"blanco.xliff2tmx.task.BlancoXliff2TmxTask\"/>"
            + "<target name=\"convert\"><xliff2tmx sourcedir=\"" + dirSource + "\" targetdir=\"" + dirTarget + "\"/></target>"
            + "<target name=\"nosource\"><xliff2tmx targetdir=\"" + dirTarget + "\"/></target>"
            + "</project>").getBytes(StandardCharsets.UTF_8));
        final Project project = new Project();
        project.init();
        // configureProject parses build.xml and registers the taskdef, so both targets can be run
        // by name.
        ProjectHelper.configureProject(project, fileBuild);

        project.executeTarget("convert");
        assertTrue(read(new File(dirTarget, "messages.tmx")).contains(TU_HELLO + TU_BYE));

        try {
            project.executeTarget("nosource");
            // Reaching this line means the task accepted a missing sourcedir.
            fail();
        } catch (BuildException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains("sourcedir"));
        }
    }

    @Test
    public void testConversionRules() throws Exception {
        final File dirSource = fTemp.newFolder("source");
        final File dirTarget = new File(fTemp.getRoot(), "target");
        // Unit 1 checks that escaped text round-trips. Units 2 to 4 must be dropped: one has no
        // target, one has an empty target, and one has a target only inside alt-trans. Unit 5
        // checks that grouped units are still found.
        writeXliff(dirSource, "rules.xliff", unit("1", "a &amp; b &lt; c", "<target>ア &amp; イ</target>")
            + unit("2", "no target", "")
            + unit("3", "empty target", "<target/>")
            + unit("4", "alt only", "<alt-trans><target>別訳</target></alt-trans>")
            + "<group>" + unit("5", "grouped", "<target>グループ</target>") + "</group>");
        // A non-XLIFF file in the same folder must be skipped rather than parsed.
        Files.write(new File(dirSource, "readme.txt").toPath(), "not xliff".getBytes(StandardCharsets.UTF_8));

        assertEquals(0, execute(dirSource, dirTarget, false));
        assertFalse(new File(dirTarget, "readme.tmx").exists());
        final String tmx = read(new File(dirTarget, "rules.tmx"));
        // The header must carry the product constants and the srclang taken from the first file
        // element.
        assertTrue(tmx, tmx.contains("<header creationtool=\"blancoXliff2Tmx\" creationtoolversion=\"0.0.3\" segtype=\"sentence\" o-tmf=\"XLIFF\" adminlang=\"en\" srclang=\"en\" datatype=\"plaintext\"/>"));
        assertTrue(tmx, tmx.contains("<body>"
            + "<tu tuid=\"1\"><tuv xml:lang=\"en\"><seg>a &amp; b &lt; c</seg></tuv><tuv xml:lang=\"ja\"><seg>ア &amp; イ</seg></tuv></tu>"
            + "<tu tuid=\"5\"><tuv xml:lang=\"en\"><seg>grouped</seg></tuv><tuv xml:lang=\"ja\"><seg>グループ</seg></tuv></tu>"
            + "</body>"));
    }

    @Test
    public void testCheckAltTransPleiades() throws Exception {
        final File dirSource = fTemp.newFolder("source");
        final File dirTarget = new File(fTemp.getRoot(), "target");
        // Unit 1 matches its second alt-trans, unit 2's alt-trans differs, and unit 3 has none, so
        // only unit 1 passes the check.
        writeXliff(dirSource, "pleiades.xlf", unit("1", "Hello", "<target>こんにちは</target><alt-trans><target>他</target></alt-trans><alt-trans><target>こんにちは</target></alt-trans>")
            + unit("2", "Bye", "<target>さようなら</target><alt-trans><target>またね</target></alt-trans>")
            + unit("3", "Yes", "<target>はい</target>"));

        assertEquals(0, execute(dirSource, dirTarget, true));
        final String tmx = read(new File(dirTarget, "pleiades.tmx"));
        assertTrue(tmx, tmx.contains("<body>" + TU_HELLO + "</body>"));
    }

    @Test
    public void testErrorPaths() throws Exception {
        final File dirTarget = new File(fTemp.getRoot(), "target");
        // A missing source directory is expected to produce the illegal-argument code.
        assertEquals(BlancoXliff2TmxBatchProcess.END_ILLEGAL_ARGUMENT_EXCEPTION,
            execute(new File(fTemp.getRoot(), "missing"), dirTarget, false));

        final File dirSource = fTemp.newFolder("source");
        // Truncated XML fails to parse and surfaces as the I/O error code, because parse errors
        // are rethrown as IOException.
        Files.write(new File(dirSource, "broken.xlf").toPath(), "<xliff><file>".getBytes(StandardCharsets.UTF_8));
        assertEquals(BlancoXliff2TmxBatchProcess.END_IO_EXCEPTION, execute(dirSource, dirTarget, false));
    }
}
