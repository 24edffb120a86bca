/*
 * Finds the host's first non-loopback IPv4 address by walking every network interface and its
 * addresses in enumeration order, and returns its text form, or null when there is none or the
 * interface list cannot be read.
 */
package com.drarono.k5.tool;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PhoneParameter {

	/** 本机第一个非回环的 IPv4 地址，没有时返回 null */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			Logger.e("PhoneParameter", e.toString());
		}
		return null;
	}
}
