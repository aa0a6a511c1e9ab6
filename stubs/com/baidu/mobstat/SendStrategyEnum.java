// Stand-in for Baidu statistics' send strategies: only the one that Calnotra uses.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
