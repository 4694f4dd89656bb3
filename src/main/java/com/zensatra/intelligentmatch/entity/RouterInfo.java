/*
 * Holds a router's software model plus inner and outer IP strings as public fields; toString
 * prints all three.
 */
package com.zensatra.intelligentmatch.entity;

public class RouterInfo {
	public String softVersion; // 软件型号
	public String ipInner; // 域内IP
	public String ipOuter; // 域外IP

	@Override
	public String toString() {
		return "RouterInfo{" +
			   "softVersion='" + softVersion + '\'' +
			   ", ipInner='" + ipInner + '\'' +
			   ", ipOuter='" + ipOuter + '\'' +
			   '}';
	}
}
