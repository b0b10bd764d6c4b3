/*
 * Package-visible 64-character alphabet of letters, digits, '+', '/', plus an '=' pad character.
 */
package com.zy.cpvb.utils;

public class Shared {
	static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static char pad = '=';
}
