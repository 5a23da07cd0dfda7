/*
 * Empty item type; CallResultCallback sends it at key 1, or at key 2 after a CallItem.
 */
package com.lorradex.model;

public class ResultItem {
}
