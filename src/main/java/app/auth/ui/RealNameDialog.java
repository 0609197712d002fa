/*
 * Builds its form in code, with name field, ID field, error line and submit button stacked
 * vertically, and it cannot be cancelled by the player. onClick checks the input, stores
 * {"real_name":true,"adult":…} through AuthConfig, dismisses itself and only then passes the adult
 * flag to ResultCallback; every refusal writes a reason into errorView and leaves the dialog open
 * with the cache untouched.
 */
package app.auth.ui;

import app.auth.config.AuthConfig;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Takes the player's name and ID number, works out from the birth date in the ID whether the
 * player is an adult, and keeps that as the real-name result.
 */
public class RealNameDialog extends Dialog implements View.OnClickListener {
    private final ResultCallback callback;
    private final EditText nameField;
    private final EditText idField;
    private final TextView errorView;

    public RealNameDialog(Activity activity, ResultCallback callback) {
        super(activity);
        this.callback = callback;
        setTitle("实名认证");
        setCancelable(false);
        nameField = new EditText(activity);
        nameField.setHint("姓名");
        idField = new EditText(activity);
        idField.setHint("身份证号");
        errorView = new TextView(activity);
        Button submit = new Button(activity);
        submit.setText("提交");
        submit.setOnClickListener(this);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nameField);
        layout.addView(idField);
        layout.addView(errorView);
        layout.addView(submit);
        setContentView(layout);
    }

    @Override
    public void onClick(View view) {
        // Both values are trimmed, so a field holding only spaces counts as empty.
        String name = nameField.getText().toString().trim();
        String id = idField.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
            errorView.setText("请填写姓名和身份证号");
            return;
        }
        LocalDate birth;
        // An ID of any length but 18 gives null; BASIC_ISO_DATE resolves strictly, so a date such
        // as 20010230, which does not exist, or non-digit characters throw and also end as null.
        try {
            // Characters 7 to 14 of an 18-character ID number are the birth date.
            birth = id.length() == 18 ? LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE) : null;
        } catch (DateTimeParseException e) {
            birth = null;
        }
        if (birth == null) {
            errorView.setText("身份证号无效");
            return;
        }
        // Period counts whole years, so a birth date exactly 18 years before today gives 18 and
        // counts as adult, one a day later gives 17, and a future date gives a negative count.
        boolean adult = Period.between(birth, LocalDate.now()).getYears() >= 18;
        AuthConfig.getInstance().setAuthInfo("{\"real_name\":true,\"adult\":" + adult + "}");
        dismiss();
        callback.onResult(adult);
    }
}
