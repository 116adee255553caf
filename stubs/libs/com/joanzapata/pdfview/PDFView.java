// Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview), which the registry does not serve: a
// vertical list of the file's pages, each rendered at the view's width with android.graphics.pdf.PdfRenderer
// when it comes into view; fromFile(file).defaultPage(n).load() opens the file on page n (1-based).
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.joanzapata.pdfview.exception.FileNotFoundException;

import java.io.File;
import java.io.IOException;

public class PDFView extends RecyclerView {
    private PdfRenderer renderer;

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

    private void open(File file, int defaultPage) {
        recycle();
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | RuntimeException e) {
            Log.e("PDFView", "cannot open " + file, e);
            setAdapter(null);
            return;
        }
        setAdapter(new PageAdapter());
        scrollToPosition(Math.max(0, Math.min(defaultPage - 1, renderer.getPageCount() - 1)));
    }

    private void recycle() {
        if (renderer != null) {
            setAdapter(null);
            renderer.close();
            renderer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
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
        final ImageView image;

        PageHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    private class PageAdapter extends Adapter<PageHolder> {
        @Override
        public int getItemCount() {
            return renderer == null ? 0 : renderer.getPageCount();
        }

        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setBackgroundColor(Color.WHITE);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = (int) (4 * getResources().getDisplayMetrics().density);
            image.setLayoutParams(params);
            return new PageHolder(image);
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            try (PdfRenderer.Page page = renderer.openPage(position)) {
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                holder.image.setImageBitmap(bitmap);
            } catch (RuntimeException e) {
                Log.e("PDFView", "cannot render page " + position, e);
                holder.image.setImageBitmap(null);
            }
        }
    }
}
