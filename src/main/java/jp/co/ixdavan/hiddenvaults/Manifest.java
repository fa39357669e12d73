/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package jp.co.ixdavan.hiddenvaults;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "jp.co.ixdavan.hiddenvaults.permission.C2D_MESSAGE";
	}
}
