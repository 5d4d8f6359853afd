package com.baidu.gamecenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.InputStream;

/**
 * Lets the user pick a picture for the avatar and hands it back as a small Bitmap under the
 * extra "data".
 */
public class ImagePickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final int MAX_SIZE = 160;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
        } else {
            if (bitmap.getWidth() > MAX_SIZE || bitmap.getHeight() > MAX_SIZE) {
                bitmap = Bitmap.createScaledBitmap(bitmap, MAX_SIZE, MAX_SIZE, true);
            }
            Intent result = new Intent();
            result.putExtra("data", bitmap);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
