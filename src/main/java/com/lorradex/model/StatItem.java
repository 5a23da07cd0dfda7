/*
 * Empty item type; StatItemListCallback.onLoaded carries lists of it.
 */
package com.lorradex.model;

public class StatItem {
}
