package app.filetype;

import java.util.LinkedHashSet;
import java.util.Set;

import app.collections.ArraySets;
import app.collections.SetUnion;
import app.collections.SingletonSets;
import app.context.AppContext;

public final class DocumentFileCategory extends FileCategory {
    public static final AppContext category = new AppContext(26, 0);
    public static final Set<String> pdfExtensions = SingletonSets.of("pdf");
    public static final Set<String> txtExtensions = SingletonSets.of("txt");
    public static final Set<String> docExtensions = ArraySets.of(new String[]{"doc", "docx"});
    public static final Set<String> pptExtensions = ArraySets.of(new String[]{"ppt", "pptx"});
    public static final Set<String> excelExtensions = ArraySets.of(new String[]{"xls", "xlsx", "csv"});
    public static final Set<String> designExtensions = ArraySets.of(new String[]{"psd", "ai", "dwg", "dxf", "dwt"});
    public static final LinkedHashSet<String> allDocumentExtensions;

    static {
        // The union runs in a different order from the declarations: doc, excel, ppt, pdf, txt,
        // then design. That gives 2+3+2+1+1+5 = 14 extensions.
        LinkedHashSet combined = SetUnion.plus(docExtensions,(Iterable) excelExtensions);
        combined = SetUnion.plus(combined,(Iterable) pptExtensions);
        combined = SetUnion.plus(combined,(Iterable) pdfExtensions);
        combined = SetUnion.plus(combined,(Iterable) txtExtensions);
        allDocumentExtensions = SetUnion.plus(combined,(Iterable) designExtensions);
    }

    public DocumentFileCategory() {
        // touches FileType.IMG so the enum is initialised
        FileType type = FileType.IMG;
    }
}
