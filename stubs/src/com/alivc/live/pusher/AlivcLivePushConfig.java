// Stand-in for the Alivc live push SDK config (camera + stream server, not served): the stand-in pusher encodes nothing, so the settings are taken and not kept.
package com.alivc.live.pusher;

public class AlivcLivePushConfig {
    public void setResolution(AlivcResolutionEnum resolution) {
    }

    public void setFps(AlivcFpsEnum fps) {
    }

    public void setEnableBitrateControl(boolean enable) {
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) {
    }

    public void setAudioProfile(AlivcAudioAACProfileEnum profile) {
    }

    public void setQualityMode(AlivcQualityModeEnum mode) {
    }

    public void setCameraType(AlivcLivePushCameraTypeEnum type) {
    }
}
