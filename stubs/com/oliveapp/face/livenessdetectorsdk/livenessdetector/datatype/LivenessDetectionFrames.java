// Stand-in for the Oliveapp liveness SDK's LivenessDetectionFrames (vendor AAR, not served): the members this app reads.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectionFrames {
    public byte[] verificationData;
}
