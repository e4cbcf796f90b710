package app.core.module.login.manager;

/**
 * LoginFlowManager
 * 登入流程管理器，使用單例模式：記錄目前的登入流程 {@link #loginFlow}。
 */
public class LoginFlowManager {
    private static volatile LoginFlowManager instance;

    /** The login going on, null before the member chose a way. */
    public LoginFlow loginFlow;

    /** Whether the login's finish has already been tracked (the finish event is not to be sent again). */
    public boolean skipFinishTracking = false;

    public static LoginFlowManager getInstance() {
        if (instance == null) {
            synchronized (LoginFlowManager.class) {
                if (instance == null) {
                    instance = new LoginFlowManager();
                }
            }
        }
        return instance;
    }

    public boolean isFacebookFlow() {
        return loginFlow == LoginFlow.Facebook;
    }

    public boolean isRegisterFlow() {
        return loginFlow == LoginFlow.Register;
    }

    public boolean isShopAccountLogin() {
        return loginFlow == LoginFlow.ShopAccount;
    }
}
