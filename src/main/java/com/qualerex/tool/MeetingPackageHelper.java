/*
 * Maps an OEM key to two Android package names, one ending in "Meeting" and one in "Mgr". A static
 * initializer parses two encoded constant strings into separate lookup tables once, when the class
 * loads. Each getter then looks up its own table and wraps the stored package part as "com." +
 * part + suffix. The tables are written only in the initializer, so after loading the getters only
 * read this shared state.
 */
package com.qualerex.tool;

import android.text.TextUtils;

import java.util.HashMap;

public class MeetingPackageHelper {
	private static final String TAG = "MeetingPackageHelper";
	/**
	 * Holds key to package part for the Meeting lookup and is filled only by the static
	 * initializer from MEETING.
	 */
	private static HashMap<String, String> mMeetingPackageNames;
	/**
	 * Package parts differ in case from MEETINGMGR (for example "qualerex.Cloud" against
	 * "qualerex.QUALEREX"), so one table cannot serve both lookups.
	 */
	private static final String MEETING = "QUALEREX:qualerex.Cloud:qualerex;BEXA:qualerex.BEXA:bexa;JST:qualerex.JST:jst;UIN:uin.UIN:uin;THTF:qualerex.THTF:thtf;DRTH:qualerex.Drth:drth;KSYCZJ:qualerex.KSYCZJ:ksyczj;LUYANJIE:qualerex.Luyanjie:luyanjie;CRTEST:qualerex.CRTEST:crtest;CMEET:qualerex.Cmeet:cmeet;CMEET2:qualerex.CMEET2:cmeet2;PALLASA:qualerex.PALLASA:pallasa;SDEPCI:qualerex.SDEPCI:sdepci;YCSP:qualerex.YCSP:ycsp;ITRIAN:qualerex.ITRIAN:itrian;CLOUDCLASSROOM:qualerex.CLOUDCLASSROOM:cloudclassroom;TANGT:qualerex.Tangt:tangt;UCS:qualerex.Ucs:ucs;BAIHANG:qualerex.Baihang:baihang;INSPUR:qualerex.INSPUR:inspur;HEALTH:qualerex.Health:health;CLOUDWO:qualerex.Cloudwo:cloudwo;028JDKJ:qualerex.C028jdkj:028jdkj;58HUIYI:qualerex.C58huiyi:58huiyi;ANSTEEL:qualerex.Ansteel:ansteel;CDI:qualerex.Cdi:cdi;GZYYINFO:qualerex.Gzyyinfo:gzyyinfo;HBSYXY:qualerex.Hbsyxy:hbsyxy;KATO:qualerex.Kato:kato;MEASY:qualerex.Measy:measy;NETSEEING:qualerex.Netseeing:netseeing;RAOKER:qualerex.Raoker:raoker;XIANFEI:qualerex.Xianfei:xianfei;XINFEI:qualerex.Xinfei:xinfei;HI:qualerex.Hi:hi;INLEE:qualerex.Inlee:inlee;YSY:qualerex.Ysy:ysy;NEWLEARN:qualerex.NewLearn:newlearn;SUISHI:qualerex.Suishi:suishi;NETSEEING:qualerex.Netseeing:netseeing";
	/**
	 * Keys mostly match MEETING, but parts can differ by more than case. UIN maps to "uin.UIN" in
	 * MEETING and to "qualerex.UIN" here, giving "com.uin.UINMeeting" and "com.qualerex.UINMgr".
	 */
	private static final String MEETINGMGR = "QUALEREX:qualerex.QUALEREX:qualerex;BEXA:qualerex.BEXA:bexa;JST:qualerex.JST:jst;UIN:qualerex.UIN:uin;THTF:qualerex.THTF:thtf;DRTH:qualerex.DRTH:drth;KSYCZJ:qualerex.KSYCZJ:ksyczj;LUYANJIE:qualerex.Luyanjie:luyanjie;CRTEST:qualerex.CRTEST:crtest;CMEET:qualerex.Cmeet:cmeet;CMEET2:qualerex.CMEET2:cmeet2;PALLASA:qualerex.PALLASA:pallasa;SDEPCI:qualerex.SDEPCI:sdepci;YCSP:qualerex.YCSP:ycsp;ITRIAN:qualerex.ITRIAN:itrian;CLOUDCLASSROOM:qualerex.CLOUDCLASSROOM:cloudclassroom;TANGT:qualerex.TANGT:tangt;UCS:qualerex.Ucs:ucs;BAIHANG:qualerex.Baihang:baihang;INSPUR:qualerex.INSPUR:inspur;HEALTH:qualerex.Health:health;CLOUDWO:qualerex.CLOUDWO:cloudwo;028JDKJ:qualerex.C028JDKJ:028jdkj;58HUIYI:qualerex.C58HUIYI:58huiyi;ANSTEEL:qualerex.ANSTEEL:ansteel;CDI:qualerex.CDI:cdi;GZYYINFO:qualerex.GZYYINFO:gzyyinfo;HBSYXY:qualerex.HBSYXY:hbsyxy;KATO:qualerex.KATO:kato;MEASY:qualerex.MEASY:measy;NETSEEING:qualerex.NETSEEING:netseeing;RAOKER:qualerex.RAOKER:raoker;XIANFEI:qualerex.XIANFEI:xianfei;XINFEI:qualerex.XINFEI:xinfei;HI:qualerex.HI:hi;INLEE:qualerex.INLEE:inlee;YSY:qualerex.YSY:ysy;NEWLEARN:qualerex.NEWLEARN:newlearn;SUISHI:qualerex.SUISHI:suishi;NETSEEING:qualerex.NETSEEING:netseeing";
	private static HashMap<String, String> mMeetingMgrPackageNames;

