/*
 * Lets the mediation layer hand an adapter its MediationInfo, whose spaceId names the ad space to
 * load.
 */
package com.millennialmedia.internal.adadapters;

public interface MediatedAdAdapter {

    class MediationInfo {
        public final String spaceId;

        public MediationInfo(String spaceId) {
            this.spaceId = spaceId;
        }
    }

    void setMediationInfo(MediationInfo mediationInfo);
}
