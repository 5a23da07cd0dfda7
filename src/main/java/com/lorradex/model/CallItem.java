/*
 * Empty item type that CallResultCallback sends to parserKeyParams at key 1.
 */
package com.lorradex.model;

public class CallItem {
}
