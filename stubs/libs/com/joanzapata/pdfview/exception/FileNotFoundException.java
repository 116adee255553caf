// Stand-in for android-pdfview's FileNotFoundException (com.joanzapata.pdfview.exception), which the
// registry does not serve: thrown when the file to show is missing.
package com.joanzapata.pdfview.exception;

public class FileNotFoundException extends RuntimeException {
    public FileNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
