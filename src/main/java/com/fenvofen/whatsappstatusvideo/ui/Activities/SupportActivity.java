/*
 * Collects an email, a name and a message, checks each field as it is typed and again on submit,
 * and posts all three to a support endpoint through a Retrofit service. onCreate binds the views
 * before wiring listeners, since the listeners use the bound fields. Each field's validator sets
 * or clears the error on its layout and focuses the field on failure. submitForm keeps the
 * progress dialog in a field so that the request callback and onDestroy can both dismiss it.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvofen.whatsappstatusvideo.R;

import api.ApiClient;
import api.ApiService;

import model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ToastUtil;

public class SupportActivity extends AppCompatActivity
{
    private EditText emailInput;
    private Button submitButton;
    private TextInputLayout emailLayout;
    private EditText messageInput;
    private TextInputLayout messageLayout;
    private EditText nameInput;
    private TextInputLayout nameLayout;
    private ProgressDialog progressDialog;

    /**
     * TextUtils.isEmpty treats null and "" alike, so neither reaches the matcher; otherwise the
     * whole string must match Android's built-in email pattern, not just a part of it.
     */
    private static boolean isValidEmail(String email)
    {
        if (!TextUtils.isEmpty(email))
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();

        return false;
    }

    /**
     * The keyboard mode is changed only when focus was actually granted, so a field that cannot
     * take focus leaves the keyboard state alone.
     */
    private void focusView(View view)
    {
        if (view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private boolean validateMessage()
    {
        // Emptiness is judged on the trimmed text but the length on the raw text, so "  a "
        // (length 4, trimmed "a") passes while "ab" fails.
        if ((this.messageInput.getText().toString().trim().isEmpty()) || (this.messageInput.getText().length() < 3))
        {
            this.messageLayout.setError(getString(R.string.error_short_value));
            focusView(this.messageInput);
            return false;
        }
        // Disabling the error removes both the message and the space reserved for it under the
        // field.
        this.messageLayout.setErrorEnabled(false);
        return true;
    }

    private boolean validateName()
    {
        if ((this.nameInput.getText().toString().trim().isEmpty()) || (this.nameInput.getText().length() < 3))
        {
            this.nameLayout.setError(getString(R.string.error_short_value));
            focusView(this.nameInput);
            return false;
        }
        this.nameLayout.setErrorEnabled(false);
        return true;
    }

    private boolean validateEmail()
    {
        // Trimming lets an address typed with stray spaces still match the pattern.
        String email = this.emailInput.getText().toString().trim();
        if ((email.isEmpty()) || (!isValidEmail(email)))
        {
            this.emailLayout.setError(getString(R.string.error_mail_valide));
            focusView(this.emailInput);
            return false;
        }
        this.emailLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Must run after bindViews; otherwise every field used here is still null.
     */
    public void setupListeners()
    {
        this.emailInput.addTextChangedListener(new ValidatingTextWatcher(this.emailInput));
        this.nameInput.addTextChangedListener(new ValidatingTextWatcher(this.nameInput));
        this.messageInput.addTextChangedListener(new ValidatingTextWatcher(this.messageInput));
        this.submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SupportActivity.this.submitForm();
            }
        });
    }

    public void bindViews()
    {
        this.emailInput = ((EditText)findViewById(R.id.support_input_email));
        this.messageInput = ((EditText)findViewById(R.id.support_input_message));
        this.nameInput = ((EditText)findViewById(R.id.support_input_name));
        this.emailLayout = ((TextInputLayout)findViewById(R.id.support_input_layout_email));
        this.messageLayout = ((TextInputLayout)findViewById(R.id.support_input_layout_message));
        this.nameLayout = ((TextInputLayout)findViewById(R.id.support_input_layout_name));
        this.submitButton = ((Button)findViewById(R.id.support_button));
    }

    public void submitForm()
    {
        // Fields are checked in the order email, name, message, and the first failure stops the
        // chain, so only that field gets an error and focus on this pass.
        if (!validateEmail())
            return;
        if (!validateName())
            return;
        if (!validateMessage())
            return;
        // A new dialog replaces the field's previous value on each submit that passes validation.
        this.progressDialog = ProgressDialog.show(this, null, getString(R.string.progress_login));

        // The email is sent trimmed, as it was checked; the name and message go as typed.
        ApiClient.getClient().create(ApiService.class).addSupport(this.emailInput.getText().toString().trim(), this.nameInput.getText().toString(), this.messageInput.getText().toString()).enqueue(new Callback<BaseResponse>()
        {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                // Retrofit calls this when no usable HTTP response arrived; the typed fields are
                // kept so the user can retry.
                SupportActivity.this.progressDialog.dismiss();
                ToastUtil.error(SupportActivity.this.getApplicationContext(), SupportActivity.this.getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
            {
                // isSuccessful means an HTTP status from 200 to 299; the BaseResponse body is not
                // inspected.
                if (response.isSuccessful())
                {
                    ToastUtil.success(SupportActivity.this.getApplicationContext(), SupportActivity.this.getResources().getString(R.string.message_sended), Toast.LENGTH_SHORT).show();
                    // Clearing each field fires its watcher, so the validators run on empty text
                    // just before the screen finishes.
                    SupportActivity.this.emailInput.setText("");
                    SupportActivity.this.messageInput.setText("");
                    SupportActivity.this.nameInput.setText("");
                    SupportActivity.this.finish();
                }
                else
                {
                    ToastUtil.error(SupportActivity.this.getApplicationContext(), SupportActivity.this.getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
                }
                // Runs on both branches, after finish on success, so the dialog is closed whatever
                // the status.
                SupportActivity.this.progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Plays the back transition after the activity begins finishing.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onDestroy()
    {
        // A request still running when the screen goes (a rotation, say) must not leave its
        // dialog attached to the gone window; its later dismiss then does nothing.
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.action_infos));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindViews();
        setupListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Calls the superclass directly rather than this class's onBackPressed, so the same
            // animation is applied here explicitly.
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One instance per field; it remembers which view it watches so a single class can route to
     * the matching validator.
     */
    private class ValidatingTextWatcher
            implements TextWatcher
    {
        private View watchedView;

        private ValidatingTextWatcher(View view)
        {
            this.watchedView = view;
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Dispatches on the watched view's id; a view with any other id is ignored by the
            // default branch.
            switch (this.watchedView.getId())
            {
                case R.id.support_input_email:
                    validateEmail();
                    break;
                case R.id.support_input_message:
                    validateMessage();
                    break;
                case R.id.support_input_name:
                    validateName();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count)
        {
        }
    }
}
