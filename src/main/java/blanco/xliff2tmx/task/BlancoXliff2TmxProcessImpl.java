/*
 * Converts each XLIFF file in a source directory into a TMX 1.4 file with the same base name in a
 * target directory. execute chooses the input files, orders them, and passes each one to convert.
 * convert loads the whole XLIFF into a namespace-aware DOM and streams the TMX out through an
 * XMLStreamWriter. It reads direct source and target children with getChildText, and filters units
 * with isAltTransMatched when the alt-trans check is on. writeTuv writes each language side of a
 * tu.
 */
package blanco.xliff2tmx.task;

import blanco.xliff2tmx.BlancoXliff2TmxConstants;
import blanco.xliff2tmx.task.valueobject.BlancoXliff2TmxProcessInput;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * OASIS XLIFF ファイルを TMX ファイルに変換する処理の実装クラス。
 */
class BlancoXliff2TmxProcessImpl implements BlancoXliff2TmxProcess {
    /**
     * 入力ディレクトリ内の XLIFF ファイルを、ファイル名の順にそれぞれ TMX ファイルに変換します。
     *
     * @param argInput 入力情報。
     * @return 処理結果。正常終了の場合は END_SUCCESS。
     * @throws IOException 入出力例外時。XLIFF ファイルが読めない場合も含む。
     * @throws IllegalArgumentException 入力ディレクトリが存在しない場合。
     */
    public int execute(final BlancoXliff2TmxProcessInput argInput)
        throws IOException, IllegalArgumentException {
        final File fileSourcedir = new File(argInput.getSourcedir());
        // The check runs before the target directory is created, so a missing source directory
        // leaves no output directory behind.
        if (!fileSourcedir.isDirectory()) {
            throw new IllegalArgumentException("BlancoXliff2TmxProcessImpl: 処理開始失敗。入力ディレクトリ[" + argInput.getSourcedir() + "]が存在しません。");
        }
        final File fileTargetdir = new File(argInput.getTargetdir());
        // The result of mkdirs is not checked; if the directory cannot be made, the error appears
        // as an IOException when the first TMX file is opened.
        fileTargetdir.mkdirs();

        final File[] fileSources = fileSourcedir.listFiles();
        // Sorting File objects orders them by path name, which fixes the conversion order and so
        // the order of verbose messages.
        Arrays.sort(fileSources);
        for (File fileSource : fileSources) {
            final String name = fileSource.getName();
            // Directories are skipped, as are names that do not end exactly in .xlf or .xliff; the
            // suffix check is case-sensitive, so readme.txt gets no output.
            if (!fileSource.isFile() || !(name.endsWith(".xlf") || name.endsWith(".xliff"))) {
                continue;
            }
            // Only the last extension is replaced: messages.xlf becomes messages.tmx and a.b.xliff
            // becomes a.b.tmx.
            final File fileTarget = new File(fileTargetdir, name.substring(0, name.lastIndexOf('.')) + ".tmx");
            // An exception here ends the loop, so files sorted after a broken one are not
            // converted.
            final int nUnits = convert(fileSource, fileTarget, argInput.getCheckalttranspleiades());
            if (argInput.getVerbose()) {
                System.out.println("BlancoXliff2TmxProcessImpl: XLIFF[" + fileSource + "]を TMX[" + fileTarget + "]に変換しました。trans-unit 数[" + nUnits + "]");
            }
        }
        return BlancoXliff2TmxBatchProcess.END_SUCCESS;
    }

    /**
     * XLIFF ファイル 1 つを TMX ファイル 1 つに変換します。
     *
     * @param argXliff 入力となる XLIFF ファイル。
     * @param argTmx 出力となる TMX ファイル。
     * @param argCheckalttranspleiades alt-trans の訳と一致する trans-unit のみを出力するかどうか。
     * @return 出力した trans-unit の数。
     * @throws IOException 入出力例外時。
     */
    private int convert(final File argXliff, final File argTmx, final boolean argCheckalttranspleiades)
        throws IOException {
        final Document document;
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed because the lookups below match local names in any
            // namespace; without it getLocalName returns null and no child would match.
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(argXliff);
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            // Parser setup errors and XML syntax errors are rethrown as IOException, so callers
            // see one exception type for unreadable input.
            throw new IOException("BlancoXliff2TmxProcessImpl: XLIFF ファイル[" + argXliff + "]を読み込めません。:" + ex.toString(), ex);
        }

