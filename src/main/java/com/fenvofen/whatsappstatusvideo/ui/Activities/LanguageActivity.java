package com.fenvofen.whatsappstatusvideo.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class LanguageActivity extends AppCompatActivity {
}
