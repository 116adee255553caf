/*
 * Empty type that OtherService.register parses its response into.
 */
package com.eldelio.eldelio_jenn.mvp.model;

public class Login {
}
