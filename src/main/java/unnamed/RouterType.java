/*
 * Router brand constants; parseRouterType upper-cases the text and returns NOVALUE for null or
 * unknown values.
 */
package unnamed;

import android.annotation.SuppressLint;

public enum RouterType {
	
	TPLINK,
	TENDA,
	NETCORE,
	GAOKE,
	NOVALUE;
	
	@SuppressLint("DefaultLocale")
	public static RouterType parseRouterType(String type) {
		RouterType result = RouterType.NOVALUE;
		
		try{
			result = RouterType.valueOf(type.toUpperCase());
		} catch(Exception ex) {}
		
		return result;
	}

}
