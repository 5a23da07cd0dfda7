/*
 * Empty item type that EventCallback passes to parserKeyParams at key 1.
 */
package com.lorradex.model;

public class EventItem {
}
