// Stand-in for the IM SDK (its served build needs Android-only native libraries and its server cannot be had): told when the IM connection drops.
package com.hyphenate;

public interface EMConnectionListener {
    void onDisconnected(int error);
}
