/*
 * Holds one order's fields, filled by CreateMyProduct and passed on by Pay.
 */
package com.calnotra.lilypoker;

public class YeepayProducts {
	public String CustomerNumber;
	public String RequestId;
	public String Amount;
	public String ProductName;
	public String time;
	public String Hmac;
	public String ProductDesc;
	public String Support;
	public String Environment;
}
