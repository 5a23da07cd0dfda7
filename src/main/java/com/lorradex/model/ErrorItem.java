/*
 * Empty item type; ErrorItemListCallback.onLoaded carries lists of it.
 */
package com.lorradex.model;

public class ErrorItem {
}
