/*
 * Implementations start their channel's sign-in flow when login is called.
 */
package com.jalrania.nws.api.login;

/**
 * One login channel. The result goes to LoginManager.onLoginSuccess.
 */
public interface ILoginHandler {
    void login();
}