        // Matching file in any namespace covers namespaced XLIFF 1.2 as well as files without a
        // namespace; the list is in document order.
        final NodeList files = document.getElementsByTagNameNS("*", "file");
        int nUnits = 0;
        // try-with-resources closes the stream even when writing fails, which can leave a partial
        // TMX file behind.
        try (OutputStream outStream = new BufferedOutputStream(new FileOutputStream(argTmx))) {
            final XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(outStream, "UTF-8");
            writer.writeStartDocument("UTF-8", "1.0");
            writer.writeStartElement("tmx");
            writer.writeAttribute("version", "1.4");
            writer.writeEmptyElement("header");
            writer.writeAttribute("creationtool", BlancoXliff2TmxConstants.PRODUCT_NAME);
            writer.writeAttribute("creationtoolversion", BlancoXliff2TmxConstants.VERSION);
            writer.writeAttribute("segtype", "sentence");
            writer.writeAttribute("o-tmf", "XLIFF");
            writer.writeAttribute("adminlang", "en");
            // The header takes its source language from the first file element only; with no file
            // element it is empty, and a missing attribute also gives an empty string.
            writer.writeAttribute("srclang", files.getLength() == 0 ? "" : ((Element) files.item(0)).getAttribute("source-language"));
            writer.writeAttribute("datatype", "plaintext");
            writer.writeStartElement("body");
            for (int indexFile = 0; indexFile < files.getLength(); indexFile++) {
                final Element file = (Element) files.item(indexFile);
                // Units are found at any depth below the file, so units nested in group elements
                // are converted too.
                final NodeList units = file.getElementsByTagNameNS("*", "trans-unit");
                for (int index = 0; index < units.getLength(); index++) {
                    final Element unit = (Element) units.item(index);
                    final String target = getChildText(unit, "target");
                    // A unit with no direct target child, or with an empty one such as <target/>,
                    // is left out of the TMX and not counted.
                    if (target == null || target.length() == 0) {
                        continue;
                    }
                    // With the check on, a unit is kept only when one of its alt-trans entries
                    // carries exactly the same target text.
                    if (argCheckalttranspleiades && !isAltTransMatched(unit, target)) {
                        continue;
                    }
                    writer.writeStartElement("tu");
                    // A missing id attribute yields an empty tuid.
                    writer.writeAttribute("tuid", unit.getAttribute("id"));
                    writeTuv(writer, file.getAttribute("source-language"), getChildText(unit, "source"));
                    writeTuv(writer, file.getAttribute("target-language"), target);
                    writer.writeEndElement();
                    nUnits++;
                }
            }
            // writeEndDocument also closes the still-open body and tmx elements.
            writer.writeEndDocument();
            writer.close();
        } catch (XMLStreamException ex) {
            throw new IOException("BlancoXliff2TmxProcessImpl: TMX ファイル[" + argTmx + "]を書き込めません。:" + ex.toString(), ex);
        }
        return nUnits;
    }

    /**
     * TMX の tuv 要素を 1 つ出力します。
     *
     * @param argWriter 出力先。
     * @param argLang 言語。
     * @param argText セグメントのテキスト。
     * @throws XMLStreamException 出力時の例外。
     */
    private static void writeTuv(final XMLStreamWriter argWriter, final String argLang, final String argText)
        throws XMLStreamException {
        argWriter.writeStartElement("tuv");
        // The attribute is written in the predefined XML namespace, which gives xml:lang.
        argWriter.writeAttribute(XMLConstants.XML_NS_PREFIX, XMLConstants.XML_NS_URI, "lang", argLang);
        argWriter.writeStartElement("seg");
        // writeCharacters escapes markup characters, so a source of a & b < c is written as a
        // &amp; b &lt; c.
        argWriter.writeCharacters(argText);
        argWriter.writeEndElement();
        argWriter.writeEndElement();
    }

    /**
     * trans-unit の alt-trans のいずれかに、trans-unit 自身の target と同じ target があるかどうかを調べます。
     *
     * @param argUnit trans-unit 要素。
     * @param argTarget trans-unit 自身の target のテキスト。
     * @return 一致する alt-trans がある場合は true。
     */
    private static boolean isAltTransMatched(final Element argUnit, final String argTarget) {
        // Only direct children are scanned, so alt-trans elements nested deeper are ignored.
        for (Node node = argUnit.getFirstChild(); node != null; node = node.getNextSibling()) {
            // The comparison is exact, with no trimming: for a unit with target こんにちは and
            // alt-trans targets 他 and こんにちは, the second entry matches and true is returned.
            if ("alt-trans".equals(node.getLocalName()) && argTarget.equals(getChildText((Element) node, "target"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 直下の子要素のうち、指定の名前を持つ最初の要素のテキストを取得します。
     *
     * @param argElement 親要素。
     * @param argName 子要素の名前。
     * @return 子要素のテキスト。子要素が無い場合は null。
     */
    private static String getChildText(final Element argElement, final String argName) {
        for (Node node = argElement.getFirstChild(); node != null; node = node.getNextSibling()) {
            // Text nodes have a null local name and never match, and the child's namespace is not
            // checked.
            if (argName.equals(node.getLocalName())) {
                // getTextContent joins the text of all descendants; an empty element gives an
                // empty string rather than null.
                return node.getTextContent();
            }
        }
        return null;
    }
}
