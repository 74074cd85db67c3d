// Stand-in for the Alivc live push SDK enum AlivcResolutionEnum (camera + stream server, not served).
package com.alivc.live.pusher;

public enum AlivcResolutionEnum { RESOLUTION_540P }
