/*
 * Empty item type; BatchItemListCallback.onLoaded carries lists of it.
 */
package com.lorradex.model;

public class BatchItem {
}
