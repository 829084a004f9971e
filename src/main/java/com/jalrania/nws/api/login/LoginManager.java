/*
 * Lazily created singleton that maps each LoginType value to its handler. It remembers the
 * requested type and forwards any handler's result code to ApiAdapter.onLoginSuccess.
 */
package com.jalrania.nws.api.login;

import com.jalrania.nws.api.ApiAdapter;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    private static LoginManager instance;
    public static LoginManager getInstance(){
        if(instance == null){
            instance = new LoginManager();
        }
        return instance;
    }

    private final Map<Integer, ILoginHandler> loginHandlers = new HashMap<>();
    /**
     * Set on every login call, even for a type with no handler, and passed along with the next
     * success.
     */
    private int loginType;

    /**
     * login does nothing for a type with no handler here.
     */
    private LoginManager(){
        loginHandlers.put(LoginType.GANK,new LoginHandlerGank());
        loginHandlers.put(LoginType.WX,new LoginHandlerWeixin());
        loginHandlers.put(LoginType.ALI,new LoginHandlerAli());
        loginHandlers.put(LoginType.TAPTAP,new LoginHandlerTaptap());
    }

    public void login(int type){
        loginType = type;
        ILoginHandler handler = loginHandlers.get(type);
        if(handler != null){
            handler.login();
        }
    }

    /**
     * Package-private, so only the handlers in this package can report results.
     */
    void onLoginSuccess(String code){
        ApiAdapter.onLoginSuccess(loginType, code);
    }
}
