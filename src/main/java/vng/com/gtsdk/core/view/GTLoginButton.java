package vng.com.gtsdk.core.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vng.com.gtsdk.R;
import vng.com.gtsdk.core.enums.LoginButtonMode;
import vng.com.gtsdk.core.model.LoginInfo;

/**
 * A login channel's button: the mode's layout showing the channel's icon, title, text colour and
 * background, at a row (line) and column (index) of the button grid.
 */
public class GTLoginButton extends LinearLayout {
    public LoginInfo loginInfo;
    private final int line;

    public GTLoginButton(Context context, LoginInfo loginInfo, LoginButtonMode mode, int line, int index) {
        super(context);
        this.loginInfo = loginInfo;
        this.line = line;
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(mode.getLayout(), this, true);
        ((ImageView) findViewById(R.id.imgIcon)).setImageResource(loginInfo.iconRes);
        TextView title = findViewById(R.id.lblTitle);
        title.setText(loginInfo.title);
        title.setTextColor(context.getColor(loginInfo.textColorRes));
        setBackgroundResource(loginInfo.bgRes);
    }

    public int getLine() {
        return line;
    }
}
