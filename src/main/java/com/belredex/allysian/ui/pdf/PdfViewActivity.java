/*
 * Offers a download button. After a permission check through the dispatcher, the button saves the
 * PDF named by the pdf_url extra into the app's external files folder. Once the download finishes,
 * a second permission check leads to openPdf, which passes the file to another app as a content
 * URI with read access.
 */
package com.belredex.allysian.ui.pdf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.altazo.common.tasks.DownloadFileFromURL;
import com.belredex.allysian.R;
import com.belredex.allysian.ui.base.BaseActivity;

import java.io.File;

/**
 * Downloads the PDF it is opened with and hands it to a PDF viewer.
 */
public class PdfViewActivity extends BaseActivity {
    public static final String EXTRA_PDF_URL = "pdf_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        findViewById(R.id.pdf_download).setOnClickListener(v -> PdfViewActivityPermissionsDispatcher.downloadPdfWithPermissionCheck(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PdfViewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void downloadPdf() {
        String url = getIntent().getStringExtra(EXTRA_PDF_URL);
        // The file name is the last segment of the URL path; for example, a path ending in
        // /docs/guide.pdf gives guide.pdf.
        String name = new File(Uri.parse(url).getPath()).getName();
        // A name that does not end in .pdf, such as report, is saved as document.pdf instead.
        File file = new File(getExternalFilesDir(null), name.endsWith(".pdf") ? name : "document.pdf");
        // The download callback passes this same File to openPdf through the dispatcher, so
        // opening waits for both the download and its permission check.
        new DownloadFileFromURL(file.getPath(), path -> PdfViewActivityPermissionsDispatcher.openPdfWithPermissionCheck(this, file)).execute(url);
    }

    /**
     * FileProvider builds a content URI for the file under the given authority. It throws if no
     * provider matching that authority and path is declared. The read flag lets the viewing app
     * open the URI.
     */
    void openPdf(File file) {
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(this, "com.skylab.royal.provider", file), "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
