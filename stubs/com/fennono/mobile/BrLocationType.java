// Stand-in for the device-data SDK's BrLocationType (vendor jar, not served): the type BrAgent.setLocationType takes; no caller names a value.
package com.fennono.mobile;

public enum BrLocationType {
}
