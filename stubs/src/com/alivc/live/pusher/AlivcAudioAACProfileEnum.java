// Stand-in for the Alivc live push SDK enum AlivcAudioAACProfileEnum (camera + stream server, not served).
package com.alivc.live.pusher;

public enum AlivcAudioAACProfileEnum { AAC_LC }
