/*
 * Empty item type that CommandCallback passes to parserKeyParams at key 1.
 */
package com.lorradex.model;

public class CommandItem {
}
