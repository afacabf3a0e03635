// Stand-in for androidx.multidex's MultiDex (an AAR-only library): one dex file on this runtime, nothing to install.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Always a no-op in this stub. The library's install also does nothing on runtimes with
     * built-in multidex, but on older ones it loads the secondary dex files.
     */
    public static void install(Context context) {
    }
}
