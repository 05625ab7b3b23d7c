/*
 * Lets a logged-in user edit a profile: name, optional email, three optional social links and a
 * photo. onCreate reads the user's id, name and image from the intent extras, binds the views,
 * shows the name and photo, then fetches the stored email and links from the server to prefill the
 * form. Text watchers re-run a field's validator on every edit, and the button runs all validators
 * in order before sending the form and any picked photo as one multipart request. The photo path
 * travels from the picker result through profileImagePath into submitProfile, and a successful
 * save updates PreferenceStore and closes the screen.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.Manifest;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.fenvofen.whatsappstatusvideo.R;

import api.ApiClient;
import api.ApiService;
import api.FileRequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import model.BaseResponse;

import okhttp3.MultipartBody;

import storage.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ToastUtil;

public class EditActivity extends AppCompatActivity
        implements FileRequestBody.ProgressListener {

    /**
     * id_user comes from the "id" extra and is passed as both arguments of getUser; pickImage is
     * the request code that onActivityResult matches to recognise the gallery result.
     */
    private int id_user, pickImage = 1557;

    private EditText nameInputEditText, emailInputEditText, facebookInputEditText, youtubeInputEditText, instaInputEditText;

    private ImageView user_profile, editPhotoButton;

    /**
     * name and img come from the intent extras; facebook, youtube, instagram and mail keep the raw
     * server values from loadUserData even when they are not shown in the form; profileImagePath
     * stays null until a photo is picked, and null means submitProfile sends no file part.
     */
    private String name, img, facebook, youtube, instagram, mail, profileImagePath;

    private TextView text_view_name_user;

    private Button editButton;

    /**
     * progressDialog covers the save request and _progressDialog covers the initial user-data
     * load; each network callback closes its own one.
     */
    private ProgressDialog progressDialog, _progressDialog;

    private TextInputLayout emailInputLayout, nameInputLayout, facebookInputLayout, youtubeInputLayout, instaInputLayout;

    private static boolean isValidEmail(String target) {
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    private void onEditPhotoClick(View view) {
        openImagePicker();
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void focusAndShowKeyboard(View viewToFocus)
    {
        if(viewToFocus.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Rejects a name that is blank after trimming or shorter than three characters counting
     * spaces, so "ab" fails while " ab" (three characters) passes; on success the error line is
     * removed from the layout.
     */
    private boolean validateName() {
        if (nameInputEditText.getText().toString().trim().isEmpty() || nameInputEditText.getText().length() < 3) {
            nameInputLayout.setError(getString(R.string.error_short_value));
            focusAndShowKeyboard(nameInputEditText);
            return false;
        } else {
            nameInputLayout.setErrorEnabled(false);
        }
        return true;

    }

    /**
     * Email is optional: blank input returns true with no pattern check. Otherwise the trimmed
     * text must be a full email match, and a failure shows the message and moves focus to this
     * field.
     */
    private boolean validateEmail() {
        if (emailInputEditText.getText().toString().trim().length() == 0)
            return true;

        String email = emailInputEditText.getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(email)) {
            emailInputLayout.setError(getString(R.string.error_mail_valide));
            focusAndShowKeyboard(emailInputEditText);
            return false;
        } else {
            emailInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateFacebook() {
        if (facebookInputEditText.getText().toString().trim().length() == 0)
            return true;

        if (!URLUtil.isValidUrl(facebookInputEditText.getText().toString())) {
            facebookInputLayout.setError(getString(R.string.invalide_url));
            focusAndShowKeyboard(facebookInputEditText);
            return false;
        } else {
            facebookInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateInstagram() {
        if (instaInputEditText.getText().toString().trim().length() == 0)
            return true;

        if (!URLUtil.isValidUrl(instaInputEditText.getText().toString())) {
            instaInputLayout.setError(getString(R.string.invalide_url));
            focusAndShowKeyboard(instaInputEditText);
            return false;
        } else {
            instaInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateYoutube() {
        if (youtubeInputEditText.getText().toString().trim().length() == 0)
            return true;

        if (!URLUtil.isValidUrl(youtubeInputEditText.getText().toString())) {
            youtubeInputLayout.setError(getString(R.string.invalide_url));
            focusAndShowKeyboard(youtubeInputEditText);
            return false;
        } else {
            youtubeInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    private void openImagePicker() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        } else {
            Intent pickImge = new Intent(Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            pickImge.setType("image/*");
            startActivityForResult(pickImge, pickImage);
        }
    }

    /**
     * Sends the form only when PreferenceStore's LOGGED value is "TRUE"; any other value returns
     * silently before a dialog is shown. The progress dialog opened below must be dismissed on
     * every later exit: the size check, onResponse and onFailure each do so.
     */
    private void submitProfile() {
        final PreferenceStore sp = new PreferenceStore(getApplicationContext());

        if (!sp.getString("LOGGED").equals("TRUE"))
            return;

        String progressMessage = this.getString(R.string.progress_login);

        progressDialog = ProgressDialog.show(this, null, progressMessage);

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        MultipartBody.Part body = null;
        if (profileImagePath != null) {
            File pictureFile = new File(profileImagePath);
            // Size is counted in whole megabytes by integer division: 21,000,000 bytes gives 20
            // and is sent, while 25,000,000 bytes gives 23 and is refused.
            int file_size = Integer.parseInt(String.valueOf(pictureFile.length() / 1024 / 1024));
            if (file_size > 20) {
                ToastUtil.error(getApplicationContext(), "Max file size allowed 20M", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                return;
            }
            Log.v("SIZE", "" + pictureFile.getName());

            File file = new File(profileImagePath);
            Log.v("SIZEEE", "" + file.getName());
            // FileRequestBody reports upload progress to this activity through onProgress; the
            // part goes out under the form field name "uploaded_file" with the file's own name.
            FileRequestBody fileBody = new FileRequestBody(file, this);
            body = MultipartBody.Part.createFormData("uploaded_file", file.getName(), fileBody);
        }

        // The stored user id must be a decimal integer, since Integer.parseInt throws on anything
        // else; the stored token goes along as the auth argument. Field values are sent exactly as
        // typed, untrimmed.
        String id = sp.getString("ID_USER");
        String auth = sp.getString("TOKEN_USER");
        apiService.editUser(body, Integer.parseInt(id), auth,
                nameInputEditText.getText().toString(),
                emailInputEditText.getText().toString(),
                facebookInputEditText.getText().toString(),
                youtubeInputEditText.getText().toString(),
                instaInputEditText.getText().toString()
        ).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    // The typed name is stored first so it stays when the response has no usable
                    // "name" entry; a non-empty server "name" then replaces it, and a non-empty
                    // "url" becomes the stored IMAGE_USER.
                    sp.putString("NAME_USER", nameInputEditText.getText().toString());
                    for (int i = 0; i < response.body().getValues().size(); i++) {
                        if (response.body().getValues().get(i).getKey().equals("name")) {
                            String value = response.body().getValues().get(i).getValue();
                            if (value != null && !value.isEmpty()) {
                                sp.putString("NAME_USER", value);
                            }
                        }
                        if (response.body().getValues().get(i).getKey().equals("url")) {
                            String value = response.body().getValues().get(i).getValue();
                            if (value != null && !value.isEmpty()) {
                                sp.putString("IMAGE_USER", value);
                            }
                        }
                    }
                    ToastUtil.success(getApplicationContext(),
                            getResources().getString(R.string.message_sended), Toast.LENGTH_SHORT).show();
                    // finish() only schedules the close, so the dismiss below still runs on both
                    // branches.
                    finish();
                } else {
                    ToastUtil.error(getApplicationContext(),
                            getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
                EditActivity.this.progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                EditActivity.this.progressDialog.dismiss();
                ToastUtil.error(getApplicationContext(),
                        EditActivity.this.getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void loadUserData() {
        // The name field is filled from the extras before any listener is attached, so it is not
        // validated here; the other fields wait for the server.
        _progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_user_data));
        nameInputEditText.setText(name);
        // The user id fills both arguments of getUser. The response holds key/value pairs, and
        // only the keys facebook, youtube, instagram and email are read.
        ApiClient.getClient().create(ApiService.class).getUser(id_user, id_user).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().getValues().size(); i++) {
                        if (response.body().getValues().get(i).getKey().equals("facebook")) {
                            facebook = response.body().getValues().get(i).getValue();
                            if (facebook != null && !facebook.isEmpty() && (facebook.startsWith("http://") || facebook.startsWith("https://")))
                                facebookInputEditText.setText(facebook);
                        }
                        if (response.body().getValues().get(i).getKey().equals("youtube")) {
                            youtube = response.body().getValues().get(i).getValue();
                            if (youtube != null && !youtube.isEmpty() && (youtube.startsWith("http://") || youtube.startsWith("https://")))
                                youtubeInputEditText.setText(youtube);
                        }
                        if (response.body().getValues().get(i).getKey().equals("instagram")) {
                            instagram = response.body().getValues().get(i).getValue();
                            if (instagram != null && !instagram.isEmpty() && (instagram.startsWith("http://") || instagram.startsWith("https://")))
                                instaInputEditText.setText(instagram);
                        }
                        if (response.body().getValues().get(i).getKey().equals("email")) {
                            mail = response.body().getValues().get(i).getValue();
                            if (mail != null && !mail.isEmpty())
                                emailInputEditText.setText(mail);
                        }
                    }
                }
                // Success and failure both close the loading dialog; a failed load just leaves the
                // fields as they were.
                _progressDialog.hide();
                _progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                _progressDialog.hide();
                _progressDialog.dismiss();
            }
        });

    }

    /**
     * Must run after setContentView and before showUserInfo or bindListeners, which use these
     * fields.
     */
    public void bindViews() {
        text_view_name_user = (TextView) findViewById(R.id.text_view_name_user);
        emailInputEditText = (EditText) findViewById(R.id.edit_input_email);
        nameInputEditText = (EditText) findViewById(R.id.edit_input_name);
        facebookInputEditText = (EditText) findViewById(R.id.edit_input_facebook);
        youtubeInputEditText = (EditText) findViewById(R.id.edit_input_youtube);
        instaInputEditText = (EditText) findViewById(R.id.edit_input_instragram);
        emailInputLayout = (TextInputLayout) findViewById(R.id.edit_input_layout_email);
        nameInputLayout = (TextInputLayout) findViewById(R.id.edit_input_layout_name);
        facebookInputLayout = (TextInputLayout) findViewById(R.id.edit_input_layout_facebook);
        youtubeInputLayout = (TextInputLayout) findViewById(R.id.edit_input_layout_youtube);
        instaInputLayout = (TextInputLayout) findViewById(R.id.edit_input_layout_instragram);
        user_profile = (ImageView) findViewById(R.id.image_view_edit_activity_user_profile);
        editPhotoButton = (ImageView) findViewById(R.id.image_view_edit_activity_name_edit_photo);
        editButton = (Button) findViewById(R.id.edit_button);

    }

    /**
     * Shows the name and photo passed in the extras, using the profile drawable while loading or
     * on error, then starts the server load.
     */
    public void showUserInfo() {
        text_view_name_user.setText(this.name);
        Glide.with(this).load(this.img).error(R.drawable.profile).placeholder(R.drawable.profile).centerCrop().into(user_profile);
        loadUserData();
    }

    /**
     * Validators run in field order and stop at the first failure, so only one field at a time
     * shows an error and takes focus; submitProfile runs only when all five pass.
     */
    public void validateAndSubmit() {

        if (!validateName()) {
            return;
        }

        if (!validateEmail()) {
            return;
        }

        if (!validateFacebook()) {
            return;
        }

        if (!validateYoutube()) {
            return;
        }

        if (!validateInstagram()) {
            return;
        }
        submitProfile();

    }

    /**
     * Upload progress from FileRequestBody arrives here and is not shown.
     */
    @Override
    public void onProgress(int progress) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only a successful result for pickImage that carries data is handled; any other result
        // just logs its code.
        if (requestCode == pickImage && resultCode == RESULT_OK && imageReturnedIntent != null) {
            Uri selectedImage = imageReturnedIntent.getData();
            // Asks the media provider for the file-system path in the DATA column; the cursor is
            // closed in finally even when reading fails.
            String[] filePath = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
            String picturePath = null;
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePath[0]);
                    picturePath = cursor.getString(columnIndex);
                }
            } finally {
                if (cursor != null) cursor.close();
            }
            // Pickers that give no DATA path (newer storage, document pickers) have the photo
            // copied into the cache, and that copy is shown and uploaded.
            if (picturePath == null) {
                // The copy is named after the URI's last path segment, so a later pick with the
                // same segment overwrites it in the cache.
                File copy = new File(getCacheDir(), selectedImage.getLastPathSegment());
                try (InputStream in = getContentResolver().openInputStream(selectedImage);
                     OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                } catch (IOException e) {
                    // unreadable: the photo stays as it was
                    return;
                }
                picturePath = copy.getPath();
            }
            // Only a readable path reaches this point; it replaces any earlier pick and is
            // previewed before upload.
            profileImagePath = picturePath;

            File fileProfile = new File(profileImagePath);

            Glide.with(this).load(fileProfile).error(R.drawable.profile)
                    .placeholder(R.drawable.profile)
                    .into(user_profile);

        } else {
            Log.i("SonaSys", "resultCode: " + resultCode);
            if (resultCode == RESULT_CANCELED)
                Log.i("SonaSys", "User cancelled");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the extras "id", "name" and "image"; an absent "id" reads as 0.
        Bundle extras = getIntent().getExtras();
        this.id_user = extras.getInt("id");
        this.name = extras.getString("name");
        this.img = extras.getString("image");


        setContentView(R.layout.activity_edit);

        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        // Views are bound first, user data is shown and fetched next, and listeners come last, so
        // filling the name field runs no validation.
        bindViews();
        showUserInfo();
        bindListeners();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button behaves like back.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is the storage request from openImagePicker; a grant reopens the picker, while a
        // denial does nothing.
        switch (requestCode) {
            // If request is cancelled, the result arrays are empty.
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                }
                break;
            }
        }
    }

    /**
     * Each field gets its own InputWatcher, so every edit re-validates only that field; the button
     * runs the full check and submit, and the photo icon opens the picker.
     */
    public void bindListeners() {
        emailInputEditText.addTextChangedListener(new EditActivity.InputWatcher(emailInputEditText));
        nameInputEditText.addTextChangedListener(new EditActivity.InputWatcher(nameInputEditText));
        facebookInputEditText.addTextChangedListener(new EditActivity.InputWatcher(facebookInputEditText));
        youtubeInputEditText.addTextChangedListener(new EditActivity.InputWatcher(youtubeInputEditText));
        instaInputEditText.addTextChangedListener(new EditActivity.InputWatcher(instaInputEditText));


        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });

        editPhotoButton.setOnClickListener(this::onEditPhotoClick);

    }

    /**
     * Keeps the field it was attached to and, after each change, runs the validator matching that
     * field's id; ids not listed do nothing.
     */
    private class InputWatcher implements TextWatcher {

        private View view;

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.edit_input_name:
                    validateName();
                    break;
                case R.id.edit_input_email:
                    validateEmail();
                    break;
                case R.id.edit_input_facebook:
                    validateFacebook();
                    break;
                case R.id.edit_input_instragram:
                    validateInstagram();
                    break;
                case R.id.edit_input_youtube:
                    validateYoutube();
                    break;
            }
        }

        private InputWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

    }

}
