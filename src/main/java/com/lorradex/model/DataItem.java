/*
 * Empty item type; DataItemListCallback.onLoaded carries lists of it.
 */
package com.lorradex.model;

public class DataItem {
}
