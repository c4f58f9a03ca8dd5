/*
 * Checks the entered or passed-in credentials locally, then signs in over HTTP on a background
 * task. onCreate binds the views, then either signs in at once from the switch extras or asks
 * LoginService to load the dashboard. signIn shows a message and stops on bad input, or else
 * starts SignInTask with the three values in order. The task adds a device token to the form,
 * posts it to the login endpoint, and passes a reply that holds a JWT to
 * LoginService.loginSuccessHandler. messageTxt is the only feedback the user sees.
 */
package net.selsavan.eisdigital.base.act;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.selsavan.mobile.dto.RestLoginResponseDto;

import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

/**
 * Sign-in with institute code, login id and password. A signed-in user goes straight on to the
 * dashboard; the admission switch extras sign in with the credentials they carry.
 */
public class LoginActivity extends AppCompatActivity {

    private final LoginService loginService = new LoginService();
    private EditText instCodeTxt, loginIdTxt, passwordTxt;
    private TextView messageTxt;
    /**
     * Read from the intent in onCreate and later passed to loginSuccessHandler, so it must be set
     * before any sign-in starts.
     */
    private boolean isAdmissionSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        instCodeTxt = findViewById(R.id.loginInstCode);
        loginIdTxt = findViewById(R.id.loginId);
        passwordTxt = findViewById(R.id.loginPassword);
        messageTxt = findViewById(R.id.loginMessage);
        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The institute code and login id are trimmed, but the password is not, so leading
                // or trailing spaces count toward it.
                signIn(instCodeTxt.getText().toString().trim(), loginIdTxt.getText().toString().trim(),
                        passwordTxt.getText().toString());
            }
        });
        // Defaults to false when the extra is missing.
        isAdmissionSwitch = getIntent().getBooleanExtra("isAdmissionSwitch", false);
        if (isAdmissionSwitch) {
            // Extras that are absent come back as null. A null password stops at the explicit null
            // check in signIn.
            signIn(getIntent().getStringExtra("switchIcode"), getIntent().getStringExtra("switchLoginId"),
                    getIntent().getStringExtra("switchPassword"));
        } else {
            // The false argument goes to loadDashboard unchanged.
            loginService.loadDashboard(this, false);
        }
    }

    private void signIn(String instCode, String loginId, String password) {
        // The identifier checks come first, so a bad login id combined with a short password shows
        // only the identifier message.
        if (StringUtility.isEmpty(instCode) || StringUtility.isEmpty(loginId)
                || !loginService.isValidIdentifier(instCode) || !loginService.isValidIdentifier(loginId)) {
            messageTxt.setText("Enter a valid institute code and login id");
        } else if (password == null || !loginService.isPasswordValid(password)) {
            messageTxt.setText("The password needs at least 6 characters");
        } else {
            messageTxt.setText("Signing in...");
            // Arguments are passed in the order args[0], args[1] and args[2] that doInBackground
            // reads.
            new SignInTask(this).execute(instCode, loginId, password);
        }
    }

    /**
     * An inner class, so it reads messageTxt, isAdmissionSwitch and loginService from the
     * activity.
     */
    private class SignInTask extends AsyncTask<String, Void, String> {
        private final Context context;
        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask makes writes from the
         * background step visible to the main-thread callback.
         */
        private String fcmToken;

        SignInTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... args) {
            Map<String, Object> params = new HashMap<>();
            params.put("instituteCode", args[0]);
            params.put("loginId", args[1]);
            params.put("password", args[2]);
            // the device's FCM token, else the placeholder the public sign-in sends
            fcmToken = FirebaseInstanceId.getInstance().getToken();
            if (fcmToken == null) {
                // With no token, and both resource flags set to fcm true and debug false, the task
                // returns an error string without contacting the server.
                if (getString(R.string._eis_fcm_status).equalsIgnoreCase("true") && getString(R.string._eis_debug_status).equalsIgnoreCase("false")) {
                    return "ERROR: Please check your internet connection and try again.";
                }
                // For example, institute code ABC gives ABC_DummyFcmTokenGenerated.
                fcmToken = args[0] + "_DummyFcmTokenGenerated";
            }
            params.put("fcmDeviceToken", fcmToken);
            // No access token is sent, and the endpoint is the EIS root followed by /rest/login.
            return HttpUtil.send(context, UrlHelper.getEisUrl(context) + "/rest/login", "post", params, null);
        }

        @Override
        protected void onPostExecute(String response) {
            RestLoginResponseDto dto = null;
            // The reply is parsed only when HttpUtil reports neither an error nor a failure, so
            // dto stays null otherwise.
            if (!HttpUtil.hasError(response) && !HttpUtil.isFailed(response)) {
                dto = JsonUtil.jsonToObject(response, RestLoginResponseDto.class);
            }
            if (dto == null || dto.getJwtToken() == null) {
                // If a reply carries an errorMsg, that is shown. With no dto and a non-null
                // response, the raw text is shown, for example the ERROR: string from
                // doInBackground. Any other case, such as a dto with neither token nor message,
                // shows Sign-in failed.
                messageTxt.setText(dto != null && dto.getErrorMsg() != null ? dto.getErrorMsg()
                        : dto == null && response != null ? response : "Sign-in failed");
                return;
            }
            // The status text is cleared before control passes to LoginService, which receives the
            // token that was actually sent, whether real or the placeholder.
            messageTxt.setText("");
            loginService.loginSuccessHandler(context, dto, fcmToken, isAdmissionSwitch);
        }
    }
}
