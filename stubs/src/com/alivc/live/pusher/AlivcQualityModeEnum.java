// Stand-in for the Alivc live push SDK enum AlivcQualityModeEnum (camera + stream server, not served).
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum { QM_RESOLUTION_FIRST }
