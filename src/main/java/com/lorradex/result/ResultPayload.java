/*
 * Empty type for a successful outcome; ResultValidator logs an error when it is null.
 */
package com.lorradex.result;

public class ResultPayload {
}
