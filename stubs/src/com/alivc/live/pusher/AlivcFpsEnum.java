// Stand-in for the Alivc live push SDK enum AlivcFpsEnum (camera + stream server, not served).
package com.alivc.live.pusher;

public enum AlivcFpsEnum { FPS_20 }
