/*
 * One list row held as two display strings, subject and price.
 */
package com.calnotra.lilypoker;

public class ProductDetail {
	public String subject;
	public String price;
}
