// Stand-in for the Alivc live push SDK enum AlivcPreviewOrientationEnum (camera + stream server, not served).
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum { ORIENTATION_PORTRAIT }
