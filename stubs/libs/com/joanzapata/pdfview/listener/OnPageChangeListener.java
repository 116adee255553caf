// Stand-in for android-pdfview's OnPageChangeListener (com.joanzapata.pdfview.listener), which the
// registry does not serve: told the page shown (1-based) and the page count.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
