// Stand-in for the Oliveapp liveness SDK's OliveappFaceInfo (vendor AAR, not served): a type this app receives.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class OliveappFaceInfo {
}
