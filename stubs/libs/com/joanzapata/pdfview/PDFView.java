// Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview), which the registry does not serve: a
// vertical list of the file's pages, counted from the file (its /Type /Page objects); nothing is rendered, each
// page is a blank sheet with its number. fromFile(file).defaultPage(n).load() opens the file on page n (1-based).
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.joanzapata.pdfview.exception.FileNotFoundException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An unreadable file is only logged and leaves an empty list. A defaultPage outside 1..pageCount
 * is clamped, so 5 on a 3-page file opens page 3 and 0 opens page 1. Each sheet is as tall as
 * width × 792 / 612, and the screen width stands in for the width until the view is laid out.
 */
public class PDFView extends RecyclerView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private int pageCount;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath() + " does not exist.");
        }
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    private void open(File file, int defaultPage) {
        pageCount = 0;
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            try (InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) content.write(buf, 0, n);
            }
            Matcher pages = PAGE.matcher(new String(content.toByteArray(), StandardCharsets.ISO_8859_1));
            while (pages.find()) pageCount++;
        } catch (IOException e) {
            Log.e("PDFView", "cannot open " + file, e);
        }
        setAdapter(new PageAdapter());
        scrollToPosition(Math.max(0, Math.min(defaultPage - 1, pageCount - 1)));
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public void load() {
            open(file, defaultPage);
        }
    }

    private static class PageHolder extends ViewHolder {
        final TextView sheet;

        PageHolder(TextView sheet) {
            super(sheet);
            this.sheet = sheet;
        }
    }

    private class PageAdapter extends Adapter<PageHolder> {
        @Override
        public int getItemCount() {
            return pageCount;
        }

        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView sheet = new TextView(getContext());
            sheet.setBackgroundColor(Color.WHITE);
            sheet.setGravity(Gravity.CENTER);
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, width * 792 / 612);
            params.bottomMargin = (int) (4 * getResources().getDisplayMetrics().density);
            sheet.setLayoutParams(params);
            return new PageHolder(sheet);
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            holder.sheet.setText((position + 1) + " / " + pageCount);
        }
    }
}
