/*
 * Checked exception whose only state is the message passed to Exception.
 */
package com.eldelio.eldelio_jenn.network.exception;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
