/*
 * Shared base for the status upload screens. A subclass passes a MIME type, or null, plus a title.
 * onCreate builds the form and loads the category checkboxes. pickFile and onActivityResult fill
 * filePath. send validates the form, joins the checked category ids, opens a progress dialog and
 * enqueues the subclass's upload call with the stored id, token and default language. While
 * filePart streams the file, FileRequestBody reports progress through onProgress into that same
 * dialog.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvofen.whatsappstatusvideo.R;

import api.ApiClient;
import api.ApiService;
import api.FileRequestBody;

import java.io.File;
import java.util.List;

import model.BaseResponse;
import model.Category;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import storage.PreferenceStore;
import util.ToastUtil;

/**
 * One upload screen for every kind of status: a picked file (when fileType is set) or the link/quote text, the
 * title and description, the chosen categories, sent with the signed-in user's id and token and the default
 * language. The subclass names the call; the file's upload progress is shown in percent.
 */
public abstract class UploadActivity extends AppCompatActivity implements FileRequestBody.ProgressListener {

    /**
     * The request code that onActivityResult matches to know a result came from this picker.
     */
    private static final int PICK_FILE = 1557;

    /**
     * Null hides the pick button and skips the file check in send.
     */
    private final String fileType;
    private final int titleRes;
    /**
     * Set only by onActivityResult and read by filePart, so it stays null until a file has been
     * picked.
     */
    protected String filePath;
    protected EditText titleInput, descriptionInput, linkInput;
    private Button pickButton;
    private LinearLayout categoriesLayout;
    /**
     * Created in send before the upload starts, because onProgress and both callbacks use it.
     */
    private ProgressDialog progressDialog;

    /** fileType is the picker's MIME type, or null when the status has no file. */
    protected UploadActivity(String fileType, int titleRes) {
        this.fileType = fileType;
        this.titleRes = titleRes;
    }

    /** The upload call of this kind of status, from the filled fields. */
    protected abstract Call<BaseResponse> upload(ApiService api, String id, String key, String language, String categories);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(titleRes);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pickButton = findViewById(R.id.button_upload_pick);
        titleInput = findViewById(R.id.edit_text_upload_title);
        descriptionInput = findViewById(R.id.edit_text_upload_description);
        linkInput = findViewById(R.id.edit_text_upload_link);
        categoriesLayout = findViewById(R.id.linear_layout_upload_categories);
        pickButton.setVisibility(fileType == null ? View.GONE : View.VISIBLE);
        pickButton.setOnClickListener(v -> pickFile());
        findViewById(R.id.button_upload_send).setOnClickListener(v -> send());
        loadCategories();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void loadCategories() {
        // Each category becomes a checkbox whose tag is the category id; send later reads these
        // tags. A failed load leaves the list empty, and the upload then goes with no categories.
        ApiClient.getClient().create(ApiService.class).getCategories().enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if (response.isSuccessful()) {
                    for (Category category : response.body()) {
                        CheckBox box = new CheckBox(UploadActivity.this);
                        box.setText(category.getTitle());
                        box.setTag(category.getId());
                        categoriesLayout.addView(box);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
            }
        });
    }

    /** As EditActivity: storage permission first, then the system picker. */
    private void pickFile() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request code is not checked in onRequestPermissionsResult; any grant reopens the
            // picker.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType(fileType), PICK_FILE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // After a grant, pickFile runs again and this time goes straight to the picker.
            pickFile();
        }
    }

    /** The picked item's file path comes from its DATA column; the button then shows the file's name. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one from another request, leaves filePath and the button text
        // unchanged.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null) {
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            cursor.moveToFirst();
            filePath = cursor.getString(0);
            cursor.close();
            pickButton.setText(new File(filePath).getName());
        }
    }

    /** Sends nothing while the file, the title or a shown link is missing. */
    private void send() {
        // Only screens with a file type require a picked file.
        if (fileType != null && filePath == null) {
            ToastUtil.error(this, getString(R.string.upload_no_file), Toast.LENGTH_SHORT).show();
            return;
        }
        // Because of short-circuiting, when the title is missing the link is not checked, so only
        // the title shows an error.
        if (missing(titleInput) || (linkInput.getVisibility() == View.VISIBLE && missing(linkInput))) {
            return;
        }
        StringBuilder categories = new StringBuilder();
        // Checked tags are comma-joined, for example boxes tagged 3 and 7 give "3,7"; none checked
        // gives "".
        for (int i = 0; i < categoriesLayout.getChildCount(); i++) {
            CheckBox box = (CheckBox) categoriesLayout.getChildAt(i);
            if (box.isChecked()) {
                categories.append(categories.length() == 0 ? "" : ",").append(box.getTag());
            }
        }
        PreferenceStore prefs = new PreferenceStore(this);
        progressDialog = new ProgressDialog(this);
        // The horizontal style gives the percent bar that onProgress updates.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.progress_login));
        // Not cancelable, so only the callbacks below dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The dialog is already showing here, since the subclass's upload may call filePart, whose
        // body reports progress into it.
        upload(ApiClient.getClient().create(ApiService.class), prefs.getString("ID_USER"), prefs.getString("TOKEN_USER"),
                prefs.getString("LANGUAGE_DEFAULT"), categories.toString()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                progressDialog.dismiss();
                ApiClient.handleResponse(UploadActivity.this, response);
                // A refused request comes back as code 500 with the reason in the message.
                if (response.isSuccessful() && response.body().getCode() == 200) {
                    ToastUtil.success(getApplicationContext(), getString(R.string.upload_done), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    ToastUtil.error(getApplicationContext(), response.isSuccessful() ? response.body().getMessage()
                            : getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                progressDialog.dismiss();
                ToastUtil.error(getApplicationContext(), getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Marks the field with an error when it is blank after trimming and reports true, so send
     * stops.
     */
    private boolean missing(EditText input) {
        if (input.getText().toString().trim().isEmpty()) {
            input.setError(getString(R.string.upload_required));
            return true;
        }
        return false;
    }

    protected String text(EditText input) {
        return input.getText().toString().trim();
    }

    /** The picked file as the multipart "uploaded_file", streamed with progress. */
    protected MultipartBody.Part filePart() {
        File file = new File(filePath);
        // This activity is the progress listener, so the bytes streamed for this part drive
        // onProgress.
        return MultipartBody.Part.createFormData("uploaded_file", file.getName(), new FileRequestBody(file, this));
    }

    @Override
    public void onProgress(int percent) {
        // Called with a percent value and sets it directly on the dialog's bar.
        progressDialog.setProgress(percent);
    }
}
