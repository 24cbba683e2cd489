// Stand-in for the ICBC pay SDK's ReqErr (bank jar, not served): the error this app receives.
package com.icbc.paysdk.model;

public class ReqErr {
}
