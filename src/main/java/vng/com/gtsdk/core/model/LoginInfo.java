package vng.com.gtsdk.core.model;

/**
 * A login channel of the login screen: type number and code, name, button look and its adapter.
 */
public class LoginInfo {
    public int intType;
    public String code;
    public String name;
    public int iconRes;
    public String title;
    public int bgRes;
    public String adapter;
    public int textColorRes;

    public LoginInfo(int intType, String code, String name, int iconRes, String title, int bgRes, String adapter, int textColorRes) {
        this.intType = intType;
        this.code = code;
        this.name = name;
        this.iconRes = iconRes;
        this.title = title;
        this.bgRes = bgRes;
        this.adapter = adapter;
        this.textColorRes = textColorRes;
    }
}
