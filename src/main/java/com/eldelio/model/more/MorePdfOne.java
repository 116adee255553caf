/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.eldelio.model.more;

public class MorePdfOne {

}
