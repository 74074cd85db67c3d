// Stand-in for the Alivc live push SDK enum AlivcLivePushCameraTypeEnum (camera + stream server, not served).
package com.alivc.live.pusher;

public enum AlivcLivePushCameraTypeEnum { CAMERA_TYPE_FRONT }
