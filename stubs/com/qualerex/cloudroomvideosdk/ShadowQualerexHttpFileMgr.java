// Stand-in for the Qualerex engine's HTTP file transfer natives (libQualerexVideoSDK, not on this host): a Robolectric shadow of QualerexHttpFileMgr; the manager starts and stops, and no transfer is ever under way.
package com.qualerex.cloudroomvideosdk;

import org.robolectric.annotation.Implements;

@Implements(value = QualerexHttpFileMgr.class, isInAndroidSdk = false)
public class ShadowQualerexHttpFileMgr {
}