	static {
		// Entries are "OEMKEY:packagePart:suffix", separated by ';'
		mMeetingPackageNames = new HashMap<String, String>();
		String[] dalis = MEETING.split(";");
		for (String dali : dalis) {
			String[] daliStrs = dali.split(":");
			// Only entries with at least three colon fields are stored. The third field must be
			// present but is not kept. A repeated key such as NETSEEING keeps its last value,
			// which here is identical to the first.
			if (daliStrs.length > 2) {
				mMeetingPackageNames.put(daliStrs[0], daliStrs[1]);
			}
		}
		mMeetingMgrPackageNames = new HashMap<String, String>();
		dalis = MEETINGMGR.split(";");
		for (String dali : dalis) {
			String[] daliStrs = dali.split(":");
			// Uses the same parsing as the first loop, so both tables skip entries of the same
			// shape.
			if (daliStrs.length > 2) {
				mMeetingMgrPackageNames.put(daliStrs[0], daliStrs[1]);
			}
		}
	}

	/**
	 * An unknown or null key gives "" rather than null. For example, "BEXA" gives
	 * "com.qualerex.BEXAMeeting".
	 */
	public static String getMeetingPackageName(String oemKey) {
		String packageName = mMeetingPackageNames.get(oemKey);
		// This also catches an entry with an empty part, such as "KEY::x", which is stored as ""
		// and so yields "".
		if (TextUtils.isEmpty(packageName)) {
			return "";
		} else
			return "com." + packageName + "Meeting";
	}

	/**
	 * Same rule with the "Mgr" suffix, so "CDI" gives "com.qualerex.CDIMgr".
	 */
	public static String getMeetingMgrPackageName(String oemKey) {
		// Reads only the MEETINGMGR table and never falls back to the Meeting table when a key is
		// absent here.
		String packageName = mMeetingMgrPackageNames.get(oemKey);
		if (TextUtils.isEmpty(packageName)) {
			return "";
		} else
			return "com." + packageName + "Mgr";
	}
}
