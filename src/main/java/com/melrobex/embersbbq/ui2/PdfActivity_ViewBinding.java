/*
 * Extends the base title binding: the superclass binds its own views first, then the PDF view is
 * looked up by id. unbind clears this class's field and then the base ones, and a second call
 * throws.
 */
package com.melrobex.embersbbq.ui2;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.base.BaseTitleActivity_ViewBinding;
import com.github.barteksc.pdfviewer.PDFView;

public class PdfActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    private PdfActivity target;

    @UiThread
    public PdfActivity_ViewBinding(PdfActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        PdfActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPdfView = null;

        // Called last so the base binding releases its views after this class's own check has
        // passed.
        super.unbind();
    }

    @UiThread
    public PdfActivity_ViewBinding(PdfActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mPdfView = Utils.findRequiredViewAsType(source, R.id.id_pdf_view, "field 'mPdfView'", PDFView.class);
    }
}
