/*
 * Looks up WorkSource methods by reflection once, when the class loads. add(int) and add(int,
 * String) are kept in public static fields. These fields hold null when a method can't be found,
 * so callers must check them before invoking.
 */
package app.platform;

import android.os.Build;
import android.os.WorkSource;

import java.lang.reflect.Method;

public abstract class WorkSourceCompat {

	public static final Method addUidMethod;
	public static final Method addUidNameMethod;
	
	
	static {
		android.os.Process.myUid();
		
		Method m = null;
		Method mNamed = null;
		
		try {
			// getMethod finds only public methods, so a hidden or absent method lands in the catch
			// and leaves the field null.
			m = WorkSource.class.getMethod("add", int.class);
		} catch (Exception ignored) {}
		
		addUidMethod = m;
		
		try {
			mNamed = WorkSource.class.getMethod("add", int.class, String.class);
		} catch (Exception ignored) {}
		
		addUidNameMethod = mNamed;
		
		
		// Each lookup from here on swallows its exception like the ones above, so a missing method
		// never makes class loading fail.
		try {
			WorkSource.class.getMethod("size");
		} catch (Exception ignored) {}
		
		
		try {
			WorkSource.class.getMethod("get", int.class);
		} catch (Exception ignored) {}
		
		
		try {
			WorkSource.class.getMethod("getName", int.class);
		} catch (Exception ignored) {}
		
		
		//Android 9.0
		if (Build.VERSION.SDK_INT >= 28) {
			try {
				WorkSource.class.getMethod("createWorkChain");
			} catch (Exception ignored) {}
		}
		
		
		//Android 9.0
		if (Build.VERSION.SDK_INT >= 28) {
			try {
				Class.forName(WorkSource.class.getName() + "$WorkChain").getMethod("addNode", int.class, String.class);
			} catch (Exception ignored) {}
		}
		
		
		//Android 9.0
		if (Build.VERSION.SDK_INT >= 28) {
			try {
				WorkSource.class.getMethod("isEmpty").setAccessible(true);
			} catch (Exception ignored) {}
		}
		
	}
	
}
