/*
 * Integer ids for the login providers. LoginManager uses them as map keys, and ApiAdapter.onLogin
 * receives them.
 */
package com.jalrania.nws.api.login;

public final class LoginType {
    public static final int WX = 1;
    public static final int TAPTAP = 2;
    public static final int ALI = 3;
    public static final int GANK = 4;
}
