/*
 * Holds static LED and in-use flags and a torch reference.
 */
package com.torreza.callphone;

public class FlashState {
	public static boolean ledEnabled = true;
	public static boolean inUse = false;
	public static TorchController torch = null;
}
