/*
 * FileCategory tagged FileType.DOC that groups extensions into pdf, txt, doc, ppt, spreadsheet and
 * design sets and merges them at class load into one ordered set.
 */
package app.filetype;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.collections.SetsKt;
import kotlin.collections.SetsKt;
import app.filetype.CategoryExtensions;

public final class DocumentFileCategory extends FileCategory {
    public static final CategoryExtensions category = new CategoryExtensions(FileType.DOC);
    public static final Set<String> pdfExtensions = SetsKt.setOf("pdf");
    public static final Set<String> txtExtensions = SetsKt.setOf("txt");
    public static final Set<String> docExtensions = SetsKt.setOf(new String[]{"doc", "docx"});
    public static final Set<String> pptExtensions = SetsKt.setOf(new String[]{"ppt", "pptx"});
    public static final Set<String> excelExtensions = SetsKt.setOf(new String[]{"xls", "xlsx", "csv"});
    public static final Set<String> designExtensions = SetsKt.setOf(new String[]{"psd", "ai", "dwg", "dxf", "dwt"});
    public static final LinkedHashSet<String> allDocumentExtensions;

    static {
        // The union is built as doc, excel, ppt, pdf, txt, design, so iteration yields doc, docx,
        // xls, xlsx, csv, ppt, pptx, pdf, txt, psd, ai, dwg, dxf, dwt; no extension repeats, so
        // all 14 remain.
        LinkedHashSet combined = (LinkedHashSet) SetsKt.plus(docExtensions,(Iterable) excelExtensions);
        combined = (LinkedHashSet) SetsKt.plus(combined,(Iterable) pptExtensions);
        combined = (LinkedHashSet) SetsKt.plus(combined,(Iterable) pdfExtensions);
        combined = (LinkedHashSet) SetsKt.plus(combined,(Iterable) txtExtensions);
        allDocumentExtensions = (LinkedHashSet) SetsKt.plus(combined,(Iterable) designExtensions);
    }

    public DocumentFileCategory() {
        // touches FileType.IMG so the enum is initialised
        FileType type = FileType.IMG;
    }
}
