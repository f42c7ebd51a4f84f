/*
 * Integer ids that data binding uses for variable names, with 0 reserved for _all; this module's
 * mapper can turn only id 0 back into a name.
 */
package com.brivatia.basevpn;

public class BR {
  public static final int _all = 0;

  public static final int addAccountViewModel = 1;

  public static final int addSambaViewModel = 2;

  public static final int advertiseViewModel = 3;

  public static final int bindMobileCheckSMSViewModel = 4;

  public static final int bindMobileViewModel = 5;

  public static final int forgetPassViewModel = 6;

  public static final int loginuiViewModel = 7;

  public static final int scanLoginViewModel = 8;
}
