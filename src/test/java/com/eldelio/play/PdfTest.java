/*
 * Drives the document reader under Robolectric. A home-feed document cell is tapped, and the
 * reader is started with the intent the gate produced. The test then waits for the PDF view to get
 * an adapter before checking the saved file and the page count. The second case deletes the
 * document on the server between the tap and the start, which sends the reader down its failure
 * path.
 */
package com.eldelio.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.play.PdfViewActivity;
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.model.ShareTemp;
import com.example.xuemeiplayer.R;
import com.joanzapata.pdfview.PDFView;

import org.junit.Test;

import java.io.File;

import server.Server;

public class PdfTest extends Play {
    /** A free document from the home feed: downloaded, its pages counted by the reader; the download tip page. */
    @Test
    public void readADocument() throws Exception {
        MainActivity main = home();
        PdfViewActivity reader = start(PdfViewActivity.class, tapCell(main, R.id.gv_home_datas, 0, PdfViewActivity.class));
        PDFView pdf = reader.findViewById(R.id.pdfview);
        // Waiting on the adapter, rather than for a fixed time, keeps the file and page assertions
        // from running before the reader has loaded the download.
        waitFor(() -> pdf.getAdapter() != null);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "xuemeiplayer/pdf/provisional2.pdf").isFile());
        // The downloaded sample has two pages, and the page view and its adapter both report that
        // count.
        assertEquals(2, pdf.getPageCount());
        assertEquals(2, pdf.getAdapter().getItemCount());

        reader.findViewById(R.id.top_show).performClick();
        // The tip page's web screen receives a ShareTemp under the key named by
        // intent_share_model; only its URL is checked.
        ShareTemp tip = (ShareTemp) waitStarted(reader, WebShareActivity.class).getSerializableExtra(reader.getString(R.string.intent_share_model));
        assertEquals("https://www.audio-share.example/site/details/tip", tip.getUrl());
    }

    @Test
    public void aDocumentGoneBeforeItOpensSaysTheDownloadFailed() throws Exception {
        MainActivity main = home();
        Intent open = tapCell(main, R.id.gv_home_datas, 0, PdfViewActivity.class);
        // The record is deleted by the id the gate put in the data_file_id extra. Doing this after
        // the tap but before the start makes the reader's download fail.
        Server.store.delete("documents", "id", open.getStringExtra("data_file_id"));
        start(PdfViewActivity.class, open);
        assertEquals("下载失败，请重新载入！", toast());
        // After the failure, no loading dialog is left open.
        assertNull(sweet("数据加载中，请稍等......"));
    }
}
