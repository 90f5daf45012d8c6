package com.baidu.idl.face.example;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.example.fragment.InputEditFragment;
import com.baidu.idl.face.example.fragment.InputOCRFragment;

/**
 * Identity input: starts on the OCR scan; other card types are typed in on the edit screen, and
 * back returns to the scan.
 */
public class InputActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showOcrFrag();
        }
    }

    public void showOcrFrag() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new InputOCRFragment())
                .commit();
    }

    public void showEditFrag(int cardType) {
        InputEditFragment fragment = new InputEditFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
        getSupportFragmentManager().executePendingTransactions();
        fragment.updateTitle(cardType);
    }
}
