/*
 * Each fact comes back as a string; the method names match PhoneInfo's static methods, which take
 * a Context instead.
 */
package org.jalvevo.sdk.interfaces;

/**
 * Device facts that Unity queries.
 */
public interface IPhoneInfo {

	public String getDeviceID();

	public String getModel();

	public String getNetworkCode();

	public String getNetworkType();

	public String getResolution();

	public String getOS();

	public String getTotalMemory();

	public String getAvailMemory();
}
