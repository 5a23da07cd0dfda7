/*
 * Empty type handed alongside each outcome to ResultApi.ResultListener callbacks.
 */
package com.lorradex.result;

public class ResultInfo {
}
