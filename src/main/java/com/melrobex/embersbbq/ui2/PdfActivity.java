/*
 * Shows a PDF manual bundled in the app's assets, with the toolbar back button visible and a fixed
 * title. The PDFView builder chain is configured in initView, and nothing renders until load()
 * ends it.
 */
package com.melrobex.embersbbq.ui2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.base.BaseTitleActivity;
import com.github.barteksc.pdfviewer.PDFView;

public class PdfActivity extends BaseTitleActivity {

    /**
     * Assigned by PdfActivity_ViewBinding.
     */
    @BindView(R.id.id_pdf_view)
    PDFView mPdfView;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_pdf;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        viewFlag = true;
        setToolbarBackVisibility(View.VISIBLE);
        setToolbarTitle("EGG1000AS");
        // The named file must exist in assets; pages scroll vertically from the first one, with no
        // password, scroll handle or gap between them.
        mPdfView.fromAsset("OM_EGG1000AS_122920.pdf") //设置加载的pdf
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(false)
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();


    }
}
